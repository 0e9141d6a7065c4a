/*
 * Registers an account with an id, a password and a valid code, plus two extra strings, num and
 * user, and parses the reply into a LoginResultBean. It posts to the same registerApi endpoint as
 * RegisterAccountRequest, but with a smaller and different set of keys.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.LoginResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers an account (a mobile number or e-mail address) with its password and valid code.
 */
public class SubmitCartRequest extends BaseRequest {

    private String userId;
    private String password;
    private String validCode;
    /**
     * Sent as num, unchanged.
     */
    private String num;
    /**
     * Sent as user, unchanged.
     */
    private String user;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public String getUrl() {
        return ApiConfig.registerApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        // All five values are strings, so org.json omits each one left unset. For example, without
        // setNum and setUser, only user_id, password and valid_code go out.
        try {
            obj.put("user_id", userId);
            obj.put("password", password);
            obj.put("valid_code", validCode);
            obj.put("num", num);
            obj.put("user", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return LoginResultBean.fromJson(jsonObject);
    }
}
