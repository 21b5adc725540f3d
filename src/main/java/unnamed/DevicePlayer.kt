/*
 * Puts one facade over two controllers: the item controller handles device selection and camera
 * loading, and the voice-talk controller handles mic, speaker and listener settings.
 */
package unnamed

import com.videogo.camera.SimpleDeviceCameraPair
import com.videogo.device.IDeviceInfo

class DevicePlayer(
    val controller: LivePlayerItemController,
    val player: VoiceTalkController,
    private val infoProvider: PlaybackController
) {

    private fun setCurrentDevice(playerCallback: PlayerCallback) {
        controller.playCallback = playerCallback
    }

    /**
     * The callback is stored before startPlay so that this play reports through it.
     */
    fun setDevice(playerCallback: PlayerCallback) {
        setCurrentDevice(playerCallback)
        controller.startPlay(null)
    }

    fun clearDevice() {
        controller.startPlay(null)
    }

    fun setPlaying(playing: Boolean) {
        player.setMicEnabled(playing)
    }

    fun setSound(sound: Boolean) {
        player.setSpeakerOn(sound)
    }

    fun setListener(listener: VoiceTalkListener) {
        player.callback = listener
    }

    /**
     * Writes the looked-up device and camera into the controller's shared DeviceCamera; each cast
     * throws if its lookup returns null or another type.
     */
    fun loadDeviceCamera(pair: SimpleDeviceCameraPair) {
        val deviceInfo = DeviceManager.getInstance().getDeviceBySerial(pair.deviceSerial)
        val cameraInfo = CameraInfoManager.getInstance().getCameraInfo(pair.deviceSerial, pair.channelNo)
        val deviceCamera = controller.deviceCamera
        deviceCamera.deviceInfo = deviceInfo as IDeviceInfo
        deviceCamera.cameraInfo = cameraInfo as DeviceState
    }
}
