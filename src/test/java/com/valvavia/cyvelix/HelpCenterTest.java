/*
 * Walks the help center screens: categories on the home screen, their forums and posts, a post's
 * HTML and its links, searches from the home screen and from a post list, and reuse of a message
 * box. showsThenTap is the common step: it waits for the list to reach the expected size, checks
 * every title in order, then taps one row unless the index is negative, and next takes the screen
 * that the tap started. Searches are sent as an Enter press and release on the search field. The
 * second argument of openHelpCenter picks the first screen: 0 leads to the home screen and 3 to a
 * list of posts.
 */
package com.valvavia.cyvelix;

import static com.valvavia.cyvelix.HelpDesk.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvelix.model.CYVELIXConfig;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.util.ResUtils;
import com.cyvelix.view.MessageBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

    /** Waits until the screen's list shows these titles, then taps the one at index. */
    private static void showsThenTap(Activity screen, int index, String... titles) throws Exception {
        ListView list = view(screen, "help_center_listview");
        // Only the count is awaited, so the titles are read as soon as the list has that many
        // rows; a negative index only checks them.
        waitFor(() -> list.getAdapter().getCount() == titles.length);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((HelpCenterItem) list.getAdapter().getItem(i)).getValue());
        }
        if (index >= 0) {
            list.performItemClick(null, index, index);
        }
    }

    private static void enter(EditText edit, String text) {
        edit.setText(text);
        // A full Enter press and release is sent, as a keyboard's key would send it to the field.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void categoriesLeadThroughForumsAndPostsToAPostAndItsLinkAndTheHomeSearches() throws Exception {
        Activity host = loggedIn(null, null);
        CYVELIXConfig.INSTANCE.openHelpCenter(host, 0);
        HelpCenterActivity home = next(host, HelpCenterActivity.class);
        showsThenTap(home, 0, "购物指南", "售后服务");
        HelpCenterTypeActivity forums = next(home, HelpCenterTypeActivity.class);
        assertEquals("购物指南", ((TextView) view(forums, "title")).getText().toString());
        showsThenTap(forums, 0, "下单与支付", "配送说明");
        HelpCenterTypeChildActivity posts = next(forums, HelpCenterTypeChildActivity.class);
        showsThenTap(posts, 1, "如何下单", "支持哪些支付方式");
        HelpCenterTypeDetailsActivity post = next(posts, HelpCenterTypeDetailsActivity.class);
        TextView title = view(post, "post_detail_title");
        // The post loads asynchronously, so the title is awaited before it is read.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("支持哪些支付方式", title.getText().toString());
        assertEquals("2026-01-06 09:30", ((TextView) view(post, "post_detail_date")).getText().toString());
        WebView content = view(post, "post_detail_content");
        // The content is loaded as data with a base URL and starts with a style block; passing
        // html as the message shows it when the check fails.
        String html = shadowOf(content).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<style>") && html.contains("<img src=\"https://help.xishop.test/pay.png\">"));

        // Calling the WebViewClient directly stands for a tap on a link in the post, which must
        // open LinkUrlActivity loading the same URL.
        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "https://help.xishop.test/order");
        LinkUrlActivity link = next(post, LinkUrlActivity.class);
        assertEquals("https://help.xishop.test/order", shadowOf((WebView) view(link, "webview")).getLastLoadedUrl());

        // a search on the home lists posts, which open their details
        enter(view(home, "search_content_edittext"), "退货");
        // After the search, the home list shows the matching posts, and the first one opens its
        // details.
        showsThenTap(home, 0, "如何申请退货");
        next(home, HelpCenterTypeDetailsActivity.class);
    }

    @Test
    public void theShopsPostListSearchesOnceAndAsksForWordsWhenEmpty() throws Exception {
        Activity host = loggedIn(null, null);
        // as the shop's "me" screen opens it
        CYVELIXConfig.INSTANCE.openHelpCenter(host, 3);
        HelpCenterTypeChildActivity posts = next(host, HelpCenterTypeChildActivity.class);
        // Index -1 only checks the four posts without tapping any.
        showsThenTap(posts, -1, "如何下单", "支持哪些支付方式", "配送需要多久", "如何申请退货");
        EditText search = view(posts, "search_content_edittext");
        enter(search, "支付");
        showsThenTap(posts, -1, "支持哪些支付方式");
        // A search that finds posts shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        // Blanks alone count as empty and show one toast, and the count of 1 also shows the
        // earlier search added none.
        enter(search, "  ");
        assertEquals("请输入搜索内容...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aMessageBoxWithItemsShowsAgainWithOneListAndOneButton() throws Exception {
        Activity host = loggedIn(null, null);
        CYVELIXConfig.INSTANCE.openHelpCenter(host, 0);
        HelpCenterActivity home = next(host, HelpCenterActivity.class);
        MessageBox box = new MessageBox(home).setItems(new String[] {"相机", "相册"}, null).addFirstButton("取消", null);
        box.show();
        box.dismiss();
        // The second show must rebuild the box without adding its list or button twice, so
        // dialogRoot again holds four children.
        box.show();
        // title, message, list, button
        assertEquals(4, ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(ResUtils.getId("dialogRoot"))).getChildCount());
    }
}
