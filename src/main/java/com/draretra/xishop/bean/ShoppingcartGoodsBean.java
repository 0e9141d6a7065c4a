package com.draretra.xishop.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A goods line of the cart. JSON: {"id", "goods_id", "combine_id", "is_simple", "name", "params",
 * "currency_char", "sell_price", "sell_price_rmb", "count", "store_num", "paiyunimg", "is_del",
 * "is_self_sale", "type" (1 = part of a set), "disable_message", "is_checked"}.
 */
public class ShoppingcartGoodsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String goodsId;
    public String combineId;
    public String name;
    public String params;
    public String currencyChar;
    public String sellPrice;
    /**
     * Only the RMB price is a number. The shown price stays as text next to its currency char.
     */
    public float sellPriceRmb;
    public String paiyunimg;
    public String disableMessage;
    public boolean isSimple;
    public boolean isDel;
    public boolean is_self_sale;
    public boolean isChecked;
    public boolean isShowEdit;
    public boolean hasChanged;
    public int storeNum;
    public int count;
    public int type;

    /**
     * The row of this goods in the cart list, set by ShoppingcartOrderBean.updateGoodsPositions.
     */
    int position = -1;

    public static ShoppingcartGoodsBean fromJson(JSONObject json) {
        ShoppingcartGoodsBean bean = new ShoppingcartGoodsBean();
        bean.id = BaseResultBean.str(json, "id");
        bean.goodsId = BaseResultBean.str(json, "goods_id");
        bean.combineId = BaseResultBean.str(json, "combine_id");
        bean.isSimple = json.optBoolean("is_simple");
        bean.name = BaseResultBean.str(json, "name");
        bean.params = json.optString("params", "");
        // Defaults to "￥" when missing.
        bean.currencyChar = json.optString("currency_char", "￥");
        bean.sellPrice = json.optString("sell_price", "");
        bean.sellPriceRmb = (float) json.optDouble("sell_price_rmb", 0);
        bean.count = json.optInt("count");
        bean.storeNum = json.optInt("store_num");
        bean.paiyunimg = BaseResultBean.str(json, "paiyunimg");
        bean.isDel = json.optBoolean("is_del");
        // A missing "is_self_sale" counts as sold here, which keeps the line checkable.
        bean.is_self_sale = json.optBoolean("is_self_sale", true);
        bean.type = json.optInt("type");
        bean.disableMessage = BaseResultBean.str(json, "disable_message");
        // The server's checked state is taken as sent. uncheckUnavailable is what clears it on
        // goods that cannot be bought.
        bean.isChecked = json.optBoolean("is_checked");
        return bean;
    }

    /**
     * In stock, not deleted and sold here: only such goods can be checked.
     */
    boolean isCheckable() {
        // Any nonzero stock counts as in stock.
        return storeNum != 0 && !isDel && is_self_sale;
    }
}
