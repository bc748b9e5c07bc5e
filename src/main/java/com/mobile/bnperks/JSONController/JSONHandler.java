/*
 * Sends JSON requests to a fixed web service and hands the parsed replies back through listener
 * callbacks. A caller builds a handler around an activity or context and calls one of the
 * postJSONRequest variants, postJSONRequestEncrypted or GETJSON; postJSON adds stored identity and
 * fixed version fields to the payload, then cancels any request still running, checks
 * connectivity, optionally shows a progress dialog and starts an AsyncTask. The background task
 * does the HTTP call and returns the body as a string; its onPostExecute parses it and passes it
 * through responseJSON, which dismisses the dialog, checks the membership flag and calls
 * deliverResponse. The task fields and the httpGet/httpPost fields are shared, so each handler
 * keeps only one request in flight, and responseListener is replaced by any call that takes a
 * listener.
 */
package com.mobile.bnperks.JSONController;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.mobile.bnperks.commonFunctionalityController.LogOutController;
import com.mobile.bnperks.commonFunctionalityController.URLWrapper;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.globalController.GlobalController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Map;

import com.mobile.bnperks.configManager.Config;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHandler {

	public static final String webserviceURL = "https://www.rewards-api.example/api";
	/**
	 * Target of unencrypted posts; postDataAsString passes it through Config.url before building
	 * the request.
	 */
	public static final String indexURL = "https://www.rewards-api.example/api/index.php";
	public static final String indexDebugURL = "https://www.rewards-api.example/api_debug/index.php";
	/**
	 * Target of encrypted posts, which send the string produced by EncryptionController instead of
	 * the raw JSON.
	 */
	private final String encryptedDataURL = "https://www.rewards-api.example/api/encryptedData.php";


	/**
	 * When this stays null, postJSON and GETJSON return at once without calling any listener.
	 */
	Context context;
	/**
	 * Progress dialogs are only shown when an activity is present and not finishing.
	 */
	private Activity activity;

	/**
	 * The last task of each kind is kept so that stopCurrentTask can cancel it before the next
	 * request starts.
	 */
	private PostJSONObjectAsync postJSONObjectAsync;
	private PostJSONObjectEncryptedAsync postJSONObjectEncryptedAsync;
	private GETJSONObjectEncryptedAsync getJSONObjectEncryptedAsync;
	FetchJSONListener fetchJSONListener;
	ResponseListener responseListener;
	/**
	 * Assigned on the background thread inside postDataAsString and GETDataAsString, and aborted
	 * from stopCurrentTask on the calling thread.
	 */
	private HttpPost httpPost;
	private HttpGet httpGet;
	private ProgressDialog progressDialog;

	public JSONHandler(FetchJSONListener fetchJSONListener, Activity activity) {

		if (activity != null) {
			context = activity.getApplicationContext();
		}

		this.fetchJSONListener = fetchJSONListener;
		this.activity = activity;
	}

	public JSONHandler(Activity activity) {
		if (activity != null) {
			context = activity.getApplicationContext();
		}

		this.activity = activity;
	}

	public JSONHandler(Context context) {
		this.context = context;
	}

	public JSONHandler(FetchJSONListener fetchJSONListener, Context context,
					   Activity activity) {
		this.context = context;
		this.fetchJSONListener = fetchJSONListener;
		this.activity = activity;
	}

	/**
	 * The cred flag decides whether stored credentials are added. No dialog message is passed, and
	 * the plain unencrypted endpoint is used.
	 */
	public void postJSONRequest(JSONObject data, Boolean spinnerRequired,Boolean cred, ResponseListener listener) {
		this.responseListener = listener;
		Log.d("login","postJSONRequest addCredentials --> "+cred);
		postJSON(data, spinnerRequired, null, false,cred);
	}
	public void postJSONRequest(JSONObject data, Boolean spinnerRequired, ResponseListener listener) {
		this.responseListener = listener;
		// Delegates with the credentials flag left true by postJSON's four-argument overload.
		postJSONRequest(data, spinnerRequired);
	}

	/**
	 * Leaves responseListener untouched, so a listener set by an earlier call on the same handler
	 * still receives this reply.
	 */
	public void postJSONRequest(JSONObject data, Boolean spinnerRequired) {
		postJSON(data, spinnerRequired, null, false);
	}

	public void postJSONRequest(JSONObject data, String dialogMessage) {
		// Always shows a spinner, labelled with the caller's message instead of the default text.
		postJSON(data, true, dialogMessage, false);
	}

	public void postJSONRequestEncrypted(JSONObject data, Boolean spinnerRequired) {
		postJSON(data, spinnerRequired, null, true);
	}

	private void postJSON(JSONObject data, Boolean spinnerRequired,
						  String dialogMessage, Boolean isSecurityRequired) {

		postJSON(data, spinnerRequired, dialogMessage, isSecurityRequired, true);
	}
	/**
	 * The value flag asks for credentials to be added to the payload.
	 */
	private void postJSON(JSONObject data, Boolean spinnerRequired,
						  String dialogMessage, Boolean isSecurityRequired,Boolean value) {

		Log.d("#search", " JSONHandler postJSON() has begin");
		Log.d("#search", " ------>spinner required : " + spinnerRequired);
		Log.d("#search", " ------>message : " + dialogMessage);
		Log.d("#search", " ------>encryptionRequired : " + isSecurityRequired);
		Log.d("#search", " ------>addCredentials : " + value);


		if (context == null) {
			return;
		}


		// Any exception while filling the payload is only printed, and the request is still sent
		// with whatever fields were put before it.
		try {
			SharedPreferences sharedPreferences = GlobalController.getSharePrefrences(context);


			// With no stored genId the payload gets no genId field.
			if (sharedPreferences.getString("genId","").equals("")){

			}
			else {
				data.put("genId",  sharedPreferences.getString("genId",""));
			}
			String gen = sharedPreferences.getString("genId","");
			Log.e("genid", "gen id is " + sharedPreferences.getString("genId","") + value +gen);
			if(sharedPreferences.getString("genId","").equals("")){

			}
			else if (value){
				// credentials are only attached when a user id is stored and the caller asks for them
				data.put("username", sharedPreferences.getString("username",""));
				data.put("password",sharedPreferences.getString("password",""));
				Log.e("usernameprefs", "nameess" + sharedPreferences.getString("username",""));
				Log.e("passwordprefs", "passworddss");
			}

			Log.e("usernamepref", "namee" + sharedPreferences.getString("username",""));
			Log.e("passwordpref", "passwordd");

			// JSONObject.put replaces existing keys, so these fixed fields overwrite any
			// same-named values the caller supplied.
			data.put("api_version", "1.01");
			data.put("platformCode", "04");
			data.put("programCode", "02");
			data.put("app_version", GlobalController.app_version);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Cancels the previous request first. A cancelled AsyncTask skips onPostExecute, so its
		// listener is never called.
		stopCurrentTask();

		// Offline failure is reported synchronously, before this method returns, and listeners
		// receive an empty JSONObject rather than null.
		if (!isConnected()) {
			deliverResponse(false, null);
			return;
		}

		// spinnerRequired is unboxed here, so passing null throws a NullPointerException.
		if (spinnerRequired) {

			if (dialogMessage == null) {
				showProgressDialog();
			} else {
				showProgressDialog(dialogMessage);
			}
		}

		// Only the endpoint and payload encoding differ between the two branches. Both reply paths
		// end in responseJSON.
		if (isSecurityRequired) {
			postJSONObjectEncryptedAsync = new PostJSONObjectEncryptedAsync();
			postJSONObjectEncryptedAsync.execute(data);
		} else {
			postJSONObjectAsync = new PostJSONObjectAsync();
			postJSONObjectAsync.execute(data);
		}
	}

	public void GETJSON(String url, Map<String, String> data, ResponseListener listener) {
		// No spinner is shown, so the empty dialog message is never used.
		GETJSON(url, data, false, "", listener);
	}

	private void GETJSON(String url, Map<String, String> data, Boolean spinnerRequired,
						 String dialogMessage, ResponseListener listener) {

		// The query map is encoded into the URL before the null-context check, so this runs even
		// when nothing is sent.
		String encodeURL = URLWrapper.encode(url, data);
		Log.d("#locGeoCodProc", "encode url is = "+encodeURL);

		if(listener == null)
			Log.d("mapDrag", "listener is null");
		// The listener is stored before the early returns, so it replaces the previous one even
		// when the request is dropped.
		responseListener = listener;
		if (context == null) {
			return;
		}

		stopCurrentTask();


		// Unlike postJSON, the GET path also shows a toast before reporting failure.
		if (!isConnected()) {
			Toast.makeText(context, "NO INTERNET", Toast.LENGTH_LONG).show();
			deliverResponse(false, null);
			return;
		}

		if (spinnerRequired) {
			if (dialogMessage == null) {
				showProgressDialog();
			} else {
				showProgressDialog(dialogMessage);
			}
		}


			// The task simply issues a GET of the encoded URL through GETDataAsString.
			getJSONObjectEncryptedAsync = new GETJSONObjectEncryptedAsync();
			getJSONObjectEncryptedAsync.execute(encodeURL);


	}

	/*
	 * Cancel all running async task of PostJSON, PostJSONEncrypted and
	 * GETJSONEncrypted
	 */
	public void stopCurrentTask() {
		// Relaxes StrictMode for the calling thread, permitting disk and network work on it from
		// then on. cancel(true) interrupts the background thread, and abort() unblocks a pending
		// execute, which then throws and yields an empty result.
		Log.e("#searchSeaDiaFrag", "stop currenttask is called");
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		if (postJSONObjectAsync != null) {
			postJSONObjectAsync.cancel(true);
		}

		if (postJSONObjectEncryptedAsync != null) {
			postJSONObjectEncryptedAsync.cancel(true);
		}

		if (getJSONObjectEncryptedAsync != null) {
			getJSONObjectEncryptedAsync.cancel(true);
		}

		if (httpGet != null && !httpGet.isAborted()) {
			httpGet.abort();
		}

		if (httpPost != null && !httpPost.isAborted()) {
			httpPost.abort();
		}

	}

	/**
	 * Show progress dialog .
	 */

	private void showProgressDialog() {

		// Any existing dialog is dismissed first, so at most one is held in progressDialog.
		Log.d("#dialog", " showProgressDialog() called");
		Log.d("#dialog", " checking for dialog presence");

		dismissProgressDialog();


		// The dialog is shown only while the activity is alive and the app's package is the
		// foreground task.
		if (activity != null && !activity.isFinishing()) {

			if (isAppRunning(context)) {
				Log.d("#dialog", " showing process dialog");
				progressDialog = ProgressDialog.show(activity, "", "Loading...");
			} else {
				Log.d("#dialog", " app is in background");
			}
		}
	}

	/**
	 * Same checks as the default version, with a caller-supplied message.
	 */
	private void showProgressDialog(String message) {

		dismissProgressDialog();


		if (activity != null && !activity.isFinishing()) {
			if (isAppRunning(context)) {
				progressDialog = ProgressDialog.show(activity, "", message);
			} else {
				Log.d("#dialog", " app is in background");

			}
		}
	}

	private void dismissProgressDialog() {
		Log.d("#travel", " dismissProgressDialog() called");
		// If the activity is finishing or missing, the reference is kept and the dialog is not
		// dismissed here.
		if (progressDialog != null) {
			if (activity != null && !activity.isFinishing()) {
				if (isAppRunning(context)) {
					Log.e("#travel", " app is not in background");
				} else {
					Log.e("#travel", " app is in background");
				}
				Log.d("#travel", "  removing process dialog");

				// Exceptions from dismiss are ignored, and the finally block clears the field in
				// every case.
				try {
					progressDialog.dismiss();
				} catch (Exception e) {

				} finally {
					progressDialog = null;
				}
			}
		}
	}

	private class PostJSONObjectEncryptedAsync extends
			AsyncTask<JSONObject, Void, String> {
		/**
		 * Runs off the UI thread; onPostExecute runs on the UI thread.
		 */
		protected String doInBackground(JSONObject... data) {
			String result = postJSONObjectEncrypted(data[0]);

			return result;
		}

		protected void onPostExecute(String result) {
			// postDataAsString returns "" on failure, not null. new JSONObject("") throws
			// JSONException, so network errors also end in responseJSON(false, null).
			if (result != null) {
				try {
					Log.d("JSON", "result   ==> "+result);
					JSONObject respopnseData = new JSONObject(result);
					responseJSON(true, respopnseData);

				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("error came here " + e);

					responseJSON(false, null);
				}
			} else {
				responseJSON(false, null);
			}
		}
	}

	/**
	 * Same flow as the encrypted task, except that the payload is sent as plain JSON text.
	 */
	private class PostJSONObjectAsync extends
			AsyncTask<JSONObject, Void, String> {

		protected String doInBackground(JSONObject... data) {
			String result = postJSONObject(data[0]);

			return result;
		}

		protected void onPostExecute(String result) {
			Log.d("#search",
					"PostJSONObjectAsync class onPostExecute() has String result :"
							+ result);
			if (result != null) {
				try {
					JSONObject respopnseData = new JSONObject(result);
					Log.d("#search",
							"PostJSONObjectAsync class onPostExecute() has JSON :"
									+ respopnseData);
					responseJSON(true, respopnseData);

				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("#search",
							"PostJSONObjectAsync class onPostExecute() has exception :"
									+ e);
					responseJSON(false, null);
				}
			} else {
				responseJSON(false, null);
			}

		}

	}

	/**
	 * A body of "Did not work!" or "" fails to parse, so it is reported as failure.
	 */
	private class GETJSONObjectEncryptedAsync extends
			AsyncTask<String, Void, String> {

		protected String doInBackground(String... infos) {
			Log.e("#locJSONHAndler", "infos[0] : "+infos[0]);
			String result = GETDataAsString(infos[0]);
			return result;
		}

		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					JSONObject respopnseData = new JSONObject(result);

					responseJSON(true, respopnseData);
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("error came here " + e);

					responseJSON(false, null);
				}
			} else {
				responseJSON(false, null);
			}
		}
	}

	private String postJSONObjectEncrypted(JSONObject data) {

		EncryptionController encryptionController = new EncryptionController();
		// Only the string returned by encryptJSON is posted. The plain JSONObject is not sent.
		String requestString = encryptionController.encryptJSON(data);

		String result = postDataAsString(requestString, encryptedDataURL);


		return result;
	}



	private String postJSONObject(JSONObject data)
	{
		// The string concatenation calls JSONObject.toString, giving the compact JSON text as the
		// body.
		String result = postDataAsString("" + data, indexURL);
		return result;
	}





	/**
	 * Returns "" when any exception occurs and "Did not work!" when the entity has no stream. The
	 * connection manager is shut down each time, so no connection is reused between calls.
	 */
	private String GETDataAsString(String URL) {
		String result = "";
		HttpClient httpClient = new DefaultHttpClient();

		try {
			httpGet = new HttpGet(Config.url(URL));
			httpGet.setHeader("Accept", "application/json");
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity certStream = httpResponse.getEntity();
			InputStream is = certStream.getContent();

			if (is != null) {
				result = convertInputStreamToString(is);
			} else {
				result = "Did not work!";
			}
		} catch (Exception e) {
			Log.d("error", "error came in post method =" + e);
			Log.d("#locJSONHAndler", "" + e.getLocalizedMessage());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;

	}

	/**
	 * The first parameter is the raw request body, sent with JSON Accept and Content-type headers.
	 */
	private String postDataAsString(String JSONObject, String URL) {
		Log.d("#search", "use URL ++++=> "+ URL);

		String result = "";
		HttpClient httpClient = new DefaultHttpClient();

		try {
			httpPost = new HttpPost(Config.url(URL));
			StringEntity se = new StringEntity(JSONObject);
			httpPost.setEntity(se);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity certStream = httpResponse.getEntity();
			InputStream is = certStream.getContent();

			if (is != null) {
				result = convertInputStreamToString(is);
			} else {
				result = "Did not work!";
			}

		} catch (Exception e) {
			Log.d("#search", "error came in post method =" + e);
			Log.d("#search", "" + e.getLocalizedMessage());

		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		Log.d("#search", "result is ++++=> "+result);
		return result;

	}
	/**
	 * Returns true only when an active network exists and reports connected. A null context throws
	 * here, so callers check it beforehand.
	 */
	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = null;
		if (connMgr != null) {
			networkInfo = connMgr.getActiveNetworkInfo();
		}
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * readLine drops line terminators, so lines are joined with nothing between them; for example
	 * a body of "{", "\"a\":1", "}" becomes {"a":1}, which is still valid JSON.
	 */
	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		Log.d("mapDrag", "result in convertInputStreamToString, result = "
				+ result);
		return result;

	}

	/**
	 * Called from every task's onPostExecute on the UI thread. It always dismisses the dialog
	 * first, even for failures.
	 */
	private void responseJSON(boolean success, JSONObject respopnseData) {


		Log.d("#locJSONHAndler", " dismissProgressDialog() called after response");
		Log.d("#search", "JSONHandler responseJSON() is called for success : "
				+ success);
		Log.d("#search",
				"JSONHandler responseJSON() is called for JSONObject : "
						+ respopnseData);
		dismissProgressDialog();

		if (!success) {
			Log.d("#search", "false null delivered");
			deliverResponse(false, null);
			return;
		}


		Boolean isMemberInvalid = false;


		// An exception here ends the call with nothing delivered, so neither listener hears about
		// this reply.
		try {
			isMemberInvalid = isMemberShipExpired(respopnseData);
		} catch (Exception e2) {
			e2.printStackTrace();
			return;
		}

		// an invalid membership has already logged the user out, so nothing is delivered
		Log.d("#search", "isMemberShipExpired : " + isMemberInvalid);

		// Exceptions thrown by listener callbacks are caught and logged, so they do not propagate
		// back into the AsyncTask.
		try {

			if (isMemberInvalid) {

			} else {
				Log.d("#search", "true JSON delivered");
				deliverResponse(true, respopnseData);
			}


		} catch (Exception e) {
			e.printStackTrace();
			Log.d("#search", "deliverResponse success Exception" + e);
		}
	}

	/**
	 * Delivers without the membership check.
	 */
	private void responseJSONDummy(boolean success, JSONObject respopnseData) {
		Log.d("#locJSONHAndler", " dismissProgressDialog() called after response");

		dismissProgressDialog();
		deliverResponse(success, respopnseData);
	}


	/**
	 * Null data is replaced by an empty JSONObject, so listeners never receive null.
	 */
	private void deliverResponse(boolean success, JSONObject respopnseData) {
		Log.e("#search", "deliverResponse() called");
		Log.e("#search", "success : " + success);
		Log.e("#search", "respopnseData : " + respopnseData);
		if (respopnseData == null) {
			respopnseData = new JSONObject();
		}


		// fetchJSONListener is called only on success, while responseListener is called for both
		// success and failure.
		if (success && fetchJSONListener != null && respopnseData != null) {
			Log.d("#search", "fetchJSONListener is not null");
			Log.d("#search", "respopnseData : " + respopnseData);
			fetchJSONListener.fetchingJSON(respopnseData);
		}

		if (responseListener != null) {
			Log.d("#search", "responseListener is not null");
			Log.d("#search", "respopnseData : " + respopnseData);

			// Only JSONException from the listener is caught here. Other exceptions reach the
			// caller.
			try {
				Log.e("responserobin",""+respopnseData);
				responseListener.response(success, respopnseData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Compares the top task's package with this app's package, ignoring case. get(0) throws if the
	 * returned list is empty.
	 */
	public static boolean isAppRunning(final Context context) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// only the task currently in the foreground is checked
		final ActivityManager.RunningTaskInfo topTask = activityManager
				.getRunningTasks(Integer.MAX_VALUE).get(0);
		if (topTask.topActivity.getPackageName().toString()
				.equalsIgnoreCase(context.getPackageName().toString())) {
			return true;
		}
		return false;
	}

	/**
	 * Receives every outcome. On failure the data is an empty JSONObject.
	 */
	public interface ResponseListener {
		void response(boolean success, JSONObject respopnseData) throws JSONException;
	}

	/**
	 * Receives only successful replies.
	 */
	public interface FetchJSONListener {
		void fetchingJSON(JSONObject fetchedObject);
	}

	/**
	 * Runs GlobalFunction.checkupdates_version and then records the current time in milliseconds
	 * as update_time in the VERSION_UPDATE preferences. Context must be non-null.
	 */
	public void check_version() {
		Log.d("updateAlerty", "checkVersion ");

		SharedPreferences prefs = context.getSharedPreferences("VERSION_UPDATE",
				Context.MODE_PRIVATE);

		Calendar c = Calendar.getInstance();
		long time = c.getTimeInMillis();

		Log.d("updateAlerty", "gettime=0 0");
		GlobalFunction.checkupdates_version(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("update_time", time);
		editor.apply();
	}
	/**
	 * Returns true only when isMemberInvalid is present and true. In that case it logs the user
	 * out and toasts the server's message, which is empty when absent. org.json also accepts the
	 * strings "true" and "false" for getBoolean. Any other value, such as "yes", throws, and the
	 * exception is swallowed, giving false.
	 */
	public boolean isMemberShipExpired(JSONObject response) throws Exception {


		try {

			if (response.has("isMemberInvalid")) {

				boolean isMemberInvalid = response
						.getBoolean("isMemberInvalid");

				if (isMemberInvalid) {
					LogOutController logoutController = new LogOutController(context);
					logoutController.logOut();


					String message = response.optString("message", "");

					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

					return true;

				}
			}
		} catch (Exception e) {
		}

		return false;

	}
}
