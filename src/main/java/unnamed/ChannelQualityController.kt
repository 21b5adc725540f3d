/*
 * Applies quality changes to local channels by switching between stream types 0 and 1 through
 * ChannelManager. Both entry points return early when there is no live state and cast the camera
 * info to LocalChannel. They end either in notifyQualitySet, which restarts playback, or in an
 * error message followed by notifyQualityFailed. setCompress writes the new compression into the
 * channel first and rolls it back from a saved copy when the stream can't be used.
 */
package unnamed

import com.elvoro.iVMS.entity.channel.LocalChannel
import com.videogo.camera.ChannelCompress
import com.elvoro.iVMS.ui.control.liveview.quality.ShowChannelCompress
import androidx.annotation.StringRes

class ChannelQualityController(controller: LivePlayController) : QualityController(controller) {
  override fun setVideoLevel(level: Int) {
    val state = liveState ?: return
    val channel = state.cameraInfo as LocalChannel
    // Set only when a switchStream call returns true.
    var switched = false
    // Level 2 switches stream 1 to stream 0, any other level switches stream 0 to stream 1.
    if (level != 2) {
      if (channel.streamTypeInUse == 0 && ChannelManager.instance.switchStream(
          channel,
          1
        )
      ) {
        switched = true
      }
    } else if (channel.streamTypeInUse == 1 && ChannelManager.instance.switchStream(
        channel,
        0
      )
    ) {
      switched = true
    }

    if (switched) {
      state.camera.videoLevel = level
      notifyQualitySet()
    } else {
      messageSource.showError(
        "${state.displayName}${context.getString(R.string.kModifyQualityFail)}"
      )
      notifyQualityFailed()
    }
  }

  override fun setCompress(compress: ShowChannelCompress) {
    val state = liveState ?: return
    val channel = state.cameraInfo as LocalChannel
    val currentStreamType: Int = channel.streamTypeInUse
    // The copy is taken before the three setters below change channelCompress, so the else branch
    // can restore the old resolution, bitrate and frame rate.
    val currentCompress: ChannelCompress = channel.channelCompress.copy()
    channel.channelCompress.setResolution(compress.streamType, compress.resolutionIndex)
    channel.channelCompress.setFrameRate(compress.streamType, compress.frameRateIndex)
    channel.channelCompress.setBitrate(compress.streamType, compress.bitrateIndex)
    // isSupported is checked first, so an unsupported channel is rolled back without any switch.
    // switchStream runs only when the requested stream differs from the one in use.
    if (ChannelManager.instance.isSupported(channel) &&
      (currentStreamType == compress.streamType ||
        ChannelManager.instance.switchStream(channel, compress.streamType))
    ) {
      // Maps stream to level the same way setVideoLevel does: stream 1 gives level 1 and any other
      // stream gives level 2.
      state.camera.videoLevel = if (compress.streamType == 1) 1 else 2
      notifyQualitySet()
    } else {
      // Restore the previous compression settings.
      channel.setStreamType(currentStreamType)
      channel.channelCompress.setResolution(currentStreamType, currentCompress.getResolution(currentStreamType).index)
      channel.channelCompress.setBitrate(currentStreamType, currentCompress.getBitrate(currentStreamType).index)
      channel.channelCompress.setFrameRate(currentStreamType, currentCompress.getFrameRate(currentStreamType).index)
      // The message carries the error code that AppErrorManager holds at this moment.
      messageSource.showError(
        "${state.displayName} [${AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().errorCode)}]"
      )
      notifyQualityFailed()
    }
  }
}
