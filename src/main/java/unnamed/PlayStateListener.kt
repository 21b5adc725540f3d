/*
 * Callbacks for each stage a live stream passes through.
 */
package unnamed

interface PlayStateListener {
    fun onPlayStart()
    fun onProgress(progress: Int)
    fun onPlaying()
    fun onError(errorCode: Int)
    fun onAudioChanged(isEnabled: Boolean)
    fun onPlayStop()
}
