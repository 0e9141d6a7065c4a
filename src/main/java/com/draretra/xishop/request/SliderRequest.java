/*
 * Fetches ad entries for the area chosen with setAdArea from the ad endpoint and parses them into
 * a SliderResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiUrls;
import com.draretra.xishop.bean.SliderResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SliderRequest extends BaseRequest {
    
    /**
     * Area names meant for setAdArea; any other string is sent exactly as given.
     */
    public static final String SLIDER_AREA = "index_slider";
    public static final String NEW_CHANNEL_AREA = "index_new_channel";

    private String adArea;

    public void setAdArea(String adArea) {
        this.adArea = adArea;
    }

    @Override
    public String getUrl() {
        return ApiUrls.AD;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // With no area set, put with null removes the key, so the body goes out empty.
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
