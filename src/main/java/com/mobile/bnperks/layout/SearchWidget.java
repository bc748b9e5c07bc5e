/*
 * Wraps one EditText, created in init and exposed as searchField, that spans the frame's width.
 * The text accessors and setGravity all delegate to it. A TextWatcher hands the whole text to
 * listener after each edit, so setText also triggers searchText, even when it sets an empty
 * string.
 */
package com.mobile.bnperks.layout;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A one-line search field. Every change of its text, typed or set, is passed to listener.
 */
public class SearchWidget extends FrameLayout {

    public interface SearchWidgetListener {
        void searchText(String text);
    }

    /**
     * Checked on each edit. While it is null, changes are dropped and are not replayed once it is
     * set.
     */
    public SearchWidgetListener listener;
    public EditText searchField;

    public SearchWidget(Context context) {
        super(context);
        init(context);
    }

    public SearchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        searchField = new EditText(context);
        searchField.setSingleLine(true);
        // With a single line, the keyboard shows Done instead of a newline key.
        searchField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Puts the search icon at the field's left; 0 means no drawable on the other three sides.
        searchField.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.searchText(s.toString());
                }
            }
        });
        addView(searchField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return searchField.getText().toString();
    }

    public void setText(String text) {
        searchField.setText(text);
    }

    public void setHint(String hint) {
        searchField.setHint(hint);
    }

    /**
     * Places the text inside the field, e.g. Gravity.CENTER for the promo code.
     */
    public void setGravity(int gravity) {
        // This overrides FrameLayout.setGravity, so the frame's own gravity is never changed here;
        // only the text inside the field moves.
        searchField.setGravity(gravity);
    }
}
