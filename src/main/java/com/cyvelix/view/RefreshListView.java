/*
 * Pull-to-refresh ListView: a header row sits above the items, hidden by a negative top padding
 * equal to its measured height. onScroll caches the first visible position. After
 * setOnRefreshListener enables it, onTouchEvent tracks drags made while that position is 0. The
 * drag distance divided by 3 slides the header down and moves the state between idle, pull and
 * release. Lifting the finger in release starts refreshing and calls onRefresh, and finishRefresh
 * later stamps the update time and hides the header. Scroll position and scroll state events are
 * passed on to optional listeners.
 */
package com.cyvelix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvelix.listener.OnListScrollListener;
import com.cyvelix.listener.OnScrollStateListener;
import com.cyvelix.util.ResUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class RefreshListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    /**
     * The value in state selects which branch of refreshHeaderView runs.
     */
    private final static int STATE_RELEASE = 0;
    private final static int STATE_PULL = 1;
    private final static int STATE_REFRESHING = 2;
    private final static int STATE_DONE = 3;
    private final static int STATE_LOCKED = 4;


    /**
     * Shares the value 3 with STATE_DONE, so a finished refresh runs the STATE_IDLE branch of
     * refreshHeaderView.
     */
    private final static int STATE_IDLE = 3;

    /**
     * True while a drag from the top of the list is being tracked; ACTION_UP clears it.
     */
    private boolean pulling;
    /**
     * Set when a drag enters release, so that dropping back to pull plays the arrow's rotate-down
     * animation once; cleared there and on ACTION_UP.
     */
    private boolean refreshPending;
    /**
     * False until a refresh listener is set; while it is false, onTouchEvent passes touches
     * straight to ListView.
     */
    private boolean refreshEnabled;

    /**
     * Y position where tracking began; every drag distance is measured from it.
     */
    private int startY;

    /**
     * The header is position 0, so 0 means the top of the list is showing.
     */
    private int firstVisibleItem;

    private int state;

    protected int headerWidth;

    /**
     * Measured once; both the hiding padding and the release threshold depend on it.
     */
    private int headerHeight;

    private ProgressBar progressBar;

    private ImageView arrowImage;

    private TextView tipsText;

    private TextView lastUpdatedText;

    private LayoutInflater inflater;

    private LinearLayout headerView;

    private RotateAnimation rotateUpAnimation;

    private RotateAnimation rotateDownAnimation;

    private OnRefreshListener refreshListener;

    /**
     * Both constructors run this before any touch arrives: it builds the header, hides it and
     * registers this view as its own scroll listener.
     */
    private void initHeader(Context context) {
        inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(ResUtils.getLayoutId("list_head"), null);
        arrowImage = (ImageView) headerView.findViewById(ResUtils.getId("head_arrowImageView"));
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        progressBar = (ProgressBar) headerView.findViewById(ResUtils.getId("head_progressBar"));
        tipsText = (TextView) headerView.findViewById(ResUtils.getId("head_tipsTextView"));
        lastUpdatedText = (TextView) headerView.findViewById(ResUtils.getId("head_lastUpdatedTextView"));
        // Measured by hand because no layout pass has run yet and the height is needed now to hide
        // the header.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();
        // A top padding of minus the full height, e.g. -60 for a 60 px header, pushes the header
        // out of view.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        addHeaderView(headerView);
        // A listener set later through setOnScrollListener would replace this one and stop
        // firstVisibleItem from updating; outside code gets scroll events through
        // setOnScrollChange and setOnScrollState.
        setOnScrollListener(this);
        // Turns the arrow 180 degrees over 250 ms; fillAfter keeps it turned after the animation
        // ends.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250);
        rotateUpAnimation.setFillAfter(true);
        // Turns the arrow back to its rest position over 200 ms; it plays when a drag falls back
        // from release to pull.
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);
        state = STATE_IDLE;
        refreshEnabled = false;
    }

    private OnScrollStateListener scrollStateListener;

    public void setOnScrollState(OnScrollStateListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }
    private OnListScrollListener scrollChangeListener;

    public void setOnScrollChange(OnListScrollListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        if (scrollChangeListener != null)
            scrollChangeListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshEnabled) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press starts tracking only with the list at its top; otherwise ACTION_MOVE can
                // start tracking once the list reaches the top.
                if (firstVisibleItem == 0 && !pulling) {
                    pulling = true;
                    startY = (int) event.getY();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (state != STATE_REFRESHING && state != STATE_LOCKED) {
                    // Released before the threshold: the state goes back to idle, which hides the
                    // header, and no refresh starts.
                    if (state == STATE_PULL) {
                        state = STATE_IDLE;
                        refreshHeaderView();
                    }
                    // Released past the threshold: the header stays fully shown with its progress
                    // bar and the listener is asked to refresh.
                    if (state == STATE_RELEASE) {
                        state = STATE_REFRESHING;
                        refreshHeaderView();
                        notifyRefresh();
                    }
                }
                pulling = false;
                refreshPending = false;
                break;

            case MotionEvent.ACTION_MOVE:

                int currentY = (int) event.getY();
                // Tracking can start mid-gesture when the list scrolls up to its top, using the
                // current Y as the start.
                if (!pulling && firstVisibleItem == 0) {
                    pulling = true;
                    startY = currentY;
                }
                if (state != STATE_REFRESHING && pulling && state != STATE_LOCKED) {
                    if (state == STATE_RELEASE) {
                        // Keeping the selection at 0 holds the list at its top while the header is
                        // pulled.
                        setSelection(0);
                        // The distance is divided by 3 to damp the pull; with a 60 px header, a
                        // 150 px drag gives 50, below 60, so the state returns to pull, and any
                        // drag at or above the start returns it to idle.
                        if (((currentY - startY) / 3 < headerHeight) && currentY - startY > 0) {
                            state = STATE_PULL;
                            refreshHeaderView();
                        } else if (currentY - startY <= 0) {
                            state = STATE_IDLE;
                            refreshHeaderView();
                        }
                    }
                    if (state == STATE_PULL) {
                        setSelection(0);
                        // With a 60 px header, a 180 px drag gives 60 >= 60 and switches to
                        // release.
                        if ((currentY - startY) / 3 >= headerHeight) {
                            state = STATE_RELEASE;
                            refreshPending = true;
                            refreshHeaderView();
                        } else if (currentY - startY <= 0) {
                            state = STATE_IDLE;
                            refreshHeaderView();
                        }
                    }
                    // Any downward movement from idle starts a pull.
                    if (state == STATE_IDLE && currentY - startY > 0) {
                        state = STATE_PULL;
                        refreshHeaderView();
                    }
                    if (state == STATE_PULL) {
                        // The header slides in by the damped distance: a 90 px drag on a 60 px
                        // header gives -60 + 30 = -30, half shown.
                        headerView.setPadding(0, -1 * headerHeight + (currentY - startY) / 3, 0, 0);
                    }
                    if (state == STATE_RELEASE) {
                        // Past the threshold the padding turns positive; e.g. a 240 px drag gives
                        // 80 - 60 = 20 px of space above the header.
                        headerView.setPadding(0, (currentY - startY) / 3 - headerHeight, 0, 0);
                    }
                }
                break;
            }
        }
        // Every event still goes to ListView, so normal scrolling and clicks keep working during a
        // pull.
        return super.onTouchEvent(event);
    }

    /**
     * Brings the arrow, progress bar and texts in line with state; each transition in onTouchEvent
     * and finishRefresh sets state first and then calls this.
     */
    private void refreshHeaderView() {

        switch (state) {
        case STATE_RELEASE:
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tipsText.setVisibility(View.VISIBLE);
            lastUpdatedText.setVisibility(View.VISIBLE);
            arrowImage.clearAnimation();
            arrowImage.startAnimation(rotateUpAnimation);
            tipsText.setText(getContext().getString(ResUtils.getStringId("reless_update")));
            break;
        case STATE_PULL:
            progressBar.setVisibility(View.GONE);
            tipsText.setVisibility(View.VISIBLE);
            lastUpdatedText.setVisibility(View.VISIBLE);
            // clearAnimation drops the kept turn, so without refreshPending the arrow simply shows
            // at rest.
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.VISIBLE);
            if (refreshPending) {
                refreshPending = false;
                arrowImage.clearAnimation();
                arrowImage.startAnimation(rotateDownAnimation);
                tipsText.setText(getContext().getString(ResUtils.getStringId("pull_update")));
            } else {
                tipsText.setText(getContext().getString(ResUtils.getStringId("pull_update")));
            }
            break;
        case STATE_REFRESHING:
            // Zero padding shows the whole header while the refresh runs.
            headerView.setPadding(0, 0, 0, 0);
            progressBar.setVisibility(View.VISIBLE);
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.GONE);
            tipsText.setText(getContext().getString(ResUtils.getStringId("update_ing")));
            lastUpdatedText.setVisibility(View.VISIBLE);
            break;
        case STATE_IDLE:
            // Hides the header again and resets the arrow image.
            headerView.setPadding(0, headerHeight * -1, 0, 0);
            progressBar.setVisibility(View.GONE);
            arrowImage.clearAnimation();
            arrowImage.setImageResource(ResUtils.getDrawableId("ic_pulltorefresh_arrow"));
            tipsText.setText(getContext().getString(ResUtils.getStringId("reless_update")));
            lastUpdatedText.setVisibility(View.VISIBLE);
            break;
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        // Setting a listener is what turns pull-to-refresh on.
        refreshEnabled = true;
    }

    /**
     * The owner calls this when its refresh work ends; the current time is passed as the format
     * argument of the up_update_date string, and the header is then hidden.
     */
    public void finishRefresh() {
        state = STATE_DONE;
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String time = format.format(new Date());
        lastUpdatedText.setText(getContext().getString(ResUtils.getStringId("up_update_date"), time));
        refreshHeaderView();

    }

    private void notifyRefresh() {
        if (refreshListener != null)
            refreshListener.onRefresh();
    }

    /**
     * Sizes a view before it has a parent: the height is exact when the layout params give a
     * positive height, and otherwise unspecified so the view takes its content height; missing
     * params count as full width and wrap-content height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * This overloads, rather than overrides, ListView.setAdapter(ListAdapter), so only calls
     * through a BaseAdapter-typed reference set the last-updated time.
     */
    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        String time = format.format(new Date());
        lastUpdatedText.setText(getContext().getString(ResUtils.getStringId("up_update_date"), time));
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public RefreshListView(Context context) {
        super(context);
        // ResUtils is set up before initHeader looks up resource ids through it.
        ResUtils.init(context);
        initHeader(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state changes are only passed on; the pull logic does not use them.
        if (scrollStateListener != null)
            scrollStateListener.onScrollStateChanged(view, scrollState);
    }

}
