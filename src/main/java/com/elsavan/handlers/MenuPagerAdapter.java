/*
 * Serves a ViewPager from a fixed list of fragments: the page count is the list size and each
 * position returns the fragment at that index, so the list order sets the page order.
 */
package com.elsavan.handlers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MenuPagerAdapter extends FragmentPagerAdapter{

    private List<Fragment> fraglist;


    public MenuPagerAdapter(FragmentManager fm, List<Fragment> fraglist) {
        super(fm);
        this.fraglist = fraglist;
    }

    @Override
    public Fragment getItem(int position) {

        return fraglist.get(position);
    }

    @Override
    public int getCount() {
        return fraglist.size();
    }
}
