package com.pyronix.homecontrol.libhomecontrol;

public class HomeControl {
}
