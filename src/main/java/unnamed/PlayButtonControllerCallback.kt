/*
 * Receives play and pause notifications, which PlayButtonController sends to each of its
 * callbacks.
 */
package unnamed

interface PlayButtonControllerCallback : ComponentCallback {
    fun onPlay()
    fun onPause()
}
