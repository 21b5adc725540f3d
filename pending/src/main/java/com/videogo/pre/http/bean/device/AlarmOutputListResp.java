package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.device.DeviceAlarmOutputInfo;

import java.util.ArrayList;

/**
 * Body of the alarm outputs of a device.
 */
public class AlarmOutputListResp extends BaseResp {
    public ArrayList<DeviceAlarmOutputInfo> alarmOutputs;
}
