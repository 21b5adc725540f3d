/*
 * Quality controller for non-local cameras. setVideoLevel shows a notice and passes the level to
 * realPlayerHelper2, but only when both a display provider and a live state exist. setCompress
 * does nothing.
 */
package unnamed

import com.elvoro.iVMS.ui.control.liveview.quality.ShowChannelCompress
import androidx.annotation.StringRes

class VideoLevelController(controller: LivePlayController) : QualityController(controller) {
  override fun setVideoLevel(level: Int) {
    if (displayProvider != null && liveState != null) {
      messageSource.showError(context.getString(R.string.setting_video_level))
      realPlayerHelper2.setVideoLevel(displayProvider, playerManager.handler, level)
    }
  }

  override fun setCompress(compress: ShowChannelCompress) {}
}
