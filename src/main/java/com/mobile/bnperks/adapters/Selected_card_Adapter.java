/*
 * Spinner adapter over a string array that shows every entry except the last, with one row layout
 * for both the closed spinner and its drop-down.
 */
package com.mobile.bnperks.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.bnperks.R;

public class Selected_card_Adapter extends ArrayAdapter<String> {

    Context       context;
    int           theLayoutResId;
    String[]      objects;
    LayoutInflater inflater;


    public Selected_card_Adapter(Context context, String[] objects, int theLayoutResId) {
        super(context, theLayoutResId, objects);
        this.context = context;
        this.objects = objects;
        this.theLayoutResId = theLayoutResId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        int count = super.getCount();
        // Reports one fewer than the array length, so the last string is never requested by
        // position. For example, four strings give a count of 3 and positions 0 to 2, while an
        // empty array stays at 0.
        return (count>0) ? count-1 : count;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates only when no view is being recycled; the text is set again on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.credit_card_provider_spinner, parent,
                    false);
        }
        TextView spinnerText=(TextView)convertView.findViewById(R.id.creditCardType);
        final String text =objects[position];
        System.out.println("text is "+text);

        if(spinnerText!=null) {

            spinnerText.setText(text);
        }

        return convertView;
    }


    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.credit_card_provider_spinner, parent,
                    false);

        }
        // Reads the array directly, so drop-down positions match getView's and also stop before
        // the last entry.
        final String text=objects[position];
        TextView textView=(TextView)convertView.findViewById(R.id.creditCardType);
        textView.setText(text);
        return convertView;
    }
}
