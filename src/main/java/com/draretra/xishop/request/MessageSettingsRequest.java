/*
 * Sets both message switches in one call: the two setters fill boolean fields, buildParams sends
 * both flags, and parseResult reads the common result into a BaseResultBean. The flags start
 * false, so a flag whose setter is not called is sent as off.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the sales and the order messages on or off.
 */
public class MessageSettingsRequest extends BaseRequest {

    /**
     * Sent as message_receiver_enable; false unless setMessageEnable(true) was called.
     */
    private boolean messageEnable;
    /**
     * Sent as order_receiver_enable; false by default.
     */
    private boolean orderEnable;

    public void setMessageEnable(boolean messageEnable) {
        this.messageEnable = messageEnable;
    }

    public void setOrderEnable(boolean orderEnable) {
        this.orderEnable = orderEnable;
    }

    @Override
    public String getUrl() {
        return ApiConfig.setReceiveMessageApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        // Both keys go into every object, including unchanged ones. For example, calling only
        // setOrderEnable(true) sends message_receiver_enable false and order_receiver_enable true.
        try {
            obj.put("message_receiver_enable", messageEnable);
            obj.put("order_receiver_enable", orderEnable);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        BaseResultBean bean = new BaseResultBean();
        bean.parseJson(jsonObject);
        return bean;
    }
}
