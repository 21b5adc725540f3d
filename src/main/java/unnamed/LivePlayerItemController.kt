/*
 * Drives one live video tile: it starts and stops a camera's real-time stream on the tile's
 * TextureView and shows progress, success, failure and password prompts in the item view.
 * startPlay builds a fresh RealPlayManager wired to the shared handler, and the player then posts
 * messages that the handler turns into loading steps, the playing state, failure handling or an
 * encryption prompt. The view's mPlayStatus is the shared state: startPlay and stopPlay only act
 * from the states they expect, and taps on the status overlay restart play from the stopped,
 * failed or encrypted states. The surface listener keeps the manager on the current
 * SurfaceTexture, and destroy must be called last.
 */
package unnamed

import androidx.appcompat.app.AlertDialog

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import be.quanovik.accesscontrol.live.PlayStatus
import be.quanovik.accesscontrol.live.component.liveplayer.LivePlayerItemView
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BasePresenter
import com.videogo.arouter.ActivityUtilsService
import com.videogo.camera.CameraInfoEx
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.device.DeviceInfoEx
import com.videogo.exception.ExtraException
import com.videogo.piccache.EzvizImageCache
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.ConnectionDetector
import com.videogo.util.LogUtil
import com.videogo.util.Utils
import java.io.File

class LivePlayerItemController(
        private val context: Context,
        private val itemView: LivePlayerItemView,
        deviceCamera: DeviceCamera,
        private val presenter: BaseContract.View2<BasePresenter>
) : PlayerController(context, deviceCamera), TextureView.SurfaceTextureListener, View.OnClickListener {

    /**
     * Latest surface from the TextureView, or null before it is available or after it is
     * destroyed; startPlay hands it again to each new manager.
     */
    private var surfaceTexture: SurfaceTexture? = null
    private val handler: Handler
    /**
     * Optional listener, told when the manager is ready (message 126) and when a play fails,
     * except for the codes that open another screen or a password dialog.
     */
    var playCallback: PlayerCallback? = null
    /**
     * Does nothing, so its button only closes the dialog.
     */
    private object EmptyDialogClickListener : android.content.DialogInterface.OnClickListener {
        override fun onClick(dialog: android.content.DialogInterface?, id: Int) {
        }
    }

    init {
        // The texture may not be ready yet, in which case this is null and
        // onSurfaceTextureAvailable supplies it later.
        surfaceTexture = itemView.textureView.surfaceTexture
        previewHelper.setPlaySurface(surfaceTexture)
        itemView.textureView.surfaceTextureListener = this
        itemView.livePlayStatusLayout.setOnClickListener(this)

        // Handler() with no looper binds to the looper of the thread that builds the controller,
        // and every branch below updates itemView on that thread.
        handler = object : Handler() {

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)

                when (msg.what) {
                    // Messages 124, 125 and 126 move the loading indicator to 25, 50 and 75 after
                    // startPlay set it to 0.
                    124 -> itemView.showLoading(25)
                    125 -> itemView.showLoading(50)
                    126 -> {
                        playCallback?.onManagerReady(previewHelper)
                        itemView.showLoading(75)
                    }
                    // Both codes mark the tile as playing and hide every overlay so only the video
                    // shows.
                    102, 139 -> {
                        val view = itemView
                        previewHelper.playInfo
                        view.mPlayStatus = PlayStatus.PLAYING

                        view.findViewById<LinearLayout>(R.id.live_play_loading_layout).visibility = View.GONE
                        view.findViewById<LinearLayout>(R.id.live_play_status_layout).visibility = View.GONE
                        view.findViewById<TextView>(R.id.play_info_tv).visibility = View.GONE

                        LogUtil.debugLog("LivePlayerItemController", "onPlaySuccess")
                    }
                    // stopPlay runs first, while the status is still LOADING or PLAYING, so the
                    // surface and player are released before the error screen replaces the
                    // overlay.
                    103 -> {
                        LogUtil.debugLog("LivePlayerItemController", "onPlayFailure")
                        stopPlay()
                        handlePlayFail(msg.arg1)
                    }
                    // Both codes stop play, show the lock icon with status ENCRYPT and open a
                    // title-only password dialog; a later tap on the overlay restarts from
                    // ENCRYPT.
                    111, 112 -> {
                        stopPlay()

                        val view = itemView
                        view.mPlayStatus = PlayStatus.ENCRYPT

                        view.findViewById<LinearLayout>(R.id.live_play_loading_layout).visibility = View.GONE
                        view.findViewById<LinearLayout>(R.id.live_play_status_layout).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.live_play_failure_tv).visibility = View.GONE
                        view.findViewById<ImageView>(R.id.live_play_status_iv).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.live_play_status_iv).setBackgroundResource(R.drawable.lock_big)

                        showEncryptPasswordError(R.string.realplay_encrypt_password_error_title)

                    }
                }
            }
        }
    }

    /**
     * Zero message ids hide both message lines in showPasswordDialog.
     */
    private fun showEncryptPasswordError(titleStrId: Int) {
        showPasswordDialog(titleStrId, 0, 0)
    }

    /**
     * verifyCode is null when started from a tap, and it is the typed password when started from
     * the dialog's confirm button.
     */
    fun startPlay(verifyCode: String?) {
        // already loading or playing
        if (itemView.mPlayStatus == PlayStatus.LOADING || itemView.mPlayStatus == PlayStatus.PLAYING) {
            return
        }
        val cameraInfo = deviceCamera.cameraInfo
        val deviceInfo = deviceCamera.deviceInfo
        val activity = context

        // Without a network the failure text is shown and no manager is created.
        if (!ConnectionDetector.isNetworkAvailable(context)) {
            val message = activity.getString(R.string.realplay_play_fail_becauseof_network)
            itemView.showLoadFailure(message)
            return
        }

        if (!cameraInfo.isLocked()) {
            itemView.showOffline()
            return
        }

        itemView.showLoading(0)

        // A new manager is made on every start, so the handler, the device data and the current
        // surface must all be set again before startRealPlay.
        previewHelper = RealPlayManager(activity)
        previewHelper.setHandler(handler)
        previewHelper.setDeviceInfo(cameraInfo as CameraInfoEx, deviceInfo as DeviceInfoEx)
        previewHelper.setPlaySurface(surfaceTexture)
        realPlayer.startRealPlay(previewHelper, verifyCode, false)
    }

    /**
     * Refreshes the camera's device record on its own thread and, when DeviceManager returns a
     * device for the serial, stores it on deviceCamera so the next startPlay uses it; the two
     * caught exceptions are only printed, and the old record stays.
     */
    private class DeviceInfoRefreshThread(val controller: LivePlayerItemController) : Thread() {

        override fun run() {
            try {
                val serial = controller.deviceCamera.cameraInfo.getSerial()
                CameraMgtCtrl.refreshDevice(serial)
                DeviceManager.getInstance().getDeviceBySerial(serial)?.let {
                    controller.deviceCamera.deviceInfo = it
                }
            } catch (e: VideoGoNetSDKException) {
                e.printStackTrace()
            } catch (e: ExtraException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Maps a player error code to a UI outcome: some codes open another screen or a password
     * dialog and return, while the rest choose the offline view or a failure text, notify
     * playCallback and may refresh device data. For example, 102003 sets offline, calls
     * onPlayFailed, shows the offline view and starts DeviceInfoRefreshThread; 241009 shows the
     * time-out text and refreshes nothing; codes not listed get text built by Utils.getErrorTip
     * from the code.
     */
    private fun handlePlayFail(errorCode: Int) {
        LogUtil.debugLog("LivePlayerItemController", "handlePlayFail:" + errorCode)
        val handleError = errorCode
        var offline = false
        var message = ""

        when (handleError) {
            99997, 380146 -> {
                val service = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                service.openSettings(context as AppCompatActivity as Activity)
                return
            }
            102003, 245404, 340404, 380121, 400003 -> offline = true
            102004 -> message = context.getString(R.string.realplay_fail_connect_device)
            106002, 380128 -> {
                val service = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                service.openAbout(context as AppCompatActivity as Context)
                return
            }
            241009 -> message = context.getString(R.string.realplay_play_fail_time_out)
            245405 -> message = context.getString(R.string.pyro_loading_fail)
            245454, 260001 -> message = context.getString(R.string.realplay_play_fail_becauseof_network)
            // isCameraReady() decides which dialog appears; the typed text goes to startPlay as
            // the verify code.
            330001, 330002 -> {
                if (deviceCamera.isCameraReady()) {
                    showPasswordDialog(
                            R.string.realplay_encrypt_password_error_title,
                            R.string.realplay_password_error_message4,
                            0)
                } else {
                    showPasswordDialog(
                            R.string.realplay_password_error_title,
                            R.string.realplay_password_error_message3,
                            R.string.realplay_password_error_message1)
                }
                return
            }
            330005, 330426, 340005, 340410, 380045 -> message = context.getString(R.string.remoteplayback_over_link)
            330409, 340409 -> message = context.getString(R.string.realplay_set_fail_status)
            340411 -> if (deviceCamera.isCameraReady()) {
                message = context.getString(R.string.realplay_share_no_permission)
            } else {
                message = context.getString(R.string.realplay_no_permission)
            }
            340454 -> message = context.getString(R.string.realplay_share_time_over)
            else -> message = Utils.getErrorTip(context, R.string.realplay_play_fail, handleError)
        }
        if (handleError != 330001 && handleError != 330002 && handleError != 99997 && handleError != 380146
                && handleError != 106002 && handleError != 380128) {
            playCallback?.onPlayFailed()
        }
        if (offline) {
            itemView.showOffline()
        } else {
            itemView.showLoadFailure(message)
        }

        // This list only partly matches the offline codes: 245404 and 400003 show offline without
        // a refresh, while 381102, 340302 and 340015 show a failure text and then refresh.
        if (handleError == 381102 || handleError == 102003 || handleError == 340404 || handleError == 340302
                || handleError == 380121 || handleError == 380045 || handleError == 340015) {
            DeviceInfoRefreshThread(this).start()
        }
    }

    /**
     * Acts only from LOADING or PLAYING, so a second call, or a call after a failure, does
     * nothing.
     */
    fun stopPlay() {
        if (itemView.mPlayStatus == PlayStatus.LOADING || itemView.mPlayStatus == PlayStatus.PLAYING) {

            EzvizImageCache.a(context)
            // The cover cache file is created empty, its path goes to
            // previewHelper.openPlaybackFile, and a false result deletes it so no empty cover
            // remains.
            val path = CoverCacheKeys.getCacheKey(deviceCamera.cameraInfo)
            val cacheFile = File(path)
            cacheFile.createNewFile()
            val result = previewHelper.openPlaybackFile(cacheFile.path)

            if (!result) {
                cacheFile.delete()
            }

            // The tile goes to STOP with the play icon, which lets a tap on the overlay restart
            // it.
            itemView.mPlayStatus = PlayStatus.STOP
            itemView.findViewById<ImageView>(R.id.live_play_status_iv).visibility = View.GONE

            itemView.findViewById<LinearLayout>(R.id.live_play_loading_layout).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.live_play_failure_tv).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.live_play_status_layout).visibility = View.VISIBLE

            itemView.findViewById<ImageView>(R.id.live_play_status_iv).setBackgroundResource(R.drawable.liveview_play_selector)

            itemView.findViewById<TextView>(R.id.play_info_tv).visibility = View.GONE
            // The surface is detached before stopRealPlay; the next startPlay sends surfaceTexture
            // to its new manager.
            previewHelper.setPlaySurface(null as SurfaceTexture?)
            realPlayer.stopRealPlay(previewHelper)
        }
    }

    /**
     * Stops the play, drops pending messages and releases the player; the controller is not used again.
     */
    fun destroy() {
        // Order matters: stopPlay needs the live manager, removing messages keeps late player
        // callbacks from touching the view, and the release comes last.
        stopPlay()
        handler.removeCallbacksAndMessages(null)
        realPlayer.releaseRealPlay(previewHelper)
    }

    /**
     * A zero message id hides that message line instead of setting text.
     */
    private fun showPasswordDialog(titleId: Int, message1Id: Int, message2Id: Int) {
        val activity = context
        val layout = LayoutInflater.from(context).inflate(R.layout.password_error_layout, null)
        val pwdEdt = layout.findViewById<View>(R.id.new_password) as EditText
        // Entered codes are capped at 16 characters.
        pwdEdt.filters = arrayOf(InputFilter.LengthFilter(16))
        val message1 = layout.findViewById<View>(R.id.message1) as TextView
        val message2 = layout.findViewById<View>(R.id.message2) as TextView
        val forgetPwdTxt = layout.findViewById<View>(R.id.forget_pwd) as TextView
        forgetPwdTxt.visibility = View.GONE

        if (message1Id != 0) {
            message1.setText(message1Id)
        } else {
            message1.visibility = View.GONE
        }

        if (message2Id != 0) {
            message2.setText(message2Id)
        } else {
            message2.visibility = View.GONE
        }

        val builder = AlertDialog.Builder(activity)
        // Back and outside taps don't close it; only the two buttons do.
        builder.setCancelable(false)
        if (titleId != 0) {
            builder.setTitle(titleId)
        }
        builder.setView(layout)
        builder.setPositiveButton(R.string.cancel, EmptyDialogClickListener)
        // This button retries play with the typed text; startPlay ignores the retry if the tile is
        // already loading or playing.
        builder.setNegativeButton(R.string.confirm) { dialog, which -> startPlay(pwdEdt.text.toString()) }
        builder.setTitle(titleId)
        builder.show()
    }

    /**
     * Only the status overlay is handled, and only in STOP, LOAD_FAIL or ENCRYPT; taps while
     * loading or playing do nothing.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (null == id) {
            return
        }

        if (id == R.id.live_play_status_layout) {
            when (itemView.mPlayStatus) {
                PlayStatus.STOP,
                PlayStatus.LOAD_FAIL,
                PlayStatus.ENCRYPT -> startPlay(null)
                else -> {
                }
            }
        }
    }

    /**
     * Keeps the field and the current manager in step; startPlay later replaces the manager and
     * passes the field again.
     */
    private fun setSurface(surface: SurfaceTexture?) {
        surfaceTexture = surface
        previewHelper.setPlaySurface(surfaceTexture)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        setSurface(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture, after the manager has been
     * given null.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        setSurface(null)
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    companion object
}
