/*
 * Checks the home and category fragments inside XiShopActivity. The home test waits for the goods,
 * slider and floor parts to load and opens a slide, the sales page and search. It then forces the
 * floor into its error state and refreshes to see every part load again, and finally loads a
 * second page. The category test picks a category, opens a subcategory's goods list and checks its
 * analytics event. It then uses the page's back button to return home without finishing the
 * activity.
 */
package com.draretra.xishop.fragments;

import static com.draretra.xishop.MainScreens.open;
import static com.draretra.xishop.MainScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draretra.xishop.MainScreens;
import com.draretra.xishop.R;
import com.draretra.xishop.XiShopActivity;
import com.draretra.xishop.base.App;
import com.draretra.xishop.goods.GoodsDetailActivity;
import com.draretra.xishop.goods.GoodsListActivity;
import com.draretra.xishop.goods.SearchActivity;
import com.draretra.xishop.home.AdSalesActivity;
import com.valvavia.cyvelix.HelpDesk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The home and category pages of XiShopActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {

    @BeforeClass
    public static void startServers() throws Exception {
        MainScreens.startServers();
    }

    @SuppressWarnings("unchecked")
    private static <T> T page(XiShopActivity main, Class<T> type) {
        // The isInstance filter makes the cast match the asked type; get() throws when no such
        // fragment is attached.
        return (T) main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    @Test
    public void theHomePageOpensItsSlidesSalesAndSearchAndLoadsAgainOnPull() throws Exception {
        MainScreens.laterLaunch();
        XiShopActivity main = open(XiShopActivity.class);
        HomeFragment home = page(main, HomeFragment.class);
        HelpDesk.waitFor(() -> home.goodsState == HomeFragment.STATE_LOADED && home.sliderState == HomeFragment.STATE_LOADED
                && home.floorState == HomeFragment.STATE_LOADED);
        // Slider position 3 must open goods 101 and set the htag to index_slider_1.
        home.slider.performItemClick(null, 3, 0);
        assertEquals("101", started(main, GoodsDetailActivity.class).getStringExtra("goods_id"));
        assertEquals("index_slider_1", App.getHtag());
        main.findViewById(R.id.go_privilege).performClick();
        started(main, AdSalesActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_search);
        started(main, SearchActivity.class);

        // Setting floorState to STATE_ERROR before the refresh lets the wait tell a fresh floor
        // load apart from the first one.
        home.floorState = HomeFragment.STATE_ERROR;
        home.refreshList.setRefreshing();
        home.onRefresh();
        HelpDesk.waitFor(() -> home.goodsState == HomeFragment.STATE_LOADED && home.floorState == HomeFragment.STATE_LOADED
                && !home.refreshList.isRefreshing());
        // Loading more must reach page 2 with four goods in all, and the footer must not be shown
        // afterwards.
        home.onLoadMore();
        HelpDesk.waitFor(() -> home.lastGoodsResult.page == 2);
        assertEquals(4, home.goodsAdapter.getCount());
        assertFalse(home.refreshList.footerView.isShown());
    }

    @Test
    public void theCategoryPageShowsSubcategoriesAndOpensTheirGoods() throws Exception {
        MainScreens.laterLaunch();
        App.categoryResult = null;
        XiShopActivity main = open(XiShopActivity.class);
        main.findViewById(R.id.tab_category).performClick();
        View root = page(main, CategoryFragment.class).getView();
        ListView categories = (ListView) root.findViewById(R.id.category_list);
        ListView levels = (ListView) root.findViewById(R.id.category_level_list);
        HelpDesk.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4
                && levels.getHeaderViewsCount() == 1);
        // In category position 1, row 1 has its right cell named 纸尿裤, which opens the goods list
        // for cid 12.
        categories.performItemClick(null, 1, 0);
        View row = levels.getAdapter().getView(1, null, levels);
        assertEquals("纸尿裤", ((TextView) row.findViewById(R.id.category_right_name)).getText().toString());
        row.findViewById(R.id.right_click).performClick();
        Intent list = started(main, GoodsListActivity.class);
        assertEquals(12, list.getIntExtra("cid", -1));
        assertEquals("纸尿裤", list.getStringExtra("title"));
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("event category_level2 纸尿裤")));
        // The category page's own back button returns the pager to home and leaves the activity
        // running.
        root.findViewById(R.id.back).performClick();
        assertEquals(0, ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertFalse(main.isFinishing());
    }
}
