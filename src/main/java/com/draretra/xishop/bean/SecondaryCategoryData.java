/*
 * Builds a category's subcategories from a JSON array, one object per element, in array order.
 */
package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A subcategory. JSON: {"id", "name", "htag", "icon"}.
 */
public class SecondaryCategoryData implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public String htag;
    public String icon;

    public static ArrayList<SecondaryCategoryData> listFromJson(JSONArray array) {
        ArrayList<SecondaryCategoryData> datas = new ArrayList<SecondaryCategoryData>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            SecondaryCategoryData data = new SecondaryCategoryData();
            // id is read with optInt, so a missing or non-numeric id becomes 0, while a numeric
            // string such as "12" is converted to 12.
            data.id = json.optInt("id");
            data.name = BaseResultBean.str(json, "name");
            data.htag = BaseResultBean.str(json, "htag");
            data.icon = BaseResultBean.str(json, "icon");
            datas.add(data);
        }
        return datas;
    }
}
