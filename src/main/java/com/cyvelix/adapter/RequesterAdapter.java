/*
 * Feeds a list with one row per requester entry. Each row shows the entry's date, title and status
 * text in a layout inflated once per row, and a holder kept as the view's tag lets recycled rows
 * skip the view lookups.
 */
package com.cyvelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.model.Requester;
import com.cyvelix.util.ResUtils;

import java.util.List;

public class RequesterAdapter extends BaseAdapter{
    private List<Requester> requesters;
    private Context context;
    public RequesterAdapter(List<Requester> requesters, Context context){
        this.requesters=requesters;
        this.context =context;
        // Initialises ResUtils before getView looks up the layout and view ids by name.
        ResUtils.init(context);
    }
    @Override
    public int getCount() {
        return requesters.size();
    }

    @Override
    public Object getItem(int position) {
        return getRequester(position);
    }

    public Requester getRequester(int position){
            return  requesters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, not an id taken from the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // When a row is recycled, the holder from its tag supplies all three views.
        if (convertView==null) {
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(ResUtils.getLayoutId("look_feed_back_listview_item"), null, false);
            holder.dateView=(TextView)convertView.findViewById(ResUtils.getId("look_feed_back_listitem_date"));
            holder.titleView=(TextView)convertView.findViewById(ResUtils.getId("look_feed_back_listitem_title"));
            holder.statusView=(TextView)convertView.findViewById(ResUtils.getId("look_feed_back_listitem_statu"));
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        Requester requester=getRequester(position);
        // All three texts are set on every bind, so no value from a recycled row's earlier entry
        // stays on screen.
        holder.dateView.setText(requester.getDate());
        holder.titleView.setText(requester.getTitle());
        holder.statusView.setText(requester.getStatus());
        return convertView;
    }

    /**
     * Caches the date, title and status views of one row.
     */
    private class ViewHolder{
        TextView dateView,titleView,statusView;
    }
}
