/*
 * Lists help-center posts and lets the user search posts from the same layout. The list holds
 * either the posts of one forum given by the "id" extra or the full posts list. onCreate resolves
 * views by name, and initData binds a HelpCenterAdapter over listItem and sends the first Volley
 * GET. Responses go to the child list listener and the error listener, both built with this
 * activity. Each request shows the LoadingDialog and carries the activity as its tag, which
 * onDestroy uses to cancel pending work. Every item tap, whether from the first list or from a
 * search, opens the post details screen.
 */
package com.valvavia.cyvelix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cyvelix.adapter.HelpCenterAdapter;
import com.cyvelix.internet.SdkHttpsUrls;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.util.CommonUtils;
import com.cyvelix.util.ResUtils;
import com.cyvelix.util.SdkPreferences;
import com.cyvelix.view.LoadingDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HelpCenterTypeChildActivity extends Activity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Same layout name as the category screen, so both screens resolve the same set of view names.
	 */
	private static final String layoutName = "activity_help_center";//布局文件名字
	private RequestQueue mRequestQueue;
	Activity activity;
	HelpCenterAdapter adapter;
	EditText etSearchContent;
	private LinearLayout reminderLayout;
	private RelativeLayout searchContentLayout ;
	private ListView listview;
	private TextView title;
	private ImageView imgDeleteContent;
	private TextView tvConnectUs;
	private ImageView imgBack;
	private LoadingDialog dialog;
	
	/**
	 * Starts empty and is handed to the adapter in initData.
	 */
	List<HelpCenterItem> listItem = new ArrayList<HelpCenterItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		ResUtils.init(activity);
		int layout = ResUtils.getLayoutId(layoutName);
		// A result of zero or less means the layout is missing; then nothing but a toast happens.
		if(layout>0){
			setContentView(layout);
			mRequestQueue = Volley.newRequestQueue(activity);
			initWidgets();
			initData();
			// The window resizes while the keyboard is open, so the search row and list are not
			// hidden behind it.
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}else{
			CommonUtils.showToast(activity, "名为："+layoutName+"的布局文件不存在!\n亲检查您的代码");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mRequestQueue!=null){
			// Drops every queued request tagged with this activity in sendRequest.
			mRequestQueue.cancelAll(this);
		}
	}
	
	/**
	 * Each view is looked up only after the previous lookup succeeded, so the first missing
	 * resource name reports an error and the remaining fields stay null.
	 */
	private void initWidgets(){
		int et_id = ResUtils.getId("search_content_edittext");
		if(et_id==0){
			CommonUtils.showLayoutError(activity, layoutName, "search_content_edittext", "EditText");
		}else{
			etSearchContent = (EditText) findViewById(et_id);
			etSearchContent.setOnKeyListener(new HelpCenterTypeChildKeyListener(this));
			int lv_id = ResUtils.getId("help_center_listview");
			if(lv_id==0){
				CommonUtils.showLayoutError(activity, layoutName, "help_center_listview", "ListView");
			}else{
				listview = (ListView) findViewById(lv_id);
				listview.setOnScrollListener(new HelpCenterTypeChildScrollListener(this));
				int connect_id = ResUtils.getId("help_center_connect_us");
				if(connect_id==0){
					CommonUtils.showLayoutError(activity, layoutName, "help_center_connect_us", "TextView");
				}else{
					tvConnectUs = (TextView) findViewById(connect_id);
					tvConnectUs.setOnClickListener(this);
					
					int return_id = ResUtils.getId("return_img");
					if(return_id==0){
						CommonUtils.showLayoutError(activity, layoutName, "return_img", "ImageView");
					}else{
						imgBack = (ImageView) findViewById(return_id);
						imgBack.setOnClickListener(this);
						
						int serch_id = ResUtils.getId("serch_reminder_layout");
						if(serch_id==0){
							CommonUtils.showLayoutError(activity, layoutName, "serch_reminder_layout", "LinearLayout");
						}else{
							reminderLayout = (LinearLayout) findViewById(serch_id);
							reminderLayout.setOnClickListener(this);
							int layout_id = ResUtils.getId("search_layout_content");
							if(layout_id==0){
								CommonUtils.showLayoutError(activity, layoutName, "search_layout_content", "RelativeLayout");
							}else{
								searchContentLayout = (RelativeLayout) findViewById(layout_id);
								
								int delete_id = ResUtils.getId("img_delete_content");
								if(delete_id==0){
									CommonUtils.showLayoutError(activity, layoutName, "img_delete_content", "ImageView");
								}else{
									imgDeleteContent = (ImageView) findViewById(delete_id);
									imgDeleteContent.setOnClickListener(this);
									int title_id = ResUtils.getId("title");
									if(title_id==0){
										CommonUtils.showLayoutError(activity, layoutName, "title", "TextView");
									}else{
										title = (TextView) findViewById(title_id);
										// A non-null extra is shown as is, even when empty; only a
										// missing extra falls back to the default heading.
										if (!TextUtils.equals(getIntent().getStringExtra("title"),null)) {
											title.setText(getIntent().getStringExtra("title"));
										}else {
											title.setText("文档列表");
										}
									}
								}

							}
						}
					}
				}
			}
		}
	}

	/**
	 * Package-private, so other classes in this package can call it. It collapses the input row,
	 * sends the query and clears the field. The text is not trimmed, so "faq " is encoded as
	 * "faq+". No search flag is kept, because item taps here always open details.
	 */
	final void searchContent(){
		reminderLayout.setVisibility(View.VISIBLE);
		searchContentLayout.setVisibility(View.GONE);
		final String searchContent = etSearchContent.getText().toString();
		String requestUrl = SdkHttpsUrls.getPostsSearchUrl(URLEncoder.encode(searchContent),activity)+"&"+"appid"+"="+SdkPreferences.getUserInfo(activity).getAppId()+"&"+"jwttoken"+"="+SdkPreferences.getUser(activity).getJwtToken();
		sendRequest(requestUrl);
		etSearchContent.setText("");
	}
	
	/**
	 * Built lazily, and it leaves an already visible dialog and its message untouched.
	 */
	public void showDialog(String message) {
		if (dialog == null)
			dialog = new LoadingDialog(activity);
		if (!dialog.isShowing()) {
			dialog.show();
			dialog.setMessage(message);
		}
	}

	/**
	 * Does nothing if the dialog was never created or is not showing.
	 */
	public void closeDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	private void initData() {
		adapter = new HelpCenterAdapter(listItem, activity);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		
		// With an "id" extra only that forum's posts are requested; otherwise the full posts list
		// is requested.
		if (getIntent().getStringExtra("id")!=null) {
			String requestUrl = SdkHttpsUrls.getForumPostsUrl(getIntent().getStringExtra("id"), activity)+"&"+"appid"+"="+SdkPreferences.getUserInfo(activity).getAppId()+"&"+"jwttoken"+"="+SdkPreferences.getUser(activity).getJwtToken();
			sendRequest(requestUrl);
		}else {
			// appid is appended with no "&" before it, so getPostsListUrl must return a URL that
			// already ends in a query separator.
			String requestUrl = SdkHttpsUrls.getPostsListUrl(activity)+"appid"+"="+SdkPreferences.getUserInfo(activity).getAppId()+"&"+"jwttoken"+"="+SdkPreferences.getUser(activity).getJwtToken();
			sendRequest(requestUrl);
		}
			
	}
    
	/**
	 * The list listener gets only the activity, and there is no list key as on the category
	 * screen; the tag lets onDestroy cancel the request.
	 */
	private void sendRequest(String requestUrl){
		showDialog("正在加载...");
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,requestUrl, null, new HelpCenterTypeChildListListener(this), new HelpCenterTypeChildErrorListener(this));
		request.setTag(this);
		mRequestQueue.add(request);
	}
	
	@Override
	public void onClick(View view) {
		// Matches the clicked view by identity against the widgets found in initWidgets.
		if(view==imgBack){
			finish();
		}else if (view==tvConnectUs) {
			startActivity(new Intent(activity, FeedBackActivity.class));
		}else if (view==reminderLayout) {
			reminderLayout.setVisibility(View.GONE);
			searchContentLayout.setVisibility(View.VISIBLE);
			etSearchContent.requestFocus();
			CommonUtils.showKeyboard(activity, etSearchContent);
		}else if (view == imgDeleteContent) {
			etSearchContent.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item key is passed as "id", which the details screen uses to build its request, and
		// the value is passed as "title".
		HelpCenterItem info = adapter.getHelpItem(position);
		Intent intent = new Intent();
		intent.putExtra("id", info.getKey());
		intent.putExtra("title", info.getValue());
		intent.setClass(activity, HelpCenterTypeDetailsActivity.class);
		startActivity(intent);
	}
	
}
