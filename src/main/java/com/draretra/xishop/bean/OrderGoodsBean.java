/*
 * Reads one order line from its JSON object, field by field. OrderBean.fromJson calls it for each
 * element of an order's "goods" array.
 */
package com.draretra.xishop.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A goods of an order. JSON: {"name", "value" (its options), "img", "htag", "goods_id",
 * "product_id", "count", "real_price", "goods_price"}.
 */
public class OrderGoodsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String value;
    public String img;
    public String htag;
    public String goodsId;
    public String productId;
    public int count;
    public String realPrice;
    public String goodsPrice;

    public static OrderGoodsBean fromJson(JSONObject json) {
        OrderGoodsBean bean = new OrderGoodsBean();
        bean.name = BaseResultBean.str(json, "name");
        // value falls back to an empty string rather than null, so the options can be shown
        // without a null check.
        bean.value = json.optString("value", "");
        bean.img = BaseResultBean.str(json, "img");
        bean.htag = BaseResultBean.str(json, "htag");
        bean.goodsId = BaseResultBean.str(json, "goods_id");
        bean.productId = BaseResultBean.str(json, "product_id");
        bean.count = json.optInt("count");
        // Both prices stay strings and are "0" when absent. count reads as 0 when it is missing.
        bean.realPrice = json.optString("real_price", "0");
        bean.goodsPrice = json.optString("goods_price", "0");
        return bean;
    }
}
