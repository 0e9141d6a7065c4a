/*
 * Asks getAdApi for the ads of one area and parses them into a SliderResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.SliderResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ads of an ad area.
 */
public class HomeAdRequest extends BaseRequest {

    private String adArea;

    public void setAdArea(String adArea) {
        this.adArea = adArea;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getAdApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // A null area leaves ad_area out, so buildParams returns an empty object.
            obj.put("ad_area", adArea);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return SliderResultBean.fromJson(jsonObject);
    }
}
