/*
 * Submits an order built by the caller: the order object, the coupon and merchant arrays and a pay
 * amount are public fields set directly. buildParams nests them under the request keys, and the
 * reply becomes an OrderResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.OrderResultBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits an order.
 */
public class SubmitOrderRequest extends BaseRequest {

    public JSONObject orderData;
    public JSONArray coupons;
    public JSONArray merchants;
    /**
     * A long, always sent as simple_pay_amount; 0 unless assigned.
     */
    public long simplePayAmount;

    @Override
    public String getUrl() {
        return ApiConfig.submitOrderApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        // A null object or array drops its key; for example, with no coupons assigned, the
        // parameters have no coupons key at all.
        try {
            obj.put("order", orderData);
            obj.put("coupons", coupons);
            obj.put("merchants", merchants);
            obj.put("simple_pay_amount", simplePayAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return OrderResultBean.fromJson(jsonObject);
    }
}
