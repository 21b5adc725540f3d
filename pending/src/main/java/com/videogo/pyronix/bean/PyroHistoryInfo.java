package com.videogo.pyronix.bean;

/**
 * 面板历史事件 ("history" 消息的 Detail 中的一项)
 */
public class PyroHistoryInfo {
    public String text;
    public String time;
}
