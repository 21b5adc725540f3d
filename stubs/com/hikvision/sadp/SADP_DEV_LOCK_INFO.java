package com.hikvision.sadp;

public class SADP_DEV_LOCK_INFO {
}
