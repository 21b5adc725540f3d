package com.zijunlin.Zxing.Demo.view;

public class ViewfinderView {
}
