/*
 * Reads the envelope, then builds one FloorBean for each element of data.floors, in order. A
 * missing floors array leaves the list empty.
 */
package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The home floors. JSON data: {"floors": [FloorBean...]}.
 */
public class FloorResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<FloorBean> floorBeans = new ArrayList<FloorBean>();

    public static FloorResultBean fromJson(JSONObject json) {
        FloorResultBean bean = new FloorResultBean();
        bean.parseJson(json);
        JSONArray floors = array(data(json), "floors");
        // Each element is passed to FloorBean.fromJson as it is, so it must be a JSON object.
        for (int i = 0; i < floors.length(); i++) {
            bean.floorBeans.add(FloorBean.fromJson(floors.optJSONObject(i)));
        }
        return bean;
    }
}
