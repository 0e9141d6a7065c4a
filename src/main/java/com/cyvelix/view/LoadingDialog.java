package com.cyvelix.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.cyvelix.util.ResUtils;

/**
 * A spinner with a line of text, shown while a screen waits for the server. The screen has called
 * ResUtils.init before it makes one.
 */
public class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(Context context) {
        // The style and layout are found by name, which needs ResUtils to hold a context already.
        super(context, ResUtils.getStyleId("messagebox_style"));
        setContentView(ResUtils.getLayoutId("progress_bar_style"));
        messageView = (TextView) findViewById(ResUtils.getId("progress_dialog_text"));
        // Only touches outside are ignored; the back key can still cancel it.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
