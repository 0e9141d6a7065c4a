/*
 * Exercises MainActivityGroup, the tab host that embeds each tab's activity through its
 * LocalActivityManager. The shop and help-desk servers start once for the class. Each test begins
 * with laterLaunch, so no first-launch or reward screen interferes. The tests check which activity
 * each tab embeds and which analytics events it logs. They also check that back moves from a tab
 * to home and then exits on a second press after a toast. Finally, they check that a price drop
 * found by BackgroundService shows a tip that a tab click hides.
 */
package com.draretra.xishop;

import static com.draretra.xishop.MainScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.TestServer;
import com.draretra.xishop.category.CategoryActivity;
import com.draretra.xishop.home.HomeActivity;
import com.draretra.xishop.service.BackgroundService;
import com.draretra.xishop.shoppingcart.ShoppingCartActivity;
import com.draretra.xishop.user.UserActivity;
import com.valvavia.cyvelix.HelpDesk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The second main screen: its four embedded tabs, back, and the tip. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityGroupTest {

    @BeforeClass
    public static void startServers() throws Exception {
        MainScreens.startServers();
    }

    /**
     * A single down event reused for every back press.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    private static Activity current(MainActivityGroup group) {
        // The activity the group currently embeds in its container.
        return group.getLocalActivityManager().getCurrentActivity();
    }

    private static boolean counted(String event) {
        // Events are read from the log under that tag and matched by the exact text "event "
        // followed by the name.
        return ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("event " + event));
    }

    @Test
    public void eachTabEmbedsItsScreenAndIsCountedAsItself() throws Exception {
        MainScreens.laterLaunch();
        MainActivityGroup group = open(MainActivityGroup.class);
        assertTrue(current(group) instanceof HomeActivity);
        // Home is the checked tab when the group opens.
        assertTrue(((kim.widget.MyCheckBox) group.findViewById(R.id.main_tab1)).isChecked());
        group.findViewById(R.id.main_tab5).performClick();
        assertTrue(current(group) instanceof CategoryActivity);
        // Each tab logs two events, one by its label and one by an id, and both must be present.
        assertTrue(counted("tab 分类") && counted("tab_category"));
        group.findViewById(R.id.main_tab3).performClick();
        assertTrue(current(group) instanceof ShoppingCartActivity);
        assertTrue(counted("tab 购物车") && counted("tab_shoppingcart"));
        group.findViewById(R.id.main_tab4).performClick();
        assertTrue(current(group) instanceof UserActivity);
        assertTrue(counted("tab 我的") && counted("tab_usercenter"));
        // The embedded screen's decor view is the container's first child, so the tab really sits
        // inside the group.
        assertEquals(current(group).getWindow().getDecorView(),
                ((android.view.ViewGroup) group.findViewById(R.id.main_group_container_body)).getChildAt(0));
    }

    @Test
    public void backLeavesATabForHomeAndTwiceOnHomeExits() throws Exception {
        MainScreens.laterLaunch();
        MainActivityGroup group = open(MainActivityGroup.class);
        group.findViewById(R.id.main_tab5).performClick();
        // the category screen's own back button; the platform hands a tab's finish to the group
        Activity category = current(group);
        category.findViewById(R.id.back).performClick();
        assertTrue(category.isFinishing());
        // The group answers a tab finishing by switching back to home instead of finishing itself.
        group.finishFromChild(category);
        assertFalse(group.isFinishing());
        assertTrue(current(group) instanceof HomeActivity);
        group.findViewById(R.id.main_tab4).performClick();
        // Back on a non-home tab is consumed, and the group switches to home.
        assertTrue(group.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertTrue(current(group) instanceof HomeActivity);
        // The first back on home only shows the exit toast and keeps the group open; the next
        // press finishes it.
        group.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals("再按下退出Voyamart", ShadowToast.getTextOfLatestToast());
        assertFalse(group.isFinishing());
        group.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(group.isFinishing());
    }

    @Test
    public void aPriceDropShowsTheTipUntilATabIsChosen() throws Exception {
        MainScreens.laterLaunch();
        TestServer.login(TestServer.USER, TestServer.PASSWORD);
        MainActivityGroup group = open(MainActivityGroup.class);
        Intent service = shadowOf(group).getNextStartedService();
        // Started services are popped in order until BackgroundService's intent is found; the loop
        // relies on it being among them.
        while (!BackgroundService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(group).getNextStartedService();
        }
        // Robolectric does not run started services, so the test builds the service from that
        // intent and runs one command.
        Robolectric.buildService(BackgroundService.class, service).create().startCommand(0, 1);
        HelpDesk.waitFor(() -> group.findViewById(R.id.tips).getVisibility() == View.VISIBLE);
        // The server's data gives exactly one price drop here.
        assertEquals(1, App.priceDropCount);
        group.findViewById(R.id.main_tab5).performClick();
        // Choosing a tab hides the tip again.
        assertEquals(View.GONE, group.findViewById(R.id.tips).getVisibility());
    }
}
