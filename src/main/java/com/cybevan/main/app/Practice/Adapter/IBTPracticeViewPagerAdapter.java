/*
 * Supplies a ViewPager with fragments and tab titles taken from two lists the caller passes in,
 * while the page count comes from a separate number. FragmentStatePagerAdapter asks getCount first
 * and then calls getItem and getPageTitle for each position below it, so num is expected to match
 * the list lengths.
 */
package com.cybevan.main.app.Practice.Adapter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class IBTPracticeViewPagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<Fragment> mFragmentList = new ArrayList<>();
    public ArrayList<String> mFragmentTitleList = new ArrayList<>();
    FragmentManager fragmentManager;
    Context context;
    int num;
    private Fragment mCurrentFragment;


    public IBTPracticeViewPagerAdapter(FragmentManager fm, Activity context, ArrayList<Fragment> mFragmentList, ArrayList<String> mFragmentTitleList, int num) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.mFragmentList = mFragmentList;
        this.mFragmentTitleList = mFragmentTitleList;
        this.num = num;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            // A position outside the title list is caught here and gives a null title instead of a
            // crash.
            return mFragmentTitleList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public Fragment getItem(int i) {
        // An empty fragment list returns null; a non-empty list is indexed directly with i.
        if (mFragmentList.size() != 0) {
            return mFragmentList.get(i);
        } else {
            return null;
        }


    }


    @Override
    public int getCount() {
        // The page count is the constructor's num, not a list size, so positions 0 to num-1 are
        // requested from both lists.
        return num;
    }
}
