package com.hikvision.sadp;

public class SADP_VERIFICATION_CODE_INFO {
}
