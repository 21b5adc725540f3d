/*
 * Keeps an in-memory set shared by the whole process; nothing here saves it, so it is empty again
 * when the process restarts.
 */
package com.videogo.androidpn;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/** Keeps the Firebase tokens registered for this app. */
public class ServerRegisterUtil {

    private static final Set<String> TOKENS = new HashSet<String>();

    /**
     * A null or empty token is refused with false; a duplicate is accepted and still returns true.
     */
    public static synchronized boolean registerToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        TOKENS.add(token);
        return true;
    }

    public static synchronized boolean unregisterToken(String token) {
        return TOKENS.remove(token);
    }
}
