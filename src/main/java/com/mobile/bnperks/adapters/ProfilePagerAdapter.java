/*
 * Supplies the seven pages of a profile screen to a ViewPager and forwards profile data to the
 * pages that show it. getItem creates a new fragment for a position. instantiateItem records the
 * fragments at positions 0, 1, 3 and 5 as ProfileDataListener, whether they were just created or
 * restored by the FragmentManager. setProfileData then pushes one ProfileInfoModel to each
 * recorded listener, so data given before a page exists does not reach it.
 */
package com.mobile.bnperks.adapters;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mobile.bnperks.fragments.DeactivateViewFragment;
import com.mobile.bnperks.fragments.EmailViewFragment;
import com.mobile.bnperks.fragments.NotificationControllerFragment;
import com.mobile.bnperks.fragments.OrderManager.OrderHistoryManager.OrderHistoryInfos;
import com.mobile.bnperks.fragments.OtherViewFragment;
import com.mobile.bnperks.fragments.PasswordViewFragment;
import com.mobile.bnperks.fragments.ProfileViewFragment;
import com.mobile.bnperks.interfaces.ProfileDataListener;
import com.mobile.bnperks.models.standardModel.ProfileInfoModel;

public class ProfilePagerAdapter extends FragmentPagerAdapter {
    /**
     * Page positions: getCount returns 7 to cover 0 through 6, and the same constants drive
     * getItem, instantiateItem and getPageTitle.
     */
    public static final int PROFILE_VIEW = 0, NOTIFICATION_ALLOW = 3;
    private static final int EMAIL_VEIW = 1, PASSWORD_CHANGE = 2, DEACTIVATE_VIEW = 6;
    private static final int ORDER_HISTORY = 4;
    private static final int OTHER_VIEW = 5;

    /**
     * Each holds the last instance getItem created for its page; instantiateItem updates only the
     * listener fields, so after a restore these can differ from the fragment on screen.
     */
    private PasswordViewFragment passwordViewFragment;
    private EmailViewFragment emailViewFragment;
    private NotificationControllerFragment notificationControllerFragment;
    private DeactivateViewFragment deactivateViewFragment;
    private ProfileViewFragment profileViewFragment;
    private OtherViewFragment otherViewFragment;

    /**
     * The listeners are assigned when pages 0, 1, 3 and 5 are created or restored by this adapter.
     * Pages that do not exist yet are skipped.
     */
    public void setProfileData(ProfileInfoModel profileInfoModel) {
        if (profileViewListener != null) profileViewListener.updateViewsOnResponse(profileInfoModel);
        if (emailViewListener != null) emailViewListener.updateViewsOnResponse(profileInfoModel);
        if (notificationAllowListener != null) notificationAllowListener.updateViewsOnResponse(profileInfoModel);
        if (otherViewListener != null) otherViewListener.updateViewsOnResponse(profileInfoModel);
    }

    /**
     * Null until the matching page is instantiated; after that, each points at the fragment
     * instantiateItem last returned for its position.
     */
    private ProfileDataListener profileViewListener,emailViewListener,notificationAllowListener,otherViewListener;

    public ProfilePagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position outside 0 to 6.
        Fragment fragment=null;
        switch (position) {
            case PROFILE_VIEW:
                profileViewFragment = new ProfileViewFragment();
                fragment = profileViewFragment;
                profileViewListener = profileViewFragment;
                break;
            case EMAIL_VEIW:
                emailViewFragment = new EmailViewFragment();
                fragment = emailViewFragment;
                emailViewListener = emailViewFragment;
                break;
            case PASSWORD_CHANGE:
                passwordViewFragment = new PasswordViewFragment();
                fragment = passwordViewFragment;
                break;
            case NOTIFICATION_ALLOW:
                notificationControllerFragment = new NotificationControllerFragment();
                fragment = notificationControllerFragment;
                notificationAllowListener = notificationControllerFragment;
                break;
            case ORDER_HISTORY:
                // Order history is the only page configured through arguments, and it is not
                // recorded as a listener, so setProfileData never reaches it.
                OrderHistoryInfos orderHistoryInfos = new OrderHistoryInfos();

                Bundle bundle = new Bundle();
                //To hide the order history header in profile screen
                bundle.putBoolean("header_visibility", false);
                orderHistoryInfos.setArguments(bundle);
                fragment = orderHistoryInfos;
                break;
            case OTHER_VIEW:
                otherViewFragment = new OtherViewFragment();
                fragment = otherViewFragment;
                otherViewListener = otherViewFragment;
                break;
            case DEACTIVATE_VIEW:
                deactivateViewFragment = new DeactivateViewFragment();
                fragment = deactivateViewFragment;
                break;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Also covers fragments restored by the FragmentManager without a call to getItem.
        Object item = super.instantiateItem(container, position);
        // Runs after every instantiation, so each listener field ends on the fragment returned
        // here, new or restored; positions 2, 4 and 6 are not recorded.
        switch (position) {
            case PROFILE_VIEW:
                // The cast holds because getItem builds only ProfileDataListener fragments at
                // positions 0, 1, 3 and 5.
                profileViewListener = (ProfileDataListener) item;
                break;
            case EMAIL_VEIW:
                emailViewListener = (ProfileDataListener) item;
                break;
            case NOTIFICATION_ALLOW:
                notificationAllowListener = (ProfileDataListener) item;
                break;
            case OTHER_VIEW:
                otherViewListener = (ProfileDataListener) item;
                break;
        }
        return item;
    }

    @Override
    public int getCount() {
        return 7;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case PROFILE_VIEW:
                return "Address";
            case EMAIL_VEIW:
                return "Email";
            case PASSWORD_CHANGE:
                return "Password";
            case NOTIFICATION_ALLOW:
                return "Notification";
            case ORDER_HISTORY:
                return "My Orders";
            case OTHER_VIEW:
                return "Other";
            case DEACTIVATE_VIEW:
                return "Delete Account";

        }

        // Positions outside 0 to 6 get no title.
        return null;
    }


}
