/*
 * Builds favourite goods from a JSON array, one object per element. Each entry records both its
 * current price and the price it had when it was stored.
 */
package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A favourite goods. JSON: {"htag", "sku_id", "spu_id", "cn_title", "title", "main_img",
 * "is_valid", "store_num", "rmb_final_price" (now), "store_price" (when it was stored)}.
 */
public class StoreBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String htag;
    public String skuId;
    public String spuId;
    public String cnTitle;
    public String title;
    public String mainImg;
    public boolean isValid;
    public int storeNum;
    public float rmbFinalPrice;
    public float storePrice;

    public static ArrayList<StoreBean> listFromJson(JSONArray array) {
        ArrayList<StoreBean> stores = new ArrayList<StoreBean>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            StoreBean bean = new StoreBean();
            bean.htag = BaseResultBean.str(json, "htag");
            bean.skuId = BaseResultBean.str(json, "sku_id");
            bean.spuId = BaseResultBean.str(json, "spu_id");
            bean.cnTitle = BaseResultBean.str(json, "cn_title");
            bean.title = BaseResultBean.str(json, "title");
            bean.mainImg = BaseResultBean.str(json, "main_img");
            // isValid defaults to true, so an entry without the flag counts as valid. An explicit
            // false is kept.
            bean.isValid = json.optBoolean("is_valid", true);
            // storeNum reads as 0 when the key is missing.
            bean.storeNum = json.optInt("store_num");
            // Both prices are narrowed from double to float and read 0 when absent. For example,
            // 19.9 is kept as the nearest float.
            bean.rmbFinalPrice = (float) json.optDouble("rmb_final_price", 0);
            bean.storePrice = (float) json.optDouble("store_price", 0);
            stores.add(bean);
        }
        return stores;
    }
}
