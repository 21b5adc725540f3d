package com.hikvision.wifi.configuration;

public class BaseUtil {
}
