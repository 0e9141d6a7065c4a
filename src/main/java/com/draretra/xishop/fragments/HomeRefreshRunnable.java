/*
 * Ends the home list's refresh and tells the slider, floor and goods adapters to redraw; all three
 * must already exist.
 */
package com.draretra.xishop.fragments;

class HomeRefreshRunnable implements Runnable {

	final HomeFragment fragment;

	HomeRefreshRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshList.onRefreshComplete();
		fragment.sliderAdapter.notifyDataSetChanged();
		fragment.floorAdapter.notifyDataSetChanged();
		fragment.goodsAdapter.notifyDataSetChanged();
	}
	
}
