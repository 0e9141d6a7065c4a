/*
 * Parses recommended goods by handing the data's whole "goods" array to GoodsBean.listFromJson.
 * The list it returns replaces the field's initial empty list.
 */
package com.draretra.xishop.bean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Recommended goods. JSON data: {"goods": [GoodsBean...]}.
 */
public class RecommendGoodsResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();

    public static RecommendGoodsResultBean fromJson(JSONObject json) {
        RecommendGoodsResultBean bean = new RecommendGoodsResultBean();
        bean.parseJson(json);
        bean.goodsList = GoodsBean.listFromJson(array(data(json), "goods"));
        return bean;
    }
}
