package com.hikvision.netsdk;

public class INT_PTR {
}
