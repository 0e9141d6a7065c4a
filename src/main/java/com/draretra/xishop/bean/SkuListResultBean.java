package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list of SKUs, e.g. those of a goods that are in the favourites. JSON data: {"skus": [...]}.
 */
public class SkuListResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public String[] skus = new String[0];

    /**
     * Reads the common reply fields first, then the strings of data.skus in their order.
     */
    public static SkuListResultBean fromJson(JSONObject json) {
        SkuListResultBean bean = new SkuListResultBean();
        bean.parseJson(json);
        JSONArray skus = array(data(json), "skus");
        // The array always has the reply array's length; optString turns entries that are not
        // strings into text.
        bean.skus = new String[skus.length()];
        for (int i = 0; i < skus.length(); i++) {
            bean.skus[i] = skus.optString(i);
        }
        return bean;
    }
}
