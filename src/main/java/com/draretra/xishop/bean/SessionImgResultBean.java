/*
 * Reads the captcha image address of a session from the reply's data object, after the shared
 * parseJson step.
 */
package com.draretra.xishop.bean;

import org.json.JSONObject;

/**
 * The captcha picture of a session. JSON data: {"image_url"}.
 */
public class SessionImgResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public String imageUrl;

    public static SessionImgResultBean fromJson(JSONObject json) {
        SessionImgResultBean bean = new SessionImgResultBean();
        bean.parseJson(json);
        bean.imageUrl = str(data(json), "image_url");
        return bean;
    }
}
