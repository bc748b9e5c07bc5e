/*
 * Runs a three-page family membership sign-up pager. The constructor stores the validators and
 * data sinks it receives in static fields, posts a fetchProfileInfo request whose basic info is
 * handed to profiledata as a ProfileTabModel, and then binds the pager, the three step buttons and
 * a page listener. The adapter builds one form fragment per page index, and each build points the
 * static TabsCheck and MyFamilyMembershipTab fields at the new fragment. Page changes keep
 * currentTab in step with the pager and restyle the step indicator. Page 0 holds the user back
 * while its validator reports invalid fields, and proceedToNextPage moves 0 to 1 to 2.
 */
package com.mobile.bnperks.commonFunctionalityController;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobile.bnperks.JSONController.JSONHandler;
import com.mobile.bnperks.Profilefields3;
import com.mobile.bnperks.R;
import com.mobile.bnperks.fragments.CurrentFamilyMembershipForm;
import com.mobile.bnperks.fragments.FirstMembershipForm;
import com.mobile.bnperks.fragments.MyFamilyMembershipTab;
import com.mobile.bnperks.fragments.SecondMembershipForm;
import com.mobile.bnperks.interfaces.EmailRequestProfileTabInterface;
import com.mobile.bnperks.interfaces.FragmentActionListener;
import com.mobile.bnperks.interfaces.ProfileValidatir2;
import com.mobile.bnperks.interfaces.ProfileValidator;
import com.mobile.bnperks.interfaces.ProfileValidator3;
import com.mobile.bnperks.interfaces.Profilefields;
import com.mobile.bnperks.interfaces.Profilefields2;
import com.mobile.bnperks.models.ProfileTabModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TabsCheck implements EmailRequestProfileTabInterface {
    /**
     * Static, so it is shared by every instance; only reuseInterface and the "secondMembership"
     * case write it, the latter copying the fragment's own profileChecks.
     */
    private static ProfileChecks profileChecks;

    private FragmentActionListener fragmentActionListener;
    private MyFamilyMembershipAdaptor myFamilyMembershipAdaptor;
    private ProfileChecks.EmailRequestProfileInterface profileForm;

    CurrentFamilyMembershipForm currentFamilyMembershipForm1;
    FirstMembershipForm firstMembershipForm;
    SecondMembershipForm secondMembershipForm;
    private ViewPagerController viewPager;
    private LinearLayout llbutton1, llbutton2, llbutton3, llsecondline, llthirdline;
    private TextView text2, text3, currenttabtext;
    private Fragment fragment;
    /**
     * These public static slots are read from outside this class; the constructor fills them from
     * its arguments and getMembershipfragment overwrites them with each newly built form, so what
     * they hold depends on which pages have been created so far.
     */
    public static ProfileValidator profileValidator;
    public static ProfileValidatir2 profileValidatir2;
    public static ProfileValidator3 profileValidator3;
    public static Profilefields profiledata;
    public static Profilefields2 profiledata2;
    public static Profilefields3 profiledata3;
    /**
     * Stays false until the profile response arrives; until then onPageScrolled skips the page-0
     * validation.
     */
    private boolean isloaded = false;
    private boolean validationfield = false;
    /**
     * Mirrors the pager position; both page callbacks and proceedToNextPage write it, and
     * proceedToNextPage uses it to decide the next page.
     */
    private int currentTab;
    private FragmentActivity activity;
    private View view;
    /**
     * The static slots are filled before the request is posted, so the response callback and
     * reuseInterface see the caller's objects; the views are bound last.
     */
    public TabsCheck(View view, FragmentActivity appcompatActivity, MyFamilyMembershipTab currentFragment, ProfileValidator profileV, ProfileValidatir2 profileValid2,ProfileValidator3 profileValid3, Profilefields profilesdata, Profilefields2 profilesdata2, Profilefields3 profilesdata3) {
        activity = appcompatActivity;
        this.view = view;
        this.fragment =currentFragment;
        profileValidator= profileV;
        profileValidatir2= profileValid2;
        profileValidator3= profileValid3;
        profiledata = profilesdata;
        profiledata2 = profilesdata2;
        profiledata3 = profilesdata3;
        sendJsonRequest();
        // reuseInterface runs only when a page-0 validator was supplied.
        if(profileValidator !=null){
            reuseInterface(profileValidator,profileChecks,profiledata,profiledata2,profiledata3);
        }
        initializeTabView(view);
    }

    private void sendJsonRequest(){
        JSONObject obj = new JSONObject();
        // The request body is just {"action":"fetchProfileInfo"}.
        obj = GenrateJsonFoTravel(obj);
        JSONHandler handler = new JSONHandler(activity);
        handler.postJSONRequest(obj, true,false , new JSONHandler.ResponseListener() {
            @Override
            public void response(boolean responseState, JSONObject response) throws JSONException {
                Log.e("profile", "fetch profile for json onject "+response);
                // Set before any parsing, so page-0 validation is enabled even if the next line
                // throws JSONException because "data" or "basicInfo" is absent.
                isloaded = true;
                JSONObject basicInfoObj = response.getJSONObject("data").getJSONObject("basicInfo");
                // optString returns "" for a missing key, so absent fields reach the model as
                // empty strings rather than null.
                String username = basicInfoObj.optString("username");
                String firstname = basicInfoObj.optString("firstName");
                String lastname = basicInfoObj.optString("lastName");
                String addressOne = basicInfoObj.optString("addressOne");
                String addressTwo = basicInfoObj.optString("addressTwo");
                String city = basicInfoObj.optString("city");
                String state = basicInfoObj.optString("state");
                String zip = basicInfoObj.optString("ZIP");
                String phone = basicInfoObj.optString("phone");
                String email = basicInfoObj.optString("email");
                ProfileTabModel profileTabModel=new ProfileTabModel();
                profileTabModel.firstname = firstname;
                profileTabModel.secondname = lastname;
                // Both address lines are joined by one space, so "12 Oak St" with an empty second
                // line becomes "12 Oak St " with a trailing space.
                profileTabModel.address = addressOne +" "+addressTwo;
                profileTabModel.city = city;
                profileTabModel.state = state;
                profileTabModel.zip = zip;
                profileTabModel.phonenunmber = phone;
                profileTabModel.email = email;

                Log.e("profile", "profiel data interrface  "+profiledata);
                // This reads the static slot when the callback runs, so the model goes to
                // whichever Profilefields was stored last, which may be a form set by
                // getMembershipfragment rather than the constructor's argument.
                profiledata.profileModel(profileTabModel);

            }
        });
    }

    /**
     * Adds the action key to obj and returns the same object; a JSONException is only logged, and
     * obj is returned without the key.
     */
    private JSONObject GenrateJsonFoTravel(JSONObject obj){
        try {
            obj.put("action", "fetchProfileInfo");

        } catch (JSONException e) {
            Log.d("error","caught exception in setProfileInfoInSameReference in profileController "+e);
        }
        return obj;
    }

    /**
     * Writes each argument back to the matching static field; the constructor passes the static
     * profileChecks itself, so that field keeps whatever it held.
     */
    private void reuseInterface(ProfileValidator profileVal, ProfileChecks profileForm, Profilefields profileData, Profilefields2 profileData2, Profilefields3 profiledata3) {
        profileValidator=profileVal;
        profileChecks =profileForm;
        profiledata=profileData;
        profiledata2=profileData2;
        TabsCheck.profiledata3=profiledata3;


    }

    private void initializeTabView(View v){

        // The pages are built with the hosting fragment's child fragment manager, so they belong
        // to that fragment rather than to the activity.
        myFamilyMembershipAdaptor =new MyFamilyMembershipAdaptor(fragment.getChildFragmentManager());
        viewPager=(ViewPagerController) v.findViewById(R.id.MyMembershipPager);
        llbutton1=(LinearLayout)  v.findViewById(R.id.linearbutton1);
        llbutton2=(LinearLayout)  v.findViewById(R.id.linearbutton2);
        llbutton3=(LinearLayout)  v.findViewById(R.id.linearbutton3);
        llsecondline=(LinearLayout)  v.findViewById(R.id.secondline);
        llthirdline =(LinearLayout)  v.findViewById(R.id.thirdline);
        text2 =(TextView) v.findViewById(R.id.text2);

        text3 =(TextView) v.findViewById(R.id.text3);
        currenttabtext =(TextView) v.findViewById(R.id.currentTabTetx);
        viewPager.setAdapter(myFamilyMembershipAdaptor);
        llbutton1.setOnClickListener(new EventHandler());
        llbutton2.setOnClickListener(new EventHandler());
        llbutton3.setOnClickListener(new EventHandler());
        // The cast throws ClassCastException if the activity does not implement
        // FragmentActionListener.
        fragmentActionListener = (FragmentActionListener) activity;
        // From here on, every page move, whether by swipe, button or proceedToNextPage, goes
        // through PageChangeListener.
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }


    /**
     * Maps a page key to a new form fragment and points the static validator and data slots, both
     * here and in MyFamilyMembershipTab, at it; an unknown key returns null and changes nothing.
     */
    private Fragment getMembershipfragment(String s){
        switch (s) {
            case "currentMembership":
                Log.e("tabchange", "get membership fragment   0  ");

                // The nextbutton callback passed in only logs when clicked is true; the last
                // argument is 0, the page index.
                currentFamilyMembershipForm1=CurrentFamilyMembershipForm.newInstance("current", new MyFamilyMembershipTab.nextbutton() {
                    @Override
                    public void clicked(Boolean clicked, Integer count) {
                        if (clicked) {
                            Log.e("tab","inside f=interface  0 "+count);
                        }
                        }
                }, 0);
                Log.e("newTab", "get membership tab instance  ");

                profiledata=currentFamilyMembershipForm1;
                profileValidator=currentFamilyMembershipForm1;
                MyFamilyMembershipTab.profiledata=currentFamilyMembershipForm1;
                // All three cases copy TabsCheck.profileValidator here, but only this case changes
                // it, so later pages leave MyFamilyMembershipTab pointing at the page-0 validator.
                MyFamilyMembershipTab.profileValidator=profileValidator;
                return currentFamilyMembershipForm1;

            case "firstMembership":

                Log.e("tabchange", "get membership fragment  1 ");
                firstMembershipForm=new FirstMembershipForm();

                Log.e("newTab", "first  membership tab instance  ");
                profiledata2=firstMembershipForm;
                profileValidatir2=firstMembershipForm;
                MyFamilyMembershipTab.profiledata2=firstMembershipForm;
                MyFamilyMembershipTab.profileValidator=profileValidator;
                 return firstMembershipForm;

            case "secondMembership":

                Log.e("tabchange", "get membership fragment  2  ");
                secondMembershipForm=new SecondMembershipForm();

                Log.e("newTab", "second   membership tab instance  ");
                profileValidator3=secondMembershipForm;
                profiledata3=secondMembershipForm;
                MyFamilyMembershipTab.profiledata3= secondMembershipForm;
                MyFamilyMembershipTab.profileValidator=profileValidator;
                // Takes over the ProfileChecks held by the freshly built second form.
                profileChecks=secondMembershipForm.profileChecks;
                return secondMembershipForm;

        }

        return null;
    }

    @Override
    public void proceedToNextPage() {
        if(currentTab == 0){
            currentTab=1;
            viewPager.setCurrentItem(1);
            Log.e("newTab", "sproceed to next on first ");
        }
        else if(currentTab == 1){
            currentTab=2;
            viewPager.setCurrentItem(2);
            Log.e("newTab", "sproceed to next on second "+"");
        }
        else if(currentTab == 2){
            Log.e("newTab", "sproceed to next on third ");
        }
    }

    /**
     * These three helpers jump without animation and are used to snap the pager back to page 0.
     */
    private void SetCurrentThree() {
        viewPager.setCurrentItem(2, false);
    }
    private void SetCurrentTwo() {
        viewPager.setCurrentItem(1, false);
    }
    private void SetCurrentOne() {
        viewPager.setCurrentItem(0, false);
    }

    private class MyFamilyMembershipAdaptor extends FragmentPagerAdapter {


        public MyFamilyMembershipAdaptor(FragmentManager fragmentManager) {
            super(fragmentManager);


        }




        @Override
        public Fragment getItem(int i) {

            switch (i){
                case 0:
                    Log.e("tabchange", "get item 0  ");
                    return getMembershipfragment("currentMembership");
                case 1:
                    Log.e("tabchange", "get item 1 ");
                    return getMembershipfragment("firstMembership");
                case 2:
                    Log.e("tabchange", "get item  2  ");
                    return getMembershipfragment("secondMembership");
            }
            return null;


        }

        @Override
        public int getCount() {
            // Fixed at three pages, matching the three cases in getItem and the three step
            // buttons.
            return 3;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener{
        private PageChangeListener() {
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            Log.e("tabchange", "tab change on page scrolll   "+i);
            currentTab=i;
            Log.e("newTab", "page change out side "+currentTab);

            if(i == 0){
                if(profileValidator !=null && isloaded) {
                    if (!profileValidator.validateFieldedd()) {
                        SetCurrentOne();
                        Log.e("tabing", "currenttab is tab is  tabing  ");
                                    return;

                    }
                }
                Log.e("newTab", "profile not valid position 1 ");


            }else if(i == 1){
                Log.e("tabing", "currenttab is tab is  tabing  ");
                Log.e("newTab", "profile not valid position 2 ");

            }else if(i == 2){
                Log.e("tabing", "currenttab is tab is  tabing  ");
            }
            Log.e("newTab", "profile not valid position 3 ");
        }

        @Override
        public void onPageSelected(int i) {
            Log.e("tabchange", "tab scroll not valid on pageselelcted before   "+i);
            Log.e("tabing", "currenttab is tab  "+profileValidator.validateFieldedd());
            currentTab=i;


            if(i == 0){
                if(profileValidator !=null) {
                    if (!profileValidator.validateFieldedd()) {
                        SetCurrentOne();
                        createTabAction(i);
                        Log.e("tabing", "currenttab is tab is  tabing  ");
                  }
                }
                Log.e("newTab", "profile not valid position 1 ");


            }else if(i == 1){
                    createTabAction(i);
                    Log.e("tabing", "currenttab is tab is  tabing  ");
                    Log.e("newTab", "profile not valid position 2");

            }else if(i == 2){
                createTabAction(i);
                Log.e("tabing", "currenttab is tab is  tabing  ");
                Log.e("newTab", "profile not valid position 3");

            }

            Log.e("tab", "tapage change listener on page selected     " +i);


            // This runs for every index after the branch above, so the indicator always ends
            // matching i.
            createTabAction(i);

        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        /**
         * Index 0, 1 and 2 select the matching indicator style; any other index leaves the views
         * unchanged.
         */
        private void createTabAction(int i) {


            switch (i) {
                case 0:

                    handleCurrentMembership(i);
                    return;
                case 1:

                    handleFirstMembership(i);
                    return;
                case 2:

                    handleSecondMembership(i);
            }
        }private void handleCurrentMembership(int i){
            // step indicator for the current membership tab
            Log.e("tabchange", "tab change one  "+i);

            // Page 0 style: the second and third connector lines and circles use the fade colour
            // and circle_view, their labels use the dark text colour, and the form title is shown.
            llsecondline.setBackgroundColor(activity.getResources().getColor(R.color.family_memebrship_fade));
            llbutton2.setBackground(activity.getResources().getDrawable(R.drawable.circle_view));
            text2.setTextColor(activity.getResources().getColor(R.color.cardview_dark_background));
            llthirdline.setBackgroundColor(activity.getResources().getColor(R.color.family_memebrship_fade));
            llbutton3.setBackground(activity.getResources().getDrawable(R.drawable.circle_view));
            text3.setTextColor(activity.getResources().getColor(R.color.cardview_dark_background));
            currenttabtext.setVisibility(View.VISIBLE);
            currenttabtext.setText("Family Membership Sign Up Form");
        }

        private void handleFirstMembership(int i){
            // step indicator for the first membership tab
            Log.e("tabchange", "tab change two  "+i);
            // Page 1 style: step 2's line and circle turn white with the membership text colour,
            // step 3 stays faded, and the title names the new-member form.
            llsecondline.setBackgroundColor(activity.getResources().getColor(R.color.white));
            llbutton2.setBackground(activity.getResources().getDrawable(R.drawable.circle_view_white));
            text2.setTextColor(activity.getResources().getColor(R.color.family_memebrship_text));
            llthirdline.setBackgroundColor(activity.getResources().getColor(R.color.family_memebrship_fade));
            llbutton3.setBackground(activity.getResources().getDrawable(R.drawable.circle_view));
            text3.setTextColor(activity.getResources().getColor(R.color.cardview_dark_background));
            currenttabtext.setVisibility(View.VISIBLE);
            currenttabtext.setText("Newly Additional Family Member Information");

        }

        private void handleSecondMembership(int i){
            // step indicator for the second membership tab
            Log.e("tabchange", "tab change three "+i);
            // Page 2 style: steps 2 and 3 both take the white style.
            llsecondline.setBackgroundColor(activity.getResources().getColor(R.color.white));
            llbutton2.setBackground(activity.getResources().getDrawable(R.drawable.circle_view_white));
            text2.setTextColor(activity.getResources().getColor(R.color.family_memebrship_text));
            llthirdline.setBackgroundColor(activity.getResources().getColor(R.color.white));
            llbutton3.setBackground(activity.getResources().getDrawable(R.drawable.circle_view_white));
            text3.setTextColor(activity.getResources().getColor(R.color.family_memebrship_text));
            // GONE rather than INVISIBLE, so the title also gives up its layout space on the last
            // page.
            currenttabtext.setVisibility(View.GONE);


        }

    }

    private class EventHandler implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.linearbutton1:

                    viewPager.setCurrentItem(0);
                    Log.e("tabchange", "currenttab button 0  ");


                    break;
                case R.id.linearbutton2:
                    viewPager.setCurrentItem(1);

                    Log.e("tabchange", "currenttab button 1`on button click  ");




                    break;
                case R.id.linearbutton3:
                    viewPager.setCurrentItem(2);
                    Log.e("tabchange", "currenttab button 2 ");

                    break;
            }
        }
    }
}
