package com.videogo.restful.bean.resp;

/**
 * A device of a share invitation.
 */
public class DeviceItem {
}
