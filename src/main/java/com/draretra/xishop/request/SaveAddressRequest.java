/*
 * Adds a delivery address: eight setters fill the fields, buildParams maps them onto the request
 * keys, and parseResult reads the common result into a BaseResultBean. The country, province and
 * city are ints and are always sent, while null strings are dropped.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds an address.
 */
public class SaveAddressRequest extends BaseRequest {

    private String acceptName;
    private String mobile;
    /**
     * Sent under the key telphone, spelled as in buildParams.
     */
    private String telephone;
    /**
     * country, province and city are ints that default to 0 when their setters are not called; all
     * three are always put into the object.
     */
    private int country;
    private int province;
    private int city;
    private String zip;
    /**
     * Turned into the string "1" or "0" in buildParams, not a JSON boolean.
     */
    private boolean isDefault;

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public String getUrl() {
        return ApiConfig.addAddressApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("accept_name", acceptName);
            obj.put("mobile", mobile);
            obj.put("telphone", telephone);
            obj.put("country", country);
            obj.put("province", province);
            obj.put("city", city);
            obj.put("zip", zip);
            // For example, setDefault(true) sends "default":"1", and leaving it unset sends "0".
            obj.put("default", isDefault ? "1" : "0");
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
