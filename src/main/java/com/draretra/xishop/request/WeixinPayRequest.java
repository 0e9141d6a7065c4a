/*
 * Fetches the WeChat pay parameters of an order: the order number is sent as order_no, and the
 * reply is parsed into a WeixinPayResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.WeixinPayResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WeChat pay parameters of an order.
 */
public class WeixinPayRequest extends BaseRequest {

    /**
     * Null until setOrderNo is called; when it is null, the parameters are an empty object.
     */
    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getWeixinParamApi;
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
        return WeixinPayResultBean.fromJson(jsonObject);
    }
}
