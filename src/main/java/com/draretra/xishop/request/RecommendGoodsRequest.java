/*
 * Fetches the goods listed under one recommendation code, sent as recommend_code, and parses them
 * into a RecommendGoodsResultBean. SysConfigRequest's parameterless call yields the same type.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.RecommendGoodsResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods recommended under a code.
 */
public class RecommendGoodsRequest extends BaseRequest {

    /**
     * Null until setRecommendCode is called; org.json drops a null code from the object.
     */
    private String recommendCode;

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getRecommendGoodsApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("recommend_code", recommendCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return RecommendGoodsResultBean.fromJson(jsonObject);
    }
}
