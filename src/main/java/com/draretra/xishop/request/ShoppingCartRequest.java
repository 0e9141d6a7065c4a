/*
 * Sends one cart change. The item id maps to its count inside a goods or product object, which is
 * serialized to text, URL-encoded and sent as the single cart_info field.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiUrls;
import com.draretra.xishop.bean.ShoppingCartResultBean;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartRequest extends BaseRequest {

    private String itemId;
    private int count;
    private boolean isGoods;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setCount(int count) {
        this.count = count;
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

            // For example, itemId "12", count 2 and isGoods true give {"goods":{"12":2}} before
            // encoding. A null itemId makes put throw, and the method then returns null.
            item.put(itemId, count);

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
