package com.elvoro.iVMS.base;

import java.util.Locale;

/**
 * Number formatting for generated names.
 */
public class StringUtil {

    private StringUtil() {
    }

    /** The number with at least two digits: 1 gives "01", 12 gives "12". */
    public static String formatNumber(int number) {
        return String.format(Locale.US, "%02d", number);
    }

    /** A one-based index as in generated names, formatted like formatNumber. */
    public static String formatIndex(int index) {
        return formatNumber(index);
    }
}
