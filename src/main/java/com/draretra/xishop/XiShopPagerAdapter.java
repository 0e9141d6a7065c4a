/*
 * Builds each page fragment of XiShopActivity when the pager asks for it. The page count is the
 * length of the activity's TITLES, and each fragment gets its position and the title at that
 * position.
 */
package com.draretra.xishop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.draretra.xishop.find.FindFragment;
import com.draretra.xishop.fragments.CartListFragment;
import com.draretra.xishop.fragments.CategoryFragment;
import com.draretra.xishop.fragments.HomeFragment;
import com.draretra.xishop.fragments.MeFragment;

/**
 * The pages of XiShopActivity, in the order of its tabs and TITLES.
 */
class XiShopPagerAdapter extends FragmentPagerAdapter {
    final XiShopActivity activity;

    XiShopPagerAdapter(XiShopActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // TITLES is read before the switch, so a position outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException rather than reaching the default case.
        String title = activity.TITLES[position];
        // Positions 0 to 3 give home, find, category and cart, and any other position gives the me
        // page, so adding a title without adding a case here yields a second me page.
        switch (position) {
            case 0:
                return HomeFragment.newInstance(position, title);
            case 1:
                return FindFragment.newInstance(position, title);
            case 2:
                return CategoryFragment.newInstance(position, title);
            case 3:
                return CartListFragment.newInstance(position, title);
            default:
                return MeFragment.newInstance(position, title);
        }
    }

    @Override
    public int getCount() {
        return activity.TITLES.length;
    }
}
