package com.alibaba.android.arouter.launcher;

public class ARouter {
}
