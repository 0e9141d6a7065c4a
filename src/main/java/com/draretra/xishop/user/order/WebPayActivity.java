/*
 * Shows a payment page in a WebView with back, forward, refresh and home controls. It fills in
 * fields inherited from BaseWebActivity, such as progresslayout, progresstitle, currentUrl and
 * isDownLoadHtmlRequired. The address comes from the APP_URL extra. Normally the WebView loads it
 * directly in onCreate. On devices in a built-in list, LoadContentTask instead fetches the page on
 * a background thread, started from onStart. Helper classes built with this activity handle page
 * events, downloads and button taps. The Back key walks the WebView history before closing.
 */
package com.draretra.xishop.user.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draretra.xishop.MainActivityGroup;
import com.draretra.xishop.R;
import com.draretra.xishop.base.BaseWebActivity;
import com.draretra.xishop.goods.BrowserChromeClient;
import com.draretra.xishop.goods.BrowserDownloadListener;
import com.draretra.xishop.goods.BrowserWebViewClient;
import com.draretra.xishop.goods.LoadContentTask;
import com.draretra.xishop.goods.ToastTask;
import com.draretra.xishop.utils.DrawableUtils;

@SuppressLint("HandlerLeak")
public class WebPayActivity extends BaseWebActivity implements View.OnTouchListener {
	boolean isQauthRequired = false;
	String strUrl = null;
	String qauth = null;

	private Context context;
	WebView webview;
	ProgressBar progress;
	ImageView back;
	ImageView forward;
	ImageView refresh;
	private ImageView home;
	LinearLayout btnLayout;
	private boolean mFromPush;

	private WebViewClient webviewClient = new BrowserWebViewClient(this);

	private WebChromeClient chromeClient = new BrowserChromeClient(this);

	private View.OnClickListener browserButtonOnClick = new BrowserButtonClickListener(this);

	private DownloadListener downloadlistener = new BrowserDownloadListener(this);

	LayoutInflater inf;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		Bundle extras = getIntent().getExtras();
		extras.putBoolean("IsBack", true);
		super.onCreate(savedInstanceState);
		strUrl = extras.getString("APP_URL");
		mFromPush = getIntent().getBooleanExtra("push", false);
		currentUrl = strUrl;
		// This is true only when Build.PRODUCT matches the list in getIsDownloadHtmlRequired; in
		// that case onCreate does not load the page and loading waits for onStart.
		isDownLoadHtmlRequired = getIsDownloadHtmlRequired();
		inf = LayoutInflater.from(this);
		setContentView(R.layout.activity_web_pay);

		progresslayout = (RelativeLayout) findViewById(R.id.progresslayout);

		progress = (ProgressBar) findViewById(R.id.webProgressBar);
		progress.setProgressDrawable(DrawableUtils.tint(getResources().getDrawable(R.drawable.progressbar), false, null));
		progresstitle = (TextView) findViewById(R.id.progress_title);
		webview = (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(webviewClient);
		webview.setWebChromeClient(chromeClient);
		webview.setOnTouchListener(this);
		webview.setInitialScale(25);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setNeedInitialFocus(true);
		webSettings.setUseWideViewPort(true);// 设定支持viewport

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.FrameLayout01);
		// Connectivity is checked only in the normal mode. With no active network, or one that is
		// disconnected or disconnecting, a toast is shown, but the page load below still goes
		// ahead.
		if (!this.isQauthRequired && !isDownLoadHtmlRequired) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

			if (networkInfo == null
					|| networkInfo.getState() == NetworkInfo.State.DISCONNECTED
					|| networkInfo.getState() == NetworkInfo.State.DISCONNECTING) {
				toastAndHideBar("网络无连接");
			}
		}
		webview.setHttpAuthUsernamePassword(Proxy.getDefaultHost(), "", "", "");
		webview.requestFocus();
		webview.setFocusableInTouchMode(true);
		webview.setDownloadListener(downloadlistener);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(browserButtonOnClick);
		back.setEnabled(false);
		forward = (ImageView) findViewById(R.id.forward);
		forward.setOnClickListener(browserButtonOnClick);
		forward.setEnabled(false);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(browserButtonOnClick);
		home = (ImageView) findViewById(R.id.home);
		findViewById(R.id.home_layout).setOnTouchListener(new HomeTouchListener(this));

		// In the normal mode the WebView loads the address itself.
		if (!isDownLoadHtmlRequired) {
			webview.loadUrl(strUrl);
		}
		findViewById(R.id.back1).setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected void onStart() {
		// onStart runs on every start, not only the first, so in download mode the page is fetched
		// again each time the screen returns; the normal mode has already loaded in onCreate.
		if (this.isQauthRequired || isDownLoadHtmlRequired) {
			loadData();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * When the screen was opened with the push extra set, the main screen is started before this
	 * one finishes, so closing lands there.
	 */
	final void doFinish() {
		if (mFromPush) {
			startActivity(new Intent(this, MainActivityGroup.class));
		}
		finish();
	}

	/**
	 * Chooses the loading path: a direct loadUrl in the normal mode or a background download in
	 * download mode; nothing loads while isQauthRequired is true.
	 */
	final void loadData() {
		if (!isQauthRequired) {
			if (!isDownLoadHtmlRequired) {
				webview.loadUrl(strUrl);
			} else {
				loadingContentToWebview(strUrl, null, webview);
			}
		}
	}

	public final void setLoadingProgress(int progress) {
		this.progress.setProgress(progress);
	}

	public final void loadingContentToWebview(String url, String extraHeaders, WebView webView) {

		// The bar is shown and set to 10 before the thread starts, so loading is visible at once;
		// LoadContentTask receives the target WebView and the headers.
		progresslayout.setVisibility(View.VISIBLE);
		setLoadingProgress(10);

		new Thread(new LoadContentTask(this, url, extraHeaders, webView)).start();
	}

	public final void toastAndHideBar(String note) {
		// Posts a ToastTask to the UI thread, so this may be called from any thread.
		runOnUiThread(new ToastTask(this, note));
	}

	private Bundle getBundleForQauth() {
		return new Bundle();
	}

	public final String getBrowserQua() {
		return "ADRQB12_GA/120031&AMTT_3/010031&ADR&203014&HTCHero&0&3006&V3";
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

	}

	@Override
	public void onDestroy() {
		// Clears the cache, disk files included, then destroys the WebView and nulls the field
		// before the superclass teardown.
		webview.clearCache(true);
		webview.destroy();
		webview = null;

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			// Back first steps through the WebView history and sets the inherited
			// isRequireLoadingContentOnPageStarted flag; only when no history is left does it call
			// doFinish. Other keys go to the superclass.
			if (webview.canGoBack()) {
				webview.goBack();
				this.isRequireLoadingContentOnPageStarted = true;
			} else {
				doFinish();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void showOptionDialog() {
		// Skipped once the activity is finishing, where showing a dialog can fail; the two buttons
		// go to WebPayReloadClickListener and WebPayRetryClickListener.
		if (!isFinishing()) {
			new AlertDialog.Builder(this).setTitle("特权获取失败").setMessage("由于网络原因获取一键特权失败,是否重试?")
					.setPositiveButton("重试", new WebPayReloadClickListener(this))
					.setNegativeButton("继续", new WebPayRetryClickListener(this)).show();
		}
	}

	private boolean getIsDownloadHtmlRequired() {
		boolean isRequired = false;
		// Products in this list use download mode; the match is exact string equality on
		// Build.PRODUCT.
		String[] productBlackList = { "GT-I6500U" };
		for (String str : productBlackList) {
			if (Build.PRODUCT.equals(str)) {
				isRequired = true;
				break;
			}
		}
		return isRequired;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch in the window first clears the WebView's child views from its layout and
		// gives it focus if it lacks focus, then is dispatched as usual.
		webview.removeAllViewsInLayout();
		if (!webview.hasFocus()) {
			webview.requestFocus();
			webview.requestFocusFromTouch();
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (webview != null) {
		}
		return false;
	}
}
