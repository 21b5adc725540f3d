package com.hikvision.sadp;

public class SADP_HCPLATFORM_STATUS_INFO {
}
