package com.videogo.eventbus

/**
 * Asks the device list to show the rating dialog; it is posted when the rating is due, so show
 * is true unless a poster says otherwise.
 */
class SwitchRatingEvent @JvmOverloads constructor(@JvmField val show: Boolean = true)
