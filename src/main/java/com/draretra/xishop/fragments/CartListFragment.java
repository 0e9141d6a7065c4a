/*
 * Shows the user's shopping cart. It fetches the cart, stores it as the app-wide App cart and
 * binds its orders to a sectioned list. When items are selected, it requests a check of the
 * selection and fills the footer with weight, freight, price, tax and score. Logged-out users see
 * an unlogin panel over an empty list, and an empty cart shows a recommendation gallery filled by
 * a random-hot request. loadPending marks a cart fetch in flight so that a resume doesn't start
 * another. Each check request cancels the one before it, so only the newest result updates the
 * footer.
 */
package com.draretra.xishop.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draretra.xishop.MainActivityGroup;
import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.CheckShoppingcartResultBean;
import com.draretra.xishop.bean.ShoppingCartResultBean;
import com.draretra.xishop.shoppingcart.CartItemScrollView;
import com.draretra.xishop.shoppingcart.RecommendAdapter;
import com.draretra.xishop.shoppingcart.ShoppingcartAdapter;
import com.draretra.xishop.user.LoginActivity;

import kim.widget.FlingGallery;
import kim.widget.MyCheckBox;
import kim.widget.PinnedSectionListView;

import org.json.JSONObject;

public class CartListFragment extends BaseItemFragment implements View.OnClickListener, ApiRequests.ResultCallback{

	private static final String ARG_PAGE = "page";
	private static final String ARG_TITLE = "title";
	private int pageIndex;
	private String pageTitle;


	/**
	 * loadCart refetches when this name is non-null and differs from the logged-in user's name,
	 * and then stores the new name.
	 */
	public static String sLoginUserName;
	View rootView;
	ShoppingcartAdapter cartAdapter;
	RecommendAdapter recommendAdapter;
	public PinnedSectionListView cartListView;
	TextView orderWeightView;
	TextView priceView;
	TextView freightView;
	TextView taxView;
	private TextView scoreView;
	int childIndex;
	CheckShoppingcartResultBean checkResult;
	private View unloginView;
	private View submitButton;
	/**
	 * True while a getMyCart request is in flight; it is set before each request and cleared first
	 * thing in onResponse.
	 */
	private boolean loadPending;
	private MyCheckBox selectAllBox;
	private View footerView;
	/**
	 * Guards the footer summary updates made from both onResponse and CheckResponseListener.
	 */
	Object resultLock=new Object();


	public static CartListFragment newInstance(int page, String title) {
		CartListFragment fragment = new CartListFragment();

		Bundle args = new Bundle();
		args.putInt(ARG_PAGE, page);
		args.putString(ARG_TITLE, title);
		fragment.setArguments(args);
		return fragment;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			pageIndex = getArguments().getInt(ARG_PAGE);
			pageTitle = getArguments().getString(ARG_TITLE);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_shoppingcart,
				container,false);
		initViews();

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Starts the first cart fetch as soon as the view exists; loadPending stops onResume from
		// sending a duplicate.
		loadPending=true;
		ApiRequests.getMyCart(this);
	}

	private void initViews() {
		TextView title=(TextView) rootView.findViewById(R.id.title);
		title.setText("购物车");
		// The back button shows only when the host activity was started with the frome_detail
		// extra set to true.
		if (getActivity().getIntent().getBooleanExtra("frome_detail", false)) {
			rootView.findViewById(R.id.back).setVisibility(
					View.VISIBLE);
		}
		cartListView=(PinnedSectionListView) rootView.findViewById(R.id.shoopingcart_list);

		View login=rootView.findViewById(R.id.login_btn);
		login.setOnClickListener(this);

		// The summary footer is inflated on its own and appended to info_view, so its views are
		// looked up in footerView rather than rootView.
		footerView= LayoutInflater.from(getActivity()).inflate(R.layout.view_shoppingcart_footer,null);

		orderWeightView=(TextView) footerView.findViewById(R.id.order_weight);
		freightView=(TextView) footerView.findViewById(R.id.order_feight_price);
		priceView=(TextView) footerView.findViewById(R.id.shoppingcart_price);
		submitButton=footerView.findViewById(R.id.submit_shoppingcart);
		submitButton.setOnClickListener(this);
		unloginView=rootView.findViewById(R.id.unlogin_view);
		taxView=(TextView) footerView.findViewById(R.id.order_tax_price);
		scoreView = (TextView) footerView.findViewById(R.id.give_score);
		LinearLayout infoView= (LinearLayout) rootView.findViewById(R.id.info_view);
		infoView.addView(footerView);

		selectAllBox=(MyCheckBox) footerView.findViewById(R.id.order_box);
		selectAllBox.setOnCheckedChangeListener(selectAllListener);

	}



	@Override
	public void onResume() {

		super.onResume();
		// With no login the unlogin panel is shown. When logged in, the cart reloads unless the
		// failed overlay is up, which leaves reloading to onRetry.
		if( App.loginResult== null){
			showUnlogin();

		}else{
			if(!isFailedShowing()){
				loadCart();
			}

			rootView.findViewById(R.id.info_view).setVisibility(View.VISIBLE);
		}



	}

	/**
	 * Swaps each footer value for its progress spinner and disables submit until a check result
	 * arrives.
	 */
	final void showSummaryLoading() {
		rootView.findViewById(R.id.progress2).setVisibility(View.VISIBLE);

		priceView.setVisibility(View.GONE);
		orderWeightView.setVisibility(View.GONE);
		freightView.setVisibility(View.GONE);
		footerView.findViewById(R.id.progress0).setVisibility(View.VISIBLE);

		taxView.setVisibility(View.GONE);
		footerView.findViewById(R.id.progress1).setVisibility(View.VISIBLE);

		scoreView.setVisibility(View.GONE);
		footerView.findViewById(R.id.progress2).setVisibility(View.VISIBLE);
		submitButton.setEnabled(false);

	}
	private void hideSummaryLoading() {
		rootView.findViewById(R.id.progress2).setVisibility(View.GONE);

		priceView.setVisibility(View.VISIBLE);
		orderWeightView.setVisibility(View.VISIBLE);
		freightView.setVisibility(View.VISIBLE);
		footerView.findViewById(R.id.progress0).setVisibility(View.GONE);

		taxView.setVisibility(View.VISIBLE);
		footerView.findViewById(R.id.progress1).setVisibility(View.GONE);

		scoreView.setVisibility(View.VISIBLE);
		footerView.findViewById(R.id.progress2).setVisibility(View.GONE);
	}
	/**
	 * Drops the check result and empties the footer texts so that stale totals don't remain when
	 * nothing is selected.
	 */
	final void resetSummary(){
		hideSummaryLoading();
		checkResult=null;
		orderWeightView.setText("");
		freightView.setText("");
		priceView.setText("");
		taxView.setText("");
		scoreView.setText("");
	}

	private void showEmptyCart() {
		rootView.findViewById(R.id.result_nil_view).setVisibility(
				View.VISIBLE);
		// The gallery setup and the random-hot request run only while recommend_view is not
		// visible; the gallery starts with an adapter over no items.
		if(rootView.findViewById(R.id.recommend_view).getVisibility()!=View.VISIBLE){
			FlingGallery recommendList = (FlingGallery) rootView
					.findViewById(R.id.cart_recommend);
			recommendList.setOnTouchListener(galleryTouchListener);
			recommendList.setOnItemClickListener(itemClickListener);
			recommendList.setAdapter(new RecommendAdapter(getActivity(),null));
			ApiRequests.getRandomHot( new RecommendLoadCallback(this));
		}
	}

	/**
	 * A count of 0 hides the footer and the amount bar and shows the empty-cart view; any other
	 * count reverses that. The badge is refreshed in both cases.
	 */
	final void updateEmptyState(int count) {
		if (count == 0) {
			footerView.setVisibility(View.INVISIBLE);
			rootView.findViewById(R.id.amount_view).setVisibility(
					View.INVISIBLE);
			showEmptyCart();

		} else {
			footerView.setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.result_nil_view).setVisibility(
					View.INVISIBLE);
			rootView.findViewById(R.id.amount_view).setVisibility(
					View.VISIBLE);
		}
		refreshCartNumber();
	}
	private AdapterView.OnItemClickListener itemClickListener=new CartItemClickListener(this);
	private View.OnTouchListener galleryTouchListener=new CartTouchListener(this);
	/**
	 * Binds an adapter with no orders so the list shows nothing, and hides the info and footer
	 * area.
	 */
	private void showUnlogin(){
		updateEmptyState(0);
		unloginView.setVisibility(View.VISIBLE);
		cartAdapter=new ShoppingcartAdapter(getActivity(),null, visibleChangeListener, deleteClickListener,scrollHideListener);
		cartAdapter.setSelectionChangedListener(selectionChangedListener);
		cartAdapter.setListView(cartListView);
		cartListView.setAdapter(cartAdapter);
		rootView.findViewById(R.id.info_view).setVisibility(View.GONE);

	}


	/**
	 * Fetches the cart when coming back from the unlogin panel or when the user name has changed.
	 * Otherwise it redraws from the cached App cart and fetches only if no fetch is pending.
	 */
	private void loadCart() {
		if(unloginView.getVisibility()==View.VISIBLE){
			loadPending=true;
			ApiRequests.getMyCart(this);
		}else if(sLoginUserName!=null&&!TextUtils.equals(sLoginUserName, App.loginResult.userName)){
			sLoginUserName=App.loginResult.userName;
			loadPending=true;
			ApiRequests.getMyCart(this);
		}

		rootView.findViewById(R.id.unlogin_view).setVisibility(View.INVISIBLE);
		// While the loading overlay is showing, the list is not redrawn from the cache.
		if (!isLoadingShowing()) {

			updateEmptyState(App.getShoppingCart()==null?0:App.getShoppingCart().getCount());
			if (cartAdapter == null) {
				cartAdapter = new ShoppingcartAdapter(
						getActivity(), App.getShoppingCart()==null?null : App.getShoppingCart().orderBeans,visibleChangeListener, deleteClickListener,scrollHideListener);
				cartAdapter.setSelectionChangedListener(selectionChangedListener);
				cartListView.setAdapter(cartAdapter);
			} else {
				cartAdapter.setOrders(App.getShoppingCart()==null?null : App.getShoppingCart().orderBeans);
			}
			cartAdapter.setListView(cartListView);
			// Prevents a second getMyCart when one of the branches above has already sent one.
			if(!loadPending){
				loadPending=true;
				ApiRequests.getMyCart(this);
			}
		}
	}
	/**
	 * Shows the loading overlay and sends the selection for checkout; CheckoutCallback handles the
	 * result.
	 */
	private void submitOrder(JSONObject checkInParams,JSONObject checkOutParams){
		showLoading();
		ApiRequests.checkCart(checkInParams,checkOutParams, new CheckoutCallback(this));
	}
	private CheckResponseListener checkListener;
	/**
	 * Each call cancels the previous listener, so an older check that returns late is ignored and
	 * cannot overwrite newer totals.
	 */
	final void loadCheckResult(JSONObject checkInParams,JSONObject checkOutParams){
		if (checkListener!=null){
			checkListener.cancel();
		}
		checkListener=new CheckResponseListener();
		ApiRequests.checkCart(checkInParams,checkOutParams,checkListener);
	}
	/**
	 * Callback for a single check request; its cancelled flag lets a newer request retire it.
	 */
	private class CheckResponseListener	implements ApiRequests.ResultCallback {
		private boolean cancelled;
		public void cancel(){
			cancelled=true;
		}
		@Override
		public void onResponse(BaseResultBean result) {
			if(!cancelled){
				synchronized (resultLock){
					hideSummaryLoading();
					if (result.isSuccess()) {
						checkResult=(CheckShoppingcartResultBean) result;
						orderWeightView.setText("总重量"+checkResult.totalWeight+"kg");
						freightView.setText("￥"+checkResult.freightPrice);
						priceView.setText("￥"+checkResult.costPrice);
						taxView.setText("￥" + checkResult.taxPrice);
						// The cast applies only to costPrice, before freightPrice is subtracted;
						// e.g. a cost of 58.6 with freight 10 computes 58 minus 10.
						scoreView.setText((int) checkResult.costPrice
								- checkResult.freightPrice + "");
						// Writes the check result back into the shared cart. Submit is then
						// enabled only when something is selected and the check passed.
						App.getShoppingCart().applyCheckResult(checkResult);
						if( App.getShoppingCart().getSelectedCount()!=0){
							submitButton.setEnabled(checkResult.isCheckedPass);
						}else{
							submitButton.setEnabled(false);
						}
						if(cartListView!=null){
							cartListView.invalidateViews();
						}

					} else {
						App.showShortToast(result.msg);
					}
				}

			}
		}

	}

	/**
	 * Syncs the select-all box with the selection, checking it only when every item is selected.
	 * The listener is detached around setChecked so the change doesn't trigger select-all logic.
	 * Submit is disabled in both branches until a check result enables it.
	 */
	final void refreshSelectAll(){
		int selectCount= App.getShoppingCart().getSelectedCount();
		if(selectCount==0){
			selectAllBox.setOnCheckedChangeListener(null);
			selectAllBox.setChecked(false);
			selectAllBox.setOnCheckedChangeListener(selectAllListener);
			submitButton.setEnabled(false);
		}else{
			selectAllBox.setOnCheckedChangeListener(null);
			if(selectCount== App.getShoppingCart().getCount()){
				selectAllBox.setChecked(true);
			}else{
				selectAllBox.setChecked(false);
			}
			selectAllBox.setOnCheckedChangeListener(selectAllListener);
			submitButton.setEnabled(false);
		}
	}
	private MyCheckBox.OnCheckedChangeListener selectAllListener =new CartCheckBoxListener(this);
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.login_btn) {

			// Broadcasts MainActivityGroup.ACTION_RECIVER before opening the login screen.
			Intent intent = new Intent(MainActivityGroup.ACTION_RECIVER);
			getActivity().sendBroadcast(intent);
			startActivity(new Intent(getActivity(), LoginActivity.class));

		} else if (id == R.id.submit_shoppingcart) {
			// With no selection, a toast asks the user to pick items; otherwise the cart's
			// check-in and check-out params are submitted.
			int selectCount= App.getShoppingCart().getSelectedCount();
			if(selectCount==0){
				App.showShortToast("请选择要购买的商品");
			}else {
				submitOrder( App.getShoppingCart().getCheckInParams(), App.getShoppingCart().getCheckOutParams());
			}

		} else if (id == R.id.back) {
			getActivity().finish();
		}
	}

	@Override
	public void onResponse(BaseResultBean result) {
		// Cleared before anything else so that a later resume can fetch again, even after a failed
		// response.
		loadPending=false;
		if (result.isSuccess()) {
			App.setShoppingCart((ShoppingCartResultBean) result);
			App.getShoppingCart().uncheckUnavailable(); //不可购买的商品取消选中, 不计入核算
			// The first successful fetch creates and binds the adapter and shows info_view; later
			// fetches only swap in the new orders.
			if (cartAdapter == null) {
				cartAdapter = new ShoppingcartAdapter(
						getActivity(), App.getShoppingCart().orderBeans,visibleChangeListener, deleteClickListener,scrollHideListener);
				cartAdapter.setListView(cartListView);
				cartAdapter.setSelectionChangedListener(selectionChangedListener);
				cartListView.setAdapter(cartAdapter);
				rootView.findViewById(R.id.info_view).setVisibility(View.VISIBLE);
			} else {
				cartAdapter.setOrders(App.getShoppingCart().orderBeans);
				if(cartListView!=null){
					cartListView.invalidateViews();
				}
			}

			refreshSelectAll();
			// With a selection, the footer shows spinners and a new check request replaces any
			// earlier one; with no selection, the footer is cleared.
			if(App.getShoppingCart().getSelectedCount()!=0){
				synchronized (resultLock){
					showSummaryLoading();
					loadCheckResult(App.getShoppingCart().getCheckInParams(), App.getShoppingCart().getCheckOutParams());
				}

			}else{
				resetSummary();
			}


			updateEmptyState(App.getShoppingCart().getCount());

		} else {
			// Toasts the server message unless it equals "未登录". The failed overlay appears only if
			// no adapter has been bound yet.
			if(!TextUtils.equals("未登录",result.msg)){
				App.showShortToast(result.msg);
			}
			if(cartAdapter==null){
				showFailed();
			}
		}

	}
	/**
	 * Checks or unchecks every cart item and redraws the rows; cartAdapter must already exist.
	 */
	public void setAllChecked(boolean checked){
		App.getShoppingCart().setAllChecked(checked);
		cartAdapter.notifyDataSetChanged();
		if(cartListView!=null){
			cartListView.invalidateViews();
		}
	}
	CartItemScrollView.VisibleChangeListener visibleChangeListener =new CartVisibilityListener(this);
	CartItemScrollView.DeleteClickListener deleteClickListener = new CartDeleteListener(this);
	ShoppingcartAdapter.OnSelectionChangedListener selectionChangedListener = new CartAdapterRefreshListener(this);
	private CartItemScrollView.ScrollHideListener scrollHideListener=new CartCountRefreshListener(this);


	@Override
	public void onRetry() {
		super.onRetry();
		if(App.loginResult== null){
			showUnlogin();
		}else{
			loadCart();
			loadPending=true;
			ApiRequests.getMyCart(this);
		}
	}
}
