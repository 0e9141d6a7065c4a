/*
 * Parses one page of favourites from the data's "stores" array and lets later pages be appended to
 * it.
 */
package com.draretra.xishop.bean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of favourites. JSON data: {"stores": [StoreBean...]}.
 */
public class StoreResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<StoreBean> storeBeans = new ArrayList<StoreBean>();

    public static StoreResultBean fromJson(JSONObject json) {
        StoreResultBean bean = new StoreResultBean();
        bean.parseJson(json);
        JSONObject data = data(json);
        bean.storeBeans = StoreBean.listFromJson(array(data, "stores"));
        return bean;
    }

    public void merge(StoreResultBean next) {
        // Appends next's entries after the current ones. Unlike ScoreResultBean.merge, it tracks
        // no page number.
        storeBeans.addAll(next.storeBeans);
    }
}
