/*
 * Shows one help-center post. onCreate resolves the back button, date, title and WebView by
 * resource name. initData then requests the post named by the "id" extra with a Volley GET; its
 * JSON goes to HelpCenterTypeDetailsListener and any failure to
 * HelpCenterTypeDetailsErrorListener. The WebView is paused and resumed along with the activity
 * through reflective calls, and every link tapped inside it opens in LinkUrlActivity instead of
 * loading in place. Requests are tagged with the activity so onDestroy can cancel them.
 */
package com.valvavia.cyvelix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cyvelix.internet.SdkHttpsUrls;
import com.cyvelix.util.CommonUtils;
import com.cyvelix.util.ResUtils;
import com.cyvelix.util.SdkPreferences;

import java.lang.reflect.InvocationTargetException;

public class HelpCenterTypeDetailsActivity extends Activity implements android.view.View.OnClickListener{
	/**
	 * Looked up by name through ResUtils and repeated in each layout error message.
	 */
	private static final String layoutName = "activity_help_center_type_details";//布局文件名字
	Activity activity;
	private RequestQueue mRequestQueue;
	TextView tvCreate;
	TextView tvDetailTitle;
	WebView webContent;
	private ImageView imgBack;
    /**
     * CSS with a fixed font size and line height, grey text and links, images capped at 310px
     * wide, and a bordered, shaded style for pre blocks. It is public and static, so it can be
     * read without an instance.
     */
    public static final String WEB_STYLE = "<style>* {font-size:18px;line-height:30px;} p {color:#333;} a {color:#333333;} img {max-width:310px;} pre {font-size:9pt;line-height:12pt;border:1px solid #ddd;border-left:5px solid #6CE26C;background:#f6f6f6;padding:5px;}</style>";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, or Android rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		ResUtils.init(activity);
		int layout = ResUtils.getLayoutId(layoutName);
		// If the layout is missing nothing is set up, and webContent stays null.
		if(layout>0){
			setContentView(layout);
			// The queue must exist before initData, which adds the post request to it.
			mRequestQueue = Volley.newRequestQueue(activity);
			initWidgets();
			initData();
		}else{
			Toast.makeText(activity, "名为："+layoutName+"的布局文件不存在!\n亲检查您的代码", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mRequestQueue!=null){
			// Cancels the post request if it is still pending, using the activity tag set in
			// initData.
			mRequestQueue.cancelAll(this);
		}
	}

	
	private void initData() {
		// The URL is built from the "id" extra and the post view URL, with appid and jwttoken
		// appended from stored preferences.
		String requestUrl = SdkHttpsUrls.getPostViewUrl(getIntent().getStringExtra("id"),activity)+"&"+"appid"+"="+SdkPreferences.getUserInfo(activity).getAppId()+"&"+"jwttoken"+"="+SdkPreferences.getUser(activity).getJwtToken();
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,requestUrl, null, new HelpCenterTypeDetailsListener(this), new HelpCenterTypeDetailsErrorListener(this));
		request.setTag(this);
		mRequestQueue.add(request);
	}

	/**
	 * Views are resolved in a fixed order, each only after the previous one was found, so a
	 * missing name stops the chain and leaves the later fields null.
	 */
	private void initWidgets(){
		int return_id = ResUtils.getId("return_img");
		if(return_id==0){
			CommonUtils.showLayoutError(activity, layoutName, "return_img", "ImageView");
		}else{
			imgBack = (ImageView) findViewById(return_id);
			imgBack.setOnClickListener(this);
			
			int date_id = ResUtils.getId("post_detail_date");
			if(date_id==0){
				CommonUtils.showLayoutError(activity, layoutName, "post_detail_date", "TextView");
			}else{
				tvCreate = (TextView) findViewById(date_id);
				int title_id = ResUtils.getId("post_detail_title");
				if(title_id==0){
					CommonUtils.showLayoutError(activity, layoutName, "post_detail_title", "TextView");
				}else{
					tvDetailTitle = (TextView) findViewById(title_id);
					int content_id = ResUtils.getId("post_detail_content");
					if(content_id==0){
						CommonUtils.showLayoutError(activity, layoutName, "post_detail_content", "MoreTextView");
					}else{
						webContent = (WebView) findViewById(content_id);
						// Scrollbars and built-in zoom controls are turned off for a plain reading
						// view.
						webContent.setHorizontalScrollBarEnabled(false);
						webContent.setVerticalScrollBarEnabled(false);
						WebSettings settings = webContent.getSettings();
						settings.setBuiltInZoomControls(false);
						// DOM storage, database storage and the app cache are enabled, and images
						// load without waiting for a separate call.
						settings.setDomStorageEnabled(true);
						settings.setDatabaseEnabled(true);
						settings.setAppCacheEnabled(true);
						settings.setLoadsImagesAutomatically(true);
						settings.setPluginState(WebSettings.PluginState.ON);
						// Routes link taps to the client defined below instead of the default
						// in-place navigation.
						webContent.setWebViewClient(new LinkWebViewClient());
					}
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Calls WebView.onPause through reflection, and the missing-method case is caught. If
			// the layout or content view lookup failed, webContent is null and this throws a
			// NullPointerException, which is not caught.
			webContent.getClass().getMethod("onPause").invoke(webContent, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Counterpart of the reflective onPause call; the same four reflection exceptions are
			// caught and only logged.
			webContent.getClass().getMethod("onResume").invoke(webContent, (Object[]) null);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View view) {
		// The back image is the only view registered with this listener here.
		if(view==imgBack){
			finish();
		}
	}

	 /**
	  * Intercepts every navigation the WebView attempts and starts LinkUrlActivity with the target
	  * under the "url" extra. Returning true stops the WebView from loading the page itself, so
	  * the post stays on screen.
	  */
	 private class LinkWebViewClient extends WebViewClient {

	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            Intent intent = new Intent();
	            intent.setClass(activity, LinkUrlActivity.class);
	            intent.putExtra("url", url);
	            startActivity(intent);
	            return true;
	        }
	    }
}
