/*
 * Dismisses the upgrade dialog and records the dismissal time in the "verson" preferences under
 * "lasttime", which the version-guide listener reads to delay the next prompt.
 */
package com.draretra.xishop.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class HomeUpgradeCancelListener implements android.view.View.OnClickListener {
	
	final HomeFragment fragment;
	final AlertDialog dialog;


	HomeUpgradeCancelListener(HomeFragment fragment, AlertDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		fragment.getActivity().getSharedPreferences("verson", Context.MODE_PRIVATE)
		.edit().putLong("lasttime", System.currentTimeMillis()).commit();
	}
}
