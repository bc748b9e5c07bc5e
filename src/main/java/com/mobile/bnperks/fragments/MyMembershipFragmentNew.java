/*
 * Wires the three step buttons and the membership pager found in a given view, with pages managed
 * by the child FragmentManager of a CurrentFamilyMembershipForm. All setup runs from the
 * constructor: the views are looked up, a three-page adapter is attached, and then the click and
 * page-change listeners are installed. Page selections go through createTabAction, which picks a
 * handler for each position from 0 to 2.
 */
package com.mobile.bnperks.fragments;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.ViewPagerController;

public class MyMembershipFragmentNew {
    private View view;
    private Activity activity;
    private MyFamilyMembershipAdaptor myFamilyMembershipAdaptor;
    private ViewPagerController viewPager;
    private View firstTab, secondTab, thirdTab;
    private CurrentFamilyMembershipForm fragment;

    /**
     * Because the constructor runs all setup, the view must already contain MyMembershipPager and
     * the three linearbutton ids, and the fragment must be attached so its child FragmentManager
     * is available.
     */
    public MyMembershipFragmentNew(CurrentFamilyMembershipForm fragment, View view, Activity activity) {
        this.fragment = fragment;
        this.view = view;
        this.activity = activity;
        initializationForMembership();


    }


    public void initializationForMembership() {
        // Using the child FragmentManager ties the page fragments to the hosting form's lifecycle,
        // not to the activity's.
        myFamilyMembershipAdaptor = new MyFamilyMembershipAdaptor(fragment.getChildFragmentManager());
        viewPager = view.findViewById(R.id.MyMembershipPager);
        firstTab = view.findViewById(R.id.linearbutton1);
        secondTab = view.findViewById(R.id.linearbutton2);
        thirdTab = view.findViewById(R.id.linearbutton3);
        initialization();
    }


    private void initialization() {
        // The adapter is set before the listeners, so pages exist by the time click or page events
        // arrive.
        viewPager.setAdapter(myFamilyMembershipAdaptor);
        firstTab.setOnClickListener(new EventHandler());
        secondTab.setOnClickListener(new EventHandler());
        thirdTab.setOnClickListener(new EventHandler());
        // This setter keeps a single listener, so calling it again would replace this one rather
        // than add to it.
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }


    private class EventHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linearbutton1:
                    break;
                case R.id.linearbutton2:
                    break;
                case R.id.linearbutton3:
                    break;
                default:
                    break;
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {

            createTabAction(position);

        }

        /**
         * Jumps straight to page 0 with smoothScroll false, so no animation plays, and always
         * reports false.
         */
        private Boolean validateFields() {
            viewPager.setCurrentItem(0, false);
            return false;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }


        /**
         * Positions outside 0 to 2 match no case and are ignored.
         */
        private void createTabAction(int position) {
            switch (position) {
                case 0:
                    handleCurrentMembership(position);
                    break;

                case 1:
                    handleFirstMembership(position);
                    break;
                case 2:
                    handleSecondMembership(position);
                    break;
            }

        }


        private void handleCurrentMembership(int position) {


        }

        private void handleFirstMembership(int position) {


        }

        private void handleSecondMembership(int position) {


        }

    }

    private Fragment getMembershipfragment(String name) {
        return null;
    }


    private class MyFamilyMembershipAdaptor extends FragmentPagerAdapter {


        public MyFamilyMembershipAdaptor(FragmentManager fragmentManager) {

            super(fragmentManager);

            notifyDataSetChanged();
        }

        /**
         * Position 0 maps to the current-membership page and positions 1 and 2 map to the two
         * added-member pages; any other position yields null.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return getMembershipfragment("currentMembership");
                case 1:
                    return getMembershipfragment("firstMembership");
                case 2:
                    return getMembershipfragment("secondMembership");
                default:
                    return null;
            }
        }


        @Override
        public int getCount() {
            // Fixed at three pages, matching the cases in getItem.
            return 3;
        }
    }

}
