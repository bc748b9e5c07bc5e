package com.mobile.bnperks;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.location.LocationListener;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.fragments.CartController;
import com.mobile.bnperks.fragments.HomeMenuBottomFragment;
import com.mobile.bnperks.fragments.SpecialPartnerManager.MyMembershipFragment;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.TimeChecker;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.NavigationControllerInterface;
import com.mobile.bnperks.interfaces.SetElitePackageChange;
import com.mobile.bnperks.interfaces.UpdateCount;
import com.mobile.globalController.GlobalController;
import com.mobile.globalController.MenuOptionInfos;
import org.json.JSONException;
import org.json.JSONObject;
import zendesk.chat.ChatEngine;
import zendesk.messaging.MessagingActivity;

/**
 * Main activity with a bottom tab bar. Main screens go in frame_container, while the menu and
 * membership overlays use their own containers above a dim background.
 */
public class IndexMenuController extends AppCompatActivity implements
		NavigationControllerInterface, JSONHandler.FetchJSONListener, UpdateCount, View.OnClickListener, FragmentActionListener, LocationListener, SetElitePackageChange {

	/**
	 * Shared across all instances of this activity.
	 */
	public static Fragment fragment = null;
	/**
	 * -1 means no menu is displayed yet. setScreen compares against this before redisplaying.
	 */
	public static int menuRequired = -1;
	private ImageView imgBottomHome, imgBottomMenu, imgBottomMembership, imgBottomCart, imgBottomChat, imgSearch;
	private TextView hometv,menutv,membershiptv,carttv, tvSearchText, tvChatBottomText;
	private FrameLayout blackBackground;
	TimeChecker timeChecker;



	@Override
	public void onClick(View v) {
		FragmentManager fragmentManager = getSupportFragmentManager();

		switch (v.getId()) {

			case R.id.ll_home_image_bottom:
				GlobalFunction.dismissProgressDialog();
				removeInitialFragments(fragmentManager);


				Fragment fragForHome = fragmentManager
						.findFragmentById(R.id.frame_container);

				// The count is read before popping because each popBackStackImmediate removes one
				// entry at once and shrinks the count. With 3 entries the loop pops exactly 3
				// times.
				int backstached = fragmentManager.getBackStackEntryCount();
				Log.d("#uistuck"," backsatck count is = "+backstached);
				if (fragForHome != null){
					Log.d("#uistuck"," fragForHome is not null");
					if(backstached> 0) {
						for (int i = 0; i < backstached; i++) {
							try {
								fragmentManager.popBackStackImmediate();
							} catch (Exception e) {
								e.printStackTrace();
							}
							Log.d("#uistuck", "fragment " + i + " popped");
						}
						// The container is checked again after the stack is emptied. A fragment
						// added without a back stack entry stays in frame_container, and it is
						// removed here so the home screen is left bare.
						fragForHome = fragmentManager
								.findFragmentById(R.id.frame_container);
						Log.d("#uistuck", "now checking again for non stack fragment presence");
						if (fragForHome != null) {
							Log.d("#uistuck", "another is found");
							fragmentManager.beginTransaction().remove(fragForHome).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
							Log.d("#uistuck"," removed");
						}
					}
					else {
						Log.d("#uistuck", "single one is found");
						fragmentManager.beginTransaction().remove
								(fragForHome).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
					}
				}

				menuRequired = -1;
				setbottomFirst();

				break;

		case R.id.ll_search_image_bottom:
			removeInitialFragments(fragmentManager);

			Fragment fragFotSearch = fragmentManager
					.findFragmentById(R.id.frame_container);

			int backstached1 = fragmentManager.getBackStackEntryCount();
			if (fragFotSearch != null && backstached1 > 0)
			{
				for (int i = 0; i < backstached1; i++) {
					fragmentManager.popBackStackImmediate();

				}
			}

			setBottomSearch();
			setsearchlistener();

			break;

		case R.id.ll_cart_image_bottom:
			removeInitialFragments(fragmentManager);

			Fragment fragForCart = fragmentManager.findFragmentById(R.id.frame_container);

			int backstached2 = fragmentManager.getBackStackEntryCount();
			if (fragForCart != null && backstached2 > 0)
			{
				for (int i = 0; i < backstached2; i++)
				{
					try {
						fragmentManager.popBackStackImmediate();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}

			}

			if (fragForCart == null) {
				setScreen(8);
				menuRequired = 8;
			} else {
				// If the cart is already on screen, only the tab highlight changes, and nothing is
				// redisplayed.
				if (fragForCart instanceof CartController) {
					setbottomSecond();
					break;

				} else {
					setScreen(8);
					menuRequired = 8;
					// Clears the shared static fragment reference whenever the cart replaces
					// another screen.
					IndexMenuController.fragment = null;
				}
			}
			setbottomSecond();

			break;

		case R.id.ll_menu_image_bottom:
			// The menu overlay lives in its own container and cycles through three states: not
			// added, then added; visible, then hidden; hidden, then shown again.
			Fragment homeMenuFragment = getSupportFragmentManager()
					.findFragmentById(R.id.frame_container_menu);
			// The membership overlay is hidden first, so at most one overlay is open at a time.
			hideMembershipFragment();
			if (homeMenuFragment == null) {
				setbottomThird();
				blackBackground.setVisibility(View.VISIBLE);
				getSupportFragmentManager().beginTransaction()
						.add(R.id.frame_container_menu, new HomeMenuBottomFragment())
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.commit();
			} else if (homeMenuFragment.isVisible()) {
				hideMenuFragment();
				checkForOptionFragments(getSupportFragmentManager());

			} else {
				setbottomThird();
				blackBackground.setVisibility(View.VISIBLE);
				((HomeMenuBottomFragment) homeMenuFragment).adapter.notifyDataSetChanged();
				getSupportFragmentManager().beginTransaction().show(homeMenuFragment).commit();
			}

			break;
		case R.id.ll_membership_image_bottom:
			Fragment membershipFragment = getSupportFragmentManager()
					.findFragmentById(R.id.frame_container_membership);
			// The menu overlay is hidden first, so at most one overlay is open at a time.
			hideMenuFragment();
			if (membershipFragment == null) {
				setbottomFourth();
				blackBackground.setVisibility(View.VISIBLE);
				getSupportFragmentManager().beginTransaction()
						.add(R.id.frame_container_membership, new MyMembershipFragment())
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.commit();
			} else if (membershipFragment.isVisible()) {
				hideMembershipFragment();
				checkForOptionFragments(getSupportFragmentManager());
			} else {
				setbottomFourth();
				blackBackground.setVisibility(View.VISIBLE);
				getSupportFragmentManager().beginTransaction()
						.show(membershipFragment).commit();
			}

			break;
		case R.id.ll_chat_image_bottom:
			if (null != timeChecker) {
				timeChecker = null;
			}
			// A new TimeChecker is built on every tap, so no earlier instance's isActive() result
			// is reused.
			timeChecker = new TimeChecker();
			hideMenuFragment();
			hideMembershipFragment();
			if (timeChecker.isActive()) {
				handleLiveChat();
			} else {

				// Outside the active window, the dialog only informs the user. Its OK button still
				// opens chat.
				showConciergeAvailabilityDialog();



			}
			break;


		default:
			break;
	}
	}

	void handleLiveChat() {
		MessagingActivity.builder()
				.withEngines(ChatEngine.engine())
				.show(this);
	}

	/**
	 * Always returns true.
	 */
	private boolean showConciergeAvailabilityDialog() {


		final AlertDialog alertDialog = new AlertDialog.Builder(IndexMenuController.this).create();
		alertDialog.setTitle(GlobalController.programNameRegistered);
		alertDialog.setMessage(this.getString(R.string.concierge_message_new));

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
				(dialog, which) -> {

					alertDialog.cancel();


					handleLiveChat();


				});

		alertDialog.show();

		return true;

	}

	/**
	 * Mutates and returns the same object. On JSONException the object comes back without the
	 * action key.
	 */
	private JSONObject generateJsonforConciergeMessage(JSONObject json) {

		try {

			json.put("action", "ConciergeTimings");
		} catch (JSONException e) {
			Log.d("error", "caught exception in generateJSONForGiftCardFetch in FavoriteListController " + e);
		}

		return json;
	}

	/**
	 * Hiding also restores the unselected menu tab and removes the dim background.
	 */
	private void hideMenuFragment() {
		Fragment homeMenuFragment = getSupportFragmentManager()
				.findFragmentById(R.id.frame_container_menu);
		// Nothing changes unless the menu is currently visible, so calling this when the menu is
		// hidden or was never added is harmless.
		if (homeMenuFragment != null && homeMenuFragment.isVisible()) {
			getSupportFragmentManager().beginTransaction().hide(homeMenuFragment).commit();
			menutv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
			imgBottomMenu.setImageResource(R.drawable.menu_new_unselect);
			blackBackground.setVisibility(View.GONE);
		}
	}

	private void hideMembershipFragment() {
		Fragment membershipFragment = getSupportFragmentManager()
				.findFragmentById(R.id.frame_container_membership);
		if (membershipFragment != null && membershipFragment.isVisible()) {
			getSupportFragmentManager().beginTransaction()
					.hide(membershipFragment).commit();
			membershiptv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
			imgBottomMembership.setImageResource(R.drawable.my_membership_unselect);
			blackBackground.setVisibility(View.GONE);
		}
	}


	private void setBottomSearch() {
		imgBottomHome.setImageResource(R.drawable.home_new_unselect);
		hometv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		menutv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		membershiptv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomMenu.setImageResource(R.drawable.menu_new_unselect);
		imgBottomMembership.setImageResource(R.drawable.my_membership_unselect);
		imgBottomCart.setImageResource(R.drawable.cart_new_unselect);
		carttv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		tvSearchText.setTextColor(getResources().getColor(R.color.theme_color));
		imgSearch.setImageResource(R.drawable.searchcolored);
		tvChatBottomText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomChat.setImageResource(R.drawable.chat_icon);
	}

	/**
	 * Each setbottom method highlights exactly one tab in theme_color and resets every other tab
	 * to black or unselected.
	 */
	private void setbottomFirst() {
		tvSearchText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomHome.setImageResource(R.drawable.home_new);
		hometv.setTextColor(getResources().getColor(R.color.theme_color));
		imgSearch.setImageResource(R.drawable.searchtab);
		carttv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		menutv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		membershiptv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomCart.setImageResource(R.drawable.cart_new_unselect);
		imgBottomMenu.setImageResource(R.drawable.menu_new_unselect);
		imgBottomMembership.setImageResource(R.drawable.my_membership_unselect);
		tvChatBottomText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomChat.setImageResource(R.drawable.chat_icon);
	}

	private void setbottomSecond() {
		imgBottomHome.setImageResource(R.drawable.home_new_unselect);
		hometv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgSearch.setImageResource(R.drawable.searchtab);
		tvSearchText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomCart.setImageResource(R.drawable.cart_new);
		carttv.setTextColor(getResources().getColor(R.color.theme_color));
		menutv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		membershiptv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomMenu.setImageResource(R.drawable.menu_new_unselect);
		imgBottomMembership.setImageResource(R.drawable.my_membership_unselect);
		tvChatBottomText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomChat.setImageResource(R.drawable.chat_icon);
	}

	private void setbottomThird() {
		imgBottomHome.setImageResource(R.drawable.home_new_unselect);
		hometv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgSearch.setImageResource(R.drawable.searchtab);
		tvSearchText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomCart.setImageResource(R.drawable.cart_new_unselect);
		carttv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomMenu.setImageResource(R.drawable.menu_new);
		menutv.setTextColor(getResources().getColor(R.color.theme_color));
		membershiptv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomMembership.setImageResource(R.drawable.my_membership_unselect);
		tvChatBottomText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomChat.setImageResource(R.drawable.chat_icon);
	}

	private void setbottomFourth() {
		imgBottomHome.setImageResource(R.drawable.home_new_unselect);
		imgSearch.setImageResource(R.drawable.searchtab);
		hometv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		tvSearchText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomCart.setImageResource(R.drawable.cart_new_unselect);
		carttv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomMenu.setImageResource(R.drawable.menu_new_unselect);
		menutv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomMembership.setImageResource(R.drawable.my_membership);
		membershiptv.setTextColor(getResources().getColor(R.color.theme_color));
		tvChatBottomText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomChat.setImageResource(R.drawable.chat_icon);
	}

	private void setbottomLiveChat() {
		imgBottomChat.setImageResource(R.drawable.home_new_unselect);
		imgSearch.setImageResource(R.drawable.searchtab);
		hometv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		tvSearchText.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomCart.setImageResource(R.drawable.cart_new_unselect);
		carttv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomMenu.setImageResource(R.drawable.menu_new_unselect);
		menutv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		imgBottomMembership.setImageResource(R.drawable.my_membership_unselect);
		membershiptv.setTextColor(getResources().getColor(R.color.theme_text_color_black));
		tvChatBottomText.setTextColor(getResources().getColor(R.color.theme_color));

	}



	private void setScreen(int index) {
		// The index goes through MenuOptionInfos.menuArray first. menuRequired holds the mapped
		// value, not the index.
		int menuToDisplay = MenuOptionInfos.menuArray[index];
		// A repeat request for the menu already shown returns without calling displayView.
		// Resetting menuRequired to -1, as the home tab does, forces the next setScreen to
		// display.
		if(menuToDisplay == menuRequired) return;
		menuRequired = menuToDisplay;
		displayView(menuToDisplay);
	}

	private boolean isOneWeekPassed(Long oldTimeStamp) {
		long currentTimeStamp = System.currentTimeMillis();
		// This product stays within int: 7 * 86,400,000 = 604,800,000 ms, under the int maximum.
		// It is only cast to long afterwards, so raising the day count past 24 would overflow.
		long oneWeek = (long) (7 * 24 * 60 * 60 * 1000);
		// The logged value is milliseconds still to wait. A negative value means the week has
		// already passed.
		Log.d("SplashScreen", "isOneWeekPassed: Time left -> " + (oldTimeStamp - (currentTimeStamp - oneWeek)));
		// True only when the stored time is more than one week before now. A stored time of 0,
		// which is what a missing key gives, counts as passed.
		return (currentTimeStamp - oneWeek) > oldTimeStamp ? true:false;
	}

	private boolean is40DaysPassed(Long oldTimeStamp) {
		long currentTimeStamp = System.currentTimeMillis();
		// 40 must be a long literal: 40 * 86,400,000 = 3,456,000,000 ms, which is past the int
		// maximum of 2,147,483,647, so int arithmetic would overflow before the assignment.
		long fortyDays = 40L * 24 * 60 * 60 * 1000;
		Log.d("SplashScreen", "is40DaysPassed: Time left -> " + (oldTimeStamp - (currentTimeStamp - fortyDays)));
		return (currentTimeStamp - fortyDays) > oldTimeStamp ? true:false;
	}


	private Boolean setReviewTimeStamp() {
		// The review time is written only on the first call, which returns false. Every later call
		// returns true and leaves the stored time unchanged.
		if(getSharedPreferences("reviewTimeStamp", 0).getBoolean("firstTime", false))
			return true;

		SharedPreferences.Editor editor = getSharedPreferences("reviewTimeStamp", 0).edit();
		editor.putLong("reviewTime", System.currentTimeMillis());
		Log.d("SplashScreen", "setReviewTimeStamp: ");
		editor.putBoolean("firstTime", true);
		// apply() writes to disk in the background. The in-memory preferences change at once, so
		// getReviewTimeStamp sees the new value right away.
		editor.apply();
		return false;
	}

	private long getReviewTimeStamp() {
		SharedPreferences preferences = getSharedPreferences("reviewTimeStamp", MODE_PRIVATE);
		long reviewTimeStamp = 0L;
		// A missing key returns 0.
		if (preferences.contains("reviewTime")) {
			reviewTimeStamp = preferences.getLong("reviewTime", 0);
		}
		Log.d("SplashScreen", "getReviewTimeStamp: " + reviewTimeStamp);
		return reviewTimeStamp;
	}

	private void set40DaysTimeStamp() {
		// Overwrites the previous time on each call.
		SharedPreferences.Editor editor = getSharedPreferences("40DaysTimeStamp", 0).edit();
		editor.putLong("40DaysTime", System.currentTimeMillis());
		Log.d("SplashScreen", "set40DaysTimeStamp: ");
		editor.apply();
	}

	private long get40DaysTimeStamp() {
		SharedPreferences preferences = getSharedPreferences("40DaysTimeStamp", MODE_PRIVATE);
		long fourthyDays = 0;
		// A missing key returns 0.
		if (preferences.contains("40DaysTime")) {
			fourthyDays = preferences.getLong("40DaysTime", 0);
		}
		Log.d("SplashScreen", "get40DaysTimeStamp: " + fourthyDays);
		return fourthyDays;
	}

	private int getLaunchCounter() {
		SharedPreferences preferences = getSharedPreferences("launchCounter", MODE_PRIVATE);
		int laucCount = 0;
		// A missing key returns 0. This method only reads the counter and never increments it.
		if (preferences.contains("counter")) {
			laucCount = preferences.getInt("counter", 0);
		}
		Log.d("SplashScreen", "getLaunchCounter: "+ laucCount);
		return laucCount;
	}



}
