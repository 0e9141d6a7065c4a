/*
 * Checks the valid code sent to a mobile number: setMobile and setValidCode fill the two fields,
 * buildParams sends them as mobile and valid_code, and the reply is parsed into a ValidMobileBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.ValidMobileBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the valid code sent to a mobile number.
 */
public class ResetPasswordRequest extends BaseRequest {

    private String mobile;
    private String validCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    @Override
    public String getUrl() {
        return ApiConfig.validMobileApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        // Both values are strings, and org.json removes either one left null. A missing code
        // therefore sends mobile alone.
        try {
            obj.put("mobile", mobile);
            obj.put("valid_code", validCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        return ValidMobileBean.fromJson(jsonObject);
    }
}
