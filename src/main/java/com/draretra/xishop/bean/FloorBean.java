package com.draretra.xishop.bean;

import android.graphics.Color;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One home floor: a title, its colour ("#rrggbb") and up to six ads.
 * JSON: {"title", "color", "ads": [AdBean...]}.
 */
public class FloorBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public int color;
    public ArrayList<AdBean> floorDatas = new ArrayList<AdBean>();

    public static FloorBean fromJson(JSONObject json) {
        FloorBean bean = new FloorBean();
        bean.title = BaseResultBean.str(json, "title");
        try {
            // A colour that parseColor rejects, such as an unknown name, falls back to gray. It
            // accepts "#rrggbb" and "#aarrggbb".
            bean.color = Color.parseColor(json.optString("color"));
        } catch (IllegalArgumentException e) {
            bean.color = Color.GRAY;
        }
        bean.floorDatas = AdBean.listFromJson(BaseResultBean.array(json, "ads"));
        return bean;
    }
}
