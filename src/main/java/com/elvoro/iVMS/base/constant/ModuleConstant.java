package com.elvoro.iVMS.base.constant;

import com.elvoro.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM;
import com.elvoro.iVMS.base.constant.HikOnlineConstant.DDNS_TYPE_ENUM;

/**
 * How the app's modules are built: the DDNS it uses and the registration mode new local devices
 * start with.
 */
public class ModuleConstant {

    public static final DDNS_TYPE_ENUM DDNS_TYPE = DDNS_TYPE_ENUM.HIK_ONLINE_DDNS;

    public static final DDNS_TYPE_ENUM ddnsType = DDNS_TYPE;

    public static final REG_MODE_TYPE_ENUM DEVICE_REG_MODE = REG_MODE_TYPE_ENUM.DDNS;
}
