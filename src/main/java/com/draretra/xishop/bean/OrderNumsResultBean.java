/*
 * Reads the user's counts of unpaid and unreceived orders and the point balance from the reply's
 * data object, after the shared parseJson step. Because optInt is used, each missing count reads
 * as 0.
 */
package com.draretra.xishop.bean;

import org.json.JSONObject;

/**
 * The user's counts. JSON data: {"unpayment_nums", "unreceive_nums", "point"}.
 */
public class OrderNumsResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public int unpaymentNums;
    public int unreceiveNums;
    public int point;

    public static OrderNumsResultBean fromJson(JSONObject json) {
        OrderNumsResultBean bean = new OrderNumsResultBean();
        bean.parseJson(json);
        JSONObject data = data(json);
        bean.unpaymentNums = data.optInt("unpayment_nums");
        bean.unreceiveNums = data.optInt("unreceive_nums");
        bean.point = data.optInt("point");
        return bean;
    }
}
