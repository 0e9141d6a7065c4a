/*
 * Shows a help-centre list in a ListView and switches it between category rows and found posts.
 * onCreate looks up the layout and its views by resource name. Only when all of them exist does it
 * attach listeners and request the categories. searchContent requests posts instead and sets
 * isSearch, so later row taps open post details rather than a category screen. Both requests go
 * through sendRequest, which shows the shared loading dialog and tags the request with this
 * activity so onDestroy can cancel whatever is still pending.
 */
package com.valvavia.cyvelix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * Home of the help centre: the categories of documents, each opening its forums. A search swaps
 * the list to the posts found, and a tapped post opens its details.
 */
public class HelpCenterActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String layoutName = "activity_help_center";//布局文件名字
	private RequestQueue mRequestQueue;
	Activity activity;
	HelpCenterAdapter adapter;
	EditText etSearchContent;
	private LinearLayout reminderLayout;
	private RelativeLayout searchContentLayout;
	private ListView listview;
	private ImageView imgDeleteContent;
	private TextView tvConnectUs;
	private ImageView imgBack;
	private LoadingDialog dialog;

	/**
	 * Handed to the adapter in initData; rows are read back through adapter.getHelpItem in
	 * onItemClick.
	 */
	List<HelpCenterItem> listItem = new ArrayList<HelpCenterItem>();
	/** After a search the list holds posts, so a tapped row opens a post's details. */
	private boolean isSearch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform refuses a window feature once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;
		ResUtils.init(activity);
		int layout = ResUtils.getLayoutId(layoutName);
		// A non-positive id is treated as a missing layout: a toast names it, and the activity
		// stays open with no content and no request.
		if (layout > 0) {
			setContentView(layout);
			mRequestQueue = Volley.newRequestQueue(activity);
			// initData, and so the first request, runs only when every view was found; findView
			// has already reported any that are missing.
			if (initWidgets()) {
				initData();
			}
			// The window resizes for the on-screen keyboard instead of being covered by it.
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else {
			CommonUtils.showToast(activity, "名为：" + layoutName + "的布局文件不存在!\n亲检查您的代码");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRequestQueue != null) {
			// Cancels every request tagged with this activity in sendRequest, so Volley delivers
			// no response or error to the listeners after the screen is destroyed.
			mRequestQueue.cancelAll(this);
		}
	}

	/** The layout's view of this id name, or null after telling that the layout lacks it. */
	private View findView(String idName, String viewClass) {
		int id = ResUtils.getId(idName);
		// A zero id means no such view: the error names the layout, the id and the expected class,
		// and the caller gets null.
		if (id == 0) {
			CommonUtils.showLayoutError(activity, layoutName, idName, viewClass);
			return null;
		}
		return findViewById(id);
	}

	private boolean initWidgets() {
		// All eight lookups run before the null check, so each missing view is reported, not just
		// the first one.
		etSearchContent = (EditText) findView("search_content_edittext", "EditText");
		listview = (ListView) findView("help_center_listview", "ListView");
		tvConnectUs = (TextView) findView("help_center_connect_us", "TextView");
		imgBack = (ImageView) findView("return_img", "ImageView");
		reminderLayout = (LinearLayout) findView("serch_reminder_layout", "LinearLayout");
		searchContentLayout = (RelativeLayout) findView("search_layout_content", "RelativeLayout");
		imgDeleteContent = (ImageView) findView("img_delete_content", "ImageView");
		TextView tvTitle = (TextView) findView("title", "TextView");
		if (etSearchContent == null || listview == null || tvConnectUs == null || imgBack == null || reminderLayout == null
				|| searchContentLayout == null || imgDeleteContent == null || tvTitle == null) {
			return false;
		}
		// Listeners are attached only once every view is known to exist.
		etSearchContent.setOnKeyListener(new HelpCenterSearchKeyListener(this));
		listview.setOnScrollListener(new HelpCenterScrollListener(this));
		tvConnectUs.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		reminderLayout.setOnClickListener(this);
		imgDeleteContent.setOnClickListener(this);
		tvTitle.setText("帮助中心");
		return true;
	}

	private void initData() {
		adapter = new HelpCenterAdapter(listItem, activity);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		// The app id and JWT are appended straight after the categories URL, with no separator
		// added here; the listener reads the array under "categories".
		String requestUrl = SdkHttpsUrls.getCategoriesListUrl(activity) + "appid" + "=" + SdkPreferences.getUserInfo(activity).getAppId() + "&" + "jwttoken" + "=" + SdkPreferences.getUser(activity).getJwtToken();
		sendRequest(requestUrl, "categories");
	}

	final void searchContent() {
		// Puts the search bar back into its reminder state, the reverse of the reminderLayout tap
		// in onClick.
		reminderLayout.setVisibility(View.VISIBLE);
		searchContentLayout.setVisibility(View.GONE);
		// Read before the field is cleared below; a blank entry is still sent, as an empty query.
		String searchContent = etSearchContent.getText().toString().trim();
		// The text is URL-encoded before it goes into the search URL; for example, a space becomes
		// '+'.
		String requestUrl = SdkHttpsUrls.getPostsSearchUrl(URLEncoder.encode(searchContent), activity) + "&" + "appid" + "=" + SdkPreferences.getUserInfo(activity).getAppId() + "&" + "jwttoken" + "=" + SdkPreferences.getUser(activity).getJwtToken();
		sendRequest(requestUrl, "posts");
		etSearchContent.setText("");
		// Nothing here sets it back to false, so after one search every later tap opens post
		// details.
		isSearch = true;
	}

	/** GET of a list; the listener shows the array under arrayKey. */
	private void sendRequest(String requestUrl, String arrayKey) {
		// Shown before the request is queued; a dialog that is already up keeps its old message.
		showDialog("正在加载...");
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, requestUrl, null, new HelpCenterListListener(this, arrayKey), new HelpCenterErrorListener(this));
		// The tag lets onDestroy cancel this request.
		request.setTag(this);
		mRequestQueue.add(request);
	}

	public void showDialog(String message) {
		// Created lazily and reused for every request.
		if (dialog == null)
			dialog = new LoadingDialog(activity);
		// When the dialog is already showing, neither show nor setMessage runs, so the message
		// from a second call is dropped.
		if (!dialog.isShowing()) {
			dialog.show();
			dialog.setMessage(message);
		}
	}

	public void closeDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's key goes out as "id" and its value as "title".
		HelpCenterItem info = adapter.getHelpItem(position);
		Intent intent = new Intent();
		intent.putExtra("id", info.getKey());
		intent.putExtra("title", info.getValue());
		// For example, after any search a tap opens HelpCenterTypeDetailsActivity with the post's
		// key; before any search it opens HelpCenterTypeActivity with the category's key.
		intent.setClass(activity, isSearch ? HelpCenterTypeDetailsActivity.class : HelpCenterTypeActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		// Views are matched by reference against the fields set in initWidgets.
		if (view == imgBack) {
			finish();
		} else if (view == tvConnectUs) {
			startActivity(new Intent(activity, FeedBackActivity.class));
		} else if (view == reminderLayout) {
			reminderLayout.setVisibility(View.GONE);
			searchContentLayout.setVisibility(View.VISIBLE);
			etSearchContent.requestFocus();
			CommonUtils.showKeyboard(activity, etSearchContent);
		} else if (view == imgDeleteContent) {
			// Clears the text only; the list and isSearch stay as they are.
			etSearchContent.setText("");
		}
	}
}
