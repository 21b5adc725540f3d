/*
 * Validates user input field by field. Each static check tests its rules in a fixed order and
 * throws an ExtraException with the code of the first rule that fails, or returns normally when
 * all pass. Old and new passwords share one routine with different sets of codes. checkInput is
 * the only instance method, and it repairs a live text field instead of throwing.
 */
package com.videogo.util;

import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;

import com.videogo.exception.ExtraException;

import java.util.regex.Pattern;

/** Checks of the user's input before it is sent; each failure throws an ExtraException with its error code. */
public class LocalValidate {

    /**
     * Error codes carried by the thrown exceptions, one for each rule that can fail.
     */
    public static final int USER_NAME_NULL = 410001;
    public static final int OLD_PASSWORD_NULL = 410007;
    public static final int OLD_PASSWORD_TOO_SHORT = 410008;
    public static final int OLD_PASSWORD_TOO_LONG = 410009;
    public static final int OLD_PASSWORD_SAME_CHARACTER = 410010;
    public static final int PASSWORD_NULL = 410012;
    public static final int PASSWORD_TOO_SHORT = 410013;
    public static final int PASSWORD_TOO_LONG = 410014;
    public static final int PASSWORD_SAME_CHARACTER = 410015;
    public static final int FIXED_PHONE_INVALID = 410020;
    public static final int PHONE_NULL = 410021;
    public static final int PHONE_INVALID = 410022;
    public static final int SERIAL_NULL = 410026;
    public static final int DEVICE_PASSWORD_NULL = 410029;
    public static final int SERIAL_ILLEGAL = 410030;
    public static final int CONTACT_INVALID = 410033;
    public static final int CONTACT_TOO_SHORT = 410034;
    public static final int EMAIL_INVALID = 410035;
    public static final int EMAIL_NULL = 410036;

    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 16;
    private static final int CONTACT_MIN = 2;
    private static final int CONTACT_MAX = 50;

    /**
     * A serial is 9 to 20 ASCII letters or digits, so ABC123456 passes and ABC-12345 fails.
     */
    private static final Pattern SERIAL = Pattern.compile("^[A-Za-z0-9]{9,20}$");
    /**
     * An optional leading plus and then 6 to 15 digits, so +123456 passes and 12345 fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^\\+?[0-9]{6,15}$");
    /**
     * A digit or plus, then 4 to 19 digits, hyphens or spaces, which makes 5 to 20 characters in
     * all.
     */
    private static final Pattern FIXED_PHONE = Pattern.compile("^[0-9+][0-9\\- ]{4,19}$");
    /**
     * Rejects any text that contains <, >, a double or single quote, & or a backslash.
     */
    private static final Pattern CONTACT = Pattern.compile("^[^<>\"'&\\\\]+$");

    /**
     * Printable ASCII from ! to ~, which excludes the space; the empty string also matches.
     */
    private static final Pattern PASSWORD_CHARS = Pattern.compile("^[\\x21-\\x7e]*$");

    /**
     * Keeps a password field to printable ASCII without spaces: when the edit brought in another
     * character, the text goes back to lastText.
     */
    public void checkInput(Editable editable, String lastText) {
        if (editable == null || PASSWORD_CHARS.matcher(editable).matches()) {
            return;
        }
        // Replacing the whole text undoes the edit, and a null lastText clears the field.
        editable.replace(0, editable.length(), lastText == null ? "" : lastText);
    }

    private static void password(String password, int nullCode, int shortCode, int longCode, int sameCode)
            throws ExtraException {
        // The checks run in the order empty, too short, too long, one character. So "abc" gives
        // shortCode, and a 17-character password gives longCode before the same-character test is
        // reached; lengths 6 to 16 pass.
        if (TextUtils.isEmpty(password)) {
            throw new ExtraException("password is null", nullCode);
        }
        if (password.length() < PASSWORD_MIN) {
            throw new ExtraException("password too short", shortCode);
        }
        if (password.length() > PASSWORD_MAX) {
            throw new ExtraException("password too long", longCode);
        }
        if (ValidateUtil.isSameCharacter(password)) {
            throw new ExtraException("password of one character", sameCode);
        }
    }

    public static void checkOldPassword(String password) throws ExtraException {
        password(password, OLD_PASSWORD_NULL, OLD_PASSWORD_TOO_SHORT, OLD_PASSWORD_TOO_LONG, OLD_PASSWORD_SAME_CHARACTER);
    }

    public static void checkNewPassword(String password) throws ExtraException {
        password(password, PASSWORD_NULL, PASSWORD_TOO_SHORT, PASSWORD_TOO_LONG, PASSWORD_SAME_CHARACTER);
    }

    /**
     * Uses the same rules and codes as checkNewPassword.
     */
    public static void validatePassword(String password) throws ExtraException {
        checkNewPassword(password);
    }

    /** A device password only has to be there. */
    public static void checkDevicePassword(String password) throws ExtraException {
        if (TextUtils.isEmpty(password)) {
            throw new ExtraException("device password is null", DEVICE_PASSWORD_NULL);
        }
    }

    /** A serial number is 9 to 20 letters and digits. */
    public static void checkSerialNo(String serialNo) throws ExtraException {
        // An empty serial gives SERIAL_NULL, and only a non-empty serial is matched against
        // SERIAL.
        if (TextUtils.isEmpty(serialNo)) {
            throw new ExtraException("serial no is null", SERIAL_NULL);
        }
        if (!SERIAL.matcher(serialNo).matches()) {
            throw new ExtraException("serial no is illegal", SERIAL_ILLEGAL);
        }
    }

    public static void validateEmail(String email) throws ExtraException {
        if (TextUtils.isEmpty(email)) {
            throw new ExtraException("email is null", EMAIL_NULL);
        }
        // Uses the platform's email address pattern.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            throw new ExtraException("email is invalid", EMAIL_INVALID);
        }
    }

    public static void validatePhoneNumber(String phone) throws ExtraException {
        if (TextUtils.isEmpty(phone)) {
            throw new ExtraException("phone is null", PHONE_NULL);
        }
        if (!MOBILE.matcher(phone).matches()) {
            throw new ExtraException("phone is invalid", PHONE_INVALID);
        }
    }

    /** A fixed phone may be left out; when given it must be a phone number. */
    public static void validateFixedPhone(String phone) throws ExtraException {
        if (!TextUtils.isEmpty(phone) && !FIXED_PHONE.matcher(phone).matches()) {
            throw new ExtraException("fixed phone is invalid", FIXED_PHONE_INVALID);
        }
    }

    public static void validateContact(String contact) throws ExtraException {
        // The length is measured after trimming, so " a " gives CONTACT_TOO_SHORT. The
        // 50-character limit below counts the untrimmed text, spaces included.
        if (TextUtils.isEmpty(contact) || contact.trim().length() < CONTACT_MIN) {
            throw new ExtraException("contact too short", CONTACT_TOO_SHORT);
        }
        // Text that is too long and text with a forbidden character both give the same
        // CONTACT_INVALID code.
        if (contact.length() > CONTACT_MAX || !CONTACT.matcher(contact).matches()) {
            throw new ExtraException("contact is invalid", CONTACT_INVALID);
        }
    }
}
