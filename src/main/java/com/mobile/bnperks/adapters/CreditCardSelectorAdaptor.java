/*
 * Shows card names in a spinner and builds a new row from one layout for both the closed spinner
 * and the drop-down, hiding the divider in the closed view. getCount leaves out the final array
 * entry, and the selectedOnce flag decides whether the closed view shows the fixed prompt or a
 * card name.
 */
package com.mobile.bnperks.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.bnperks.R;

/**
 * Spinner adapter for card names. The closed spinner shows "Select your Card" until markSelectedOnce
 * is called, and after that shows the card at the selected position.
 */
public class CreditCardSelectorAdaptor extends ArrayAdapter<String>{

    private Activity activity;
    private Context context;
    LayoutInflater inflater;
    private String [] cardsAvailable;

    private Boolean selectedOnce = false;

    public CreditCardSelectorAdaptor(Context context, Activity activity, int resource, String[] cardsAvailable) {
        super(context, resource,cardsAvailable);
        this.context = context;
        this.cardsAvailable = cardsAvailable;
        this.activity = activity;
        inflater=(LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reports one fewer item than the array holds, so the last entry is never shown or
        // selectable; for example, 4 names give 3 rows. An empty array stays at 0.
        int count = super.getCount();
        if(count > 0){
            return count-1;
        }
        return count;
    }

    @Override
    public String getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getPosition(String item) {
        return super.getPosition(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View openCard;
        if(!selectedOnce) {
            openCard = getDefaultView(position, convertView, parent, false);
        }else{
            openCard = getCustomView(position,convertView,parent,false);
        }
        return openCard;
    }

    /**
     * Drop-down rows always show the card name with the divider visible.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent,true);
    }

    public void markSelectedOnce(){
        this.selectedOnce = true;
    }



    public View getCustomView(int position, View convertView, ViewGroup parent,Boolean isVisiblePosition) {
        return generateView(position,convertView,parent,isVisiblePosition,false);
    }

    public View getDefaultView(int position, View convertView, ViewGroup parent,Boolean isVisiblePosition) {
        return generateView(position,convertView,parent,isVisiblePosition,true);
    }
    /**
     * Inflates a fresh row on every call and ignores convertView. The divider is made invisible
     * when isVisiblePosition is false, which is the closed spinner's case.
     */
    private View generateView(int position, View convertView, ViewGroup parent,Boolean isVisiblePosition,Boolean isDefaultView){
        View row = inflater.inflate(R.layout.credit_card_provider_spinner, parent, false);
        TextView creditCardType = (TextView) row.findViewById(R.id.creditCardType);
        String text = getAppropriateText(isDefaultView,position);
        System.out.println("text is "+text);
        creditCardType.setText(text);
        if(!isVisiblePosition){
            row.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        }
        return row;
    }

    /**
     * The prompt does not depend on position; otherwise the name is read straight from the array
     * at that index.
     */
    private String getAppropriateText(Boolean isDefaultView, int position) {
        if(isDefaultView){
            return "Select your Card";
        }else{
            return cardsAvailable[position];
        }
    }
}
