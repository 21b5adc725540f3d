package com.hikvision.hikconnect.pre.alarmhost.activity;

/**
 * Posted after a device was added to an alarm host, so the alarm host screen reloads its
 * subsystems.
 */
public class UpdatSubSystemEvent {
}
