/*
 * Full-screen pager over the URLs in the "photo_urls" extra, opening at the "position" extra. A
 * 1-based "n/total" counter follows each page change. Pages are created on demand as zoomable
 * image views and loaded asynchronously by the image loader. The loader shows the same placeholder
 * while loading, for an empty URL and on failure, and caches in memory and on disc.
 */
package com.draretra.xishop.goods;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draretra.xishop.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import kim.widget.TouchImageView;

/**
 * 商品图片的全屏浏览, 可缩放; 参数 photo_urls 和点击的位置 position.
 */
public class PhotoDetailActivity extends Activity {

    private ArrayList<String> mPhotoUrls;

    private TextView mIndexView;

    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon_category_tj)
            .showImageForEmptyUri(R.drawable.default_icon_category_tj)
            .showImageOnFail(R.drawable.default_icon_category_tj)
            .cacheInMemory()
            .cacheOnDisc()
            .build();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        mPhotoUrls = (ArrayList<String>) getIntent().getSerializableExtra("photo_urls");
        mIndexView = (TextView) findViewById(R.id.photo_index);
        ViewPager pager = (ViewPager) findViewById(R.id.photo_pager);
        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // 图库的位置可能超过图片数
        int position = getIntent().getIntExtra("position", 0) % mPhotoUrls.size();
        pager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        mIndexView.setText((position + 1) + "/" + mPhotoUrls.size());
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPhotoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView imageView = new TouchImageView(PhotoDetailActivity.this);
            // Pinch zoom is limited to four times the fitted size.
            imageView.setMaxZoom(4f);
            ImageLoader.getInstance().displayImage(mPhotoUrls.get(position), imageView, imageOptions);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages the pager drops are removed, so only nearby images stay in the container.
            container.removeView((View) object);
        }
    }
}
