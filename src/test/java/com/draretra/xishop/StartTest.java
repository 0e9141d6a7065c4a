/*
 * Follows the launch flow from SplashActivity through the screens it leads to, against shop and
 * help-desk test servers started once for the class. A first launch goes from splash to guide to
 * the home page, whose lists and floors the shop server fills. A later launch by a logged-in user
 * waits for the help-desk login before moving on. A second launch that has not answered the
 * register reward prompt shows the prompt until it is answered. Each test resets the settings
 * first so earlier tests leak no state.
 */
package com.draretra.xishop;

import static com.draretra.xishop.MainScreens.idleFor;
import static com.draretra.xishop.MainScreens.newInstall;
import static com.draretra.xishop.MainScreens.open;
import static com.draretra.xishop.MainScreens.started;
import static com.draretra.xishop.MainScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ConfigPreferences;
import com.draretra.xishop.base.TestServer;
import com.draretra.xishop.user.RegisterActivity;
import com.stay.pull.lib.PullToRefreshListView;
import com.valvavia.cyvelix.HelpDesk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, guide, register reward prompt, and the home page it leads to. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServers() throws Exception {
        MainScreens.startServers();
    }

    @Test
    public void firstLaunchGuidesThenShowsTheHomePageFromTheShopServer() throws Exception {
        newInstall();
        SplashActivity splash = open(SplashActivity.class);
        // The splash moves on after a delay, so 2 s of delayed tasks are run before the next
        // screen is looked for.
        idleFor(2000);
        GuideActivity guide = HelpDesk.next(splash, GuideActivity.class);
        assertTrue(splash.isFinishing());
        // Back on the guide is consumed, so it cannot be left that way.
        assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        View start = guide.findViewById(R.id.start);
        // The start button stays invisible until the last page, index 3.
        pager.setCurrentItem(2);
        assertEquals(View.INVISIBLE, start.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        XiShopActivity main = HelpDesk.next(guide, XiShopActivity.class);
        assertTrue(guide.isFinishing());

        ListView list = ((PullToRefreshListView) main.findViewById(R.id.home_goods_list)).getAdapterView();
        LinearLayout floors = (LinearLayout) main.findViewById(R.id.floor_content_view);
        // Waits for the shop server's data: four goods rows behind the list's header adapter, two
        // floors, and the expected texts in the list.
        HelpDesk.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 4
                && floors.getChildCount() == 2 && texts(list).contains("面膜限时特卖") && texts(list).contains("人气"));
        String home = texts(main.getWindow().getDecorView());
        assertTrue(home, home.contains("母婴馆") && home.contains("美食馆") && home.contains("咖啡周末专场"));
        assertTrue(home, home.contains("贝乐婴儿配方奶粉 3段"));
        assertEquals(View.VISIBLE, main.getLogoView().getVisibility());
    }

    @Test
    public void aLoggedInUserIsLoggedIntoTheHelpDeskOnTheWay() throws Exception {
        MainScreens.laterLaunch();
        TestServer.login(TestServer.USER, TestServer.PASSWORD);
        // Reset so the wait below sees the flag raised by this launch, not by an earlier test.
        App.isReady = false;
        SplashActivity splash = open(SplashActivity.class);
        HelpDesk.waitFor(() -> App.isReady);
        idleFor(2000);
        // With the first launch used up and the prompt answered, the splash goes straight to the
        // home activity.
        HelpDesk.next(splash, XiShopActivity.class);
    }

    @Test
    public void theRegisterRewardIsAskedUntilAnswered() throws Exception {
        newInstall();
        // One call uses up the first launch, and no answer is marked, so the splash leads to the
        // reward prompt.
        ConfigPreferences.getInstance().isFirstLaunch();
        SplashActivity splash = open(SplashActivity.class);
        idleFor(2000);
        RegisterRewardActivity reward = HelpDesk.next(splash, RegisterRewardActivity.class);
        reward.findViewById(R.id.task_info).performClick();
        // The cover shows at once; the info view appears only after a wait.
        assertEquals(View.VISIBLE, reward.findViewById(R.id.cover_view).getVisibility());
        HelpDesk.waitFor(() -> reward.findViewById(R.id.info_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, reward.findViewById(R.id.close_btn).getVisibility());
        reward.findViewById(R.id.close_btn).performClick();
        assertEquals(View.INVISIBLE, reward.findViewById(R.id.info_view).getVisibility());
        // Back is consumed and the prompt stays open until it is answered.
        assertTrue(reward.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(reward.isFinishing());

        reward.findViewById(R.id.register_pass).performClick();
        started(reward, MainActivityGroup.class);
        assertTrue(reward.isFinishing());
        // Passing records the answer, so the task is no longer due.
        assertFalse(ConfigPreferences.getInstance().isRegisterTaskDue());

        RegisterRewardActivity again = open(RegisterRewardActivity.class);
        again.findViewById(R.id.task_btn).performClick();
        // A prompt opened directly still offers registration, started with flag true.
        assertTrue(started(again, RegisterActivity.class).getBooleanExtra("flag", false));
    }
}
