/*
 * Sends a user id to getAdSalesApi and parses the reply with AdSalesResultBean.fromJson;
 * AdByCodeRequest uses the same endpoint and parser with other keys.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.AdSalesResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sale ads shown to a user.
 */
public class AdSalesRequest extends BaseRequest {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getAdSalesApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // If setUserId is never called the value is null, and put then leaves the user_id key
            // out.
            obj.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return AdSalesResultBean.fromJson(jsonObject);
    }
}
