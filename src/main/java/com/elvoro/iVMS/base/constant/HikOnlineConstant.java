package com.elvoro.iVMS.base.constant;

/**
 * Constants of the DDNS service that local devices register with.
 */
public class HikOnlineConstant {

    /**
     * Which DDNS the app uses: the online DDNS with area selection, none, or a custom DDNS whose
     * country is fixed in advance.
     */
    public enum DDNS_TYPE_ENUM {
        HIK_ONLINE_DDNS(0),
        NO_DDNS(0),
        CUSTOM_DDNS(111);

        private final int defaultSelectedCountry;

        DDNS_TYPE_ENUM(int defaultSelectedCountry) {
            this.defaultSelectedCountry = defaultSelectedCountry;
        }

        /** Area id selected without asking the user (custom DDNS only). */
        public int getDefaultSelectedCountry() {
            return defaultSelectedCountry;
        }
    }
}
