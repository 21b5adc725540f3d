package com.hikvision.sadp;

public class Sadp {
}
