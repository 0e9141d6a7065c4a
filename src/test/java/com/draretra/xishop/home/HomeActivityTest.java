/*
 * Robolectric tests of the home screen against servers started once for the class. loaded() opens
 * the screen and blocks until all five parts report STATUS_LOADED. The first test then checks each
 * part's size and which screen and extras each ad click starts. The second forces a reload through
 * pull-to-refresh and asks for a second page. The third feeds FloorAdapter a hand-built floor and
 * uses no server data.
 */
package com.draretra.xishop.home;

import static com.draretra.xishop.MainScreens.open;
import static com.draretra.xishop.MainScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draretra.xishop.MainScreens;
import com.draretra.xishop.R;
import com.draretra.xishop.bean.AdBean;
import com.draretra.xishop.bean.FloorBean;
import com.draretra.xishop.goods.AdCollectGoodsActivity;
import com.draretra.xishop.goods.GoodsDetailActivity;
import com.draretra.xishop.goods.GoodsListActivity;
import com.valvavia.cyvelix.HelpDesk;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The home tab of MainActivityGroup: every part from the server, and what its ads open. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        MainScreens.startServers();
    }

    private static HomeActivity loaded() throws Exception {
        HomeActivity home = open(HomeActivity.class);
        // Each part loads on its own, so counts read before all five statuses are loaded could see
        // a part that is still empty.
        HelpDesk.waitFor(() -> home.mGoodsLoadStatus == HomeActivity.STATUS_LOADED && home.mSliderLoadStatus == HomeActivity.STATUS_LOADED
                && home.mFloorLoadStatus == HomeActivity.STATUS_LOADED && home.mAdSalesLoadStatus == HomeActivity.STATUS_LOADED
                && home.mHomeGridLoadStatus == HomeActivity.STATUS_LOADED);
        return home;
    }

    @Test
    public void everyPartComesFromTheServerAndItsAdsOpenWhatTheyNameThe() throws Exception {
        HomeActivity home = loaded();
        // These counts come from the server's home data: four goods, three slides behind the
        // indicator, four grid cells, two sale rows and two floors.
        assertEquals(4, home.mGoodsAdapter.getCount());
        assertEquals(3, home.mGalleryIndicator.getCount());
        assertEquals(4, home.mGridView.getAdapter().getCount());
        ViewGroup sales = (ViewGroup) home.findViewById(R.id.privilege_content_view);
        assertEquals(2, sales.getChildCount());
        assertTrue(((TextView) sales.getChildAt(0).findViewById(R.id.ad_sale_time)).getText().toString().startsWith("距结束 1天 23:"));
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.floor_content_view)).getChildCount());

        // the fifth slide of the endless slider is the second ad: 美妆专场, category 2
        home.mSliderGallery.performItemClick(null, 4, 0);
        Intent list = started(home, GoodsListActivity.class);
        assertEquals(2, list.getIntExtra("cid", -1));
        assertEquals("美妆专场", list.getStringExtra("title"));
        // getView with no recycled view builds a fresh cell, and the test clicks it: cell 2 opens
        // collected goods with recommend code "1", and cell 3 opens the sales screen.
        home.mGridView.getAdapter().getView(2, null, home.mGridView).performClick();
        assertEquals("1", started(home, AdCollectGoodsActivity.class).getStringExtra("recommend_code"));
        home.mGridView.getAdapter().getView(3, null, home.mGridView).performClick();
        started(home, AdSalesActivity.class);
        // The first sale row opens goods detail for goods 201, not a goods list.
        sales.getChildAt(0).performClick();
        assertEquals("201", started(home, GoodsDetailActivity.class).getStringExtra("goods_id"));
        ((ViewGroup) home.findViewById(R.id.floor_content_view)).getChildAt(0).findViewById(R.id.item_floor_right2).performClick();
        assertEquals(11, started(home, GoodsListActivity.class).getIntExtra("cid", -1));
        // The floor click is also reported as an event, which the test reads back from the log
        // lines Robolectric captured under the MobclickAgent tag.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("event ad_floor 31")));
        home.findViewById(R.id.go_privilege).performClick();
        started(home, AdSalesActivity.class);
    }

    @Test
    public void pullingDownLoadsAgainAndTheNextPageAppends() throws Exception {
        HomeActivity home = loaded();
        // Marking the floor failed before refreshing makes the wait below prove that the refresh
        // fetched floors again, not only goods.
        home.mFloorLoadStatus = HomeActivity.STATUS_FAILED;
        home.mPullToRefreshListView.setRefreshing();
        home.onRefresh();
        // The goods status drops to 0 at once, before any reply, so the following wait sees a real
        // reload rather than the earlier state.
        assertEquals(0, home.mGoodsLoadStatus);
        HelpDesk.waitFor(() -> home.mGoodsLoadStatus == HomeActivity.STATUS_LOADED && home.mFloorLoadStatus == HomeActivity.STATUS_LOADED);
        assertFalse(home.mPullToRefreshListView.isRefreshing());
        home.onLoadMore();
        // page reaching 2 shows the second page came back; afterwards the count is still the first
        // page's four and the footer is hidden.
        HelpDesk.waitFor(() -> home.mIndexGoodsResultBean.page == 2);
        assertEquals(4, home.mGoodsAdapter.getCount());
        assertFalse(home.mPullToRefreshListView.footerView.isShown());
    }

    @Test
    public void aFloorShowsAtMostSixTiles() {
        HomeActivity home = open(HomeActivity.class);
        // Seven entries, one more than the six tiles: the third bottom view is shown and the sixth
        // tile carries the sixth bean as its tag.
        FloorBean floor = new FloorBean();
        floor.title = "七格";
        floor.color = Color.RED;
        floor.floorDatas = new ArrayList<AdBean>();
        for (int i = 0; i < 7; i++) {
            floor.floorDatas.add(new AdBean());
        }
        ArrayList<FloorBean> floors = new ArrayList<FloorBean>();
        floors.add(floor);
        View row = new FloorAdapter(home, floors).getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.viewButtom3).getVisibility());
        assertEquals(floor.floorDatas.get(5), row.findViewById(R.id.item_floor_buttom6).getTag());
    }
}
