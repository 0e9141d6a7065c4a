package com.draretra.xishop.bean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The channel ads. JSON data: {"ads": [AdBean...]}.
 */
public class ChannelResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<AdBean> channels = new ArrayList<AdBean>();

    public static ChannelResultBean fromJson(JSONObject json) {
        ChannelResultBean bean = new ChannelResultBean();
        bean.parseJson(json);
        bean.channels = AdBean.listFromJson(array(data(json), "ads"));
        return bean;
    }
}
