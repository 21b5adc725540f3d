package com.bigkoo.pickerview.lib;

public class WheelView {
}
