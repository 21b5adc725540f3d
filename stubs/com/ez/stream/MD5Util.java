package com.ez.stream;

public class MD5Util {
}
