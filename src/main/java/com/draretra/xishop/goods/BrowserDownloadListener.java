/*
 * Hands any download a web page starts to whatever app can view its URL, instead of downloading
 * inside the web view.
 */
package com.draretra.xishop.goods;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.draretra.xishop.base.BaseWebActivity;

/**
 * 网页里的下载交给系统
 */
public class BrowserDownloadListener implements DownloadListener {

    final BaseWebActivity activity;

    public BrowserDownloadListener(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // If no app can take the URL or the start fails, toastAndHideBar is called with a
        // cannot-download message.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            activity.toastAndHideBar("无法下载该文件");
        }
    }
}
