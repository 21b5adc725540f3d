package com.videogo.pyronix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个面板连接收到的全部信息
 */
public class PyronixInfo {
    public String panelId;
    public PyroDeviceInfo deviceInfo;
    public PyronixUserInfo userInfo;
    public ArrayList<PyroAreaBean> areaList = new ArrayList<>();
    public ArrayList<PyroFaultInfo> faultList = new ArrayList<>();
    public ArrayList<PyroInputBean> inputList = new ArrayList<>();
    public List<PyroOutputInfo> outputList = new ArrayList<>();
}
