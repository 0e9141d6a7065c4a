/*
 * Drives XiShopActivity through Robolectric against the servers that MainScreens starts once per
 * class, and each test calls MainScreens.laterLaunch before opening the activity. Tab clicks and
 * pager moves are checked against the action bar title, the logo and the tab checks. Back is
 * checked to return to home first, then to need a second press before the activity finishes. A
 * cart seeded through ApiRequests is checked on the count badge, and the BackgroundService intent
 * the activity starts is run by hand to raise the tip. A released version 1.1 is checked to raise
 * two dialogs whose buttons lead to the browser and to DownloadService.
 */
package com.draretra.xishop;

import static com.draretra.xishop.MainScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.TestServer;
import com.draretra.xishop.bean.ShoppingCartResultBean;
import com.draretra.xishop.download.DownloadInfo;
import com.draretra.xishop.download.DownloadPath;
import com.draretra.xishop.download.DownloadService;
import com.draretra.xishop.service.BackgroundService;
import com.valvavia.cyvelix.HelpDesk;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The main screen: its pages and tabs, back, the cart count, the tip, and the update offers. */
@RunWith(RobolectricTestRunner.class)
public class XiShopActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        MainScreens.startServers();
    }

    /**
     * A back key-down event built once and passed with KEYCODE_BACK to each onKeyDown call below.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void eachTabShowsItsPageUnderItsTitleAndBackGoesHomeThenExits() throws Exception {
        MainScreens.laterLaunch();
        XiShopActivity main = open(XiShopActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        ActionBar bar = main.getSupportActionBar();
        // Holds the test until the home slider has an adapter, so the home page has loaded before
        // the tabs change; the check after back relies on that same adapter still being set.
        HelpDesk.waitFor(() -> ((AdapterView<?>) main.findViewById(R.id.home_slider)).getAdapter() != null);
        main.findViewById(R.id.tab_category).performClick();
        // The category tab maps to pager page 2. Choosing it sets the title, hides the logo and
        // keeps the bar shown, and the analytics event is looked for in the log under the
        // MobclickAgent tag.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("分类", bar.getTitle());
        assertEquals(View.GONE, main.getLogoView().getVisibility());
        assertTrue(bar.isShowing());
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("event tab 分类")));
        // Moving the pager directly, without a tab click, still checks the cart tab and hides the
        // action bar for page 3.
        pager.setCurrentItem(3);
        assertTrue(((kim.widget.MyTabItem) main.findViewById(R.id.tab_cart)).isChecked());
        assertFalse(bar.isShowing());

        // The first back from a page other than home is consumed (returns true) and takes the
        // pager to 0, which restores the empty title and the logo.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals(0, pager.getCurrentItem());
        // the home page, shown again, still shows its slides
        assertNotNull(((AdapterView<?>) main.findViewById(R.id.home_slider)).getAdapter());
        assertEquals("", bar.getTitle());
        assertEquals(View.VISIBLE, main.getLogoView().getVisibility());
        assertTrue(bar.isShowing());
        // On home, the first back only shows the exit toast and leaves the activity running; the
        // second back finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theCartCountAndThePriceDropTipShow() throws Exception {
        MainScreens.laterLaunch();
        TestServer.login(TestServer.USER, TestServer.PASSWORD);
        // Adds two of item 3011 on the server and stores the answer in App before the activity
        // opens, so the badge must show that stored cart's count.
        ShoppingCartResultBean cart = TestServer.call(cb -> ApiRequests.joinCart("3011", 2, false, cb));
        App.setShoppingCart(cart);
        XiShopActivity main = open(XiShopActivity.class);
        TextView count = (TextView) main.findViewById(R.id.shoppingcart_number);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("" + cart.getCount(), count.getText().toString());

        // The main screen runs BackgroundService, which finds the favourite whose price dropped.
        Intent service = shadowOf(main).getNextStartedService();
        // Robolectric records the started service without running it. The test therefore checks
        // that the next service is BackgroundService, then builds and starts it with the recorded
        // intent.
        assertEquals(BackgroundService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(BackgroundService.class, service).create().startCommand(0, 1);
        // The tip appears once the service's result reaches the activity, and switching to the me
        // tab hides it.
        HelpDesk.waitFor(() -> main.mTipView.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tab_me).performClick();
        assertEquals(View.GONE, main.mTipView.getVisibility());
        // Broadcasting MainActivityGroup.ACTION_RECIVER brings the pager back to page 0, which the
        // wait checks.
        main.sendBroadcast(new Intent(MainActivityGroup.ACTION_RECIVER));
        HelpDesk.waitFor(() -> ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem() == 0);
    }

    @Test
    public void aNewVersionIsOfferedByDialogAndByTheHomePage() throws Exception {
        MainScreens.laterLaunch();
        // Version 1.1 is released on the server for this test only; the finally block sets it back
        // to 1.0 so that other tests see no update.
        ShopServer.releaseVersion("1.1");
        try {
            XiShopActivity main = open(XiShopActivity.class);
            // Two dialogs are expected: the home page's prompt, recognised by its btn_update view,
            // and the activity's AlertDialog. The loop sorts them by that view.
            HelpDesk.waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
            Dialog prompt = null;
            AlertDialog update = null;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.findViewById(R.id.btn_update) != null) {
                    prompt = dialog; // the home page's
                } else {
                    update = (AlertDialog) dialog;
                }
            }
            assertEquals("新版本 1.1", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
            // The prompt's update button opens the app page with ACTION_VIEW and records lasttime
            // in the verson preferences.
            prompt.findViewById(R.id.btn_update).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("https://www.xishop.example/app", page.getDataString());
            assertTrue(main.getSharedPreferences("verson", Context.MODE_PRIVATE).contains("lasttime"));

            assertEquals("有新版本更新", shadowOf(update).getTitle().toString());
            // The alert's positive button leads to a DownloadService start. Other services started
            // in the meantime are skipped until one with that class name comes.
            update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            MainScreens.idleFor(100);
            Intent download = shadowOf(main).getNextStartedService();
            while (download != null && !DownloadService.class.getName().equals(download.getComponent().getClassName())) {
                download = shadowOf(main).getNextStartedService();
            }
            // The download info travels as a serializable extra under PRODUCT and must point to an
            // .apk.
            DownloadInfo info = (DownloadInfo) download.getSerializableExtra("PRODUCT");
            assertTrue(info.url.endsWith(".apk"));
            // the service, run as the device runs it, fetches the package and opens the installer
            Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
            ShadowApplication app = shadowOf(main.getApplication());
            // The wait ends on either an installer activity or the failure toast. A failed
            // download therefore stops the wait early and then fails on the file length check.
            HelpDesk.waitFor(() -> app.peekNextStartedActivity() != null || "新版本下载失败".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(new File(DownloadPath.getFilePath(main, info.url)).length() > 0);
            Intent installer = app.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            // The installer intent must be an ACTION_VIEW carrying the Android package archive
            // MIME type.
            assertEquals("application/vnd.android.package-archive", installer.getType());
        } finally {
            ShopServer.releaseVersion("1.0");
        }
    }
}
