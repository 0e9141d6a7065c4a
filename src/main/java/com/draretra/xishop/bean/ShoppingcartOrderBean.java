package com.draretra.xishop.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The cart goods of one merchant, with their totals. JSON: {"merchant_name", "disable_message",
 * "is_checked", "total_cost_rmb", "delivery_price_rmb", "tax", "weight", "goods":
 * [ShoppingcartGoodsBean...]}.
 */
public class ShoppingcartOrderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String merchantName;
    public String disableMessage;
    public boolean isChecked;
    public String totalCostRmb;
    public String deliveryPriceRmb;
    public String tax;
    public String weight;

    /**
     * The row of this merchant's header in the cart list; its goods follow it.
     */
    public int groupId;

    public ArrayList<ShoppingcartGoodsBean> shoppingcartGoodsBeans = new ArrayList<ShoppingcartGoodsBean>();

    public static ShoppingcartOrderBean fromJson(JSONObject json) {
        ShoppingcartOrderBean bean = new ShoppingcartOrderBean();
        bean.merchantName = BaseResultBean.str(json, "merchant_name");
        bean.disableMessage = BaseResultBean.str(json, "disable_message");
        bean.isChecked = json.optBoolean("is_checked");
        // The totals stay as text, are "0" when missing, and are overwritten by
        // ShoppingCartResultBean.applyCheckResult.
        bean.totalCostRmb = json.optString("total_cost_rmb", "0");
        bean.deliveryPriceRmb = json.optString("delivery_price_rmb", "0");
        bean.tax = json.optString("tax", "0");
        bean.weight = json.optString("weight", "0");
        JSONArray goods = BaseResultBean.array(json, "goods");
        for (int i = 0; i < goods.length(); i++) {
            bean.shoppingcartGoodsBeans.add(ShoppingcartGoodsBean.fromJson(goods.optJSONObject(i)));
        }
        return bean;
    }

    public static ArrayList<ShoppingcartOrderBean> listFromJson(JSONArray array) {
        ArrayList<ShoppingcartOrderBean> orders = new ArrayList<ShoppingcartOrderBean>();
        for (int i = 0; i < array.length(); i++) {
            // Keeps the merchants in the array's order.
            orders.add(fromJson(array.optJSONObject(i)));
        }
        return orders;
    }

    /**
     * Positions are derived from groupId, so this must run again after groupId changes or goods
     * are added or removed. For example, groupId 5 with three goods gives rows 6, 7 and 8.
     */
    public void updateGoodsPositions() {
        for (int i = 0; i < shoppingcartGoodsBeans.size(); i++) {
            shoppingcartGoodsBeans.get(i).position = groupId + 1 + i;
        }
    }

    /**
     * The goods at this row of the cart list, or null when it is not one of this merchant's.
     */
    public ShoppingcartGoodsBean getGoods(int position) {
        // A linear search by stored position. Positions that are out of date give wrong or null
        // results.
        for (ShoppingcartGoodsBean goods : shoppingcartGoodsBeans) {
            if (goods.position == position) {
                return goods;
            }
        }
        return null;
    }

    public boolean isDisabled() {
        // Any non-empty disable message disables the merchant, whether it comes from the server or
        // from a price check.
        return !TextUtils.isEmpty(disableMessage);
    }

    /**
     * Not disabled and holding at least one goods that can be checked.
     */
    public boolean isCheckable() {
        // A disabled merchant is not checkable, even if some of its goods are.
        if (isDisabled()) {
            return false;
        }
        for (ShoppingcartGoodsBean goods : shoppingcartGoodsBeans) {
            if (goods.isCheckable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at the check flags, not at whether the goods are checkable.
     */
    public boolean hasCheckedGoods() {
        for (ShoppingcartGoodsBean goods : shoppingcartGoodsBeans) {
            if (goods.isChecked) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks or unchecks every goods that can be checked.
     */
    public void setAllChecked(boolean checked) {
        for (ShoppingcartGoodsBean goods : shoppingcartGoodsBeans) {
            // Goods that cannot be checked end up unchecked either way.
            goods.isChecked = checked && goods.isCheckable();
        }
    }
}
