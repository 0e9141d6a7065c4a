package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the sales and the order messages on or off.
 */
public class MessageSettingsRequest extends BaseRequest {

    private boolean enable1;
    private boolean enable2;

    public void setEnable1(boolean enable1) {
        this.enable1 = enable1;
    }

    public void setEnable2(boolean enable2) {
        this.enable2 = enable2;
    }

    @Override
    public String getUrl() {
        return ApiConfig.setReceiveMessageApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("message_receiver_enable", enable1);
            obj.put("order_receiver_enable", enable2);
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
