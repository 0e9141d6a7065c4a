/*
 * Adapter for the hot keyword grid: one TextView per KeywordData showing its name, with every cell
 * sending taps to the listener given at construction.
 */
package com.draretra.xishop.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.BaseListAdapter;
import com.draretra.xishop.bean.KeywordData;

import java.util.ArrayList;

/**
 * 热门搜索的格子, 点击交给搜索页
 */
public class HotKeywordAdapter extends BaseListAdapter {

    private Context context;

    private View.OnClickListener onClickListener;

    private ArrayList<KeywordData> keywords;

    public HotKeywordAdapter(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }

    public void setKeywords(ArrayList<KeywordData> keywords) {
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        // Empty until setKeywords is called; setKeywords does not notify, so the caller refreshes
        // the view.
        return keywords == null ? 0 : keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_keyword, parent, false);
            // The listener is attached only when a view is inflated, and recycled views keep it.
            // No tag is set, so the listener gets just the TextView and its text.
            convertView.setOnClickListener(onClickListener);
        }
        ((TextView) convertView).setText(keywords.get(position).name);
        return convertView;
    }
}
