/*
 * Drives two-way talk on a live view and relays talk and connection events to
 * IntercomControllerCallback listeners. startTalk builds a CameraConfig sender, hands it the
 * player's handler and attaches it to realPlayerHelper2, and stopTalk detaches it. handleMessage
 * reacts to messages 113, 114 and 115 and maps failure codes from arg1 to user messages.
 * onAttached turns play start and stop into connected and disconnected events, and a disconnect
 * also stops talk.
 */
package unnamed

import android.media.AudioRecord
import android.os.Message

class IntercomController(controller: LivePlayController) : LivePlayerPresenter(controller), IntercomControllerCallback {
  private var talkSender: CameraConfig? = null
  private var retryCount = 0

  override fun handleMessage(what: Int, message: Message): Boolean {
    when (what) {
      113 -> {
        messageSource.hideLoading()
        obtainTransaction()
      }
      114 -> {
        stopTalk()
        val arg1 = message.arg1
        when (arg1) {
          // The listed codes are grouped by the message they show. The timeout and network groups
          // append the code in parentheses, and the other groups show a toast without it.
          360001, 360002, 361001, 361002 -> messageSource.showError(context.getString(R.string.realplay_play_talkback_request_timeout) + " (" + arg1 + ")")
          360013, 361013, 380127 -> messageSource.showToast(R.string.realplay_play_talkback_fail_privacy)
          361010, 380077 -> messageSource.showToast(R.string.realplay_play_talkback_fail_ison)
          361012 -> messageSource.showToast(R.string.realplay_fail_device_not_exist)
          382101, 382102, 382103 -> messageSource.showError(context.getString(R.string.realplay_play_talkback_network_exception) + " (" + arg1 + ")")
          else -> {
            // For codes not listed above, the permission toast is shown while the microphone check
            // fails, for up to two failures. Example: with retryCount at 0 and then 1, each
            // failure gives a toast, and from the third such failure on the generic failure with
            // the code is shown.
            if (this.retryCount < 2 && !this.checkMicAvailable()) {
              retryCount++
              messageSource.showToast(R.string.video_perssion)
            } else {
              messageSource.showError(
                context.getString(R.string.realplay_play_talkback_fail) + " (" + arg1 + ")"
              )
            }
          }
        }

        // Runs after stopTalk and after the message, for every failure code.
        notifyTalking()
      }
      115 -> {
        messageSource.hideLoading()
        if (playerManager.isAutoPlay) {
          displayProvider?.isBuffering()
        }
        notifyStopped()
      }
      else -> return false
    }

    return true
  }

  // Tries to start a recording to find out whether the microphone can be opened.
  private fun checkMicAvailable(): Boolean {
    var audioRecord: AudioRecord? = null
    try {
      audioRecord =
        AudioRecord(1, 22050, 2, 2, AudioRecord.getMinBufferSize(22050, 2, 2))
      audioRecord.startRecording()
      // State 1 is AudioRecord.RECORDSTATE_STOPPED: recording did not start, so the microphone
      // counts as unavailable.
      if (audioRecord.recordingState == 1) {
        audioRecord.release()
        return false
      }

      audioRecord.release()
      return true
    } catch (e: Exception) {
      // The recorder is released on this path too; it is still null if the constructor threw.
      audioRecord?.release()
      return false
    }
  }

  override fun onAttached() {
    super.onAttached()
    // Only onPlaying and onPlayStop are mapped, and the other play events are ignored.
    this.setCallback(object : PlayStateListener {
      override fun onPlaying() {
        notifyConnected()
      }

      override fun onPlayStop() {
        notifyDisconnected()
      }

      override fun onPlayStart() {}

      override fun onProgress(progress: Int) {}

      override fun onAudioChanged(audioOn: Boolean) {}

      override fun onError(code: Int) {}
    })
  }

  /** Talk can start while the live view plays. */
  fun canTalk(): Boolean = isLiveOpened()

  fun startTalk() {
    messageSource.showError(context.getString(R.string.start_voice_talk))

    // displayProvider must be non-null here, or the !! throws.
    displayProvider!!.isRecording()

    talkSender = CameraConfig(context)
    // Camera and device are passed as null when there is no live state. The play status falls back
    // to 3 when there is no display provider.
    talkSender!!.setup(
      liveState?.camera, liveState?.device,
      displayProvider?.playStatus ?: 3
    )
    talkSender!!.setHandler(playerManager.handler)
    realPlayerHelper2.attachConfig(talkSender)
  }

  fun stopTalk() {
    if (playerManager.isAutoPlay) {
      displayProvider?.isBuffering()
    }
    // talkSender stays set after it is detached, so setMute still reaches the last sender.
    talkSender?.let { realPlayerHelper2.detachConfig(it) }
  }

  fun setMute(muted: Boolean) {
    talkSender?.setMute(muted)
  }

  override fun notifyConnected() {
    // Every registered callback must implement IntercomControllerCallback, or the cast throws.
    for (callback in callbacks) {
      (callback as IntercomControllerCallback).notifyConnected()
    }
  }

  override fun notifyDisconnected() {
    // Talk is stopped before the listeners hear of the disconnect.
    stopTalk()
    for (callback in callbacks) {
      (callback as IntercomControllerCallback).notifyDisconnected()
    }
  }

  override fun obtainTransaction() {
    for (callback in callbacks) {
      (callback as IntercomControllerCallback).obtainTransaction()
    }
  }

  override fun notifyTalking() {
    for (callback in callbacks) {
      (callback as IntercomControllerCallback).notifyTalking()
    }
  }

  override fun notifyStopped() {
    for (callback in callbacks) {
      (callback as IntercomControllerCallback).notifyStopped()
    }
  }
}
