/*
 * Pages a fixed list of prebuilt views. Each view is attached to the pager when its page is
 * instantiated and detached when it is destroyed, and the view itself is returned as the page key.
 * isViewFromObject compares that key by identity.
 */
package com.draretra.xishop;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends PagerAdapter{

	private List<View> views = new ArrayList<View>();
	private int[] guideImageIds = {
		R.drawable.s1,
		R.drawable.s2,
		R.drawable.s3,
		R.drawable.s4
	};
	
	
	public GuideAdapter(Context context, List<View> list) {
		// Only the reference is stored, so getCount and the page lookups read the caller's list
		// directly.
		views = list;
	}
	
	
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager)arg0).removeView(views.get(arg1));
	}

	@Override
	public void finishUpdate(View arg0) {
		
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager)arg0).addView(views.get(arg1), 0);
		return views.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// This identity check works because instantiateItem returns the view itself as the key.
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		
	}

	@Override
	public Parcelable saveState() {
		// Returning null means no adapter state is kept across a restore.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
		
	}

	
	
}
