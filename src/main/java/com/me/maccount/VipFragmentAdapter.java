/*
 * Declares a ViewPager2 FragmentStateAdapter subclass whose constructor is protected, so only
 * subclasses or classes in this package can create instances.
 */
package com.me.maccount;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class VipFragmentAdapter extends FragmentStateAdapter {


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    protected VipFragmentAdapter() {
        super((Fragment) null);
    }
}
