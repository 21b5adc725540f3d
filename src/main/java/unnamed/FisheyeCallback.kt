package unnamed

/**
 * Listener for fisheye presenters, told when playback reaches playing and when it stops.
 */
interface FisheyeCallback : ComponentCallback {
    fun onPortraitEntered()

    fun onPortraitExited()
}
