package com.hikvision.netsdk;

public class NET_DVR_WIFI_CONNECT_STATUS {
}
