/*
 * Fetches the newest version's information and parses it into a VersonGuideResultBean.
 * WeixinParamRequest calls the same getUpdateInfoApi endpoint but reads the reply as an
 * AppUpdateBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.VersonGuideResultBean;

import org.json.JSONObject;

/**
 * The home page's upgrade prompt, from the newest version's information.
 */
public class VersonGuideRequest extends BaseRequest {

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
        return VersonGuideResultBean.fromJson(jsonObject);
    }
}
