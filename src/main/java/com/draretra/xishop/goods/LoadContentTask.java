/*
 * Downloads a page with HttpURLConnection, sending the activity's getBrowserQua() as User-Agent,
 * and hands the HTML to the WebView on the main thread. isLoadingContent is set true at the start
 * and false on success or on failure. currentUrl changes only when the page is shown.
 */
package com.draretra.xishop.goods;

import android.webkit.WebView;

import com.draretra.xishop.base.BaseWebActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台下载网页(不能直接让WebView加载的机型), 再交给WebView显示
 */
public class LoadContentTask implements Runnable {

    final BaseWebActivity activity;

    final String url;

    final String extraHeaders;

    final WebView webView;

    public LoadContentTask(BaseWebActivity activity, String url, String extraHeaders, WebView webView) {
        this.activity = activity;
        this.url = url;
        this.extraHeaders = extraHeaders;
        this.webView = webView;
    }

    @Override
    public void run() {
        activity.isLoadingContent = true;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("User-Agent", activity.getBrowserQua());
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            final String html = out.toString("UTF-8");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.isLoadingContent = false;
                    activity.currentUrl = url;
                    // Passing url as both base and history URL lets relative links in the page
                    // resolve against it.
                    webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", url);
                }
            });
        } catch (Exception e) {
            activity.isLoadingContent = false;
            activity.toastAndHideBar("网页加载失败");
        }
    }
}
