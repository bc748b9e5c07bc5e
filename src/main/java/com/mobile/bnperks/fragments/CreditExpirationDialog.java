/*
 * Lets the user pick a card expiration month and year in two number pickers and returns the choice
 * to a target fragment. newInstance stores the starting month and year as strings. onCreate parses
 * them, or falls back to month 1 of the current year, and lets saved state override them;
 * initialization then applies them to the pickers. Tapping OK sends both values through the target
 * fragment's onActivityResult and closes the dialog, while cancel just closes it.
 */
package com.mobile.bnperks.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mobile.bnperks.R;
import com.mobile.globalController.GlobalController;

public class CreditExpirationDialog extends DialogFragment {
    private NumberPicker monthPicker, yearPicker;
    private String TAG = "#goldCreditExp";
    private String[] possibleExpirationYears;
    private TextView OK, cancel;
    private View rootView;
    public int selectedMonth;
    public int selectedYear;
    public static CreditExpirationDialog newInstance(String selectedMonth, String selectedYear) {
        Log.d("#payment", "new instance of CreditExpirationDialog is created");
        CreditExpirationDialog f = new CreditExpirationDialog();
        // Supply the current selection as arguments.
        Bundle args = new Bundle();
        args.putString("selectedMonth", selectedMonth);
        args.putString("selectedYear", selectedYear);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Integer.parseInt throws NumberFormatException if either argument is missing or not
            // numeric, so callers must pass digit strings such as "7".
            selectedMonth = Integer.parseInt(getArguments().getString("selectedMonth"));
            selectedYear =  Integer.parseInt(getArguments().getString("selectedYear"));

            Log.d("scheck","month is "+selectedMonth + "  year is ="+selectedYear);
        } else {
            selectedMonth = 1;
            selectedYear = GlobalController.getCurrentYear();
        }
        // Saved state, when present, overrides the arguments. A key that was never saved keeps the
        // value taken from the arguments.
        if (savedInstanceState != null) {
            selectedMonth = savedInstanceState.getInt("selectedMonth", selectedMonth);
            selectedYear = savedInstanceState.getInt("selectedYear", selectedYear);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before the view exists the pickers are null and the fields are saved instead; afterwards
        // the live picker values are saved, so a scrolled but unconfirmed choice survives
        // recreation.
        outState.putInt("selectedMonth", monthPicker != null ? monthPicker.getValue() : selectedMonth);
        outState.putInt("selectedYear", yearPicker != null ? yearPicker.getValue() : selectedYear);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.credit_expiration_dialog, container, false);
        initialization();
        // Window features must be requested before the dialog's content is set, which happens only
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    private void initialization() {
        // OK and cancel clicks initialization
        OK = rootView.findViewById(R.id.OK);
        OK.setOnClickListener(new EventHandler());
        cancel = rootView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new EventHandler());
        // month picker
        monthPicker = (NumberPicker) rootView.findViewById(R.id.monthPicker);
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(selectedMonth);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change by scrolling rather than typing.
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // year picker
        yearPicker = (NumberPicker) rootView.findViewById(R.id.yearPicker);
        yearPicker.setMinValue(GlobalController.getCurrentYear());
        // With current year Y the range is Y through Y+99, 100 values, so a start year taken from
        // the arguments is expected to fall inside it.
        yearPicker.setMaxValue(GlobalController.getCurrentYear()+99);
        yearPicker.setValue(selectedYear);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG,"onStart() is invoked...");
        if (getDialog() == null)
        {
            Log.d(TAG,"getDialog() is null");
            return;
        }
        Dialog dialog = getDialog();
        if( dialog.getWindow() == null )
        {
            Log.d(TAG,"getWindow() is null");
        }
        // Stretches the dialog to full screen width while its height follows the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    private class EventHandler implements  View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch(view.getId()) {
                case R.id.cancel:
                    // Cancel closes the dialog without notifying the target fragment.
                    CreditExpirationDialog.this.dismiss();
                    break;
                case R.id.OK:
                    Log.d("#payment","Done clicked in the Dialog");
                    Intent intent = new Intent();
                    // Values go out as unpadded decimal strings, so month 3 becomes "3", not "03".
                    intent.putExtra("monthVal", Integer.toString(monthPicker.getValue()));
                    intent.putExtra("yearVal", Integer.toString(yearPicker.getValue()));
                    // Requires the caller to have set a target fragment and request code, because
                    // the result is delivered by calling its onActivityResult directly.
                    getTargetFragment().onActivityResult(getTargetRequestCode(),Activity.RESULT_OK,intent);
                    CreditExpirationDialog.this.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
