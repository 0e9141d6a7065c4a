/*
 * Supplies the rows of a list of comments. Each row shows the comment's content, date and author
 * name, plus a grid of its attachments and a progress bar that stays visible until the comment is
 * sent. Each bind gives the grid a new nested adapter and new click listeners built from that
 * comment's attachment list. Images load through the shared ImageLoader, and other files show a
 * document drawable. A tap on an image opens ImageActivity with all of that comment's image URLs.
 * A long press offers to download an attachment, and one shared callback reports the result.
 */
package com.cyvelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvavia.cyvelix.ImageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvelix.callback.DownloadCallback;
import com.cyvelix.internet.AttachmentDownloader;
import com.cyvelix.model.ApiResponse;
import com.cyvelix.model.AppConstants;
import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
import com.cyvelix.util.CommonUtils;
import com.cyvelix.util.FileUtils;
import com.cyvelix.util.ResUtils;
import com.cyvelix.view.MessageBox;
import com.cyvelix.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史评论列表的适配器
 */
public class CommentAdapter extends BaseAdapter {
    /**
     * Held by reference. getCount and getView read it on every call, so a change to it shows only
     * after notifyDataSetChanged.
     */
    private List<Comment> comments;
    /**
     * Used by the nested grid adapter to fill every attachment cell.
     */
    private ImageLoader imageLoader;
    Context context;
    public CommentAdapter(Context context, List<Comment> comments, ImageLoader imageLoader){
        this.context = context;
        this.comments=comments;
        this.imageLoader=imageLoader;
        // Runs before any getView call, because all layout and view ids below are looked up by
        // name through ResUtils.
        ResUtils.init(context);
    }
    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public Comment getComment(int position){
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a comment that moves within the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A holder is built once for each inflated row and kept as its tag. A recycled row then
        // reuses its views without calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(ResUtils.getLayoutId("feed_back_detail_item"),null,false);
            holder.contentView = (TextView)convertView.findViewById(ResUtils.getId("feed_back_detail_content"));
            holder.dateView = (TextView)convertView.findViewById(ResUtils.getId("feed_back_detail_date"));
            holder.nameView = (TextView) convertView.findViewById(ResUtils.getId("feed_back_detail_name"));
            holder.gridView = (NoScrollGridView) convertView.findViewById(ResUtils.getId("feed_back_detai_grid_view"));
            holder.progressBar = (ProgressBar) convertView.findViewById(ResUtils.getId("progressBar"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        Comment comment = getComment(position);
        holder.contentView.setText(comment.getContent());
        holder.dateView.setText(comment.getCreatedAt());
        holder.nameView.setText(comment.getAuthorName());
        // A null or empty attachment list hides the grid. A recycled row may still show the
        // previous comment's grid, so both branches must set the visibility.
        if(comment.getAttachments()!=null&&comment.getAttachments().size()>0){
            // A new adapter and new listeners are made on each bind, so taps on a recycled row
            // always refer to this comment's attachments.
            AttachmentGridAdapter adapter = new AttachmentGridAdapter(comment.getAttachments(), context);
            holder.gridView.setVisibility(View.VISIBLE);
            holder.gridView.setAdapter(adapter);
            holder.gridView.setOnItemClickListener(new ImageItemClickListener(comment.getAttachments()));
            holder.gridView.setOnItemLongClickListener(new AttachmentLongClickListener(comment.getAttachments()));
        }else{
            holder.gridView.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the bar's space, so a row does not change its layout
        // when the comment becomes sent.
        if(comment.isSent()){
            holder.progressBar.setVisibility(View.INVISIBLE);
        }else{
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    /** The part of a file name after its last dot; the whole name when it has none. */
    private static String extension(String name) {
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * Caches the views of one comment row.
     */
    private class ViewHolder{
        TextView contentView,dateView,nameView;
        NoScrollGridView gridView;
        ProgressBar progressBar;
    }

    /**
     * Adapter for one cell per attachment of a single comment. It uses the outer ImageLoader, so
     * every grid shares one loader.
     */
    private class AttachmentGridAdapter extends BaseAdapter{

        private List<Attachment> attachments;
        private Context context;

        public AttachmentGridAdapter(List<Attachment> attachments, Context context) {
            this.attachments = attachments;
            this.context = context;
        }

        @Override
        public int getCount() {
            return attachments.size();
        }

        @Override
        public Object getItem(int position) {
            return getAttachment(position);
        }

        public Attachment getAttachment(int index){
            return attachments.get(index);
        }

        @Override
        public long getItemId(int position) {
            // The id is not used by the listeners, which only look up attachments by position.
            return attachments.size();
        }

        @Override
        public View getView(int index, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if(convertView==null){
                holder=new ViewHolder();
                convertView= LayoutInflater.from(context).inflate(ResUtils.getLayoutId("grid_view_item"),null,false);
                holder.imageView = (ImageView)convertView.findViewById(ResUtils.getId("image_view"));
                ViewGroup.LayoutParams params=holder.imageView.getLayoutParams();
                // Three square cells across: on a 1080-pixel-wide screen, (1080 - 16 - 32) / 3 =
                // 344 pixels a side. It is set only when the cell is first inflated.
                params.width=(CommonUtils.getScreenWidth(context)-16-8*4)/3;
                params.height=(CommonUtils.getScreenWidth(context)-16-8*4)/3;
                holder.imageView.setLayoutParams(params);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            Attachment attachment = attachments.get(index);

            // The type is the part of the name after its last dot ("a.b.png" is "png").
            if(CommonUtils.isImageType(extension(attachment.getName()))){
                if(attachment.getContentUrl().startsWith("http")){
                    imageLoader.displayImage(attachment.getContentUrl(), holder.imageView);
                }else{
                    imageLoader.displayImage("file://"+attachment.getContentUrl(), holder.imageView);
                }
            }else{
                imageLoader.displayImage("drawable://"+ResUtils.getDrawableId("document_img"),holder.imageView);
            }
            return convertView;
        }
        class ViewHolder{
            ImageView imageView;
        }
    }

    /**
     * Opens the image viewer for a tapped image. A tap on a file that is not an image does
     * nothing.
     */
    private class ImageItemClickListener implements AdapterView.OnItemClickListener {

        private List<Attachment> attachments;

        public ImageItemClickListener(List<Attachment> attachments) {
            this.attachments = attachments;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
            Attachment attachment = attachments.get(index);
            if(CommonUtils.isImageType(extension(attachment.getName()))){
                // Only image attachments are collected, so the position passed on refers to this
                // list, not the grid. For example, with [a.png, b.doc, c.jpg], tapping c.jpg (grid
                // index 2) gives urls [a, c] and image_index 1.
                List<String> urls = new ArrayList<String>();
                for(int i=0;i<attachments.size();i++){
                    Attachment item = attachments.get(i);
                    if(CommonUtils.isImageType(extension(item.getName()))){
                        urls.add(item.getContentUrl());
                    }
                }
                Intent intent = new Intent(context, ImageActivity.class);
                // indexOf returns the first match, so two images with the same URL both open at
                // the first one.
                intent.putExtra("image_index", urls.indexOf(attachment.getContentUrl()));
                // urls is created as an ArrayList, so the cast succeeds.
                intent.putStringArrayListExtra("image_urls", (ArrayList<String>) urls);
                context.startActivity(intent);
            }
        }
    }
    class AttachmentLongClickListener implements AdapterView.OnItemLongClickListener {
        private List<Attachment> attachments;

        public AttachmentLongClickListener(List<Attachment> attachments) {
            this.attachments = attachments;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id) {
            final Attachment attachment = attachments.get(index);
            // A file counts as downloaded by its name alone.
            boolean isDowned = FileUtils.isDownloaded(attachments.get(index).getName());
            if(isDowned){
                Toast.makeText(context, ResUtils.getStringId("downed"), Toast.LENGTH_SHORT).show();
            }else{
                String message = context.getResources().getString(ResUtils.getStringId("down_attach"),attachment.getName());
                // Cancel has a null callback and is left to MessageBox. Confirm dismisses the box,
                // shows a toast and starts the download.
                new MessageBox(context).setTitle("温馨提示").setMessage(message).addFirstButton("取消",null)
                        .addSecondButton("确定", new MessageBox.OnButtonClickCallback() {
                            @Override
                            public void onButtonClick(MessageBox box) {
                                box.dismiss();
                                Toast.makeText(context, context.getResources().getString(ResUtils.getStringId("downing")), Toast.LENGTH_SHORT).show();
                                // Every download reports through the single adapter-wide callback
                                // below.
                                AttachmentDownloader.download(context, attachment.getContentUrl(), attachment.getName(), callback);
                            }
                        }).show();
            }
            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
    }
    /**
     * Shared by all rows. A status of 0 shows a toast naming CACHE_DIR, and any other status shows
     * nothing.
     */
    DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onDownloadResult(ApiResponse response) {
            if(response.getStatus()==0){
                Toast.makeText(context, context.getResources().getString(ResUtils.getStringId("downing_ok"),AppConstants.CACHE_DIR), Toast.LENGTH_SHORT).show();
            }
        }

    };



}
