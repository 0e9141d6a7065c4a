/*
 * Hosts four tab screens inside one ActivityGroup. Tab ids 0 to 3 map to activity classes; showing
 * a tab starts that activity through the local activity manager and puts its window's decor view
 * into the container. On create it also sets the JPush alias and notification builder, registers a
 * GoHome receiver that either returns to the home tab or shows the tip image, and starts the
 * background service. onResume checks for upgrades at most once per 8 hours. Back on a non-home
 * tab goes home, and on the home tab exit needs a second press. Static helpers cover the update
 * flow: the dialog, the install-or-download choice and the browser fallback.
 */
package com.draretra.xishop;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.draretra.xishop.request.RequestThread;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ImageLoadListeners;
import com.draretra.xishop.bean.AppUpdateBean;
import com.draretra.xishop.category.CategoryActivity;
import com.draretra.xishop.download.DownloadInfo;
import com.draretra.xishop.download.DownloadPath;
import com.draretra.xishop.download.DownloadService;
import com.draretra.xishop.home.HomeActivity;
import com.draretra.xishop.service.BackgroundService;
import com.draretra.xishop.shoppingcart.ShoppingCartActivity;
import com.draretra.xishop.user.UserActivity;
import com.draretra.xishop.utils.EventTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yintong.pay.utils.Md5Algorithm;

import java.io.File;

import kim.widget.MyCheckBox;

@SuppressWarnings("deprecation")
public class MainActivityGroup extends ActivityGroup {

	/**
	 * The GoHome receiver is registered for this action in onCreate and unregistered in onDestroy.
	 */
	public static final String ACTION_RECIVER = "action_reciver";

	/**
	 * Any broadcast whose "action" extra is missing or not ACTION_SHOW_TIPS sends the group back
	 * to the home tab. A tips broadcast shows the tip image only when it also carries an
	 * "argument" extra.
	 */
	public class GoHome extends BroadcastReceiver {
		
		public void onReceive(Context context, Intent intent) {
			String str = intent.getStringExtra("action");
			if (str == null || !str.equals(BackgroundService.ACTION_SHOW_TIPS)) {
				showTab();
				return;
			}

			// Only the presence of the argument matters; its value is not inspected.
			str = intent.getStringExtra("argument");

			if (str != null)
				showTips();
			return;
		}
	}

	/**
	 * Indexed by tab id, in parallel with TAB_TITLES and the ids 0 to 3 in initMappings, so all
	 * three need the same four-entry order.
	 */
	private static final String[] TAB_EVENT = { "tab_home",
			"tab_category",
			"tab_shoppingcart", "tab_usercenter" };
	/**
	 * 8 × 3600 × 1000 = 28,800,000 ms, which is 8 hours and well inside int range.
	 */
	private static final int CHECK_UPGRADE_TIME_OUT = 8 * 3600 * 1000;

	public static void checkUpgradeInfo(final Context ctx) {
		ApiRequests.getAppUpdate(new MainUpdateResponseListener(ctx));
	}

	/**
	 * Returns true only when a file already exists at the download path for this URL and its
	 * archive versionName equals the server's. For example, a stored 2.1 against a server 2.1
	 * installs at once; a stored 2.0 triggers a new download.
	 */
	public static boolean isDirectInstallApk(Context context,
			AppUpdateBean updateBean) {
		final String currFileName = DownloadPath.getFilePath(context,
				updateBean.downloadUrl);
		File currFile = new File(currFileName);
		if (!currFile.exists())
			return false;

		String versionName = getVersionName(context, currFileName);
		if (versionName == null || updateBean.versionName == null)
			return false;

		return versionName.equals(updateBean.versionName);
	}

	
	/**
	 * Returns null for unreadable files or any exception.
	 */
	private static String getVersionName(Context context, String archivePath) {
		String version = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm
					.getPackageArchiveInfo(archivePath, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				version = info.versionName;
			}
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * 启动下载
	 */

	public static void startDownloadTask(final Context context, AppUpdateBean updateBean) {
		String downloadUrl = updateBean.downloadUrl;
		// Only URLs ending in ".apk" are handled in the app, including a null downloadUrl case
		// that falls to the else branch. Everything else opens webUrl with ACTION_VIEW.
		if (downloadUrl != null && downloadUrl.endsWith(".apk")) {

			if (isDirectInstallApk(context, updateBean)) {
				DownloadService.installApk(context, updateBean.downloadUrl);
			} else {
				App.showShortToast("正在下载新版本...");
				DownloadInfo info = new DownloadInfo();
				info.url = updateBean.downloadUrl;

				Intent intent = new Intent();
				intent.setClass(context, DownloadService.class);
				// The URL reaches DownloadService inside a DownloadInfo put under the extra key
				// "PRODUCT".
				intent.putExtra("PRODUCT", info);
				context.startService(intent);
			}
		} else {
			Intent intentUrl = new Intent();
			intentUrl.setAction(Intent.ACTION_VIEW);
			intentUrl.setData(Uri.parse(updateBean.webUrl));
			context.startActivity(intentUrl);
		}
	}
	
	
	/**
	 * 显示升级信息的提示Dialog
	 */
	static void showUpdateDialog(final Context context,
			AppUpdateBean updateBean) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("有新版本更新");
		builder.setMessage(updateBean.description);
		// An optional update offers confirm and cancel buttons. A forced update has only confirm,
		// and dismissing the dialog goes to a cancel listener built with the context.
		if (!updateBean.forceUpdate) {
			builder.setPositiveButton("确定", new UpdateDownloadClickListener(
					context, updateBean));
			builder.setNegativeButton("取消", new DismissDialogListener());
		} else {
			builder.setPositiveButton("确定", new UpdateDownloadFinishListener(
					context, updateBean));
			builder.setOnCancelListener(new FinishOnCancelListener(context));
		}
		builder.create().show();
	}
	

	/**
	 * Maps tab id to activity class. It is filled in initMappings, read in showActiviyForTabId and
	 * cleared in onDestroy.
	 */
	private final SparseArray<Class> mActivityIDMapping = new SparseArray();
	private LinearLayout mContainerView;
	/**
	 * Holds the last tab shown; the back key compares it with 0.
	 */
	private int mCurrentActivityId;
	private GoHome mGoHome;
	private TextView mShoppingcartNumberText;
	ImageView mTipView;

	private final String[] TAB_TITLES = { "首页", "分类", "购物车", "我的" };
	/**
	 * Set by the first back press on the home tab. A second press while it is still set finishes
	 * the group; MainExitResetTask is posted 5000 ms later.
	 */
	boolean exit;
	/**
	 * Starting from 0 makes the first onResume always run the check, since now minus 0 exceeds 8
	 * hours.
	 */
	private long mCheckUpgradeTime = 0;
	/**
	 * Index 0 is the home tab box, which showTab and the back key check.
	 */
	public MyCheckBox[] mCheckBoxs;

	public static void startBackgroundService(Context context) {
		context.startService(new Intent(context,
				BackgroundService.class));
	}

	private void stopBackgroundService() {
		stopService(new Intent(this, BackgroundService.class));
	}

	private BasicPushNotificationBuilder getPushnotificationBuilder() {

		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
				this, R.layout.customer_notitfication_layout, R.id.icon,
				R.id.title, R.id.text);

		builder.layoutIconDrawable = R.drawable.ic_launcher;

		// The builder is registered with JPush under builder id 2 and is also returned so onCreate
		// can make it the default.
		JPushInterface.setPushNotificationBuilder(2, builder);
		return builder;
	}

	private void initMappings() {

		mActivityIDMapping.put(0, HomeActivity.class);
		mActivityIDMapping.put(1, CategoryActivity.class);
		mActivityIDMapping.put(2, ShoppingCartActivity.class);
		mActivityIDMapping.put(3, UserActivity.class);
	}

	public void resetShoppingcartNumber() {
		// The badge shows only when the user is logged in, a cart exists and the count is nonzero.
		// Being logged out also hides the tip image. This must run after prepareView has set both
		// views.
		if (App.loginResult != null) {
			if (App.getShoppingCart() != null) {
				int count = App.getShoppingCart().getCount();
				if (count == 0) {
					mShoppingcartNumberText.setVisibility(View.GONE);
				} else {
					mShoppingcartNumberText.setVisibility(View.VISIBLE);
					mShoppingcartNumberText.setText("" + count);
				}
			} else {
				mShoppingcartNumberText.setVisibility(View.GONE);
			}
		} else {
			mShoppingcartNumberText.setVisibility(View.GONE);
			mTipView.setVisibility(View.GONE);
		}
	}

	public void showTips() {
		// The null check lets broadcasts call this before prepareView has run.
		if (mTipView != null)
			mTipView.setVisibility(View.VISIBLE);
	}

	private void prepareView() {
		mShoppingcartNumberText = (TextView) findViewById(R.id.shoppingcart_number);
		mTipView = ((ImageView) findViewById(R.id.tips));
		// The tip starts hidden and is revealed only through showTips.
		mTipView.setVisibility(View.GONE);
		mContainerView = ((LinearLayout) findViewById(R.id.main_group_container_body));
		MyCheckBox tab1 = (MyCheckBox) findViewById(R.id.main_tab1);
		MyCheckBox tab5 = (MyCheckBox) findViewById(R.id.main_tab5);

		MyCheckBox tab3 = (MyCheckBox) findViewById(R.id.main_tab3);
		MyCheckBox tab4 = (MyCheckBox) findViewById(R.id.main_tab4);
		tab1.setOnCheckedChangeListener(this.tabCheckListener);

		tab3.setOnCheckedChangeListener(this.tabCheckListener);
		tab4.setOnCheckedChangeListener(this.tabCheckListener);
		tab5.setOnCheckedChangeListener(this.tabCheckListener);
		// The array order (tab1, tab5, tab3, tab4) is the order that showTab and the back key rely
		// on.
		mCheckBoxs = new MyCheckBox[] { tab1, tab5, tab3, tab4 };
	}

	public int getCurrentTabId() {
		return mCurrentActivityId;
	}

	/**
	 * Shows the home tab, then checks only box 0 and unchecks the rest. The loop bound of 4
	 * assumes four boxes.
	 */
	private void showTab() {
		showActiviyForTabId(0);
		for (int i = 0; i < 4; i++) {
			if (i == 0)
				mCheckBoxs[i].setChecked(true);
			else
				mCheckBoxs[i].setChecked(false);
		}
	}

	/**
	 * The tab id doubles as the local activity manager's id string; for example, tab 2 is started
	 * as "2".
	 */
	final void showActiviyForTabId(int activityId) {
		mCurrentActivityId = activityId;
		Class<?> clazz = mActivityIDMapping.get(activityId);

		Intent intent = new Intent(this, clazz);
		// Both event arrays are indexed by the tab id, so activityId must be 0 to 3.
		EventTracker.onEvent(this, "tab", TAB_TITLES[activityId]);
		EventTracker.onEvent(this, TAB_EVENT[activityId]);

		Window window = getLocalActivityManager().startActivity(
				activityId + "", intent);
		View container = window.getDecorView();
		container.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Clearing the container first keeps exactly one tab's window in it.
		mContainerView.removeAllViews();
		mContainerView.addView(container);

		// A view's height is 0 until its first layout pass, so the call from onCreate records 0
		// and later tab switches record the laid-out height.
		App.maxScreenSide = findViewById(R.id.content_view).getHeight();
	}

	/**
	 * A tab's screen that finishes itself (the category's back) goes back to the home tab, as back
	 * does on a tab, instead of closing this screen with it.
	 */
	@Override
	public void finishFromChild(Activity child) {
		showTab();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main1);
		mCheckUpgradeTime = 0;
		// Order matters: prepareView sets mContainerView and initMappings fills the map, and both
		// are needed before the first tab is shown.
		prepareView();
		initMappings();
		showActiviyForTabId(0);

		if (App.loginResult != null) {
			// The alias is the MD5 digest of the user name's bytes. A logged-out user gets an
			// empty alias instead.
			String alias = Md5Algorithm.getInstance().md5Digest(
					App.loginResult.userName.getBytes());
			JPushInterface.setAliasAndTags(this, alias, null);
		} else {
			JPushInterface.setAliasAndTags(this, "", null);
		}

		JPushInterface.setDefaultPushNotificationBuilder(getPushnotificationBuilder());

		mGoHome = new GoHome();
		registerReceiver(mGoHome, new IntentFilter(ACTION_RECIVER));

		startBackgroundService(this);
	}

	@Override
	protected void onDestroy() {
		// Teardown stops image loading, clears the memory and disc caches, cancels pending
		// requests, unregisters the receiver and stops the service started in onCreate.
		ImageLoader.getInstance().stop();
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		ImageLoadListeners.clear();
		mActivityIDMapping.clear();
		mContainerView.removeAllViews();
		mContainerView = null;
		RequestThread.cancelAllPending();
		unregisterReceiver(mGoHome);
		stopBackgroundService();
		

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// On any other tab, back checks the home box instead of leaving.
			if (this.mCurrentActivityId != 0) { // 当前不是 首页
				mCheckBoxs[0].setChecked(true);
				return true;
			}
			if (exit) {
				EventTracker.onEvent(this, "exit");
				finish();
				return true;
			}

			// The first press on home arms exit, schedules MainExitResetTask and shows a toast.
			exit = true;
			Handler handler = new Handler();
			handler.postDelayed(new MainExitResetTask(this), 5000);
			App.showShortToast("再按下退出Voyamart");
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		final long now = System.currentTimeMillis();
		// For example, if the last check was 3 hours ago it is skipped; after 9 hours it runs
		// again and the timestamp is renewed.
		if (now - mCheckUpgradeTime > CHECK_UPGRADE_TIME_OUT) {
			checkUpgradeInfo(this);
			mCheckUpgradeTime = System.currentTimeMillis();
		}
		resetShoppingcartNumber();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Field initializers run at construction, before onCreate, so this listener already exists
	 * when prepareView attaches it.
	 */
	private MyCheckBox.OnCheckedChangeListener tabCheckListener = new TabCheckedChangeListener(this);

}
