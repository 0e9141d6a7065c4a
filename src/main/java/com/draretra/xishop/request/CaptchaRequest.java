/*
 * Posts a mobile number to getValidCodeApi and reads the reply with GetValidCodeBean.fromJson
 * instead of the generic BaseResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.GetValidCodeBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a valid code to a mobile number.
 */
public class CaptchaRequest extends BaseRequest {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getValidCodeApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // If setMobile is never called the field is null, and buildParams returns an empty
            // object.
            obj.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return GetValidCodeBean.fromJson(jsonObject);
    }
}
