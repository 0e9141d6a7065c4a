/*
 * Asks for the progress of one order: the number set by setOrderNo is sent as order_no, and the
 * reply is parsed into an OrderProgressResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.OrderProgressResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The progress of an order.
 */
public class OrderProgressRequest extends BaseRequest {

    /**
     * Null until setOrderNo is called. A null value leaves order_no out of the object, since
     * org.json removes null-valued keys.
     */
    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String getUrl() {
        return ApiConfig.horderApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("order_no", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return OrderProgressResultBean.fromJson(jsonObject);
    }
}
