/*
 * Asks getMyCartApi for the cart of one buy type and parses the reply with
 * ShoppingCartResultBean.fromJson.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.ShoppingCartResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's cart for a way of buying; useDefault asks for the default one.
 */
public class CartRequest extends BaseRequest {

    private int buyType;
    /**
     * Starts false. useDefault() can only set it and never clear it, so a reused instance keeps
     * the flag.
     */
    private boolean useDefault;

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public void useDefault() {
        this.useDefault = true;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getMyCartApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // Both values are primitives and are always present: buy_type is 0 and use_default is
            // false unless they were set.
            obj.put("buy_type", buyType);
            obj.put("use_default", useDefault);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return ShoppingCartResultBean.fromJson(jsonObject);
    }
}
