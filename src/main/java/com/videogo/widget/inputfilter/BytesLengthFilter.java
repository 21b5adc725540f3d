/*
 * Limits the UTF-8 byte size of the whole text after an edit. It counts the bytes of the text kept
 * outside the replaced range, then accepts whole code points of the typed text while they fit.
 * Returning null keeps the input unchanged, and returning a prefix cuts it.
 */
package com.videogo.widget.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.nio.charset.Charset;

/** Keeps a text to a number of UTF-8 bytes (32 by default), cutting what is typed beyond it. */
public class BytesLengthFilter implements InputFilter {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final int maxBytes;

    public BytesLengthFilter() {
        this(32);
    }

    public BytesLengthFilter(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: dest "abcd" with 1..3 replaced keeps "a" and "d", which is 2 bytes.
        int kept = bytes(dest.subSequence(0, dstart)) + bytes(dest.subSequence(dend, dest.length()));
        int room = maxBytes - kept;
        if (room <= 0) {
            return "";
        }
        int i = start;
        while (i < end) {
            // A surrogate pair is measured as one 4-byte character, so the cut never falls between
            // its halves.
            int next = Character.isHighSurrogate(source.charAt(i)) && i + 1 < end ? i + 2 : i + 1;
            int size = bytes(source.subSequence(i, next));
            if (size > room) {
                break;
            }
            room -= size;
            i = next;
        }
        // Example with 32 bytes allowed and 30 kept: "é" (2 bytes) is accepted whole and returns
        // null, while "中" (3 bytes) is cut to an empty prefix.
        return i == end ? null : source.subSequence(start, i);
    }

    private static int bytes(CharSequence text) {
        return text.toString().getBytes(UTF8).length;
    }
}
