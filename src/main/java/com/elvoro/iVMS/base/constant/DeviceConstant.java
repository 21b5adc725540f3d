package com.elvoro.iVMS.base.constant;

/**
 * Constants of local devices: how a device is reached and what the DDNS server reports of it.
 */
public class DeviceConstant {

    /**
     * Registration (address) mode of a local device. modeValue is what DeviceRegModeManager and the
     * database keep; modeStr is the label shown in the register-type row and read back from it.
     */
    public enum REG_MODE_TYPE_ENUM {
        DDNS(0, "DDNS"),
        IP_DOMAIN(1, "IP/Domain"),
        IPSERVER(2, "IP Server"),
        PRYNOX(3, "Pyronix");

        private final int modeValue;

        private final String modeStr;

        REG_MODE_TYPE_ENUM(int modeValue, String modeStr) {
            this.modeValue = modeValue;
            this.modeStr = modeStr;
        }

        public int getModeValue() {
            return modeValue;
        }

        public String getModeStr() {
            return modeStr;
        }

        /**
         * The mode stored under this value; an unknown value gives DDNS, the first mode.
         */
        public static REG_MODE_TYPE_ENUM getMode(int modeValue) {
            for (REG_MODE_TYPE_ENUM mode : values()) {
                if (mode.modeValue == modeValue) {
                    return mode;
                }
            }
            return DDNS;
        }

        /**
         * The mode whose label is modeStr, or null when no label matches.
         */
        public static REG_MODE_TYPE_ENUM getModeByModeStr(String modeStr) {
            for (REG_MODE_TYPE_ENUM mode : values()) {
                if (mode.modeStr.equals(modeStr)) {
                    return mode;
                }
            }
            return null;
        }
    }

    /**
     * State of a device on the DDNS server.
     */
    public enum DDNS_DEVICE_SERVER_STATUS {
        NORMAL,
        UN_EXIST,
        OFFLINE,
        NOT_IN_CURRENT_AREA
    }
}
