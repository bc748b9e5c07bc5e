/*
 * Toggles the favorite state of an offer or a gift card, updating the UI before the server
 * replies. handleFavorite disables the icon, posts a mark or unMark request for the opposite of
 * the current state, and flips the icon immediately. On a successful reply the model's flag is
 * flipped to match. On a failed or null reply, a toast is shown and the icon is restored from the
 * unchanged model. The icon is clickable again after any reply.
 */
package com.mobile.bnperks.commonFunctionalityController;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.interfaces.FavoriteInterface;
import com.mobile.globalController.GlobalController;

import org.json.JSONObject;

public class FavoriteController implements JSONHandler.FetchJSONListener
{
    private Context context;
    private Activity activity;
    private FavoriteInterface favoriteInterface;
    private ImageView favoriteIcon;
    private JSONHandler JSONHandlerObj;
    private int requestType;
    /**
     * requestType selects which ids go into the request: offers send offerId and productId, gift
     * cards send productId only, and any other value sends neither.
     */
    public static final int OFFER=0,GIFT_CARD=1;
    public FavoriteController(ImageView favorite_icon, Context _context, Activity _activity,FavoriteInterface favoriteInterface,int requestType)
    {
        Log.d("detail#fragment"," inside FavoriteController class constructor, requestType is " + requestType);
        favoriteIcon = favorite_icon;
        context = _context;
        activity = _activity;
        this.favoriteInterface=favoriteInterface;
        this.requestType = requestType;
    }
    /**
     * An alpha of 255 is fully opaque; 80 dims the icon while it is unclickable during a request.
     */
    public void updateFavoriteControls(Boolean clickable)
    {
        favoriteIcon.setClickable(clickable);
        if(clickable)
        favoriteIcon.setImageAlpha(255);
        else
            favoriteIcon.setImageAlpha(80);
    }
    public void updateFavoriteIcon(Boolean favoriteStatus)
    {
        if(favoriteStatus) {
            favoriteIcon.setImageResource(R.drawable.heart);
        }
        else
        {
            favoriteIcon.setImageResource(R.drawable.heart_unselected);
        }
    }
    /**
     * favoriteStatus is the desired new state: true sends doAction "mark" and false sends
     * "unMark". The inline listener acts only on failure, routing it to fetchingJSON(null) for the
     * connectivity toast and rollback.
     */
    public void sendJSONRequestForFavorite(Boolean favoriteStatus)
    {
        JSONHandlerObj = new JSONHandler(this,context,activity);
        String doAction="";
        if(favoriteStatus)
        {
            doAction="mark";
        }
        else
        {
            doAction="unMark";
        }
        final JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("action", "updateFavorite");
            if(requestType==OFFER) {
                jsonRequest.put("offerId", this.favoriteInterface.getOfferId());
                jsonRequest.put("productId", this.favoriteInterface.getProductId());
            }
            else if(requestType==GIFT_CARD)
            {
                jsonRequest.put("productId", this.favoriteInterface.getProductId());
            }
            jsonRequest.put("genId", GlobalController.getGenId(activity));
            jsonRequest.put("source", "Android");
            jsonRequest.put("doAction", doAction);
            JSONHandlerObj.postJSONRequest(jsonRequest, false, new JSONHandler.ResponseListener() {
                @Override
                public void response(boolean success, JSONObject data) {
                    if (!success) fetchingJSON(null);
                }
            });
        } catch (Exception e) {
            Log.d("error", "caught exception in sendJSONRequestForProductDetail in Product Detail "+e);
        }
    }
    /**
     * The icon already shows the new state at this point, so success only brings the model into
     * line with it. Failure shows the server message and redraws the icon from the model, which
     * still holds the old state. The finally block re-enables the icon even if parsing throws.
     */
    private void handleFavoriteDetailFetch(JSONObject responseData)
    {
        try {
            if(Boolean.valueOf(responseData.getBoolean("success")))
            {
                this.favoriteInterface.setIsFavorite(!this.favoriteInterface.getIsFavorite());
            }
            else
            {
                Toast.makeText(context, responseData.getString("message"), Toast.LENGTH_SHORT).show();
                updateFavoriteIcon(this.favoriteInterface.getIsFavorite());
            }
        } catch (Exception e) {
            Log.d("error", "caught exception in fetchingJSON in Product Detail "+e);
        }
        finally {
            updateFavoriteControls(true);
        }
    }

    /**
     * A null response is treated as a network failure: the icon is restored from the model and
     * made clickable again.
     */
    @Override
    public void fetchingJSON(JSONObject responseData) {
        if(responseData == null)
        {
            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            updateFavoriteIcon(this.favoriteInterface.getIsFavorite());
            updateFavoriteControls(true);
            return;
        }
        handleFavoriteDetailFetch(responseData);
    }
    /**
     * For example, if isFavorite is false, this sends "mark" and shows the filled heart. On
     * success the model becomes true; on failure the icon returns to the unselected heart.
     * Disabling the icon first blocks repeated taps while the request is pending.
     */
    public void handleFavorite(FavoriteInterface info)
    {
        updateFavoriteControls(false);
        sendJSONRequestForFavorite(!info.getIsFavorite());
        updateFavoriteIcon(!info.getIsFavorite());
    }
}
