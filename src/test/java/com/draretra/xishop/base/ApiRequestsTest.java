package com.draretra.xishop.base;

import static com.draretra.xishop.base.TestServer.PASSWORD;
import static com.draretra.xishop.base.TestServer.USER;
import static com.draretra.xishop.base.TestServer.call;
import static com.draretra.xishop.base.TestServer.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draretra.xishop.bean.AddressBean;
import com.draretra.xishop.bean.AddressListResultBean;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.CategoryResult;
import com.draretra.xishop.bean.CategoryResultBean;
import com.draretra.xishop.bean.CheckShoppingcartResultBean;
import com.draretra.xishop.bean.CouponBean;
import com.draretra.xishop.bean.CouponCheckBean;
import com.draretra.xishop.bean.CouponResultBean;
import com.draretra.xishop.bean.GoodsBean;
import com.draretra.xishop.bean.GoodsListResultBean;
import com.draretra.xishop.bean.LoginResultBean;
import com.draretra.xishop.bean.OrderListResultBean;
import com.draretra.xishop.bean.OrderResultBean;
import com.draretra.xishop.bean.ShoppingCartResultBean;
import com.draretra.xishop.bean.ShoppingcartGoodsBean;
import com.draretra.xishop.bean.ShoppingcartOrderBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/**
 * The server calls as the screens make them, against the shop server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void loginChecksThePasswordAndKeepsTheSession() {
        assertFalse(login(USER, "654321").isSuccess());
        assertNull(App.loginResult);
        LoginResultBean result = login(USER, PASSWORD);
        assertTrue(result.isSuccess());
        assertFalse(result.sid.isEmpty());
        assertEquals(USER, ConfigPreferences.getInstance().getUser());
    }

    @Test
    public void registerTakesOnlyTheCodeSentToTheMobile() {
        String mobile = "13912345678";
        assertTrue(call(cb -> ApiRequests.getValidCode(mobile, cb)).isSuccess());
        String code = ShopServer.sentCode(mobile);
        assertFalse(call(cb -> ApiRequests.submitCart(mobile, "pass88", null, null, code + "1", cb)).isSuccess());
        LoginResultBean result = call(cb -> ApiRequests.submitCart(mobile, "pass88", null, null, code, cb));
        assertTrue(result.msg, result.isSuccess());
        assertTrue(login(mobile, "pass88").isSuccess());
    }

    @Test
    public void expiredSessionLogsInAgainAndAnswers() {
        String sid = login(USER, PASSWORD).sid;
        ShopServer.expireSession(sid);
        BaseResultBean cart = call(cb -> ApiRequests.getNotifications(cb));
        assertTrue(cart.msg, cart.isSuccess());
        assertNotEquals(sid, App.loginResult.sid);
    }

    private static ShoppingcartGoodsBean line(ShoppingCartResultBean cart, String sku) {
        for (ShoppingcartOrderBean order : cart.orderBeans)
            for (ShoppingcartGoodsBean goods : order.shoppingcartGoodsBeans)
                if (goods.id.equals(sku))
                    return goods;
        return null;
    }

    /** The cart with only this SKU checked, priced as the cart screen prices it. */
    private static CheckShoppingcartResultBean check(String sku) {
        ShoppingCartResultBean cart = call(cb -> ApiRequests.getNotifications(cb));
        for (ShoppingcartOrderBean order : cart.orderBeans)
            for (ShoppingcartGoodsBean goods : order.shoppingcartGoodsBeans)
                goods.isChecked = goods.id.equals(sku);
        return call(cb -> ApiRequests.searchGoods(cart.getCheckInParams(), cart.getCheckOutParams(), cb));
    }

    @Test
    public void cartAddPriceAndDelete() {
        login(USER, PASSWORD);
        ShoppingCartResultBean cart = call(cb -> ApiRequests.getMyCart("1031", 2, false, cb));
        assertEquals(2, line(cart, "1031").count);
        cart = call(cb -> ApiRequests.getNotifications(cb));
        ShoppingcartGoodsBean goods = line(cart, "1031");
        assertEquals(2, goods.count);
        // 2 x 99 stays under the shop's free-freight 199, so 10 freight is added.
        CheckShoppingcartResultBean check = check("1031");
        assertTrue(check.isCheckedPass);
        assertEquals(10f, check.freightPrice, 0.001);
        assertEquals(208f, check.costPrice, 0.001);
        cart = call(cb -> ApiRequests.searchKeyword(goods.combineId, goods.isSimple, cb));
        assertNull(line(cart, "1031"));
        assertFalse(call(cb -> ApiRequests.getMyCart("1021", 1, false, cb)).isSuccess());  // sold out
    }

    @Test
    public void orderWithACouponCodeOnlyOnceAndCancelled() throws Exception {
        login(USER, PASSWORD);
        call(cb -> ApiRequests.getMyCart("2011", 3, false, cb));
        CheckShoppingcartResultBean check = check("2011");
        CouponCheckBean coupon = call(cb -> ApiRequests.reportLocation("xishop5", check.freightPrice,
                check.costPrice, check.orderKey, cb));
        assertEquals("XISHOP5", coupon.couponBean.code);
        AddressListResultBean addresses = call(cb -> ApiRequests.getAddressDetail(USER, null, cb));
        JSONObject order = new JSONObject().put("order_key", check.orderKey)
                .put("address_no", addresses.getAddresses().get(0).addressNo).put("pay_type", 6);
        JSONArray coupons = new JSONArray().put(coupon.couponBean.code);
        OrderResultBean result = call(cb -> ApiRequests.submitOrderJson(order, coupons, new JSONArray(), 0, cb));
        assertEquals("262.00", result.amount);  // 3 x 89, free freight, 5 off
        assertEquals(400, call(cb -> ApiRequests.submitOrderJson(order, coupons, new JSONArray(), 0, cb)).code);
        OrderListResultBean unpaid = call(cb -> ApiRequests.getOrderList(1, result.orderNo, cb));
        assertEquals(1, unpaid.orders.size());
        assertTrue(call(cb -> ApiRequests.getGoodsInfo(result.orderNo, cb)).isSuccess());
        assertEquals(3, ((OrderListResultBean) call(cb -> ApiRequests.getOrderList(0, result.orderNo, cb)))
                .orders.get(0).orderStatus);
        assertFalse(call(cb -> ApiRequests.getLastViewed(result.orderNo, cb)).isSuccess());  // not received
    }

    @Test
    public void addressAddedThenMadeDefault() {
        login(USER, PASSWORD);
        assertTrue(call(cb -> ApiRequests.addAddress(null, "李四", "13700000000", "文三路9号", 2, 21, 211,
                "310000", false, cb)).isSuccess());
        AddressListResultBean list = call(cb -> ApiRequests.getAddressDetail(USER, null, cb));
        AddressBean added = list.getAddresses().get(list.getAddresses().size() - 1);
        assertEquals("浙江 杭州 西湖区", added.getAddressInfo());
        assertFalse(added.isDefault);
        call(cb -> ApiRequests.addAddress(added.addressNo, "李四", "13700000000", "文三路9号", 2, 21, 211,
                "310000", true, cb));
        list = call(cb -> ApiRequests.getAddressDetail(USER, null, cb));
        assertEquals(added.addressNo, list.getAddresses().get(0).addressNo);
        assertTrue(list.getAddresses().get(0).isDefault);
        assertFalse(list.getAddresses().get(1).isDefault);
    }

    @Test
    public void couponListsByStatus() {
        login(USER, PASSWORD);
        CouponResultBean unused = call(cb -> ApiRequests.getUnusedCoupons(1, cb));
        CouponResultBean expired = call(cb -> ApiRequests.getExpiredCoupons(1, cb));
        assertFalse(unused.couponBeans.isEmpty());
        assertEquals(1, expired.couponBeans.size());
        for (CouponBean c : unused.couponBeans)
            assertNotEquals(expired.couponBeans.get(0).code, c.code);
    }

    @Test
    public void searchByKeyword() {
        GoodsListResultBean found = call(cb -> ApiRequests.addFavorite(1, "奶粉", -1, null, cb));
        assertEquals(2, found.goodsBeans.size());
        for (GoodsBean g : found.goodsBeans)
            assertTrue(g.name, g.name.contains("奶粉"));
    }

    @Test
    public void categoriesAndTheirRecommendation() {
        CategoryResultBean all = call(cb -> ApiRequests.getAdList(cb));
        assertEquals("母婴", all.categoryBeans.get(0).name);
        assertEquals("奶粉", all.categoryBeans.get(0).getChildName(11));
        CategoryResult recommend = call(cb -> ApiRequests.getHomeData(cb));
        assertEquals(-1, recommend.getRecommendCategory().id);
        assertFalse(recommend.getAds(1).isEmpty());
    }
}
