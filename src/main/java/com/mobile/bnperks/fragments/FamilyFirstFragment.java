package com.mobile.bnperks.fragments;

/**
 * The family membership screen (IndexMenuController screen 33) under the name the menu opens it
 * by. All its work is in MyFamilyMembershipTab, whose static newInstance(String, String) callers
 * reach through this name.
 */
public class FamilyFirstFragment extends MyFamilyMembershipTab {
}
