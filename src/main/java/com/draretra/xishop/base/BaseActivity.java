package com.draretra.xishop.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.umeng.analytics.MobclickAgent;

/**
 * The base of the app's screens: analytics on resume and pause, a progress overlay, a load-failed
 * overlay whose button calls onReload, and the header (title, back, right button).
 */
public class BaseActivity extends Activity {

    private View progressView;
    private View failedView;

    @Override
    protected void onResume() {
        super.onResume();
        // Must stay paired with onPause for the analytics session to close.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private View addOverlay(int layout) {
        // Inflated without a parent. The full-screen params are given when it is added below.
        View view = LayoutInflater.from(this).inflate(layout, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Added on top of the content view. Callers add each overlay only once and reuse it.
        addContentView(view, params);
        return view;
    }

    public void showProgress() {
        if (progressView == null) {
            progressView = addOverlay(R.layout.dialog_progress);
        }
        // Brought to the front on every show, so it covers views added after it, such as the
        // failed view.
        progressView.bringToFront();
        progressView.setVisibility(View.VISIBLE);
    }

    public void dismissProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    public void showLoadFailedView() {
        if (failedView == null) {
            failedView = addOverlay(R.layout.view_network_load_failed);
            // The listener is set only once, when the view is first created.
            failedView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subclasses that override onReload call super to hide the view, then load
                    // again.
                    onReload();
                }
            });
        }
        failedView.bringToFront();
        failedView.setVisibility(View.VISIBLE);
    }

    /**
     * The load-failed view's button: hides the view; screens load again after calling this.
     */
    public void onReload() {
        if (failedView != null) {
            failedView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a title in the header when one is given.
     */
    public void initStyle(View header, String title) {
        if (header != null && title != null) {
            ((TextView) header.findViewById(R.id.title)).setText(title);
        }
    }

    /**
     * Fills the header: the title, the right button's text (hidden without a listener) and the
     * back button (which finishes the screen when no listener is given).
     */
    public void initHeader(View header, String title, String rightText,
                           View.OnClickListener backListener, View.OnClickListener rightListener) {
        if (header == null) {
            return;
        }
        ((TextView) header.findViewById(R.id.title)).setText(title);
        View back = header.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        // With no listener, back finishes the screen.
        back.setOnClickListener(backListener != null ? backListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView right = (TextView) header.findViewById(R.id.right);
        right.setText(rightText);
        // The text is set even when hidden. The button shows only with a listener.
        right.setVisibility(rightListener != null ? View.VISIBLE : View.GONE);
        right.setOnClickListener(rightListener);
    }
}
