package com.alibaba.android.arouter.utils;

public class TextUtils {
}
