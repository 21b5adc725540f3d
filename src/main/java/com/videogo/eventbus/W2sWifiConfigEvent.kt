package com.videogo.eventbus

/**
 * Posted when the Wi-Fi configuration through the web page ends; result is 0 on failure, 1 on success.
 */
class W2sWifiConfigEvent @JvmOverloads constructor(@JvmField val result: Int = 1) {
    constructor(result: Byte) : this(result.toInt())
}
