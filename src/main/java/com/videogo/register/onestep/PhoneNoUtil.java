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

    /**
     * The number as the register steps after the first send it to the cloud and pass it on (their
     * prompt shows the number as typed): the same digits the first step sent.
     */
    public static String formatPhoneNo(String phoneNo) {
        return toRealPhoneNo(phoneNo);
    }
}
