/*
 * Parses the ads of one ad area by handing the data's "ads" array to AdBean.listFromJson. The list
 * it returns replaces the initial empty list.
 */
package com.draretra.xishop.bean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The ads of one ad area. JSON data: {"ads": [AdBean...]}.
 */
public class SliderResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<AdBean> slider = new ArrayList<AdBean>();

    public static SliderResultBean fromJson(JSONObject json) {
        SliderResultBean bean = new SliderResultBean();
        bean.parseJson(json);
        bean.slider = AdBean.listFromJson(array(data(json), "ads"));
        return bean;
    }
}
