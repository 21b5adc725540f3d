package com.hikvision.hikconnect.libres;

public final class BuildConfig {
    public static final String[] DOMAINS = {
           "vendor-one.example",
           "vendor-two.example",
           "vendor-three.example",
    };
}
