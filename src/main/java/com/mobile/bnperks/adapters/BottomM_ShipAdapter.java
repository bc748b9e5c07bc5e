/*
 * Shows an array of strings as list rows and marks the row whose text is "Notifications" with a
 * dot view while the static isNotificationAvailable flag is true. The flag is shared by every
 * instance and read on each getView call. Callers must therefore set it before the list redraws
 * for a change to show.
 */
package com.mobile.bnperks.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.bnperks.R;

public class BottomM_ShipAdapter extends ArrayAdapter<String> {
    private final String[] values;
    private Context context;
    public static boolean isNotificationAvailable;

    public BottomM_ShipAdapter(Context c, String[] values) {
        super(c, -1, values);
        this.context = c;
        this.values = values;
        Log.e("#notidot","isNotificationAvailable is : "+isNotificationAvailable);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so no visibility
        // state carries over from another position.
        View rowView = inflater.inflate(R.layout.home_menu_bottom_list_item, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.tv_bottom_list_item);
        View v_notificationsymbol = (View) rowView.findViewById(R.id.view_notification);

        textView.setText(values[position]);
        textView.setVisibility(View.VISIBLE);

        Log.e("#membership", "getView called for pos : " + position + " " + values[position]);


        // When the flag is true only the "Notifications" row is changed and other rows keep the
        // dot's visibility from the layout; when it is false every row's dot is hidden.
        if(isNotificationAvailable){
            if (values[position].equals("Notifications")){
                v_notificationsymbol.setVisibility(View.VISIBLE);

                Log.e("#membership", "shown");
            }
        }else{
            v_notificationsymbol.setVisibility(View.GONE);

            Log.e("#membership", "gone");

        }

        return rowView;
    }
}
