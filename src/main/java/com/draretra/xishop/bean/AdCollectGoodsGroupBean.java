/*
 * A serializable holder for one recommended-goods group, filled from the group object's goods
 * array by GoodsBean.listFromJson.
 */
package com.draretra.xishop.bean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of recommended goods. JSON: {"goods": [GoodsBean...]}.
 */
public class AdCollectGoodsGroupBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so a bean built without fromJson still has a list.
     */
    public ArrayList<GoodsBean> goodsBeans = new ArrayList<GoodsBean>();

    public static AdCollectGoodsGroupBean fromJson(JSONObject json) {
        AdCollectGoodsGroupBean bean = new AdCollectGoodsGroupBean();
        bean.goodsBeans = GoodsBean.listFromJson(BaseResultBean.array(json, "goods"));
        return bean;
    }
}
