/*
 * A bottom popup built from popup_share. setShareInfo stores the title, content and url and shows
 * the title; the fields stay null until it runs. A tap on copy puts the url on the clipboard, a
 * tap on more sends the title and "content url" through the system chooser, and every click
 * handled here ends by closing the popup.
 */
package com.draretra.xishop.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.App;
import com.draretra.xishop.utils.ClipboardUtil;

/**
 * 分享弹窗(从屏幕底部弹出): 复制链接, 或交给系统的分享.
 */
public class ShareDialog extends PopupWindow implements View.OnClickListener {

    private Context context;

    private String title;

    private String content;

    private String url;

    public ShareDialog(Context context) {
        // Full width, as tall as its content, and focusable so the popup takes touches and the
        // back key.
        super(LayoutInflater.from(context).inflate(R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        // A background drawable, even a transparent one, is what lets outside touches dismiss a
        // PopupWindow on older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.share_copy).setOnClickListener(this);
        getContentView().findViewById(R.id.share_more).setOnClickListener(this);
        getContentView().findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    /**
     * 分享的标题, 内容, 图标, 链接和类型(应用为2, 网页为0)
     */
    public void setShareInfo(String title, String content, int logoRes, String url, int type) {
        this.title = title;
        this.content = content;
        this.url = url;
        ((TextView) getContentView().findViewById(R.id.share_title)).setText(title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_copy) {
            ClipboardUtil.copyText(url);
            App.showShortToast("链接已复制");
        } else if (id == R.id.share_more) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
            Intent chooser = Intent.createChooser(intent, "分享到");
            // NEW_TASK lets the chooser start even when the context is not an Activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
        // Cancel has no branch of its own and only reaches this dismiss, as do copy and more.
        dismiss();
    }
}
