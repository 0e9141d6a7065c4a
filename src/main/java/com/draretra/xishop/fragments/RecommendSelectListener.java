/*
 * Keeps the page indicator in step with the recommendation gallery. Each selected index is passed
 * to the indicator, and clearing the selection changes nothing.
 */
package com.draretra.xishop.fragments;

import android.view.View;
import android.widget.AdapterView;

import kim.widget.GalleryIndicator;

class RecommendSelectListener implements AdapterView.OnItemSelectedListener {
	final RecommendLoadCallback parent;
	final GalleryIndicator indicator;
	
	RecommendSelectListener(RecommendLoadCallback recommendLoadCallback, GalleryIndicator indicator) {
		parent = recommendLoadCallback;
		this.indicator = indicator;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int index,
			long itemId) {
		// The index is passed on unchanged, so indicator points match gallery positions one for
		// one.
		indicator.setSeletion(index);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

}
