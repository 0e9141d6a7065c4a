/*
 * Reports a share by sending its title to the gdtReportApi endpoint and reading the common result
 * into a BaseResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a share.
 */
public class ShareInfoRequest extends BaseRequest {

    /**
     * The only parameter; when it is null, title is omitted and an empty object is sent.
     */
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getUrl() {
        return ApiConfig.gdtReportApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        BaseResultBean bean = new BaseResultBean();
        bean.parseJson(jsonObject);
        return bean;
    }
}
