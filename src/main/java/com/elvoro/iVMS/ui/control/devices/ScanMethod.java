package com.elvoro.iVMS.ui.control.devices;

/**
 * One way of adding a device, as listed in the add menu; its name identifies it.
 */
public class ScanMethod {

    public String name;
}
