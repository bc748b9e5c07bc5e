/*
 * Runs a two-tab email request screen: a profile tab followed by a message tab, for either an
 * identity theft request or a concierge request. A constructor fixes the request type, optionally
 * reinstates cached form interfaces, wires the pager, the tab buttons and the page listener, and
 * then posts a profile fetch. Responses come back through fetchingJSON, which uses current_request
 * to treat each one as profile data for profileForm or as a message confirmation.
 * proceedToNextPage moves from the profile tab to the message tab, then validates and posts the
 * email request. The static profileForm and messageForm are shared by every instance and are
 * replaced whenever the pager builds a form fragment.
 */
package com.mobile.bnperks.commonFunctionalityController;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.fragments.IdentityTheft;
import com.mobile.bnperks.fragments.IdentityTheftNotificationForm;
import com.mobile.bnperks.fragments.MyConciergeEmailControllerFragment;
import com.mobile.bnperks.fragments.MyConciergeMessageForm;
import com.mobile.bnperks.fragments.MyConciergeProfileForm;
import com.mobile.bnperks.fragments.ReportIdentityTheftMessageForm;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.interfaces.EmailMessageFormInterface;
import com.mobile.bnperks.interfaces.EmailProfileFormInterface;
import com.mobile.bnperks.interfaces.EmailRequestProfileTabInterface;
import com.mobile.bnperks.models.standardModel.ProfileInfoModel;
import com.mobile.globalController.GlobalController;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailRequestTabController implements JSONHandler.FetchJSONListener,EmailRequestProfileTabInterface
{
    /**
     * Host fragment: its child fragment manager backs the pager, and getActivity resolves through
     * it.
     */
    private Fragment fragment;
    private Button detailTabButton;
    private Button messageTabButton;
    private ViewPagerController viewPager;
    private HandleFragmentPagerAdapter handleFragmentPagerAdapter;
    /**
     * The two tab constants serve as pager positions, as adapter getItem indices and as getButton
     * keys, so they must stay 0 and 1 to match getCount.
     */
    private final int USER_DETAIL_FORM = 0;
    private final int MESSAGE_FORM=1;
    /**
     * toggleTab reads this before overwriting it, so it must always name the currently highlighted
     * button.
     */
    private int currentTab=USER_DETAIL_FORM;
    private final int PROFILE_FETCH=0;
    private final int EMAIL_REQUEST=1;
    /**
     * fetchingJSON branches on this to decide which handler gets a response; it is set just before
     * each request is sent.
     */
    private int current_request=PROFILE_FETCH;
    /**
     * Stays false until the first profile response arrives; while false, page-change validation
     * always passes.
     */
    private Boolean pageLoaded=false;
    private Boolean cachedFragments=true;
    /**
     * These static fields are shared across instances and hosts; reuseInterfaces and the fragment
     * factories overwrite them.
     */
    public static EmailMessageFormInterface messageForm;
    public static EmailProfileFormInterface profileForm;
    private ProfileInfoModel profileInfo;
    private Resources resources;
    private View rootView;

    public static final int IDENTITY_THEFT_REQUEST=0;
    public static final int CONCIERGE_REQUEST=1;
    private int emailRequestType;
    private Activity activity;

    /**
     * Identity theft setup: resources come from the fragment. Cached forms are reinstated only
     * when both are non-null; otherwise the static fields keep whatever they held before.
     */
    public EmailRequestTabController(IdentityTheft fragment, View rootView,Activity activity, EmailProfileFormInterface profileForm,EmailMessageFormInterface messageForm)
    {
        Log.d("email#concierge","inside EmailRequestTabController for IdentityTheft");
        this.fragment=fragment;
        resources =fragment.getResources();
        this.rootView=rootView;
        this.activity=activity;
        emailRequestType=IDENTITY_THEFT_REQUEST;
        if(null!=profileForm && null!=messageForm)
        {
            Log.d("email#concierge","messageForm is not null");
            reuseInterfaces(profileForm, messageForm);
        }
        else
        {
            Log.d("email#concierge","messageForm is null");
        }

        initializationForIdentityTheft();

    }
    /**
     * Concierge setup: same flow as the identity theft constructor, except that resources come
     * from rootView.
     */
    public EmailRequestTabController(MyConciergeEmailControllerFragment fragment, View rootView,Activity activity,EmailProfileFormInterface profileForm,EmailMessageFormInterface messageForm)
    {
        Log.d("email#concierge","inside EmailRequestTabController for MyConcierge");
        this.fragment=fragment;
        resources =rootView.getResources();
        this.rootView=rootView;
        this.activity=activity;
        emailRequestType=CONCIERGE_REQUEST;
        if(null!=profileForm && null!=messageForm)
        {
            Log.d("email#concierge","messageForm is not nullprofile form"+profileForm+"messageform"+messageForm);
            reuseInterfaces(profileForm, messageForm);
        }
        else
        {
            Log.d("email#concierge","messageForm is null");
        }

        initializationForMyConcierge();

    }
    /**
     * Both initializers look up the same view ids, so both host layouts must provide
     * identityTheftPager, detailTabButton and messageTabButton.
     */
    private void initializationForIdentityTheft()
    {
        handleFragmentPagerAdapter=new HandleFragmentPagerAdapter(fragment.getChildFragmentManager());
        viewPager=(ViewPagerController)rootView.findViewById(R.id.identityTheftPager);
        detailTabButton=(Button)rootView.findViewById(R.id.detailTabButton);
        messageTabButton=(Button)rootView.findViewById(R.id.messageTabButton);
        initialization();

    }
    private void initializationForMyConcierge()
    {
        handleFragmentPagerAdapter=new HandleFragmentPagerAdapter(fragment.getChildFragmentManager());
        viewPager=(ViewPagerController)rootView.findViewById(R.id.identityTheftPager);
        detailTabButton=(Button)rootView.findViewById(R.id.detailTabButton);
        messageTabButton=(Button)rootView.findViewById(R.id.messageTabButton);
        initialization();

    }
    /**
     * The profile request is sent last so that the pager and listeners are wired before any
     * response can update the form.
     */
    private void initialization()
    {
        viewPager.setAdapter(handleFragmentPagerAdapter);
        detailTabButton.setOnClickListener(new EventHandler());
        messageTabButton.setOnClickListener(new EventHandler());
        viewPager.setOnPageChangeListener(new PageChangeListener());
        Log.d("check","came here");
        sendUserProfileJSONRequest();
    }
    private void reuseInterfaces(EmailProfileFormInterface cachedProfileForm,EmailMessageFormInterface cachedMessageForm)
    {
        profileForm=cachedProfileForm;
        messageForm=cachedMessageForm;
    }
    /**
     * The old tab must be unmarked before currentTab changes; reversing the order would leave the
     * previous button highlighted.
     */
    private void toggleTab(int clickedTab)
    {
        unMarkPreviousTab(currentTab);
        currentTab=clickedTab;
        markCurrentTab(currentTab);
    }
    private void markCurrentTab(int clickedTab)
    {
        Button currentTabButton=getButton(clickedTab);
        currentTabButton.setBackgroundColor(resources.getColor(R.color.theme_color));
        currentTabButton.setTextColor(resources.getColor(R.color.theme_text_color_white));
    }
    private void unMarkPreviousTab(int clickedTab)
    {
        Button previousTabButton=getButton(clickedTab);
        int previousTabBackgroundColor=resources.getColor(R.color.theme_light_color_selected);
        int previousTabTextColor=resources.getColor(R.color.theme_color);
        previousTabButton.setBackgroundColor(previousTabBackgroundColor);
        previousTabButton.setTextColor(previousTabTextColor);
    }
    /**
     * Returns null for any value other than the two tab constants.
     */
    private Button getButton(int clickedTab)
    {
        Button selectedTabButton=null;
        switch(clickedTab)
        {
            case MESSAGE_FORM: selectedTabButton=messageTabButton; break;
            case USER_DETAIL_FORM: selectedTabButton=detailTabButton; break;
        }
        return selectedTabButton;
    }
    /**
     * Only updates keyboard and highlight state; by the time this runs, the pager has already
     * moved to that position.
     */
    private void createTabAction(int clickedTab)
    {
        hideKeyboard();
        switch(clickedTab)
        {
            case MESSAGE_FORM: 		handleMessageForm(); break;
            case USER_DETAIL_FORM: 	handleDetailTab(); break;
        }
    }
    private void handleDetailTab()
    {
        toggleTab(USER_DETAIL_FORM);
    }
    private void handleMessageForm()
    {
        toggleTab(MESSAGE_FORM);
    }
    /**
     * Posts {action: fetchProfile, genId}, with this class as the listener so that the reply
     * reaches fetchingJSON. On JSONException, nothing is posted and the error is only logged.
     */
    private void sendUserProfileJSONRequest()
    {
        current_request=PROFILE_FETCH;
        JSONHandler JSONHandlerObj=new JSONHandler(this,getActivity(),getActivity());
        JSONObject jsonRequest=new JSONObject();
        try {
            jsonRequest.put("action","fetchProfile");
            jsonRequest.put("genId",GlobalController.getGenId(getActivity()));
            JSONHandlerObj.postJSONRequest(jsonRequest,true);
        } catch (JSONException e) {
            Log.d("error","caught exception in fetchUserProfile in BillingViewController "+e);
        }
    }

    /**
     * A null response is ignored. pageLoaded becomes true after any profile response, even one
     * that fails to parse.
     */
    @Override
    public void fetchingJSON(JSONObject responseData)
    {
        if(null==responseData) return;
        if (current_request == PROFILE_FETCH) {
            handleProfileFetch(responseData);
            pageLoaded=true;
        }
        else {
            handleMessageConfirmation(responseData);
            Log.d("hello ","gaga"+responseData);
        }
    }
    /**
     * If data is missing or the model throws JSONException, profileInfo ends up null and that null
     * is still passed on to the form.
     */
    private void handleProfileFetch(JSONObject responseData)
    {
        ProfileInfoModel profileInfop=null;
        try {
            JSONObject dataObject=responseData.getJSONObject("data");
            profileInfop = new ProfileInfoModel(dataObject,getActivity());
        } catch (JSONException e) {
            Log.d("error","caught exception in handleProfileFetch in BillingViewController "+e);
        }
        this.profileInfo=profileInfop;
        updateProfileInfo(profileInfop);
    }
    /**
     * The toast helper's return value is used as the navigation delay in milliseconds. On success,
     * the screen is locked first so no further edits can happen during that wait.
     */
    private void handleMessageConfirmation(JSONObject responseData)
    {
        Log.d("Allout ","-"+responseData);
        Boolean success=false;
        try {
            success=responseData.getBoolean("success");
            int resultSize=GlobalFunction.showToast(getActivity(), responseData.getString("message"), Toast.LENGTH_LONG);
            if (success){
                disableScreen();
                delayFragmentNavigation(resultSize);
            }

        } catch (JSONException e) {
            Log.d("error","caught exception in handleMessageConfirmation in EmailRequestTabController "+e);
        }
    }
    /**
     * Runs after the delay. If the fragment has lost its activity by then, nothing happens.
     * Identity theft inside an AppCompatActivity pops one back stack entry, if any exists, and
     * resets IndexMenuController's static state; otherwise it relaunches IndexMenuController.
     * Concierge requests go to handleConcierge.
     */
    private void delayFragmentNavigation(final int resultSize)
    {
        new Handler().postDelayed(new Runnable() {
            public void run()
            {
                if(getActivity()==null) return;

                if(emailRequestType==IDENTITY_THEFT_REQUEST)
                {
                    if(!(activity instanceof AppCompatActivity))
                    {
                        Intent dashboardIntent = new Intent(getActivity(),IndexMenuController.class);
                        // Both constants are distinct single-bit flags, so adding them gives the
                        // same value as a bitwise OR. The result is a new task with the old one
                        // cleared.
                        dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK+Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getActivity().startActivity(dashboardIntent);
                    }
                    else
                    {
                        AppCompatActivity appCompatActivity =(AppCompatActivity)activity;
                        int fragmentCount=appCompatActivity.getSupportFragmentManager().getBackStackEntryCount();
                        if(fragmentCount>0) {
                            appCompatActivity.getSupportFragmentManager().popBackStack();
                            IndexMenuController.fragment=null;
                            IndexMenuController.menuRequired=-1;
                        }
                    }

                }
                else
                {
                    handleConcierge();
                }
            }
        }, resultSize);
    }
    /**
     * Pops without checking the back stack count; a non-AppCompat host is left unchanged.
     */
    private void handleConcierge()
    {
        if(activity instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            appCompatActivity.getSupportFragmentManager().popBackStack();
        }
    }
    /**
     * Disables swiping and both tab buttons so the submitted form cannot be changed while
     * navigation is pending.
     */
    private void disableScreen()
    {
        viewPager.setPagingEnabled(false);
        detailTabButton.setOnClickListener(null);
        messageTabButton.setOnClickListener(null);
    }
    /**
     * profileForm must already be set by reuseInterfaces or getProfileFormFragment when the
     * profile response arrives.
     */
    private void updateProfileInfo(ProfileInfoModel profileInfo)
    {
        profileForm.updateProfileInfo(profileInfo);
    }
    /**
     * Marks the pending request as an email, builds the header, profile and message payload, then
     * adds title, form "4" and platform "App" for both request types. The inline listener shows
     * "Success" when the body says success is true. On failure it shows data.message, or "Failed"
     * if data is absent.
     */
    private void submitMessageRequest()
    {
        current_request=EMAIL_REQUEST;
        JSONObject jsonRequest=generateJSONForEmailRequest();
        try {
            jsonRequest.put("title", "Identity Theft "+" Restoration Certificate Request");
            jsonRequest.put("form", "4");
            jsonRequest.put("platform", "App");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONHandler JSONHandlerObj=new JSONHandler(this,getActivity(),getActivity());
        Log.d("email#concierge","value of json is"+jsonRequest);

        JSONHandlerObj.postJSONRequest(jsonRequest,true,new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean success, JSONObject responseData) throws JSONException {
                if(success)
                {
                    if(responseData!=null)
                    {
                        Log.d("email#concierge","responseData is not null");
                        if(responseData.optBoolean("success",false)) {
                            Log.d("email#concierge","responseData has success = "+responseData.optBoolean("success",false));
                            Toast.makeText(activity,"Success",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else
                {
                    Log.d("email#concierge","responseData has success = "+responseData.optBoolean("success",false));
                    JSONObject errorObject=responseData.optJSONObject("data");
                    if(errorObject!=null) {
                        String message = errorObject.optString("message");
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                    else
                        Toast.makeText(activity,"Failed",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Rebuilds profileInfo from the current field values, replacing the fetched model. It then
     * copies nine fields, sending addressOne under "address".
     */
    private void generateJSONForProfile(JSONObject jsonRequest)
    {
        profileInfo=profileForm.getProfileInfoModelAsPerFields();
        try {
            jsonRequest.put("firstName",profileInfo.getFirstName());
            jsonRequest.put("lastName", profileInfo.getLastName());
            jsonRequest.put("address",profileInfo.getAddressOne());
            jsonRequest.put("city",profileInfo.getCity());
            jsonRequest.put("state",profileInfo.getState());
            jsonRequest.put("ZIP",profileInfo.getZIP());
            jsonRequest.put("email",profileInfo.getEmail());
            jsonRequest.put("phone",profileInfo.getPhone());
            jsonRequest.put("cellPhone",profileInfo.getCellPhone());
        } catch (JSONException e) {
            Log.d("error","error in generateJSONForProfile in EmailRequestTabController "+e);
        }
    }
    private JSONObject generateGlobalJSONForIdentityTheft(JSONObject jsonRequest)
    {
        try {
            jsonRequest.put("action","identityFormRequest");
            jsonRequest.put("genid",GlobalController.getGenId(getActivity()));
            jsonRequest.put("programCode","02");
            jsonRequest.put("platformCode","04");
        } catch (JSONException e) {
            Log.d("error","error in generateJSONForProfile in EmailRequestTabController "+e);
        }
        return jsonRequest;
    }
    private JSONObject generateGlobalJSONForMyConcierge(JSONObject jsonRequest)
    {
        try {
            jsonRequest.put("action","conciergeEmail");
            jsonRequest.put("genId",GlobalController.getGenId(getActivity()));
            jsonRequest.put("programCode","02");
            jsonRequest.put("platformCode","04");
        } catch (JSONException e) {
            Log.d("error","error in generateJSONForProfile in EmailRequestTabController "+e);
        }
        return jsonRequest;
    }
    private JSONObject generateJSONForMessage(JSONObject jsonRequest)
    {
        try {
            jsonRequest.put("message",messageForm.getMessage());
        } catch (JSONException e) {
            Log.d("error","error in generateJSONForMessage in EmailRequestTabController "+e);
        }
        return jsonRequest;
    }

    /**
     * Keys are added in order: action and id header, then profile fields, then the message. No
     * keys overlap, so nothing is overwritten. For example, a concierge request yields
     * action=conciergeEmail, genId, programCode, platformCode, firstName through cellPhone, and
     * message.
     */
    private JSONObject generateJSONForEmailRequest()
    {
        JSONObject jsonRequest=new JSONObject();
        // A request type other than the two constants gets no action header, but the profile and
        // message fields are still added.
        if(emailRequestType==IDENTITY_THEFT_REQUEST)
        {
            generateGlobalJSONForIdentityTheft(jsonRequest);
        }
        else if(emailRequestType==CONCIERGE_REQUEST)
        {
            generateGlobalJSONForMyConcierge(jsonRequest);
        }
        generateJSONForProfile(jsonRequest);
        generateJSONForMessage(jsonRequest);
        return jsonRequest;
    }

    /**
     * On the profile tab, this only moves the pager; the page listener then validates and updates
     * the highlight. On the message tab, it submits only when the message form validates.
     */
    @Override
    public void proceedToNextPage()
    {
        if(currentTab==USER_DETAIL_FORM)
        {
            viewPager.setCurrentItem(MESSAGE_FORM);
        }
        else if(currentTab==MESSAGE_FORM)
        {
            hideKeyboard();
            Log.d("email#concierge"," inside proceedToNextPage() ");
            if(messageForm==null)
            {
                Log.d("email#concierge"," messageForm is null ");
            }
            else
            {
                Log.d("email#concierge"," messageForm is not null ");
            }
            if(!messageForm.validateFields()) {
                Log.d("email#concierge"," inside proceedToNextPage(), not validated");
                return;
            }
            else
            {
                Log.d("email#concierge"," inside proceedToNextPage(), validated");
                submitMessageRequest();
            }
        }
    }

    /**
     * Each call creates a new fragment. It is stored both here and in
     * the host fragment (IdentityTheft or MyConciergeEmailControllerFragment) so a later controller can pass it back in for reuse.
     */
    private Fragment getProfileFormFragment()
    {
        Fragment profileFormFragment=null;
        Log.d("email#concierge"," inside getProfileFormFragment()");
        // Creates a new form of the type that matches the request and records it in both this
        // class's static field and the host's, so a later controller can receive it back.
        if(emailRequestType==IDENTITY_THEFT_REQUEST)
        {
            Log.d("email#concierge"," profileForm interface listener");
            profileFormFragment= new IdentityTheftNotificationForm();
            profileForm=(IdentityTheftNotificationForm)profileFormFragment;
            IdentityTheft.profileForm=(IdentityTheftNotificationForm)profileFormFragment;
        }
        else
        {
            Log.d("email#concierge"," profileForm interface listener");
            profileFormFragment= new MyConciergeProfileForm();
            profileForm=(MyConciergeProfileForm)profileFormFragment;
            MyConciergeEmailControllerFragment.profileForm=(MyConciergeProfileForm)profileFormFragment;
        }

        return profileFormFragment;
    }
    /**
     * Mirrors getProfileFormFragment for the message tab: it creates a new message form and stores
     * it in this class's static field and in the host's.
     */
    private Fragment getMessageFormFragment()
    {
        Fragment messageFormFragment=null;
        Log.d("email#concierge"," inside getMessageFormFragment()");
        if(emailRequestType==IDENTITY_THEFT_REQUEST)
        {
            Log.d("email#concierge"," messageForm interface listener");
            messageFormFragment= new ReportIdentityTheftMessageForm();
            messageForm=(ReportIdentityTheftMessageForm)messageFormFragment;
            IdentityTheft.messageForm=(ReportIdentityTheftMessageForm)messageFormFragment;
        }
        else
        {
            Log.d("email#concierge"," messageForm interface listener");
            messageFormFragment= new MyConciergeMessageForm();
            messageForm=(MyConciergeMessageForm)messageFormFragment;
            MyConciergeEmailControllerFragment.messageForm=(MyConciergeMessageForm)messageFormFragment;
        }

        return messageFormFragment;
    }
    /**
     * Both branches return the host fragment's activity, which is null once the fragment is
     * detached.
     */
    private Activity getActivity()
    {
        return (Activity)(emailRequestType==IDENTITY_THEFT_REQUEST? fragment.getActivity(): fragment.getActivity());
    }
    private void hideKeyboard()
    {
        GlobalFunction.hideKeyboard(getActivity());
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment for that position is already held
     * by the child fragment manager. The factories, and therefore the static form reassignments,
     * run only in that case.
     */
    private class HandleFragmentPagerAdapter extends FragmentPagerAdapter
    {

        public HandleFragmentPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
            notifyDataSetChanged();
            Log.d("email#concierge","HandleFragmentPagerAdapter constructor");
        }
        @Override
        public Fragment getItem(int i)
        {
            Log.d("email#concierge","value of i is ="+i);
            switch(i)
            {
                case USER_DETAIL_FORM: return getProfileFormFragment();
                case MESSAGE_FORM: return getMessageFormFragment();
                // getCount is 2, so the pager only requests positions 0 and 1.
                default: return null;
            }
        }
        @Override
        public CharSequence getPageTitle(int position)
        {
            return "Section " + (position + 1);
        }
        @Override
        public int getCount()
        {
            return 2;
        }
    }
    /**
     * Clicks only move the pager; highlighting and validation follow from the page change
     * listener.
     */
    private class EventHandler implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            switch(view.getId())
            {
                case R.id.detailTabButton: viewPager.setCurrentItem(USER_DETAIL_FORM); break;
                case R.id.messageTabButton: viewPager.setCurrentItem(MESSAGE_FORM); break;
            }
        }
    }
    private class PageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrollStateChanged(int state)
        {
        }
        /**
         * Validating during a drag snaps the pager back to the profile tab as soon as the user
         * swipes away from invalid profile fields.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            validateFields();
        }
        @Override
        public void onPageSelected(int position)
        {
            // When validation fails, the pager has already been forced back to the profile tab,
            // which fires this callback again for position 0.
            if(!validateFields()) return;
            createTabAction(position);
        }
        // Keeps the pager on the profile tab while the profile fields are invalid.
        private Boolean validateFields()
        {
            // Before the profile has loaded, the empty form is not enforced, so both tabs stay
            // reachable.
            if(pageLoaded) {
                if (!profileForm.validateFields() && pageLoaded) {
                    viewPager.setCurrentItem(USER_DETAIL_FORM, false);
                    return false;
                }
            }
            return true;
        }
    }
}
