/*
 * Base fragment that reports resume and pause to an analytics agent and manages two full-screen
 * overlays on top of the host activity's content: a loading view and a failed-load view. Each
 * overlay is inflated and attached on its first show call and is then only toggled by visibility.
 * bringToFront keeps the overlay being shown above the other. The failed view's reload button goes
 * to a ReloadClickListener built with this fragment, and subclasses override onRetry to restart
 * their work. It also fills a title bar layout with a title, a back button and a right-hand
 * control.
 */
package com.draretra.xishop.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
	public static String sTitle=null;
	public static String sSubtitle=null;
	public static int sVersion=0;
	private View loadingView;
	private View failedView;
	/**
	 * When true, each overlay hides its invisible_header spacer. It must be set before the overlay
	 * is first inflated, because later changes don't reach a view that already exists.
	 */
	private boolean hideHeader;

	protected void setTitle(String title){
		ActionBarActivity activity=((ActionBarActivity)getActivity());
		if(activity!=null){
			activity.getSupportActionBar().setTitle(title==null?"":title);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the image loader's shared memory cache each time a fragment of this type is
		// destroyed.
		ImageLoader.getInstance().clearMemoryCache();
		// The overlays added to the activity content go with the fragment.
		for (View overlay : new View[]{loadingView, failedView}) {
			if (overlay != null && overlay.getParent() != null) {
				((ViewGroup) overlay.getParent()).removeView(overlay);
			}
		}
	}
	protected void showFailedView(){
		// Inflated without a parent so that addContentView can attach it. Calling this again would
		// add a second copy, so the callers check failedView for null first.
		failedView= LayoutInflater.from(getActivity()).inflate(R.layout.view_network_load_failed,null);
		if (hideHeader){
			failedView.findViewById(R.id.invisible_header).setVisibility(View.GONE);

		}
		failedView.findViewById(R.id.reload).setOnClickListener(reloadListener);
		FrameLayout.LayoutParams params=  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity= Gravity.CENTER;
		getActivity().addContentView(failedView,params);
	}
	public void setFailedBackground(int color){
		if (failedView!=null){
			failedView.findViewById(R.id.failed_background).setBackgroundColor(color);
		}
	}
	/**
	 * Makes sure the failed view exists but leaves it hidden, then sets the spacer height, e.g.
	 * 120 px, so the message sits below a header of that height once showFailed runs. The spacer's
	 * layout params must be LinearLayout params or the cast fails.
	 */
	public void showFailedViewWithHeight(int height){
		if (failedView==null){
			showFailedView();
		}
		hideFailedView();
		View view=failedView.findViewById(R.id.invisible_header);
		LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutParams.height=height;
		view.setLayoutParams(layoutParams);
	}

	protected void showLoadingView(){
		loadingView=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_progress,null);
		if (hideHeader){
			loadingView.findViewById(R.id.invisible_header).setVisibility(View.GONE);

		}
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity=Gravity.CENTER;
		getActivity().addContentView(loadingView, params);
	}
	public void hideFailedView(){
		if(failedView!=null){
			failedView.setVisibility(View.INVISIBLE);
		}
	}

	public void setHideHeader(boolean hideHeader) {
		this.hideHeader = hideHeader;
	}

	public void showLoading(){
		if(loadingView==null){
			showLoadingView();
		}
		initEmptyState();
		// Moves the overlay to the end of its parent's children so it draws over the page content
		// and the other overlay.
		loadingView.bringToFront();
		loadingView.setVisibility(View.VISIBLE);
	}
	public void hideLoading(){
		if(loadingView!=null){
			loadingView.setVisibility(View.INVISIBLE);
		}
	}

	public void showFailed(){
		if(failedView==null){
			showFailedView();
		}
		failedView.bringToFront();
		failedView.setVisibility(View.VISIBLE);
	}
	public boolean isFailedShowing(){
		// Only VISIBLE counts as showing; an INVISIBLE view or one that was never created reads as
		// false.
		return failedView!=null&&failedView.getVisibility()==View.VISIBLE;
	}
	public boolean isLoadingShowing(){
		return loadingView!=null&&loadingView.getVisibility()==View.VISIBLE;
	}


	public void onRetry(){
		hideFailedView();
	}

	private void initEmptyState() {
	}

	/**
	 * Created once per fragment and reused by every inflation of the failed view.
	 */
	private View.OnClickListener reloadListener=new ReloadClickListener(this);

	public void setTitleBar(View parentView,int titleId,int subTitleId,View.OnClickListener backListener, View.OnClickListener rightListener){

		// A subTitleId of -1 means no subtitle; any other id is resolved as a string resource and
		// shown in the right-hand view.
		if (subTitleId==-1){
			setTitleBarText(parentView,getString(titleId),null,backListener,rightListener);
		}else{
			setTitleBarText(parentView,getString(titleId),getString(subTitleId),backListener,rightListener);
		}
	}
	public void setTitleBarText(View parentView,String title,String subTitle,View.OnClickListener backListener, View.OnClickListener rightListener){
		if(parentView!=null){
			TextView titleView=((TextView) parentView.findViewById(R.id.title));

			ImageView finishView=(ImageView) parentView.findViewById(R.id.back);
			TextView rightView=(TextView) parentView.findViewById(R.id.right);
			titleView.setText(title);

			// Without a back listener, the back button keeps its layout visibility and gets a
			// FinishClickListener built with this fragment.
			if(backListener!=null){
				finishView.setVisibility(View.VISIBLE);
				finishView.setOnClickListener(backListener);
			}else{
				finishView.setOnClickListener(new FinishClickListener(this));

			}
			if(subTitle!=null){
				rightView.setVisibility(View.VISIBLE);
				rightView.setText(subTitle);
			}
			// The right-hand view stays visible only when it has a listener. A subtitle without a
			// listener is set as text but then hidden with GONE.
			if (rightListener!=null){
				rightView.setOnClickListener(rightListener);
				rightView.setVisibility(View.VISIBLE);
			}else{
				rightView.setVisibility(View.GONE);
			}

			onTitleBarReady(parentView,titleView);
		}
	}
	/**
	 * Hook called once the title bar is filled; it is empty here so subclasses can style the title
	 * view.
	 */
	public void onTitleBarReady(View parentView,TextView titleView){

	}
}
