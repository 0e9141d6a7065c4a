/*
 * Moves the indicator's highlighted point to the page the gallery selects; losing the selection
 * leaves the indicator as it was.
 */
package com.draretra.xishop.shoppingcart;

import android.view.View;
import android.widget.AdapterView;

import kim.widget.GalleryIndicator;

class RecommendSelectListener implements AdapterView.OnItemSelectedListener {

    final RecommendLoadListener listener;
    final GalleryIndicator indicator;

    RecommendSelectListener(RecommendLoadListener listener, GalleryIndicator indicator) {
        this.listener = listener;
        this.indicator = indicator;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        indicator.setSeletion(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
