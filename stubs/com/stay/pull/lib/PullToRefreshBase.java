/*
 * Stand-in for com.stay.pull.lib.PullToRefreshBase, a pull-to-refresh library that no registry
 * serves. It holds a view under a header: pulling the view down from its top shows the header, and
 * letting go past the threshold puts it in the refreshing state and tells the listener.
 */
package com.stay.pull.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final TextView header;
	final T adapterView;
	private final int threshold;
	private final int touchSlop;
	private OnRefreshListener refreshListener;
	private boolean refreshing;
	private boolean pulling;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.GRAY);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		adapterView = createAdapterView(context);
		addView(adapterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createAdapterView(Context context);

	/** Whether the view shows its top, so that a pull down starts a refresh. */
	protected abstract boolean isReadyForPull();

	public T getAdapterView() {
		return adapterView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** Shows the refreshing state; the caller has asked for the data itself. */
	public void setRefreshing() {
		refreshing = true;
		showHeader(threshold, "正在刷新...");
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void onRefreshComplete() {
		refreshing = false;
		showHeader(0, "");
	}

	private void showHeader(int height, String text) {
		header.setText(text);
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulling = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && isReadyForPull()
				&& event.getY() - downY > touchSlop) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		int pulled = (int) Math.max(0, (event.getY() - downY) / 2);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// taken here only when no child took it (e.g. over the empty view)
				downY = event.getY();
				pulling = false;
				return isReadyForPull();
			case MotionEvent.ACTION_MOVE:
				if (!pulling && event.getY() - downY > touchSlop && isReadyForPull()) {
					pulling = true;
				}
				if (pulling) {
					showHeader(pulled, pulled >= threshold ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling && pulled >= threshold && event.getAction() == MotionEvent.ACTION_UP) {
					setRefreshing();
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else if (pulling) {
					showHeader(0, "");
				}
				pulling = false;
				break;
		}
		return true;
	}
}
