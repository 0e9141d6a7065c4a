/*
 * Covers the new-ticket screen: opening it through the SDK entry point, attaching pictures from
 * the camera and from the picker, submitting, and what the user sees when an upload is refused or
 * the desk cannot be reached. open waits for the desk title before handing the screen over, so
 * every test starts once that fetch has completed. Robolectric starts no camera, so a photo is
 * produced by writing a PNG to the file the capture intent names and delivering RESULT_OK by hand.
 * Submitting is asynchronous, so each test waits for the toast, dialog or finishing that it
 * expects.
 */
package com.valvavia.cyvelix;

import static com.valvavia.cyvelix.HelpDesk.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyvelix.model.CYVELIXConfig;
import com.cyvelix.model.Comment;
import com.cyvelix.util.SdkPreferences;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    private static FeedBackActivity open(Activity host) throws Exception {
        CYVELIXConfig.INSTANCE.openFeedBack(host);
        FeedBackActivity feedBack = next(host, FeedBackActivity.class);
        // the desk's title, which names new tickets, is fetched as the screen opens
        waitFor(() -> SdkPreferences.getSdkTitle(feedBack) != null);
        return feedBack;
    }

    /**
     * Only fills the content field and taps submit; callers wait for the outcome themselves.
     */
    private static void submit(FeedBackActivity feedBack, String content) {
        ((EditText) view(feedBack, "feed_back_content_et")).setText(content);
        view(feedBack, "feed_back_submit").performClick();
    }

    @Test
    public void aTicketWithAPhotoAndAFileShowsAmongMyTickets() throws Exception {
        Activity host = loggedIn(null, null);
        FeedBackActivity feedBack = open(host);
        // The first pick choice gives the camera intent. Its EXTRA_OUTPUT file is where the screen
        // looks for the photo, so the parent folders are made and a PNG is written there before
        // the result is delivered with no data.
        Intent camera = pick(feedBack, "feed_back_choice_img", 0);
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), png());
        shadowOf(feedBack).receiveResult(camera, Activity.RESULT_OK, null);
        picked(feedBack, pick(feedBack, "feed_back_choice_img", 1), "订单截图.png", png());
        // There is one child per attachment, so the camera photo plus the picked file gives 2.
        assertEquals(2, ((LinearLayout) view(feedBack, "feed_back_image_layout")).getChildCount());
        submit(feedBack, "快递三天没有更新");
        // The screen finishes itself after a successful submit, which is awaited before the toast
        // is read.
        waitFor(feedBack::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        CYVELIXConfig.INSTANCE.openLookFeedBack(host);
        LookFeedBackActivity tickets = next(host, LookFeedBackActivity.class);
        waitFor(() -> tickets.lists.size() == 1);
        assertEquals("来自喜购客服中心的工单请求", tickets.lists.get(0).getTitle());
        tickets.listview.performItemClick(null, 1, 1);
        FeedBackDetailsActivity details = next(tickets, FeedBackDetailsActivity.class);
        waitFor(() -> details.list.size() == 1);
        Comment comment = details.list.get(0);
        assertEquals("快递三天没有更新", comment.getContent());
        assertEquals(2, comment.getAttachments().size());
        // Attachments come back in the order they were added, and the camera photo keeps the name
        // of the file the screen chose.
        assertEquals(photo.getName(), comment.getAttachments().get(0).getName());
        assertEquals("订单截图.png", comment.getAttachments().get(1).getName());
    }

    @Test
    public void aRefusedUploadShowsWhyClosesTheDialogAndSubmitsNothing() throws Exception {
        Activity host = loggedIn(null, null);
        FeedBackActivity feedBack = open(host);
        // A zero-byte file is picked, which the desk refuses with a message naming the file.
        picked(feedBack, pick(feedBack, "feed_back_choice_img", 1), "空白.png", new byte[0]);
        submit(feedBack, "附件打不开");
        waitFor(() -> "附件空白.png是空文件，不能上传".equals(dialogText()));
        // The loading indicator is awaited gone as well, and the screen must stay open until the
        // user cancels.
        waitFor(() -> !loading());
        assertFalse(feedBack.isFinishing());
        view(feedBack, "feed_back_cancel").performClick();
        assertTrue(feedBack.isFinishing());

        CYVELIXConfig.INSTANCE.openLookFeedBack(host);
        LookFeedBackActivity tickets = next(host, LookFeedBackActivity.class);
        // Nothing reached the desk, so the ticket list stays empty after loading.
        waitFor(() -> !loading());
        assertEquals(0, tickets.lists.size());
    }

    @Test
    public void aSubmitThatCannotReachTheDeskSaysSoAndKeepsTheScreen() throws Exception {
        Activity host = loggedIn(null, null);
        FeedBackActivity feedBack = open(host);
        // The address is switched after open, so the title fetch has already succeeded and only
        // the submit fails.
        deskAt(host, "127.0.0.1:1");
        submit(feedBack, "快递三天没有更新");
        waitFor(() -> "服务器连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading());
        assertFalse(feedBack.isFinishing());
        // The typed text is kept so that it can be sent again.
        assertEquals("快递三天没有更新", ((EditText) view(feedBack, "feed_back_content_et")).getText().toString());
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasMadeAnewIsAttached() throws Exception {
        Activity host = loggedIn(null, null);
        CYVELIXConfig.INSTANCE.openFeedBack(host);
        // The controller is kept so that the screen can be recreated between starting the camera
        // and receiving its result.
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Intent camera = pick(screen.get(), "feed_back_choice_img", 0);
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), png());
        // The result goes to the new instance, so the photo's target file must still be known
        // after recreation for the thumbnail to appear.
        FeedBackActivity feedBack = screen.recreate().get();
        shadowOf(feedBack).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, ((LinearLayout) view(feedBack, "feed_back_image_layout")).getChildCount());
    }
}
