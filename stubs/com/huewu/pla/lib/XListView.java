/*
 * Stand-in for the pull-to-refresh waterfall list of com.huewu.pla.lib, a library that no registry
 * serves: a PLA_AbsListView with a header that pulling down from the top shows (letting go past
 * the threshold refreshes) and a load-more footer shown while loading more is enabled.
 */
package com.huewu.pla.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class XListView extends PLA_AbsListView {

	/** Told when the user pulls to refresh or taps the footer for more. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** True from a pull-to-refresh until stopRefresh. */
	public boolean refreshing;
	private boolean loadingMore;
	private final TextView header;
	private final TextView footer;
	private final int threshold;
	private final int touchSlop;
	private IXListViewListener listener;
	private boolean pulling;
	private float downY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.GRAY);
		body.addView(header, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setTextColor(Color.GRAY);
		footer.setPadding(0, threshold / 4, 0, threshold / 4);
		// Only a tap on the footer loads more in this stub; the library's XListView also loads
		// more when the list is pulled up past its last row, which is not handled here.
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!loadingMore && listener != null) {
					loadingMore = true;
					footer.setText("加载中...");
					listener.onLoadMore();
				}
			}
		});
		body.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	/** Shows or hides the load-more footer. */
	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
		stopLoadMore();
	}

	public void stopRefresh() {
		refreshing = false;
		showHeader(0, "");
	}

	public void stopLoadMore() {
		loadingMore = false;
		footer.setText("点击加载更多");
	}

	private void showHeader(int height, String text) {
		header.setText(text);
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulling = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing && getScrollY() == 0
				&& event.getY() - downY > touchSlop) {
			pulling = true;
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pulling = false;
		} else if (!pulling && !refreshing && event.getAction() == MotionEvent.ACTION_MOVE && getScrollY() == 0
				&& event.getY() - downY > touchSlop) {
			pulling = true;
		}
		if (!pulling) {
			return super.onTouchEvent(event);
		}
		int pulled = (int) Math.max(0, (event.getY() - downY) / 2);
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				showHeader(pulled, pulled >= threshold ? "松开刷新" : "下拉刷新");
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pulling = false;
				if (pulled >= threshold && event.getAction() == MotionEvent.ACTION_UP) {
					refreshing = true;
					showHeader(threshold, "正在刷新...");
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					showHeader(0, "");
				}
				break;
		}
		return true;
	}
}
