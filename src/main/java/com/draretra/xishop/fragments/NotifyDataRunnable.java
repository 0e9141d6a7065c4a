/*
 * Delayed task posted by CartCheckBoxListener. It tells the cart list adapter its data changed, so
 * the rows redraw with their new check states.
 */
package com.draretra.xishop.fragments;

class NotifyDataRunnable implements Runnable {
	final CartCheckBoxListener parent;
	
	NotifyDataRunnable(CartCheckBoxListener cartCheckBoxListener) {
		parent = cartCheckBoxListener;
	}

	@Override
	public void run() {
		parent.fragment.cartAdapter.notifyDataSetChanged();
	}

}
