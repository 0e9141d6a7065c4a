/*
 * Checks whether a mobile number may be used: the number set by setMobile is sent as mobile, and
 * the reply is parsed into a VaildPhoneResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.VaildPhoneResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks whether a mobile number may be used.
 */
public class ValidMobileNumRequest extends BaseRequest {

    /**
     * Null until setMobile is called; a null number is dropped, leaving an empty object.
     */
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String getUrl() {
        return ApiConfig.validMobileNumApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return VaildPhoneResultBean.fromJson(jsonObject);
    }
}
