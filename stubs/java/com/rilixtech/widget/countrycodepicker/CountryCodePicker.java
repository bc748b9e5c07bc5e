// Stand-in for the country code picker library (not its code): a small spinner of its own over a short table of countries.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class CountryCodePicker extends Spinner {
    // Name code and phone code (without "+") of each country offered.
    private static final String[][] COUNTRIES = {
            {"US", "1"}, {"CA", "1"}, {"GB", "44"}, {"AU", "61"},
            {"IN", "91"}, {"MX", "52"}, {"DE", "49"}, {"FR", "33"}
    };

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] labels = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            labels[i] = COUNTRIES[i][0] + " +" + COUNTRIES[i][1];
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    /**
     * Selects the country with this name code, e.g. "US"; an unknown code keeps the selection.
     */
    public void setDefaultCountryUsingNameCode(String nameCode) {
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (COUNTRIES[i][0].equalsIgnoreCase(nameCode)) {
                setSelection(i);
                return;
            }
        }
    }

    /**
     * The selected country's phone code without "+", e.g. "1".
     */
    public String getSelectedCountryCode() {
        return COUNTRIES[getSelectedItemPosition()][1];
    }
}
