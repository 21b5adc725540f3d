package com.hikvision.sadp;

public interface DeviceFindCallBack {
}
