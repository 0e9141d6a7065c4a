/*
 * Posts a mobile number and an id to the getActivePkgApi method, and parses the reply only through
 * BaseResultBean.parseJson.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods of an activity package.
 */
public class ActivityRequest extends BaseRequest {

    /**
     * The caller sets these directly. A null mobile leaves its key out, because JSONObject.put
     * drops a null value, while id is sent as 0 if it is never set.
     */
    public String mobile;
    public int id;

    @Override
    public String getUrl() {
        return ApiConfig.getActivePkgApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("mobile", mobile);
            obj.put("id", id);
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
