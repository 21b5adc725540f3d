/*
 * Receives a live tile's manager once it is ready, and notices of failed plays.
 */
package unnamed

interface PlayerCallback {
    fun onPlayFailed()
    fun onManagerReady(helper: RealPlayManager)
}
