package com.videogo.alarm;

/**
 * A cached notice or advertisement entry, filled from the stored JSON by field name.
 */
public class NoticeInfo {
}
