/*
 * Shows a first-run guide of four inflated pages in a ViewPager and a start button. The activity
 * listens for page changes and shows the button, with a fade-in, only while the last page is
 * selected. Pressing start opens XiShopActivity with a crossfade and finishes the guide. Back is
 * swallowed, so start is the only way out.
 */
package com.draretra.xishop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.draretra.xishop.base.BaseActivity;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener{

	private ViewPager mViewPager;
	private ArrayList<View> mViews;
	/**
	 * Only the length of this array (4) is used here, to find the last page index (3); it has to
	 * match the number of pages added in prepareView.
	 */
	private final static int[] GUIDE_IMAGES = {
			R.drawable.s1,
			R.drawable.s2,
			R.drawable.s3,
			R.drawable.s4		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		prepareView();
	}

	private void prepareView() {
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view1 = inflater.inflate(R.layout.guidence1, null);
		View view2 = inflater.inflate(R.layout.guidence2, null);
		View view3 = inflater.inflate(R.layout.guidence3, null);
		View view4 = inflater.inflate(R.layout.guidence4, null);
		// The page order in this list is the swipe order, since the adapter serves the pages by
		// list index.
		mViews = new ArrayList<View>();
		mViews.add(view1);
		mViews.add(view2);
		mViews.add(view3);
		mViews.add(view4);
		
		GuideAdapter adapter = new GuideAdapter(this, mViews);
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(this);

		findViewById(R.id.start).setOnClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		// With four entries the last index is 3; any other index hides the button again, so
		// swiping back from the last page removes it.
		if (index != (GUIDE_IMAGES.length - 1)) {
			findViewById(R.id.start).setVisibility(View.INVISIBLE);
		} else {
			View v = findViewById(R.id.start);
			v.setVisibility(View.VISIBLE);

			Animation a = AnimationUtils
					.loadAnimation(this, R.anim.guide_fade_in);
			v.startAnimation(a);
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, XiShopActivity.class);
		// FLAG_ACTIVITY_NO_ANIMATION drops the default start transition, and
		// overridePendingTransition supplies a fade in its place; finish keeps the guide off the
		// back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back, so the guide cannot be dismissed before start is pressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before prepareView has assigned the pager.
		if(mViewPager != null){
			mViewPager.clearOnPageChangeListeners();			
		}
	}

}
