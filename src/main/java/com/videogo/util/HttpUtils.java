/*
 * Installs a 10 MiB HTTP response cache in the "http" folder of the app's cache directory. The
 * check on the installed cache makes repeat calls do nothing.
 */
package com.videogo.util;

import android.content.Context;
import android.net.http.HttpResponseCache;

import java.io.File;
import java.io.IOException;

/** Sets up the HTTP response cache shared by the app's URL connections. */
public class HttpUtils {

    private static final long CACHE_SIZE = 10L * 1024 * 1024;

    public static void init(Context context) {
        if (HttpResponseCache.getInstalled() != null) {
            return;
        }
        File dir = new File(context.getCacheDir(), "http");
        try {
            HttpResponseCache.install(dir, CACHE_SIZE);
        } catch (IOException e) {
            // A failed install is only logged, and connections then run without a cache.
            LogUtil.d("HttpUtils", "HTTP response cache not installed", e);
        }
    }
}
