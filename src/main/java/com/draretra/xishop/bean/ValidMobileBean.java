package com.draretra.xishop.bean;

import org.json.JSONObject;

/**
 * The reply to a mobile number and valid code check (msg only).
 */
public class ValidMobileBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    /**
     * Reads only the common fields, such as msg; nothing else is kept.
     */
    public static ValidMobileBean fromJson(JSONObject json) {
        ValidMobileBean bean = new ValidMobileBean();
        bean.parseJson(json);
        return bean;
    }
}
