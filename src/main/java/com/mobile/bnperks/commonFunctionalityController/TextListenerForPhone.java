/*
 * Reformats an EditText as a phone number after each edit, using GlobalFunction.formatPhoneNumber,
 * and writes the result back into the same field. updatedString keeps the last formatted text, so
 * an event whose text already equals it is ignored and the write-back does not loop into another
 * round of formatting.
 */
package com.mobile.bnperks.commonFunctionalityController;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.mobile.bnperks.globalController.GlobalFunction;

public class TextListenerForPhone implements TextWatcher {

    /**
     * Holds the last formatted text; it starts empty, so the first real edit is always formatted.
     */
    private String updatedString = "";

    private int selectionPoint = 0;
    private int start = 0;
    private int count = 0;

    private EditText phoneField;

    public TextListenerForPhone(EditText editText){
        phoneField = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.toString().equals(updatedString)) {
          return;
        }
        this.start = start;
        this.count = count;
    Log.d("check","start "+start);
    Log.d("check","before "+before);
    Log.d("check","count "+count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // If writing the formatted text back re-enters this watcher, the text equals updatedString
        // and the method returns here.
        if(s.toString().equals(updatedString)) {
            return;
        }
        updatedString = GlobalFunction.formatPhoneNumber(s.toString());

        GlobalFunction.setTextForEditText(phoneField,updatedString);
    }
}
