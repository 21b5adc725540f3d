/*
 * Runs LocalValidate's checks, which report failure by throwing ExtraException, through codeOf so
 * each case is asserted as one error code, 0 meaning it passed, while ValidateUtil's boolean
 * helpers are asserted directly. Cases sit on both sides of each limit, such as 5 and 6 or 16 and
 * 17 characters for a new password.
 */
package com.videogo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.videogo.exception.ExtraException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the account screens (register, set and reset password) check input against. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's CustomApplication waits in pending/
public class AccountValidationTest {

    /**
     * A check that may throw the checked ExtraException; Runnable can't serve because its run
     * declares no checked exception.
     */
    private interface Check {
        void run() throws ExtraException;
    }

    /**
     * Turns a check's outcome into one number: 0 when run returns normally, otherwise the thrown
     * exception's error code.
     */
    private static int codeOf(Check check) {
        try {
            check.run();
            return 0;
        } catch (ExtraException e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void newPasswordIsSixToSixteenCharactersNotAllOneCharacter() {
        assertEquals(LocalValidate.PASSWORD_NULL, codeOf(() -> LocalValidate.checkNewPassword("")));
        // Five characters is one short of the minimum; "ab12xy" on the next line is exactly six
        // and passes.
        assertEquals(LocalValidate.PASSWORD_TOO_SHORT, codeOf(() -> LocalValidate.checkNewPassword("ab12x")));
        assertEquals(0, codeOf(() -> LocalValidate.checkNewPassword("ab12xy")));
        // Sixteen characters, the longest accepted; adding "9" makes seventeen and gives
        // PASSWORD_TOO_LONG.
        assertEquals(0, codeOf(() -> LocalValidate.checkNewPassword("abcdefgh12345678")));
        assertEquals(LocalValidate.PASSWORD_TOO_LONG, codeOf(() -> LocalValidate.checkNewPassword("abcdefgh123456789")));
        // Seven equal characters pass the length rule, so this case isolates the same-character
        // rule.
        assertEquals(LocalValidate.PASSWORD_SAME_CHARACTER, codeOf(() -> LocalValidate.checkNewPassword("aaaaaaa")));
        // The old-password check has its own too-short code, separate from the new-password one.
        assertEquals(LocalValidate.OLD_PASSWORD_TOO_SHORT, codeOf(() -> LocalValidate.checkOldPassword("abc")));
    }

    @Test
    public void weakPasswordsAreRecognised() {
        assertTrue(ValidateUtil.isAllDigits("123456"));
        assertFalse(ValidateUtil.isAllDigits("12345a"));
        assertTrue(ValidateUtil.isAllLetters("abcDEF"));
        assertFalse(ValidateUtil.isAllLetters("abc1"));
        assertTrue(ValidateUtil.isSameCharacter("111111"));
        assertFalse(ValidateUtil.isSameCharacter("111112"));
        // An empty string is expected not to count as all one character.
        assertFalse(ValidateUtil.isSameCharacter(""));
        assertTrue(ValidateUtil.isAllUnderscores("___"));
        assertFalse(ValidateUtil.isAllUnderscores("_a_"));
    }

    @Test
    public void emailAndPhoneFormats() {
        assertEquals(0, codeOf(() -> LocalValidate.validateEmail("user@example.com")));
        // "user@" has an @ but nothing after it, which is expected to be invalid rather than
        // empty.
        assertEquals(LocalValidate.EMAIL_INVALID, codeOf(() -> LocalValidate.validateEmail("user@")));
        assertEquals(LocalValidate.EMAIL_NULL, codeOf(() -> LocalValidate.validateEmail("")));
        assertEquals(0, codeOf(() -> LocalValidate.validatePhoneNumber("+32470123456")));
        assertEquals(LocalValidate.PHONE_INVALID, codeOf(() -> LocalValidate.validatePhoneNumber("12ab")));
        // Spaces and dashes are expected to be allowed inside a phone number, while "12345" is
        // expected to fail.
        assertTrue(ValidateUtil.isPhoneNumber("0470 12-34-56"));
        assertFalse(ValidateUtil.isPhoneNumber("12345"));
        // A five-character serial is expected to throw SERIAL_ILLEGAL; fail is only reached if the
        // check returns.
        try {
            LocalValidate.checkSerialNo("ABC12");
            fail("a serial of five characters passed");
        } catch (ExtraException e) {
            assertEquals(LocalValidate.SERIAL_ILLEGAL, e.getErrorCode());
        }
    }
}
