/*
 * Pins LocalValidate's error codes to their literal numbers, such as 410026 for an empty serial,
 * rather than to the constants, and checks that DateTimeUtil reads the dashed and compact server
 * time forms as the same moment. Checks go through codeOf as in AccountValidationTest.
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

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's CustomApplication waits in pending/
public class LocalValidateTest {

    /**
     * Lets a lambda throw the checked ExtraException so codeOf can catch it.
     */
    private interface Check {
        void run() throws ExtraException;
    }

    /** The error code the check throws, 0 when it passes. */
    private static int codeOf(Check check) {
        try {
            check.run();
            return 0;
        } catch (ExtraException e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void serialNumbersAreLettersAndDigits() {
        assertEquals(410026, codeOf(() -> LocalValidate.checkSerialNo("")));
        // Spaces make the serial illegal (410030) even though everything else in it is digits.
        assertEquals(410030, codeOf(() -> LocalValidate.checkSerialNo("12 4567 89")));
        assertEquals(0, codeOf(() -> LocalValidate.checkSerialNo("D12345678")));
    }

    @Test
    public void emailsAndCharacterChecks() {
        assertEquals(410036, codeOf(() -> LocalValidate.validateEmail("")));
        // A text with no @ gives the invalid code 410035, distinct from 410036 for an empty one.
        assertEquals(410035, codeOf(() -> LocalValidate.validateEmail("no-at-sign")));
        assertEquals(0, codeOf(() -> LocalValidate.validateEmail("user@example.org")));
        assertTrue(ValidateUtil.isSameCharacter("zzzz"));
        assertFalse(ValidateUtil.isSameCharacter("zzza"));
        // isAllDigit and isAllLetter are separate helpers from the plural isAllDigits and
        // isAllLetters asserted in AccountValidationTest.
        assertTrue(ValidateUtil.isAllDigit("0123"));
        assertFalse(ValidateUtil.isAllLetter("abc1"));
    }

    @Test
    public void serverTimesParseInTheirForms() {
        Calendar a = DateTimeUtil.parseTime("2024-03-05 06:07:08");
        // The compact form, with T between date and time, is expected to give the same instant as
        // the dashed form.
        Calendar b = DateTimeUtil.parseTime("20240305T060708");
        // fail throws, so the dereferences below only run when both times parsed.
        if (a == null || b == null) {
            fail("time not parsed");
        }
        assertEquals(a.getTimeInMillis(), b.getTimeInMillis());
        // Formatting the parsed value is expected to give back the dashed form exactly.
        assertEquals("2024-03-05 06:07:08", DateTimeUtil.formatDateTime(a));
        // Text that doesn't parse is expected to give 0 rather than throw.
        assertEquals(0, DateTimeUtil.parseToMillis("not a time"));
    }
}
