package com.draretra.xishop.bean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The price check of the checked cart goods, which checkout goes on with. JSON data:
 * {"cost_price", "freight_price", "tax_price", "total_weight", "is_checked_pass", "order_key",
 * "orders": [ShoppingcartOrderBean...], "coupons": [CouponBean...]}; "msg" tells why a check did
 * not pass.
 */
public class CheckShoppingcartResultBean extends BaseResultBean {

    private static final long serialVersionUID = 1L;

    public float costPrice;
    public float freightPrice;
    public float taxPrice;
    public float totalWeight;
    public boolean isCheckedPass;
    public String orderKey;
    public ArrayList<ShoppingcartOrderBean> orderBeans = new ArrayList<ShoppingcartOrderBean>();
    public ArrayList<CouponBean> couponBeans = new ArrayList<CouponBean>();

    public static CheckShoppingcartResultBean fromJson(JSONObject json) {
        CheckShoppingcartResultBean bean = new CheckShoppingcartResultBean();
        bean.parseJson(json);
        JSONObject data = data(json);
        // Missing amounts become 0. A float keeps only about seven significant digits, so a large
        // price can lose its cents.
        bean.costPrice = (float) data.optDouble("cost_price", 0);
        bean.freightPrice = (float) data.optDouble("freight_price", 0);
        bean.taxPrice = (float) data.optDouble("tax_price", 0);
        bean.totalWeight = (float) data.optDouble("total_weight", 0);
        bean.isCheckedPass = data.optBoolean("is_checked_pass");
        // Empty string, not null, when order_key is missing.
        bean.orderKey = data.optString("order_key", "");
        bean.orderBeans = ShoppingcartOrderBean.listFromJson(array(data, "orders"));
        bean.couponBeans = CouponBean.listFromJson(array(data, "coupons"));
        return bean;
    }

    public Object getOrderKey() {
        return orderKey;
    }

    /**
     * Keeps only the checked goods, and the merchants that have some: what the order is made of.
     */
    public void prepareForOrder() {
        // Changes orderBeans in place, so unchecked goods cannot be recovered from this bean
        // afterwards. Iterator.remove is used because removing inside a for-each loop throws
        // ConcurrentModificationException.
        Iterator<ShoppingcartOrderBean> orders = orderBeans.iterator();
        while (orders.hasNext()) {
            ShoppingcartOrderBean order = orders.next();
            Iterator<ShoppingcartGoodsBean> goods = order.shoppingcartGoodsBeans.iterator();
            while (goods.hasNext()) {
                if (!goods.next().isChecked) {
                    goods.remove();
                }
            }
            // This test must come after the inner loop, so a merchant is dropped only once its
            // unchecked goods are gone.
            if (order.shoppingcartGoodsBeans.isEmpty()) {
                orders.remove();
            }
        }
    }

    /**
     * The name that a payment shows: the first goods' name, with "等" when there are more.
     */
    public String getGoodsName() {
        // Counts goods of every merchant, so call it after prepareForOrder to count only checked
        // goods. The name is the first non-null one. For example, three goods with the first named
        // "A" give "A等", one goods gives "A", and none gives "".
        String name = null;
        int count = 0;
        for (ShoppingcartOrderBean order : orderBeans) {
            for (ShoppingcartGoodsBean goods : order.shoppingcartGoodsBeans) {
                if (name == null) {
                    name = goods.name;
                }
                count++;
            }
        }
        return name == null ? "" : (count > 1 ? name + "等" : name);
    }
}
