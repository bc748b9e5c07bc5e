/*
 * Builds a screen of up to nine entertainment rows whose visibility comes from a shared package
 * model, and lets two of them (movie tickets and golf) expand in place to show two sub-rows each.
 * Rows and sub-rows are moved with animators, and the parent layout's height is recomputed from a
 * row count and the measured message-box height, so the shared fields status, noOfTabs,
 * cellHeight, baseY and messageContainerHeight must stay consistent across clicks. On view
 * creation a JSON request fetches a URL and a script for each web-based category. Tapping those
 * rows opens a confirmation dialog before a web view fragment replaces the content frame.
 * Gift-card and product rows replace the frame directly.
 */
package com.mobile.bnperks.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.configManager.DataInfo.TermsInfo;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.helperManager.template.PersistentFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.globalController.GlobalController;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EntertainmentController extends PersistentFragment
{
	/**
	 * Category constants double as indices into categories and arrowImage, and the animation loops
	 * assume these values follow the on-screen top-to-bottom order.
	 */
	public static final int MOVIE_TICKETS = 0; 
	public static final int SPORTING_EVENTS = 1;
	public static final int THEME_PARKS = 2;
	public static final int CONCERT_TICKETS = 3;
	public static final int THEATRE_TICKETS = 4;
	public static final int GO_CITY_AND_CITY_PASS = 5;
	public static final int MOVIE_AND_ENTERTAINMENT_GIFT_CARDS = 6;
	public static final int SKI_LIFT_TICKETS = 7;
	public static final int GOLF_AND_RECREATION = 8;

	/**
	 * Inflated layout root; every findViewById in the class goes through it, so it must be set
	 * before initialization runs.
	 */
	private View rootView;
	/**
	 * One slot per category constant, all nine filled in initialization.
	 */
	private RelativeLayout[] categories = new RelativeLayout[9];
	/**
	 * Sentinel for "no group expanded"; it lies outside 0..8 so it never matches a category index.
	 */
	private final int NONE = 100;
	/**
	 * Highest category index rather than a count: the second loop in handleEntertainmentListing
	 * runs up to and including it.
	 */
	private final int TOTAL_CATEGORIES = 8;
	/**
	 * Index of the currently expanded group, or NONE; toggleIcon reads the previous value before
	 * handleCategories overwrites it.
	 */
	private int status = NONE;
	/**
	 * Sub-row codes live in their own 0..5 range that overlaps the category constants, so they are
	 * only meaningful together with status in handleSubNavigation.
	 */
	private final int RETAIL_STORES = 0;
	private final int DINING = 1;
	private final int GO_PLAY_GOLF = 2;
	private final int SPORTS_AND_RECREATION_GIFT_CARDS = 3;
	private final int GIFT_MOVIE_TICKETS = 4;
	private final int E_GIFT_MOVIE_TICKETS = 5;
	private int subCategoryType = NONE;

	private RelativeLayout rlMessageContainer;
	/**
	 * Sized for every category, but only the movie and golf slots are filled; toggleIcon indexes
	 * it by status and by the tapped category.
	 */
	private ImageView[] arrowImage = new ImageView[9];
	/**
	 * Row height in pixels taken from the first row's layout params; every y position and the
	 * container height are multiples of it.
	 */
	private float cellHeight = 0;
	/**
	 * Stays 0 until the first layout pass after the message box is shown, so heights computed
	 * before then leave no room for it.
	 */
	private float messageContainerHeight = 0;
	/**
	 * Y of the first row, the origin all animated positions are offset from.
	 */
	private float baseY = 0;
	/**
	 * Animation length in milliseconds for the whole AnimatorSet.
	 */
	private final int ANIM_DUR = 200;
	/**
	 * Number of rows currently taking space: visible categories plus two for each open sub-row
	 * pair; the container height is cellHeight times this plus the message box.
	 */
	private int noOfTabs = 0;
	/**
	 * Layout params of parentLayout, mutated and reapplied whenever the row count changes.
	 */
	private FrameLayout.LayoutParams params;
	private RelativeLayout parentLayout;
	private ScrollView scrollView;
	/**
	 * Host callback, set in onAttach; onBackPressed relies on it being non-null.
	 */
	private FragmentActionListener fragmentActionListener = null;
	private String MovieTicket, SportingEvent, ThemePark, Concerticket, ThreaterTicket, GoCity, Ski;
	/**
	 * Which expandable group the last tap targeted; toggleIcon, handleCategories and
	 * resetCategories use these to pick the sub-row pair to move or hide.
	 */
	private boolean isCategoryGolf;
	private boolean isCategoryMovieTickets;
	private RelativeLayout giftMovieTickets;
	private RelativeLayout eGiftMovieTickets;
	private RelativeLayout goPlayGolf;
	private RelativeLayout sportsAndRecreationGiftCards;
	private TextView goCityAndCityPass;
	/**
	 * Web targets filled from the fetch response; they stay null until the response arrives.
	 */
	private String sportingEventURL ;
	private String themeParkURL;
	private String concertTicketURL ;
	private String theaterTicketURL;
	private String goCityURL;
	private String movieTicketURL;
	private String skiURL;

	/**
	 * Scripts handed to web view fragments for injection, filled alongside the URL fields.
	 */
	private String jsUrlMovieTicket;
	private String jsUrlSportingEvent;
	private String jsUrlThemePark;
	private String jsUrlConcertTicket;
	private String jsUrlTheaterTicket;
	private String jsUrlGoCity;
	private String jsUrlSki;

	/**
	 * Hook used instead of onCreateView: inflates the layout, wires views, then starts the link
	 * fetch, whose result only fills fields and touches no views.
	 */
	@Override
	public View loadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.entertainment_controller, container, false);
		initialization();
		CallTickectsWebservices();
		return rootView;
	}

	/**
	 * Fetches the URL and script of each web-based category in one request and stores them in
	 * fields read later by handleNavigation and handleSubNavigation.
	 */
	private void CallTickectsWebservices() {

        JSONHandler jsonHandler = new JSONHandler(getActivity());
	    JSONObject jsonObject=GenrateJsonFoFetch(new JSONObject(),"");
        jsonHandler.postJSONRequest(jsonObject, true,false, new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean status, JSONObject json) throws JSONException {
                // Logs the whole response, including every returned link and script.
                Log.d("TicketWebServices","response of web services "+json);
                try{
                    // The categories are read in a fixed order with getJSONObject, so a missing
                    // object throws, keeps the fields already set and leaves the later ones null.
                    JSONObject jsonObject=json.getJSONObject("data");
                    JSONObject jsonMovieTickets= jsonObject.getJSONObject("movie_ticket");
                    // optString never returns null for an absent key, so once parsing reaches a
                    // category its script field is non-null and the later null checks only skip
                    // injection when the response has not arrived or parsing stopped first.
                    movieTicketURL=jsonMovieTickets.optString("url");
                    jsUrlMovieTicket=jsonMovieTickets.optString("javascript");
	                JSONObject jsonSportingEvents= jsonObject.getJSONObject("sporting_event");
	                sportingEventURL=jsonSportingEvents.optString("url");
	                jsUrlSportingEvent=jsonSportingEvents.optString("javascript");
	                JSONObject jsonThemePark= jsonObject.getJSONObject("theme_park");
	                themeParkURL=jsonThemePark.optString("url");
	                jsUrlThemePark=jsonThemePark.optString("javascript");
                    JSONObject jsonConcertTickets= jsonObject.getJSONObject("concert_ticket");
                    concertTicketURL=jsonConcertTickets.optString("url");
                    jsUrlConcertTicket=jsonConcertTickets.optString("javascript");
                    JSONObject jsonTheaterTicket= jsonObject.getJSONObject("theater_ticket");
                    theaterTicketURL=jsonTheaterTicket.optString("url");
                    jsUrlTheaterTicket = jsonTheaterTicket.optString("javascript");
                    JSONObject jsonGoCitys= jsonObject.getJSONObject("go_city");
                    goCityURL=jsonGoCitys.optString("url");
                    jsUrlGoCity=jsonGoCitys.optString("javascript");
                    JSONObject jsonSkis= jsonObject.getJSONObject("ski");
                    skiURL=jsonSkis.optString("url");
                    jsUrlSki=jsonSkis.optString("javascript");
                }catch (JSONException e){

                }
            }
        });
    }

	/**
	 * Looks up and wires all views; the order matters because the visibility pass reads both
	 * categories and rlMessageContainer, and the height read needs categories[0].
	 */
	private void initialization()
	{
		parentLayout = (RelativeLayout) rootView.findViewById(R.id.listingLayout);
		scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
		// Cast to FrameLayout params, so the listing must sit directly inside a FrameLayout in the
		// layout.
		params = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();

		goCityAndCityPass = (TextView) rootView.findViewById(R.id.tv_go_city_and_city_pass);
		// Html.fromHtml renders the two registered marks as superscripts, which plain setText
		// would show as tags.
		goCityAndCityPass.setText(Html.fromHtml("Go City<sup>\u00AE</sup> & CityPass<sup>\u00AE</sup>"));

		categories[MOVIE_TICKETS] = (RelativeLayout) rootView.findViewById(R.id.movie_tickets);

		giftMovieTickets = (RelativeLayout) rootView.findViewById(R.id.gift_movie_tickets);
		giftMovieTickets.setOnClickListener(new EventHandler());
		eGiftMovieTickets = (RelativeLayout) rootView.findViewById(R.id.e_gift_movie_tickets);
		eGiftMovieTickets.setOnClickListener(new EventHandler());

		categories[SPORTING_EVENTS] = (RelativeLayout) rootView.findViewById(R.id.sporting_events);
		categories[THEME_PARKS] = (RelativeLayout) rootView.findViewById(R.id.theme_parks);
		categories[CONCERT_TICKETS] = (RelativeLayout) rootView.findViewById(R.id.concert_tickets);
		categories[THEATRE_TICKETS] = (RelativeLayout) rootView.findViewById(R.id.theatre_tickets);
		categories[GO_CITY_AND_CITY_PASS] = (RelativeLayout) rootView.findViewById(R.id.go_city_and_city_pass);
		categories[MOVIE_AND_ENTERTAINMENT_GIFT_CARDS] = (RelativeLayout) rootView.findViewById(R.id.movie_and_entertainment_gift_cards);
		categories[SKI_LIFT_TICKETS] = (RelativeLayout) rootView.findViewById(R.id.ski_lift_tickets);
		categories[GOLF_AND_RECREATION] = (RelativeLayout) rootView.findViewById(R.id.golf_and_recreation);

		goPlayGolf = (RelativeLayout) rootView.findViewById(R.id.go_play_golf);
		goPlayGolf.setOnClickListener(new EventHandler());
		sportsAndRecreationGiftCards = (RelativeLayout) rootView.findViewById(R.id.sports_and_recreation_gift_cards);
		sportsAndRecreationGiftCards.setOnClickListener(new EventHandler());

		// Assigned before handleModulesVisibility because setMessageContainerVisibility reads it.
		rlMessageContainer = (RelativeLayout) rootView.findViewById(R.id.messageContainer);

		// Sets each row's visibility and the initial noOfTabs before any click can adjust the
		// count.
		handleModulesVisibility();

		categories[MOVIE_TICKETS].setOnClickListener(new EventHandler());
		categories[SPORTING_EVENTS].setOnClickListener(new EventHandler());
		categories[THEME_PARKS].setOnClickListener(new EventHandler());
		categories[CONCERT_TICKETS].setOnClickListener(new EventHandler());
		categories[THEATRE_TICKETS].setOnClickListener(new EventHandler());
		categories[GO_CITY_AND_CITY_PASS].setOnClickListener(new EventHandler());
		categories[MOVIE_AND_ENTERTAINMENT_GIFT_CARDS].setOnClickListener(new EventHandler());
		categories[SKI_LIFT_TICKETS].setOnClickListener(new EventHandler());
		categories[GOLF_AND_RECREATION].setOnClickListener(new EventHandler());

		// Read after visibility is set; it depends only on layout params, not on whether a row is
		// shown.
		cellHeight = getCellHeight();
		// Read during view creation, before the first layout pass, so it holds whatever y the view
		// reports at that point.
		baseY = categories[0].getY();

		arrowImage[MOVIE_TICKETS] = (ImageView) rootView.findViewById(R.id.arrowMovieTickets);
		arrowImage[GOLF_AND_RECREATION] = (ImageView) rootView.findViewById(R.id.arrowGolfAndRecreation);

		setOrderTerms();
	}

	/**
	 * Shows or hides each row from its flag in IndexMenuController.packageDataModel and counts the
	 * shown rows into noOfTabs; with all nine flags on, noOfTabs becomes 9.
	 */
	private void handleModulesVisibility()
	{
		if(IndexMenuController.packageDataModel.isShowMovieTicketsTabEnt())
		{
			categories[MOVIE_TICKETS].setVisibility(View.VISIBLE);
			noOfTabs = noOfTabs + 1;
		}
		else
		{
			categories[MOVIE_TICKETS].setVisibility(View.GONE);
		}
		
		if(IndexMenuController.packageDataModel.isShowSportingEventsTabEnt())
		{
			categories[SPORTING_EVENTS].setVisibility(View.VISIBLE);
			noOfTabs = noOfTabs + 1;
		}
		else
		{
			categories[SPORTING_EVENTS].setVisibility(View.GONE);
		}
		
		if(IndexMenuController.packageDataModel.isShowThemeParksTabEnt())
		{
			categories[THEME_PARKS].setVisibility(View.VISIBLE);
			noOfTabs = noOfTabs + 1;
		}
		else
		{
			categories[THEME_PARKS].setVisibility(View.GONE);
		}
		
		if(IndexMenuController.packageDataModel.isShowConcertTicketsTabEnt())
		{
			categories[CONCERT_TICKETS].setVisibility(View.VISIBLE);
			noOfTabs = noOfTabs + 1;
			// Called mid-way, when rows after concert still have their layout-default visibility,
			// so the call made after the golf row is the one that sees all nine final states.
			setMessageContainerVisibility();
		}
		else
		{
			categories[CONCERT_TICKETS].setVisibility(View.GONE);
		}
		
		if(IndexMenuController.packageDataModel.isShowTheatreTicketsTabEnt())
		{
			categories[THEATRE_TICKETS].setVisibility(View.VISIBLE);
			noOfTabs = noOfTabs + 1;
		}
		else
		{
			categories[THEATRE_TICKETS].setVisibility(View.GONE);
		}
		
		if(IndexMenuController.packageDataModel.isShowGoCityTabEnt())
		{
			categories[GO_CITY_AND_CITY_PASS].setVisibility(View.VISIBLE);
			noOfTabs = noOfTabs + 1;
		}
		else
		{
			categories[GO_CITY_AND_CITY_PASS].setVisibility(View.GONE);
		}
		
		if(IndexMenuController.packageDataModel.isShowMovieAndEntertainmentGiftCardsTabEnt())
		{
			categories[MOVIE_AND_ENTERTAINMENT_GIFT_CARDS].setVisibility(View.VISIBLE);
			noOfTabs = noOfTabs + 1;
		}
		else
		{
			categories[MOVIE_AND_ENTERTAINMENT_GIFT_CARDS].setVisibility(View.GONE);
		}
		
		if(IndexMenuController.packageDataModel.isShowSkiLiftTabEnt())
		{
			categories[SKI_LIFT_TICKETS].setVisibility(View.VISIBLE);
			noOfTabs = noOfTabs + 1;
		}
		else
		{
			categories[SKI_LIFT_TICKETS].setVisibility(View.GONE);
		}
		
		if(IndexMenuController.packageDataModel.isShowGolfAndRecreationTabEnt())
		{
			categories[GOLF_AND_RECREATION].setVisibility(View.VISIBLE);
			noOfTabs = noOfTabs + 1;
			setMessageContainerVisibility();
		}
		else
		{
			categories[GOLF_AND_RECREATION].setVisibility(View.GONE);
			// Both golf branches end with this call, so the message box is always re-evaluated
			// once every row's visibility is final.
			setMessageContainerVisibility();
		}
		
	}
	/**
	 * Hides the message box when every row is gone; otherwise shows it, refreshes the order terms
	 * and schedules a one-shot height measurement.
	 */
	private void setMessageContainerVisibility() {
		Log.d("#retails", "setMessageContainerVisibility() is called");
		if(categories[MOVIE_TICKETS].getVisibility() == View.GONE
				&& categories[SPORTING_EVENTS].getVisibility() == View.GONE
				&& categories[THEME_PARKS].getVisibility() == View.GONE
				&& categories[CONCERT_TICKETS].getVisibility() == View.GONE
				&& categories[THEATRE_TICKETS].getVisibility() == View.GONE
				&& categories[GO_CITY_AND_CITY_PASS].getVisibility() == View.GONE
				&& categories[MOVIE_AND_ENTERTAINMENT_GIFT_CARDS].getVisibility() == View.GONE
				&& categories[SKI_LIFT_TICKETS].getVisibility() == View.GONE
				&& categories[GOLF_AND_RECREATION].getVisibility() == View.GONE) {
			// The hide only happens if the box is currently visible, so repeated calls log once.
			if(rlMessageContainer.getVisibility() == View.VISIBLE){
				rlMessageContainer.setVisibility(View.GONE);
				Log.d("#retails", "rlMessageContainer is GONE");
			}
			
		} else {
			rlMessageContainer.setVisibility(View.VISIBLE);
			setOrderTerms();
			// The height is not known until layout, so this registers a listener instead of
			// reading it now.
			getMessageContainerHeight();
			Log.d("#retails", "rlMessageContainer is VISIBLE");
		}
	}
	/**
	 * Copies the order terms from the TermsInfo instance into the terms TextView; it runs both at
	 * the end of initialization and whenever the message box is shown.
	 */
	private void setOrderTerms()
	{
		TextView text = (TextView) rootView.findViewById(R.id.order_terms);
		String terms = TermsInfo.sharedInstance(getActivity()).orderTerms;
		Log.d("terms", "terms Text ==> " + terms);

		text.setText(terms);

	}

	/**
	 * Delegates back navigation to the host and returns true.
	 */
	@Override
	public boolean onBackPressed()
	{
		fragmentActionListener.removeFragment();
		return true;
	}

	/**
	 * Requires the host activity to implement FragmentActionListener and fails fast with
	 * ClassCastException otherwise.
	 */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		if(context instanceof FragmentActionListener)
		{
			fragmentActionListener = (FragmentActionListener) context;
		}
		else
		{
			throw new ClassCastException(context.toString()+ " must implemenet FragmentActionListener");
		}
	}

	/**
	 * Expands or collapses the movie or golf group. It marks the target group, updates icons,
	 * visibility and height through toggleIcon, and places sub-rows through handleCategories. It
	 * then animates every visible row before the group into a packed stack from baseY, and every
	 * visible row after it, plus the message box, below the returned y.
	 */
	private void handleEntertainmentListing(int categoryType)
	{
		// The two flags are set before toggleIcon, so inside it they already describe the tapped
		// group, not the previously open one.
		if(categoryType == MOVIE_TICKETS)
		{
			isCategoryMovieTickets = true;
			isCategoryGolf = false;
			toggleIcon(categoryType);
		}
		
		if(categoryType == GOLF_AND_RECREATION)
		{
			isCategoryGolf = true;
			isCategoryMovieTickets = false;
			toggleIcon(categoryType);
		}
		
		// Only the categories array and message box are animated; sub-rows are positioned
		// instantly by handleCategories.
		ArrayList<Animator> collection = new ArrayList<>();

		int counterBefore = 0;
		// With cellHeight 100, baseY 0 and all rows visible, tapping movie tickets (0) sends row 0
		// to y 0; tapping golf (8) sends rows 0..8 to 0, 100, ..., 800. Hidden rows are skipped
		// and do not advance the counter.
		for (int i = 0; i <= categoryType; i++)
		{
			Log.d("#retails", "for i : " + i);
			Log.d("#retails", "baseY : " + baseY);
			Log.d("#retails", "counter before : " + counterBefore);
			Log.d("#retails", "cellHeight : " + cellHeight);

			if (checkForVisibility(i)) {
				collection.add(ObjectAnimator.ofFloat(categories[i], "y", (baseY + (counterBefore) * cellHeight)));
				counterBefore += 1;
			}
		}

		// Must run after toggleIcon, because handleCategories compares status with the tap and
		// toggleIcon needs the old status to close the previous group.
		float newY = handleCategories(categoryType);

		int counterAfter = 0;
		// Continuing the movie example, newY is 300, so rows 1..8 go to 300, 400, ..., 1000.
		for (int i = categoryType+1; i <= TOTAL_CATEGORIES; i++)
		{
			Log.d("#retails", "for i : " + i);
			Log.d("#retails", "newY : " + newY);
			Log.d("#retails", "counter before : " + counterAfter);
			Log.d("#retails", "cellHeight : " + cellHeight);

			if (checkForVisibility(i)) {
				collection.add(ObjectAnimator.ofFloat(categories[i], "y", (newY + (counterAfter) * cellHeight)));
				counterAfter += 1;
			}
		}

		// The message box lands one slot below the last moved row: 1100 in the movie example, and
		// 1100 for golf too (newY 1100, no rows after it).
		collection.add(ObjectAnimator.ofFloat(rlMessageContainer, "y", (newY + (counterAfter) * cellHeight)));

		// All animations share one duration and interpolator so the rows move as a block.
		AnimatorSet set = new AnimatorSet();
		set.playTogether(collection);
		set.setDuration(ANIM_DUR);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.start();
	}
	/**
	 * Returns whether the row at index i is VISIBLE; indices outside 0..8 return false. INVISIBLE
	 * and GONE both count as not visible.
	 */
	private boolean checkForVisibility(int i) {

		switch(i){
			case MOVIE_TICKETS:
				if(categories[MOVIE_TICKETS].getVisibility() == View.VISIBLE){
					Log.d("#retails", "should add animation for categories[MOVIE_TICKETS] : " +
							"true");
				}else{
					Log.d("#retails", "should add animation for categories[MOVIE_TICKETS] : " +
							"false");
				}
				return categories[MOVIE_TICKETS].getVisibility() == View.VISIBLE ? true : false ;
			case SPORTING_EVENTS:
				if(categories[SPORTING_EVENTS].getVisibility() == View.VISIBLE){
					Log.d("#retails", "should add animation for categories[SPORTING_EVENTS] : " +
							"true");
				}else{
					Log.d("#retails", "should add animation for categories[SPORTING_EVENTS] : " +
							"false");
				}
				return categories[SPORTING_EVENTS].getVisibility() == View.VISIBLE ? true : false ;
			case THEME_PARKS:
				if(categories[THEME_PARKS].getVisibility() == View.VISIBLE){
					Log.d("#retails", "should add animation for categories[THEME_PARKS] : " +
							"true");
				}else{
					Log.d("#retails", "should add animation for categories[THEME_PARKS] : " +
							"false");
				}
				return categories[THEME_PARKS].getVisibility() == View.VISIBLE ? true : false ;
			case CONCERT_TICKETS:
				if(categories[CONCERT_TICKETS].getVisibility() == View.VISIBLE){
					Log.d("#retails", "should add animation for categories[CONCERT_TICKETS] : " +
							"true");
				}else{
					Log.d("#retails", "should add animation for categories[CONCERT_TICKETS] : " +
							"false");
				}
				return categories[CONCERT_TICKETS].getVisibility() == View.VISIBLE ? true : false ;
			case THEATRE_TICKETS:
				if(categories[THEATRE_TICKETS].getVisibility() == View.VISIBLE){
					Log.d("#retails", "should add animation for categories[THEATRE_TICKETS] : " +
							"true");
				}else{
					Log.d("#retails", "should add animation for categories[THEATRE_TICKETS] : " +
							"false");
				}
				return categories[THEATRE_TICKETS].getVisibility() == View.VISIBLE ? true : false ;
			case GO_CITY_AND_CITY_PASS:
				if(categories[GO_CITY_AND_CITY_PASS].getVisibility() == View.VISIBLE){
					Log.d("#retails", "should add animation for categories[GO_CITY_AND_CITY_PASS]" +
							" : true");
				}else{
					Log.d("#retails", "should add animation for categories[GO_CITY_AND_CITY_PASS]" +
							" : false");
				}
				return categories[GO_CITY_AND_CITY_PASS].getVisibility() == View.VISIBLE ? true : false ;
			case MOVIE_AND_ENTERTAINMENT_GIFT_CARDS:
				if(categories[MOVIE_AND_ENTERTAINMENT_GIFT_CARDS].getVisibility() == View.VISIBLE){
					Log.d("#retails", "should add animation for categories[MOVIE_AND_ENTERTAINMENT_GIFT_CARDS]" +
							" : true");
				}else{
					Log.d("#retails", "should add animation for categories[MOVIE_AND_ENTERTAINMENT_GIFT_CARDS]" +
							" : false");
				}
				return categories[MOVIE_AND_ENTERTAINMENT_GIFT_CARDS].getVisibility() == View.VISIBLE ? true : false ;
			case SKI_LIFT_TICKETS:
				if(categories[SKI_LIFT_TICKETS].getVisibility() == View.VISIBLE){
					Log.d("#retails", "should add animation for categories[SKI_LIFT_TICKETS]" +
							" : true");
				}else{
					Log.d("#retails", "should add animation for categories[SKI_LIFT_TICKETS]" +
							" : false");
				}
				return categories[SKI_LIFT_TICKETS].getVisibility() == View.VISIBLE ? true : false ;
			case GOLF_AND_RECREATION:
				if(categories[GOLF_AND_RECREATION].getVisibility() == View.VISIBLE){
					Log.d("#retails", "should add animation for categories[GOLF_AND_RECREATION]" +
							" : true");
				}else{
					Log.d("#retails", "should add animation for categories[GOLF_AND_RECREATION]" +
							" : false");
				}
				return categories[GOLF_AND_RECREATION].getVisibility() == View.VISIBLE ? true : false ;
			default:
				Log.d("#retails", "default case returning false");
				return false;
		}
	}

	/**
	 * Places the sub-rows of the tapped group and returns the y at which the rows following it
	 * should start. A second tap on the open group collapses it instead.
	 */
	private float handleCategories(int categoryType)
	{

		Log.e("#retails", "handleCategories() is called for categoryType : " + categoryType);
		Log.d("#retails", "status is : " + status);
		// Same group tapped again: the group is collapsed and the following rows start directly
		// under the tapped row's current y.
		if(status == categoryType)
		{
			if(categoryType == GOLF_AND_RECREATION){
				status = categoryType;
				Log.d("#retails", "setting status = categoryType");
			}else{
				status = NONE;
				Log.d("#retails", "setting status = NONE");
			}
			// resetCategories ends by setting status to NONE, whatever this branch assigned just
			// before.
			resetCategories();
			Log.d("#retails", "returning newY : " + (categories[categoryType].getY() + cellHeight) );
			return categories[categoryType].getY() + cellHeight;
		}
		else
		{
			// Recorded before positioning so the next tap on this group takes the collapse branch.
			status = categoryType;

			float newY = baseY;

			// Counts visible rows up to and including the tapped one; all nine visible gives 1 for
			// movie tickets and 9 for golf.
			int counter = topMarginForSubCategories(0, categoryType);
			if (isCategoryMovieTickets)
				giftMovieTickets.setY(newY + (counter * cellHeight));
			if (isCategoryGolf)
				goPlayGolf.setY(newY + (counter * cellHeight));
			counter++;

			if (isCategoryMovieTickets)
				eGiftMovieTickets.setY(newY + (counter * cellHeight));
			if (isCategoryGolf)
				sportsAndRecreationGiftCards.setY(newY + (counter * cellHeight));
			counter++;

			// Two slots past the tapped row: 300 for movie tickets, 1100 for golf when all rows
			// are visible.
			return newY + (counter * cellHeight);

		}
	}

	/**
	 * Walks rows in index order, adding one for each visible row, and returns the position
	 * (counting from 1) of categoryType among visible rows. If the target row is hidden or never
	 * matched, it returns 0.
	 */
	private int topMarginForSubCategories(int counter, int categoryType) {
		if(categories[MOVIE_TICKETS].getVisibility() == View.VISIBLE){
			if(categoryType == MOVIE_TICKETS){
				return counter+1;
			}else{
				counter++;
			}
		}
		if(categories[SPORTING_EVENTS].getVisibility() == View.VISIBLE){
			if(categoryType == SPORTING_EVENTS){
				return counter+1;
			}else{
				counter++;
			}
		}
		if(categories[THEME_PARKS].getVisibility() == View.VISIBLE){
			if(categoryType == MOVIE_TICKETS){
				return counter+1;
			}else{
				counter++;
			}
		}
		if(categories[CONCERT_TICKETS].getVisibility() == View.VISIBLE){
			if(categoryType == CONCERT_TICKETS){
				return counter+1;
			}else{
				counter++;
			}
		}
		if(categories[THEATRE_TICKETS].getVisibility() == View.VISIBLE){
			if(categoryType == THEATRE_TICKETS){
				return counter+1;
			}else{
				counter++;
			}
		}
		if(categories[GO_CITY_AND_CITY_PASS].getVisibility() == View.VISIBLE){
			if(categoryType == GO_CITY_AND_CITY_PASS){
				return counter+1;
			}else{
				counter++;
			}
		}
		if(categories[MOVIE_AND_ENTERTAINMENT_GIFT_CARDS].getVisibility() == View.VISIBLE){
			if(categoryType == MOVIE_AND_ENTERTAINMENT_GIFT_CARDS){
				return counter+1;
			}else{
				counter++;
			}
		}
		if(categories[SKI_LIFT_TICKETS].getVisibility() == View.VISIBLE){
			if(categoryType == SKI_LIFT_TICKETS){
				return counter+1;
			}else{
				counter++;
			}
		}
		if(categories[GOLF_AND_RECREATION].getVisibility() == View.VISIBLE){
			if(categoryType == GOLF_AND_RECREATION){
				return counter+1;
			}else{
				counter++;
			}
		}
		// Reached only when no visible row matched, so callers then place sub-rows from baseY.
		return 0;
	}

	/**
	 * Applies icon, sub-row visibility and container height changes for a tap on group `which`. It
	 * first closes whatever group status says is open, then opens `which` unless it is the one
	 * just closed. Every change to noOfTabs is followed by a height update so the scroll area
	 * matches the rows.
	 */
	private void toggleIcon(int which)
	{
		// status still holds the previously open group here, because handleCategories has not run
		// yet.
		if(status != NONE)
		{
			// arrowImage has entries only for the movie and golf slots, which are the only values
			// status takes through this path.
			arrowImage[status].setImageResource(R.drawable.close_new);
			if (isCategoryMovieTickets)
			{
				if(giftMovieTickets.getVisibility() == View.VISIBLE || eGiftMovieTickets.getVisibility() == View.VISIBLE)
				{
					giftMovieTickets.setVisibility(View.INVISIBLE);
					eGiftMovieTickets.setVisibility(View.INVISIBLE);
					Log.d("#retails", "case isCategoryGiftCards close");
					Log.d("#retails", "noOfTabs before closing : " + noOfTabs);
					noOfTabs = noOfTabs - 2;
					// With nine visible rows and the movie pair open, noOfTabs goes from 11 back
					// to 9 and the height becomes 9 × cellHeight plus the measured message box.
					params.height = (((int) cellHeight) * (noOfTabs)) + ((int) messageContainerHeight);
					parentLayout.setLayoutParams(params);
					Log.d("#retails", "noOfTabs After closing : " + noOfTabs);
				}
			}
			if (isCategoryGolf)
			{
				if(goPlayGolf.getVisibility() == View.VISIBLE || sportsAndRecreationGiftCards.getVisibility() == View.VISIBLE)
				{
					goPlayGolf.setVisibility(View.INVISIBLE);
					sportsAndRecreationGiftCards.setVisibility(View.INVISIBLE);
					Log.d("#retails", "case isCategoryMovieTickets close");
					Log.d("#retails", "noOfTabs before closing : " + noOfTabs);
					noOfTabs = noOfTabs - 2;
					params.height = (((int) cellHeight) * (noOfTabs)) + ((int) messageContainerHeight);
					parentLayout.setLayoutParams(params);
					Log.d("#retails", "noOfTabs After closing : " + noOfTabs);
				}
			}
		}

		// Re-tapping the open group stops here, leaving it closed; handleCategories then takes its
		// collapse branch.
		if (status == which)
		{
			/* do nothing */
		}
		else
		{
			// Opening a group also hides the other group's pair if it is showing, so at most one
			// pair adds its two rows to noOfTabs.
			arrowImage[which].setImageResource(R.drawable.open_new);
			if (isCategoryMovieTickets)
			{
				/* open Gift categories */
				if(giftMovieTickets.getVisibility() == View.INVISIBLE || eGiftMovieTickets.getVisibility() == View.INVISIBLE)
				{
					giftMovieTickets.setVisibility(View.VISIBLE);
					eGiftMovieTickets.setVisibility(View.VISIBLE);
					Log.d("#retails", "noOfTabs before open : " + noOfTabs);
					noOfTabs = noOfTabs + 2;
				}
				/*
				 * close EntertainmentSports if open
				 */
				if(goPlayGolf.getVisibility() == View.VISIBLE || sportsAndRecreationGiftCards.getVisibility() == View.VISIBLE)
				{
					goPlayGolf.setVisibility(View.INVISIBLE);
					sportsAndRecreationGiftCards.setVisibility(View.INVISIBLE);
					Log.d("#retails", "noOfTabs before open : " + noOfTabs);
					noOfTabs = noOfTabs - 2;
				}
				// With nine visible rows this gives 11 × cellHeight plus the message box after
				// opening a pair.
				params.height = (((int) cellHeight) * (noOfTabs)) + ((int) messageContainerHeight);
				parentLayout.setLayoutParams(params);
				Log.d("#retails", "noOfTabs after open : " + noOfTabs);
				Log.e("#retails", "hegiht: " + parentLayout.getLayoutParams().height);
			}
			if (isCategoryGolf)
			{
				/* open EntertainmentSports categories */
				if(goPlayGolf.getVisibility() == View.INVISIBLE || sportsAndRecreationGiftCards.getVisibility() == View.INVISIBLE)
				{
					goPlayGolf.setVisibility(View.VISIBLE);
					sportsAndRecreationGiftCards.setVisibility(View.VISIBLE);
					Log.d("#retails", "noOfTabs before open : " + noOfTabs);
					noOfTabs = noOfTabs + 2;
				}
				/*
				 * close Gift Cards if open
				 */
				if(giftMovieTickets.getVisibility() == View.VISIBLE || eGiftMovieTickets.getVisibility() == View.VISIBLE)
				{
					giftMovieTickets.setVisibility(View.INVISIBLE);
					eGiftMovieTickets.setVisibility(View.INVISIBLE);
					Log.d("#retails", "noOfTabs before open : " + noOfTabs);
					noOfTabs = noOfTabs - 2;
				}
				params.height = (((int) cellHeight) * (noOfTabs)) + ((int) messageContainerHeight);
				parentLayout.setLayoutParams(params);
				Log.d("#retails", "noOfTabs after open : " + noOfTabs);
				Log.e("#retails", "hegiht: " + parentLayout.getLayoutParams().height);
				// Posted so the scroll runs after the new height is laid out; golf is the last
				// row, so its sub-rows would otherwise fall below the visible area.
				scrollView.post(new Runnable() {
					public void run() {
						scrollView.smoothScrollTo(0, categories[GOLF_AND_RECREATION].getBottom());
					}
				});
			}
		}
	}

	/**
	 * Moves the open group's sub-rows back to y 0 and resizes the container, then clears status.
	 * It runs after toggleIcon has already hidden those rows and lowered noOfTabs.
	 */
	private void resetCategories()
	{
		if(isCategoryMovieTickets)
		{
			giftMovieTickets.setY(0);
			eGiftMovieTickets.setY(0);
			Log.e("#retails", "resetting");
			Log.e("#retails", "noOfTabs before resetting : " + noOfTabs);
			// Adds a fixed 40 pixels beyond the row and message-box heights; with nine rows,
			// cellHeight 100 and a 200-pixel box, that is 1140.
			params.height = (((int) cellHeight) * (noOfTabs)) + ((int) messageContainerHeight + 40);
			parentLayout.setLayoutParams(params);
			Log.e("#retails", "noOfTabs after resetting : " + noOfTabs);
			Log.e("#retails", "hegiht: " + parentLayout.getLayoutParams().height);
		}
		if(isCategoryGolf){
			goPlayGolf.setY(0);
			sportsAndRecreationGiftCards.setY(0);
			Log.e("#retails", "resetting");
			Log.e("#retails", "noOfTabs before resetting : " + noOfTabs);
			params.height = (((int) cellHeight) * (noOfTabs)) + ((int) messageContainerHeight + 40);
			parentLayout.setLayoutParams(params);
			Log.e("#retails", "noOfTabs after resetting : " + noOfTabs);
		}
		// Every collapse ends with no group open, whatever handleCategories set just before.
		status = NONE;
	}

	/**
	 * Posts the same request as the initial fetch and hands the response's data.link string to the
	 * callback with status true. A missing data or link key throws JSONException out of the
	 * listener instead of calling it.
	 */
	public void CallWebServiceTicket(String TicketFlag, final ExecuteLinkType executeLinkType)
	{

		String linktype[] = {""};
		JSONHandler jsonHandler = new JSONHandler(getActivity());
		JSONObject jsonObject=GenrateJsonFoFetch(new JSONObject(),TicketFlag);
		jsonHandler.postJSONRequest(jsonObject, true,false, new JSONHandler.ResponseListener() {
			@Override
			public void response(boolean status, JSONObject json) throws JSONException {
				JSONObject jsonObject=json.getJSONObject("data");
				Log.e("linktype","link type is  "+jsonObject.getString("link"));
				String linktype = jsonObject.getString("link");
				executeLinkType.Executelink(true,linktype);
			}
		});
	}
	/**
	 * Callback for CallWebServiceTicket, receiving a status and the link string from the response.
	 */
	interface ExecuteLinkType{
		void Executelink(Boolean status,String linkType);
	}
	/**
	 * Fills the given object with the request action, the username and password read from the
	 * app's private credential preferences, and a platform code, then returns that same object.
	 */
	private JSONObject GenrateJsonFoFetch(JSONObject jsonObject,String movieOrSportsOrEntertainmentFlag) {

		SharedPreferences sf = getActivity().getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE);
		String username = sf.getString("username","");
		String password = sf.getString("password","");

		try
		{
			// The action names the all-links request whose response CallTickectsWebservices parses
			// per category.
			jsonObject.put("action", "ticket_xpress_all_links_js");
			jsonObject.put("username", username);
			jsonObject.put("password", password);
			jsonObject.put("platformCode","04");

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// A put failure is only printed, so the object may be sent with some fields absent.
		return jsonObject;
	}

	/**
	 * Handles taps on sub-rows. The switch is on status, the open group, because the sub-row codes
	 * alone overlap the category numbers.
	 */
	private void handleSubNavigation(int PARAM)
	{
		Log.d("movie", "clicked "+PARAM);
		PersistentFragment fragment = null;

		switch (status)
		{
			case MOVIE_TICKETS:
				if(PARAM == GIFT_MOVIE_TICKETS){
					fragment = new GiftCardListControllerFragment().create("30", "Movie Tickets");
				}
				if(PARAM == E_GIFT_MOVIE_TICKETS){

						// The e-gift row is the only sub-row that leaves through a web view, so it
						// goes through the confirmation dialog and returns before the direct
						// replace below.
						WebViewControllerFragment fragment2 = WebViewControllerFragment.create(movieTicketURL,"eMovie Tickets",true,getString(R.string.full_host_url));
						if(jsUrlMovieTicket != null){
							fragment2.shouldInjectJS = true;
							fragment2.rawJS = jsUrlMovieTicket;
						}
						leaveApp(fragment2, E_GIFT_MOVIE_TICKETS);
						return;
				}
				break;
			case GOLF_AND_RECREATION:
				if(PARAM == GO_PLAY_GOLF){
					// The product and list identifiers are passed to the target fragments as
					// given.
					fragment = new ProductDetailsFragment().create("100851", 1);
				}
				if(PARAM == SPORTS_AND_RECREATION_GIFT_CARDS){
					fragment = new GiftCardListControllerFragment().create("52", getResources().getString(R.string.sports_and_recreation_gift_cards));
				}
				break;
			default:
				break;
		}
		// Only a fragment built above triggers the swap; taps arriving while no group is open fall
		// to default and do nothing.
		if (fragment != null) {
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
			// Clears the shared menu state in IndexMenuController after swapping the content
			// frame.
			IndexMenuController.menuRequired = -1;
			IndexMenuController.fragment = null;
		}
	}

	/**
	 * Shows a non-cancelable confirmation dialog and performs the fragment swap only when the user
	 * presses Ok, so every web-based category passes through here first.
	 */
	private void leaveApp(final Fragment fragment,int PARAM){
		final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
		getActivity().getString(R.string.test_string);
		alertDialog.setTitle(GlobalController.programNameRegistered);

		alertDialog.setCancelable(false);

		String programDescriptionPartOne = getString(R.string.entertainment_dialog_additional_details_1);
		String programDescriptionPartTwo = getString(R.string.entertainment_dialog_additional_details_2);
		String programDescriptionPartThree = getString(R.string.entertainment_dialog_additional_details_3);
		String fullString = programDescriptionPartOne + " " + programDescriptionPartTwo + " " + programDescriptionPartThree;
		Spannable wordtoSpan = new SpannableString(fullString);
		wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), fullString.indexOf(programDescriptionPartTwo), fullString.indexOf(programDescriptionPartTwo)+programDescriptionPartTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Sporting and concert rows show the three-part description with the middle part bold; all
		// other callers get the generic merchant message.
		if(PARAM == CONCERT_TICKETS || PARAM == SPORTING_EVENTS){
            // From API 24 fromHtml takes a mode flag; older versions only have the one-argument
            // form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                alertDialog.setMessage(Html.fromHtml(programDescriptionPartOne +" <b>" + programDescriptionPartTwo + "</b> " + programDescriptionPartThree, Html.FROM_HTML_MODE_LEGACY));
            } else {

                alertDialog.setMessage(Html.fromHtml(programDescriptionPartOne +" <b>" + programDescriptionPartTwo + "</b> " + programDescriptionPartThree));
            }
		}else {
			alertDialog.setMessage(getString(R.string.merchant_msg));

		}

		alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// The dialog can outlive the fragment's attachment, so the swap is skipped if
				// there is no activity by the time Ok is pressed.
				if (getActivity() != null)
				{
					getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
				}
				IndexMenuController.menuRequired = -1;
			}
		});

		// Cancel only dismisses; no fragment is swapped and the menu state is untouched.
		alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				alertDialog.cancel();
			}
		});
		alertDialog.show();
	}
	/**
	 * Handles taps on category rows that lead somewhere directly. Web-based rows build a web view
	 * fragment with the fetched URL and optional script and go through leaveApp; the gift-card row
	 * swaps the frame immediately.
	 */
	private void handleNavigation(int PARAM)
	{
		Log.d("movie", "clicked "+PARAM);
		BaseFragment fragment = null;
		boolean openingNewLink = false;
		switch (PARAM)
		{
			// Movie and golf rows are routed to handleEntertainmentListing by EventHandler, so
			// these cases are empty here.
			case MOVIE_TICKETS:
				break;
			case SPORTING_EVENTS:
				WebViewControllerFragment fragment2 = WebViewControllerFragment.create(sportingEventURL,"Sporting Events",true,getString(R.string.full_host_url));
				if(jsUrlSportingEvent != null){
					fragment2.shouldInjectJS = true;
					fragment2.rawJS = jsUrlSportingEvent;
				}
				// openingNewLink makes the method return before the direct swap, leaving
				// navigation to the dialog's Ok button.
				leaveApp(fragment2,SPORTING_EVENTS);
				openingNewLink = true;
				break;
			case THEME_PARKS:
                WebViewControllerFragment fragment3 = WebViewControllerFragment.create(themeParkURL,"Theme Parks",true,getString(R.string.full_host_url));
				if(jsUrlThemePark != null){
					fragment3.shouldInjectJS = true;
					fragment3.rawJS = jsUrlThemePark;
				}
				leaveApp(fragment3, THEME_PARKS);
				openingNewLink = true;
				break;
			case CONCERT_TICKETS:
                WebViewControllerFragment fragment4 = WebViewControllerFragment.create(concertTicketURL,"Concert Tickets",true,getString(R.string.full_host_url));
				if(jsUrlConcertTicket != null){
					fragment4.shouldInjectJS = true;
					fragment4.rawJS = jsUrlConcertTicket;
				}
				leaveApp(fragment4, CONCERT_TICKETS);
				openingNewLink = true;
				break;
			case THEATRE_TICKETS:
                WebViewControllerFragment fragment5 = WebViewControllerFragment.create(theaterTicketURL,"Theatre Tickets",true,getString(R.string.full_host_url));
				if(jsUrlTheaterTicket != null){
					fragment5.shouldInjectJS = true;
					fragment5.rawJS = jsUrlTheaterTicket;
				}
				leaveApp(fragment5, THEATRE_TICKETS);
				openingNewLink = true;
				break;
			case GO_CITY_AND_CITY_PASS:
                WebViewControllerFragment fragment6 = WebViewControllerFragment.create(goCityURL,getActivity().getResources().getString(R.string.go_city_and_city_pass),true,getString(R.string.full_host_url));
				if(jsUrlGoCity != null){
					fragment6.shouldInjectJS = true;
					fragment6.rawJS = jsUrlGoCity;
				}
				leaveApp(fragment6, GO_CITY_AND_CITY_PASS);
				openingNewLink = true;
				break;
			case MOVIE_AND_ENTERTAINMENT_GIFT_CARDS:
				// The list identifier is passed as given; this is the only row in this method that
				// swaps the frame without a dialog.
				fragment = new GiftCardListControllerFragment().create("51", getResources().getString(R.string.movie_and_entertainment_gift_cards));
				break;
			case SKI_LIFT_TICKETS:
				WebViewControllerFragment fragment7 = WebViewControllerFragment.create(skiURL,"Ski Lift Tickets",true,getString(R.string.full_host_url));
				if(jsUrlSki != null) {
					fragment7.shouldInjectJS = true;
					fragment7.rawJS = jsUrlSki;
				}
				leaveApp(fragment7, SKI_LIFT_TICKETS);
				openingNewLink = true;
				break;
			case GOLF_AND_RECREATION:
				break;
			default:
				break;
		}
		if (openingNewLink == true) {
			return;
		}
		// Reached only for the gift-card row, since every web-based case returns above.
		if (fragment != null) {
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commit();
			IndexMenuController.menuRequired = -1;
		}
	}

	/**
	 * Returns the first row's declared layout height, so that row needs a fixed pixel height;
	 * MATCH_PARENT or WRAP_CONTENT would give their negative constants.
	 */
	private float getCellHeight()
	{
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) categories[0].getLayoutParams();
        float giftCardsHeight = layoutParams.height;
        Log.d("height ", "gift" + layoutParams.height);

        return giftCardsHeight;
	}
	
	/**
	 * Registers a one-shot global layout listener that stores the message box's measured height
	 * once layout has happened.
	 */
	private void getMessageContainerHeight(){
		rlMessageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Remove the listener first so this code is not run twice for the same view.
				rlMessageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				
				// Heights computed before this callback use 0 for the message box; later container
				// resizes include it.
				setMessageContainerHeight(rlMessageContainer.getMeasuredHeight());
			}
		});
	}
	/**
	 * Stores the measured message-box height used in every container-height calculation.
	 */
	private void setMessageContainerHeight(int height){
		messageContainerHeight = height;
		Log.d("#retails", "messageContainerHeight is : " + height);
	}

	/**
	 * Stateless click dispatcher shared by all rows; a new instance is attached to each view, and
	 * the view id picks the handler.
	 */
	private class EventHandler implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			// Expandable rows go to handleEntertainmentListing, their sub-rows to
			// handleSubNavigation, and every other row to handleNavigation.
			switch (view.getId())
			{
				case R.id.movie_tickets:
					handleEntertainmentListing(MOVIE_TICKETS);
					break;
				case R.id.gift_movie_tickets:
					handleSubNavigation(GIFT_MOVIE_TICKETS);
					break;
				case R.id.e_gift_movie_tickets:
					handleSubNavigation(E_GIFT_MOVIE_TICKETS);
					break;
				case R.id.sporting_events:
					handleNavigation(SPORTING_EVENTS);
					break;
				case R.id.theme_parks:
					handleNavigation(THEME_PARKS);
					break;
				case R.id.concert_tickets:
					handleNavigation(CONCERT_TICKETS);
					break;
				case R.id.theatre_tickets:
					handleNavigation(THEATRE_TICKETS);
					break;
				case R.id.go_city_and_city_pass:
					handleNavigation(GO_CITY_AND_CITY_PASS);
					break;
				case R.id.movie_and_entertainment_gift_cards:
					handleNavigation(MOVIE_AND_ENTERTAINMENT_GIFT_CARDS);
					break;
				case R.id.ski_lift_tickets:
					handleNavigation(SKI_LIFT_TICKETS);
					break;
				// Golf, like movie tickets, expands in place rather than navigating.
				case R.id.golf_and_recreation:
					handleEntertainmentListing(GOLF_AND_RECREATION);
					break;
				case R.id.go_play_golf:
					handleSubNavigation(GO_PLAY_GOLF);
					break;
				case R.id.sports_and_recreation_gift_cards:
					handleSubNavigation(SPORTS_AND_RECREATION_GIFT_CARDS);
					break;
			}
		}
	}
}
