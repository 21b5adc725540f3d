package com.videogo.restful.bean.resp;

/**
 * A detection algorithm setting of a device: value is its current setting (the sensitivity).
 */
public class AlgorithmInfo {
    public String value;
}
