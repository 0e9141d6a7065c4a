/*
 * Logs in with a user id and password. If the reply parses as a success, both are saved to
 * ConfigPreferences, where RequestThread reads them to log in again after a -16 code.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiUrls;
import com.draretra.xishop.base.ConfigPreferences;
import com.draretra.xishop.bean.LoginResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseRequest {

    private String userId;

    private String password;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getUrl() {
        return ApiUrls.LOGIN;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("user_id", userId);
            obj.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        // Saving happens during parsing, so credentials are stored only for a successful bean; a
        // failed or null bean leaves the saved ones as they were.
        LoginResultBean bean = LoginResultBean.fromJson(jsonObject);
        if (bean != null && bean.isSuccess()) {
            ConfigPreferences.getInstance().setUser(userId);
            ConfigPreferences.getInstance().setPassword(password);
        }
        return bean;
    }
}
