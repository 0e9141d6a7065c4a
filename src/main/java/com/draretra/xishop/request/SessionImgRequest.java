/*
 * Fetches a fresh captcha picture with no parameters and parses it into a SessionImgResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.SessionImgResultBean;

import org.json.JSONObject;

/**
 * A new captcha picture, for registering with an e-mail address.
 */
public class SessionImgRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return ApiConfig.captchaApi;
    }

    @Override
    public JSONObject buildParams() {
        return new JSONObject();
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return SessionImgResultBean.fromJson(jsonObject);
    }
}
