/*
 * Screen tests of ShoppingCartActivity against TestServer, started once per class, plus offline
 * checks of cart beans and adapters. Each screen test first calls cart() to reset the demo user's
 * cart on the server, opens a fresh activity and waits with until() for the server reply to reach
 * the views. buyUp() and serverCount() reach the server directly, to use up stock or to read back
 * a line's count. The h900dp qualifier gives a tall screen, because row() finds lines only among
 * the list's attached children.
 */
package com.draretra.xishop.shoppingcart;

import static com.draretra.xishop.base.TestServer.call;
import static com.draretra.xishop.user.order.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.TestServer;
import com.draretra.xishop.bean.AddressListResultBean;
import com.draretra.xishop.bean.CheckShoppingcartResultBean;
import com.draretra.xishop.bean.GoodsBean;
import com.draretra.xishop.bean.OrderResultBean;
import com.draretra.xishop.bean.ShoppingCartResultBean;
import com.draretra.xishop.bean.ShoppingcartGoodsBean;
import com.draretra.xishop.bean.ShoppingcartOrderBean;
import com.draretra.xishop.goods.GoodsDetailActivity;
import com.draretra.xishop.user.LoginActivity;
import com.draretra.xishop.user.order.CreateOrderActivity;

import java.util.ArrayList;

import kim.widget.FlingGallery;
import kim.widget.GalleryIndicator;
import kim.widget.MyCheckBox;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cart screen (tab 2 of MainActivityGroup) against the shop server stand-in, and the rules
 * the cart rests on: checked totals, quantity bounds against stock, sold-out rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class CartScreensTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /** Logs in as the demo user and leaves these lines ({sku: count}) in the cart. */
    public static void cart(String... skus) {
        // The cart is emptied of every line the server returns before joining, so only the given
        // SKUs remain, each with quantity 1; called with no arguments, it leaves the cart empty.
        TestServer.login(TestServer.USER, TestServer.PASSWORD);
        ShoppingCartResultBean cart = call(cb -> ApiRequests.getMyCart(cb));
        for (ShoppingcartOrderBean order : cart.orderBeans) {
            for (ShoppingcartGoodsBean goods : order.shoppingcartGoodsBeans) {
                call(cb -> ApiRequests.deleteCartGoods(goods.combineId, goods.isSimple, cb));
            }
        }
        for (String sku : skus) {
            // Each join must succeed, or the totals checked later would not match.
            assertTrue(call(cb -> ApiRequests.joinCart(sku, 1, false, cb)).isSuccess());
        }
    }

    private static ShoppingCartActivity open() {
        return Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** The row of this cart line as the list shows it. */
    public static CartItemScrollView row(ListView list, String combineId) {
        // Drains pending main-looper work first so the list has laid out its current rows; a line
        // that is not attached as a child fails with its combineId as the message.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof CartItemScrollView
                    && combineId.equals(((CartItemScrollView) child).getShoppingcartGoodsBean().combineId)) {
                return (CartItemScrollView) child;
            }
        }
        throw new AssertionError(combineId);
    }

    /** Buys up this SKU's stock from its page (not through the cart); returns the order, which cancelling gives back. */
    public static String buyUp(String sku, int stock) throws Exception {
        // The check body maps the SKU to the whole stock, e.g. buyUp("2023", 5) sends {"2023":5};
        // its order key, the first saved address and pay type 6 then place the order.
        CheckShoppingcartResultBean check = call(cb -> ApiRequests.checkCartItems("{\"" + sku + "\":" + stock + "}", cb));
        AddressListResultBean addresses = call(cb -> ApiRequests.getAddressList(null, null, cb));
        JSONObject order = new JSONObject().put("order_key", check.orderKey)
                .put("address_no", addresses.getAddresses().get(0).addressNo).put("pay_type", 6);
        OrderResultBean placed = call(cb -> ApiRequests.submitOrderJson(order, new JSONArray(), new JSONArray(), 0, cb));
        return placed.orderNo;
    }

    private static int serverCount(String sku) {
        ShoppingCartResultBean cart = call(cb -> ApiRequests.getMyCart(cb));
        for (ShoppingcartOrderBean order : cart.orderBeans) {
            for (ShoppingcartGoodsBean goods : order.shoppingcartGoodsBeans) {
                // Matches on goods.id, the SKU, not on combineId; a SKU that is absent counts as
                // 0, as after a delete.
                if (sku.equals(goods.id)) {
                    return goods.count;
                }
            }
        }
        return 0;
    }

    @Test
    public void cartPricesTheCheckedGoodsKeepsChecksOnReloadAndChecksOut() {
        cart("1031", "1011");
        ShoppingCartActivity cart = open();
        // Two lines in two orders give four entries, a header plus one line for each order, and
        // the total of 393.0 prices both lines.
        until(() -> cart.mOrderAdapter.getCount() == 4 && text(cart.mCostPrice).equals("￥393.0"));
        assertEquals("购物车(2)", text((TextView) cart.findViewById(R.id.title)));
        assertEquals("￥35.0", text(cart.mFreight));

        ((MyCheckBox) row(cart.mPinnedSectionListView, "1011").findViewById(R.id.order_goods_box)).performClick();
        until(() -> text(cart.mCostPrice).equals("￥109.0"));

        // A second screen loads the cart again and still shows 109.0, so the check survives the
        // reload; the shared cart counts one selected line.
        ShoppingCartActivity again = open();
        until(() -> text(again.mCostPrice).equals("￥109.0"));
        assertEquals(1, App.getShoppingCart().getSelectedCount());

        // The order box inside info_view checks every line again, restoring 393.0 before checkout.
        again.findViewById(R.id.info_view).findViewById(R.id.order_box).performClick();
        until(() -> text(again.mCostPrice).equals("￥393.0"));
        again.findViewById(R.id.submit_shoppingcart).performClick();
        until(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent order = shadowOf(again).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        // The checked cart reaches CreateOrderActivity as a serializable extra that still holds
        // both orders.
        CheckShoppingcartResultBean checked = (CheckShoppingcartResultBean) order.getSerializableExtra("goods");
        assertEquals(2, checked.orderBeans.size());
    }

    @Test
    public void aCheckedLineSoldOutSinceIsLeftOutOfTheTotals() throws Exception {
        cart("1031", "2023");
        // Buying all five of 2023 through a separate order, not through the cart, sells out the
        // cart line that was checked.
        String order = buyUp("2023", 5);
        try {
            ShoppingCartActivity cart = open();
            // Once 2023 has no stock left, only 1031 is priced and selected.
            until(() -> text(cart.mCostPrice).equals("￥109.0"));
            assertEquals(1, App.getShoppingCart().getSelectedCount());
        } finally {
            // Cancelling gives the stock back, so later tests can still add 2023.
            call(cb -> ApiRequests.cancelOrder(order, cb));
        }
    }

    @Test
    public void quantityStaysWithinStockAndDeleteEmptiesTheCart() {
        cart("2023");
        ShoppingCartActivity cart = open();
        until(() -> cart.mOrderAdapter.getCount() == 2);
        CartItemScrollView row = row(cart.mPinnedSectionListView, "2023");
        EditText number = (EditText) row.findViewById(R.id.number_edit);
        int stock = row.getShoppingcartGoodsBean().storeNum;
        // Typing three above stock is cut down to the stock count, and 0 is raised to 1, so the
        // field stays between 1 and storeNum.
        number.setText(String.valueOf(stock + 3));
        assertEquals(String.valueOf(stock), text(number));
        number.setText("0");
        assertEquals("1", text(number));
        // Reduce at 1 stays at 1; add raises the count to 2, shown as x2 on the row and sent to
        // the server, which until() polls.
        row.findViewById(R.id.reduce_number).performClick();
        assertEquals("1", text(number));
        row.findViewById(R.id.add_number).performClick();
        assertEquals("x2", text((TextView) row.findViewById(R.id.order_goods_count)));
        until(() -> serverCount("2023") == 2);

        // A long press on the detail area opens the row's edit view, which holds the delete
        // button.
        row.findViewById(R.id.to_detail).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row.getEditView().getVisibility());
        row.getEditView().findViewById(R.id.del_btn).performClick();
        // Deleting the only line leaves the adapter empty and shows the empty-cart view; the
        // server count falls to 0 as well.
        until(() -> cart.mOrderAdapter.getCount() == 0);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.result_nil_view).getVisibility());
        assertEquals(0, serverCount("2023"));
    }

    @Test
    public void emptyCartRecommendsGoodsAndLoggedOutCartAsksToLogIn() {
        cart();
        ShoppingCartActivity cart = open();
        until(() -> cart.findViewById(R.id.recommend_view).getVisibility() == View.VISIBLE);
        FlingGallery gallery = (FlingGallery) cart.findViewById(R.id.cart_recommend);
        // There are two recommendation pages, and the gallery indicator shows the same number.
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(2, ((GalleryIndicator) cart.findViewById(R.id.recommend_indicator)).getCount());
        gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, App.getMinScreenSide() * 0.9f, 10, 0));
        gallery.performItemClick(null, 1, 0);
        // The page counts below show three goods per page, so item 2 on page 1 is goods index
        // 1*3+2 = 5, the sixth; its spuId is the goods_id sent to detail.
        GoodsBean sixth = cart.mRecommendAdapter.getGoodsAt(1, 2);
        Intent detail = shadowOf(cart).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(sixth.spuId, detail.getStringExtra("goods_id"));

        // With no login result, a fresh screen shows the logged-out view, whose button opens
        // LoginActivity.
        App.loginResult = null;
        ShoppingCartActivity loggedOut = open();
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.unlogin_view).getVisibility());
        loggedOut.findViewById(R.id.login_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void soldOutRowsStayUncheckedAndRecommendPagesHoldEveryGoods() {
        ShoppingcartGoodsBean inStock = new ShoppingcartGoodsBean();
        inStock.storeNum = 3;
        inStock.is_self_sale = true;
        // soldOut leaves storeNum at its default of 0, which makes it the sold-out line.
        ShoppingcartGoodsBean soldOut = new ShoppingcartGoodsBean();
        soldOut.is_self_sale = true;
        ShoppingcartOrderBean order = new ShoppingcartOrderBean();
        order.shoppingcartGoodsBeans.add(inStock);
        order.shoppingcartGoodsBeans.add(soldOut);
        ShoppingCartResultBean cart = new ShoppingCartResultBean();
        cart.orderBeans.add(order);
        // Checking all skips the line with no stock, so only one line counts as selected.
        cart.setAllChecked(true);
        assertTrue(inStock.isChecked);
        assertFalse(soldOut.isChecked);
        assertEquals(1, cart.getSelectedCount());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingcartAdapter adapter = new ShoppingcartAdapter(host, cart.orderBeans, null, null, null);
        // Three entries: one header for the order plus one for each goods; entry 2 is the sold-out
        // line.
        assertEquals(3, adapter.getCount());
        View row = adapter.getView(2, null, null);
        assertEquals("已售罄", text((TextView) row.findViewById(R.id.tv_thirdparty_bg)));
        // Its check box and add button are disabled, so the line can be neither checked nor
        // raised.
        assertFalse(row.findViewById(R.id.order_goods_box).isEnabled());
        assertFalse(((CartItemScrollView) row).getEditView().getAddBtn().isEnabled());

        ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();
        // Pages hold three goods each, so the count is n/3 rounded up: 1 to 3 goods give 1 page, 4
        // to 6 give 2, and 7 give 3.
        int[] pages = new int[7];
        for (int i = 1; i <= 7; i++) {
            goods.add(new GoodsBean());
            pages[i - 1] = new RecommendAdapter(host, goods).getCount();
        }
        assertEquals("[1, 1, 1, 2, 2, 2, 3]", java.util.Arrays.toString(pages));
    }
}
