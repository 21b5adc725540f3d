/*
 * Drives the portrait title bar of the live view. It shows the selected camera's name and a back
 * button, and offers a "more" button that opens a mode dialog. Each mode picked in the dialog is
 * routed through ARouter services to playback, device detail, device settings, a camera list or an
 * upgrade screen, based on the current binding. The fragment registers itself as a selection
 * listener on the controller once its view exists and removes itself when the view is destroyed.
 * While the dialog is open, the activity is held in portrait and returned to sensor orientation on
 * dismiss.
 */
package com.hikvision.hikconnect.liveplay.main.component.title.page

import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.ezviz.ezvizlog.EzvizLog
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.component.base.page.ComponentFragment
import com.hikvision.hikconnect.liveplay.main.component.title.widget.LiveMoreMode
import com.hikvision.hikconnect.liveplay.main.page.MainLivePlayFragment
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.CameraListService
import com.videogo.arouter.DeviceSettingService
import com.videogo.arouter.PlaybackService
import com.videogo.widget.TitleBar
import unnamed.AppConfig
import unnamed.AppUserActionEvent
import unnamed.CameraInfoHolder
import unnamed.DeviceState
import unnamed.LiveMoreModeDialog
import unnamed.OnCameraSelectedListener
import unnamed.R

/**
 * The same instance serves as the "more" button's click listener and as the controller's camera
 * selection listener, so both callbacks share the fragment's view and binding.
 */
class TitlePortraitFragment : ComponentFragment<Any?>(), OnCameraSelectedListener, View.OnClickListener {
    override fun getLivePlayParent(): LivePlayFragment<Any>? {
        // A null parent returns null, but a non-null parent of any other type throws
        // ClassCastException here.
        return parentFragment as MainLivePlayFragment<Any>?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.title_portrait_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe call means a back click does nothing once the fragment is detached from its
        // activity.
        requireView().findViewById<TitleBar>(R.id.portrait_title_bar).setBackClickListener(View.OnClickListener { activity?.onBackPressed() })
        requireView().findViewById<ImageButton>(R.id.live_more).setOnClickListener(this)
        // Applies the current binding once so the title and "more" layout are correct before any
        // selection event arrives.
        onCameraSelected(getBinding())
        val controller2 = controller
        if (controller2 != null) {
            // This pairs with the removal in onDestroyView; a listener left registered would be
            // called after its view is gone, where requireView throws.
            controller2.selectionListeners.add(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val controller2 = controller
        if (controller2 != null) {
            controller2.selectionListeners.remove(this)
        }
    }

    /**
     * The title and the "more" layout follow the binding passed in, while the notify indicator
     * reads getBinding(). For example, a null binding clears the title and hides the "more"
     * layout.
     */
    override fun onCameraSelected(binding: CameraInfoHolder?) {
        requireView().findViewById<TitleBar>(R.id.portrait_title_bar).setTitle(binding?.displayName)
        val selected = getBinding()
        if (selected == null || !selected.isLocal) {
            requireView().findViewById<ImageView>(R.id.live_more_notify).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.live_more_notify).visibility = View.GONE
        }
        requireView().findViewById<FrameLayout>(R.id.live_more_layout).visibility = if (binding != null) View.VISIBLE else View.GONE
    }

    override fun onClick(view: View) {
        // Held in portrait while the dialog is shown; the dismiss listener below switches back to
        // sensor orientation.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The `!!` throws if the fragment is no longer attached when the click arrives.
        val context: Context = activity!!
        val binding2: CameraInfoHolder? = getBinding()
        // True only when a binding exists, is not local, has cloud not allowed, the app mode is
        // not 2, the camera width is non-zero and the device type is not "DS-K". A local binding
        // therefore always gives false.
        val onlineCloudApliable = binding2 != null && !binding2.isLocal && !binding2.isCloudAllowed() && AppConfig.instance.getMode() != 2 && binding2.cameraInfo.width != 0 && binding2.deviceInfo.getDeviceType() != "DS-K"
        // When there is no parent, the dialog gets false for favorites through the elvis default.
        val mainLivePlayFragment: MainLivePlayFragment<*>? = parentFragment as MainLivePlayFragment<*>?
        val dialog = LiveMoreModeDialog(
                context
                , onlineCloudApliable
                , mainLivePlayFragment?.favoriteSupported ?: false
                , object : LiveMoreModeDialog.LiveMoreListener {
            // Runs later, when the user picks an entry, so the fragment may already be detached;
            // every branch needs the activity, hence the early return.
            override fun onMoreModeSelected(mode: LiveMoreMode?) {
                if (this@TitlePortraitFragment.getActivity() == null) {
                    return
                }
                // A null mode throws here instead of reaching the else branch.
                when (mode!!) {
                    LiveMoreMode.PLAYBACK -> {
                        EzvizLog.log(AppUserActionEvent(110011))
                        // With no bound camera, the generic playback entry opens instead of
                        // channel-specific playback.
                        if (this@TitlePortraitFragment.getBinding() == null) {
                            val navigation = (ARouter.getInstance().navigation(PlaybackService::class.java)  as PlaybackService)
                            navigation.openPlayback(this@TitlePortraitFragment.getActivity()!!)
                            return
                        }
                        val binding = this@TitlePortraitFragment.getBinding()!!
                        // Local channels open file playback; a channel type of 3 is refused with a
                        // toast before any navigation.
                        if (binding.isLocal) {
                            val binding2 = this@TitlePortraitFragment.getBinding()!!
                            val cameraInfo = binding2.cameraInfo as LocalChannel
                            if (cameraInfo.getChannelType() == 3) {
                                this@TitlePortraitFragment.showToast(R.string.not_support)
                                return
                            }
                            val navigation2 = (ARouter.getInstance().navigation(PlaybackService::class.java)  as PlaybackService)
                            val hostActivity = this@TitlePortraitFragment.getActivity()!!
                            val binding3 = this@TitlePortraitFragment.getBinding()!!
                            val deviceInfo = binding3.deviceInfo
                            navigation2.openPlaybackFile(hostActivity, deviceInfo, cameraInfo)
                        } else if (this@TitlePortraitFragment.getBinding()!!.camera.getChannelNo() == 0) {
                            this@TitlePortraitFragment.showToast(R.string.not_support)
                        } else {
                            // Shared cameras may open playback only when their playback permission
                            // equals 1; unshared cameras skip this check.
                            if (this@TitlePortraitFragment.getBinding()!!.camera.isShared() && this@TitlePortraitFragment.getBinding()!!.camera.getPlaybackPermission() != 1) {
                                this@TitlePortraitFragment.showToast(R.string.no_playback_permission)
                                return
                            }
                            val navigation3 = (ARouter.getInstance().navigation(PlaybackService::class.java)  as PlaybackService)
                            val component = this@TitlePortraitFragment.getActivity()!!
                            val deviceInfoEx = this@TitlePortraitFragment.getBinding()!!.device
                            // Despite the name, this is a single channel number, passed alongside
                            // the device.
                            val channels = this@TitlePortraitFragment.getBinding()!!.camera.getChannelNo()
                            navigation3.openPlaybackChannel(
                                component,
                                deviceInfoEx,
                                channels
                            )
                        }
                    }
                    LiveMoreMode.DEVICE_SHARE -> {
                        if (this@TitlePortraitFragment.getBinding() != null) {
                            // A one-element list holding the current camera, which is the form
                            // getCameraTitle takes, so the detail screen opens for just this
                            // channel.
                            val channels = ArrayList<DeviceState>()
                            channels.add(this@TitlePortraitFragment.getBinding()!!.cameraInfo)
                            val navigation4 = (ARouter.getInstance().navigation(CameraListService::class.java)  as CameraListService)
                            val cameraTitle = navigation4.getCameraTitle(
                                this@TitlePortraitFragment.getBinding()!!.device,
                                channels
                            )
                            val navigationDevice =
                                (ARouter.getInstance().navigation(
                                    ActivityUtilsService::class.java
                                ) as ActivityUtilsService)
                            navigationDevice.openDeviceDetail(
                                this@TitlePortraitFragment.getActivity()!!,
                                cameraTitle
                            )
                        }
                    }
                    LiveMoreMode.DEVICE_SETTING -> {
                        EzvizLog.log(AppUserActionEvent(110002))
                        // Device settings need a bound camera; with none, only the log event above
                        // is recorded.
                        if (this@TitlePortraitFragment.getBinding() == null) {
                            return
                        }
                        // Local devices go to startAddDevice with deviceInfo, while others go to
                        // startDeviceSetting with device, so the two paths read different binding
                        // fields.
                        if (this@TitlePortraitFragment.getBinding()!!.isLocal) {
                            val service2 =
                                (ARouter.getInstance().navigation(
                                    DeviceSettingService::class.java
                                ) as DeviceSettingService)
                            val hostActivity = this@TitlePortraitFragment.getActivity()!!
                            val binding = this@TitlePortraitFragment.getBinding()!!
                            val deviceInfo = binding.deviceInfo
                            service2.startAddDevice(hostActivity, deviceInfo)
                        } else {
                            val service =
                                (ARouter.getInstance().navigation(
                                    DeviceSettingService::class.java
                                ) as DeviceSettingService)
                            val hostActivity = this@TitlePortraitFragment.getActivity()!!
                            val binding = this@TitlePortraitFragment.getBinding()!!
                            val deviceInfo = binding.device
                            service.startDeviceSetting(hostActivity, deviceInfo)
                        }
                    }
                    LiveMoreMode.DEVICE_FAVOURITE -> {
                        EzvizLog.log(AppUserActionEvent(110022))
                        // Unlike the other branches, this requires a non-null MainLivePlayFragment
                        // parent; otherwise the cast or the `!!` throws.
                        val lastLivePlayFragment =
                            (this@TitlePortraitFragment.getParentFragment() as MainLivePlayFragment<*>?)!!
                        val listCameraItem = lastLivePlayFragment.getPageItems()
                        val listCameras = ArrayList<DeviceState>()
                        // Collects the camera info of every item on the parent's page, in page
                        // order; a null item throws.
                        for(cameraItem in listCameraItem) {
                                listCameras.add(cameraItem!!.cameraInfo)
                        }
                        val navigation =
                            (ARouter.getInstance().navigation(CameraListService::class.java) as CameraListService)
                        navigation.showCameraList(this@TitlePortraitFragment.getActivity()!!, listCameras )
                    }
                LiveMoreMode.INSTRUCTION -> {
                    EzvizLog.log(AppUserActionEvent(110023))
                    // The instruction entry opens the upgrade screen through ActivityUtilsService,
                    // and needs no binding.
                    val service3 = (ARouter.getInstance().navigation(ActivityUtilsService::class.java))
                    service3.openUpgrade(this@TitlePortraitFragment.getActivity()!!)
                    }
                    else -> {}
                }
            }
        })
        // Fires on every dismissal, whether or not a mode was picked; the safe call skips the
        // orientation reset when the fragment is detached.
        dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface) {
                this@TitlePortraitFragment.getActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
        })
        dialog.show()
    }
}
