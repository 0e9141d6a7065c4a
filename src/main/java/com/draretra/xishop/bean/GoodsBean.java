/*
 * Maps a goods JSON object onto the list fields. parse is separate from fromJson so a subclass can
 * fill the shared fields first and then read its own keys, as GoodsFindBean does with last_time.
 */
package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A goods in a list. JSON: {"spu_id", "sku_id", "goods_id", "htag", "act_tag", "name",
 * "paiyunimg" (list picture), "img", "currency_symbol", "sell_price", "sell_price_rmb",
 * "merchant_name", "sale" (-1 hides the count), "discount"}.
 */
public class GoodsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String spuId;
    public String skuId;
    public String goodsId;
    public String htag;
    public String actTag;
    public String name;
    public String paiyunimg;
    public String img;
    public String currencySymbol;
    public String sellPrice;
    public String sellPriceRmb;
    public String merchantName;
    /**
     * -1 means the count is hidden. It is both the value before parsing and the default when the
     * key is absent.
     */
    public int sale = -1;
    public float discount;

    void parse(JSONObject json) {
        spuId = BaseResultBean.str(json, "spu_id");
        skuId = BaseResultBean.str(json, "sku_id");
        goodsId = BaseResultBean.str(json, "goods_id");
        htag = BaseResultBean.str(json, "htag");
        actTag = BaseResultBean.str(json, "act_tag");
        name = BaseResultBean.str(json, "name");
        paiyunimg = BaseResultBean.str(json, "paiyunimg");
        img = BaseResultBean.str(json, "img");
        // The currency defaults to ￥ and both prices to empty strings, so these three are never
        // null. The other text fields come through str and may be null.
        currencySymbol = json.optString("currency_symbol", "￥");
        sellPrice = json.optString("sell_price", "");
        sellPriceRmb = json.optString("sell_price_rmb", "");
        merchantName = BaseResultBean.str(json, "merchant_name");
        sale = json.optInt("sale", -1);
        // discount is 0 when the key is absent or not numeric.
        discount = (float) json.optDouble("discount", 0);
    }

    public static GoodsBean fromJson(JSONObject json) {
        GoodsBean bean = new GoodsBean();
        bean.parse(json);
        return bean;
    }

    public static ArrayList<GoodsBean> listFromJson(JSONArray array) {
        ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();
        // Keeps server order; an empty array gives an empty list.
        for (int i = 0; i < array.length(); i++) {
            goods.add(fromJson(array.optJSONObject(i)));
        }
        return goods;
    }
}
