package com.ez.jna;

public class EZStreamSDKJNA {
}
