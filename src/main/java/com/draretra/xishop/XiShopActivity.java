package com.draretra.xishop;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.AppUpdateBean;
import com.draretra.xishop.event.HomeSelectedEvent;
import com.draretra.xishop.find.FindFragment;
import com.draretra.xishop.fragments.HomeFragment;
import com.draretra.xishop.service.BackgroundService;
import com.draretra.xishop.utils.EventTracker;

import de.greenrobot.event.EventBus;
import kim.widget.MyTabItem;

/**
 * The main screen: a toolbar with the logo, the pages home, find, category, cart and me, and a tab
 * for each. It checks for a new version, shows the cart count and the tip of BackgroundService,
 * and exits on a second back press.
 */
@SuppressWarnings("deprecation")
public class XiShopActivity extends ActionBarActivity implements HomeFragment.OnHomeInteractionListener,
		FindFragment.OnPageStateListener {

	/**
	 * The order is the tab order and the pager order. Index 0 must stay home, because back and the
	 * broadcast both return to tab 0.
	 */
	final String[] TITLES = { "首页", "发现", "分类", "购物车", "我的" };

	/**
	 * Upgrade check interval, eight hours, as on MainActivityGroup.
	 */
	private static final int CHECK_UPGRADE_TIME_OUT = 8 * 3600 * 1000;

	/**
	 * ACTION_RECIVER of MainActivityGroup: the tip of BackgroundService shows the tip dot; any
	 * other action goes back to the home page.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action travels as the extra "action", not as the intent's own action, which is
			// always ACTION_RECIVER.
			if (BackgroundService.ACTION_SHOW_TIPS.equals(intent.getStringExtra("action"))) {
				if (intent.getStringExtra("argument") != null) {
					mTipView.setVisibility(View.VISIBLE);
				}
			} else {
				// Checking tab 0 is how every path here returns to the home page.
				mCheckBoxs[0].setChecked(true);
			}
		}
	};

	Toolbar mToolBar;
	private View mLogoView;
	private ViewPager mViewPager;
	private TextView mShoppingcartNumberText;
	View mTipView;
	MyTabItem[] mCheckBoxs;
	/**
	 * The index of the tab shown, 0 being home.
	 */
	int mCurrentActivityId;
	/**
	 * Set by the first back press on home, so that a second press exits.
	 */
	boolean exit;
	/**
	 * Starting at 0 makes the first onResume always check for an update.
	 */
	private long mCheckUpgradeTime = 0;
	/**
	 * The page that holds goods, which is refreshed when it is shown again; -1 for none.
	 */
	private int mLoadedPageState = -1;

	/**
	 * Opens the new version: see MainActivityGroup.startDownloadTask.
	 */
	public static void startDownloadTask(Context context, AppUpdateBean updateBean) {
		MainActivityGroup.startDownloadTask(context, updateBean);
	}

	/**
	 * 显示升级信息的提示Dialog; a forced update has no cancel button and cancelling it finishes the
	 * screen.
	 */
	static void showUpdateDialog(Context context, AppUpdateBean updateBean) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("有新版本更新");
		builder.setMessage(updateBean.description);
		// A forced update can still be dismissed by back, so the cancel listener finishes the
		// screen instead.
		if (!updateBean.forceUpdate) {
			builder.setPositiveButton("确定", new UpdateDownloadClickListener(context, updateBean));
			builder.setNegativeButton("取消", new DismissDialogListener());
		} else {
			builder.setPositiveButton("确定", new UpdateDownloadFinishListener(context, updateBean));
			builder.setOnCancelListener(new FinishOnCancelListener(context));
		}
		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xi_shop);
		mToolBar = (Toolbar) findViewById(R.id.toolbar);
		mLogoView = findViewById(R.id.logo);
		// Must come before getSupportActionBar(), which has no toolbar to return until this call.
		setSupportActionBar(mToolBar);
		getSupportActionBar().setTitle("");

		mShoppingcartNumberText = (TextView) findViewById(R.id.shoppingcart_number);
		mTipView = findViewById(R.id.tips);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// Every page keeps its views: the pages bind their adapters to the views they make once.
		mViewPager.setOffscreenPageLimit(TITLES.length - 1);
		mViewPager.setAdapter(new XiShopPagerAdapter(this, getSupportFragmentManager()));
		mViewPager.addOnPageChangeListener(new XiShopPageChangeListener(this));

		// Same order as TITLES: a tab's index here is the id passed to showActivityForTabId.
		mCheckBoxs = new MyTabItem[] { (MyTabItem) findViewById(R.id.tab_home),
				(MyTabItem) findViewById(R.id.tab_find), (MyTabItem) findViewById(R.id.tab_category),
				(MyTabItem) findViewById(R.id.tab_cart), (MyTabItem) findViewById(R.id.tab_me) };
		MyTabItem.OnCheckedChangeListener tabListener = new TabSelectionListener(this);
		for (MyTabItem tab : mCheckBoxs) {
			tab.setOnCheckedChangeListener(tabListener);
		}
		// Starts on the home tab.
		mCheckBoxs[0].setChecked(true);

		// Paired with the unregister calls in onDestroy. A second onCreate without onDestroy would
		// register twice.
		EventBus.getDefault().register(this);
		registerReceiver(mReceiver, new IntentFilter(MainActivityGroup.ACTION_RECIVER));
		// Stopped again in onDestroy.
		MainActivityGroup.startBackgroundService(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		unregisterReceiver(mReceiver);
		stopService(new Intent(this, BackgroundService.class));
		super.onDestroy();
	}

	public View getLogoView() {
		return mLogoView;
	}

	/**
	 * The home page shows the logo in place of a title.
	 */
	public void onEvent(HomeSelectedEvent event) {
		mLogoView.setVisibility(View.VISIBLE);
		getSupportActionBar().setTitle("");
	}

	/**
	 * Shows the page of the tab; a page that holds goods is told to look for new ones.
	 */
	final void showActivityForTabId(int id) {
		mCurrentActivityId = id;
		// With false, the pager jumps to the page without the swipe animation.
		mViewPager.setCurrentItem(id, false);
		EventTracker.onEvent(this, "tab", TITLES[id]);
		// Only the page set through setPageState gets the broadcast. With -1 no page does.
		if (id == mLoadedPageState) {
			Intent intent = new Intent(FindFragment.ACTION_PAGE_STATE);
			intent.putExtra("onpagestate_param", id);
			sendBroadcast(intent);
		}
	}

	@Override
	public void setPageState(int pageState) {
		mLoadedPageState = pageState;
	}

	@Override
	public void onFragmentInteraction(Uri uri) {
	}

	/**
	 * With no login both the cart count and tip badge are hidden; a zero count hides the badge.
	 */
	public void resetShoppingCartNumber() {
		if (App.loginResult != null) {
			// No cart counts as an empty one.
			int count = App.getShoppingCart() == null ? 0 : App.getShoppingCart().getCount();
			mShoppingcartNumberText.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
			mShoppingcartNumberText.setText("" + count);
		} else {
			mShoppingcartNumberText.setVisibility(View.GONE);
			mTipView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		final long now = System.currentTimeMillis();
		// The time is stored when the request is sent, so a failed check is not retried for eight
		// hours.
		if (now - mCheckUpgradeTime > CHECK_UPGRADE_TIME_OUT) {
			ApiRequests.getAppUpdate(new XiShopUpdateResponseListener(this));
			mCheckUpgradeTime = now;
		}
		resetShoppingCartNumber();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back on another page returns to home; on home, two presses within 5 s exit.
			if (mCurrentActivityId != 0) {
				// The event is consumed, so back never leaves the app from another page.
				mCheckBoxs[0].setChecked(true);
				return true;
			}
			if (exit) {
				EventTracker.onEvent(this, "exit");
				finish();
				return true;
			}
			exit = true;
			// The window is 5000 ms. A third press within it finds exit still set and finishes.
			new Handler().postDelayed(new XiShopExitResetTask(this), 5000);
			App.showShortToast("再按一次退出程序");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
