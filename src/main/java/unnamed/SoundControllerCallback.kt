package unnamed

/**
 * Told when the picture starts and stops being zoomed, so the sound control can follow.
 */
interface SoundControllerCallback {
    fun onZoomStart()
    fun onZoomEnd()
}
