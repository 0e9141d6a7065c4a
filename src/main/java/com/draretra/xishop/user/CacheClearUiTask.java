/*
 * Runs on the UI thread once a cache clear finishes: it shows a short toast and dismisses the
 * SettingsActivity progress.
 */
package com.draretra.xishop.user;

import com.draretra.xishop.base.App;

class CacheClearUiTask implements Runnable {
	final CacheClearThread thread;
	CacheClearUiTask(CacheClearThread _thread){
		thread = _thread;
	}
	@Override
	public void run() {
		App.showShortToast("成功清理");
		(thread.activity).dismissProgress();
	}
}
