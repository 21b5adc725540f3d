/*
 * Builds the DevicePlayer for one device channel when its view is created and stops its playback
 * when it is destroyed. Factory.newInstance puts the pair and a scale flag into the arguments, and
 * onViewCreated reads them back under the same keys. Camera info comes from CameraInfoManager or,
 * failing that, is built from the device's online state and its local connection entries. A single
 * DeviceCamera made from it is shared by the live, voice-talk and playback controllers that make
 * up the player.
 */
package be.quanovik.accesscontrol.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import be.quanovik.accesscontrol.live.component.liveplayer.LivePlayerItemView

import com.videogo.app.BaseFragment
import com.videogo.app.BasePresenter
import com.videogo.camera.CameraInfoEx
import com.videogo.camera.SimpleDeviceCameraPair

import com.hikvision.hikconnect.R
import unnamed.CameraInfoManager
import unnamed.ConnectionInfoSource
import unnamed.DeviceCamera
import unnamed.DeviceManager
import unnamed.DevicePlayer
import unnamed.LivePlayerItemController
import unnamed.PlaybackController
import unnamed.VoiceTalkController

class LivePlayerFragment : BaseFragment<BasePresenter>() {
    /**
     * Null until onViewCreated finishes. LivePlayerActivity reads it through its player property.
     */
    var player: DevicePlayer? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.niko_liveplay_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val channelInfo: SimpleDeviceCameraPair? =
            arguments?.getParcelable("com.videogoEXTRA_CHANNEL_SELECT_CHANNELINFO")

        requireView().findViewById<LivePlayerItemView>(R.id.live_player_item_view)
            .scale = arguments?.getBoolean("com.videogoIS_SCALE", false)

        // The !! on channelInfo makes a missing pair argument throw here.
        val deviceInfo =
            DeviceManager.getInstance().getDeviceBySerial(channelInfo!!.deviceSerial)
        var cameraInfo = CameraInfoManager.getInstance().getCameraInfo(channelInfo.deviceSerial, channelInfo.channelNo)
        // Without cached info, a new CameraInfoEx is filled in, with status 1 when the device is
        // online and 2 otherwise.
        if (cameraInfo == null) {
            cameraInfo = CameraInfoEx()
            cameraInfo.setChannelNo(channelInfo.channelNo)
            cameraInfo.setDeviceSerial(deviceInfo!!.deviceSerial)
            cameraInfo.setStatus(if (deviceInfo.isOnline) 1 else 2)
            val cameraConnectInfo =
                ConnectionInfoSource.forSerial(
                    channelInfo.deviceSerial
                )
            // Each entry overwrites the channel and stream URL, so with several entries the last
            // one wins. With none, the channel from the arguments stays.
            for (connectInfo in cameraConnectInfo.local()) {
                cameraInfo.setChannelNo(connectInfo.channelNo)
                cameraInfo.setStreamBizUrl(connectInfo.streamBizUrl)
            }
        }

        // A device unknown to DeviceManager throws here.
        val cam = DeviceCamera(
            deviceInfo
                ?: throw NullPointerException(),
            cameraInfo
        )

        val liveController = LivePlayerItemController(
            requireActivity()!!,
            requireView()
                .findViewById<LivePlayerItemView>(R.id.live_player_item_view),
            cam,
            this
        )
        val voiceTalkController = VoiceTalkController(requireActivity()!!, cam)
        val playbackController = PlaybackController(requireActivity()!!, cam)
        player = DevicePlayer(liveController, voiceTalkController, playbackController)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (player != null) {
            // Stops the stream again, even when the activity's onStop has already done so.
            player!!.controller.stopPlay()
        }
    }

    companion object Factory {
        fun newInstance(cameraPair: SimpleDeviceCameraPair?, scale: Boolean): LivePlayerFragment {
            val fragment = LivePlayerFragment()
            val args = Bundle()
            args.putParcelable("com.videogoEXTRA_CHANNEL_SELECT_CHANNELINFO", cameraPair)
            args.putBoolean("com.videogoIS_SCALE", scale)
            fragment.arguments = args

            return fragment
        }
    }
}
