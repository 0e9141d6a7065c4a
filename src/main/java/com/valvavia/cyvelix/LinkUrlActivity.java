/*
 * Opens the "url" extra in a WebView and shows a loading dialog until the page finishes. onCreate
 * sets the layout, creates and shows the dialog, and then initWidgets binds the back image and the
 * WebView, configures it and starts the load. PageViewClient keeps clicked links inside the
 * WebView and shows the dialog again for each one. ProgressChromeClient closes the dialog at 100%
 * progress, and a load error closes it too. Downloads go out as ACTION_VIEW intents. The back key
 * steps through the WebView's history before it finishes the activity.
 */
package com.valvavia.cyvelix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvelix.util.CommonUtils;
import com.cyvelix.util.ResUtils;
import com.cyvelix.view.LoadingDialog;

public class LinkUrlActivity extends Activity implements View.OnClickListener {
	private static final String LAYOUT_NAME = "activity_link_url";
	private WebView webview;//消息页面展示的webview
	private ImageView imgBack;//返回和按键
	private String url;//消息中包含的链接
	/**
	 * showDialog, closeDialog and the inner WebView clients all share this dialog, and showDialog
	 * creates it if it is null.
	 */
	private LoadingDialog dialog;//链接中过程中的加载框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		ResUtils.init(LinkUrlActivity.this);
		int linkLayoutID = ResUtils.getLayoutId(LAYOUT_NAME);
		if(linkLayoutID>0) {
			setContentView(linkLayoutID);
			url = getIntent().getStringExtra("url");
			dialog = new LoadingDialog(this);
			// The dialog is shown before initWidgets starts the load; only the 100% progress
			// callback or a load error dismisses it.
			showDialog();
            initWidgets();
		}else {
			Toast.makeText(LinkUrlActivity.this, "名为：" + LAYOUT_NAME + "的布局文件不存在!\n亲检查您的代码", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 显示加载框
	 */
 	private void showDialog() {
		// The null guard lets the WebView callbacks show the dialog without depending on the order
		// of steps in onCreate.
		if (dialog == null) {
			dialog = new LoadingDialog(this);
		}
		
		// Without the isShowing check, several link loads starting in a row would call show again
		// on a dialog that is already visible.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
 	/**
 	 * 关闭加载框
 	 */
	private void closeDialog() {
		if (dialog != null) {
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
 	
 	/**
 	 * 初始化布局中的组件
 	 */
    private void initWidgets(){
    	// The back image is checked first; if it is missing, the WebView is never configured and
    	// the URL is never loaded.
    	int backId = ResUtils.getId("return_img");
		if(backId==0) {
			CommonUtils.showLayoutError(LinkUrlActivity.this, LAYOUT_NAME,"return_img","ImageView");
			return;
		}
    	imgBack = (ImageView) findViewById(backId);
        imgBack.setOnClickListener(this);
    	
		int webviewId = ResUtils.getId("webview");
		if(webviewId == 0) {
			CommonUtils.showLayoutError(LinkUrlActivity.this, LAYOUT_NAME, "webview", "WebView");
			return;
		}
        webview = (WebView) findViewById(webviewId);
        webview.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webview.setVerticalScrollBarEnabled(false);//垂直不显示滚动条
        // 获取WebView的设置对象
        WebSettings webSettings = webview.getSettings();  
        // 设置页面缩放是否支持(显示缩放工具)  
        webSettings.setBuiltInZoomControls(false);  
        // 设置WebView中,Storage是否有效
        webSettings.setDomStorageEnabled(true);  
        // 设置WebView中,数据库是否有效
        webSettings.setDatabaseEnabled(true);
        // 设置是否开启缓存
        webSettings.setAppCacheEnabled(true);
        // 是否自动加载图片,一般是true
        webSettings.setLoadsImagesAutomatically(true);
      //设置WebView中的插件是否有效
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 避免跳转至浏览器进行渲染
        webview.setWebViewClient(new PageViewClient());
        // 获取加载过程
        webview.setWebChromeClient(new ProgressChromeClient());
        // 下载监听
        webview.setDownloadListener(new DownloadStartListener());
        webview.loadUrl(url);
    }
    
	@Override
	public void onClick(View v) {
		// Only the back image registers this listener, so the views are compared by reference.
		if(v==imgBack) {
			 finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the branch that finishes the activity returns true to mark the key as handled;
		// every other key keeps the default false.
		boolean flag = false;
		switch (keyCode) {
		// 点击返回键并能返回上一个网页
		case KeyEvent.KEYCODE_BACK:
			// Back first walks the WebView's page history, and only when no earlier page is left
			// does the activity close.
			if (webview.canGoBack()){
				webview.goBack();
			}else {
				flag = true;
				finish();
			}	
			break;
		default:
			break;
		}
		return flag;
	}
	
	/**
	 * 页面加载进度条
	 * 
	 */
	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Only full progress counts as done; values below 100 leave the dialog showing.
			if (newProgress == 100) {
				closeDialog();//页面菊花样式的进度条
			}
		}

	}

	/**
	 * 页面的链接跳转和加载
	 * 
	 */
	private class PageViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String loadurl) {
			// Loading the link here and returning true keeps navigation inside this WebView, and
			// the dialog is shown again for the new page.
			showDialog();
			view.loadUrl(loadurl);
			return true;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A failed load closes the dialog here, as well as when progress reaches 100.
			closeDialog();
		}

	}

	/**
	 * 下载
	 * 
	 */
	private class DownloadStartListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are handed to whatever app handles ACTION_VIEW for the URL; if none does,
			// a toast says so.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				CommonUtils.showToast(LinkUrlActivity.this, "无法下载该文件");
			}
		}

	}
  
}
