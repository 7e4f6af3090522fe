package com.teltenex.app.android.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Length limit for text boxes with a counter next to them.
 */
public class EditTextLengthTipsUtil {

    /**
     * A watcher that cuts the text at maxLength characters and shows "length/maxLength" in the
     * tips view, for example "12/140".
     */
    public static TextWatcher buildTextWatcher(final TextView tipsView, final int maxLength) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > maxLength) {
                    s.delete(maxLength, s.length());
                }
                tipsView.setText(s.length() + "/" + maxLength);
            }
        };
    }
}
