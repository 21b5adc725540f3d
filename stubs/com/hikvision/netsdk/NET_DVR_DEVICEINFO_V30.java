package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
}
