/*
 * Builds one order from its JSON object, reading each field by key, and gives it a name for
 * payment taken from its goods list. Status and pay fields are read through optInt, so a missing
 * key reads as 0. Amounts stay strings that default to "0". The one exception is promotionsRmb,
 * which is parsed to a float.
 */
package com.draretra.xishop.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order. JSON: {"order_no", "order_status" (3 cancelled, 5 received), "order_status_cn",
 * "pay_status" (0 unpaid, 1 paid), "pay_type", "merchant_name", "htag", "payment", "message",
 * "create_time", "order_amount_rmb", "delivery", "tax", "promotions_rmb", "risk_item",
 * "goods": [OrderGoodsBean...]}.
 */
public class OrderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String orderNo;
    public int orderStatus;
    public String orderStatusCN;
    public int payStatus;
    public int payType;
    public String merchantName;
    public String htag;
    public String payment;
    public String message;
    public String createTime;
    public String orderAmountRmb;
    public String delivery;
    public String tax;
    public float promotionsRmb;
    public String riskItem;
    public ArrayList<OrderGoodsBean> goodsBeans = new ArrayList<OrderGoodsBean>();

    public static OrderBean fromJson(JSONObject json) {
        OrderBean bean = new OrderBean();
        bean.orderNo = BaseResultBean.str(json, "order_no");
        bean.orderStatus = json.optInt("order_status");
        bean.orderStatusCN = BaseResultBean.str(json, "order_status_cn");
        bean.payStatus = json.optInt("pay_status");
        bean.payType = json.optInt("pay_type");
        bean.merchantName = BaseResultBean.str(json, "merchant_name");
        bean.htag = BaseResultBean.str(json, "htag");
        bean.payment = BaseResultBean.str(json, "payment");
        bean.message = BaseResultBean.str(json, "message");
        bean.createTime = BaseResultBean.str(json, "create_time");
        // optString with "0" keeps a missing amount showable as zero without parsing. A numeric
        // value is turned into its string form, e.g. 12.5 becomes "12.5".
        bean.orderAmountRmb = json.optString("order_amount_rmb", "0");
        bean.delivery = json.optString("delivery", "0");
        bean.tax = json.optString("tax", "0");
        // optDouble gives 0 when the key is missing or not numeric. Narrowing to float may round,
        // e.g. 0.1 is stored as the nearest float.
        bean.promotionsRmb = (float) json.optDouble("promotions_rmb", 0);
        bean.riskItem = BaseResultBean.str(json, "risk_item");
        JSONArray goods = BaseResultBean.array(json, "goods");
        // Goods keep the array's order, and getGoodsName relies on that order to pick the first
        // one.
        for (int i = 0; i < goods.length(); i++) {
            bean.goodsBeans.add(OrderGoodsBean.fromJson(goods.optJSONObject(i)));
        }
        return bean;
    }

    /**
     * The name that a payment shows: the first goods' name, with "等" when there are more.
     */
    public String getGoodsName() {
        if (goodsBeans.isEmpty()) {
            return "";
        }
        String name = goodsBeans.get(0).name;
        // For example, two goods whose first is named "Tea" give "Tea等", while a single goods
        // gives its name alone.
        return goodsBeans.size() > 1 ? name + "等" : name;
    }
}
