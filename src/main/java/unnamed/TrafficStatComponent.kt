/*
 * Turns growth in the display provider's playedTime into traffic entries. Each reportTraffic call
 * adds the increase since the previous call, tagged with the connection type. Play start or stop
 * resets the baseline to zero.
 */
package unnamed

import android.os.Message
import com.videogo.util.ConnectionDetector
import kotlin.math.max

class TrafficStatComponent(controller: LivePlayController) : LivePlayerPresenter(controller) {

    private var lastBytes = 0L

    fun reportTraffic(): Long {
        val playedTime = displayProvider?.playedTime ?: 0L
        // With no display provider the value read is 0. Example: a baseline of 1000 and a current
        // value of 1500 gives 500. If the value drops to 200, the delta is clamped to 0 and 200
        // becomes the new baseline.
        val b = max(0L, playedTime - lastBytes)
        lastBytes = playedTime
        if (b > 0L) {
            TrafficStatistics.getInstance().addTraffic(b, ConnectionDetector.getConnectionType(context))
        }
        return b
    }

    override fun onAttached() {
        super.onAttached()
        setCallback(object : PlayStateListener {
            override fun onPlayStart() {
                lastBytes = 0L
            }

            override fun onPlayStop() {
                lastBytes = 0L
            }

            override fun onProgress(percentage: Int) {
            }

            override fun onAudioChanged(isAudioEnabled: Boolean) {
            }

            override fun onPlaying() {
            }

            override fun onError(errorCode: Int) {
            }
        })
    }

    override fun handleMessage(what: Int, message: Message): Boolean {
        return false
    }
}
