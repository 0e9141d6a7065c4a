package com.draretra.xishop.base;

import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The base of the in-app web screens (goods/BrowserActivity and user/order/WebPayActivity): what
 * their page helpers (goods/BrowserWebViewClient, BrowserChromeClient, BrowserDownloadListener,
 * LoadContentTask, ToastTask), one copy for both, read and call.
 */
public abstract class BaseWebActivity extends BaseActivity {

    /**
     * Public so the page helpers in the goods package can read and set these fields directly.
     */
    public RelativeLayout progresslayout;
    public TextView progresstitle;
    public String currentUrl = null;
    public boolean isDownLoadHtmlRequired = false;
    public boolean isLoadingContent = false;
    public boolean isRequireLoadingContentOnPageStarted = false;

    /**
     * The page helpers call this while a page loads to move the progress bar.
     */
    public abstract void setLoadingProgress(int progress);

    /**
     * Loads the page on a thread of its own and hands its content to the WebView.
     */
    public abstract void loadingContentToWebview(String url, String extraHeaders, WebView webView);

    /**
     * Shows a note and hides the progress bar, from any thread.
     */
    public abstract void toastAndHideBar(String note);

    public abstract String getBrowserQua();
}
