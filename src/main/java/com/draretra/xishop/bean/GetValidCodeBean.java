package com.draretra.xishop.bean;

import org.json.JSONObject;

/**
 * The reply to a request for a valid code (msg only).
 */
public class GetValidCodeBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public static GetValidCodeBean fromJson(JSONObject json) {
        GetValidCodeBean bean = new GetValidCodeBean();
        // Success and the message come from code and msg only; no data is read.
        bean.parseJson(json);
        return bean;
    }
}
