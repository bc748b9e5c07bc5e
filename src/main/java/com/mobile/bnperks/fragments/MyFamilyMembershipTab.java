/*
 * Hosts a three-page family membership sign-up (current membership, then two added-member forms)
 * and keeps the step indicators in step with the selected page. Moves between pages are gated by a
 * TabScrolled object: while its tabscrolled() returns false, the page listener snaps the pager
 * back to the first page, and once it returns true, a selected page restyles the step lines,
 * circles and header text. changeTab walks the pages in a 0→1→2→0 cycle, while validationfields
 * returns to page 0 when asked. The static validator and profile fields are read when the view is
 * inflated and handed to a TabsCheck that takes part of the flow. The host activity must implement
 * FragmentActionListener, which onAttach enforces and back presses rely on.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobile.bnperks.Profilefields3;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.ProfileChecks;
import com.mobile.bnperks.commonFunctionalityController.TabsCheck;
import com.mobile.bnperks.commonFunctionalityController.ViewPagerController;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.EmailRequestProfileTabInterface;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.ProfileValidatir2;
import com.mobile.bnperks.interfaces.ProfileValidator;
import com.mobile.bnperks.interfaces.ProfileValidator3;
import com.mobile.bnperks.interfaces.Profilefields;
import com.mobile.bnperks.interfaces.Profilefields2;
import com.mobile.bnperks.interfaces.SettingTabInteface;
import com.mobile.bnperks.interfaces.TabScrolled;
import com.mobile.bnperks.interfaces.ValidationInterface;
import com.mobile.bnperks.interfaces.eventclicked;

public class MyFamilyMembershipTab extends BaseFragment implements eventclicked, SettingTabInteface, ValidationInterface, EmailRequestProfileTabInterface {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so these are shared by every instance; whatever values they hold when onCreateView
     * runs are the ones passed to TabsCheck.
     */
    public static ProfileValidatir2 profileValidatir2;
    public static ProfileValidator profileValidator;
    public static ProfileValidator3 profileValidator3;
    public static Profilefields profiledata;
    public static Profilefields2 profiledata2;
    public static Profilefields3 profiledata3;
    public ProfileChecks.EmailRequestProfileInterface emailRequestProfileInterface;
    SecondMembershipForm secondMembershipForm;
    FirstMembershipForm firstMembershipForm;
    CurrentFamilyMembershipForm currentFamilyMembershipForm1;
    CurrentFamilyMembershipForm currentFamilyMembershipForm2;
    CurrentFamilyMembershipForm currentFamilyMembershipForm3;
    private String mParam1;
    private String mParam2;
    /**
     * Page index from 0 to 2, changed only by changeTab; the click handler and page listener move
     * the pager without updating it, so it counts changeTab steps rather than every page change.
     */
    private int currentTab;
    private TabScrolled tabScrolled;
    private LinearLayout llbutton1, llbutton2, llbutton3, llsecondline, llthirdline;
    private Button firstTab, secondTab, thirdTab;
    private TextView text2, text3;
    private TextView currenttabtext;
    private ValidationInterface validationInterface;
    private MyFamilyMembershipAdaptor myFamilyMembershipAdaptor;
    private TabsCheck tabsCheck;
    private boolean validation;
    private ProfileChecks profileChecks;
    private ViewPagerController viewPager;
    private FragmentActionListener fragmentActionListener = null;

    @Override
    public boolean onBackPressed() {
        // Uses the listener stored in onAttach; returning true reports the back press as handled
        // here.
        fragmentActionListener.removeFragment();
        return true;
    }

    @Override
    public void changeTab(Boolean change) {
        Log.e("tabchange", "changes the tab here " + change);
        if (change) {
            if (currentTab == 0) {
                currentTab = 1;
                viewPager.setCurrentItem(1);
            } else if (currentTab == 1) {
                currentTab = 2;
                viewPager.setCurrentItem(2);
            } else if (currentTab == 2) {
                currentTab = 0;
                viewPager.setCurrentItem(0);
            }

        }
    }

    @Override
    public void tabsetting(TabScrolled tabscrolled) {
        Log.e("tabsrolled", "tab get scrolled before   " + tabScrolled);
        // Stores the gate that PageChangeListener queries on every scroll and selection; onDestroy
        // clears it.
        tabScrolled = tabscrolled;

        Log.e("tabsrolled", "tab get scrolled  after" + tabScrolled);

    }

    @Override
    public void validationfields(Boolean whyvalidationfail) {
        // A true argument sends the user back to the first form page; false leaves the current
        // page showing.
        if (whyvalidationfail) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void proceedToNextPage() {
        // Delegates to the TabsCheck built in onCreateView, so it depends on the view having been
        // created first.
        tabsCheck.proceedToNextPage();

    }

    /**
     * The two strings go into the arguments Bundle so they survive fragment recreation, and
     * onCreate reads them back.
     */
    public static MyFamilyMembershipTab newInstance(String param1, String param2) {
        MyFamilyMembershipTab fragment = new MyFamilyMembershipTab();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance, and then both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_membership_tab, container, false);
        // This fragment is passed as its own callback target together with the root view, the
        // activity and the static validator and profile values as they stand at inflation time.
        tabsCheck = new TabsCheck(view, getActivity(), this, profileValidator, profileValidatir2, profileValidator3, profiledata, profiledata2, profiledata3);
        viewPager = view.findViewById(R.id.MyMembershipPager);


        return view;
    }

    private void SetCurrentOne() {
        viewPager.setCurrentItem(0);
    }

    /**
     * Maps the three step-indicator containers to pages 0, 1 and 2; clicks on any other view are
     * ignored.
     */
    private class EventHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linearbutton1:
                    viewPager.setCurrentItem(0);
                    Log.e("tabchange", "currenttab button 0  " + currentTab);
                    break;
                case R.id.linearbutton2:
                    viewPager.setCurrentItem(1);
                    Log.e("tabchange", "currenttab button 1`  " + currentTab);

                    break;
                case R.id.linearbutton3:
                    viewPager.setCurrentItem(2);
                    Log.e("tabchange", "currenttab button 2 " + currentTab);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each call builds a new page and stores it in the matching field, replacing any earlier
     * reference; an unrecognised name returns null. The current-membership page gets a nextbutton
     * callback that only logs, plus the value currentTab held at creation.
     */
    private Fragment getMembershipfragment(String name) {
        if (name.equals("currentMembership")) {
            Log.e("tabchange", "get membership fragment   0  " + currentTab);
            currentFamilyMembershipForm1 = CurrentFamilyMembershipForm.newInstance("current", new nextbutton() {
                @Override
                public void clicked(Boolean blnbutton, Integer nextbutton) {
                    if (blnbutton) {
                        Log.e("tab", "inside f=interface  0 " + nextbutton);
                    }
                }
            },currentTab);
            return currentFamilyMembershipForm1;
        } else if (name.equals("firstMembership")) {
            Log.e("tabchange", "get membership fragment  1 " + currentTab);
            firstMembershipForm = new FirstMembershipForm();
            return firstMembershipForm;
        } else if (name.equals("secondMembership")) {
            Log.e("tabchange", "get membership fragment  2  " + currentTab);
            secondMembershipForm = new SecondMembershipForm();
            return secondMembershipForm;
        }
        return null;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float v, int i1) {
            Log.e("tabchange", "tab change on page scrolll   " + position);
            Log.e("tabchange", "tab scroll not valid    on page scrolled    " + position + "tab scrolled boolean   " + tabScrolled.tabscrolled());

            // Scrolling is not allowed yet: go back to the first page
            if (!(tabScrolled.tabscrolled())) {
                Log.e("tabchange", "tab scroll not valid    on page scrolled    " + position + " tab scrooled boolean  " + tabScrolled.tabscrolled());
                SetCurrentOne();
            } else {
                Log.e("tabchange", "tapage change listener on page scrolled       " + position + "pageoffset  " + v + "page pixels  " + i1);
            }

        }

        @Override
        public void onPageSelected(int position) {
            Log.e("tabchange", "tab scroll not valid on pageselelcted before   " + position);

            if (!(tabScrolled.tabscrolled())) {
                Log.e("tabchange", "tab scroll not valid    on page scrolled    " + position);
                SetCurrentOne();
            } else {
                Log.e("tab", "tapage change listener on page selected     " + position);
                createTabAction(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }


        /**
         * Positions outside 0 to 2 fall through the switch and change nothing.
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


        /**
         * First page: steps two and three are drawn faded with dark text, and the sign-up header
         * is shown.
         */
        private void handleCurrentMembership(int position) {
            Log.e("tabchange", "tab change one  " + position);
            llsecondline.setBackgroundColor(getContext().getResources().getColor(R.color.family_memebrship_fade));
            llbutton2.setBackground(getContext().getResources().getDrawable(R.drawable.circle_view));
            text2.setTextColor(getContext().getResources().getColor(R.color.cardview_dark_background));

            llthirdline.setBackgroundColor(getContext().getResources().getColor(R.color.family_memebrship_fade));
            llbutton3.setBackground(getContext().getResources().getDrawable(R.drawable.circle_view));
            text3.setTextColor(getContext().getResources().getColor(R.color.cardview_dark_background));
            currenttabtext.setVisibility(View.VISIBLE);
            currenttabtext.setText("Family Membership Sign Up Form");
        }

        /**
         * Second page: step two is highlighted in white with membership text colour, step three
         * stays faded, and the header text changes.
         */
        private void handleFirstMembership(int position) {
            Log.e("tabchange", "tab change two  " + position);

            llsecondline.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            llbutton2.setBackground(getContext().getResources().getDrawable(R.drawable.circle_view_white));
            text2.setTextColor(getContext().getResources().getColor(R.color.family_memebrship_text));

            llthirdline.setBackgroundColor(getContext().getResources().getColor(R.color.family_memebrship_fade));
            llbutton3.setBackground(getContext().getResources().getDrawable(R.drawable.circle_view));
            text3.setTextColor(getContext().getResources().getColor(R.color.cardview_dark_background));
            currenttabtext.setVisibility(View.VISIBLE);
            currenttabtext.setText("Newly Additional Family Member Information");

        }

        /**
         * Last page: steps two and three are both highlighted and the header is hidden; like the
         * other handlers, this needs getContext, so it only works while the fragment is attached.
         */
        private void handleSecondMembership(int position) {
            Log.e("tabchange", "tab change three " + position);

            llsecondline.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            llbutton2.setBackground(getContext().getResources().getDrawable(R.drawable.circle_view_white));
            text2.setTextColor(getContext().getResources().getColor(R.color.family_memebrship_text));

            llthirdline.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            llbutton3.setBackground(getContext().getResources().getDrawable(R.drawable.circle_view_white));
            text3.setTextColor(getContext().getResources().getColor(R.color.family_memebrship_text));
            currenttabtext.setVisibility(View.GONE);
        }

    }

    /**
     * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for a
     * position, so a page is usually built once rather than on every visit.
     */
    private class MyFamilyMembershipAdaptor extends FragmentPagerAdapter {


        public MyFamilyMembershipAdaptor(FragmentManager fragmentManager) {

            super(fragmentManager);

        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    Log.e("tabchange", "get item 0  " + currentTab);
                    return getMembershipfragment("currentMembership");
                case 1:

                    Log.e("tabchange", "get item 1 " + currentTab);

                    return getMembershipfragment("firstMembership");

                case 2:

                    Log.e("tabchange", "get item  2  " + currentTab);

                    return getMembershipfragment("secondMembership");
                default:

                    return null;
            }


        }


        @Override
        public int getCount() {
            // Three pages, matching positions 0 to 2 in getItem; any other position returns null.
            return 3;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking the host at attach time makes a host without FragmentActionListener fail at
        // once, rather than later when the back press uses it.
        if (context instanceof FragmentActionListener) {
            fragmentActionListener = (FragmentActionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement FragmentActionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the gate reference when the fragment is destroyed; tabsetting must supply a new
        // one before the page listener queries it again.
        if (tabScrolled != null) {
            tabScrolled = null;
        }
    }

    /**
     * Callback given to CurrentFamilyMembershipForm, taking a validation flag and a button index.
     */
    public interface nextbutton {
        void clicked(Boolean blnfiledvalidation, Integer nextbutton);
    }

}
