package com.hik.mobileutility;

public class MobileUtility {
}
