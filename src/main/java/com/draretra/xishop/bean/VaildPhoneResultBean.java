package com.draretra.xishop.bean;

import org.json.JSONObject;

/**
 * The reply to a check whether a mobile number may be used (msg only).
 */
public class VaildPhoneResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    /**
     * Only the common reply fields such as msg are read; the data object is not looked at.
     */
    public static VaildPhoneResultBean fromJson(JSONObject json) {
        VaildPhoneResultBean bean = new VaildPhoneResultBean();
        bean.parseJson(json);
        return bean;
    }
}
