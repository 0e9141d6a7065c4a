/*
 * Fetches the address list for a user id and token from getAddressListApi and reads it with
 * AddressListResultBean.fromJson.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.AddressListResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's addresses.
 */
public class AddressDetailRequest extends BaseRequest {

    private String userId;
    private String token;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getUrl() {
        return ApiConfig.getAddressListApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        // Both values are strings. One left unset is null, and its key is then omitted, because
        // JSONObject.put removes null mappings.
        try {
            obj.put("user_id", userId);
            obj.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return AddressListResultBean.fromJson(jsonObject);
    }
}
