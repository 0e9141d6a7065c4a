/*
 * Robolectric tests of the ticket list screen that openLookFeedBack starts. Each test logs in as a
 * new guest, so the only tickets are the ones it posts with HelpDesk.post. It then drives the
 * RefreshListView by calling its scroll and touch handlers directly and checks the activity's
 * lists, its desc field and the intents it starts, running the main looper through waitFor.
 */
package com.valvavia.cyvelix;

import static com.valvavia.cyvelix.HelpDesk.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.cyvelix.internet.SdkHttpsUrls;
import com.cyvelix.model.CYVELIXConfig;
import com.cyvelix.view.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LookFeedBackTest {

    /** The list stops scrolling with these rows (header and footer included) on screen. */
    private static void scrolledTo(RefreshListView list, int rows) {
        // A first row of 0 and a count equal to the total put every row, the last one too, on
        // screen; with 10 tickets plus header and footer that is 12.
        list.onScroll(list, 0, rows, rows);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The user pulls the list down from its top and lets go. */
    private static void pulled(RefreshListView list) {
        long now = SystemClock.uptimeMillis();
        // Pairs of action and y; all events share one time and an x of 10, so the finger goes down
        // at 10 and drags nearly 3000 pixels before letting go.
        int[][] pull = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_MOVE, 3000}, {MotionEvent.ACTION_UP, 3000}};
        for (int[] event : pull) {
            list.onTouchEvent(MotionEvent.obtain(now, now, event[0], 10, event[1], 0));
        }
    }

    @Test
    public void myTicketsLoadByPagesRefreshWhenPulledAndOpenWhenTapped() throws Exception {
        Activity host = loggedIn(null, null);
        for (int i = 1; i <= 12; i++) {
            post(host, SdkHttpsUrls.getCreateRequestUrl(host), null, "title", "工单" + i, "content", "内容" + i);
        }
        CYVELIXConfig.INSTANCE.openLookFeedBack(host);
        LookFeedBackActivity tickets = next(host, LookFeedBackActivity.class);
        RefreshListView list = tickets.listview;
        // The first page holds 10 of the 12 tickets, newest first.
        waitFor(() -> tickets.lists.size() == 10);
        assertEquals("工单12", tickets.lists.get(0).getTitle());
        scrolledTo(list, 12);
        scrolledTo(list, 12); // stopped again before the page came: it is still asked for once
        waitFor(() -> tickets.lists.size() >= 12);
        // Gives a duplicate page request time to answer; any such request would push the size past
        // 12.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(12, tickets.lists.size());
        assertEquals("工单1", tickets.lists.get(11).getTitle());
        // With all 12 loaded, the end is at 14 rows: 12 tickets plus the header and the footer.
        scrolledTo(list, 14);
        assertEquals("没有更多数据了", tickets.desc.getText().toString());

        post(host, SdkHttpsUrls.getCreateRequestUrl(host), null, "title", "工单13", "content", "内容13");
        pulled(list);
        // A pull reloads only the first page, so the list drops back to 10.
        waitFor(() -> tickets.lists.size() == 10 && "工单13".equals(tickets.lists.get(0).getTitle()));

        list.performItemClick(null, 0, 0); // the pull header is no ticket
        assertNull(shadowOf(tickets).getNextStartedActivity());
        // The pull header takes position 0, so position 1 opens the ticket at lists.get(0).
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(tickets).getNextStartedActivity();
        assertEquals(FeedBackDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(tickets.lists.get(0).getId(), opened.getStringExtra("id"));
        assertEquals("工单13", opened.getStringExtra("title"));
        assertEquals("待处理", opened.getStringExtra("status"));
    }

    @Test
    public void aRefreshThatCannotReachTheDeskSaysSoAndTheListCanBePulledAgain() throws Exception {
        Activity host = loggedIn(null, null);
        post(host, SdkHttpsUrls.getCreateRequestUrl(host), null, "title", "工单1", "content", "内容1");
        CYVELIXConfig.INSTANCE.openLookFeedBack(host);
        LookFeedBackActivity tickets = next(host, LookFeedBackActivity.class);
        waitFor(() -> tickets.lists.size() == 1);
        // Nothing listens on port 1; desk keeps the working address to put back after the failed
        // pull.
        String desk = deskAt(host, "127.0.0.1:1");
        pulled(tickets.listview);
        waitFor(() -> "服务器连接失败".equals(ShadowToast.getTextOfLatestToast()));

        deskAt(host, desk);
        post(host, SdkHttpsUrls.getCreateRequestUrl(host), null, "title", "工单2", "content", "内容2");
        // Reaching 2 tickets shows the failed refresh left the list able to be pulled again.
        pulled(tickets.listview);
        waitFor(() -> tickets.lists.size() == 2);
    }
}
