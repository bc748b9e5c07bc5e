package com.mobile.bnperks.globalController;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.mobile.bnperks.GuestActivity;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.configManager.Config;
import com.mobile.bnperks.helper.processor.DataParser;
import com.mobile.bnperks.interfaces.PromotionalOfferInterface;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Static helpers shared by the screens: toasts, dialogs, keyboard, number and price text,
 * inventory messages, action bar, version check, synchronous requests, images and fonts.
 */
public class GlobalFunction {

    private static final int TOAST_SHORT_MILLIS = 2000;
    private static final int TOAST_LONG_MILLIS = 3500;

    private static ProgressDialog progressDialog;

    //region Toasts and dialogs

    public static int showToast(Context context, String message) {
        return showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Shows the toast and returns how long it stays on screen, in milliseconds.
     */
    public static int showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
        return duration == Toast.LENGTH_LONG ? TOAST_LONG_MILLIS : TOAST_SHORT_MILLIS;
    }

    /**
     * OK dialog titled with the program name. isSuccess picks the icon: information for a
     * success, alert for a failure.
     */
    public static void custom_alert_dialog(Activity activity, String message, boolean isSuccess) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(GlobalController.programNameRegistered)
                .setIcon(isSuccess ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /** One progress dialog at a time; a new one replaces the one showing. */
    public static void showProgressDialog(Activity activity, String message) {
        dismissProgressDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = ProgressDialog.show(activity, "", message);
    }

    public static void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        }
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            // The window may already be gone with its activity.
        } finally {
            progressDialog = null;
        }
    }

    public static boolean checkProgressDialogVisible() {
        return progressDialog != null && progressDialog.isShowing();
    }

    //endregion

    //region Keyboard and text fields

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboardFrom(activity, view);
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        hideKeyboardFrom(activity, editText);
    }

    private static void hideKeyboardFrom(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Sets the text and moves the cursor after it. */
    public static void setTextForEditText(EditText editText, String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    public static void settextcolor(TextView textView, int color) {
        textView.setTextColor(color);
    }

    /** Adds a soft drop shadow in the given colour resource. */
    public static void setShadowText(TextView textView, int colorRes) {
        int color = textView.getContext().getResources().getColor(colorRes);
        textView.setShadowLayer(2f, 1f, 1f, color);
    }

    public static void setbackgroundcolor(Context context, int color, View view) {
        view.setBackgroundColor(color);
    }

    /** US phone number as typed so far: 123, (123) 456, (123) 456-7890. At most 10 digits. */
    public static String formatPhoneNumber(String text) {
        String digits = text == null ? "" : text.replaceAll("\\D", "");
        if (digits.length() > 10) {
            digits = digits.substring(0, 10);
        }
        if (digits.length() <= 3) {
            return digits;
        }
        if (digits.length() <= 6) {
            return "(" + digits.substring(0, 3) + ") " + digits.substring(3);
        }
        return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
    }

    //endregion

    //region Numbers and prices

    /** 0 for text that is not a whole number. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 0 for text that is not a number. */
    public static float parseFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static double parseDouble(String text) {
        return DataParser.parseDouble(text);
    }

    /** Price with two decimals, e.g. 12.5 gives "12.50". */
    public static String trimPriceToString(double price) {
        return String.format(Locale.US, "%.2f", price);
    }

    public static String trimStringPriceToString(String price) {
        return trimPriceToString(parseDouble(price));
    }

    //endregion

    //region Offers, combos and inventory

    /** The first line of the offer description, as plain text. */
    public static String extractTitleFromOffer(String description) {
        if (description == null) {
            return "";
        }
        String text = Html.fromHtml(description).toString().trim();
        int lineEnd = text.indexOf('\n');
        return lineEnd < 0 ? text : text.substring(0, lineEnd).trim();
    }

    /** Message for a combo part not chosen yet: 0 is the restaurant, 1 the movie. */
    public static String select_combo(int comboPart) {
        if (comboPart == 0) {
            return "Please select a restaurant.";
        }
        return "Please select a movie.";
    }

    /**
     * Message for a quantity above what may be ordered. With the filter applied the limit is the
     * member's purchase limit; otherwise it is the stock left.
     */
    public static String getQuantityLimitAdjustmentAlertMessage(String filterApplied, String inventory) {
        boolean isFiltered = "1".equals(filterApplied) || "true".equalsIgnoreCase(filterApplied);
        int available = parseInt(inventory);
        if (isFiltered) {
            if (available <= 0) {
                return "You have reached the purchase limit for this product.";
            }
            return "You can purchase only " + available + " of this product.";
        }
        if (available <= 0) {
            return "This product is out of stock.";
        }
        return "Only " + available + " of this product are available.";
    }

    /**
     * The quantity to keep: the entered one, or the inventory (with a toast saying why) when the
     * entered one is above it.
     */
    public static String adjustQuantityForInventoryAvailableWithToast(Activity activity, String filterApplied, String inventory, String quantity) {
        int available = parseInt(inventory);
        if (parseInt(quantity) > available) {
            showToast(activity, getQuantityLimitAdjustmentAlertMessage(filterApplied, inventory), Toast.LENGTH_SHORT);
            return Integer.toString(available);
        }
        return quantity;
    }

    //endregion

    //region Device, app and resources

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isAppRunning(Context context) {
        return JSONHandler.isAppRunning(context);
    }

    /** The text of a raw resource, e.g. R.raw.module_config. */
    public static String extractStringFromJson(Context context, int rawResource) {
        InputStream inputStream = context.getResources().openRawResource(rawResource);
        try {
            return new String(readAll(inputStream), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Opens the mail app of the given package, or any mail app when it is not installed. */
    public static void getGmailapp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(activity, "No email app found.");
        }
    }

    /**
     * Inflates actionbarLayout (R.layout.actionbar_plain or R.layout.actionbar_with_back) as the
     * action bar's custom view, with the title in R.id.actionbar_title. A back_container goes
     * back. Returns the inflated view.
     */
    public static View setActionBarForActionbarActivity(final AppCompatActivity activity, int actionbarLayout, String title) {
        View view = LayoutInflater.from(activity).inflate(actionbarLayout, null);
        TextView titleView = view.findViewById(R.id.actionbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        View backContainer = view.findViewById(R.id.back_container);
        if (backContainer != null) {
            backContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(view);
        }
        return view;
    }

    //endregion

    //region Version check

    public static void checkupdates_version(Context context) {
        GuestActivity.checkupdates_version(context);
    }

    /** Offers the newer version in the app store. */
    public static void checkupdates(final Context context, String availableVersion) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(GlobalController.programNameRegistered)
                .setMessage("A new version (" + availableVersion + ") is available. Please update the app.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String packageName = context.getPackageName();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    //endregion

    //region Requests

    /**
     * POSTs the JSON to the address and returns the reply text. It runs on the calling thread,
     * which may be the main one, as with JSONHandler's requests.
     */
    public static String getJsonResponse(JSONObject json, String url) throws IOException {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        HttpURLConnection connection = (HttpURLConnection) new URL(Config.url(url)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-type", "application/json");
            OutputStream outputStream = connection.getOutputStream();
            try {
                outputStream.write(json.toString().getBytes("UTF-8"));
            } finally {
                outputStream.close();
            }
            InputStream inputStream = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (inputStream == null) {
                return "";
            }
            try {
                return new String(readAll(inputStream), "UTF-8");
            } finally {
                inputStream.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Request for the member's savings total; JSONHandler adds the member's credentials. */
    public static JSONObject getIndexSavingAmout() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getSavedAmount");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /** Keeps the last savings reply under "savings" in the credentials file. */
    public static void sharedPrefTotalSavings(JSONObject savings, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GlobalController.credentialsFile, Context.MODE_PRIVATE).edit();
        editor.putString("savings", savings.toString());
        editor.apply();
    }

    //endregion

    //region Images, sizes and fonts

    /** Downloads the image at the address; null when it cannot be had. Not for the main thread. */
    public static Bitmap getBitmapFromURL(String url, Context context) {
        if (url == null || url.equals("")) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            try {
                InputStream inputStream = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Scales the bitmap to the screen's width, keeping its aspect ratio. */
    public static Bitmap scaleToActualAspectRatio(Bitmap bitmap, Context context) {
        if (bitmap == null || bitmap.getWidth() == 0) {
            return bitmap;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = Math.max(1, Math.round((float) width * bitmap.getHeight() / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Downloads the image off the main thread and hands it to the listener with its view.
     */
    public static void setBitMapFromAsyncTask(final String url, final Activity activity, final PromotionalOfferInterface listener, final ImageView imageView) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                return getBitmapFromURL(url, activity);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null && activity != null && !activity.isFinishing()) {
                    listener.getBitmapFromBackGroundThread(bitmap, imageView);
                }
            }
        }.execute();
    }

    /** Screen pixels to density-independent pixels. */
    public static float convertPixelsToDp(int px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Size in pixels of the given density-independent size. Its caller (PermotionalOffers) sizes
     * layout parameters with it, which take pixels.
     */
    public static int convertDPtoPX(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Typeface getFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Regular.ttf");
    }

    public static void applyFontRecursively(ViewGroup viewGroup, Typeface typeface) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyFontRecursively((ViewGroup) child, typeface);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }

    //endregion

    private static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
        return outputStream.toByteArray();
    }
}
