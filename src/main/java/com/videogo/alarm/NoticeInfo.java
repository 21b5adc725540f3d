package com.videogo.alarm;

/** A notice or advertisement the server shows (on start, on the main screen or the messages). */
public class NoticeInfo {
    public String id;
    public String title;
    public String content;
    public String imageUrl;
    /** The page opened on a tap. */
    public String linkUrl;
    public String startTime;
    public String endTime;
}
