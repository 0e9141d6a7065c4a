/*
 * Hosts a WebView that shows the page named by the "APP_URL" extra and exposes this activity to
 * that page's scripts as "AppInterface". onCreate wires the views, clients and settings, then
 * loads the URL at once unless the device product is on a short list; on those devices onStart
 * calls loadData, which fetches the content on a background thread. Script calls open goods,
 * search, login, order and share screens, and hand the session id only to pages on the shop's
 * hosts. The back key walks the web history before finishing. currentUrl, progresslayout,
 * progresstitle and isRequireLoadingContentOnPageStarted are inherited from BaseWebActivity.
 */
package com.draretra.xishop.goods;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draretra.xishop.MainActivityGroup;
import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiConfig;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseWebActivity;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.CheckShoppingcartResultBean;
import com.draretra.xishop.share.ShareDialog;
import com.draretra.xishop.user.LoginActivity;
import com.draretra.xishop.user.order.CreateOrderActivity;
import com.draretra.xishop.utils.ClipboardUtil;
import com.draretra.xishop.utils.DrawableUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class BrowserActivity extends BaseWebActivity implements OnTouchListener  {
	WebView webview;

	LinearLayout btnLayout;
	TextView back;
	private TextView home;
	ProgressBar progress;
	
	LayoutInflater inf;
	/**
	 * When true, onCreate skips both the network check and the direct load, and loadData returns
	 * without loading anything.
	 */
	boolean isQauthRequired = false;
	private String strUrl = null;
	/**
	 * Read from the "push" extra, default false; when set, doFinish opens MainActivityGroup before
	 * finishing.
	 */
	private boolean mFromPush;
	String qauth = null;
	private Context context;

	@SuppressWarnings("static-access")
	@Override
	@SuppressLint("AddJavascriptInterface")
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		bundle.putBoolean("IsBack", true);
		super.onCreate(savedInstanceState);
		strUrl = bundle.getString("APP_URL");
		mFromPush = getIntent().getBooleanExtra("push", false);
		// Seeded with the start URL so getSid's host check has a URL to test from the first script
		// call.
		currentUrl = strUrl;
		// Decided before any loading, because it picks between a direct loadUrl here and a
		// background load in onStart.
		isDownLoadHtmlRequired = getIsDownloadHtmlRequired();
		inf = LayoutInflater.from(context);
		setContentView(R.layout.activity_browser);
		progresslayout = (RelativeLayout) findViewById(R.id.progresslayout);
		progress = (ProgressBar) this.findViewById(R.id.webProgressBar);
		progress.setProgressDrawable(DrawableUtils.tint(getResources().getDrawable(R.drawable.progressbar), false, null));
		progresstitle = (TextView) this.findViewById(R.id.progress_title);
		webview = (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(webviewClient);
		webview.setWebChromeClient(chromeClient);
		webview.setOnTouchListener(this);
		
		// Only methods marked @JavascriptInterface below are callable from page scripts under this
		// name.
		webview.addJavascriptInterface(this, "AppInterface");
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setNeedInitialFocus(true);
		settings.setUseWideViewPort(true);
		// The check runs only on the direct-load path; a missing, disconnected or disconnecting
		// network shows a toast, but the load at the end of onCreate still happens.
		if (!isQauthRequired && !isDownLoadHtmlRequired) {
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService
					(Context.CONNECTIVITY_SERVICE);;
			NetworkInfo networkInfo = conn.getActiveNetworkInfo();
			if(networkInfo == null || networkInfo.getState() == State.DISCONNECTED
										|| networkInfo.getState() == State.DISCONNECTING){
				toastAndHideBar("网络无连接");
			}
		}

		String proxyHost = android.net.Proxy.getDefaultHost();
		webview.setHttpAuthUsernamePassword(proxyHost, "", "", "");
		webview.requestFocus();
		webview.setFocusableInTouchMode(true);
		webview.setDownloadListener(this.downloadlistener);
		/** 后退按钮 **/
		back = (TextView) this.findViewById(R.id.back);
		back.setOnClickListener(browserButtonOnClick);
		home = (TextView) this.findViewById(R.id.home);
		// Greys the home row on press; on release it restores white, sets the source tag "default"
		// and opens MainActivityGroup. Returning true consumes every event, so no click listener
		// on the row would fire.
		findViewById(R.id.home_layout).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(getResources().getColor(R.color.c_grey));
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundColor(getResources().getColor(R.color.background_white));
					Intent intentActivity = new Intent(BrowserActivity.this, MainActivityGroup.class);
					App.setSourceTag("default");
					startActivity(intentActivity);
					break;
				}
				return true;
			}
		});
		// Devices on the download list load later, in onStart.
		if (!isDownLoadHtmlRequired) {
			webview.loadUrl(strUrl);
		}
		setTitle(" 应用");
	}

	/** 后退按钮 **/
	private OnClickListener browserButtonOnClick = new BackButtonListener(this);

	@Override
	protected void onPause() {
		super.onPause();
	};

	@Override
	protected void onStart() {
		// onStart runs on every return to the foreground, so the download path reloads the page
		// each time, not just once.
		if (isQauthRequired || isDownLoadHtmlRequired) {
			loadData();
		}
		super.onStart();
	};

	@Override
	protected void onStop() {
		super.onStop();
	};

	/**
	 * When the activity was opened from a push, it starts MainActivityGroup first with the
	 * clipboard text as source tag, so the user does not leave the app.
	 */
	final void doFinish() {
		if (mFromPush) {
			App.setSourceTag(ClipboardUtil.getText(BrowserActivity.this));
			Intent intent = new Intent(BrowserActivity.this, MainActivityGroup.class);
			startActivity(intent);
		}
		finish();
	}

	final void loadData() {
		if (isQauthRequired) {
			return;
		}
		if (!isDownLoadHtmlRequired) {
			webview.loadUrl(strUrl);
		} else {
			loadingContentToWebview(strUrl, null, webview);
		}
	}

	public final void setLoadingProgress(int progress) {
		this.progress.setProgress(progress);
	}

	/**
	 * Shows the progress layout at 10 before starting LoadContentTask on a new thread; anything
	 * that task does to views must go back through the main thread, as toastAndHideBar does.
	 */
	public final void loadingContentToWebview(String url, String extraHeaders, WebView webView) {
		progresslayout.setVisibility(View.VISIBLE);
		setLoadingProgress(10);

		new Thread(new LoadContentTask(this, url, extraHeaders, webView)).start();
	}

	/**
	 * Can be called from any thread, since ToastTask is posted with runOnUiThread.
	 */
	public final void toastAndHideBar(String str) {
		runOnUiThread(new ToastTask(this, str));

	}

	private Bundle getBundleForQauth() {
		return new Bundle();
	}

	public final String getBrowserQua() {
		return "ADRQB12_GA/120031&AMTT_3/010031&ADR&203014&HTCHero&0&3006&V3";
	}

	/**
	 * Both clients are built at field initialization, so they exist before onCreate hands them to
	 * the WebView.
	 */
	private WebViewClient webviewClient = new BrowserWebViewClient(this);
	private WebChromeClient chromeClient = new BrowserChromeClient(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		display.getWidth();
		display.getHeight();

	}

	@Override
	public void onDestroy() {
		// The true argument clears the disk cache as well; the field is nulled after destroy.
		webview.clearCache(true);
		webview.destroy();
		webview = null;
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Going back in web history also raises the inherited
			// isRequireLoadingContentOnPageStarted flag; with no history left, doFinish closes the
			// screen.
			if (webview.canGoBack()) {
				webview.goBack();
				isRequireLoadingContentOnPageStarted = true;
			} else {
				doFinish();
			}
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	private void showOptionDialog() {
		// Showing a dialog on a finishing activity fails, so this returns early. Retry goes to
		// ReloadDialogListener, continue to QauthDialogOkListener.
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(BrowserActivity.this).setTitle("特权获取失败").setMessage("由于网络原因获取一键特权失败,是否重试?").setPositiveButton("重试", new ReloadDialogListener(BrowserActivity.this))
				.setNegativeButton("继续", new QauthDialogOkListener(BrowserActivity.this)).show();
	}

	/**
	 * Matches Build.PRODUCT exactly against each listed value; any other product returns false.
	 */
	private boolean getIsDownloadHtmlRequired() {
		boolean isRequired = false;
		String[] productBlackList = new String[] { "GT-I6500U" };
		for (String str : productBlackList) {
			if (android.os.Build.PRODUCT.equals(str)) {
				isRequired = true;
				break;
			}
		}
		return isRequired;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Before each touch goes to the views, child views laid out inside the WebView are removed
		// and focus is pulled back to it, so taps on page inputs reach the WebView.
		webview.removeAllViewsInLayout();
		if (webview.hasFocus()) {
		} else {
			webview.requestFocus();
			webview.requestFocusFromTouch();
		}
		return super.dispatchTouchEvent(ev);
	}
	
	// //////////////////////////////////////////javascript对接相关
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch to the WebView's own handling.
		return false;
	}
	
	@JavascriptInterface
	public void checkUpgradeInfo() {
		MainActivityGroup.checkUpgradeInfo(this);
	}
	
	@JavascriptInterface
	public void itemView(String goodsId, String skuId, String htag) {
		System.out.println("即将跳转到商祥spu:" + goodsId + "sku:" + skuId + "htag:" + htag);
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		intent.putExtra("goods_id", goodsId);
		intent.putExtra("sku_id", skuId);
		// SINGLE_TOP reuses a GoodsDetailActivity already on top instead of stacking another; the
		// channel tag is set after the start call.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		App.setChannelTag(htag);
	}

	@JavascriptInterface
	public void shareView(String shareInfoJson) {
		System.out.println("分享：" + shareInfoJson);
		String title = null;
		String content = null;
		String pic = null;
		String url = null;
		String tag = null;
		JSONObject shareInfoJsonObject;
		// On malformed JSON every field stays null; optString gives an empty string for a missing
		// key.
		try {
			shareInfoJsonObject = new JSONObject(shareInfoJson);
			title = shareInfoJsonObject.optString("title");
			content = shareInfoJsonObject.optString("desc");
			pic = shareInfoJsonObject.optString("imgUrl");
			url = shareInfoJsonObject.optString("link");
			tag = shareInfoJsonObject.optString("tag");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The locals are reassigned above, so the anonymous Runnable cannot capture them directly;
		// the final array carries title, desc and link to it.
		final String[] share = { title, content, url };
		// The bridge is called off the main thread; the popup is made and shown on it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ShareDialog shareDialog = new ShareDialog(BrowserActivity.this);
				shareDialog.setShareInfo(share[0], share[1], 0, share[2], 0);
				shareDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			}
		});
	}
	
	@JavascriptInterface
	public void orderConfirmView(String json) {
		// A logged-out user is sent to login on the main thread; otherwise the page's JSON is
		// passed unchanged to the cart check.
		if (App.loginResult == null) {
			runOnUiThread(mLoginTask);
		} else {
			ApiRequests.checkCartItems(json, mOrderConformListener);
		}
	}

	private ApiRequests.ResultCallback mOrderConformListener = new ApiRequests.ResultCallback() {

		@Override
		public void onResponse(BaseResultBean data) {
			// On failure the server message is toasted; on success the result is cast to
			// CheckShoppingcartResultBean and passed to CreateOrderActivity.
			if (!data.isSuccess()) {
				App.showShortToast(data.msg);
				return;
			}
			Intent intent = new Intent(BrowserActivity.this, CreateOrderActivity.class);
			intent.putExtra(ApiRequests.ORDER_DETAIL, (CheckShoppingcartResultBean) data);
			startActivity(intent);
		}
	}; 

	@JavascriptInterface
	public void searchView(String keyword) {
		Intent intent = new Intent(this, GoodsListActivity.class);
		intent.putExtra("keyword", keyword);
		startActivity(intent);
	}
	
	@JavascriptInterface
	public void store(String storeToken) {
		// The result callback below ignores the response.
		ApiRequests.addFavorite(storeToken, mSubmitStoreListener);
	}
	
	private ApiRequests.ResultCallback mSubmitStoreListener = new ApiRequests.ResultCallback() {

		@Override
		public void onResponse(BaseResultBean data) {
		}
	};
	
	@JavascriptInterface
	public String getSid(){
		// Only the shop's own pages get the session: those on the host of its API or of its web
		// pages (AboutActivity, PayResultActivity), not any page a push or a link opens.
		String host = currentUrl == null ? null : Uri.parse(currentUrl).getHost();
		if (host == null || !host.equalsIgnoreCase(Uri.parse(ApiConfig.baseUrl).getHost())
				&& !host.equalsIgnoreCase("m.store.example")) {
			return "";
		}
		// The login prompt runs later on the main thread, so this call still returns "" and the
		// page has to ask again after login.
		if(App.loginResult == null){
			runOnUiThread(mLoginTask);
			return "";
		} else {
			return App.loginResult.sid;
		}
	}
	
	@JavascriptInterface
	public String getThua() {
		// Shows the user agent as a toast and also returns it to the page.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BrowserActivity.this, App.getUserAgent(), Toast.LENGTH_SHORT).show();
			}
		});
		return App.getUserAgent();
	}

	/** Asks a logged-out user to log in, on the main thread. */
	private Runnable mLoginTask = new Runnable() {
		@Override
		public void run() {
			App.showShortToastById(R.string.unlogin_msg);
			startActivity(new Intent(BrowserActivity.this, LoginActivity.class));
		}
	};

	// ////////////////////////////////////////////javascript对接相关

	private android.webkit.DownloadListener downloadlistener = new BrowserDownloadListener(this);

}
