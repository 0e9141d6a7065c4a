/*
 * Adapts a coupon list to a selector view. The list is mutable, and the isChecked flags on the
 * beans record the selection. toggleChecked applies the selection rules, and getView draws each
 * row through a recycled view holder. Methods that change the list or its flags do not notify
 * observers, so callers must call notifyDataSetChanged afterwards to redraw. A null list counts as
 * empty in getCount.
 */
package com.draretra.xishop.user.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.bean.CouponBean;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {

	private ArrayList<CouponBean> coupons;
	private Context context;

	public CouponAdapter(Context context, ArrayList<CouponBean> coupons) {
		this.context = context;
		this.coupons = coupons;
	}
	
	/**
	 * Inserts at the front so the new coupon becomes the first row. The list is created on first
	 * use if none was given.
	 */
	public void addCoupon(CouponBean bean) {
		if (coupons == null) {
			coupons = new ArrayList<CouponBean>();
		}
		coupons.add(0, bean);
	}

	/**
	 * Applies the rules for a tap at position; -1 means no tap and changes nothing. A coupon that
	 * is not TYPE_SHOPER is exclusive: it flips and every other coupon is cleared. A TYPE_SHOPER
	 * coupon flips and clears every non-TYPE_SHOPER coupon and each other coupon with the same
	 * imid, while TYPE_SHOPER coupons with another imid keep their state. Example: A is plain and
	 * checked, B is shoper imid 5, C is shoper imid 5 and checked, D is shoper imid 7 and checked;
	 * toggleChecked(1) leaves only B and D checked.
	 */
	public void toggleChecked(int position) {
		if (position == -1) return;

		CouponBean bean = coupons.get(position);
		for(int i=0;i<coupons.size();i++){
			if (bean.type != CouponBean.TYPE_SHOPER) {
				if(i==position){
					if(coupons.get(i).isChecked){
						coupons.get(i).isChecked = false;
					} else {
						coupons.get(i).isChecked = true;
					}
				} else {
					coupons.get(i).isChecked = false;
				}
			} else {
				// The tapped item is TYPE_SHOPER in this branch, so this never clears it; its own
				// flag is only flipped below.
				if (coupons.get(i).type != CouponBean.TYPE_SHOPER) {
					coupons.get(i).isChecked = false;
				}

				if(i==position){
					if(coupons.get(i).isChecked){
						coupons.get(i).isChecked = false;
					} else {
						coupons.get(i).isChecked = true;
					}
				} else {
					if(coupons.get(i).imid == bean.imid){
						coupons.get(i).isChecked = false;
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return (coupons == null) ? 0 : coupons.size();
	}

	public ArrayList<CouponBean> getCoupons() {
		return coupons;
	}

	public void setCoupons(ArrayList<CouponBean> coupons) {
		this.coupons = coupons;
	}

	public CouponBean getCouponAt(int position) {
		return coupons.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getCouponAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_seletor, null);
			holder = new CouponViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder)convertView.getTag();
		}
		CouponBean bean = coupons.get(position);

		// Each branch sets both states because convertView may come from a row bound to another
		// coupon.
		if (bean.isChecked) {
			holder.flagView.setImageResource(R.drawable.coupon_seleted);
		} else {
			holder.flagView.setImageResource(R.drawable.coupon_unseleted);
		}
		// Discount-type coupons get the discount background and the discount unit label. Every
		// other type gets the coupon background and the plain unit label. Both labels are set in
		// each case so that a recycled row drops the other kind's label.
		if (bean.discountGroupType == CouponBean.TYPE_DISCOUNT) {
			holder.leftView.setBackgroundResource(R.drawable.discount_left_bg);
			holder.unitView.setVisibility(View.GONE);
			holder.discountUnitView.setVisibility(View.VISIBLE);
		} else {
			holder.leftView.setBackgroundResource(R.drawable.coupon_left_bg);
			holder.unitView.setVisibility(View.VISIBLE);
			holder.discountUnitView.setVisibility(View.GONE);
		}
		// Appending an empty string turns the value into text, so a numeric value is not read by
		// setText as a string resource id.
		holder.priceView.setText(bean.value+"");
		holder.timeView.setText(bean.startTime+"至"+bean.expiredTime);
		holder.nameView.setText(bean.name);
		return convertView;
	}

	private static final class CouponViewHolder {
		TextView nameView;
		TextView timeView;
		TextView priceView;
		TextView unitView;
		TextView discountUnitView;
		ImageView flagView;
		View leftView;

		public CouponViewHolder(View v) {
			unitView = (TextView)v.findViewById(R.id.coupon_unit);
			discountUnitView = (TextView)v.findViewById(R.id.coupon_discount_unit);
			priceView = (TextView)v.findViewById(R.id.coupon_price);
			nameView = (TextView)v.findViewById(R.id.coupon_name);
			timeView = (TextView)v.findViewById(R.id.coupon_time);
			flagView = (ImageView)v.findViewById(R.id.coupon_flag);
			leftView = v.findViewById(R.id.left);
		}
	}

}
