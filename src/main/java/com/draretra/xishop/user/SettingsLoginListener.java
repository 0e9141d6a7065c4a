package com.draretra.xishop.user;

import com.draretra.xishop.base.App;

/**
 * 客服SDK回调，更新 App.isReady
 * 
 */
class SettingsLoginListener implements com.cyvelix.b.a {
	final SettingsActivity activity;

	SettingsLoginListener(SettingsActivity _activity) {
		activity = _activity;
	}

	@Override
	public void a(String userCode) {
		// These SDK callbacks only set App.isReady: a sets it true, b sets it false.
		App.isReady = true;
	}

	@Override
	public void b(String error) {
		App.isReady = false;
	}

}
