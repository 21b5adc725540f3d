/*
 * Exposes sound state and control for a live view and forwards play start and stop to
 * SoundControllerCallback listeners as onZoomStart and onZoomEnd. isSoundEnabled reads
 * playerManager.isAutoPlay, while setSoundEnabled calls setAudioEnabled on the same manager.
 */
package unnamed

import android.os.Message

class SoundController(controller: LivePlayController) : LivePlayerPresenter(controller), SoundControllerCallback {

  /**
   * 获取声音打开/关闭状态
   *
   * @return true:打开 false:关闭
   */
  /** Sound can be switched while the live view plays. */
  val isAvailable: Boolean
    get() = isLiveOpened()

  fun isSoundEnabled(): Boolean {
    return playerManager.isAutoPlay
  }

  /**
   * 设置声音状态
   */
  fun setSoundEnabled(enabled: Boolean) {
    playerManager.setAudioEnabled(enabled)
  }

  override fun onAttached() {
    super.onAttached()
    // Only onPlaying and onPlayStop are forwarded, and the other play events are ignored.
    this.setCallback(object : PlayStateListener {
      override fun onPlaying() {
        onZoomStart()
      }

      override fun onPlayStop() {
        onZoomEnd()
      }

      override fun onPlayStart() {}

      override fun onProgress(progress: Int) {}

      override fun onAudioChanged(audioOn: Boolean) {}

      override fun onError(code: Int) {}
    })
  }

  override fun onZoomStart() {
    // Every callback must implement SoundControllerCallback, or the cast throws.
    for (callback in callbacks) {
      (callback as SoundControllerCallback).onZoomStart()
    }
  }

  override fun onZoomEnd() {
    for (callback in callbacks) {
      (callback as SoundControllerCallback).onZoomEnd()
    }
  }

  override fun handleMessage(what: Int, message: Message): Boolean {
    // Returns false for every message, so this controller handles none of them.
    return false
  }
}
