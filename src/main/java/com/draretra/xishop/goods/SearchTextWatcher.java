/*
 * After every edit, switches the search screen between its idle and typing states by changing the
 * activity's views directly.
 */
package com.draretra.xishop.goods;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.draretra.xishop.R;

/**
 * 输入关键字时显示匹配的历史和热门关键字; 清空后回到历史/热门标签
 */
class SearchTextWatcher implements TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Spaces alone count as empty, so they bring back the idle tabs.
        String text = s.toString().trim();
        if (TextUtils.isEmpty(text)) {
            activity.mClearBtn.setVisibility(View.GONE);
            activity.mRecommendListView.setVisibility(View.GONE);
            activity.mRadioGroup.setVisibility(View.VISIBLE);
            boolean history = activity.mRadioGroup.getCheckedRadioButtonId() == R.id.radio0;
            // INVISIBLE rather than GONE keeps both lists' space in the layout; radio0 chooses
            // history, and any other choice shows the hot grid.
            activity.mHistoryListView.setVisibility(history ? View.VISIBLE : View.INVISIBLE);
            activity.mGridView.setVisibility(history ? View.INVISIBLE : View.VISIBLE);
        } else {
            activity.mClearBtn.setVisibility(View.VISIBLE);
            // Hot keywords are passed as null until mHotKeywordResultBean has loaded; the adapter
            // is notified right after so the suggestions redraw.
            activity.mRecommendHistoryAdapter.setKeywords(SearchHistoryManager.getInstance().filterKeywords(text,
                    activity.mHotKeywordResultBean == null ? null : activity.mHotKeywordResultBean.keywordBeans));
            activity.mRecommendHistoryAdapter.notifyDataSetChanged();
            activity.mRecommendListView.setVisibility(View.VISIBLE);
            activity.mRadioGroup.setVisibility(View.GONE);
            activity.mHistoryListView.setVisibility(View.INVISIBLE);
            activity.mGridView.setVisibility(View.INVISIBLE);
        }
    }
}
