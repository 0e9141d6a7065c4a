package com.draretra.xishop.bean;

import org.json.JSONObject;

/**
 * The coupon that a code entered at checkout gives. JSON data: {"coupon": CouponBean}.
 */
public class CouponCheckBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public CouponBean couponBean;

    public static CouponCheckBean fromJson(JSONObject json) {
        CouponCheckBean bean = new CouponCheckBean();
        bean.parseJson(json);
        JSONObject coupon = data(json).optJSONObject("coupon");
        // couponBean stays null when the reply has no coupon object, so callers check it before
        // use.
        if (coupon != null) {
            bean.couponBean = CouponBean.fromJson(coupon);
        }
        return bean;
    }
}
