/*
 * Opens the discover tab of XiShopActivity and checks four things. Its list loads eight goods,
 * newest first. A row opens goods detail with the goods and sku ids. Showing the tab again finds
 * nothing newer. A failed load recovers through the reload button once the API address is
 * restored.
 */
package com.draretra.xishop.find;

import static com.draretra.xishop.MainScreens.open;
import static com.draretra.xishop.MainScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.draretra.xishop.MainScreens;
import com.draretra.xishop.R;
import com.draretra.xishop.XiShopActivity;
import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.GoodsBean;
import com.draretra.xishop.goods.GoodsDetailActivity;
import com.valvavia.cyvelix.HelpDesk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The discover page: the newest goods, newer ones on return, and a reload after a failure. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @BeforeClass
    public static void startServers() throws Exception {
        MainScreens.startServers();
    }

    private static FindFragment find(XiShopActivity main) {
        // Clicks the find tab first so the fragment is attached, then takes the first FindFragment
        // from the fragment manager; get() throws if none is attached.
        main.findViewById(R.id.tab_find).performClick();
        return (FindFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FindFragment).findFirst().get();
    }

    @Test
    public void theNewestGoodsShowAndOpenAndComingBackLooksForNewerOnes() throws Exception {
        MainScreens.laterLaunch();
        XiShopActivity main = open(XiShopActivity.class);
        FindFragment find = find(main);
        // Both the count and the loading flag are awaited, so the list contents are read only
        // after loading has ended.
        HelpDesk.waitFor(() -> find.adapter.getCount() == 8 && !find.loading);
        // newest first: 润颜补水面膜 was listed today
        assertEquals("润颜补水面膜", find.resultBean.goodsBeans.get(0).name);
        assertTrue(find.resultBean.goodsBeans.get(0).lastTime >= find.resultBean.goodsBeans.get(7).lastTime);
        find.adapter.getView(0, null, find.listView).performClick();
        Intent detail = started(main, GoodsDetailActivity.class);
        assertEquals("201", detail.getStringExtra("goods_id"));
        assertEquals("2011", detail.getStringExtra("sku_id"));
        assertEquals("润颜补水面膜", ((GoodsBean) detail.getSerializableExtra("goods")).name);

        // Leaving for home and coming back to find asks again for newer goods. With none, the
        // toast shows and the count stays at eight.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_find).performClick();
        HelpDesk.waitFor(() -> "已经最新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, find.adapter.getCount());
    }

    @Test
    public void aFailedLoadShowsTheReloadButton() throws Exception {
        MainScreens.laterLaunch();
        String server = ApiConfig.baseUrl;
        // Points the base URL at a local port where no server answers, so the first load fails.
        // The saved URL is restored before reload, and again in finally so that later tests reach
        // the server.
        ApiConfig.baseUrl = "http://127.0.0.1:9/api/v1/";
        try {
            XiShopActivity main = open(XiShopActivity.class);
            FindFragment find = find(main);
            View failed = main.findViewById(R.id.find_failed);
            HelpDesk.waitFor(() -> failed.getVisibility() == View.VISIBLE);
            ApiConfig.baseUrl = server;
            main.findViewById(R.id.find_reload).performClick();
            assertEquals(View.GONE, failed.getVisibility());
            HelpDesk.waitFor(() -> find.adapter.getCount() == 8);
        } finally {
            ApiConfig.baseUrl = server;
        }
    }
}
