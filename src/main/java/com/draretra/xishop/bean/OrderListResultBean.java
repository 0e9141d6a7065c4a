/*
 * Turns a reply holding a page of orders into OrderBean objects, keeping the server's order. The
 * shared parseJson step runs before the data's "orders" array is walked.
 */
package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of the user's orders. JSON data: {"orders": [OrderBean...]}.
 */
public class OrderListResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<OrderBean> orders = new ArrayList<OrderBean>();

    public static OrderListResultBean fromJson(JSONObject json) {
        OrderListResultBean bean = new OrderListResultBean();
        bean.parseJson(json);
        JSONObject data = data(json);
        JSONArray orders = array(data, "orders");
        // An empty array leaves orders as an empty list, not null.
        for (int i = 0; i < orders.length(); i++) {
            bean.orders.add(OrderBean.fromJson(orders.optJSONObject(i)));
        }
        return bean;
    }
}
