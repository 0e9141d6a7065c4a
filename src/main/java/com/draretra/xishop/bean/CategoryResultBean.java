/*
 * Builds the category list from data.categories after reading the envelope's code and message,
 * with one CategoryBean for each element in server order.
 */
package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * All categories. JSON data: {"categories": [CategoryBean...]}.
 */
public class CategoryResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<CategoryBean> categoryBeans = new ArrayList<CategoryBean>();

    public static CategoryResultBean fromJson(JSONObject json) {
        CategoryResultBean bean = new CategoryResultBean();
        bean.parseJson(json);
        JSONArray categories = array(data(json), "categories");
        // An absent categories key gives an empty array, so the list stays empty rather than null.
        for (int i = 0; i < categories.length(); i++) {
            bean.categoryBeans.add(CategoryBean.fromJson(categories.optJSONObject(i)));
        }
        return bean;
    }
}
