/*
 * Fetches the current cart with no parameters and parses it into a ShoppingCartResultBean.
 * KeywordSearchRequest parses its reply into the same type after removing a line.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.ShoppingCartResultBean;

import org.json.JSONObject;

/**
 * The user's cart.
 */
public class NotificationRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return ApiConfig.getMyCartApi;
    }

    @Override
    public JSONObject buildParams() {
        return new JSONObject();
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return ShoppingCartResultBean.fromJson(jsonObject);
    }
}
