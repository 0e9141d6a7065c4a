/*
 * Reads the envelope, then head_url from data. headUrl stays null when data or the key is missing,
 * or the value is a JSON null.
 */
package com.draretra.xishop.bean;

import org.json.JSONObject;

/**
 * The address of an uploaded avatar. JSON data: {"head_url"}.
 */
public class AvatarUploadResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public String headUrl;

    public static AvatarUploadResultBean fromJson(JSONObject json) {
        AvatarUploadResultBean bean = new AvatarUploadResultBean();
        bean.parseJson(json);
        bean.headUrl = str(data(json), "head_url");
        return bean;
    }
}
