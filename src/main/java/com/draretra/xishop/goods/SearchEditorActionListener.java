/*
 * Any editor action from the search field, whatever its action id or key event, starts a search
 * tagged "search_keyboard" and is consumed.
 */
package com.draretra.xishop.goods;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 软键盘的搜索键
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.doSearch("search_keyboard");
        return true;
    }
}
