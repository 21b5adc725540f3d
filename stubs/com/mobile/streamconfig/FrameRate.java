package com.mobile.streamconfig;

public class FrameRate {
}
