/*
 * Drives the checkout, payment and order screens under Robolectric against a shop server that is
 * started once for the class, with every test logged in as the same mobile number. The helpers
 * build what a screen needs through ApiRequests: checkout checks the wanted SKUs in the cart and
 * prices them, placeOrder submits that checkout as an order, and serverOrder reads an order back
 * so that assertions see the server's state rather than only the screen's. Each test builds an
 * activity from an Intent, waits with until for answers delivered through the main looper, and
 * takes each screen it starts with next. Payment answers are unpaid unless a test turns one paid,
 * and the @After reset restores unpaid for the next test.
 */
package com.draretra.xishop.user.order;

import static com.draretra.xishop.base.TestServer.call;
import static com.draretra.xishop.user.order.Screens.next;
import static com.draretra.xishop.user.order.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.TestServer;
import com.draretra.xishop.bean.AddressListResultBean;
import com.draretra.xishop.bean.CheckShoppingcartResultBean;
import com.draretra.xishop.bean.OrderBean;
import com.draretra.xishop.bean.OrderListResultBean;
import com.draretra.xishop.bean.OrderProgressBean;
import com.draretra.xishop.bean.OrderResultBean;
import com.draretra.xishop.bean.ShoppingCartResultBean;
import com.draretra.xishop.bean.ShoppingcartGoodsBean;
import com.draretra.xishop.bean.ShoppingcartOrderBean;
import com.draretra.xishop.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import shopserver.ShopServer;

/**
 * Checkout, payment and orders through their screens, against the shop server stand-in, with the
 * payment stand-ins answering unpaid unless a test sets one paid.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    /**
     * Screens.login returns at once when the login succeeds, so only the first test of a run
     * registers the number and adds its address.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * All tests share this one user, so the list tests find their own orders by position, newest
     * first, rather than by counting orders.
     */
    @Before
    public void login() {
        Screens.login("13955550001");
    }

    /**
     * Both paid settings are set through static calls and not on a test's own objects, so nothing
     * else turns them off between tests; a test that sets one paid would otherwise leave it paid
     * for every later test.
     */
    @After
    public void unpaid() {
        com.alipay.e.b.setPaidForTest(false);
        WXAPIFactory.setPaidForTest(false);
    }

    /** The cart with only these SKUs checked, priced and made ready as the cart screen does. */
    private static CheckShoppingcartResultBean checkout(String... skus) {
        // Each SKU is added once. The cart may still hold lines from earlier calls, which is why
        // every line's isChecked is rewritten below rather than only the new lines being set.
        for (String sku : skus)
            call(cb -> ApiRequests.joinCart(sku, 1, false, cb));
        ShoppingCartResultBean cart = call(cb -> ApiRequests.getMyCart(cb));
        // Checks exactly the requested SKUs and unchecks all others, so older cart lines of the
        // shared user stay out of this checkout; the flags are set before getCheckInParams and
        // getCheckOutParams are called for the check request.
        for (ShoppingcartOrderBean order : cart.orderBeans)
            for (ShoppingcartGoodsBean goods : order.shoppingcartGoodsBeans)
                goods.isChecked = Arrays.asList(skus).contains(goods.id);
        CheckShoppingcartResultBean check = call(cb -> ApiRequests.checkCart(cart.getCheckInParams(),
                cart.getCheckOutParams(), cb));
        // prepareForOrder runs on the server's check answer, and the returned bean is what the
        // tests pass to CreateOrderActivity as its "goods" extra.
        check.prepareForOrder();
        return check;
    }

    /** An unpaid order of these SKUs, placed through the server. */
    private static OrderBean placeOrder(String... skus) throws Exception {
        // Uses the user's first address, which Screens.login adds on registration, and pay_type 6;
        // empty arrays and 0 fill the remaining submit arguments.
        CheckShoppingcartResultBean check = checkout(skus);
        AddressListResultBean addresses = call(cb -> ApiRequests.getAddressList(null, null, cb));
        JSONObject order = new JSONObject().put("order_key", check.orderKey)
                .put("address_no", addresses.getAddresses().get(0).addressNo).put("pay_type", 6);
        OrderResultBean result = call(cb -> ApiRequests.submitOrderJson(order, new JSONArray(), new JSONArray(), 0, cb));
        // Returns the server's own copy of the new order, so callers get its orderNo, goodsBeans
        // and statuses as the server holds them.
        return serverOrder(result.orderNo);
    }

    private static OrderBean serverOrder(String orderNo) {
        // Lists orders filtered by this number and takes the first row; an empty answer makes
        // get(0) throw IndexOutOfBoundsException.
        OrderListResultBean list = call(cb -> ApiRequests.getOrderList(0, orderNo, cb));
        return list.orders.get(0);
    }

    /**
     * Searches the view tree depth first for the first TextView whose whole text equals text,
     * returning null when none matches. The instanceof test sits in the loop condition, so a view
     * that is not a ViewGroup ends the loop without any cast.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void checkoutWithACouponCodeAndAnUnpaidPaymentLeavesTheOrderUnpaid() {
        // The extra carries a checkout of SKU 3011 alone, built by the helper above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateOrderActivity.class);
        intent.putExtra("goods", checkout("3011"));
        CreateOrderActivity checkout = Robolectric.buildActivity(CreateOrderActivity.class, intent).setup().get();
        // The checkout loads the address itself after setup, so the name line is only filled once
        // mAddressBean arrives.
        until(() -> checkout.mAddressBean != null);
        assertEquals("李雷  13955550001", ((TextView) checkout.findViewById(R.id.order_accept_name)).getText());

        // coupons: a code the server refuses adds nothing; a good one is added, chosen and returned
        View footer = checkout.mOrderGoodsListAdapter.getGroupView(1, false, null, null);
        footer.findViewById(R.id.sel_coupon).performClick();
        CouponSeletorActivity coupons = next(checkout, CouponSeletorActivity.class);
        // The count before any code is tried lets the test show that the refused code adds no
        // coupon and the accepted one adds exactly one.
        int offered = coupons.mCouponAdapter.getCount();
        ((EditText) coupons.findViewById(R.id.coupon_num)).setText("NOPE");
        // Clearing toasts first makes the wait below see the toast for this code and not one left
        // from earlier steps.
        ShadowToast.reset();
        coupons.findViewById(R.id.use_btn).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("优惠码无效", ShadowToast.getTextOfLatestToast());
        assertEquals(offered, coupons.mCouponAdapter.getCount());
        ((EditText) coupons.findViewById(R.id.coupon_num)).setText("xishop5");
        coupons.findViewById(R.id.use_btn).performClick();
        // Once the accepted code has been added, row 0 is chosen and confirmed; the "1张" assertion
        // below shows one coupon reached the checkout.
        until(() -> coupons.mCouponAdapter.getCount() == offered + 1);
        ListView couponList = (ListView) coupons.findViewById(R.id.coupon_list);
        couponList.performItemClick(null, 0, 0);
        coupons.findViewById(R.id.btnOk).performClick();
        // Robolectric does not pass results between activities, so the selector's result intent is
        // handed to the checkout by hand, paired with the intent the checkout started for a
        // result.
        Intent chosen = shadowOf(coupons).getResultIntent();
        shadowOf(checkout).receiveResult(shadowOf(checkout).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, chosen);
        assertEquals("1张", checkout.mOrderGoodsListAdapter.couponNum);

        // submit without a pay type: the pay types are offered, LianLian is chosen and answers unpaid
        checkout.findViewById(R.id.order_submit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The payment answer comes asynchronously, so the test waits until a screen has been
        // started before taking it.
        until(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        PayResultActivity failed = next(checkout, PayResultActivity.class);
        assertEquals("支付失败", ((TextView) failed.findViewById(R.id.pay_status)).getText());
        // The order exists only after the submit, so its number is read from the checkout's result
        // bean; the server copy then shows payStatus 0 after the unpaid answer.
        String orderNo = checkout.mOrderResultBean.orderNo;
        assertTrue(((TextView) failed.findViewById(R.id.pay_info)).getText().toString().contains("交易状态码:9999"));
        OrderBean order = serverOrder(orderNo);
        assertEquals(0, order.payStatus);
        assertEquals("123.00", order.orderAmountRmb);  // 118 + 10 freight - 5

        // a second submit of the same order pays that order again
        checkout.findViewById(R.id.order_submit).performClick();
        until(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        // A new order from the second click would carry another orderNo and fail this comparison.
        assertEquals(orderNo, shadowOf(checkout).getNextStartedActivity().getStringExtra("orderNo"));

        // the failure offers web payment
        failed.findViewById(R.id.pay_web).performClick();
        // WebPayActivity is built from the intent the failure screen started, and tapping back1
        // must finish it.
        WebPayActivity web = next(failed, WebPayActivity.class);
        web.findViewById(R.id.back1).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void couponsOpenedWithoutAnOrderShowNone() {
        // Built without any extras, the selector has no order to load coupons for and must show
        // its empty view.
        CouponSeletorActivity coupons = Robolectric.buildActivity(CouponSeletorActivity.class).setup().get();
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.coupon_empty).getVisibility());
    }

    @Test
    public void aWechatAnswerAfterAFailedPaymentIsNotTakenForIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateOrderActivity.class);
        intent.putExtra("goods", checkout("3021"));
        CreateOrderActivity checkout = Robolectric.buildActivity(CreateOrderActivity.class, intent).setup().get();
        until(() -> checkout.mAddressBean != null);
        checkout.findViewById(R.id.order_submit).performClick();
        // Item 1 is the choice that leads to WXPayEntryActivity, whose setup delivers the unpaid
        // answer.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        until(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        next(checkout, WXPayEntryActivity.class);  // answers unpaid
        until(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        // The default of true makes a missing "status" extra fail as well as a true one.
        assertFalse(shadowOf(checkout).getNextStartedActivity().getBooleanExtra("status", true));

        // the paid answer of a WeChat payment made later on another screen
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WXPayEntryActivity.ACTION_PAY_RESULT)
                .setPackage(checkout.getPackageName()).putExtra("code", 0));
        // Idling delivers the broadcast. No newly started screen shows that the checkout did not
        // take this later paid answer as the result of its own failed payment.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(checkout).getNextStartedActivity());
    }

    @Test
    public void listPaysAnUnpaidOrderAgainByAlipay() throws Exception {
        OrderBean order = placeOrder("3021");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        // order_type 1 selects the unpaid list; the adapter is set only once the server's answer
        // arrives.
        intent.putExtra("order_type", 1);
        intent.putExtra("order_type_name", "待付款订单");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.order_list);
        until(() -> listView.getAdapter() != null);
        OrderListAdapter adapter = (OrderListAdapter) listView.getAdapter();
        assertEquals(order.orderNo, adapter.getOrder(0).orderNo);  // newest first

        // Paid is set before the tap, so the Alipay answer that follows is a paid one.
        com.alipay.e.b.setPaidForTest(true);
        // The row is built through getView with no convertView. Its pay button opens a dialog
        // whose Alipay entry is found by its text with find, not by an item index.
        View row = adapter.getView(0, null, listView);
        row.findViewById(R.id.order_to_pay).performClick();
        Dialog selector = ShadowDialog.getLatestDialog();
        find(selector.getWindow().getDecorView(), "支付宝支付").performClick();
        until(() -> shadowOf(list).peekNextStartedActivity() != null);
        PayResultActivity paid = next(list, PayResultActivity.class);
        assertEquals("支付成功", ((TextView) paid.findViewById(R.id.pay_status)).getText());
        // The server's payStatus is polled until it turns 1 rather than asserted once.
        until(() -> serverOrder(order.orderNo).payStatus == 1);
    }

    @Test
    public void listCancelsConfirmsReceiptShowsLogisticsAndBuysAgain() throws Exception {
        OrderBean toCancel = placeOrder("3021");
        // toReceive holds two SKUs so that both goods title views of its row can be checked; it is
        // then paid through the API and shipped by the server, so its row offers logistics and
        // receipt.
        OrderBean toReceive = placeOrder("2011", "3021");
        call(cb -> ApiRequests.payOrder(toReceive.orderNo, 8900, "", 6, cb));
        ShopServer.shipPaidOrders();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        // order_type 0 lists every order, so the two orders placed here are rows 0 and 1, newest
        // first.
        intent.putExtra("order_type", 0);
        intent.putExtra("order_type_name", "全部订单");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.order_list);
        until(() -> listView.getAdapter() != null);
        OrderListAdapter adapter = (OrderListAdapter) listView.getAdapter();

        View received = adapter.getView(0, null, listView);  // toReceive, the newest
        assertEquals(toReceive.goodsBeans.get(0).name, ((TextView) received.findViewById(R.id.goods_title)).getText());
        assertEquals(toReceive.goodsBeans.get(1).name, ((TextView) received.findViewById(R.id.goods_title1)).getText());
        assertEquals(View.VISIBLE, received.findViewById(R.id.look_wl).getVisibility());
        // Confirming receipt updates the adapter's copy, awaited as status 5, and the server's
        // copy, checked right after.
        received.findViewById(R.id.order_complated).performClick();
        until(() -> adapter.getOrder(0).orderStatus == 5);
        assertEquals(5, serverOrder(toReceive.orderNo).orderStatus);

        // Row 1 is toCancel, placed before toReceive. Cancelling asks first, and the positive
        // button sends the cancel.
        View cancelled = adapter.getView(1, null, listView);
        cancelled.findViewById(R.id.order_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> adapter.getOrder(1).orderStatus == 3);
        assertEquals(3, serverOrder(toCancel.orderNo).orderStatus);

        // The row view built before the receipt is reused for its logistics button; the first
        // progress entry must then carry the completion text.
        received.findViewById(R.id.look_wl).performClick();
        OrderProgressActivity progress = next(list, OrderProgressActivity.class);
        ListView steps = (ListView) progress.findViewById(R.id.progress_list);
        until(() -> steps.getAdapter() != null);
        assertEquals("已签收，订单完成", ((OrderProgressBean) steps.getAdapter()
                .getItem(0)).content);

        // A fresh view of row 0 is built. Rebuy opens the cart screen, checked by class name, and
        // adds the order's goods to the server cart.
        adapter.getView(0, null, listView).findViewById(R.id.order_rebuy).performClick();
        until(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals("com.draretra.xishop.shoppingcart.ShoppingCartActivity",
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The server cart is scanned for SKU 2011, one of toReceive's goods; |= keeps the flag
        // true once any line matches.
        ShoppingCartResultBean cart = call(cb -> ApiRequests.getMyCart(cb));
        boolean inCart = false;
        for (ShoppingcartOrderBean o : cart.orderBeans)
            for (ShoppingcartGoodsBean g : o.shoppingcartGoodsBeans)
                inCart |= g.id.equals("2011");
        assertTrue(inCart);
    }

    @Test
    public void detailShowsProgressAndPaysByWechat() throws Exception {
        OrderBean order = placeOrder("3021");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        // The screen loads the order's progress itself, so the test waits for
        // mOrderProgressResultBean before reading the header.
        intent.putExtra("order", order);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        until(() -> detail.mOrderProgressResultBean != null);
        assertEquals("待付款", ((TextView) detail.mHeaderView.findViewById(R.id.order_detail_status)).getText());
        ListView progressList = (ListView) detail.mHeaderView.findViewById(R.id.order_detail_progress_list);
        // A newly placed order has one progress step, and tapping it opens the progress screen
        // with that one entry.
        progressList.performItemClick(null, 0, 0);
        OrderProgressActivity progress = next(detail, OrderProgressActivity.class);
        assertEquals(1, ((ListView) progress.findViewById(R.id.progress_list)).getAdapter().getCount());

        // Paid is set before the tap; item 1 is the same WeChat choice as in the checkout test.
        WXAPIFactory.setPaidForTest(true);
        detail.findViewById(R.id.order_to_pay).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        next(detail, WXPayEntryActivity.class);  // WeChat answers through it
        until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        PayResultActivity paid = next(detail, PayResultActivity.class);
        assertEquals("支付成功", ((TextView) paid.findViewById(R.id.pay_status)).getText());
        // After a paid result, the detail screen finishes itself as well as showing success.
        assertTrue(detail.isFinishing());
        until(() -> serverOrder(order.orderNo).payStatus == 1);
    }

    @Test
    public void detailCancelsAnOrderAndOffersNoMorePayment() throws Exception {
        OrderBean order = placeOrder("3021");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("order", order);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        until(() -> detail.mOrderProgressResultBean != null);
        detail.findViewById(R.id.order_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cancel updates the screen's own mOrderBean in place; once status 3 arrives, the pay
        // button must be hidden.
        until(() -> detail.mOrderBean.orderStatus == 3);
        assertEquals(3, serverOrder(order.orderNo).orderStatus);
        assertEquals(View.GONE, detail.findViewById(R.id.order_to_pay).getVisibility());
    }
}
