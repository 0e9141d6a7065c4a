package com.draretra.xishop.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One SKU of a goods: its picture, whether it can be bought and whether it is a favourite. JSON:
 * {"key", "sku", "paiyunimg", "sell_price", "store_num", "valid_description" (e.g.
 * "SKU_OUT_OF_STOCK"), "is_valid", "is_store"}.
 */
public class GoodsParamsMapBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String key;
    public String sku;
    public String paiyunimg;
    public String sellPrice;
    public int storeNum;
    public String validDescription;
    public boolean isValid;
    public boolean isStore;

    public static GoodsParamsMapBean fromJson(JSONObject json) {
        GoodsParamsMapBean bean = new GoodsParamsMapBean();
        bean.key = BaseResultBean.str(json, "key");
        bean.sku = BaseResultBean.str(json, "sku");
        // The price is kept as the server's text, and is an empty string when missing.
        bean.sellPrice = json.optString("sell_price", "");
        // Missing stock reads as 0.
        bean.storeNum = json.optInt("store_num");
        bean.paiyunimg = BaseResultBean.str(json, "paiyunimg");
        bean.validDescription = BaseResultBean.str(json, "valid_description");
        // A missing "is_valid" counts as valid, while a missing "is_store" counts as not a
        // favourite.
        bean.isValid = json.optBoolean("is_valid", true);
        bean.isStore = json.optBoolean("is_store");
        return bean;
    }
}
