/*
 * Checks a coupon code against an order: the code, the freight, the goods total and the order key
 * are sent together, and the reply is parsed into a CouponCheckBean. The two prices are floats
 * that default to 0 when their setters are not called.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.CouponCheckBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a coupon code against an order: the code, the freight, the goods total and the order key.
 */
public class ReportLocationRequest extends BaseRequest {

    private String code;
    /**
     * Sent as freight_price; JSONObject.put widens the float to a double.
     */
    private float freightPrice;
    /**
     * Goods total, sent as cost_price; defaults to 0.
     */
    private float costPrice;
    private String orderKey;

    public void setCode(String code) {
        this.code = code;
    }

    public void setFreightPrice(float freightPrice) {
        this.freightPrice = freightPrice;
    }

    public void setCostPrice(float costPrice) {
        this.costPrice = costPrice;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getPublicCouponInfoApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        // Keys are added in order, and JSONObject.put throws for NaN or infinite numbers. For
        // example, a NaN freight price stops at freight_price: code is already added, but
        // cost_price and order_key are missing from the returned object.
        try {
            obj.put("code", code);
            obj.put("freight_price", freightPrice);
            obj.put("cost_price", costPrice);
            obj.put("order_key", orderKey);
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
