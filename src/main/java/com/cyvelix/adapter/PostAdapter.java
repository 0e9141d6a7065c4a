/*
 * Feeds a list with one row per post, showing the post's title.
 */
package com.cyvelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.model.Post;
import com.cyvelix.util.ResUtils;

import java.util.List;

public class PostAdapter extends BaseAdapter{
    private List<Post> posts;
    private Context context;
    public PostAdapter(List<Post> posts, Context context) {
        this.posts = posts;
        this.context = context;
        // Initialises ResUtils, which getView uses for its lookups by name.
        ResUtils.init(context);
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return getPost(position);
    }

    public Post getPost(int position){
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            // This uses the same help_list_item layout and title id as the help-centre list, so
            // both lists look alike.
            convertView=LayoutInflater.from(context).inflate(ResUtils.getLayoutId("help_list_item"),null,false);
            holder.titleView=(TextView)convertView.findViewById(ResUtils.getId("help_list_item_title"));
            // Storing the holder as the tag lets a recycled row reuse the title view without
            // another lookup.
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        Post post=getPost(position);
        // Only the title is shown, and each bind overwrites whatever the recycled row held.
        holder.titleView.setText(post.getTitle());
        return convertView;
    }
    private class ViewHolder{
        TextView titleView;
    }
}
