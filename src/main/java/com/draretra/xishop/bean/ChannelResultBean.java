package com.draretra.xishop.bean;

import org.json.JSONObject;

/**
 * The answer to ChannelRequest (the channel ads): its code and message.
 */
public class ChannelResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public static ChannelResultBean fromJson(JSONObject json) {
        ChannelResultBean bean = new ChannelResultBean();
        // Only code and msg are read; any data in the reply is ignored.
        bean.parseJson(json);
        return bean;
    }
}
