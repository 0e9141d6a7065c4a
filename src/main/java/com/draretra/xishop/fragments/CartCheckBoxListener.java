/*
 * Reacts to the cart's select-all checkbox. It checks or unchecks every cart item, saves the cart
 * and refreshes the list adapter 300 ms later through NotifyDataRunnable. It then either clears
 * the price summary when nothing is selected or asks the fragment to recompute the check result
 * under resultLock.
 */
package com.draretra.xishop.fragments;

import android.os.Handler;

import com.draretra.xishop.base.App;

import kim.widget.MyCheckBox;

class CartCheckBoxListener implements MyCheckBox.OnCheckedChangeListener {
	final CartListFragment fragment;
	
	CartCheckBoxListener(CartListFragment cartListFragment) {
		this.fragment = cartListFragment;
	}

	@Override
	public void onCheckedChanged(MyCheckBox checkBox, boolean isChecked) {
		App.getShoppingCart().setAllChecked(isChecked);
		App.getShoppingCart().update(fragment.getActivity());
		// Only the adapter refresh is delayed; the summary work below runs at once and does not
		// wait for it.
		new Handler().postDelayed(new NotifyDataRunnable(this), 300);
		
		if(App.getShoppingCart().getSelectedCount() == 0){
			fragment.resetSummary();
			if(fragment.cartListView != null)
				fragment.cartListView.invalidateViews();
		} else {
			// CartVisibilityListener holds the same lock, so showing the loading state and
			// starting a check happen as one step.
			synchronized(fragment.resultLock){
				fragment.showSummaryLoading();
				fragment.loadCheckResult(
					App.getShoppingCart().getCheckInParams(), 
					App.getShoppingCart().getCheckOutParams());
			}
			fragment.updateEmptyState(App.getShoppingCart().getCount());
		}
	}
}
