/*
 * Pager adapter with two fixed pages: position 0 builds the request fragment and position 1 the
 * transaction fragment. getCount keeps positions at 0 and 1, so the pager never reaches the null
 * default.
 */
package com.zalmetor.zone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalmetor.zone.fragments.PaytmRequestFragment;
import com.zalmetor.zone.fragments.PaytmTransactionFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment frag;

        switch (position) {
            case 0:
                frag = new PaytmRequestFragment();
                break;
            case 1:
                frag = new PaytmTransactionFragment();
                break;
            default:
                frag = null;
                break;
        }
        return frag;
    }
}
