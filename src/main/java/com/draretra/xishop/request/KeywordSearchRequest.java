/*
 * Removes one goods line from the cart by its combine id and reads the reply as the cart's
 * contents, a ShoppingCartResultBean. NotificationRequest's cart fetch parses into the same type.
 * Call setCombineId before the parameters are built.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.ShoppingCartResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes a goods line (by its combine id) from the cart. Answers with the cart.
 */
public class KeywordSearchRequest extends BaseRequest {

    /**
     * Id of the cart line to remove; stays null until setCombineId is called.
     */
    private String combineId;

    public void setCombineId(String combineId) {
        this.combineId = combineId;
    }

    @Override
    public String getUrl() {
        return ApiConfig.deleteCartGoodsApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        // org.json drops a key whose value is null, so without a combine id the object goes out
        // empty. A JSONException is only printed, and the object built so far is still returned.
        try {
            obj.put("combine_id", combineId);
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
