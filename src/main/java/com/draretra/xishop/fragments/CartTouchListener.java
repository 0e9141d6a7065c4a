/*
 * Records which third of the screen width a touch was released in. It stores the result as the
 * fragment's childIndex for the item click that follows.
 */
package com.draretra.xishop.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.draretra.xishop.base.App;

class CartTouchListener implements View.OnTouchListener {
	final CartListFragment fragment;
	
	CartTouchListener(CartListFragment cartListFragment) {
		fragment = cartListFragment;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// which third of the screen width was touched
			final float viewWidth = App.getMinScreenSide() / 3f;
			// For example, with a 1080-pixel short side each third is 360, so x = 800 gives 800 /
			// 360 = 2.2, truncated to 2.
			fragment.childIndex = (int) (event.getX() / viewWidth);
		}
		
		// Returning false leaves the event unconsumed, so the list still produces the item click.
		return false;
	}
	

}
