package com.draretra.xishop.bean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of search results. JSON data: {"goods": [GoodsBean...], "total": n}. The page number is
 * set by the request.
 */
public class GoodsListResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public int page;

    public int total;

    public ArrayList<GoodsBean> goodsBeans = new ArrayList<GoodsBean>();

    public static GoodsListResultBean fromJson(JSONObject json) {
        GoodsListResultBean bean = new GoodsListResultBean();
        bean.parseJson(json);
        JSONObject data = data(json);
        // Replaces the initial empty list with the one that GoodsBean.listFromJson builds.
        bean.goodsBeans = GoodsBean.listFromJson(array(data, "goods"));
        // A missing "total" gives 0. Page is not read here and stays 0 until the caller sets it.
        bean.total = data.optInt("total");
        return bean;
    }
}
