/*
 * Click listener that forwards each click to the given fragment's onRetry.
 */
package com.draretra.xishop.fragments;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final BaseFragment fragment;
	
	ReloadClickListener(BaseFragment baseFragment) {
		this.fragment = baseFragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.onRetry();
	}

}
