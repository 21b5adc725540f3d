package com.mobile.streamconfig;

public class Resolution {
}
