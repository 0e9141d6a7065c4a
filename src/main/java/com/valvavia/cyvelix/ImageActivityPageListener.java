/*
 * Keeps the image pager's position label in step with the selected page; the scroll callbacks are
 * unused.
 */
package com.valvavia.cyvelix;

import android.support.v4.view.ViewPager;

import com.cyvelix.util.ResUtils;

class ImageActivityPageListener implements ViewPager.OnPageChangeListener {
	final ImageActivity activity;
	ImageActivityPageListener(ImageActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Positions start at zero, hence position+1: selecting position 2 of 5 pages fills the
		// indicator string with 3 and 5.
		String text = activity.getString(ResUtils.getStringId("viewpager_indicator"), position+1,
				activity.mPager.getAdapter().getCount());
        activity.indicator.setText(text);
	}

}
