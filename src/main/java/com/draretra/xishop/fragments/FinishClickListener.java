/*
 * Click listener that finishes whichever activity hosts the given fragment.
 */
package com.draretra.xishop.fragments;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final BaseFragment fragment;
	
	FinishClickListener(BaseFragment baseFragment) {
		fragment = baseFragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.getActivity().finish();
	}

}
