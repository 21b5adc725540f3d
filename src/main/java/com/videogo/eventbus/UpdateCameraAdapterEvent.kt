package com.videogo.eventbus

/**
 * The status of one device changed; subscribers update its row.
 */
class UpdateCameraAdapterEvent(@JvmField val deviceSerial: String?, @JvmField val status: Int)
