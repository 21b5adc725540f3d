package com.hikvision.hikconnect.add;

public final class BuildConfig {
  public static final String[] domains = new String[] {"ezvizlife.com", "hik-connect.com", "guardingvision.com"};
}
