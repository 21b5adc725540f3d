/*
 * A text field that is forced to one line.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The single-line text field of the forms. */
public class CommonEditText extends EditText {

    public CommonEditText(Context context) {
        this(context, null);
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform's usual text field styling as the defaults.
        super(context, attrs, android.R.attr.editTextStyle);
        setSingleLine(true);
    }
}
