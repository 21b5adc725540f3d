// Stand-in for the video SDK's build constants, which can't be had here: the hosts it lets HTTPS reach are the app's cloud domains.
package com.videogosdk;

public final class BuildConfig {
    public static final String[] allowedHosts = be.quanovik.accesscontrol.BuildConfig.cloudDomains;
}
