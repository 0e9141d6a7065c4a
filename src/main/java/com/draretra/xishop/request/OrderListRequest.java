/*
 * Lists the user's orders by an order type and, optionally, by one order number. Both values go
 * into the JSON parameters, and the reply becomes an OrderListResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.OrderListResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's orders of a type, or the one with this number.
 */
public class OrderListRequest extends BaseRequest {

    /**
     * Sent as order_type on every call; 0 if setOrderType was never called.
     */
    private int orderType;
    /**
     * Sent as order_no only when non-null, because org.json drops null values; leaving it unset
     * sends order_type alone.
     */
    private String orderNo;

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getMyOrderListApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("order_type", orderType);
            obj.put("order_no", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return OrderListResultBean.fromJson(jsonObject);
    }
}
