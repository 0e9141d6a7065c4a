package com.draretra.xishop.bean;

import org.json.JSONObject;

/**
 * A goods of the discover feed: a GoodsBean with the time it was listed (epoch seconds).
 * JSON: the GoodsBean keys and "last_time".
 */
public class GoodsFindBean extends GoodsBean {

    private static final long serialVersionUID = 1L;

    public long lastTime;

    public static GoodsFindBean fromJson(JSONObject json) {
        GoodsFindBean bean = new GoodsFindBean();
        bean.parse(json);
        // A missing or non-numeric "last_time" reads as 0.
        bean.lastTime = json.optLong("last_time");
        return bean;
    }

    /**
     * Returns this same object, not a copy, so changes made through the result show here too.
     */
    public GoodsBean toGoods() {
        return this;
    }
}
