/*
 * Hosts the profile screen as a set of pages. It reads which tab to open from its arguments, sets
 * up the pager and its adapter, then asks the server for the profile with the action
 * fetchProfileInfo. The reply comes back through fetchingJSON. On success the parsed
 * ProfileInfoModel is handed to the pager adapter; when the reply reports failure, the server's
 * message is shown in a dialog. The hosting activity must implement FragmentActionListener, which
 * onAttach checks and onBackPressed uses to remove this fragment.
 */
package com.mobile.bnperks.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.R;
import com.mobile.bnperks.adapters.ProfilePagerAdapter;
import com.mobile.bnperks.commonFunctionalityController.KeyboardHideController;
import com.mobile.bnperks.commonFunctionalityController.ViewPagerController;
import com.mobile.bnperks.globalController.GlobalFunction;
import com.mobile.bnperks.helperManager.template.BaseFragment;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.ProfileDataListener;
import com.mobile.bnperks.models.standardModel.ProfileInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileController extends BaseFragment implements JSONHandler.FetchJSONListener {

    private FragmentActionListener fragmentActionListener = null;
    private View rootView;
    private int scrollToThis;  // used to scroll to a specific tab after fragment loads
    ViewPagerController viewPager;
    ProfilePagerAdapter pagerAdapter;
    ProfileInfoModel profileInfo;
    ProfileDataListener profileDataListener;


    public ProfileController() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            // Missing arguments or a missing key leave scrollToThis at 0, the first page. onCreate
            // runs before onCreateView, so the value is set by the time initialization selects the
            // page.
            scrollToThis = args.getInt("fragment_to_focus", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.profile_controller, container,false);
        //hides keyboard when user touches outside of screen.
        new KeyboardHideController(getActivity(), rootView.findViewById(R.id.rootParent));

        // initialization must run before the fetch so that pagerAdapter exists when
        // handleProfileFetch hands it the data.
        initialization();
        sendProfileFetchRequest();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initialization(){

        viewPager = (ViewPagerController)rootView.findViewById(R.id.fragmentPager);

        pagerAdapter = new ProfilePagerAdapter(getChildFragmentManager());

        // Keeps up to five pages on each side of the current one alive, so those tab fragments are
        // not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(scrollToThis,true);

        profileDataListener = new ProfileViewFragment();
    }

    /*
     * Fetching profile Info request  profile    fetchProfileInfo
     */

    private void sendProfileFetchRequest(){
        JSONObject profileObjectFetchRequest = generateProfileFetchRequestJSON(new JSONObject());
    // Passes this fragment as the listener, so the server's reply arrives in fetchingJSON.
    new JSONHandler(this,getActivity(),getActivity()).postJSONRequest(profileObjectFetchRequest,true);
    }
    //creating JSON object
    private JSONObject generateProfileFetchRequestJSON(JSONObject requestObject){
        try{

            requestObject.put("action", "fetchProfileInfo");


        }catch (JSONException e){
            Log.d("error", "caught exception in setProfileInfoInSameReference in profileController "+e);
        }
        // If put throws, the object is returned without the action key.
        return requestObject;
    }


    @Override
    public void fetchingJSON(JSONObject response) {
        Log.d("profile_controller", "ProfileController fetchingJSON response is : " + response);
        // A null reply is ignored: no dialog is shown and the adapter keeps whatever data it had.
        if(response == null) {
            return;
        }
        handleProfileFetch(response);
    }

    private void handleProfileFetch(JSONObject response){
        Log.d("profile_controller", "handleProfileFetch() is called for response is : " + response);
        try{
            // A reply without a boolean success key, or a successful one without a data object,
            // throws JSONException, which is only logged.
            Boolean success = response.getBoolean("success");
            if (!success) {
                GlobalFunction.custom_alert_dialog(getActivity(), response.getString("message"), false);
                return;
            }
            profileInfo = new ProfileInfoModel(response.getJSONObject("data"));
            Log.d("profile_controller", "Profile Data=> "+ profileInfo);
            pagerAdapter.setProfileData(profileInfo);
        }catch (JSONException e){
            Log.d("error", "caught exception in handleProfileFetch in profileController "+e);
        }
    }

    @Override
    public boolean onBackPressed() {
        fragmentActionListener.removeFragment();
        // Asks the host to remove this fragment and returns true.
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement FragmentActionListener, since
        // onBackPressed relies on it.
        if (context instanceof FragmentActionListener)
            fragmentActionListener = (FragmentActionListener) context;
        else
            throw new ClassCastException(context.toString()+ " must implement FragmentActionListener");
    }
}
