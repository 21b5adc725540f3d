package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

import java.util.Map;

/**
 * Body of the user-config request: the switches asked for, by key, the rating switch and the log
 * upload interval in seconds.
 */
public class UserConfigResp extends BaseResp {
    public Map<Integer, Integer> config;
    public boolean evaluation;
    public int interval;
}
