/*
 * Asks the ad endpoint for the entries of the fixed index_channel area and parses them into a
 * ChannelResultBean. No parameter can be set by a caller.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiUrls;
import com.draretra.xishop.bean.ChannelResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelRequest extends BaseRequest {
    @Override
    public String getUrl() {
        return ApiUrls.AD;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("ad_area", "index_channel");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return ChannelResultBean.fromJson(jsonObject);
    }
}
