package com.videogo.register.onestep;

/** Phone numbers as typed (with spaces and dashes) and as sent (digits only). */
public class PhoneNoUtil {

    /** The digits of phoneNo (and a leading +), without spaces or dashes. */
    public static String toRealPhoneNo(String phoneNo) {
        if (phoneNo == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phoneNo.length(); i++) {
            char c = phoneNo.charAt(i);
            if (Character.isDigit(c) || (c == '+' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String getRealPhoneNo(String phoneNo) {
        return toRealPhoneNo(phoneNo);
    }

    /** Groups the digits 3-4-4 for display, as in "138 1234 5678". */
    public static String formatPhoneNo(String phoneNo) {
        String real = toRealPhoneNo(phoneNo);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < real.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(real.charAt(i));
        }
        return sb.toString();
    }
}
