/*
 * Adds buttons after the existing children of a text field row: a clear button shown only while
 * the field holds text, and an eye button that switches the field between masked and plain text.
 * The field is the first EditText child. It is looked up lazily and cached, and the lookup
 * attaches an internal watcher that refreshes the clear button and the related view before passing
 * each change on to the caller's watcher. Text changes go unseen until something triggers that
 * lookup: setTextWatcher, a setter that calls refresh, or a button tap.
 */
package com.videogo.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row around a text field (its first EditText child) that can add a clear button, a show-password
 * button, and enable a related button only while the field holds text.
 */
public class MultiEditTextLayout extends LinearLayout {

    /**
     * Stays null while no EditText child exists, so every later lookup scans the children again.
     */
    private EditText editText;
    private ImageView clearView;
    private ImageView eyeView;
    private View relationView;
    /**
     * Only one caller watcher is kept, and setting another replaces it.
     */
    private TextWatcher outerWatcher;
    /**
     * Starts false whatever the field's input type is, so the first tap on the eye always switches
     * to plain text.
     */
    private boolean passwordShown;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (outerWatcher != null) {
                outerWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (outerWatcher != null) {
                outerWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Refreshing before forwarding means the caller's afterTextChanged already sees the
            // clear button and the related view updated.
            refresh();
            if (outerWatcher != null) {
                outerWatcher.afterTextChanged(s);
            }
        }
    };

    public MultiEditTextLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public MultiEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private EditText editText() {
        if (editText == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof EditText) {
                    editText = (EditText) getChildAt(i);
                    // The watcher is added only on the first successful lookup, because later
                    // calls return the cached field.
                    editText.addTextChangedListener(watcher);
                    break;
                }
            }
        }
        return editText;
    }

    private ImageView addButton(OnClickListener listener) {
        ImageView view = new ImageView(getContext());
        // The buttons are 32 dp squares, for example 96 px at density 3.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setOnClickListener(listener);
        addView(view, new LayoutParams(size, size));
        return view;
    }

    private void refresh() {
        EditText field = editText();
        // With no EditText child, hasText is false, so the clear button is hidden and the related
        // view disabled.
        boolean hasText = field != null && !TextUtils.isEmpty(field.getText());
        if (clearView != null) {
            clearView.setVisibility(hasText ? VISIBLE : GONE);
        }
        if (relationView != null) {
            relationView.setEnabled(hasText);
        }
    }

    public void setClearEnable(boolean enable) {
        // Repeated enable calls keep the existing button instead of adding a second one.
        if (enable && clearView == null) {
            clearView = addButton(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editText() != null) {
                        editText().setText("");
                    }
                }
            });
            clearView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        } else if (!enable && clearView != null) {
            removeView(clearView);
            clearView = null;
        }
        // Refreshing now makes a new clear button start hidden when the field is empty.
        refresh();
    }

    public void setClearBackground(int resId) {
        // Enabling first guarantees clearView exists before its image is replaced.
        setClearEnable(true);
        clearView.setImageResource(resId);
    }

    /** Adds a button that shows or hides the password typed. */
    public void setEyeEnable(boolean enable) {
        if (enable && eyeView == null) {
            eyeView = addButton(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText field = editText();
                    if (field == null) {
                        return;
                    }
                    passwordShown = !passwordShown;
                    field.setTransformationMethod(passwordShown ? HideReturnsTransformationMethod.getInstance()
                            : PasswordTransformationMethod.getInstance());
                    // Puts the cursor back after the last character once the display mode changes.
                    field.setSelection(field.getText().length());
                    eyeView.setSelected(passwordShown);
                }
            });
            eyeView.setImageResource(android.R.drawable.ic_menu_view);
        } else if (!enable && eyeView != null) {
            // Removing the eye button leaves passwordShown and the field's current mode unchanged.
            removeView(eyeView);
            eyeView = null;
        }
    }

    /** view is enabled only while the field holds text. */
    public void setRelationView(View view) {
        relationView = view;
        refresh();
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        outerWatcher = textWatcher;
        // Looking the field up here attaches the internal watcher at once, so the caller's watcher
        // starts getting changes.
        editText();
    }
}
