/*
 * Drives the cart tab of XiShopActivity against the server that TestServer starts. The first test
 * empties the user's cart through ApiRequests and adds two items. It checks that the total and the
 * selected count follow when one line is unchecked, and that checkout hands a checked order to
 * CreateOrderActivity. The second test builds a cart with the CartScreensTest helpers and buys out
 * one item before the tab opens and another while it shows. After a line is deleted, only the line
 * still on sale may count in the total, and the buy-out orders are cancelled at the end.
 */
package com.draretra.xishop.fragments;

import static com.draretra.xishop.base.TestServer.call;
import static com.draretra.xishop.user.order.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.draretra.xishop.R;
import com.draretra.xishop.XiShopActivity;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.TestServer;
import com.draretra.xishop.bean.CheckShoppingcartResultBean;
import com.draretra.xishop.bean.ShoppingCartResultBean;
import com.draretra.xishop.bean.ShoppingcartGoodsBean;
import com.draretra.xishop.bean.ShoppingcartOrderBean;
import com.draretra.xishop.shoppingcart.CartItemScrollView;
import com.draretra.xishop.shoppingcart.CartScreensTest;
import com.draretra.xishop.user.order.CreateOrderActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cart tab of the main screen: the checked goods stay checked through the price check, an
 * unchecked or sold-out line is left out of the totals and of the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class CartListFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void cartTabKeepsChecksThroughThePriceCheckAndChecksOut() {
        TestServer.login(TestServer.USER, TestServer.PASSWORD);
        ShoppingCartResultBean old = call(cb -> ApiRequests.getMyCart(cb));
        // Deletes every line of every order group, so the cart holds only the two items added
        // next.
        for (ShoppingcartOrderBean order : old.orderBeans) {
            for (ShoppingcartGoodsBean goods : order.shoppingcartGoodsBeans) {
                call(cb -> ApiRequests.deleteCartGoods(goods.combineId, goods.isSimple, cb));
            }
        }
        call(cb -> ApiRequests.joinCart("1031", 1, false, cb));
        call(cb -> ApiRequests.joinCart("1011", 1, false, cb));

        XiShopActivity main = Robolectric.buildActivity(XiShopActivity.class).setup().get();
        CartListFragment tab = cartTab(main);
        // The adapter count and the total are awaited together, so nothing is clicked before the
        // price check has answered.
        until(() -> tab.cartAdapter != null && tab.cartAdapter.getCount() == 4
                && tab.priceView.getText().toString().equals("￥393.0"));
        assertEquals(2, App.getShoppingCart().getSelectedCount());

        CartScreensTest.row(tab.cartListView, "1011").findViewById(R.id.order_goods_box).performClick();
        until(() -> tab.priceView.getText().toString().equals("￥109.0"));
        assertEquals(1, App.getShoppingCart().getSelectedCount());

        // The submit button sits inside info_view of the tab's root view. Because the order screen
        // starts after a server answer, the next started activity is awaited.
        tab.rootView.findViewById(R.id.info_view).findViewById(R.id.submit_shoppingcart).performClick();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        CheckShoppingcartResultBean checked = (CheckShoppingcartResultBean) order.getSerializableExtra("goods");
        assertEquals("袋鼠岛超薄纸尿裤 M码", checked.getGoodsName());
        assertTrue(checked.isCheckedPass);
    }

    @Test
    public void linesSoldOutBeforeOrWhileTheCartShowsAreLeftOutOfTheTotals() throws Exception {
        CartScreensTest.cart("1031", "2011", "2023", "1012");
        // buyUp returns an order id for the buy-out of 2023. The array keeps a slot for the second
        // order, so finally can cancel whichever orders were actually made.
        String[] orders = {CartScreensTest.buyUp("2023", 5), null};
        try {
            CartListFragment tab = cartTab(Robolectric.buildActivity(XiShopActivity.class).setup().get());
            until(() -> tab.cartAdapter != null && tab.priceView.getText().toString().equals("￥697.0"));
            // Buying out 1012 after the total has shown makes that sell-out happen while the tab
            // is on screen.
            orders[1] = CartScreensTest.buyUp("1012", 10);
            CartItemScrollView row = CartScreensTest.row(tab.cartListView, "2011");
            // A long click opens the row's edit view, and idling the main looper lets it show
            // before its delete button is pressed.
            row.findViewById(R.id.to_detail).performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            row.getEditView().findViewById(R.id.del_btn).performClick();
            // After 2011 is deleted the adapter holds five items, and the total is the price of
            // 1031 alone, the same 109.0 left in the first test.
            until(() -> tab.cartAdapter.getCount() == 5 && tab.priceView.getText().toString().equals("￥109.0"));
        } finally {
            for (String order : orders) {
                if (order != null) {
                    call(cb -> ApiRequests.cancelOrder(order, cb));
                }
            }
        }
    }

    private static CartListFragment cartTab(XiShopActivity main) {
        // Clicks the cart tab and idles the main looper so the fragment is added. Returns the last
        // CartListFragment found, or null if none is attached.
        main.findViewById(R.id.tab_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CartListFragment cart = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CartListFragment) {
                cart = (CartListFragment) fragment;
            }
        }
        return cart;
    }
}
