/*
 * Click listener that forwards every click to its fragment's reload().
 */
package com.draretra.xishop.find;

import android.view.View;

class FindReloadListener implements View.OnClickListener {

    final FindFragment fragment;

    FindReloadListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reload();
    }
}
