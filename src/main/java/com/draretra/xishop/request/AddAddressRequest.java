/*
 * Sends the three parts of an address to addAddressApi and parses the reply with
 * BaseResultBean.parseJson.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds an address given by its country, province and city.
 */
public class AddAddressRequest extends BaseRequest {

    private String country;
    private String province;
    private String city;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getUrl() {
        return ApiConfig.addAddressApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        // Each key is added on its own, and any part left null is dropped instead of being sent as
        // null; for example, setting only country and city yields an object with two keys.
        try {
            obj.put("country", country);
            obj.put("province", province);
            obj.put("city", city);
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
