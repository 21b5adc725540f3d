/*
 * Shared base for quality controllers. Subclasses implement setVideoLevel and setCompress, and
 * both paths end in notifyQualitySet or notifyQualityFailed. handleMessage turns message 105 into
 * success and message 106 into a failure shown with the code from arg1. Any other message returns
 * false and stays unhandled here.
 */
package unnamed

import android.os.Message
import com.elvoro.iVMS.ui.control.liveview.quality.ShowChannelCompress
import androidx.annotation.StringRes

abstract class QualityController(controller: LivePlayController) : LivePlayerPresenter(controller), QualityControllerCallback {
  final override fun notifyQualitySet() {
    // Playback is stopped and started again before the callbacks run.
    playerManager.stopPlay()
    playerManager.startPlay()

    // Every callback must implement QualityControllerCallback, or the cast throws.
    for (callback in callbacks) {
      (callback as QualityControllerCallback).notifyQualitySet()
    }
  }

  final override fun notifyQualityFailed() {
    for (callback in callbacks) {
      (callback as QualityControllerCallback).notifyQualityFailed()
    }
  }

  final override fun handleMessage(what: Int, message: Message): Boolean {
    when (what) {
      105 -> {
        messageSource.hideLoading()
        notifyQualitySet()
      }
      106 -> {
        messageSource.hideLoading()
        val s: String = context.getString(R.string.realplay_set_vediomode_fail) + "(" + message.arg1 + ")"
        messageSource.showError(s)
        notifyQualityFailed()
      }
      else -> return false
    }
    return true
  }

  abstract fun setVideoLevel(level: Int)
  abstract fun setCompress(compress: ShowChannelCompress)
}
