/*
 * Looks up the public coupon of a coupon type for a user through getPublicCouponInfoApi and reads
 * the reply with CouponCheckBean.fromJson.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.CouponCheckBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A public coupon of a type.
 */
public class CouponInfoRequest extends BaseRequest {

    private int couponType;
    private String userId;

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getPublicCouponInfoApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // coupon_type is always sent, as 0 when it was never set, while a null user id is left
            // out.
            obj.put("coupon_type", couponType);
            obj.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return CouponCheckBean.fromJson(jsonObject);
    }
}
