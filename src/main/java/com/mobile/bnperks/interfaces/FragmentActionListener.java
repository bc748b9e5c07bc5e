/*
 * Collects the calls a fragment can make on its host: taking fragments off the stack, moving to
 * the cart and flagging the cart tab, hiding the advertisement, showing or hiding the shared
 * loader, and forwarding a tapped row of one of several menus by its index.
 */
package com.mobile.bnperks.interfaces;

import androidx.fragment.app.FragmentManager;

import com.mobile.bnperks.fragments.BillingViewControllerFragment;

/**
 * Implemented by the main activity; fragments ask it to navigate, show loaders and handle menu
 * rows.
 */
public interface FragmentActionListener {
    void removeFragment();

    void removeAllFragments(BillingViewControllerFragment fragment);

    void removeglobal();

    boolean checkForOptionFragments(FragmentManager manager);

    void advertisementCrossClicked();

    void navigateToCart();

    void setBottomTabAsCart(boolean isAvailable);

    void hideAdvFragment(boolean status);

    void showCustomLoader();

    void hideCustomLoader();

    void handleMenuListClick(int index);

    void handlemenuListClickFnbt360(int index);

    void handleCommonMenuList(int index);

    void handleCommonMenuListForCashback(int index);

    void handleMembershipListClick(int index);

    void handleMembershipListClickMyCard(int index);

    void sendData(String name, String address);
}
