package com.draretra.xishop.base;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.LoginResultBean;

import java.util.function.Consumer;

import shopserver.ShopServer;

/**
 * For tests that talk to the shop server stand-in. start() runs it once per JVM and points the app
 * at it as the program does (the system property xishop.api.url, which App reads when it is
 * created, so call start() from @BeforeClass); call() waits on the main looper for the answer.
 */
public final class TestServer {

    /** The user of the server's data file. */
    public static final String USER = "13800138000";
    public static final String PASSWORD = "123456";

    private TestServer() {
    }

    public static void start() {
        System.setProperty("xishop.api.url", ShopServer.start());
    }

    /**
     * Sends one request through ApiRequests and runs the main looper until its callback comes.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseResultBean> T call(Consumer<ApiRequests.ResultCallback> request) {
        // A lambda cannot assign a local, but it can set an array element.
        final BaseResultBean[] result = new BaseResultBean[1];
        request.accept(r -> result[0] = r);
        // Limited to 20 s of real time. The looper is idled every 5 ms so callbacks posted from
        // network threads run.
        long end = System.currentTimeMillis() + 20000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Still null after the limit means the callback never came.
        assertNotNull("no answer from the shop server", result[0]);
        // Unchecked: a wrong T fails with ClassCastException where the caller assigns the result.
        return (T) result[0];
    }

    /**
     * Logs in as the login screen does; a successful answer becomes App.loginResult.
     */
    public static LoginResultBean login(String user, String password) {
        LoginResultBean result = call(cb -> ApiRequests.login(user, password, cb));
        // Only a successful login replaces App.loginResult. A failed one leaves any earlier
        // session in place.
        if (result.isSuccess()) {
            App.loginResult = result;
        }
        return result;
    }
}
