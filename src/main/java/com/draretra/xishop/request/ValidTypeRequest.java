/*
 * Checks an account, given as a mobile number or e-mail address, by sending it as account. The
 * reply is read into a plain BaseResultBean rather than a typed bean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks that an account (mobile number or e-mail address) is registered.
 */
public class ValidTypeRequest extends BaseRequest {

    /**
     * One string serves for either kind of account; the class does not tell them apart and sends
     * it as given.
     */
    private String account;

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getValidTypeApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("account", account);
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
