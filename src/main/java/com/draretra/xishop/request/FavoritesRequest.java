/*
 * Lists the user's favourites of one type from getFavoritesListApi and reads them into a
 * StoreResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.StoreResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's favourites of one type: "all", "down" (price dropped) or "expired".
 */
public class FavoritesRequest extends BaseRequest {

    private String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getFavoritesListApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // The type is sent under the key cat1_id, so setType("down") yields
            // {"cat1_id":"down"}. A null type leaves the object empty.
            obj.put("cat1_id", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return StoreResultBean.fromJson(jsonObject);
    }
}
