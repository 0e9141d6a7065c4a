package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiUrls;
import com.draretra.xishop.bean.ShoppingCartResultBean;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartRequest extends BaseRequest {

    private String key;
    private int value;
    private boolean isGoods;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setGoods(boolean isGoods) {
        this.isGoods = isGoods;
    }

    @Override
    public String getUrl() {
        return ApiUrls.SHOPPING_CART;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject body = null;

        try {
            JSONObject item = new JSONObject();

            item.put(key, value);

            JSONObject cart = new JSONObject();

            cart.put(isGoods ? "goods" : "product", item);

            body = new JSONObject();
            
            body.put("cart_info", URLEncoder.encode(cart.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            body = null;
        }

        return body;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return ShoppingCartResultBean.fromJson(jsonObject);
    }
}
