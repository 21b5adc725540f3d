package com.hikvision.hikconnect.account;

public final class BuildConfig {
  public static final String[] domains;

  static {
    domains = new String[]{"alpha-cloud.example", "beta-cloud.example", "gamma-cloud.example"};
  }
}
