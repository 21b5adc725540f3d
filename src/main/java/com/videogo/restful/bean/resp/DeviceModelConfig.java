package com.videogo.restful.bean.resp;

/**
 * Configuration of one device model.
 */
public class DeviceModelConfig {
}
