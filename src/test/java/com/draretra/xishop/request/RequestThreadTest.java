/*
 * Starts a JDK HttpServer on a free local port before each test, points ApiConfig.baseUrl at it,
 * and sends a HotKeywordRequest through RequestThread with a listener that collects results. Each
 * test first sets status and body, which the server handler reads on every exchange. It then
 * counts and inspects the callbacks that send() gathered.
 */
package com.draretra.xishop.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.HotKeywordResultBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * RequestThread calls back exactly once, with an error in the request's own bean type (which the
 * listeners cast to), when the server gives no JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestThreadTest {

    private HttpServer server;
    private int status;
    private String body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the port actually bound is read back below to
        // build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            // For the JDK server a length of -1 means no body at all, so an empty body gives a
            // bare status such as 500.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        ApiConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private List<BaseResultBean> send() throws InterruptedException {
        List<BaseResultBean> results = new ArrayList<BaseResultBean>();
        new RequestThread(new HotKeywordRequest(), results::add).start();
        // Runs the main looper every 20 ms for up to 10 seconds until the first result arrives; on
        // a timeout the list stays empty and the size check fails.
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Waits 300 ms more and drains the looper again, so a second, duplicate callback would
        // land in the list and fail the size check of 1.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void noReplyCallsBackOnceWithAnError() throws Exception {
        status = 500;
        body = "";
        List<BaseResultBean> results = send();
        assertEquals(1, results.size());
        assertFalse(results.get(0).isSuccess());
        // The error arrives as the request's own result type, HotKeywordResultBean, not as a plain
        // BaseResultBean.
        assertTrue(results.get(0) instanceof HotKeywordResultBean);
    }

    @Test
    public void unreadableReplyCallsBackOnceWithAnError() throws Exception {
        status = 200;
        body = "<html>busy</html>";
        List<BaseResultBean> results = send();
        assertEquals(1, results.size());
        assertFalse(results.get(0).isSuccess());
    }
}
