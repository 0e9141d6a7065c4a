/*
 * Ends the session with a parameterless call and reads the reply into a plain BaseResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONObject;

/**
 * Ends the session.
 */
public class LogoutRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return ApiConfig.logoutApi;
    }

    @Override
    public JSONObject buildParams() {
        return new JSONObject();
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        // Only the base result fields are parsed, into a bean made fresh for each reply.
        BaseResultBean bean = new BaseResultBean();
        bean.parseJson(jsonObject);
        return bean;
    }
}
