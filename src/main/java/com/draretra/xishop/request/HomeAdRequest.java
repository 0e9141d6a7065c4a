package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.SliderResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ads of an ad area, named by setTitle.
 */
public class HomeAdRequest extends BaseRequest {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getAdApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("ad_area", title);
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
