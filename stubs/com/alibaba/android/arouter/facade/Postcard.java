package com.alibaba.android.arouter.facade;

public class Postcard {
}
