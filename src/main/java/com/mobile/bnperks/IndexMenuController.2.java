package com.mobile.bnperks;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.NavigationControllerInterface;
import com.mobile.bnperks.interfaces.SetElitePackageChange;
import com.mobile.bnperks.interfaces.UpdateCount;
import com.mobile.bnperks.services.LocationMoniteringService;
import com.mobile.bnperks.validationController.FieldValidationController;
import com.mobile.globalController.GlobalController;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexMenuController extends AppCompatActivity implements
		NavigationControllerInterface, JSONHandler.FetchJSONListener,
		UpdateCount, View.OnClickListener, FragmentActionListener,
		LocationListener,SetElitePackageChange {
	/**
	 * Static, so a value read from one launch's extras stays visible to later instances until it
	 * is overwritten.
	 */
	public static int menuRequired = -1;
	public FrameLayout frameProBar = null;
	private TextView tvNotificationCount;
	private TextView textCv1, textCv2, textCv3, textCv4, textCv5, textCv6,
			textCv7, textCv8;
	private TextView hometv, carttv, menutv, tvChatBottomText, membershiptv;
	private ImageView imgCv1, imgCv2, imgCv3, imgCv4, imgCv5, imgCv6, imgCv7,
			imgCv8;
	private CardView cv1, cv2, cv3, cv4, cv5, cv6, cv7, cv8;
	private TextView tvSearchText;
	private ImageView imgBottomHome, imgBottomCart,imgBottomMenu,imgBottomMembership, imgBottomChat, imgSearch;
	private RelativeLayout rlNotificationCount, bottomChatContainer;
	private SharedPreferences sh;
	private FragmentManager manager;
	private LocationManager locationManagerr;
	boolean mAlreadyStartedService = false;
	private GoogleApiClient googleApiClient;
	private LocationRequest locationRequest;
	private boolean askforfirsttime = false;
	private ImageLoader imageLoader = null;
	private FrameLayout blackBackground;
	FieldValidationController fieldValidationController;
	private boolean hasNextFragment = false;
	private int nextFragment = -1;
	private String promo;
	UpdateCount updateCount;
	private int navigation;
	private boolean checkNewPromotionAvaiable_Service;
	private Boolean isLoggedIn;



	/**
	 * Returns true only when both fields are non-empty and their trimmed texts match, so "abc "
	 * and "abc" pass. If the first check fails, the result stays false even when the later checks
	 * pass.
	 */
	public boolean validatePassowrd() {


		VALIDATION_FLAG = validateEmptyString(passwordNew, passwordConfirm);

		if (!validateEmptyString(passwordConfirm, passwordNew)) {
			VALIDATION_FLAG = false;
		}
		else if (!matchPassword(passwordNew,passwordConfirm)) {
			VALIDATION_FLAG = false;
		}


		return VALIDATION_FLAG;
	}	private void sendJSONForPassUpdate(Dialog dialog) throws JSONException {
		JSONObject dataJSON = new JSONObject();


		generateJSONForPassUpdate(dataJSON);

		// On success the dialog closes and screen 12 opens. On failure the server message is shown
		// in red and the dialog stays open. A malformed response only prints the stack trace and
		// leaves the dialog as it was.
		JSONHandler jsonHandler = new JSONHandler(new JSONHandler.FetchJSONListener() {
			@Override
			public void fetchingJSON(JSONObject jsonObject) {
				try {

					if (jsonObject.getBoolean("success")) {
						((TextView) dialog.findViewById(R.id.message)).setText(jsonObject.getString("message"));

						dialog.dismiss();
						setScreen(12);


					} else {
						((TextView) dialog.findViewById(R.id.message)).setText(jsonObject.getString("message"));
						((TextView) dialog.findViewById(R.id.message)).setTextColor(getResources().getColor(R.color.red));

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, this, this);

		jsonHandler.postJSONRequest(dataJSON, Boolean.valueOf(true));
	}
	/**
	 * Holds the result of the latest validatePassowrd() call.
	 */
	private boolean VALIDATION_FLAG;

	private void generateJSONForPassUpdate(JSONObject dataJSON) throws JSONException {

		// Trimmed, the same way matchPassword compares, so the password that was checked is the
		// one sent.
		String newPass = passwordNew.getText().toString().trim();

		dataJSON.put("action", "changePasswordResponder");
		dataJSON.put("set_newPassword_flag", "1");
		dataJSON.put("newPassword", newPass);

	}

	// Checks that the second field is filled in and clears the error on the first
	private boolean validateEmptyString(EditText editText, EditText checkedText) {
		// The error on editText is cleared only when checkedText passes. On failure, any earlier
		// error on editText stays.
		if (!fieldValidationController.checkEmpty(checkedText)) {
			return false;
		}
		editText.setError(null);
		return true;
	}

	/**
	 * On a mismatch the error goes on the confirm field and the new field gets the bottom-line
	 * background. On a match the error is cleared on the passwordConfirm field itself, whatever is
	 * passed as confirmPassText.
	 */
	private boolean matchPassword(EditText newPassText, EditText confirmPassText) {
		String newPass = newPassText.getText().toString().trim();
		if (!confirmPassText.getText().toString().trim().equals(newPass)) {
			setEditTextErrorMessage(newPassText, confirmPassText, "PassWords Do Not Match!");
			return false;
		}
		passwordConfirm.setError(null);
		return true;
	}

	public void setEditTextErrorMessage(EditText editText, EditText errorText, String message) {
		errorText.setError(message);
		editText.setBackground(getResources().getDrawable(R.drawable.edittext_bottem_line));
	}

	private void requestUpdateEmail(String email) {
		JSONHandler jsonHandler = new JSONHandler(this);
		JSONObject dataJSON = new JSONObject();
		// If a put fails, the request is still sent with whatever fields were added before the
		// failure.
		try {
			dataJSON.put("action", "changeEmail");
			dataJSON.put("programCode", "02");
			dataJSON.put("platformCode", "04");
			dataJSON.put("email", email);
			dataJSON.put("genId", GlobalController.getGenId(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("#JSONDATA", " " + dataJSON);
		// The response is only logged, and nothing on screen changes.
		jsonHandler.postJSONRequest(dataJSON, Boolean.valueOf(true), Boolean.valueOf(true),
				new JSONHandler.ResponseListener() {
			@Override
			public void response(boolean status, JSONObject jsonObject) {
				Log.d("#JSONDATA", " " + jsonObject);
			}
		});
	}




	EditText passwordNew, passwordConfirm;
	private void loadfragmentmanager() {
		manager = getSupportFragmentManager();
	}

	@Override
	public void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		openfragmentsforjellybean(intent);
	}

	private void openfragmentsforjellybean(final Intent intent) {
		// Opening fragments on a finishing or destroyed activity would fail, so intents arriving
		// then are dropped. isDestroyed() needs API 17 or later.
		if (!this.isFinishing() && !this.isDestroyed()) {
			openfragments(intent);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The client exists only after createApiclient(); before that, onStart does not connect.
		if (googleApiClient != null) {
			googleApiClient.connect();
		}
	}

	protected synchronized void createApiclient() {
		googleApiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API).build();

		createlocatonrequest();

	}

	private void createlocatonrequest() {
		locationRequest = LocationRequest.create();
		// Sets the desired interval for active location updates. This interval
		// is
		// inexact. You may not receive updates at all if no location sources
		// are available, or
		// you may receive them slower than requested. You may also receive
		// updates faster than
		// requested if other applications are requesting location at a faster
		// interval.

		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// 10000 ms is a 10 s target interval, and 5 * 1000 caps delivery at one update every 5 s.
		locationRequest.setInterval(10000);
		locationRequest.setFastestInterval(5 * 1000);

	}

	private void initializeVariables() {
		locationManagerr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		sh = GlobalController.getSharePrefrences(this);
		Bundle bundle = getIntent().getExtras();
		// With no extras, only the location manager and preferences are set, and the intent-driven
		// fields keep their defaults.
		if (bundle == null) {
			return;
		}
		if (bundle.containsKey("menuRequired")) {
			menuRequired = bundle.getInt("menuRequired", -1);
		}
		if (bundle.containsKey("promotionId")) {
			promo = bundle.getString("promotionId", "");
		}
		if (bundle.containsKey("navigation")) {
			navigation = bundle.getInt("navigation", -1);
		}
		if (bundle.containsKey("nextFragment")) {
			nextFragment = bundle.getInt("nextFragment", -1);
			// Set whenever the key is present, even if its value is -1.
			hasNextFragment = true;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	/**
	 * Does nothing further unless verification returns true, and isLoggedIn is only ever set to
	 * true here. If GlobalController.isapplicable is false, the location service is neither
	 * stopped nor checked.
	 */
	public void verifyApplicationState() {

		verifyCredentials(new VerificationListener() {

			@Override
			public void response(Boolean statusFlag) {
				if (!statusFlag) {
					return;
				}

				isLoggedIn = statusFlag;

				if(GlobalController.isapplicable){

					if(!GlobalController.partnerenable){
						mAlreadyStartedService=false;
						stopService(new Intent(IndexMenuController.this, LocationMoniteringService.class));

					}

					else
						checkProcedure();
				}

				checkNotificationPermisssion();

				getGCMRegistrationId();
				sendJsonRequestNotificationCount();
				getSaving();
				if (checkNewPromotionAvaiable_Service)
					checkNewPromotionAvaiable();
			}
		});
	}

	private void checkNotificationPermisssion(){
		if(!checkNotificationPermissions())
		{
			requestNotificationPermission();
		}

	}

	/**
	 * Checks run in order: permission first, then whether location is enabled, and the service
	 * starts only when both GlobalController flags are true.
	 */
	public void checkProcedure() {


		if (!checkPermissions())
			requestPermissionForBackgroundService();

		else if (!canGetLocation()) {
			Log.e("locationservice", "ask for first time" + askforfirsttime);
			Log.e("locationservice", "api client " + googleApiClient + "location request" + locationRequest);
				showSettingsAlert(" ");

		}
		else
			if(GlobalController.isapplicable && GlobalController.partnerenable)
				startLocationintent();
			

	}

	
	/**
	 * Runs at most once per activity instance. askforfirsttime is set before the null check, so if
	 * the client or request is still null, the settings dialog is never tried again.
	 */
	private void showSettingsAlert(String provider) {
		// Request code that the resolution result returns with in onActivityResult.
		final int REQUEST_LOCATION = 1;
		if (!askforfirsttime) {
			askforfirsttime = true;
			if ((googleApiClient != null) && (locationRequest != null)) {
				LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
						.addLocationRequest(locationRequest);
				// Asks Play services to always show the settings dialog for this request.
				builder.setAlwaysShow(true);
				PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
						.checkLocationSettings(googleApiClient, builder.build());
				result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

					@Override
					public void onResult(LocationSettingsResult result) {
						final Status status = result.getStatus();
						switch (status.getStatusCode()) {
							case LocationSettingsStatusCodes.SUCCESS:

								Toast.makeText(IndexMenuController.this, "GPS Connected",
										Toast.LENGTH_LONG).show();
								if (ActivityCompat.checkSelfPermission(IndexMenuController.this,
										Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
										&& ActivityCompat.checkSelfPermission(IndexMenuController.this,
										Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

								}

								break;
							// Any other status code, including settings that cannot be changed,
							// falls out of the switch with no action.
							case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

								// Location settings are not satisfied. But could
								// be
								// fixed by showing the user a dialog.
								try {

									// Show the dialog by calling
									// startResolutionForResult().
									status.startResolutionForResult(IndexMenuController.this,
											REQUEST_LOCATION);
								} catch (IntentSender.SendIntentException e) {

									// Ignore the error.
								}
								break;
						}
					}
				});
			}
		}
	}

	private void initializeScreenProperties() {
		// setStatusBarColor needs API 21 or later.
		getWindow().setStatusBarColor(getResources().getColor(R.color.theme_color));
	}

	private void updateNotificationCount() {
		Log.e("#TestCountComing", "Count Updated");
		updateCount.updateNotificationCount(true);
	}

	/**
	 * updateCount must be assigned before updateNotificationCount() runs, because that method
	 * calls through this field.
	 */
	public void initialization() {
		Log.e("#TestCountComing", "initialize done");
		updateCount = this;
		updateNotificationCount();
		blackBackground = (FrameLayout) findViewById(R.id.clickable_backround);
		// Tapping the dimmed background closes both the menu and the membership overlays.
		blackBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideMenuFragment();
				hideMembershipFragment();
			}
		});
		rlNotificationCount = (RelativeLayout) findViewById(R.id.rl_notification_count);
		tvNotificationCount = (TextView) findViewById(R.id.tv_notification_count);
		frameProBar = (FrameLayout) findViewById(R.id.frame_pro_bar);
		bottomChatContainer = (RelativeLayout) findViewById(R.id.bottomChatContainer);
		cv1 = (CardView) findViewById(R.id.cv_1);
		cv2 = (CardView) findViewById(R.id.cv_2);
		cv3 = (CardView) findViewById(R.id.cv_3);
		cv4 = (CardView) findViewById(R.id.cv_4);
		cv5 = (CardView) findViewById(R.id.cv_5);
		cv6 = (CardView) findViewById(R.id.cv_6);
		cv7 = (CardView) findViewById(R.id.cv_7);
		cv8 = (CardView) findViewById(R.id.cv_8);
		imgCv1 = (ImageView) findViewById(R.id.img_cv_1);
		imgCv2 = (ImageView) findViewById(R.id.img_cv_2);
		imgCv3 = (ImageView) findViewById(R.id.img_cv_3);
		imgCv4 = (ImageView) findViewById(R.id.img_cv_4);
		imgCv5 = (ImageView) findViewById(R.id.img_cv_5);
		imgCv6 = (ImageView) findViewById(R.id.img_cv_6);
		imgCv7 = (ImageView) findViewById(R.id.img_cv_7);
		imgCv8 = (ImageView) findViewById(R.id.img_cv_8);
		textCv1 = (TextView) findViewById(R.id.text_cv_1);
		textCv2 = (TextView) findViewById(R.id.text_cv_2);
		textCv3 = (TextView) findViewById(R.id.text_cv_3);
		textCv4 = (TextView) findViewById(R.id.text_cv_4);
		textCv5 = (TextView) findViewById(R.id.text_cv_5);
		textCv6 = (TextView) findViewById(R.id.text_cv_6);
		textCv7 = (TextView) findViewById(R.id.text_cv_7);
		textCv8 = (TextView) findViewById(R.id.text_cv_8);
		tvSearchText = (TextView) findViewById(R.id.search_tv);

		imgBottomHome = (ImageView) findViewById(R.id.img_bottom_home);
		imgBottomCart = (ImageView) findViewById(R.id.img_bottom_cart);
		imgBottomMenu = (ImageView) findViewById(R.id.img_bottom_menu);
		imgBottomMembership = (ImageView) findViewById(R.id.img_bottom_my_membership);
		imgBottomChat = (ImageView)findViewById(R.id.img_bottom_chat);
		imgSearch = (ImageView) findViewById(R.id.search_bottom_menu);

		hometv = (TextView) findViewById(R.id.home_tv);
		carttv = (TextView) findViewById(R.id.cart_tv);
		menutv = (TextView) findViewById(R.id.menu_tv);
		tvChatBottomText = (TextView) findViewById(R.id.chat_tv);
		membershiptv = (TextView) findViewById(R.id.membership_tv);

		LinearLayout lLHomeImgBottom = (LinearLayout) findViewById(R.id.ll_home_image_bottom);
		LinearLayout lLCartImgBottom = (LinearLayout) findViewById(R.id.ll_cart_image_bottom);
		LinearLayout lLMenuImgBottom = (LinearLayout) findViewById(R.id.ll_menu_image_bottom);
		LinearLayout lLMembershipImgBottom = (LinearLayout) findViewById(R.id.ll_membership_image_bottom);
		LinearLayout lLChatImageBottom = (LinearLayout) findViewById(R.id.ll_chat_image_bottom);
		LinearLayout lLSearchImageBottom = (LinearLayout) findViewById(R.id.ll_search_image_bottom);

		lLHomeImgBottom.setOnClickListener(this);
		lLCartImgBottom.setOnClickListener(this);
		lLMenuImgBottom.setOnClickListener(this);
		lLMembershipImgBottom.setOnClickListener(this);
		lLSearchImageBottom.setOnClickListener(this);

		lLChatImageBottom.setOnClickListener(this);


		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// Called last, after every view it may touch has been looked up.
		handleTilesData();

	}

	/**
	 * Called with the outcome of verifyCredentials. Only a true value lets verifyApplicationState
	 * continue.
	 */
	private interface VerificationListener {
		public void response(Boolean statusFlag);
	}


}
