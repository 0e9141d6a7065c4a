/*
 * Parses one page of the discover feed into GoodsFindBeans and lets the caller append later pages.
 * page is not read from JSON and stays 0 until it is set from outside.
 */
package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of the discover feed. JSON data: {"goods": [GoodsFindBean...]}. The page number is set
 * by the request.
 */
public class GoodsFindResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public int page;

    public ArrayList<GoodsFindBean> goodsBeans = new ArrayList<GoodsFindBean>();

    public static GoodsFindResultBean fromJson(JSONObject json) {
        GoodsFindResultBean bean = new GoodsFindResultBean();
        bean.parseJson(json);
        JSONArray goods = array(data(json), "goods");
        for (int i = 0; i < goods.length(); i++) {
            bean.goodsBeans.add(GoodsFindBean.fromJson(goods.optJSONObject(i)));
        }
        return bean;
    }

    public int getCount() {
        // Gives 0 when the public list has been set to null.
        return goodsBeans == null ? 0 : goodsBeans.size();
    }

    /**
     * Appends next's goods in order and copies its page, so next's page must be set before this
     * call.
     */
    public void append(GoodsFindResultBean next) {
        goodsBeans.addAll(next.goodsBeans);
        page = next.page;
    }
}
