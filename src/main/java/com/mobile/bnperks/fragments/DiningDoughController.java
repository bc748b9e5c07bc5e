/*
 * Hosts a three-page pager for the dining dough feature, with buttons that jump to the
 * information, purchase and redeem pages. A FragmentPagerAdapter on the child fragment manager
 * builds the pages and stores the purchase and redeem fragments in fields that later calls depend
 * on. handleDiningDoughInfo reloads the redeem page with a link from the purchase model, and every
 * page change asks the purchase page to check inventory.
 */
package com.mobile.bnperks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.commonFunctionalityController.ViewPagerController;
import com.mobile.bnperks.models.standardModel.DiningDoughPurchaseModel;

import org.json.JSONException;

public class DiningDoughController extends Fragment { 
	 private final int INFORMATION_TAB=0;
	 private final int PURCHASE_TAB=1;
	 private final int REDEEM_TAB=2;
	 private JSONHandler JSONHandlerCentralObj;
	 private View rootView;
	 private Button informationTabButton, purchaseTabButton, redeemTabButton;
	 DiningDoughPurchaseModel diningDoughPurchaseModel;
	 private ViewPagerController viewPager;
	 private HandleFragmentPagerAdapter handleFragmentPagerAdapter;
	 private WebFragmentController diningDoughWebView;
	 private PurchaseCodesController purchaseCodesController;
	 private Boolean isUrlFetched = false;
	String redeemAndSearchLink = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dining_dough_controller, container,false);
		// Any exception from setup is printed and swallowed, so the view is still returned even if
		// the pager was not configured.
		try { 
			initialization();
		} catch (Exception e) {
		e.printStackTrace();
		}
		return rootView;
	
	}
	/**
	 * Maps each tab button's id to its page index; an id that matches none is ignored.
	 */
	private class EventHandler implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			switch(view.getId()) {
			case R.id.informationTabButton : 
				viewPager.setCurrentItem(INFORMATION_TAB);
			break;
			case R.id.purchaseTabButton : 
				viewPager.setCurrentItem(PURCHASE_TAB);
			break;
			case R.id.redeemTabButton : 
				viewPager.setCurrentItem(REDEEM_TAB);
			break;
			default : break;
			}
		}
		}
	private class PageChangeListener implements ViewPager.OnPageChangeListener{ 
		@Override
		public void onPageScrollStateChanged(int state) { }
		@Override
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) { }
		@Override
		public void onPageSelected(int position) { 
			try {
				purchaseCodesController.checkForInventoryAvailableFetched();
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
	}
	private void initialization() throws Exception {

		informationTabButton = (Button) rootView.findViewById(R.id.informationTabButton);
		informationTabButton.setOnClickListener(new EventHandler());
		purchaseTabButton = (Button) rootView.findViewById(R.id.purchaseTabButton);
		purchaseTabButton.setOnClickListener(new EventHandler());
		redeemTabButton = (Button) rootView.findViewById(R.id.redeemTabButton);
		redeemTabButton.setOnClickListener(new EventHandler());
		
		handleFragmentPagerAdapter = new HandleFragmentPagerAdapter(getChildFragmentManager()); 
		viewPager = (ViewPagerController) rootView.findViewById(R.id.fragmentPager); 
		// With three pages, a limit of 3 keeps every page alive, so the pager builds all three
		// fragments and the fields assigned in getItem get filled.
		viewPager.setOffscreenPageLimit(3); 
		viewPager.setAdapter(handleFragmentPagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		
	} 
	private class HandleFragmentPagerAdapter extends FragmentPagerAdapter {
		public HandleFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int index) {
		switch (index) {
		  case INFORMATION_TAB:
			  WebFragmentController informationWebView = new WebFragmentController();
			  informationWebView.setWebURL("file:///android_asset/instructions_html.html",false);
			return informationWebView;
		
		  case PURCHASE_TAB:
			  purchaseCodesController = new PurchaseCodesController();
			return purchaseCodesController;
		
		case REDEEM_TAB: 
			diningDoughWebView = new WebFragmentController();
			diningDoughWebView.setWebURL("file:///android_asset/empty_html.html",false);
		return diningDoughWebView;

		}
		return null;
		}
		@Override
		public int getCount() {
			return 3;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return "Section " + (position + 1);
		}
		
		}
	/**
	 * diningDoughWebView must already exist from getItem(REDEEM_TAB) when this is called. It
	 * reloads that page with the model's link, passing true where the initial load passed false.
	 */
	public void handleDiningDoughInfo(DiningDoughPurchaseModel diningDoughPurchaseModel) { 
		String diningDoughLink = diningDoughPurchaseModel.getDiningDoughLink();
		diningDoughWebView.reloadPageForURL(diningDoughLink, true);
	}
}
