/*
 * Builds a grid of tappable emoji from a fixed table of code points. Each tap writes its emoji
 * into the EditText set by setEditText. Until one is set, taps do nothing.
 */
package com.videogo.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

/** A panel of emoji; a tap puts the emoji into the text field given with setEditText, at its cursor. */
public class EmojiListLayout extends GridLayout {

    /**
     * Unicode code points. Character.toChars makes one char for values up to U+FFFF and a
     * surrogate pair for larger ones. With 8 columns, the 24 entries fill 3 rows.
     */
    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F609, 0x1F60A, 0x1F60D, 0x1F618,
            0x1F61C, 0x1F60E, 0x1F622, 0x1F62D, 0x1F620, 0x1F631, 0x1F44D, 0x1F44F,
            0x1F64F, 0x2764, 0x1F389, 0x1F381, 0x1F436, 0x1F431, 0x1F31E, 0x2B50
    };
    private static final int COLUMNS = 8;

    private EditText editText;

    public EmojiListLayout(Context context) {
        this(context, null);
    }

    public EmojiListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(COLUMNS);
        for (int codePoint : EMOJI) {
            // Final so that each click listener keeps the emoji of its own cell.
            final String emoji = new String(Character.toChars(codePoint));
            TextView item = new TextView(context);
            item.setText(emoji);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    insert(emoji);
                }
            });
            addView(item);
        }
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    private void insert(String emoji) {
        if (editText == null) {
            return;
        }
        // With no cursor the selection is -1, so it is clamped to 0 and the emoji goes at the
        // start.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // A selection made backwards has start after end, so min and max order them. An equal
        // start and end just inserts, and a range is replaced.
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
    }
}
