/*
 * Sends a mobile number and a new password to forgetPasswordApi and parses the reply with
 * BaseResultBean.parseJson. It builds the same keys as EditPasswordRequest; only the method it
 * calls is different.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a new password for a mobile number (forgotten password).
 */
public class ChangePasswordRequest extends BaseRequest {

    private String mobile;
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getUrl() {
        return ApiConfig.forgetPasswordApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // Either value left null is dropped from the object instead of being sent as null.
            obj.put("mobile", mobile);
            obj.put("password", password);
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
