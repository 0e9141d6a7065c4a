/*
 * Handles the reply to a coupon check on the coupon selector screen. After hiding progress, a
 * successful reply's coupon is added to the adapter's list unless a coupon with the same code is
 * already there. A failed reply only toasts the server message.
 */
package com.draretra.xishop.user.order;

import android.view.View;
import android.widget.Toast;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.CouponBean;
import com.draretra.xishop.bean.CouponCheckBean;

class CouponCheckResponseListener implements ApiRequests.ResultCallback {

    final CouponSeletorActivity        activity;

    CouponCheckResponseListener(CouponSeletorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        activity.dismissProgress();

        if (result.isSuccess()) {
            CouponCheckBean bean = (CouponCheckBean) result;
            if (bean != null) {
                // Codes are compared ignoring case, so "ab12" and "AB12" count as the same coupon.
                // Once added is true, the || skips the remaining comparisons.
                boolean added = false;
                for (CouponBean coupon : activity.mCouponAdapter.getCoupons()) {
                    added = added || coupon.code.equalsIgnoreCase(bean.couponBean.code);
                }
                // A duplicate changes nothing and shows no toast. Otherwise the empty-state view
                // is hidden before the list is refreshed.
                if (!added) {
                    View empty = activity.findViewById(R.id.coupon_empty);
                    empty.setVisibility(View.GONE);
                    activity.mCouponAdapter.addCoupon(bean.couponBean);
                    activity.mCouponAdapter.notifyDataSetChanged();

                    Toast.makeText(activity.getApplicationContext(),
                            result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), result.msg,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
