/*
 * Sends one SKU id to cancelFavoriteApi and parses the reply with BaseResultBean.parseJson;
 * FavoriteListRequest posts the same sku_id key to submitFavoriteApi.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes a goods (by SKU) from the favourites.
 */
public class CancelFavoriteRequest extends BaseRequest {

    private String skuId;

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    @Override
    public String getUrl() {
        return ApiConfig.cancelFavoriteApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // With a null skuId the key is removed, and buildParams returns an empty object.
            obj.put("sku_id", skuId);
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
