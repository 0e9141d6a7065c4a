/*
 * Asks getAdSalesApi for the sale ads of one shop ad id together with a token, and parses the
 * reply with AdSalesResultBean.fromJson. AdSalesRequest uses the same method and parser but sends
 * other keys.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.AdSalesResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sale ads of the home page ("privilege").
 */
public class AdByCodeRequest extends BaseRequest {

    /**
     * Defaults to 0 when setShopAdId is not called; a null token is left out of the parameters,
     * because put removes null values.
     */
    private int shopAdId;
    private String token;

    public void setShopAdId(int shopAdId) {
        this.shopAdId = shopAdId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getAdSalesApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("shop_ad_id", shopAdId);
            obj.put("token", token);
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
