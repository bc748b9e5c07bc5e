/*
 * Renders a string array as menu rows and shows or hides each row's text by position, according to
 * flags on the static IndexMenuController.packageDataModel. getView inflates a fresh row and
 * stores its TextView in the itemName field. It then calls handleItemsVisibility, which reads that
 * field, so the two steps must stay in that order. Visibility is tied to positions 0 through 15,
 * not to the text. Reordering the values array therefore moves rows away from their flags.
 */
package com.mobile.bnperks.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.bnperks.IndexMenuController;
import com.mobile.bnperks.R;

public class BottomMenuAdapter extends ArrayAdapter<String> {
    private Context context;
    /**
     * Read by getView by index for each row's text.
     */
    public String[] values;
    public static final int LIST_TYPE_NORMAL=0;
    public static final int LIST_TYPE_360=1;
    public static final int LIST_TYPE_HI5=2;
    /**
     * Stays -1 with the two-argument constructor; the three-argument one stores whatever value it
     * is given, such as a LIST_TYPE constant.
     */
    private int listType=-1;
    /**
     * Set on every getView call and read by handleItemsVisibility, so it refers to the most
     * recently inflated row.
     */
    private TextView        itemName;
    private LayoutInflater  inflater;

    public String[] getValues(){
        return values;
    }

    public BottomMenuAdapter(Context c, String[] values) {
        super(c, -1, values);

        this.context = c;
        this.values = values;
    }

    /**
     * Swaps the text source and asks the list to redraw so rows pick up the new strings.
     */
    public void setValues(String[] items){
        values = items;
        notifyDataSetChanged();
    }

    public BottomMenuAdapter(Context c, String[] values , int listType) {
        super(c, -1, values);

        this.context = c;
        this.values = values;
        this.listType = listType;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Log.d("#logindata","BottomMenuAdapter menu adapter postion is : "+i);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new row and ignores the recycled view, so visibility set for one
        // position never leaks into another.
        View rowView = inflater.inflate(R.layout.home_menu_bottom_list_item, viewGroup, false);
        TextView textView = (TextView) rowView.findViewById(R.id.tv_bottom_list_item);
        itemName = textView;
        textView.setText(values[i]);
        // Must follow the itemName assignment above, since handleItemsVisibility acts on that
        // field rather than on a parameter.
        handleItemsVisibility(listType,i);
        return rowView;
    }
    /**
     * With no package model loaded, every row keeps the visibility from its layout. Otherwise each
     * position from 0 to 15 is governed by its own case below; positions 10 and 12 are shown
     * unconditionally and positions above 15 are left unchanged. Example: position 1 is shown if
     * either the identity-theft flag or the ultimate-ID flag is true.
     */
    private void handleItemsVisibility(int listType , int pos){
        if(IndexMenuController.packageDataModel == null){
            Log.e("#logindata"," IndexMenuController.packageDataModel is null : ");
            return;
        }
        switch (pos){
            case 0:
                Log.d("#logindata"," case : "+pos);
                if(IndexMenuController.packageDataModel.isShowTravelServicesScreen()){
                    itemName.setVisibility(View.VISIBLE);
                    Log.e("#logindata"," Travel Services is visible and pos is : "+pos);
                }else {
                    itemName.setVisibility(View.GONE);
                }
                break;
            case 1:
                // Either of two flags is enough to show this row.
                if(IndexMenuController.packageDataModel.isShowIdentityTheftScreen() || IndexMenuController.packageDataModel.isShowUltimateIdScreen()){
                        itemName.setVisibility(View.VISIBLE);
                    Log.e("#logindata"," Identity Theft is visible and pos is : "+pos);
                }else {
                    itemName.setVisibility(View.GONE);
                }

                break;
            case 2:
                if(IndexMenuController.packageDataModel.isShowCellularCareCoverageScreen()){
                    itemName.setVisibility(View.VISIBLE);
                    Log.e("#logindata"," Cellular Coverage is visible and pos is : "+pos);
                }else {
                    itemName.setVisibility(View.GONE);
                }
                break;
            case 3:
                if(IndexMenuController.packageDataModel.isShowLocalParticipantsScreen()){
                    itemName.setVisibility(View.VISIBLE);
                    Log.e("#logindata"," Local Participants is visible and pos is : "+pos);
                }else {
                    itemName.setVisibility(View.GONE);
                }
                break;
            case 4:
                if(IndexMenuController.packageDataModel.isShowDiningScreen()){
                    itemName.setVisibility(View.VISIBLE);
                    Log.e("#logindata"," Dining is visible and pos is : "+pos);
                }else {
                    itemName.setVisibility(View.GONE);
                }
                break;
            case 5:
                if(IndexMenuController.packageDataModel.isShowEntertainmentScreen()){
                    itemName.setVisibility(View.VISIBLE);
                    Log.e("#logindata"," Entertainment is visible and pos is : "+pos);
                }else {
                    itemName.setVisibility(View.GONE);
                }
                break;
            case 6:
                if(IndexMenuController.packageDataModel.isShowRetailStoresScreen()){
                    itemName.setVisibility(View.VISIBLE);
                    Log.e("#logindata"," Retails is visible and pos is : "+pos);
                }else {
                    itemName.setVisibility(View.GONE);
                }
                break;
            case 7:
                if(IndexMenuController.packageDataModel.isShowHealthWellnessScreen()){
                    itemName.setVisibility(View.VISIBLE);
                    Log.e("#logindata"," Health & Wellness is visible and pos is : "+pos);
                }else {
                    itemName.setVisibility(View.GONE);
                }
                break;
            case 8:
                if(IndexMenuController.packageDataModel.isShowFamilyBenefitsScreen()){
                    itemName.setVisibility(View.VISIBLE);
                    Log.e("#logindata"," Family Bene is visible and pos is : "+pos);
                }else {
                    itemName.setVisibility(View.GONE);
                }
                break;
            case 9:
                if(IndexMenuController.packageDataModel.isShowMyConciergeScreen()){
                    itemName.setVisibility(View.VISIBLE);
                    Log.e("#logindata"," Concierge is visible and pos is : "+pos);
                }else {
                    itemName.setVisibility(View.GONE);
                }
                break;
            // Shown without consulting the model.
            case 10:
                itemName.setVisibility(View.VISIBLE);
                Log.e("#logindata"," Gift Cards is visible and pos is : "+pos);
                break;
            case 11:
                if(IndexMenuController.packageDataModel.isShowGiftCardsScreen()){
                    itemName.setVisibility(View.VISIBLE);
                    Log.e("#logindata","Latest Offers is always visible and pos is : "+pos);
                }else {
                    itemName.setVisibility(View.GONE);
                }
                break;
            case 12:
                itemName.setVisibility(View.VISIBLE);
                break;
                case 13:
                    Log.d("OptionClick","Healthcare at pos 11 clicked"+itemName.getText().toString());
                // This only ever sets VISIBLE; with the flag false the row keeps its layout
                // visibility rather than being hidden.
                if(IndexMenuController.packageDataModel.isShowHealthCare()){
                    itemName.setVisibility(View.VISIBLE);
                }
                Log.e("#logindata","healthcare is always visible and pos is : "+pos);
                break;
                case 14:
                    Log.d("OptionClick","Healthcare at pos 14 clicked" );
                    // The VISIBLE set here is overwritten by the flag check just below, so the
                    // flag alone decides this row.
                    itemName.setVisibility(View.VISIBLE);

                if(IndexMenuController.packageDataModel.isShowVideo()){
                    itemName.setVisibility(View.VISIBLE);
                } else {
                    itemName.setVisibility(View.GONE);
                }
                break;
                case 15:
                if(IndexMenuController.packageDataModel.isShowMotorClub()){
                    itemName.setVisibility(View.VISIBLE);
                } else {
                    itemName.setVisibility(View.GONE);
                }
                break;

            // Positions past 15 get no visibility change.
            default:
                Log.e("#logindata","default case and pos is : "+pos);
                break;
        }
    }
}
