/*
 * Sends an address number to deleteAddressApi and parses the reply with BaseResultBean.parseJson.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes an address.
 */
public class DeleteAddressRequest extends BaseRequest {

    private String addressNo;

    public void setAddressNo(String addressNo) {
        this.addressNo = addressNo;
    }

    @Override
    public String getUrl() {
        return ApiConfig.deleteAddressApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            // A null address number leaves address_no out, and the object is then empty.
            obj.put("address_no", addressNo);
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
