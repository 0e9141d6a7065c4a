/*
 * Adapter for a list of keywords, each row showing a KeywordData name, with the row count capped
 * at maxSize.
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
 * 搜索历史或联想关键字的列表, 最多显示maxSize条
 */
public class KeywordHistoryAdapter extends BaseListAdapter {

    private Context context;

    private ArrayList<KeywordData> keywords;

    /**
     * No cap until setMaxSize is called.
     */
    private int maxSize = Integer.MAX_VALUE;

    public KeywordHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setKeywords(ArrayList<KeywordData> keywords) {
        // Does not notify; callers call notifyDataSetChanged after it.
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        // Example: 15 keywords with maxSize 10 give 10 rows, so positions 10 to 14 are never
        // shown; null keywords give no rows.
        return keywords == null ? 0 : Math.min(keywords.size(), maxSize);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_keyword, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.keyword)).setText(keywords.get(position).name);
        return convertView;
    }
}
