package com.videogo.pre.model.device.alarmhost;

/**
 * A defence (zone) type of an alarm host.
 */
public class DefendTypeInfo {
}
