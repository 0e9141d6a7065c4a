/*
 * Sends notification-opened broadcasts to the application and checks which activity the receiver
 * starts for each. The JSON extra names a view, a param, a title and a tag. The tests check the
 * target class, the push flag, the param carried under each screen's own extra key, and the source
 * tag recorded in App. They also check that an unknown view, or no extra at all, falls back to the
 * main tab host.
 */
package com.draretra.xishop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.draretra.xishop.base.App;
import com.draretra.xishop.goods.AdCollectGoodsActivity;
import com.draretra.xishop.goods.BrowserActivity;
import com.draretra.xishop.goods.GoodsDetailActivity;
import com.draretra.xishop.goods.GoodsListActivity;
import com.draretra.xishop.home.AdSalesActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on a push notification opens what the push names, in a task of its own. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private static Intent tap(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        push.putExtra(JPushInterface.EXTRA_MSG_ID, "m1");
        if (extra != null) {
            push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        // The broadcast is delivered through the main looper, so it is idled briefly before the
        // started activity is read.
        app.sendBroadcast(push);
        MainScreens.idleFor(10);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The start comes from the application rather than an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return opened;
    }

    private static Intent tap(String view, String param, Class<?> screen) {
        // Every push built here shares the same title and tag, which later checks rely on.
        Intent opened = tap("{\"view\":\"" + view + "\",\"param\":\"" + param + "\",\"title\":\"推送\",\"ptag\":\"push_7\"}");
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("push", false));
        return opened;
    }

    @Test
    public void aPushOpensTheScreenItNames() {
        assertEquals("101", tap("goods_detail", "101", GoodsDetailActivity.class).getStringExtra("goods_id"));
        // The push's ptag becomes the app's source tag.
        assertEquals("push_7", App.getSourceTag());
        Intent list = tap("goods_list", "31", GoodsListActivity.class);
        // Here the param arrives as an int extra, so "31" becomes 31; -1 would mean it is absent.
        assertEquals(31, list.getIntExtra("cid", -1));
        assertEquals("推送", list.getStringExtra("title"));
        assertEquals("https://www.xishop.example/coupon",
                tap("browser", "https://www.xishop.example/coupon", BrowserActivity.class).getStringExtra("APP_URL"));
        assertEquals("2", tap("ad_collect", "2", AdCollectGoodsActivity.class).getStringExtra("recommend_code"));
        // This push takes an empty param; only its target screen is checked.
        tap("ad_sales", "", AdSalesActivity.class);
    }

    @Test
    public void aPushForNoKnownScreenOpensTheMainScreen() {
        tap("coupon", "", MainActivityGroup.class);
        // With no extra at all, the receiver still opens the main screen.
        assertEquals(MainActivityGroup.class.getName(), tap(null).getComponent().getClassName());
    }
}
