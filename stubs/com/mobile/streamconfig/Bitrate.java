package com.mobile.streamconfig;

public class Bitrate {
}
