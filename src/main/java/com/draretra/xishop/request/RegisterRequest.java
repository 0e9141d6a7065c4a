/*
 * Sends a feedback message with a contact e-mail: the two setters fill the fields, buildParams
 * puts them under content and email, and parseResult reads only the common result into a
 * BaseResultBean.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the feedback form: the content and the email.
 */
public class RegisterRequest extends BaseRequest {

    /**
     * Feedback text; null until setContent is called, and a null value is omitted from the object.
     */
    private String content;
    /**
     * Contact address, sent as email; it is also omitted when null.
     */
    private String email;

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getUrl() {
        return ApiConfig.feedbackApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("content", content);
            obj.put("email", email);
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
