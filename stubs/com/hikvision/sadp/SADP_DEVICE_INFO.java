package com.hikvision.sadp;

public class SADP_DEVICE_INFO {
}
