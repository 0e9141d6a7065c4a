/*
 * Feeds an expandable list that shows a checkout. Each merchant order is a group whose children
 * are its goods followed by one freight row, and a final footer group holds payment, note, coupon
 * and total fields. getGroupType, getChildrenCount and getGroupView's footer branch tell the
 * footer apart by comparing the position with getGroupCount() - 1. The footer reads the adapter's
 * public fields each time it is drawn. Its tappable views all report to the single click listener
 * passed to the constructor.
 */
package com.draretra.xishop.user.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.bean.ShoppingcartGoodsBean;
import com.draretra.xishop.bean.ShoppingcartOrderBean;

import java.util.ArrayList;

public class OrderConfirmAdapter extends BaseExpandableListAdapter {

    private ArrayList<ShoppingcartOrderBean> orders;
    private Context context;
    private View.OnClickListener clickListener;
    /**
     * Payment type shown in the footer. Only 10, 6 and 17 map to a label; any other value,
     * including the default 0, shows an empty label.
     */
    public int payType;
    /**
     * The footer copies these strings and hasNewMsg into its views each time it is drawn. New
     * values therefore appear once the list redraws, for example after notifyDataSetChanged.
     */
    public String orderDesc = "";
    public String couponNum = "";
    public String couponPrice = "";
    public boolean hasNewMsg = true;

    public OrderConfirmAdapter(Context context, ArrayList<ShoppingcartOrderBean> orders, View.OnClickListener clickListener) {
        this.context = context;
        this.orders = orders;
        this.clickListener = clickListener;
    }

    // The last group is the footer; each order group has one extra child row for freight.
    @Override
    public int getGroupCount() {
        return orders.size() + 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The footer has no children. An order with 2 goods reports 3 children: goods at 0 and 1,
        // and freight at 2.
        return groupPosition != getGroupCount() - 1 ? getOrder(groupPosition).shoppingcartGoodsBeans.size() + 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getOrder(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getGoods(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so ids shift whenever the orders
        // list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Type 0 is a merchant order header; the else branch builds the footer.
        if (getGroupType(groupPosition) == 0) {

            MerchantViewHolder holder;
            // Header views can be reused because the list recycles views per group type. A
            // recycled type-0 view therefore always carries a MerchantViewHolder tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_merchant, null);
                holder = new MerchantViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MerchantViewHolder) convertView.getTag();
            }

            final ShoppingcartOrderBean order = getOrder(groupPosition);
            holder.merchantNameView.setText("商家：" + order.merchantName);
            holder.merchantPriceView.setText("￥" + order.totalCostRmb);
            // The arrow mirrors the group's state: up when expanded, down when collapsed.
            holder.arrowView.setImageResource(isExpanded ? R.drawable.btn_up : R.drawable.btn_down);
            return convertView;
        } else {
            // The footer is inflated anew on every call. Its three tappable views share the
            // constructor's click listener, which receives the tapped view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_footer, null);
            convertView.findViewById(R.id.pay_seletor).setOnClickListener(clickListener);
            convertView.findViewById(R.id.order_desc).setOnClickListener(clickListener);
            convertView.findViewById(R.id.sel_coupon).setOnClickListener(clickListener);

            TextView couponNumView = (TextView) convertView.findViewById(R.id.coupon_num);
            TextView couponPriceView = (TextView) convertView.findViewById(R.id.coupon_price);
            TextView scoreView = (TextView) convertView.findViewById(R.id.score);

            couponNumView.setText(couponNum);
            couponPriceView.setText(couponPrice);
            // Shows the sum computed by getTotalPrice, recalculated on every draw.
            scoreView.setText(getTotalPrice() + "");


            TextView payTypeView = (TextView) convertView.findViewById(R.id.pay_name);
            String payTypeStr = "";
            if (payType == 10) {
                payTypeStr = "快捷支付";
            } else if (payType == 6) {
                payTypeStr = "支付宝支付";
            } else if (payType == 17) {
                payTypeStr = "微信支付";
            }
            payTypeView.setText(payTypeStr);

            TextView orderDescTextView = (TextView) convertView.findViewById(R.id.order_desc_text);
            orderDescTextView.setText(orderDesc);

            ImageView newMsgView = (ImageView) convertView.findViewById(R.id.new_msg);
            // A hidden marker is set to GONE, so it takes no space in the layout.
            if (hasNewMsg) {
                newMsgView.setVisibility(View.VISIBLE);
            } else {
                newMsgView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    @Override
    public int getGroupTypeCount() {
        // Must match the values getGroupType returns, which are 0 and 1.
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return groupPosition == getGroupCount() - 1 ? 1 : 0;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Every child but the last is a goods row; the last is the freight row that
        // getChildrenCount adds. Both kinds are inflated fresh on each call instead of being taken
        // from convertView.
        if (!isLastChild) {
            GoodsViewHolder holder;
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, null);
            holder = new GoodsViewHolder(convertView);
            convertView.setTag(holder);

            // childPosition indexes the goods list directly, because goods come before the freight
            // row.
            ShoppingcartGoodsBean goodsBean = getGoods(groupPosition, childPosition);
            holder.nameView.setText(goodsBean.name);
            holder.priceView.setText("￥" + goodsBean.sellPriceRmb);
            holder.paramsView.setText(goodsBean.params);
            holder.numView.setText("x" + goodsBean.count);
            return convertView;
        } else {

            FreightViewHolder holder;
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_freight, null);
            holder = new FreightViewHolder(convertView);
            convertView.setTag(holder);

            final ShoppingcartOrderBean order = getOrder(groupPosition);
            holder.freightView.setText("￥" + order.deliveryPriceRmb);
            holder.taxView.setText("￥" + order.tax);
            holder.weightView.setText(order.weight
                    + "kg");

            // Only the freight row of the last order shows the divider. With 3 orders there are 4
            // groups, so group 2 equals getGroupCount() - 2.
            if (groupPosition != getGroupCount() - 2) {
                holder.dividerView.setVisibility(View.GONE);

            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows never take selection.
        return false;
    }

    /**
     * There is no entry for the footer position, so callers check the group type before calling
     * this.
     */
    public ShoppingcartOrderBean getOrder(int groupPosition) {
        return orders.get(groupPosition);
    }

    public ShoppingcartGoodsBean getGoods(int groupPosition, int childPosition) {
        return getOrder(groupPosition).shoppingcartGoodsBeans.get(childPosition);
    }

    /**
     * Adds sell price times count for every goods item of every order, held in an int. For
     * example, 2 x 15 plus 1 x 30 gives 60.
     */
    private int getTotalPrice() {
        int result = 0;
        for (ShoppingcartOrderBean orderBean : orders) {
            for (ShoppingcartGoodsBean goodsBean : orderBean.shoppingcartGoodsBeans) {
                result += goodsBean.sellPriceRmb * goodsBean.count;
            }
        }
        return result;
    }

    private static final class GoodsViewHolder {
        TextView nameView;
        TextView numView;
        TextView paramsView;
        TextView priceView;

        public GoodsViewHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.goods_name);
            priceView = (TextView) itemView.findViewById(R.id.goods_price);
            paramsView = (TextView) itemView.findViewById(R.id.goods_params);
            numView = (TextView) itemView.findViewById(R.id.goods_num);
        }
    }

    /**
     * dividerView is a plain View because it is only shown or hidden.
     */
    private static final class FreightViewHolder {
        TextView freightView;
        View dividerView;
        TextView taxView;
        TextView weightView;

        public FreightViewHolder(View itemView) {
            freightView = (TextView) itemView.findViewById(R.id.order_freight);
            taxView = (TextView) itemView.findViewById(R.id.order_tax_price);
            dividerView = itemView.findViewById(R.id.order_divider);
            weightView = (TextView) itemView.findViewById(R.id.order_weight);
        }
    }

    private static final class MerchantViewHolder {
        TextView merchantNameView;
        TextView merchantPriceView;
        ImageView arrowView;

        public MerchantViewHolder(View itemView) {
            merchantNameView = (TextView) itemView.findViewById(R.id.merchant_name);
            merchantPriceView = (TextView) itemView.findViewById(R.id.merchant_price);
            arrowView = (ImageView) itemView.findViewById(R.id.merchant_arrow);
        }
    }
}
