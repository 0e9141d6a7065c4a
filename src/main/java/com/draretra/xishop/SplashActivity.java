package com.draretra.xishop;

import android.os.Bundle;
import android.os.Handler;

import com.cyvelix.model.CYVELIXConfig;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;

/**
 * The launcher: logs the signed-in user into the help desk (its address is the system property
 * xishop.help.address), then after a moment SplashNavigationTask opens the next screen.
 */
public class SplashActivity extends BaseActivity {

	/**
	 * In milliseconds, counted from onCreate.
	 */
	private static final int SPLASH_DELAY = 1500;

	private final Handler mHandler = new Handler();
	private SplashNavigationTask mNavigationTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Only a saved login is signed into the help desk. With no login the splash just waits and
		// moves on.
		if (App.loginResult != null) {
			CYVELIXConfig.INSTANCE.initUserWithoutPassword(this, System.getProperty("xishop.help.address"),
					App.loginResult.userName, "xishop-helpdesk", new KfStateListener(this));
		}
		mNavigationTask = new SplashNavigationTask(this);
		// Posted on mHandler, the same handler onDestroy removes it from. A task posted elsewhere
		// would still open the next screen after back.
		mHandler.postDelayed(mNavigationTask, SPLASH_DELAY);
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash by back must not open the next screen afterwards.
		mHandler.removeCallbacks(mNavigationTask);
		super.onDestroy();
	}
}
