package be.quanovik.accesscontrol;

public final class BuildConfig {
    public static final String[] cloudDomains = {"ezvizlife.com", "hik-connect.com", "guardingvision.com"};

}
