/*
 * Covers the account tab in its activity form and its fragment form, both logged out and logged in
 * on the test server, and the screens its entries open. Logged-in tests first sign in through
 * TestServer.login. They then compare what the screens display with the same data fetched directly
 * by TestServer.call, using HelpDesk.waitFor for views and adapters that fill in asynchronously.
 * changeAvatar walks the whole avatar flow, from the chooser dialog through the camera or gallery
 * result and the crop screen to the upload. It is called several times on one screen, sometimes
 * recreating the screen while the picker is open, to check that the result still lands.
 */
package com.draretra.xishop.user;

import static com.draretra.xishop.base.TestServer.PASSWORD;
import static com.draretra.xishop.base.TestServer.USER;
import static com.draretra.xishop.user.Screens.click;
import static com.draretra.xishop.user.Screens.next;
import static com.draretra.xishop.user.Screens.open;
import static com.draretra.xishop.user.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.TestServer;
import com.draretra.xishop.bean.CouponResultBean;
import com.draretra.xishop.bean.OrderNumsResultBean;
import com.draretra.xishop.bean.StoreResultBean;
import com.draretra.xishop.fragments.MeFragment;
import com.valvavia.cyvelix.HelpDesk;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The "me" tab in both forms (UserActivity and MeFragment) and the screens it opens: points,
 * favourites, coupons, the app page, the change of avatar and the help centre.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if no such
     * view exists on the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps the avatar, takes a photo (item 0) or picks one in the gallery (1), crops it: it is
     * uploaded. With rebuilt, the screen is rebuilt while the camera or gallery is open.
     */
    private static void changeAvatar(ActivityController<?> screen, int item, boolean rebuilt) throws Exception {
        // host is reassigned after a recreation, so the results below go to the live instance
        // rather than the destroyed one that started the picker.
        Activity host = screen.get();
        click(host, R.id.user_head);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // The picker intent is read before any recreation, because it carries the EXTRA_OUTPUT Uri
        // that the camera branch writes to.
        Intent source = shadowOf(host).getNextStartedActivity();
        if (rebuilt) {
            host = screen.recreate().get();
        }
        Intent result = new Intent();
        if (item == 0) {
            // The camera branch writes a PNG to the path the screen itself chose, and leaves the
            // result intent empty.
            Uri photo = source.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.write(new File(photo.getPath()).toPath(), HelpDesk.png());
        } else {
            // The gallery branch returns the picked file's path in the single_path extra.
            result.putExtra("single_path", HelpDesk.file("head.png", HelpDesk.png()).getPath());
        }
        // Delivering the picker result is expected to start the crop screen, which next() waits
        // for and builds.
        shadowOf(host).receiveResult(source, Activity.RESULT_OK, result);
        CroppedActvity crop = next(host, CroppedActvity.class);
        click(crop, R.id.cropped_submit);
        // Submitting the crop uploads the image and finishes the crop screen; the test waits for
        // that and then passes the crop's result code back to the host by hand, because
        // Robolectric does not route results between activities.
        HelpDesk.waitFor(crop::isFinishing);
        shadowOf(host).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), null);
        toast("设置成功");
        // On success the saved login result must hold an uploaded image path containing /img/up/.
        assertTrue(App.loginResult.userHead.contains("/img/up/"));
    }

    @Test
    public void loggedOutTheTabSendsToTheLogin() throws Exception {
        UserActivity user = open(UserActivity.class);
        // While logged out, the unlogin view is shown, and entries such as coupons prompt for
        // login and start the login screen.
        assertEquals(View.VISIBLE, user.findViewById(R.id.unlogin_view).getVisibility());
        click(user, R.id.user_coupon);
        toast("请先登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userActivityShowsPointsAndDropsAndOpensPointsAndFavourites() throws Exception {
        TestServer.login(USER, PASSWORD);
        // priceDropCount is set before the screen opens, so 2 renders as the two-drops label
        // checked below. The order numbers are fetched directly to compare the points.
        App.priceDropCount = 2;
        OrderNumsResultBean nums = TestServer.call(cb -> ApiRequests.getOrderNums(cb));
        UserActivity user = open(UserActivity.class);
        assertEquals("西铺会员", text(user, R.id.tv_username));
        assertEquals("2件降价", text(user, R.id.tvSaveNum));
        // Points load asynchronously, so the test waits until tvPoint equals nums.point as text,
        // for example "120" for 120 points.
        HelpDesk.waitFor(() -> text(user, R.id.tvPoint).equals(nums.point + ""));

        click(user, R.id.user_score);
        ScoreListActivity score = next(user, ScoreListActivity.class);
        assertEquals(nums.point + "", text(score, R.id.score));
        // The score list fills in later, so the test waits for an adapter that exists and has at
        // least one row.
        HelpDesk.waitFor(() -> score.mScoreListAdapter != null && score.mScoreListAdapter.getCount() > 0);

        click(user, R.id.user_store);
        StoreListActivity store = next(user, StoreListActivity.class);
        StoreResultBean all = TestServer.call(cb -> ApiRequests.getFavorites("all", cb));
        StoreResultBean down = TestServer.call(cb -> ApiRequests.getFavorites("down", cb));
        HelpDesk.waitFor(() -> store.mAllAdapter != null);
        // The assertion expects two favourites per adapter row, rounded up: 5 favourites give
        // (5+1)/2 = 3 rows, and 4 give 2.
        assertEquals((all.storeBeans.size() + 1) / 2, store.mAllAdapter.getCount());
        // The down tab gets its own adapter once the tab is tapped, so that adapter is waited for
        // separately.
        click(store, R.id.store_down);
        HelpDesk.waitFor(() -> store.mDownAdapter != null);
        assertEquals((down.storeBeans.size() + 1) / 2, store.mDownAdapter.getCount());
    }

    @Test
    public void userActivityChangesTheAvatar() throws Exception {
        TestServer.login(USER, PASSWORD);
        // The camera branch writes to external storage, so the storage state is set to mounted
        // before the screen is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<UserActivity> user = Robolectric.buildActivity(UserActivity.class).setup();
        changeAvatar(user, 0, false);
        // The second round recreates the screen while the camera is open, so the photo's output
        // path must survive the rebuild.
        changeAvatar(user, 0, true);
    }

    @Test
    public void meFragmentShowsTheAccountAndOpensCouponsAndTheAppPage() throws Exception {
        TestServer.login(USER, PASSWORD);
        // The fragment is hosted in a plain FragmentActivity and added with commitNow, so its
        // views exist for the lookups that follow immediately.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = screen.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MeFragment.newInstance(4, "我的")).commitNow();
        assertEquals("西铺会员", text(host, R.id.tv_username));
        // No expected points value is fetched here, so the test only waits for any points text to
        // appear.
        HelpDesk.waitFor(() -> text(host, R.id.tvPoint).length() > 0);

        click(host, R.id.user_coupon);
        CouponListActivity coupons = next(host, CouponListActivity.class);
        // The first page of expired coupons is fetched directly to give the count the expired tab
        // must show.
        CouponResultBean expired = TestServer.call(cb -> ApiRequests.getExpiredCoupons(1, cb));
        HelpDesk.waitFor(() -> coupons.mUnusedAdapter != null);
        assertTrue(coupons.mUnusedAdapter.getCount() > 0);
        // btn2 switches to the expired tab, whose adapter appears only after that tab loads.
        click(coupons, R.id.btn2);
        HelpDesk.waitFor(() -> coupons.mExpiredAdapter != null);
        assertEquals(expired.couponBeans.size(), coupons.mExpiredAdapter.getCount());
        // the other tabs stay there to be chosen
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.btn0).getVisibility());
        // Switching back to btn0 must show the unused list again.
        click(coupons, R.id.btn0);
        assertEquals(View.VISIBLE, coupons.mUnusedPullToRefreshListView.getVisibility());

        click(host, R.id.user_view_app);
        ViewXipinActivity app = next(host, ViewXipinActivity.class);
        // Saving the app page must toast success and leave a non-empty save path.
        click(app, R.id.save);
        toast("保存成功");
        assertTrue(app.getSavePath().length() > 0);

        // A gallery avatar change made from the fragment host, before external storage is mounted.
        changeAvatar(screen, 1, false);

        // The help entry is tapped after a help-desk login and is expected to open the help desk's
        // type child screen.
        HelpDesk.login(host, "zhang@xishop.test", "xishop123");
        click(host, R.id.user_help);
        next(host, com.valvavia.cyvelix.HelpCenterTypeChildActivity.class);

        // External storage is mounted only now, right before the camera round that recreates the
        // screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        changeAvatar(screen, 0, true);
    }
}
