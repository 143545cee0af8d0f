/*
 * The count is fixed at 1 and getItem makes a new ListAppFragment. FragmentStatePagerAdapter calls
 * getItem only when it holds no fragment for the position, so the device list is read again only
 * for a new adapter or a destroyed page.
 */
package io.virtualapp.home.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import io.virtualapp.home.ListAppFragment;

/**
 * The pages of apps that can be cloned: one page, the device's launchable apps. Each new adapter
 * makes its page anew, so the list is read again.
 */
public class AppPagerAdapter extends FragmentStatePagerAdapter {

    public AppPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return new ListAppFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }
}
