package com.draretra.xishop.bean;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's whole cart, by merchant. JSON data: {"orders": [ShoppingcartOrderBean...]}.
 */
public class ShoppingCartResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<ShoppingcartOrderBean> orderBeans = new ArrayList<ShoppingcartOrderBean>();

    public static ShoppingCartResultBean fromJson(JSONObject json) {
        ShoppingCartResultBean bean = new ShoppingCartResultBean();
        bean.parseJson(json);
        bean.orderBeans = ShoppingcartOrderBean.listFromJson(array(data(json), "orders"));
        return bean;
    }

    /**
     * The number of goods lines in the cart.
     */
    public int getCount() {
        // Counts lines, not quantities. Two lines with a count of 3 each give 2.
        int count = 0;
        for (ShoppingcartOrderBean order : orderBeans) {
            count += order.shoppingcartGoodsBeans.size();
        }
        return count;
    }

    /**
     * Counts checked lines only, and a line's count field does not add to the total.
     */
    public int getSelectedCount() {
        int count = 0;
        for (ShoppingcartOrderBean order : orderBeans) {
            for (ShoppingcartGoodsBean goods : order.shoppingcartGoodsBeans) {
                if (goods.isChecked) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The checked goods lines, {combine_id: count}: what the price check and the order take.
     */
    public JSONObject getCheckInParams() {
        return countsOf(true);
    }

    /**
     * The unchecked goods lines, {combine_id: count}.
     */
    public JSONObject getCheckOutParams() {
        return countsOf(false);
    }

    /**
     * A line without a combine id is left out because it cannot be a key. If put fails, the error
     * is printed and the line is skipped.
     */
    private JSONObject countsOf(boolean checked) {
        JSONObject counts = new JSONObject();
        for (ShoppingcartOrderBean order : orderBeans) {
            for (ShoppingcartGoodsBean goods : order.shoppingcartGoodsBeans) {
                if (goods.isChecked == checked && goods.combineId != null) {
                    try {
                        // A repeated combine id keeps the count of the last such line.
                        counts.put(goods.combineId, goods.count);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return counts;
    }

    /**
     * Unchecks the goods that can no longer be bought (sold out, removed, third-party), so that a
     * price check leaves them out.
     */
    public void uncheckUnavailable() {
        for (ShoppingcartOrderBean order : orderBeans) {
            for (ShoppingcartGoodsBean goods : order.shoppingcartGoodsBeans) {
                // Can only clear a check and never checks a line that was unchecked.
                goods.isChecked = goods.isChecked && goods.isCheckable();
            }
        }
    }

    public void setAllChecked(boolean checked) {
        for (ShoppingcartOrderBean order : orderBeans) {
            // A merchant that is disabled or has nothing checkable stays unchecked, even when
            // checking all, and so do its goods.
            order.isChecked = checked && order.isCheckable();
            order.setAllChecked(order.isChecked);
        }
    }

    /**
     * Takes the merchants' totals and the goods' stock and messages from a price check.
     */
    public void applyCheckResult(CheckShoppingcartResultBean check) {
        // Without a check result the cart is left as it is.
        if (check == null || check.orderBeans == null) {
            return;
        }
        for (ShoppingcartOrderBean order : orderBeans) {
            for (ShoppingcartOrderBean checked : check.orderBeans) {
                // Merchants are matched by name. A cart merchant without a name is never updated,
                // and one missing from the check keeps its old totals.
                if (order.merchantName != null && order.merchantName.equals(checked.merchantName)) {
                    order.totalCostRmb = checked.totalCostRmb;
                    order.deliveryPriceRmb = checked.deliveryPriceRmb;
                    order.tax = checked.tax;
                    order.weight = checked.weight;
                    order.disableMessage = checked.disableMessage;
                    applyGoods(order, checked);
                }
            }
        }
    }

    private static void applyGoods(ShoppingcartOrderBean order, ShoppingcartOrderBean checked) {
        for (ShoppingcartGoodsBean goods : order.shoppingcartGoodsBeans) {
            for (ShoppingcartGoodsBean checkedGoods : checked.shoppingcartGoodsBeans) {
                // Lines are matched by combine id. A line missing from the check keeps its old
                // stock and message.
                if (goods.combineId != null && goods.combineId.equals(checkedGoods.combineId)) {
                    goods.storeNum = checkedGoods.storeNum;
                    goods.disableMessage = checkedGoods.disableMessage;
                }
            }
        }
    }

    /**
     * Keeps the cart, with its checked state, in the cache.
     */
    public void update(Context context) {
        // Saves the object as it is now, so the check flags set since loading are kept too.
        saveCache(context);
    }
}
