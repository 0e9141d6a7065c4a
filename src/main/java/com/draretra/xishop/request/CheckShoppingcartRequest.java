/*
 * Sends a cart item string to the check shopping cart endpoint and parses the reply into a
 * CheckShoppingcartResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiUrls;
import com.draretra.xishop.bean.CheckShoppingcartResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckShoppingcartRequest extends BaseRequest {
    private String cartItem;
    
    public void setCartItem(String cartItem) {
        this.cartItem = cartItem;
    }

    @Override
    public String getUrl() {
        return ApiUrls.CHECK_SHOPPING_CART;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // The value is sent as given under the key cartitem; if it was never set or set to
            // null, the key is left out of the body.
            obj.put("cartitem", cartItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return CheckShoppingcartResultBean.fromJson(jsonObject);
    }
}
