/*
 * Shows a swipeable gallery of images. The URLs come from the launching intent's "image_urls" list
 * and the first page shown from "image_index". onCreate finds the layout and views by resource
 * name and builds a pager adapter that creates one detail fragment per URL. It then sets the
 * indicator text for page 1 and selects the starting page. onSaveInstanceState stores the current
 * page, so a recreated activity reopens there instead of at the intent's index. Page changes are
 * handled by a separate listener that is given this activity.
 */
package com.valvavia.cyvelix;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvelix.fragment.ImageDetailFragment;
import com.cyvelix.util.CommonUtils;
import com.cyvelix.util.ResUtils;

import java.util.List;

/**
 * 大图查看
 */
public class ImageActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * The layout is looked up by name at runtime; a zero id means it is missing, and onCreate then
	 * only shows a toast.
	 */
	private String layoutName = "image_detail_pager";

	private static final String STATE_POSITION = "STATE_POSITION";
	private List<String> list;

	ViewPager mPager;
	private int pagerPosition;
	TextView indicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResUtils.init(ImageActivity.this);
		int contentViewID = ResUtils.getLayoutId(layoutName);
		// This defaults to 0 when the intent has no index extra.
		pagerPosition = getIntent().getIntExtra("image_index", 0);
		list = getIntent().getStringArrayListExtra("image_urls");
		if (contentViewID > 0) {
			setContentView(contentViewID);
			// The adapter takes an array, so the list is copied element by element; the intent
			// must carry "image_urls" because its size is read here.
			String[] urls = new String[list.size()];
			for (int m = 0; m < list.size(); m++) {
				urls[m] = list.get(m);
			}

			// Each missing view id reports a layout error and returns, so every later step can
			// assume the earlier views exist.
			int pagerID = ResUtils.getId("pager");
			if (pagerID == 0) {
				CommonUtils.showLayoutError(ImageActivity.this, layoutName,
						"pager", "ViewPager");
				return;
			}
			mPager = (ViewPager) findViewById(pagerID);

			ImagePagerAdapter adapter = new ImagePagerAdapter(
					getSupportFragmentManager(), urls);
			mPager.setAdapter(adapter);
			int indicatorID = ResUtils.getId("indicator");
			if (indicatorID == 0) {
				CommonUtils.showLayoutError(ImageActivity.this, layoutName,
						"indicator", "TextView");
				return;
			}
			indicator = (TextView) findViewById(indicatorID);
			final int stringId = ResUtils.getStringId("viewpager_indicator");
			// The indicator starts on the first page: with 5 URLs, the format string gets the
			// arguments 1 and 5.
			CharSequence text = getString(stringId,
					1, mPager.getAdapter().getCount());
			indicator.setText(text);

			mPager.setOnPageChangeListener(new ImageActivityPageListener(this));
			// On recreation, the saved page overrides the index from the intent.
			if (savedInstanceState != null) {
				pagerPosition = savedInstanceState.getInt(STATE_POSITION);
			}

			mPager.setCurrentItem(pagerPosition);
		} else {
			Toast.makeText(ImageActivity.this, "名为：" + layoutName
					+ "的布局文件不存在!\n亲检查您的代码", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
    }


    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        //支持多图的跳转查看
        public String[] images;

        public ImagePagerAdapter(FragmentManager fm, String[] images) {
            super(fm);
            this.images = images;
        }

        @Override
        public int getCount() {
            // A null array gives an empty pager instead of failing.
            return images == null ? 0 : images.length;
        }

        @Override
        public Fragment getItem(int position) {
            // ViewPager asks only for positions from 0 to getCount()-1, so the index stays in
            // range.
            String url = images[position];
            return ImageDetailFragment.newInstance(url);
        }

    }
}
