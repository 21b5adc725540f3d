/*
 * Runs a two-way voice talk with a camera on top of PlayerController. A caller sets talkManager
 * and callback, and the talk player posts messages to handler, which reports a start or a failure
 * to callback, closes the preview when LocalInfo's cloud flag is on, stops the talk on failure and
 * shows a toast chosen by the error code. The mic and speaker flags are kept here and also pushed
 * to the current talkManager when there is one. release drops pending messages and detaches the
 * manager and the callback.
 */
package unnamed

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Message
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.util.Utils

class VoiceTalkController(val context: Context, deviceCamera: DeviceCamera) : PlayerController(context, deviceCamera) {

    /**
     * Set by the caller; while it is null, mic and speaker changes only update the flags.
     */
    var talkManager: CameraConfig? = null
    /**
     * Counts mic-permission toasts; after two, the generic talk failure toast is shown instead.
     */
    var retryCount = 0
    var callback: VoiceTalkListener? = null

    /**
     * Starts true and is reported by talking whether or not a session exists.
     */
    private var micEnabled = true
    var speakerOn = true
        private set

    /** The talk is running with the microphone on. */
    val talking: Boolean
        get() = micEnabled
    /** The talk's manager, given the camera's device and camera as the live player's gets them. */
    val helper: RealPlayManager
        get() = previewHelper.apply { setDeviceInfo(deviceCamera.cameraInfo as? CameraInfoEx, deviceCamera.deviceInfo as? DeviceInfoEx) }
    val camera: DeviceCamera
        get() = deviceCamera
    val talkPlayer
        get() = realPlayer

    companion object {
        /**
         * Probes the mic by opening a 22050 Hz mono 16-bit recorder with the minimum buffer and
         * starting it. A recorder that stays stopped, or any exception while creating or starting
         * it, gives false, and the recorder is released on every path.
         */
        fun isMicAvailable(): Boolean {
            var recorder: AudioRecord? = null
            try {
                recorder = AudioRecord(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT))
                recorder.startRecording()
                if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    recorder.release()
                    return false
                }
                recorder.release()
                return true
            } catch (e: Exception) {
                recorder?.release()
                return false
            }

        }
    }


    /**
     * Bound to the looper of the thread that builds the controller: 113 calls onTalkStarted, 114
     * handles a failure with the code in arg1, and 115 only runs checkDeviceState.
     */
    var handler = (object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                113 -> callback?.onTalkStarted()
                114 -> {
                    val errorCode = msg.arg1
                    callback?.onTalkFailed(errorCode)
                    val localInfo = LocalInfo.getInstance()
                    if (localInfo!!.enableCloud) {
                        closePreview()
                    }
                    if (talkManager != null) {
                        realPlayer.stopVoiceTalk(talkManager)
                    }

                    when (errorCode) {
                        360001, 360002, 361001, 361002 ->
                            Utils.showToast(context, R.string.realplay_play_fail_time_out)
                        360013, 361013, 380127 ->
                            Utils.showToast(context, R.string.realplay_play_talkback_fail_privacy)
                        361010, 380077 ->
                            Utils.showToast(context, R.string.realplay_play_talkback_fail_ison)
                        361012 -> Utils.showToast(context, R.string.realplay_fail_device_not_exist)

                        382101, 382102, 382103 -> Utils.showToast(context, R.string.realplay_play_talkback_network_exception, errorCode)
                        else -> if (!isMicAvailable() && retryCount < 2) {
                            retryCount++
                            Utils.showToast(context, R.string.video_perssion)
                        } else{
                            if(errorCode != 361006){
                                Utils.showToast(context, R.string.realplay_play_talkback_fail, errorCode)
                            }
                        }
                    }
                }
                115 -> checkDeviceState()
            }
        }
    })

    /**
     * Closes the preview when the cloud flag is on, then detaches talkManager; the field keeps its
     * value.
     */
    fun stopTalk() {
        checkDeviceState()
        realPlayer.detachConfig(talkManager)
    }

    /**
     * Ends the talk session, if any, and detaches the listener and the pending messages.
     */
    fun release() {
        // Pending messages are dropped first so no callback fires after release, and with
        // talkManager null, later mic and speaker calls only update the flags.
        handler.removeCallbacksAndMessages(null)
        if (talkManager != null) {
            realPlayer.detachConfig(talkManager)
            talkManager = null
        }
        callback = null
    }

    fun setMicEnabled(enabled: Boolean) {
        micEnabled = enabled
        talkManager?.setMicEnabled(enabled)
    }

    fun setSpeakerOn(on: Boolean) {
        speakerOn = on
        // If any link of the chain is null, only the flag changes.
        talkManager?.getTalkSession()?.getVoiceTalk()?.setSpeakerphoneOn(on)
    }

    private fun checkDeviceState() {
        val localInfo = LocalInfo.getInstance()
        // LocalInfo.getInstance() must not return null here, or the !! throws.
        if (localInfo!!.enableCloud)
            closePreview()
    }

}
