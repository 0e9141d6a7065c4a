/*
 * Fetches the user's summary counts with no parameters and parses them into an
 * OrderNumsResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.OrderNumsResultBean;

import org.json.JSONObject;

/**
 * The user's counts: unpaid and undelivered orders, points.
 */
public class RecommendRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return ApiConfig.getMyDataApi;
    }

    @Override
    public JSONObject buildParams() {
        return new JSONObject();
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return OrderNumsResultBean.fromJson(jsonObject);
    }
}
