/*
 * Drives the about, contact-us and feedback screens under Robolectric against the test server,
 * which is started once per class, while the help desk is started before each test through
 * Screens.startHelpDesk. Each test opens a screen with Screens.open and taps views by id. It then
 * checks either a toast, waited for by Screens.toast, or the intent the screen started, read from
 * its shadow. The contact test depends on order: a tap made while logged out must lead to the
 * login screen, and the same tap is only expected to open the help desk's feedback screen after
 * the shop login, the help-desk login and App.isReady are all set.
 */
package com.draretra.xishop.user;

import static com.draretra.xishop.base.TestServer.PASSWORD;
import static com.draretra.xishop.base.TestServer.USER;
import static com.draretra.xishop.user.Screens.click;
import static com.draretra.xishop.user.Screens.open;
import static com.draretra.xishop.user.Screens.toast;
import static com.draretra.xishop.user.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.TestServer;
import com.valvavia.cyvelix.FeedBackActivity;
import com.valvavia.cyvelix.HelpDesk;
import com.valvavia.cyvelix.LookFeedBackActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * About (with the update check), contact us through the help desk, and the feedback form.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void startHelpDesk() throws Exception {
        Screens.startHelpDesk();
    }

    /**
     * Takes the next started intent off the activity's shadow queue and returns its target class
     * name, so two calls in a row read two different starts; if nothing was started, getComponent
     * is called on null and throws.
     */
    private static String opened(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aboutChecksForAnUpdateAndOpensItsPages() throws Exception {
        AboutActivity about = open(AboutActivity.class);
        // The version name runs the update check, and the toast awaited is the already-latest
        // message, so the test server must report no newer version.
        click(about, R.id.version_name);
        toast("恭喜您，已经是最新版本。");
        click(about, R.id.about_xieyi);
        // The agreement page is not opened directly: its address travels in the APP_URL extra of
        // the started intent, which is read here.
        assertEquals("http://m.store.example/about/agreement",
                shadowOf(about).getNextStartedActivity().getStringExtra("APP_URL"));
    }

    @Test
    public void contactUsCallsAndOpensTheHelpDeskOnceLoggedIn() throws Exception {
        ContactUSActivity contact = open(ContactUSActivity.class);
        click(contact, R.id.text_contactus_feedback);
        // While logged out, the feedback entry shows the login prompt and starts the login screen
        // instead, which opened() then confirms.
        toast("请先登录");
        assertEquals(LoginActivity.class.getName(), opened(contact));

        TestServer.login(USER, PASSWORD);
        // The shop login, the help-desk login and App.isReady are all set before the same entry is
        // tapped again, so this time it is expected to open the help desk's feedback screen.
        HelpDesk.login(contact, "guest-contact@xishop.test", null);
        App.isReady = true;
        click(contact, R.id.text_contactus_feedback);
        assertEquals(FeedBackActivity.class.getName(), opened(contact));
        click(contact, R.id.text_contactus_lookfeedback);
        assertEquals(LookFeedBackActivity.class.getName(), opened(contact));

        // Dialing goes through a confirmation dialog; pressing its negativeButton is expected to
        // start an ACTION_DIAL intent with a tel: URI, which leaves the call to the dialer.
        click(contact, R.id.text_contactus_dial);
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000 123 456", dial.getData().toString());
    }

    @Test
    public void feedbackChecksTheFormAndSendsIt() throws Exception {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // The checks run in order: an empty form gets the enter-feedback toast; content with an
        // address lacking a dotted domain gets the email-format toast; only a full address is
        // sent.
        click(feedback, R.id.submit);
        toast("请输入建议反馈");
        type(feedback, R.id.content, "希望多上新品");
        type(feedback, R.id.email, "me@xishop");
        click(feedback, R.id.submit);
        toast("请输入正确的邮箱地址");
        type(feedback, R.id.email, "me@xishop.test");
        click(feedback, R.id.submit);
        toast("提交成功");
        // After sending, the screen finishes itself, so isFinishing confirms the form closed as
        // well as toasted success.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void theQqNumberCopiedIsTheOneShown() {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        click(feedback, R.id.qq);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String shown = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so any work posted by the dialog button runs before the clipboard
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) feedback.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is compared with the dialog's own message rather than a fixed number, so the
        // test holds whatever number the screen shows.
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
