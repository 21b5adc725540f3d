/*
 * Holds compile-time boolean switches for this build; all are false except useMainWebHost, and as
 * static final constants their values are inlined where read, so changing one needs those callers
 * recompiled.
 */
package com.videogo.constant;

/** Build switches of this edition of the app. */
public class Config {
    /** Rating prompt switched off. */
    public static final boolean a = false;
    public static final boolean CUSTOM_BUILD = false;
    public static final boolean HIDE_LEGAL_INFO = false;
    public static final boolean HIDE_SERVICE_TERMS = false;
    public static final boolean HIDE_WISH = false;
    public static final boolean PYRONIX_DISABLED = false;
    public static final boolean SKIP_PROTOCOL_DIALOG = false;
    public static final boolean hideBindingHelp = false;
    /**
     * Independent of HIDE_SERVICE_TERMS; setting one leaves code that reads the other unchanged.
     */
    public static final boolean hideServiceTerms = false;
    public static final boolean skipAgreement = false;
    public static final boolean useAltCloud = false;
    public static final boolean useMainWebHost = true;
}
