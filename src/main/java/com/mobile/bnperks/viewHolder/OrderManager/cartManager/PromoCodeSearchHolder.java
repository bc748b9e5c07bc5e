/*
 * Wraps a search widget for typing a promo code, plus an error label, and forwards text, hint,
 * gravity and listener calls to the widget. clear resets both the typed code and the error, while
 * setError changes only the label.
 */
package com.mobile.bnperks.viewHolder.OrderManager.cartManager;

import android.view.View;
import android.widget.TextView;

import com.mobile.bnperks.R;
import com.mobile.bnperks.layout.SearchWidget;
import com.mobile.bnperks.viewHolder.CentralViewHolder;

public class PromoCodeSearchHolder extends CentralViewHolder {
    public SearchWidget searchWidget;
    private TextView errorLabel;

    public PromoCodeSearchHolder(View view) {
        super(view);
        searchWidget = (SearchWidget) view.findViewById(R.id.search_view);
        errorLabel = (TextView) view.findViewById(R.id.error_label);
    }

    public void clear() {
        searchWidget.setText("");
        errorLabel.setText("");
    }

    public void setError(String error) {
        errorLabel.setText(error);
    }

    public String getCode() {
        return searchWidget.getText();
    }

    public void setHint(String title) {
        searchWidget.setHint(title);
    }

    public void setGravity(int gravity) {
        searchWidget.setGravity(gravity);
    }

    public void setDelegate(SearchWidget.SearchWidgetListener delegate) {
        // Assigns the widget's public listener field directly, which replaces any listener set
        // earlier.
        searchWidget.listener = delegate;
    }
}
