/*
 * Fetches recommended goods from the randomHotApi endpoint with no parameters and parses them into
 * a RecommendGoodsResultBean. RecommendGoodsRequest's code-based call returns the same type.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.RecommendGoodsResultBean;

import org.json.JSONObject;

/**
 * Goods recommended when the cart is empty.
 */
public class SysConfigRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return ApiConfig.randomHotApi;
    }

    @Override
    public JSONObject buildParams() {
        return new JSONObject();
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return RecommendGoodsResultBean.fromJson(jsonObject);
    }
}
