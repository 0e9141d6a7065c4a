/*
 * Registers an account with the full form: each of the nine setters fills one string field,
 * buildParams puts the fields under snake_case keys, and parseResult reads the reply as a
 * LoginResultBean. It posts to the same registerApi endpoint as SubmitCartRequest, which sends a
 * different set of keys.
 */
package com.draretra.xishop.request;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.LoginResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers an account.
 */
public class RegisterAccountRequest extends BaseRequest {

    /**
     * Sent under the key user_id, not user_name.
     */
    private String userName;
    private String password;
    private String mobile;
    private String validCode;
    private String email;
    private String nickName;
    private String realName;
    private String idCardNo;
    /**
     * Sent as invite_code; like every field here, this class does not require it.
     */
    private String inviteCode;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    @Override
    public String getUrl() {
        return ApiConfig.registerApi;
    }

    @Override
    public JSONObject buildParams() {
        JSONObject obj = new JSONObject();

        // org.json removes a key whose value is null, so a field whose setter was not called is
        // left out rather than sent as null. For example, with only userName and password set,
        // only user_id and password go out.
        try {
            obj.put("user_id", userName);
            obj.put("password", password);
            obj.put("mobile", mobile);
            obj.put("valid_code", validCode);
            obj.put("email", email);
            obj.put("nick_name", nickName);
            obj.put("real_name", realName);
            obj.put("id_card_no", idCardNo);
            obj.put("invite_code", inviteCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public Object parseResult(JSONObject jsonObject) {
        // The reply is parsed with the login result type.
        return LoginResultBean.fromJson(jsonObject);
    }
}
