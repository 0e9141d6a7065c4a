/*
 * Handles the upgrade button. It closes the dialog and stores the current time as the last prompt
 * time, just as cancelling does. It then opens the given URL with a VIEW intent so the system
 * picks an app to show it.
 */
package com.draretra.xishop.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class HomeUpgradeConfirmListener implements android.view.View.OnClickListener {
	
	final HomeFragment fragment;
	final AlertDialog dialog;
	final String url;


	HomeUpgradeConfirmListener(HomeFragment fragment, AlertDialog dialog, String url) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		fragment.getActivity()
		.getSharedPreferences("verson", Context.MODE_PRIVATE).edit()
		.putLong("lasttime", System.currentTimeMillis()).commit();

		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		fragment.startActivity(intent);
	}
}
