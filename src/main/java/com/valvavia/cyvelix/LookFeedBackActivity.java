/*
 * Shows the user's feedback tickets in a pull-to-refresh list that loads page by page through
 * Volley. onCreate sets the layout and calls initWidgets. initWidgets binds the list with its
 * footer, the refresh and scroll listeners, and the back and contact views, then attaches an
 * adapter over an empty list and calls initDatas. initDatas shows the dialog and sends a request
 * for page nextPage. Responses, errors, refresh, scroll and the handler are handled by separate
 * classes, each given this activity, and several fields are left package-visible. Tapping a row
 * opens the ticket's details, and onDestroy cancels the requests tagged with this activity.
 */
package com.valvavia.cyvelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cyvelix.adapter.RequesterAdapter;
import com.cyvelix.internet.SdkHttpsUrls;
import com.cyvelix.model.Requester;
import com.cyvelix.util.CommonUtils;
import com.cyvelix.util.ResUtils;
import com.cyvelix.util.SdkPreferences;
import com.cyvelix.view.LoadingDialog;
import com.cyvelix.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 留言反馈列表
 */
public class LookFeedBackActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * The layout is looked up by name; a zero id means it is missing, and only a toast is shown.
	 */
	private String layoutName = "activity_look_feed_back";
	private Activity activity;
    /** 网络请求框架 */
	private RequestQueue mRequestQueue;
	
    RequesterAdapter adapter;//留言反馈列表的适配器
    Timer timer;
    LinearLayout footer;
    List<Requester> lists;//留言反馈列表的item数据
    int footerHeight;
    int lastItem;
    ProgressBar bar;      //加载更多进度条
    TextView desc
            		;        //加载更多的描述

    /** 返回键*/
    private ImageView imgBack;
    /** 在线客服*/
    private TextView tvConnectUs;
    RefreshListView listview;
  
    private LoadingDialog dialog;

    /**
     * This page number is sent as "&page=" on each request and starts at 1.
     */
    int nextPage = 1;

    /** A page request is on its way, so stopping at the list end again asks for nothing. */
    boolean loading;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = LookFeedBackActivity.this;
		ResUtils.init(activity);
		int contentViewID = ResUtils.getLayoutId(layoutName);
		if(contentViewID>0) {
			setContentView(contentViewID);
			// The timer and the widgets are set up only when the layout exists.
			timer = new Timer();
           initWidgets();
		}else {
			Toast.makeText(activity, "名为：" + layoutName + "的布局文件不存在!\n亲检查您的代码", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 初始化listview数据
	 */
	private void initDatas(){
		showDialog("正在加载...");
		sendRequest();
	}

	/**
	 * 请求获得数据
	 */
	final void sendRequest() {
		// One request queue serves every page, and onDestroy cancels its requests.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(activity);
		}
		// The URL is built by plain concatenation: "appid=" follows the base string directly, so
		// that string must end where a query parameter can start. With nextPage 2, the URL ends
		// with "&page=2".
		String url = SdkHttpsUrls.getRequestsListUrl(activity);
		url += "appid" + "=" + SdkPreferences.getUserInfo(activity).getAppId() + "&" + "jwttoken" + "=" + SdkPreferences.getUser(activity).getJwtToken();
		url += "&page=" + nextPage;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
				(Request.Method.GET, url, null, 
				new LookFeedBackListListener(this), //handle response
				new LookFeedBackErrorListener(this)//handle error
		     	);
		// The tag lets onDestroy cancel all of this activity's pending requests with
		// cancelAll(this).
		jsonObjectRequest.setTag(this);
		// The flag is set before the request is queued, so a scroll callback that fires while the
		// request is on its way already sees it.
		loading = true;
		mRequestQueue.add(jsonObjectRequest);
	}

    /**
     * 创建底部的正在加载更多视图
     * 该视图由一个圆圈进度条和一个描述TextView组成
     */
    private View getFooterView()
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated without a parent, and the footer, bar and desc fields keep it and
        // its children for later use.
        footer = (LinearLayout) inflater.inflate(ResUtils.getLayoutId("listview_footerview"), null);
        bar = (ProgressBar) footer.findViewById(ResUtils.getId("footer_progressBar"));
        desc = (TextView) footer.findViewById(ResUtils.getId("footer_tips"));
        footer.setPadding(0, 0, 0, 0);
        return footer;
    }
 	
	public void showDialog(String message) {
		if (dialog == null) {
			dialog = new LoadingDialog(activity);
		}
		
		// The message is set only when the dialog is newly shown; if it is already visible, its
		// current text stays.
		if (!dialog.isShowing()) {
			dialog.show();
		    dialog.setMessage(message);
		}
	   	
	}
 	
	public void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
		
	}
 	
 	/**
 	 * 初始化布局中的组件
 	 */
    private void initWidgets(){
	  	//listview
        int listviewId = ResUtils.getId("look_feed_back_listview");
        // Each missing id stops initialisation; the list is checked first, so a failure skips the
        // later views, the adapter and the first load.
        if(listviewId==0) {
          	  CommonUtils.showLayoutError(activity, layoutName, "look_feed_back_listview", "ListView");
        	  return;
          }
          listview = (RefreshListView) findViewById(listviewId);
          // The footer is added before setAdapter.
          listview.addFooterView(getFooterView());//添加底部视图
          //添加下拉刷新功能
          listview.setOnRefreshListener(new LookFeedBackRefreshListener(LookFeedBackActivity.this));
          listview.setOnScrollChange(new LookFeedBackScrollListener(LookFeedBackActivity.this));
          listview.setOnScrollState(new LookFeedBackScrollStateListener(LookFeedBackActivity.this));
    		
        int backId = ResUtils.getId("return_img");
        if(backId==0) {
          	  CommonUtils.showLayoutError(activity, layoutName, "return_img", "ImageView");
        	  return;
          }
        imgBack = (ImageView) findViewById(backId);
        imgBack.setOnClickListener(this);
        
        int connectUsId = ResUtils.getId("look_feed_back_connect_us");
        if(connectUsId==0) {
        	 CommonUtils.showLayoutError(activity, layoutName, "look_feed_back_connect_us", "TextView");
       	  return;
          }
        tvConnectUs = (TextView) findViewById(connectUsId);
        tvConnectUs.setOnClickListener(this);
        // The adapter is built over an empty list before initDatas sends the first request.
        lists = new ArrayList<Requester>();
        adapter = new RequesterAdapter(lists, activity);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        // The first request goes out only after every view and the adapter are bound.
        initDatas();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	 // The queue is created only by sendRequest, so it can still be null here.
    	 if (mRequestQueue != null) {
             mRequestQueue.cancelAll(this);
         }
    }

    @Override
	public void onClick(View v) {
		if(v==imgBack) {
			finish();
		}else if(v==tvConnectUs) {
			 startActivity(new Intent(activity, FeedBackActivity.class));
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is offset by one for the refresh header, which is why index position-1 is read
        // below; the header (0) and the footer are not tickets.
        if (position > 0 && adapter.getCount()>= position) {
            Intent intent = new Intent();
            Requester requester = adapter
                    .getRequester(position - 1);
            intent.putExtra("id", requester.getId());
            intent.putExtra("title", requester.getTitle());
            intent.putExtra("status", requester.getStatus());
            intent.setClass(activity, FeedBackDetailsActivity.class);
            startActivity(intent);
        }
	}
    
    /**
     * The handler is given this activity.
     */
    public Handler handler = new LookFeedBackHandler(this);
        
 }
