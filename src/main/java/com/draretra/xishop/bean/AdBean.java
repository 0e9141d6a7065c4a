package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ad: a picture and the screen it opens (adviewName) with its parameter (adviewValue).
 * JSON: {"id", "title", "pic_url", "htag", "adview_name", "adview_value", "end_time"}; a sale ad
 * ends at end_time (epoch seconds).
 */
public class AdBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String title;
    /**
     * Holds "pic_url"; the field name stands as it is.
     */
    public String picUlr;
    public String htag;
    public String adviewName;
    public String adviewValue;
    public long endTime;

    public static AdBean fromJson(JSONObject json) {
        AdBean bean = new AdBean();
        // Missing keys keep the defaults: id 0, null strings, and endTime 0 from optLong.
        bean.id = json.optInt("id");
        bean.title = BaseResultBean.str(json, "title");
        bean.picUlr = BaseResultBean.str(json, "pic_url");
        bean.htag = BaseResultBean.str(json, "htag");
        bean.adviewName = BaseResultBean.str(json, "adview_name");
        bean.adviewValue = BaseResultBean.str(json, "adview_value");
        bean.endTime = json.optLong("end_time");
        return bean;
    }

    public static ArrayList<AdBean> listFromJson(JSONArray array) {
        ArrayList<AdBean> ads = new ArrayList<AdBean>();
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                ads.add(fromJson(item));
            }
        }
        return ads;
    }
}
