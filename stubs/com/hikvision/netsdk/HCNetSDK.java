package com.hikvision.netsdk;

public class HCNetSDK {
}
