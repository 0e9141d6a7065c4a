/*
 * Fetches the newest version's information with no parameters and parses it into an AppUpdateBean.
 * VersonGuideRequest calls the same endpoint but parses a different bean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.AppUpdateBean;

import org.json.JSONObject;

/**
 * The newest version of the app.
 */
public class WeixinParamRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return ApiConfig.getUpdateInfoApi;
    }

    @Override
    public JSONObject buildParams() {
        return new JSONObject();
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return AppUpdateBean.fromJson(jsonObject);
    }
}
