/*
 * Shows a help-center category list and lets the user search posts, both fed by Volley GET
 * requests whose JSON responses go to separate listener classes built with this activity. onCreate
 * resolves the layout and views by resource name through ResUtils. initData then binds a
 * HelpCenterAdapter over listItem and sends the first request: the forums of one category when an
 * "id" extra is present, otherwise the whole forums list. Every request shows the shared
 * LoadingDialog and is tagged with the activity, so onDestroy can cancel whatever is still queued.
 * Tapping an item opens the child list, or the post details screen once a search has run.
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

public class HelpCenterTypeActivity extends Activity implements android.view.View.OnClickListener{
	
	/**
	 * Resolved at runtime through ResUtils by name, and the same name is reused in every layout
	 * error message below.
	 */
	private static final String layoutName = "activity_help_center";//布局文件名字
	private RequestQueue mRequestQueue;
	Activity activity;
	HelpCenterAdapter adapter;
	EditText etSearchContent;
	private LinearLayout reminderLayout;
	private RelativeLayout searchContentLayout ;
	private ListView listview;
	private TextView tvTitle;
	private ImageView imgDeleteContent;
	private TextView tvConnectUs;
	private ImageView imgBack;
	private LoadingDialog dialog;
	
	/**
	 * Starts empty and is passed to the adapter in initData.
	 */
	List<HelpCenterItem> listItem = new ArrayList<HelpCenterItem>();
	/**
	 * Set to true by searchContent and never reset, so after the first search every item tap opens
	 * the details screen instead of the child list.
	 */
	private boolean isSearch = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		ResUtils.init(activity);
		int layout = ResUtils.getLayoutId(layoutName);
		// A value of zero or less means no layout has that name; then only a toast appears, and no
		// queue, widgets or data are set up.
		if(layout>0){
			setContentView(layout);
			// Created before initData, which sends the first request through this queue.
			mRequestQueue = Volley.newRequestQueue(activity);
			initWidgets();
			initData();
			// ADJUST_RESIZE shrinks the window while the soft keyboard is open, so the search row
			// and list stay visible above it.
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}else{
			CommonUtils.showToast(activity, "名为："+layoutName+"的布局文件不存在!\n亲检查您的代码");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mRequestQueue!=null){
			// Cancels every request that sendRequest tagged with this activity, so no response is
			// delivered to a destroyed screen.
			mRequestQueue.cancelAll(this);
		}
	}
	
	/**
	 * Looks up each view by resource name in a fixed order, and each lookup runs only if the
	 * previous one succeeded. So the first missing id reports a layout error and every field after
	 * it stays null.
	 */
	private void initWidgets(){
		int et_id = ResUtils.getId("search_content_edittext");
		if(et_id==0){
			CommonUtils.showLayoutError(activity, layoutName, "search_content_edittext", "EditText");
		}else{
			etSearchContent = (EditText) findViewById(et_id);
			etSearchContent.setOnKeyListener(new HelpCenterTypeSearchKeyListener(this));
			int lv_id = ResUtils.getId("help_center_listview");
			if(lv_id==0){
				CommonUtils.showLayoutError(activity, layoutName, "help_center_listview", "ListView");
			}else{
				listview = (ListView) findViewById(lv_id);
				listview.setOnScrollListener(new HelpCenterTypeScrollListener(this));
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
										tvTitle = (TextView) findViewById(title_id);
										// TextUtils.equals against null is true only for a missing
										// extra, so an empty "title" extra still replaces the
										// default and leaves the header blank.
										if (!TextUtils.equals(getIntent().getStringExtra("title"),null)) {
											tvTitle.setText(getIntent().getStringExtra("title"));
										}else {
											tvTitle.setText("文档分类");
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
	 * Package-private, so other classes in this package can trigger it. It collapses the input row
	 * back to the reminder bar, sends the trimmed query under the "posts" key and clears the
	 * field. For example, "  login help " becomes "login+help" before appid and jwttoken are
	 * appended.
	 */
	final void searchContent(){
		reminderLayout.setVisibility(View.VISIBLE);
		searchContentLayout.setVisibility(View.GONE);
		String searchContent = etSearchContent.getText().toString().trim();
		String requestUrl = SdkHttpsUrls.getPostsSearchUrl(URLEncoder.encode(searchContent),activity)+"&"+"appid"+"="+SdkPreferences.getUserInfo(activity).getAppId()+"&"+"jwttoken"+"="+SdkPreferences.getUser(activity).getJwtToken();
		sendRequest(requestUrl,"posts");
		etSearchContent.setText("");
		isSearch = true;
	}
	
	/**
	 * Creates the dialog lazily on first use; if it is already showing, the call does nothing, so
	 * a later message does not replace the current one.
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
	 * Does nothing when the dialog was never created or is already hidden.
	 */
	public void closeDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	private void initData() {
		adapter = new HelpCenterAdapter(listItem, activity);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new ItemClickListener());
		// An "id" extra selects that category's forums; without it the whole forums list is
		// loaded, and both branches use the "forums" key.
		if (!TextUtils.equals(getIntent().getStringExtra("id"),null)) {
			String requestUrl = SdkHttpsUrls.getCategoryForumsUrl(getIntent().getStringExtra("id"), activity)+"&"+"appid"+"="+SdkPreferences.getUserInfo(activity).getAppId()+"&"+"jwttoken"+"="+SdkPreferences.getUser(activity).getJwtToken();
			sendRequest(requestUrl,"forums");
		}else {
			// appid follows the base URL with no "&" in front, so this relies on getForumsListUrl
			// returning a URL that already ends in a query separator.
			String requestUrl = SdkHttpsUrls.getForumsListUrl(activity)+"appid"+"="+SdkPreferences.getUserInfo(activity).getAppId()+"&"+"jwttoken"+"="+SdkPreferences.getUser(activity).getJwtToken();//获取分类信息
			sendRequest(requestUrl,"forums");
		}

	}
    
	/**
	 * Shows the loading dialog, then queues a GET whose JSON goes to the list listener together
	 * with listKey and whose failure goes to the error listener; the tag is what onDestroy cancels
	 * by.
	 */
	private void sendRequest(String requestUrl,String listKey){
		showDialog("正在加载...");
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,requestUrl, null, new HelpCenterTypeListListener(this,listKey), new HelpCenterTypeErrorListener(this));
		request.setTag(this);
		mRequestQueue.add(request);
	}
	
	private class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent = new Intent();
			// The item key becomes the "id" extra and its value the "title" extra, and the next
			// screen reads these.
			HelpCenterItem info = adapter.getHelpItem(position);
			intent.putExtra("id", info.getKey());
			intent.putExtra("title", info.getValue());
			if(!isSearch){
				intent.setClass(activity, HelpCenterTypeChildActivity.class);
			}else{
				intent.setClass(activity, HelpCenterTypeDetailsActivity.class);
			}
			startActivity(intent);
		}
		
	}
	@Override
	public void onClick(View view) {
		// Views are matched by identity against the fields assigned in initWidgets.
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
	
}
