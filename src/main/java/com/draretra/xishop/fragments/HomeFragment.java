package com.draretra.xishop.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests.ResultCallback;
import com.draretra.xishop.bean.AdBean;
import com.draretra.xishop.bean.AdCollectGoodsGroupBean;
import com.draretra.xishop.bean.AdCollectGoodsResultBean;
import com.draretra.xishop.bean.AdSalesResultBean;
import com.draretra.xishop.bean.FloorResultBean;
import com.draretra.xishop.bean.GoodsBean;
import com.draretra.xishop.bean.SliderResultBean;
import com.draretra.xishop.goods.GoodsListAdapter;
import com.draretra.xishop.goods.SearchActivity;
import com.draretra.xishop.home.AdNavigator;
import com.draretra.xishop.home.AdSalesActivity;
import com.draretra.xishop.home.FloorAdapter;
import com.draretra.xishop.home.HomeGridAdapter;
import com.draretra.xishop.home.HomeTask;
import com.draretra.xishop.home.SliderAdapter;
import com.draretra.xishop.utils.EventTracker;
import com.stay.pull.lib.OnLoadMoreListener;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;

import kim.widget.FlingGallery;
import kim.widget.GalleryIndicator;

/**
 * Activities that contain this fragment must implement
 * {@link OnHomeInteractionListener}.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends BaseItemFragment
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {
	/**
	 * Home screen: slider, channel, floor, ad-sales and goods list, each filled from cache first
	 * and then from the network.
	 */
	private static final String TITLE_ARG = "title";
	private static final String PAGE_ARG = "page";

	/**
	 * A request in idle state
	 */
	private static final int STATE_IDLE = 0;
	/**
	 * A request has been responded
	 */
	static final int STATE_LOADED = 1;
	/**
	 * The result is from cache
	 */
	private static final int STATE_CACHED = 2;
	/**
	 * A request end with network failure
	 */
	static final int STATE_ERROR = 3;
	/**
	 * The title and page number
	 */
	private String title;
	/**
	 * Each request state moves IDLE to CACHED to LOADED or ERROR; refresh and retry decisions read
	 * these values.
	 */
	private int pageIndex;

	/**
	 * The following fields represent the state of client-server communications
	 */
	// The current state of server-client for slider
	int sliderState;
	// The current state of server-client for channel
	int channelState;
	// The current state of server-client for floor
	int floorState;
	// The current state of server-client for ad_sales
	int adState;
	// The current state of server-client for goods
	int goodsState;
	// A flag indicates whether the list should be refreshed
	boolean needRefresh;
	// Last result of ad-collect GoodsList
	AdCollectGoodsResultBean lastGoodsResult;

	/**
	 * The last refreshing time
	 */
	long lastRefreshTime = 0;
	/**
	 * The time interval between every list refreshing.
	 * half an hour
	 */
	private long refreshInterval = 30 *60* 1000;

	/**
	 * Fragments communication bridge
	 */
	private OnHomeInteractionListener listener;
	/**
	 * The content view
	 */
	private View rootView;
	/**
	 * Main slider view for advertising
	 */
	FlingGallery slider;
	/**
	 * Auxiliary slider's indicator
	 */
	GalleryIndicator sliderIndicator;
	/**
	 * The pull-to-refresh and load more layout
	 */
	PullToRefreshListView refreshList;
	/**
	 * List view to show goods on pull-to-refresh list view
	 */
	private ListView listView;
	/**
	 * Adapter to render the list
	 */
	GoodsListAdapter goodsAdapter;
	/**
	 * Slider adapter
	 */
	SliderAdapter sliderAdapter;
	/**
	 * Floor adapter
	 */
	FloorAdapter floorAdapter;
	/**
	 * Grid adapter
	 */
	HomeGridAdapter homeGridAdapter;
	/**
	 * List header holding the slider and the grid
	 */
	View headerView;
	/**
	 * Grid inside the list header
	 */
	GridView gridView;

	/**
	 * The floating back to top button
	 */
	private ImageButton backTopButton;
	/**
	 * Ad sales adapter, whose countdowns are cancelled when the fragment is destroyed
	 */
	HomeTask adSalesAdapter;

	/**
	 * Result callbacks to response events
	 */
	private ResultCallback sliderCallback = new HomeSliderResponseListener(this);
	private ResultCallback channelCallback = new HomeChannelResponseListener(this);
	private ResultCallback floorCallback = new HomeFloorResponseListener(this);
	private ResultCallback adSalesCallback = new HomeAdSalesResponseListener(this);
	/**
	 * The goods callback is shared by first-page loads, pull to refresh and load more, and
	 * lastGoodsResult keeps the page number for the next request.
	 */
	private ResultCallback goodsCallback = new HomeAdCollectResponseListener(this);
	private ResultCallback versionGuideCallback = new HomeVersionGuideResponseListener(this);

	public HomeFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param page page index.
	 * @param title page title.
	 * @return A new instance of fragment HomeFragment.
	 */
	public static HomeFragment newInstance(int page, String title) {
		HomeFragment fragment = new HomeFragment();
		Bundle args = new Bundle();
		args.putInt(PAGE_ARG, page);
		args.putString(TITLE_ARG, title);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
		if (getArguments() != null) {
			pageIndex = getArguments().getInt(PAGE_ARG);
			title = getArguments().getString(TITLE_ARG);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_xi_shop, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		if (item.getItemId() == R.id.action_search) {
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			EventTracker.onEvent(getActivity(), "search_home");
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_home, container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadCachedData();
	}

	/**
	 * Shows the cached data and requests fresh data
	 */
	private void loadCachedData() {
		// A cached result is handed to the same callback as a network response, so the screen
		// shows data at once and the later reply replaces it.
		SliderResultBean bean = (SliderResultBean) new SliderResultBean().loadCacheByKey(getActivity(), "index_slider");
		if (bean != null) {
			sliderCallback.onResponse(bean);
			sliderState = STATE_CACHED;
		}
		ApiRequests.getAreaAds("index_slider", sliderCallback);

		bean = (SliderResultBean) new SliderResultBean().loadCacheByKey(getActivity(), "index_new_channel");
		if (bean != null) {
			channelCallback.onResponse(bean);
			channelState = STATE_CACHED;
		}
		ApiRequests.getAreaAds("index_new_channel", channelCallback);

		FloorResultBean floorBean = (FloorResultBean) new FloorResultBean().loadCache(getActivity());
		if (floorBean != null) {
			floorCallback.onResponse(floorBean);
			floorState = STATE_CACHED;
		}
		ApiRequests.getFloors(floorCallback);

		AdSalesResultBean adSalesBean = (AdSalesResultBean) new AdSalesResultBean().loadCache(getActivity());
		if (adSalesBean != null) {
			adSalesCallback.onResponse(adSalesBean);
			adState = STATE_CACHED;
		}
		ApiRequests.getAdByCode(1, "all", adSalesCallback);
		ApiRequests.getUpdateInfo(versionGuideCallback);

		// needRefresh is set before the goods request so its callback treats the reply as a fresh
		// first page.
		needRefresh = true;
		ApiRequests.getAdCollectGoods(1,"1", goodsCallback);
		AdCollectGoodsResultBean goodsResultBean = (AdCollectGoodsResultBean) new AdCollectGoodsResultBean().loadCache(getActivity());
		if (goodsResultBean != null) {
			goodsState = STATE_CACHED;
			// Cached goods are shown under a refreshing indicator while page 1 is still in flight.
			refreshList.setRefreshing();
			ArrayList<GoodsBean> goodsBeanList = new ArrayList<>();
			for (AdCollectGoodsGroupBean group : goodsResultBean.goodsGroupBeans) {
				goodsBeanList.addAll(group.goodsBeans);
			}
			goodsAdapter.setGoods(goodsBeanList);
		}
	}

	/**
	 * Initialize all views
	 */
	private void initViews() {
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_header, null);
		slider = (FlingGallery) headerView.findViewById(R.id.home_slider);
		gridView = (GridView) headerView.findViewById(R.id.gridview);
		backTopButton = (ImageButton) rootView.findViewById(R.id.home_back_top);
		slider.setOnItemClickListener(this);
		slider.setOnItemSelectedListener(this);
		sliderIndicator = (GalleryIndicator) headerView.findViewById(R.id.home_slider_indicator);

		refreshList = (PullToRefreshListView) rootView.findViewById(R.id.home_goods_list);
		refreshList.setOnRefreshListener(this);
		refreshList.setOnLoadMoreListener(this);
		backTopButton.setVisibility(View.GONE);
		refreshList.setBackToTopView(backTopButton);

		listView = refreshList.getAdapterView();
		listView.setDivider(null);
		listView.addHeaderView(headerView);
		goodsAdapter = new GoodsListAdapter(getActivity(), true);
		// Marked as fully loaded until a goods page says otherwise.
		goodsAdapter.markAllLoaded();
		listView.setAdapter(goodsAdapter);
		refreshList.setListAdapter(goodsAdapter);
		// Bind events
		rootView.findViewById(R.id.go_privilege).setOnClickListener(this);
	}

	public void notifyFragmentInteraction(Uri uri) {
		if (listener != null) {
			listener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnHomeInteractionListener; otherwise attaching
			// throws with the activity's name.
			listener = (OnHomeInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHomeInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onLoadMore() {
		if (lastGoodsResult != null) {
			// Next page is lastGoodsResult.page + 1; before any goods result, load more stops and
			// reports no more.
			ApiRequests.getAdCollectGoods(lastGoodsResult.page + 1, "1", goodsCallback);
		} else {
			refreshList.setHasMore(false);
			refreshList.onLoadMoreComplete();
		}
	}

	@Override
	public void onRefresh() {
		// When everything has loaded, the refresh only ends after a 1000 ms delay through
		// HomeRefreshRunnable; otherwise the states are reset and the data is fetched again.
		if (floorState == STATE_LOADED && goodsState == STATE_LOADED
				&& sliderState == STATE_LOADED && channelState == STATE_LOADED) {
			new Handler().postDelayed(new HomeRefreshRunnable(this), 1000);
		} else {
			needRefresh = true;
			// clear request state
			floorState = STATE_IDLE;
			goodsState = STATE_IDLE;
			sliderState = STATE_IDLE;
			channelState = STATE_IDLE;
			// adState is not reset here, unlike onResume.
			ApiRequests.getAdCollectGoods(1, "1", goodsCallback);
			ApiRequests.getAreaAds("index_slider", sliderCallback);
			ApiRequests.getAreaAds("index_new_channel", channelCallback);
			ApiRequests.getFloors(floorCallback);
			ApiRequests.getAdByCode(1, "all", adSalesCallback);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.go_privilege:
				startActivity(new Intent(getActivity(), AdSalesActivity.class));
				break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The slider position is taken modulo the indicator count, so positions past the real ad
		// count wrap to an ad index; for example, with 4 ads, position 9 maps to 1.
		if (sliderIndicator.getCount() > 0) {
			sliderIndicator.setSeletion(position % sliderIndicator.getCount());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.home_slider:
				// Uses the same modulo mapping as onItemSelected, so a click opens the ad the
				// indicator shows.
				AdBean ad = sliderAdapter.getAd(position%sliderIndicator.getCount());
				App.setHtag(ad.htag);
				EventTracker.onEvent(getActivity(), "ad_home");
				AdNavigator.open(ad, getActivity(), false);
				break;
		}
	}

	/**
	 * Show dialog to prompt user to update version
	 */
	final void showUpdateDialog(String showAfterSeconds, final String buttonLabel,
							final String titleText, final String subTitleText,
							final String contentText, final String html5Url,
							final String apkUrl) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_guidence_dialog, null);
		TextView title = (TextView) layout.findViewById(R.id.tv_title);
		TextView titleDesc = (TextView) layout.findViewById(R.id.tv_title_desc);
		TextView content = (TextView) layout.findViewById(R.id.tv_content);
		Button update = (Button) layout.findViewById(R.id.btn_update);
		title.setText(titleText);
		titleDesc.setText(subTitleText);
		content.setText(contentText);
		update.setText(buttonLabel);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		AlertDialog dialog = builder.create();
		// The dialog is shown before its content view is set; the window exists only after show,
		// and the close and update buttons are looked up after that.
		dialog.show();
		// Not cancelable, so the dialog closes only through its close or update button.
		dialog.setCancelable(false);
		dialog.getWindow().setContentView(layout);
		dialog.findViewById(R.id.btn_close).setOnClickListener(new HomeUpgradeCancelListener(this, dialog));
		dialog.findViewById(R.id.btn_update).setOnClickListener(new HomeUpgradeConfirmListener(this, dialog, html5Url));
	}

	/**
	 * Shows a message when every request ended with a network error
	 */
	final synchronized void checkNetworkError() {
		// All states are error
		if (sliderState == STATE_ERROR && floorState == STATE_ERROR
				&& goodsState == STATE_ERROR && channelState == STATE_ERROR
				&& adState == STATE_ERROR) {
			// The toast appears only when all five requests are in STATE_ERROR; any cached or
			// loaded part stops it.
			App.showShortToast("网络连接不可用，请稍后重试.");
		}
	}


	/**
	 * Refresh goods when resumed after the refresh interval has passed
	 */
	@Override
	public void onResume() {
		super.onResume();
		slider.resume();
		// Check whether the fragment should be refreshed
		if (lastRefreshTime != 0 &&
				(lastRefreshTime + refreshInterval
						< System.currentTimeMillis())) {
			// clear request state
			floorState = STATE_IDLE;
			goodsState = STATE_IDLE;
			sliderState = STATE_IDLE;
			channelState = STATE_IDLE;
			adState = STATE_IDLE;
			ApiRequests.getAreaAds("index_slider", sliderCallback);
			ApiRequests.getAreaAds("index_new_channel", channelCallback);
			ApiRequests.getFloors(floorCallback);
			ApiRequests.getAdByCode(1, "all", adSalesCallback);
			ApiRequests.getAdCollectGoods(1, "1", goodsCallback);
			refreshList.setRefreshing();
			needRefresh = true;
		}
	}

	/**
	 * Pause the slider when the fragment pauses
	 */
	@Override
	public void onPause() {
		slider.pause();
		super.onPause();
	}

	/**
	 * Cleanup when destroy the whole fragment
	 */
	@Override
	public void onDestroy() {
		if (adSalesAdapter != null) {
			adSalesAdapter.cancel();
		}
		slider.release();
		super.onDestroy();
	}

	@Override
	public void onRetry() {
		super.onRetry();
		// Only sections not in STATE_LOADED are requested again, so cached or failed ones retry
		// and loaded ones are kept.
		if (sliderState != STATE_LOADED) {
			ApiRequests.getAreaAds("index_slider", sliderCallback);
		}
		if (channelState != STATE_LOADED) {
			ApiRequests.getAreaAds("index_new_channel", channelCallback);
		}
		if (floorState != STATE_LOADED) {
			ApiRequests.getFloors(floorCallback);
		}
		if (adState != STATE_LOADED) {
			ApiRequests.getAdByCode(1, "all", adSalesCallback);
		}
		if (goodsState != STATE_LOADED) {
			ApiRequests.getAdCollectGoods(1, "1", goodsCallback);
		}
		refreshList.setRefreshing();
		needRefresh = true;
	}

	/**
	 * Interface bridge
	 */
	public interface OnHomeInteractionListener {
		void onFragmentInteraction(Uri uri);
	}

}
