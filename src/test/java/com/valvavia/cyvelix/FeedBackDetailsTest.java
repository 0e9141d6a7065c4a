/*
 * Tests the ticket conversation screen of the help desk SDK. Tickets are created over HTTP with
 * the HelpDesk helpers and then opened through the SDK entry point and the ticket list. One test
 * sends a reply with a picture, reopens the conversation to read it back, downloads an attachment
 * and opens the image viewer. The other points the desk at an address that refuses connections,
 * checks that each failure is reported while the typed reply is kept, then restores the address
 * and sends the same reply.
 */
package com.valvavia.cyvelix;

import static com.valvavia.cyvelix.HelpDesk.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelix.internet.SdkHttpsUrls;
import com.cyvelix.model.AppConstants;
import com.cyvelix.model.CYVELIXConfig;
import com.cyvelix.util.ResUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackDetailsTest {

    @Test
    public void aConversationTakesARepliedPictureDownloadsAttachmentsAndShowsImages() throws Exception {
        Activity host = loggedIn(null, null);
        byte[] photo = png();
        // The picture is uploaded first, because the create request lists its token under uploads
        // as a JSON array string.
        String token = post(host, SdkHttpsUrls.getAttachmentCreateUrl(host), file("杯子.正面.png", photo))
                .getJSONArray("datas").getJSONObject(0).getString("token");
        post(host, SdkHttpsUrls.getCreateRequestUrl(host), null, "title", "商品破损", "content", "收到的杯子碎了", "uploads", "[\"" + token + "\"]");
        CYVELIXConfig.INSTANCE.openLookFeedBack(host);
        LookFeedBackActivity tickets = next(host, LookFeedBackActivity.class);
        waitFor(() -> tickets.lists.size() == 1);
        tickets.listview.performItemClick(null, 1, 1);
        FeedBackDetailsActivity details = next(tickets, FeedBackDetailsActivity.class);
        waitFor(() -> details.list.size() == 1);
        assertEquals("收到的杯子碎了", details.list.get(0).getContent());

        // The second pick choice returns a file named 回复.png, shown as one thumbnail until the
        // reply is sent.
        picked(details, pick(details, "activity_feed_back_choice_img", 1), "回复.png", png());
        assertEquals(1, details.imageContainerLayout.getChildCount());
        details.etContent.setText("麻烦补发一个");
        view(details, "activity_feed_back_submit").performClick();
        // The wait requires the second comment to be sent and not just listed, since the
        // thumbnails are cleared only after sending.
        waitFor(() -> details.list.size() == 2 && details.list.get(1).isSent());
        assertEquals(0, details.imageContainerLayout.getChildCount());

        // the server keeps the reply: the next visit shows it with its picture
        FeedBackDetailsActivity again = Robolectric.buildActivity(FeedBackDetailsActivity.class, details.getIntent()).setup().get();
        waitFor(() -> again.list.size() == 2);
        assertEquals("麻烦补发一个", again.list.get(1).getContent());
        assertEquals("回复.png", again.list.get(1).getAttachments().get(0).getName());

        // Row 0 is the first comment, whose grid holds the uploaded picture. Its listeners are
        // called directly instead of through touch events.
        GridView grid = (GridView) again.adapter.getView(0, null, again.listview).findViewById(ResUtils.getId("feed_back_detai_grid_view"));
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals("是否下载附件杯子.正面.png？", dialogText());
        // The right button confirms the download, which must write the exact uploaded bytes to
        // CACHE_DIR under the attachment's name.
        ShadowDialog.getLatestDialog().findViewById(ResUtils.getId("dialogRightBtn")).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("下载完成"));
        assertArrayEquals(photo, Files.readAllBytes(new File(AppConstants.CACHE_DIR + "杯子.正面.png").toPath()));

        grid.getOnItemClickListener().onItemClick(grid, null, 0, 0);
        ImageActivity viewer = next(again, ImageActivity.class);
        // One picture gives the indicator 1/1; the image itself loads asynchronously and is
        // awaited.
        assertEquals("1/1", ((TextView) view(viewer, "indicator")).getText().toString());
        ImageView image = view(viewer, "image");
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void aConversationOrAReplyThatCannotReachTheDeskSaysSoAndTheReplyIsTakenBackToBeSentAgain() throws Exception {
        Activity host = loggedIn(null, null);
        String id = post(host, SdkHttpsUrls.getCreateRequestUrl(host), null, "title", "商品破损", "content", "收到的杯子碎了")
                .getJSONObject("request").getString("id");
        // The previous address returned here is set back later in the test; port 1 on the local
        // host takes no connection.
        String desk = deskAt(host, "127.0.0.1:1");
        FeedBackDetailsActivity details = Robolectric.buildActivity(FeedBackDetailsActivity.class,
                new Intent(host, FeedBackDetailsActivity.class).putExtra("id", id)).setup().get();
        waitFor(() -> "服务器连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading());
        details.etContent.setText("麻烦补发一个");
        view(details, "activity_feed_back_submit").performClick();
        // The second toast belongs to the failed reply. The list stays empty and the text stays in
        // the field so that it can be sent again.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("服务器连接失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, details.list.size());
        assertEquals("麻烦补发一个", details.etContent.getText().toString());

        // With the address restored, the same tap sends the kept text without it being retyped.
        deskAt(host, desk);
        view(details, "activity_feed_back_submit").performClick();
        waitFor(() -> details.list.size() == 1 && details.list.get(0).isSent());
    }
}
