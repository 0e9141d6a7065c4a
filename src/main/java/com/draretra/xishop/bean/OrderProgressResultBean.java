/*
 * Converts a reply's delivery steps into OrderProgressBean objects, one for each element of the
 * data's "progress" array, in the order they were sent.
 */
package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The delivery steps of an order. JSON data: {"progress": [{"time", "content"}...]}.
 */
public class OrderProgressResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<OrderProgressBean> orderProgressBeans = new ArrayList<OrderProgressBean>();

    public static OrderProgressResultBean fromJson(JSONObject json) {
        OrderProgressResultBean bean = new OrderProgressResultBean();
        bean.parseJson(json);
        JSONArray steps = array(data(json), "progress");
        for (int i = 0; i < steps.length(); i++) {
            JSONObject step = steps.optJSONObject(i);
            // OrderProgressBean has no parser of its own, so its two fields are filled here from
            // each step object.
            OrderProgressBean progress = new OrderProgressBean();
            progress.time = str(step, "time");
            progress.content = str(step, "content");
            bean.orderProgressBeans.add(progress);
        }
        return bean;
    }
}
