/*
 * Builds its children in code rather than from a layout. init adds them left to right: Back, a
 * title that takes the spare width, Sort and Map, all in theme colours. Each button reads the
 * public listener field at click time, so the listener may be set after construction. Sort goes
 * through showSortMenu, which builds a new PopupMenu on every tap and uses the sort constants as
 * item ids.
 */
package com.mobile.bnperks.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mobile.bnperks.R;

/**
 * Header of the local partner screens: Back, the category title, Sort and Map. Sort opens a menu
 * whose choice is passed on as an index (SORT_BY_DISTANCE or SORT_BY_NAME); the buttons do
 * nothing until listener is set.
 */
public class LocalPartnerActionBar extends LinearLayout {

    public interface LocalPartnerActionBarListener {
        void sortBy(int index);

        void showMap();

        void backPressed();
    }

    /**
     * Sort indexes, in the order of the sort menu. 0 is also the partner list's initial order.
     */
    public static final int SORT_BY_DISTANCE = 0;
    /**
     * The constant is used as the menu item id and passed straight to sortBy, so a new sort option
     * needs its own distinct value.
     */
    public static final int SORT_BY_NAME = 1;

    /**
     * Read on each click, never captured. While it is null, clicks are dropped, and replacing it
     * takes effect from the next click.
     */
    public LocalPartnerActionBarListener listener;
    private TextView titleLabel;

    public LocalPartnerActionBar(Context context) {
        super(context);
        init(context);
    }

    public LocalPartnerActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.theme_color));
        int textColor = ContextCompat.getColor(context, R.color.theme_text_color_white);

        Button back = addButton(context, "Back", textColor);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.backPressed();
            }
        });

        titleLabel = new TextView(context);
        titleLabel.setTextColor(textColor);
        titleLabel.setTypeface(Typeface.DEFAULT_BOLD);
        titleLabel.setGravity(Gravity.CENTER);
        titleLabel.setSingleLine(true);
        // Width 0 with weight 1 gives the title whatever space the three wrap-content buttons
        // leave, which keeps Sort and Map pinned to the right edge.
        addView(titleLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        final Button sort = addButton(context, "Sort", textColor);
        sort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortMenu(sort);
            }
        });

        Button map = addButton(context, "Map", textColor);
        map.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.showMap();
            }
        });
    }

    private Button addButton(Context context, String text, int textColor) {
        Button button = new Button(context);
        button.setText(text);
        button.setAllCaps(false);
        button.setTextColor(textColor);
        // Colour 0 is fully transparent, so the bar's theme colour shows behind each button's
        // text.
        button.setBackgroundColor(0);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    private void showSortMenu(View anchor) {
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        // Item id and order both come from the constant, so Distance is listed first and reports
        // 0.
        menu.getMenu().add(0, SORT_BY_DISTANCE, 0, "Distance");
        menu.getMenu().add(0, SORT_BY_NAME, 1, "Name");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (listener != null) listener.sortBy(item.getItemId());
                // The click counts as handled even when no listener is set, so the menu closes
                // either way.
                return true;
            }
        });
        menu.show();
    }

    public void setTitle(String title) {
        // titleLabel is created in init, which both constructors call, so it is set before this
        // can run.
        titleLabel.setText(title);
    }
}
