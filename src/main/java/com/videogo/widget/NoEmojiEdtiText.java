/*
 * Drops UTF-16 surrogate halves and characters of Unicode type OTHER_SYMBOL as text enters the
 * field, through a filter appended to whatever filters are set. The constructor passes its current
 * filters back through the overriding setFilters, so the filter is in place from the start, and
 * each later setFilters call appends it again.
 */
package com.videogo.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/** A text field that drops emoji (and other symbols outside the text planes) as they are typed. */
public class NoEmojiEdtiText extends EditText {

    private static final InputFilter NO_EMOJI = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                boolean emoji = Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL;
                // The builder is created only at the first dropped character, seeded with the kept
                // prefix; returning null when nothing was dropped keeps the source unchanged. For
                // "a", an emoji surrogate pair and "b", both halves are dropped and "ab" results,
                // losing any spans from the source.
                if (emoji && kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                } else if (!emoji && kept != null) {
                    kept.append(c);
                }
            }
            return kept;
        }
    };

    public NoEmojiEdtiText(Context context) {
        this(context, null);
    }

    public NoEmojiEdtiText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        setFilters(getFilters());
    }

    /** Keeps the emoji filter beside the filters callers set. */
    @Override
    public void setFilters(InputFilter[] filters) {
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = NO_EMOJI;
        super.setFilters(all);
    }
}
