package com.mobile.bnperks;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.location.LocationListener;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.adapters.BottomM_ShipAdapter;
import com.mobile.bnperks.fragments.CategorizedLocalRestaurantsFragment;
import com.mobile.bnperks.fragments.DialogFragments.SearchFragment;
import com.mobile.bnperks.fragments.LocalParticipants;
import com.mobile.bnperks.fragments.NewPartnerUpdates;
import com.mobile.bnperks.fragments.PartnerOffersFragment;
import com.mobile.bnperks.fragments.ProductDetailsFragment;
import com.mobile.bnperks.fragments.PromotionalOffersViewController;
import com.mobile.bnperks.fragments.ZipRangeControllerFragment;
import com.mobile.bnperks.interfaces.ElitePackageChange;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.NavigationControllerInterface;
import com.mobile.bnperks.interfaces.SearchDialogListener;
import com.mobile.bnperks.interfaces.SetElitePackageChange;
import com.mobile.bnperks.interfaces.UpdateCount;
import com.mobile.bnperks.models.LocationUpdates;
import com.mobile.bnperks.models.standardModel.TilesDataModel;
import com.mobile.globalController.GlobalController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexMenuController extends AppCompatActivity
	implements NavigationControllerInterface, JSONHandler.FetchJSONListener, UpdateCount, View.OnClickListener, FragmentActionListener, LocationListener, SetElitePackageChange {

	public static int menuRequired = -1;

	public static Fragment fragment;

	private SharedPreferences sharedPreferences = null;

	private ImageLoader imageLoader = null;

	private SharedPreferences sh;

	private boolean locchange;

	private int navigation;

	private String promo;
	private ZipRangeControllerFragment zipRangeControllerFragment;
	private LocalParticipants localParticipants;
	private Location currentlocationn;
	private CategorizedLocalRestaurantsFragment categorizedLocalRestaurantsFragment;


	/**
	 * Returns true whenever a "Type" extra is present, even if its JSON fails to parse, so the
	 * caller treats the intent as handled. Returns false only when the extra is absent.
	 */
	private boolean openfragments( Intent intent )
	{
		Log.e( "locationreceiver", "openfragmenttriggers" );
		String data = intent.getStringExtra( "Type" );
		Log.e( "locationreceiver", "data is" + data );
		if ( data != null )
		{
			try
			{
				JSONArray array = new JSONArray( data );
				int length = array.length();
				Log.e( "locationreceiver", "fragment data for json array " + length );
				// A single entry opens that location's offers directly. Any other length,
				// including an empty array, goes to the list branch below.
				if ( length == 1 )
				{
					Log.e( "locationreceiver", "fragment data for json array length is one " );
					JSONObject object = array.getJSONObject( 0 );
					Log.e( "locationreceiver", "fragment data for json array length is one " + object );
					// Sends the display log before the fragment opens. The reply is only logged,
					// so a failed post never blocks navigation.
					fetchlogs( object.getString( "locationId" ) );
                    fragment = new PartnerOffersFragment().create( object.getString( "locationId" ), "0",
                        object.getString( "partnerType" ) );
                    Log.e( "locationreceiver", "fragment data for json array length is one fragment " + fragment );
					// Uses replace with commitAllowingStateLoss so the commit does not throw if
					// the activity has already saved its state.
					getSupportFragmentManager().beginTransaction().replace( R.id.frame_container, fragment ).setTransition( FragmentTransaction.TRANSIT_FRAGMENT_FADE ).addToBackStack( null )
						.commitAllowingStateLoss();
					// The static fragment holder and menuRequired are reset so a later execution()
					// does not reopen this screen.
					fragment = null;
					menuRequired = -1;
				}
				else
				{
					ArrayList<LocationUpdates> locationUpdates = new ArrayList<>();
					Log.e( "locationreceiver", "fragment data for json array length is greater " );
					Log.e( "locationreceiver", "fragment data length " + length );
					for ( int i = 0; i < length; i++ )
					{
						JSONObject object1 = array.getJSONObject( i );
						Log.e( "locationreceiver", "fragment data length " + object1 );
						// Each field is read with getString, so one missing key throws and aborts
						// the whole batch through the catch below.
						String Lat = object1.getString( "latitude" );
						String Lan = object1.getString( "longitude" );
						String partnerName = object1.getString( "partnerName" );
						String partId = object1.getString( "partnerId" );
						String partnerLocationId = object1.getString( "locationId" );
						String partnerType = object1.getString( "partnerType" );
						String fullAddress = object1.getString( "fulladress" );
						String logourl = object1.getString( "partnerImage" );
						String offert = object1.getString( "offerTitle" );
						String offerc = object1.getString( "offerCount" );
						String dist = object1.getString( "distance" );
						LocationUpdates updates = new LocationUpdates( Lat, Lan, partnerName, partId, partnerLocationId, partnerType, fullAddress, logourl, offert, offerc, dist, "", "" );
						Log.e( "locationreceiver", "locationupdtaes added " + updates );
						locationUpdates.add( updates );
						Log.e( "locationreceiver", "local intent " + locationUpdates.get( i ) );
					}

					Log.e( "locationreceiver", "localparticicpanyt model " + locationUpdates );
					fragment = NewPartnerUpdates.newInstance( locationUpdates );
					// Uses add rather than replace, so the list is layered over the current
					// screen, and back returns to that screen.
					getSupportFragmentManager().beginTransaction().add( R.id.frame_container, fragment ).setTransition( FragmentTransaction.TRANSIT_FRAGMENT_FADE ).addToBackStack( null )
						.commitAllowingStateLoss();
					fragment = null;
					menuRequired = -1;
					Log.e( "locationreceiver", "going to categorized frgment" );
				}

			}
			catch (JSONException e)
			{
				Log.d( "locationreceiver", "exception caught while opening fragment -> " + e );
			}
			return true;
		}
		return false;
	}

	/**
	 * Reads credentials from sh, so sh must be assigned before any notification intent is handled.
	 */
	private void fetchlogs( String locationid )
	{
		JSONHandler handler = new JSONHandler( this );
		JSONObject object = new JSONObject();
		try
		{
			object.put( "action", "log_notification_display" );
			object.put( "locationId", locationid );
			object.put( "platformCode", "04" );
			object.put( "programCode", "02" );
			object.put( "genId", GlobalController.getGenId( this ) );
			object.put( "username", sh.getString( "username", "" ) );
			object.put( "password", sh.getString( "password", "" ) );
			object.put( "api_version", "1.01" );
			handler.postJSONRequest( object, false, false, new JSONHandler.ResponseListener()
			{
				@Override
				public void response( boolean success, JSONObject output )
				{
					Log.e( "locationservice", "log completed for single" + success + " response is" + output );
				}
			} );
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	// method to set search listener
	private void setsearchlistener()
	{
		SearchDialogListener searchDialogListener = new SearchDialogListener() {
			@Override
			public void onDilalogFragmentItemClicked( int type, String id, int requestModel, int mainModuleIntValue, int subModuleIntValue )
			{
				Log.d( "indexMenuController", "search item is clicked for : " );
				Log.d( "indexMenuController", "searchType : " + type );
				Log.d( "indexMenuController", "id : " + id );
				Log.d( "indexMenuController", "requestType : " + requestModel );
				Log.d( "indexMenuController", "mainModule : " + mainModuleIntValue );
				Log.d( "indexMenuController", "subMoudle : " + subModuleIntValue );

				if ( type == 1 )
				{
					// An item search opens product details only when it has a non-empty id and a
					// request model other than -1. Otherwise the click does nothing.
					if ( !id.equals( "" ) && requestModel != -1 )
					{
						ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment().create(id, 1);

						getSupportFragmentManager().beginTransaction().replace( R.id.frame_container, productDetailsFragment ).addToBackStack( null ).commit();
						Log.d( "indexMenuController", "searchType : " + type );
					}
				}
				else if ( type == 2 )
				{
					Log.e( "indexMenuController", "navigatemodule" + mainModuleIntValue + "  " + subModuleIntValue );
					// Module results navigate with an empty package type, unlike tile clicks,
					// which pass the tile's package type.
					navigate( mainModuleIntValue, subModuleIntValue, "" );
				}
				else if ( type == 3 )
				{
					navigate( mainModuleIntValue, subModuleIntValue, "" );
				}
			}
		};

		SearchFragment searchFragment = new SearchFragment().create( this, searchDialogListener );
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace( R.id.frame_container, searchFragment );
		ft.addToBackStack( null );
		ft.commit();
	}

	private ArrayList<TilesDataModel> tilesList = null;
	private TextView textCv1;
	private TextView textCv2;
	private TextView textCv3;
	private TextView textCv4;
	private TextView textCv5;
	private TextView textCv6;
	private TextView textCv7;
	private TextView textCv8;
	private CardView cv1;
	private CardView cv2;
	private CardView cv3;
	private CardView cv4;
	private CardView cv5;
	private CardView cv6;
	private CardView cv7;
	private CardView cv8;
	private ImageView imgCv1;
	private ImageView imgCv2;
	private ImageView imgCv3;
	private ImageView imgCv4;
	private ImageView imgCv5;
	private ImageView imgCv6;
	private ImageView imgCv7;
	private ImageView imgCv8;

	/**
	 * Rebuilds tilesList only when the cached response has success true and a non-empty "data"
	 * array. Otherwise tilesList keeps its previous value, which is null if it was never built.
	 */
	private void handleTilesData() {
		Log.d("#fallback", "IndexMenuController handleTilesData is called");
		if (sharedPreferences.contains("tilesObject")) {
			String dataString = sharedPreferences.getString("tilesObject", "");
			Log.d("#fallback", "dataString is : " + dataString);
			try {
				JSONObject tilesDataObject = new JSONObject(dataString);
				Log.d("#fallback", "tilesDataObject is : " + tilesDataObject);
				boolean isSuccess = tilesDataObject.optBoolean("success", false);
				// getJSONArray throws if "data" is missing. That case is caught below and the
				// tiles stay as laid out.
				JSONArray tilesArray = tilesDataObject.getJSONArray("data");

				if (isSuccess && tilesArray.length() != 0) {
					tilesList = new ArrayList<>();
					tilesList.clear();
					for (int i = 0; i < tilesArray.length(); i++) {
						JSONObject singleTileObject = tilesArray.getJSONObject(i);
						TilesDataModel tilesDataModel = new TilesDataModel(singleTileObject);
						handleTilePosition(tilesDataModel);
						tilesList.add(tilesDataModel);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Applies one tile's visibility, click listener, title and image to the card slot matching its
	 * tile id. Ids outside 1 to 8 match no slot and are ignored.
	 */
	private void handleTilePosition(TilesDataModel tilesDataModel) {
		int tileId = -1, moduleId = -1, subModuleId = -1;
		try {
			tileId = Integer.parseInt(tilesDataModel.getTileId());
			moduleId = Integer.parseInt(tilesDataModel.getModuleId());
			subModuleId = Integer.parseInt(tilesDataModel.getSubModuleId());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (tileId != -1 && moduleId != -1 && subModuleId != -1) {
			String title = tilesDataModel.getTitle();
			String imageUrl = tilesDataModel.getImageString();
			if (!tilesDataModel.isIsenabled()) {
				// Disabled tiles 1, 2, 6, 7 and 8 become INVISIBLE and keep their space in the
				// grid. Tiles 3, 4 and 5 become GONE and collapse.
				if (tileId == 1) {
					cv1.setVisibility(View.INVISIBLE);
				}
				if (tileId == 2) {
					cv2.setVisibility(View.INVISIBLE);
				}
				if (tileId == 3) {
					cv3.setVisibility(View.GONE);
				}
				if (tileId == 4) {
					cv4.setVisibility(View.GONE);
				}
				if (tileId == 5) {
					cv5.setVisibility(View.GONE);
				}
				if (tileId == 6) {
					cv6.setVisibility(View.INVISIBLE);
				}
				if (tileId == 7) {
					cv7.setVisibility(View.INVISIBLE);
				}
				if (tileId == 8) {
					cv8.setVisibility(View.INVISIBLE);
				}
			} else {
				if (tileId == 1) {
					cv1.setVisibility(View.VISIBLE);
				}
				if (tileId == 2) {
					cv2.setVisibility(View.VISIBLE);
				}
				if (tileId == 3) {
					cv3.setVisibility(View.VISIBLE);
				}
				if (tileId == 4) {
					cv4.setVisibility(View.VISIBLE);
				}
				if (tileId == 5) {
					cv5.setVisibility(View.VISIBLE);
				}
				if (tileId == 6) {
					cv6.setVisibility(View.VISIBLE);
				}
				if (tileId == 7) {
					cv7.setVisibility(View.VISIBLE);
				}
				if (tileId == 8) {
					cv8.setVisibility(View.VISIBLE);
				}
			}
			Log.e("indexMenuController", "title is " + title);
			// The listener, title and image are set even for disabled tiles, so a tile that is
			// re-enabled later is already filled in.
			switch (tileId) {
				case 1:
					cv1.setOnClickListener(new CardListener());
					textCv1.setText(title);
					setImage(imgCv1, imageUrl);
					break;
				case 2:
					cv2.setOnClickListener(new CardListener());
					textCv2.setText(title);
					setImage(imgCv2, imageUrl);
					break;
				case 3:
					cv3.setOnClickListener(new CardListener());
					textCv3.setText(title);
					setImage(imgCv3, imageUrl);
					break;
				case 4:
					cv4.setOnClickListener(new CardListener());
					textCv4.setText(title);
					setImage(imgCv4, imageUrl);
					break;
				case 5:
					cv5.setOnClickListener(new CardListener());
					textCv5.setText(title);
					setImage(imgCv5, imageUrl);
					break;
				case 6:
					Log.d("indexMenuController"," case 6 called ");
					cv6.setOnClickListener(new CardListener());
					textCv6.setText(title);
					setImage(imgCv6, imageUrl);
					break;
				case 7:
					Log.d("indexMenuController"," case 7 called ");
					cv7.setOnClickListener(new CardListener());
					textCv7.setText(title);
					setImage(imgCv7, imageUrl);
					break;
				case 8:
					Log.d("indexMenuController"," case 8 called ");
					cv8.setOnClickListener(new CardListener());
					textCv8.setText(title);
					setImage(imgCv8, imageUrl);
					break;
			}
		}
	}

	private void setImage(final ImageView image, String imageUrl) {
		// Only a null URL is skipped. An empty URL reaches the loader and shows the placeholder
		// set by showImageForEmptyUri.
		if (imageUrl == null) return;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.placeholdernew)
			.showImageOnLoading(R.drawable.placeholdernew)
			.showImageOnFail(R.drawable.placeholdernew)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer())
			.build();
		imageLoader.displayImage(imageUrl, image, options);
	}

	private BroadcastReceiver receiver;
    private JSONObject object;
    private RelativeLayout rlNotificationCount;
    private TextView tvNotificationCount;
	public static int notificationCount = 0;

	/**
	 * NotificatioBadge Changes
	 */
	private void registerListener() {
		// Guards against registering a second receiver, which would count each broadcast twice.
		if (receiver != null)
			return;
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction() != null) {
					// The action is the package name plus ".gen21", which matches the filter
					// registered below.
					if (intent.getAction().equals(getPackageName() +
						".gen21")) {
						Log.e("notificatonreceiver", "notification receiver intent" + intent);
						// here we need to show notification badge
						if (rlNotificationCount.getVisibility() == View.GONE) {
							rlNotificationCount.setVisibility(View.VISIBLE);
						}
						// The count grows by one per broadcast and is static, so it persists
						// across instances of this activity.
						notificationCount++;
						tvNotificationCount.setText(String.valueOf(notificationCount));
						BottomM_ShipAdapter.isNotificationAvailable = true;
					}
				}
			}
		};
		// register to receive Broadcast
		registerReceiver(receiver, new IntentFilter(getPackageName() +
			".gen21"));
	}


	// Module specific tile clicks

	private void getTileData(int tileid) {
		// tilesList must already be built by handleTilesData. Every entry whose tile id matches
		// triggers its own navigate call.
		for (int i = 0; i < tilesList.size(); i++) {
			TilesDataModel model = tilesList.get(i);
			Log.d("ModulesData", "model id   " + model.getTileId() + " tiles idd " + tileid);
			if (model.getTileId().equals(String.valueOf(tileid))) {
				Log.d("ModulesData", "module and submoduel idd  " + model.getModuleId() + " submoduek id  " + model.getSubModuleId());
				navigate(Integer.valueOf(model.getModuleId()), Integer.valueOf(model.getSubModuleId()), model.getPackageType());
			}
		}
	}

	@Override
	public void setelitepackae( ElitePackageChange elitePackageChange )
	{
		this.elitePackageChange = elitePackageChange;
	}

	/**
	 * promo must be non-null here. A pending promotion is shown only when the frame container is
	 * still empty.
	 */
	public void execution( Bundle state ) {

		getRefreshedSavingAmount();

			if ( ! promo.equals( "" ))
				if (
					getSupportFragmentManager().findFragmentById( R.id.frame_container ) == null )
				{
					setScreen( 9 );
					PromotionalOffersViewController controller = PromotionalOffersViewController.instantiateWithSortedPromotion( promo,  navigation );
					getSupportFragmentManager().beginTransaction().replace( R.id.frame_container, controller ).setTransition( FragmentTransaction.TRANSIT_FRAGMENT_FADE ).addToBackStack( null ).commit();
					// Clears the pending promotion and the menu state so it is not shown again,
					// then returns without calling displayView.
					promo = "";
					navigation = -1;
					menuRequired = -1;
					fragment = null;
					return;
				}

		// The default screen is opened only on a fresh start. After recreation the restored
		// fragments are kept.
		if ( state == null )
			displayView( menuRequired );

	}

	@Override
	public void onLocationChanged(Location location)
	{

		Log.e("indexMenuController", "location changed " + location);
		// The last location is kept for fragments created later. The currently referenced
		// fragments are updated now, and null references are skipped.
		locchange = true;
		currentlocationn = location;



		if (localParticipants != null)
			localParticipants.CurrentLocation(location);

		if (zipRangeControllerFragment != null)
			zipRangeControllerFragment.CurrentLocation(currentlocationn);

		if (categorizedLocalRestaurantsFragment != null)
			categorizedLocalRestaurantsFragment.Currentlocation(currentlocationn);
	}


	private ElitePackageChange elitePackageChange;


}
