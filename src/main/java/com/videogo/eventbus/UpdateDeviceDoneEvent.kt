package com.videogo.eventbus

import com.videogo.device.DeviceInfoEx

/**
 * A page of devices was loaded; noMoreData is set when it was the last page.
 */
class UpdateDeviceDoneEvent(@JvmField val deviceInfo: DeviceInfoEx?, @JvmField val noMoreData: Boolean)
