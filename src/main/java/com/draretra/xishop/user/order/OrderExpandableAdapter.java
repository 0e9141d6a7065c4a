/*
 * Adapts orders to an expandable list. Each order is a group headed by its merchant row; its
 * children are its goods rows followed by one freight-and-tax row. One extra group at the end
 * draws a summary footer built from the first order. Every goods row shares one
 * GoodsClickListener, which reads the goods bean stored as a keyed tag on the row. The group and
 * child type methods report row kinds, so the list hands back recycled views of the matching
 * layout.
 */
package com.draretra.xishop.user.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.bean.OrderBean;
import com.draretra.xishop.bean.OrderGoodsBean;

import java.util.ArrayList;

public class OrderExpandableAdapter extends BaseExpandableListAdapter {
	
	private ArrayList<OrderBean> orders = new ArrayList<OrderBean>();
	
	private View.OnClickListener goodsClickListener = new GoodsClickListener(this);
	
	Context context;
	
	/**
	 * Only the given order is added to an empty list, so the adapter holds exactly one order and
	 * two groups.
	 */
	public OrderExpandableAdapter(Context context, OrderBean bean) {
		this.context = context;
		orders.add(bean);
	}
	
	public OrderGoodsBean getGoods(int groupPos, int childPos) {
		return orders.get(groupPos).goodsBeans.get(childPos);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getGoods(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The footer group has no children. Example: one order with 3 goods gives groupCount 2;
		// group 0 has 4 children, with positions 0 to 2 as goods and 3 as the freight row, and
		// group 1 has none.
		if(groupPosition == getGroupCount()-1){
			return 0;
		}
		
		int count = orders.get(groupPosition).goodsBeans.size();
		return count+1;//+1是因为要显示运费和税
	}

	public OrderBean getOrder(int groupPos) {
		return orders.get(groupPos);
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return getOrder(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return orders.size() + 1;//+1是因为最后一栏是实际应付
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupType(int groupPosition) {
		// Type 1 marks the last group, the footer; every order group is type 0, and getGroupView
		// branches on this.
		return (groupPosition == getGroupCount()-1) ? 1 : 0;
	}

	@Override
	public int getGroupTypeCount() {
		return 2;
	}

	/**
	 * Goods rows and the freight row are of two kinds, so that a recycled row is of the kind asked.
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return childPosition == getChildrenCount(groupPosition) - 1 ? 1 : 0;
	}

	@Override
	public int getChildTypeCount() {
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The last child is the freight row, which getChildType also reports as type 1, so any
		// convertView passed here already has the layout this branch casts its tag to.
		if (!isLastChild) {
			GoodsViewHolder holder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_order_goods, null);
				// The listener is attached once, at inflation; recycled rows keep it, and the
				// goods bean tag below is refreshed on every bind.
				convertView.setOnClickListener(goodsClickListener);
				holder = new GoodsViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (GoodsViewHolder)convertView.getTag();
			}
			
			OrderGoodsBean goods = getGoods(groupPosition, childPosition);
			// Keyed by a resource id because setTag with a key requires one, which keeps it apart
			// from the holder tag; GoodsClickListener reads the same key.
			convertView.setTag(R.layout.item_order_goods, goods);
			holder.nameView.setText(goods.name);
			holder.priceView.setText("￥"+goods.realPrice);
			holder.paramsView.setText(goods.value);
			holder.numView.setText("x"+goods.count);
			
		} else {
			FreightViewHolder holder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_order_freight, null);
				holder = new FreightViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (FreightViewHolder)convertView.getTag();
			}
			
			OrderBean bean = getOrder(groupPosition);
			holder.freightView.setText("￥"+bean.delivery);
			holder.taxView.setText("￥"+bean.tax);
			// The divider shows only on the freight row of the last order group, the one just
			// before the footer; with one order that is group 0 (2 - 2).
			if (groupPosition != getGroupCount()-2) {
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		int groupType = getGroupType(groupPosition);
		if(groupType == 0){
			MerchantViewHolder holder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_order_merchant, null);
				holder = new MerchantViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (MerchantViewHolder)convertView.getTag();
			}
			
			OrderBean merchant = getOrder(groupPosition);
			holder.nameView.setText("商家："+merchant.merchantName);
			holder.priceView.setText("￥"+merchant.orderAmountRmb);
			holder.arrowView.setImageResource(isExpanded?R.drawable.btn_up:R.drawable.btn_down);
		}else{
			// The footer takes its data from the first order and inflates a new view every time,
			// ignoring convertView, so any field left untouched shows the layout's own default.
			OrderBean order = getOrder(0);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_order_detail_footer, null);
		
			TextView payNameView = (TextView) convertView.findViewById(R.id.pay_name);
			String payName = "支付方式:" + order.payment;
		    // When there is no payment name, the listed payType codes get fixed labels; any other
		    // code keeps the text built from payment above.
		    if (order.payment == null || order.payment.length() == 0) {
		        if (order.payType == 10) {
		            payName = "支付方式:快捷支付";
		        } else if (order.payType == 15 || order.payType == 17) {
		            payName = "支付方式:微信支付";
		        } else if (order.payType == 5 || order.payType == 6) {
		            payName = "支付方式:支付宝支付";
		        }
		    }  
			payNameView.setText(payName);
		
			TextView messageView = (TextView) convertView.findViewById(R.id.order_desc_text);
			if (TextUtils.isEmpty(order.message)) {
		        messageView.setText("留言备注:无");
		    } else {
		        messageView.setText("留言备注:" + order.message);
		    }
		    TextView timeView = (TextView) convertView.findViewById(R.id.create_time);
		    timeView.setText("创建时间:" + order.createTime);
		    TextView noView = (TextView) convertView.findViewById(R.id.create_order_no);
		    noView.setText("订单编号:" + order.orderNo);
		
			TextView couponTextView = (TextView) convertView.findViewById(R.id.order_coupon_text);
			// This is set only for a positive promotion amount; otherwise the layout's own text
			// stays, since the view was just inflated.
			if (order.promotionsRmb > 0) {
				couponTextView.setText("优惠金额:" + order.promotionsRmb);
		    }	
		}

		return convertView;
	}

	/**
	 * No child is selectable through the list, yet goods rows still respond to taps through the
	 * click listener set on each row view.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	private static final class MerchantViewHolder{
		
		TextView nameView;
		TextView priceView;
		ImageView arrowView;
		
		public MerchantViewHolder(View v){
			nameView = (TextView) v.findViewById(R.id.merchant_name);
			priceView = (TextView) v.findViewById(R.id.merchant_price);
			arrowView = (ImageView) v.findViewById(R.id.merchant_arrow);
		}
	}
	
	private static final class GoodsViewHolder{
		
		TextView nameView;
		TextView priceView;
		TextView paramsView;
		TextView numView;
		
		public GoodsViewHolder(View v){
			nameView = (TextView) v.findViewById(R.id.goods_name);
			priceView = (TextView) v.findViewById(R.id.goods_price);
			paramsView = (TextView) v.findViewById(R.id.goods_params);
			numView = (TextView) v.findViewById(R.id.goods_num);
		}
	}
	
	private static final class FreightViewHolder{
		
		TextView freightView;
		TextView taxView;
		View dividerView;
		
		public FreightViewHolder(View v){
			freightView = (TextView) v.findViewById(R.id.order_freight);
			taxView = (TextView) v.findViewById(R.id.order_tax_price);
			dividerView = v.findViewById(R.id.order_divider);
		}
	}
}
