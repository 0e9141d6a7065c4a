/*
 * Opens each goods screen directly with Robolectric, using the extras its callers pass, against
 * the server that TestServer starts. Each screen is driven through clicks, editor actions, key
 * events and calls to the browser's JavaScript bridge. Server-side effects are read back with
 * ApiRequests calls through TestServer.call. Started screens are taken with Screens.next or from
 * the shadow's started-activity queue. The detail test unstores its favourite and deletes its cart
 * line before it ends, and the browser test clears the login and then logs in again.
 */
package com.draretra.xishop.goods;

import static com.draretra.xishop.base.TestServer.call;
import static com.draretra.xishop.user.order.Screens.next;
import static com.draretra.xishop.user.order.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.TestServer;
import com.draretra.xishop.bean.CategoryResult;
import com.draretra.xishop.bean.CategoryResultBean;
import com.draretra.xishop.bean.CheckShoppingcartResultBean;
import com.draretra.xishop.bean.GoodsBean;
import com.draretra.xishop.bean.ShoppingCartResultBean;
import com.draretra.xishop.bean.ShoppingcartGoodsBean;
import com.draretra.xishop.bean.ShoppingcartOrderBean;
import com.draretra.xishop.bean.SkuListResultBean;
import com.draretra.xishop.user.LoginActivity;
import com.draretra.xishop.utils.ClipboardUtil;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The goods screens as their callers open them, against the shop server stand-in: the goods list
 * with its filter, search, the goods detail, the ad-collect list and the in-app browser's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    private static Intent intent(Class<?> screen) {
        // Builds the intent on the Robolectric application context.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The names of the goods that a goods list shows. */
    private static List<String> names(Activity screen) {
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter. Unwrapping it
        // leaves only the goods, without header or footer rows.
        ListAdapter adapter = ((PullToRefreshListView) screen.findViewById(R.id.goods_list)).getAdapterView().getAdapter();
        adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((GoodsBean) adapter.getItem(i)).name);
        }
        return names;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The value of an option of the goods detail, by its name. */
    private static View value(GoodsParamsView params, String name) {
        // Child 1 of a params view holds the option values as TextViews. A name that none of them
        // shows fails the test with that name.
        ViewGroup values = (ViewGroup) params.getChildAt(1);
        for (int i = 0; i < values.getChildCount(); i++) {
            if (((TextView) values.getChildAt(i)).getText().toString().equals(name)) {
                return values.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    /** Calls the JavaScript bridge as a page does: off the main thread. */
    private static void bridge(Runnable call) throws InterruptedException {
        // Runs the call on its own thread and joins it, then idles the main looper so that
        // anything the bridge posted to the main thread has run before the test checks.
        Thread page = new Thread(call);
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The session id that the browser's bridge gives a page at this address. */
    private static String sid(String url) throws InterruptedException {
        // Opens a fresh browser at the given address each time, so the sid answer depends only on
        // that address.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent(BrowserActivity.class)
                .putExtra("APP_URL", url)).setup().get();
        String[] sid = new String[1];
        bridge(() -> sid[0] = browser.getSid());
        return sid[0];
    }

    @Test
    public void goodsListShowsACategoryFiltersAndOpensTheDetail() {
        CategoryResultBean categories = call(cb -> ApiRequests.getAllCategories(cb));
        // the category page puts its "推荐" into the list that it hands on
        CategoryResult recommend = call(cb -> ApiRequests.getCategoryRecommend(cb));
        // The adapter is built only for its addCategory effect on categories.categoryBeans, which
        // the goods list then receives in the category extra.
        new com.draretra.xishop.category.CategoryListAdapter(RuntimeEnvironment.getApplication(), categories.categoryBeans)
                .addCategory(recommend.getRecommendCategory());
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, intent(GoodsListActivity.class)
                .putExtra("cid", 11).putExtra("title", "奶粉").putExtra("category", categories)).setup().get();
        // Category 11 gives two goods in the asserted order, and with so few the load-more footer
        // is gone.
        until(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("贝乐婴儿配方奶粉 3段", "贝乐婴儿配方奶粉 1段"), names(list));
        assertEquals("奶粉", text(list, R.id.title));
        ListView listView = ((PullToRefreshListView) list.findViewById(R.id.goods_list)).getAdapterView();
        assertEquals(View.GONE, ((PullToRefreshListView) list.findViewById(R.id.goods_list)).footerView.getVisibility());

        // The right button opens the filter list with the parent category selected. Picking
        // position 0 reloads the list with eight goods.
        list.findViewById(R.id.right).performClick();
        ListView filter = (ListView) list.findViewById(R.id.category_list);
        assertEquals(View.VISIBLE, filter.getVisibility());
        assertEquals("母婴", ((CategoryListAdapter) filter.getAdapter()).getSelectedCategory().name);
        filter.performItemClick(null, 0, 0);
        until(() -> names(list).size() == 8);

        // Idling lets the list lay out its children, so child 0 exists before its to_detail view
        // is clicked. The started intent must carry that row's goods and sku ids.
        shadowOf(Looper.getMainLooper()).idle();
        listView.getChildAt(0).findViewById(R.id.to_detail).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        GoodsBean first = (GoodsBean) listView.getAdapter().getItem(0);
        assertEquals(first.goodsId, detail.getStringExtra("goods_id"));
        assertEquals(first.skuId, detail.getStringExtra("sku_id"));
    }

    @Test
    public void searchTakesTypedHotAndLinkedKeywordsAndClearDoesNotSearch() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = (EditText) search.findViewById(R.id.search_edit);
        // Typing shows the recommendation list. The search action then opens the goods list for
        // the keyword and records it first in the search history.
        edit.setText("坚果");
        assertEquals(View.VISIBLE, search.findViewById(R.id.recommend_list).getVisibility());
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GoodsListActivity list = next(search, GoodsListActivity.class);
        until(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("果园每日坚果", "果园夏威夷果 500g"), names(list));
        assertEquals("坚果", SearchHistoryManager.getInstance().getKeywordDatas().get(0).name);
        // Enter on the history's clear footer, chosen with the keys, searches nothing
        ListView history = (ListView) search.findViewById(R.id.history_list);
        history.requestFocus();
        // Each key goes in as a down event and an up event, like a real press, and afterwards no
        // activity may have started.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER}) {
            history.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            history.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertNull(shadowOf(search).getNextStartedActivity());

        // The clear button must empty the field without starting a search.
        edit.setText("面膜");
        search.findViewById(R.id.clear_keyword_btn).performClick();
        assertEquals("", edit.getText().toString());
        assertNull(shadowOf(search).getNextStartedActivity());

        GridView hot = (GridView) search.findViewById(R.id.hot_grid);
        // The hot-keyword grid is awaited until six keywords arrive, and cell 4 starts a search
        // for 口红.
        until(() -> hot.getAdapter().getCount() == 6);
        hot.getAdapter().getView(4, null, hot).performClick();
        assertEquals("口红", shadowOf(search).getNextStartedActivity().getStringExtra("keyword"));

        // A goods page link typed as the keyword opens goods detail for id 202 instead of a goods
        // list. That start comes later, hence the wait.
        edit.setText("https://www.xishop.example/goods/202.html");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals("202", next(search, GoodsDetailActivity.class).getIntent().getStringExtra("goods_id"));
    }

    @Test
    public void detailChoosesOptionsShowsPhotosStoresAndAddsToTheCart() {
        // Logging in first lets the favourite and cart calls act for the test user.
        TestServer.login(TestServer.USER, TestServer.PASSWORD);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent(GoodsDetailActivity.class)
                .putExtra("goods_id", "202").putExtra("sku_id", "2022")).setup().get();
        until(() -> detail.mGoodsDetailResultBean != null);
        // Sku 2022 starts with options 3.5g and 豆沙, a price of 159.00 and three colours.
        assertEquals("3.5g、豆沙", text(detail, R.id.selected_info));
        assertEquals("￥159.00", text(detail, R.id.detail_price));
        assertEquals(3, ((GridView) detail.findViewById(R.id.color_grid)).getAdapter().getCount());

        // Choosing 珊瑚 in the second option switches to sku 2023 at 149.00 with one image. Clicking
        // colour 0 then changes that image to one ending in e53935.png.
        value(detail.mParamsViews[1], "珊瑚").performClick();
        assertEquals("2023", detail.mCurSku);
        assertEquals("3.5g、珊瑚", text(detail, R.id.detail_params_infos));
        assertEquals("￥149.00", text(detail, R.id.detail_price));
        assertEquals(1, detail.mImgList.size());
        GridView colors = (GridView) detail.findViewById(R.id.color_grid);
        colors.getAdapter().getView(0, null, colors).performClick();
        assertTrue(detail.mImgList.get(0).endsWith("e53935.png"));
        // Tapping image 0 opens the photo screen at 1 of 1.
        detail.mImageGallery.performItemClick(null, 0, 0);
        PhotoDetailActivity photos = next(detail, PhotoDetailActivity.class);
        assertEquals("1/1", text(photos, R.id.photo_index));

        // Storing and unstoring are each checked on the button text and then on the server's
        // favourite list for goods 202: sku 2023 after storing, and none after unstoring.
        detail.findViewById(R.id.store_btn).performClick();
        until(() -> text(detail, R.id.store_btn).equals("已收藏"));
        SkuListResultBean stored = call(cb -> ApiRequests.getIsFavoriteList(new String[]{"202"}, cb));
        assertEquals(Arrays.asList("2023"), Arrays.asList(stored.skus));
        detail.findViewById(R.id.store_btn).performClick();
        until(() -> text(detail, R.id.store_btn).equals("收藏"));
        stored = call(cb -> ApiRequests.getIsFavoriteList(new String[]{"202"}, cb));
        assertEquals(0, stored.skus.length);

        // After the success toast, the cart is read from the server to find the 2023 line and to
        // compare its count with the badge. The line is then deleted.
        detail.findViewById(R.id.add_cart).performClick();
        until(() -> "商品已成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        ShoppingCartResultBean cart = call(cb -> ApiRequests.getMyCart(cb));
        ShoppingcartGoodsBean line = null;
        for (ShoppingcartOrderBean order : cart.orderBeans) {
            for (ShoppingcartGoodsBean goods : order.shoppingcartGoodsBeans) {
                if ("2023".equals(goods.id)) {
                    line = goods;
                }
            }
        }
        assertTrue(line != null);
        assertEquals(String.valueOf(cart.getCount()), text(detail, R.id.detail_cart_num));
        call(cb -> ApiRequests.deleteCartGoods("2023", false, cb));
    }

    @Test
    public void soldOutOrUnchosenOptionsCannotBeBought() {
        // Goods 303 is opened with no sku_id extra.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent(GoodsDetailActivity.class)
                .putExtra("goods_id", "303")).setup().get();
        until(() -> detail.mGoodsDetailResultBean != null);
        // Choosing 无糖 gives a sold-out combination, so the sellout text shows and add-to-cart is
        // disabled.
        value(detail.mParamsViews[1], "无糖").performClick();
        assertEquals(detail.getString(R.string.sellout), text(detail, R.id.detail_params_infos));
        assertFalse(detail.findViewById(R.id.add_cart).isEnabled());

        // Clicking 无糖 again unchooses it. With an option unchosen, the prompt text shows and
        // add-to-cart is enabled again.
        value(detail.mParamsViews[1], "无糖").performClick();
        assertEquals("100条", text(detail, R.id.selected_info));
        assertEquals("亲，您还有未选择的规格哦", text(detail, R.id.detail_params_infos));
        assertTrue(detail.findViewById(R.id.add_cart).isEnabled());
    }

    @Test
    public void adCollectListLoadsAndRefreshes() {
        // Recommend code 2 must give three goods, and the title extra must show as the screen
        // title.
        AdCollectGoodsActivity ads = Robolectric.buildActivity(AdCollectGoodsActivity.class, intent(AdCollectGoodsActivity.class)
                .putExtra("recommend_code", "2").putExtra("title", "美妆专场")).setup().get();
        until(() -> names(ads).size() == 3);
        assertEquals("美妆专场", text(ads, R.id.title));
        // setRefreshing and onRefresh are called together, as a pull triggers them. The wait ends
        // when the refreshing state clears, and then the three names must come in the asserted
        // order.
        ads.mPullToRefreshListView.setRefreshing();
        ads.onRefresh();
        until(() -> !ads.mPullToRefreshListView.isRefreshing());
        assertEquals(Arrays.asList("润颜补水面膜", "润颜丝绒口红", "袋鼠岛速溶咖啡"), names(ads));
    }

    @Test
    public void browserBridgeOpensSearchesSharesAndConfirmsOrders() throws InterruptedException {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent(BrowserActivity.class)
                .putExtra("APP_URL", "https://www.xishop.example/app")).setup().get();
        // searchView must start the goods list with the keyword, and itemView must start the goods
        // detail with the sku id.
        bridge(() -> browser.searchView("口红"));
        assertEquals("口红", next(browser, GoodsListActivity.class).getIntent().getStringExtra("keyword"));
        bridge(() -> browser.itemView("101", "1012", "h5_1"));
        assertEquals("1012", next(browser, GoodsDetailActivity.class).getIntent().getStringExtra("sku_id"));

        // The first share passes an empty imgUrl and a tag, and the second leaves both out. Each
        // must show the share popup, whose copy button puts that share's link on the clipboard.
        bridge(() -> browser.shareView("{\"title\":\"奶粉节\",\"desc\":\"低至7折\",\"imgUrl\":\"\","
                + "\"link\":\"https://www.xishop.example/milk\",\"tag\":\"t\"}"));
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.share_copy).performClick();
        assertEquals("https://www.xishop.example/milk", ClipboardUtil.getText(browser));

        bridge(() -> browser.shareView("{\"title\":\"奶粉节\",\"desc\":\"低至7折\",\"link\":\"https://www.xishop.example/milk2\"}"));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_copy).performClick();
        assertEquals("https://www.xishop.example/milk2", ClipboardUtil.getText(browser));

        // With no login, orderConfirmView starts LoginActivity. After logging in, the same JSON
        // for sku 1011 with count 2 starts the order screen, with the checked cart under
        // ORDER_DETAIL.
        App.loginResult = null;
        bridge(() -> browser.orderConfirmView("{\"1011\":2}"));
        assertEquals(LoginActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        TestServer.login(TestServer.USER, TestServer.PASSWORD);
        bridge(() -> browser.orderConfirmView("{\"1011\":2}"));
        until(() -> shadowOf(browser).peekNextStartedActivity() != null);
        CheckShoppingcartResultBean order = (CheckShoppingcartResultBean) shadowOf(browser).getNextStartedActivity()
                .getSerializableExtra(ApiRequests.ORDER_DETAIL);
        assertEquals("贝乐婴儿配方奶粉 3段", order.getGoodsName());
        assertEquals(2, order.orderBeans.get(0).shoppingcartGoodsBeans.get(0).count);

        // the session goes to the shop's own pages, not to any page that a push or a link opens
        assertEquals(App.loginResult.sid, sid("http://m.store.example/about/about"));
        // The bridge gives the current sid to the about page and to a page under
        // ApiConfig.baseUrl, and an empty string to the outside host.
        assertEquals(App.loginResult.sid, sid(ApiConfig.baseUrl + "coupon"));
        assertEquals("", sid("https://other.example/page"));
    }
}
