/*
 * Feeds a list with one row per help-centre item, each showing the item's value as its title.
 */
package com.cyvelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.util.ResUtils;

import java.util.List;

public class HelpCenterAdapter extends BaseAdapter {
    private List<HelpCenterItem> items;
    private Context context;
    public HelpCenterAdapter(List<HelpCenterItem> items, Context context){
        this.items=items;
        this.context =context;
        // Must run before getView, which looks up the layout and view ids by name through
        // ResUtils.
        ResUtils.init(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getHelpItem(position);
    }

    public HelpCenterItem getHelpItem(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated once and its title view kept in a holder stored as the tag, so
        // recycled rows skip the lookup.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(ResUtils.getLayoutId("help_list_item"),null,false);
            holder.titleView=(TextView)convertView.findViewById(ResUtils.getId("help_list_item_title"));
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        HelpCenterItem item=getHelpItem(position);
        // The row shows getValue(), not a title field.
        holder.titleView.setText(item.getValue());
        return convertView;
    }
    private class ViewHolder{
        TextView titleView;
    }
}
