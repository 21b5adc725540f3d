/*
 * Static checks of text the user types. Every text check returns false for null. Each pattern is
 * compiled once and anchored, so it must match the whole string, and an empty string fails the `+`
 * patterns. Several methods are second names that only forward to another check.
 */
package com.videogo.util;

import android.content.Context;

import java.util.regex.Pattern;

/** Checks of user names and passwords typed by the user. */
public class ValidateUtil {

    private static final Pattern DIGITS = Pattern.compile("^[0-9]+$");
    private static final Pattern LETTERS = Pattern.compile("^[a-zA-Z]+$");
    private static final Pattern UNDERLINES = Pattern.compile("^_+$");
    /**
     * An optional leading plus and then 6 to 15 digits: "+123456" passes, "12345" fails.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{6,15}$");

    public static boolean isNetworkAvailable(Context context) {
        return ConnectionDetector.isNetworkAvailable(context);
    }

    public static boolean isAllDigit(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }

    public static boolean isAllDigits(String text) {
        return isAllDigit(text);
    }

    public static boolean isAllLetter(String text) {
        return text != null && LETTERS.matcher(text).matches();
    }

    public static boolean isAllLetters(String text) {
        return isAllLetter(text);
    }

    /** Every character is the same one, as in "aaaaaa". */
    public static boolean isSameCharacter(String text) {
        // Empty text gives false, while a single character such as "a" gives true.
        if (text == null || text.isEmpty()) {
            return false;
        }
        char first = text.charAt(0);
        for (int i = 1; i < text.length(); i++) {
            if (text.charAt(i) != first) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSameCharacters(String text) {
        return isSameCharacter(text);
    }

    public static boolean isAllUnderline(String text) {
        return text != null && UNDERLINES.matcher(text).matches();
    }

    public static boolean isAllUnderscores(String text) {
        return isAllUnderline(text);
    }

    public static boolean isPhoneNumber(String text) {
        // Spaces and hyphens are removed before matching, so "123 456-789" is tested as
        // "123456789" and passes; any other separator makes it fail.
        return text != null && PHONE.matcher(text.replace(" ", "").replace("-", "")).matches();
    }
}
