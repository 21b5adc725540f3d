package com.elvoro.iVMS.business.sadpdevice;

/**
 * Posted when the list of devices found by SADP discovery changed and should be shown again.
 */
public class RefreshSadpListEvent {
}
