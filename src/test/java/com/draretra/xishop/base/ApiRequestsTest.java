/*
 * Checks that ApiRequests recovers from an expired session. The test logs in, which stores the
 * answer in App.loginResult, and expires that sid on ShopServer. getMyCart must still succeed, and
 * App.loginResult must then hold a different sid, so a fresh login took place inside the call.
 */
package com.draretra.xishop.base;

import static com.draretra.xishop.base.TestServer.PASSWORD;
import static com.draretra.xishop.base.TestServer.USER;
import static com.draretra.xishop.base.TestServer.call;
import static com.draretra.xishop.base.TestServer.login;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.draretra.xishop.bean.BaseResultBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/**
 * The server calls as the screens make them, against the shop server stand-in; the screens' own
 * tests take the other calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void expiredSessionLogsInAgainAndAnswers() {
        String sid = login(USER, PASSWORD).sid;
        ShopServer.expireSession(sid);
        BaseResultBean cart = call(cb -> ApiRequests.getMyCart(cb));
        assertTrue(cart.msg, cart.isSuccess());
        assertNotEquals(sid, App.loginResult.sid);
    }
}
