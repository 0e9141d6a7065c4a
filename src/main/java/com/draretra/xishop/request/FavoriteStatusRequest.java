/*
 * Sends an orderby string and a token to getIsFavoriteApi and parses the reply with
 * BaseResultBean.parseJson.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether a goods is a favourite.
 */
public class FavoriteStatusRequest extends BaseRequest {

    /**
     * The caller's string is sent unchanged under the key orderby; nothing here checks its form.
     */
    private String orderby;
    private String token;

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getIsFavoriteApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // put removes either string that is left null from the object.
            obj.put("orderby", orderby);
            obj.put("token", token);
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
