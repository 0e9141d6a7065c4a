package com.draretra.xishop.user.order;

import static com.draretra.xishop.base.TestServer.call;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.TestServer;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * What the screen tests of addresses, checkout and orders share: waiting for the server, opening
 * the screen a screen started, and a fresh user of their own.
 */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds (answers of the server come through it). */
    public static void until(BooleanSupplier condition) {
        // The 20 s limit is on the wall clock. Each pass idles the main looper so answers posted
        // to it get delivered, then sleeps 5 ms to give the server's threads time.
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before the first idle, so one that already holds returns
        // without running the looper.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen that this one started last, of the class expected, built as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        // On a mismatch, the failure message is the class that was actually started.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        // setup() takes the screen through create, start and resume, so its first requests are
        // already sent.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Logs in as this mobile, registered (with the code the server sends) and given an address on
     * first use. (TestServer.start() goes in @BeforeClass.)
     */
    public static void login(String mobile) {
        // Logging in first lets a mobile registered by an earlier test skip the code, the
        // registration and a second address.
        if (TestServer.login(mobile, "pass88").isSuccess()) {
            return;
        }
        call(cb -> ApiRequests.getValidCode(mobile, cb));
        // The code can only be read after getValidCode has asked the server to send it.
        call(cb -> ApiRequests.register(mobile, "pass88", null, null, ShopServer.sentCode(mobile), cb));
        assertTrue(TestServer.login(mobile, "pass88").isSuccess());
        // The address is added only on first use, right after registering.
        assertTrue(call(cb -> ApiRequests.addAddress(null, "李雷", mobile, "文三路9号", 2, 21, 211, "310000", true,
                cb)).isSuccess());
    }
}
