/*
 * Sends an e-mail request: the address and an integer mail type go under email and type, and the
 * reply is read into a plain BaseResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a password reset mail: the address and the mail type.
 */
public class SalesAdRequest extends BaseRequest {

    private String email;
    /**
     * Mail type, sent as type; 0 when setType is never called.
     */
    private int type;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return ApiConfig.sendEmailApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        // The email key is left out when null, but type is an int and is always included.
        try {
            obj.put("email", email);
            obj.put("type", type);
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
