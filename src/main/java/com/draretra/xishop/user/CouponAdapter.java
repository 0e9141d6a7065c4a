/*
 * Renders a list of CouponBean rows for a ListView and reuses each row's child views through a
 * ViewHolder stored as the row tag. The list is stored as given, not copied. A single status set
 * on the adapter picks the badge for every row. Each coupon's own discount group type picks the
 * left background and which unit label shows.
 */
package com.draretra.xishop.user;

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
    private Context context;
    private ArrayList<CouponBean> coupons;
    /**
     * Holds one of the CouponStatus codes. It stays 0, the same value as UNUSED, until setStatus
     * is called.
     */
    private int status;

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }

    public CouponAdapter(Context context, ArrayList<CouponBean> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return coupons == null ? 0 : coupons.size();
    }

    public CouponBean getCoupon(int position) {
        // Has no bounds check, so an out-of-range position throws from the list itself.
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the ListView attaches the returned row itself.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_coupon, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CouponBean coupon = getCoupon(position);

        // UNUSED hides the badge and USED shows used_flag. Any other value, EXPIRED included,
        // shows expired_flag.
        if (status == CouponStatus.UNUSED) {
            holder.flagImage.setVisibility(View.GONE);
        } else {
            holder.flagImage.setVisibility(View.VISIBLE);
            if (status == CouponStatus.USED) {
                holder.flagImage.setImageResource(R.drawable.used_flag);
            } else {
                holder.flagImage.setImageResource(R.drawable.expired_flag);
            }
        }

        // TYPE_DISCOUNT coupons get the discount background and the discount unit label. Every
        // other type gets the coupon background and the plain unit label.
        if (coupon.discountGroupType == CouponBean.TYPE_DISCOUNT) {
            holder.leftView
                    .setBackgroundResource(R.drawable.discount_left_bg);
            holder.unitText.setVisibility(View.GONE);
            holder.discountUnitText.setVisibility(View.VISIBLE);
        } else {
            holder.leftView.setBackgroundResource(R.drawable.coupon_left_bg);
            holder.unitText.setVisibility(View.VISIBLE);
            holder.discountUnitText.setVisibility(View.GONE);
        }
        // The value is turned into a string so formatPrice can strip trailing zeros, e.g. "12.0"
        // is shown as "12".
        holder.priceText.setText(formatPrice(coupon.value + ""));
        // Start and expiry are joined with a fixed separator into one line.
        holder.timeText.setText(coupon.startTime + "至" + coupon.expiredTime);
        holder.nameText.setText(coupon.name);
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only once per inflated row.
     */
    private static final class ViewHolder {
        TextView unitText;
        TextView discountUnitText;
        TextView priceText;
        TextView nameText;
        TextView timeText;
        ImageView flagImage;
        View leftView;

        public ViewHolder(View view) {
            unitText = (TextView) view.findViewById(R.id.coupon_unit);
            discountUnitText = (TextView) view
                    .findViewById(R.id.coupon_discount_unit);
            priceText = (TextView) view.findViewById(R.id.coupon_price);
            nameText = (TextView) view.findViewById(R.id.coupon_name);
            timeText = (TextView) view.findViewById(R.id.coupon_time);
            flagImage = (ImageView) view.findViewById(R.id.coupon_flag);
            leftView = view.findViewById(R.id.left);
        }
    }

    /**
     * Only strings with a dot after the first character are trimmed: first trailing zeros, then a
     * dangling dot. So "12.500" becomes "12.5" and "12.00" becomes "12", while "100" and ".50" are
     * returned unchanged.
     */
    public String formatPrice(String price) {
        return price.indexOf(".") > 0 ? price.replaceAll("0+?$", "")
                .replaceAll("[.]$", "") : price;
    }
}
