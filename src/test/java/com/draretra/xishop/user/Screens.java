package com.draretra.xishop.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.TestServer;
import com.valvavia.cyvelix.HelpDesk;

import helpdeskserver.HelpDeskServer;

import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Test helper: the two servers, and the taps and waits the account screens' tests share. */
final class Screens {

    /**
     * The help desk speaks TLS through the JVM: start it within a test (not in @BeforeClass), once
     * Robolectric has set up its security provider.
     */
    static void startHelpDesk() throws Exception {
        System.setProperty("xishop.help.address", HelpDeskServer.start());
    }

    /**
     * Created, started and resumed, so the screen's views exist on return.
     */
    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Waits for this toast, then forgets the toasts shown. */
    static void toast(String text) throws InterruptedException {
        // Polls, since the toast may follow a server answer.
        HelpDesk.waitFor(() -> ShadowToast.showedToast(text));
        // Cleared so a later wait for the same text cannot pass on this toast.
        ShadowToast.reset();
    }

    /** Waits until `from` starts a screen, then builds it. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // peek leaves the started intent in place for HelpDesk.next to use.
        HelpDesk.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return HelpDesk.next(from, type);
    }

    static String newMobile() {
        // Always 11 digits: the random part is zero-padded to 8, so 42 gives "13900000042".
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** A new account on the shop server, registered with its SMS code. */
    static String newUser(String password) {
        String mobile = newMobile();
        // The code is requested first so the server has one to read back through sentCode.
        TestServer.call(cb -> ApiRequests.getValidCode(mobile, cb));
        // Fails the test if the server refuses the registration.
        assertTrue(TestServer.call(cb -> ApiRequests.register(mobile, password, null, null,
                ShopServer.sentCode(mobile), cb)).isSuccess());
        return mobile;
    }
}
