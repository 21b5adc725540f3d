package com.hikvision.netsdk;

public class NET_DVR_DEVICECFG_V40 {
}
