/*
 * Runs an incoming video-intercom call screen for one device, from ringing through answering to
 * hang-up. onCreate resolves the device from DeviceManager, either at once or after a background
 * camera-list load, and then startCall and setupViews run in that order. A 30-second timeout and
 * incoming CallEvents both end the screen through onEventMainThread. callState picks between the
 * incoming layout, which plays the ringtone, and the in-call layout, which stops it; presenter
 * callbacks such as onTalkStarted switch that state. Shared CommonVariables flags are set while
 * the call runs and reset in onDestroy.
 */
package be.quanovik.accesscontrol.call

import android.Manifest
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import be.quanovik.accesscontrol.constant.VolumeEnum
import be.quanovik.accesscontrol.device.lock.UnlockPresenter
import be.quanovik.accesscontrol.live.LivePlayerFragment
import be.quanovik.accesscontrol.main.MainActivity
import be.quanovik.accesscontrol.utils.TipHelper

import com.videogo.app.BaseActivity
import com.videogo.camera.SimpleDeviceCameraPair
import com.videogo.common.HikAsyncTask
import com.videogo.data.variable.CommonVariables
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.UpdateHistoryEvent
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.LogUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

import androidx.appcompat.app.AlertDialog
import unnamed.AppManager
import unnamed.RealPlayManager
import unnamed.BaseContract
import unnamed.CallEvent
import unnamed.CameraListController
import unnamed.DeviceManager
import unnamed.DevicePlayer
import unnamed.DialogContract
import unnamed.EzStreamManager
import unnamed.PermissionCallback
import unnamed.PlayerCallback
import unnamed.R
import org.greenrobot.eventbus.Subscribe
import unnamed.VoiceTalkListener

class CallActivity : BaseActivity<BaseContract.Presenter>(), View.OnClickListener, CallContract.View2,
    DialogContract.View2, VoiceTalkListener {

    /**
     * Read from the intent extra in onCreate; startCall force-unwraps it, so that path needs the
     * extra to be present.
     */
    var deviceId: String? = null
        private set
    /**
     * Passed to callPresenter.answer when the user accepts.
     */
    var callingId: String? = null
        private set
    /**
     * Stays null until a lookup succeeds; with no match, onCreate loads the camera list and looks
     * up again.
     */
    var deviceInfo: DeviceInfoEx? = null
        private set

    /**
     * Created in startCall only, so every click path calls it with safe calls in case the device
     * load has not finished.
     */
    var callPresenter: CallPresenter? = null
        private set
    /**
     * Non-null only while the ringtone is set up; startRingtone and stopRingtone use null to mean
     * not ringing.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var deviceName: String? = null
    private var livePlayerFragment: LivePlayerFragment? = null
    /**
     * Set only once the RECORD_AUDIO permission is granted on accept; it makes onEventMainThread
     * ignore type-3 call events.
     */
    private var accepted = false
    private val handler = Handler()

    /**
     * Built at field init with this activity as its view, so unlock results come back through
     * onUnlockSuccess and onUnlockFailed.
     */
    private val unlockPresenter = UnlockPresenter(this)

    /**
     * Only STATE_INCOMING (2) and STATE_IN_CALL (3) are used; it moves to STATE_IN_CALL in
     * onTalkStarted and never returns.
     */
    private var callState = STATE_INCOMING


    /**
     * Starts true so the first onResume registers volumeListener; onCreate clears it when the
     * device must be loaded first, and RegisterListenerRunnable does the registration instead.
     */
    private var paused = true


    // Posts a call-finish event when the timeout elapses
    private val timeoutRunnable = Runnable {
        // Type 2 is the same event onEventMainThread treats as call ended: it toasts by state and
        // then finishes.
        EventBus.getDefault().post(CallEvent(2))
    }

    /**
     * Passed to setDevice from onResume and RegisterListenerRunnable; it only logs the sound state
     * when the player is ready and does nothing on failure.
     */
    private val volumeListener = object : PlayerCallback {
        override fun onManagerReady(audioStatus: RealPlayManager) {
            LogUtil.debug("CallActivity", "预览成功,关闭声音 : " + audioStatus!!.getSoundState())
        }

        override fun onPlayFailed() {}
    }

    /**
     * Returns the same object as livePlayerController, so reading it also sets this activity as
     * the player's listener.
     */
    override fun getCallData(): DevicePlayer? {
        return livePlayerController
    }

    /**
     * Reads the player from the fragment on each access and sets this activity as its voice-talk
     * listener every time; it is null until startCall creates the fragment.
     */
    val livePlayerController: DevicePlayer?
        get() {
            val player = if (livePlayerFragment != null) livePlayerFragment!!.player else null
            if (player != null) player.setListener(this)
            return player
        }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and setContentView so the call screen shows over the lock
        // screen, wakes the display and stays on for the whole call.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)


        super.onCreate(savedInstanceState)
        setContentView(R.layout.call_activity)
        // Registered before any path can post a CallEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this)
        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")
        deviceName = intent.getStringExtra("com.videogo.DEVICE_NAME")

        // Holds this call's device serial in shared state for the call's lifetime; onDestroy
        // overwrites it.
        CommonVariables.interceptNotSameDevice.set(deviceId)

        callingId = intent.getStringExtra("com.videogo.CALLING_ID")
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId)

        // Unknown device: load the camera list in the background and let
        // CameraListLoadTask.onPostExecute run startCall and setupViews, or finish on failure.
        if (deviceInfo == null) {
            paused = false
            CameraListLoadTask().execute()
        } else {
            startCall()
            setupViews()

        }

    }

    /**
     * 开始对讲
     */
    private fun startCall() {
        // Unanswered calls end after 30 * 1000 = 30000 ms; pressing accept swaps this for a
        // two-minute timeout.
        handler.postDelayed(timeoutRunnable, (30 * 1000).toLong())

        // Runs before the fragment exists, so livePlayerController is null here and only the
        // speaker icon changes.
        enableSpeaker()
        callPresenter = CallPresenter(deviceId!!, this)
        val channelNo = intent.getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 1)

        // Channel defaults to 1 when the intent has no EXTRA_CHANNEL_NO extra.
        livePlayerFragment = LivePlayerFragment.newInstance(SimpleDeviceCameraPair(deviceId!!, channelNo), true)
        // commitAllowingStateLoss lets this run from onPostExecute even after the activity state
        // has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.live_play_layout, livePlayerFragment!!).commitAllowingStateLoss()
    }

    /**
     * Shows the root layout, which starts hidden while the device loads, sets the title and wires
     * every button to onClick.
     */
    private fun setupViews() {
        val rootLayout = findViewById<RelativeLayout>(R.id.root_layout)
        rootLayout.visibility = View.VISIBLE

        // The intent's device name wins; the device record's name is used only when the extra is
        // null or empty.
        if (TextUtils.isEmpty(deviceName)) {
            findViewById<TextView>(R.id.title_tv).text = deviceInfo?.getDeviceName()
        } else {
            findViewById<TextView>(R.id.title_tv).text = deviceName
        }

        findViewById<LinearLayout>(R.id.calling_operate_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.intercom_operate_layout).visibility = View.GONE

        findViewById<TextView>(R.id.ignore_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.accept_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.microphone_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.loudspeak_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.hangup_iv).setOnClickListener(this)

        findViewById<ImageView>(R.id.calling_unlock_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.orientation_lock_iv).setOnClickListener(this)

        updateLayout()

    }

    /**
     * Called on setup and on each configuration change; portrait shows the orientation lock
     * button, and landscape shows the unlock layout instead.
     */
    private fun updateLayout() {
        val configuration = resources.configuration
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById<LinearLayout>(R.id.unlock_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.orientation_lock_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.unlock_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.orientation_lock_layout).visibility = View.GONE
        }

        when (callState) {
            STATE_INCOMING -> {
                // startRingtone returns at once if a player already exists, so rotating while
                // ringing does not restart the ringtone.
                startRingtone()
                findViewById<LinearLayout>(R.id.calling_operate_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.intercom_operate_layout).visibility = View.GONE
            }
            STATE_IN_CALL -> {
                stopRingtone()
                findViewById<LinearLayout>(R.id.calling_operate_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.intercom_operate_layout).visibility = View.VISIBLE
            }
        }
    }


    /**
     * 开启默认扬声器（而不是听筒）
     */
    private fun enableSpeaker() {
        // Turns sound on for the player if it exists and always shows the enabled speaker icon;
        // loudspeak_iv uses this as its on branch.
        val controller = livePlayerController
        controller?.setSound(true)
        findViewById<ImageView>(R.id.loudspeak_iv).setImageResource(R.drawable.icon_speaker_ear_enable)


    }


    /**
     * Rebuilds the orientation-dependent layout in place, which needs configuration changes to be
     * declared as handled by this activity.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayout()
    }

    override fun onResume() {
        // The shared background flag is false while this screen is in front and true between
        // onPause and the next onResume.
        CommonVariables.ringLiveplayIntoBackground.set(false)
        super.onResume()
        val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // requestDismissKeyguard exists only from API 26 (O); every callback just calls its super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            km.requestDismissKeyguard(this, object : KeyguardManager.KeyguardDismissCallback() {
                override fun onDismissError() {
                    super.onDismissError()
                }

                override fun onDismissSucceeded() {
                    super.onDismissSucceeded()
                }

                override fun onDismissCancelled() {
                    super.onDismissCancelled()
                }
            })
        }
        // Registers volumeListener again after every pause; the player may still be null, and the
        // safe call then skips it.
        if (paused) {
            livePlayerController?.setDevice(volumeListener)
        }
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels the notification that started this call; with no extra it cancels id 0.
        val notificationReqCode = intent.getIntExtra("NOTIFICATION_REQ_CODE", 0)
        notificationManager.cancel(notificationReqCode)
    }

    override fun onPause() {
        CommonVariables.ringLiveplayIntoBackground.set(true)
        super.onPause()
        paused = true
    }

    override fun onDestroy() {
        CommonVariables.ringLiveplayIntoBackground.set(false)
        EventBus.getDefault().post(UpdateHistoryEvent())
        // Removes the pending timeout so it cannot post an end event after the screen has gone.
        handler.removeCallbacks(timeoutRunnable)
        // Resets the shared call flags that the accept path set, whether or not the call was
        // answered.
        CommonVariables.interceptHangupSwitch.set(false)
        CommonVariables.isTalking.set(false)
        CommonVariables.interceptNotSameDevice.set("")

        livePlayerController
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops and releases the ringtone player and cancels vibration if still ringing.
        stopRingtone()
        livePlayerController?.player?.release()
        livePlayerController?.controller?.destroy()
    }

    /**
     * Builds a looping player on the ring stream from the raw resource, prepares it asynchronously
     * and starts it in the prepared callback; vibration runs unless the ringer is silent.
     */
    private fun startRingtone() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
            val afd = resources.openRawResourceFd(VolumeEnum.getRingtoneRaw())
            mediaPlayer!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            // The descriptor can be closed once setDataSource has taken it.
            afd.close()
            mediaPlayer!!.isLooping = true

            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_RING)
            mediaPlayer!!.setOnPreparedListener({ listener ->
                if (listener != null) {
                    listener.start()
                }
            })
            mediaPlayer!!.prepareAsync()

            val audioManager = (getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            if (audioManager.ringerMode !== AudioManager.RINGER_MODE_SILENT)
                TipHelper.vibrate(this)
        }
    }

    /**
     * Safe to call repeatedly; it releases the player, nulls it so startRingtone can build a new
     * one, and cancels vibration.
     */
    private fun stopRingtone() {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
            }
            mediaPlayer!!.release()
            mediaPlayer = null
            TipHelper.cancelVibration(this)
        }
    }

    /**
     * Dispatches every button wired in setupViews; unknown ids fall through to the empty else
     * branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // This unlocks only when both deviceInfo and its lock serial are non-null.
            R.id.calling_unlock_iv, R.id.orientation_lock_iv -> deviceInfo?.getLockSerial()?.let { unlockPresenter.unlockDevice(it) }
            // Toggles the speaker from the player's speakerOn state; turning it on goes through
            // enableSpeaker so the icon stays in sync.
            R.id.loudspeak_iv -> {
                if (livePlayerController != null) {
                    if (livePlayerController!!.player.speakerOn) {
                        livePlayerController?.setSound(false)
                        findViewById<ImageView>(R.id.loudspeak_iv).setImageResource(R.drawable.icon_speaker_ear_disable)
                    } else {
                        enableSpeaker()

                    }
                }
            }
            // Uses the player's talking state to pick between enabling audio at once and starting
            // playback with a delayed presenter call 1000 ms later.
            R.id.microphone_iv -> {
                if (livePlayerController != null) {
                    if (livePlayerController!!.player.talking) {
                        callPresenter?.setAudioEnabled(true)
                    } else {
                        livePlayerController!!.setPlaying(true)
                        // Re-enable audio after a short delay
                        val runnable = object : Runnable {
                            override fun run() {
                                callPresenter?.setAudioEnabled(false)
                            }

                        }
                        handler.postDelayed(runnable, 1000)
                    }
                }
            }
            // hangUp and refuse end the call only through the presenter; the screen closes when a
            // CallEvent arrives.
            R.id.hangup_iv -> {
                callPresenter?.hangUp()
            }

            R.id.ignore_iv -> {
                callPresenter?.refuse()
            }
            R.id.accept_iv -> {
                // Accepting replaces the 30-second ring timeout with 2 * 60 * 1000 = 120000 ms,
                // even before the permission result is known.
                handler.removeCallbacks(timeoutRunnable)
                handler.postDelayed(timeoutRunnable, (2 * 60 * 1000).toLong())
                // The call is answered only after RECORD_AUDIO is granted; the shared talking
                // flags and accepted are set first.
                runWithPermissions(object : PermissionCallback() {
                    override fun onGranted() {
                        accepted = true
                        CommonVariables.interceptHangupSwitch.set(true)
                        CommonVariables.isTalking.set(true)
                        callPresenter?.answer(callingId)

                    }
                }, Manifest.permission.RECORD_AUDIO)

            }
            else -> {
            }
        }
    }

    /**
     * Switching to STATE_IN_CALL and calling updateLayout stops the ringtone and shows the
     * intercom controls.
     */
    override fun onTalkStarted() {
        callState = STATE_IN_CALL
        updateLayout()
        dismissLoading()
    }

    override fun onTalkFailed(errorCode: Int) {
        showToast(R.string.kErrorStartIntercomFail)
        dismissLoading()
        // Hangs up only if the talk had already started; a failure while ringing just shows the
        // toast.
        if (callState === STATE_IN_CALL) {
            callPresenter?.hangUp()
        }
    }

    // 显示接听失败提示
    override fun showErrorCode(errorCode: Int) {
        // Exceptions from building or showing the dialog are caught and ignored, so an error
        // reported while the activity is closing does not crash.
        try {
            // Two specific codes show a dialog whose confirm button leaves through onBackPressed;
            // every other code gets a generic toast.
            when (errorCode) {
                1954 -> {
                    AlertDialog.Builder(this)
                            .setMessage(R.string.video_intercom_call_accepted_already)
                            .setPositiveButton(R.string.confirm, DialogInterface.OnClickListener { _, _ -> onBackPressed() })
                            .show()
                }
                1952 -> {
                    AlertDialog.Builder(this)
                            .setMessage(R.string.video_intercom_call_refused_already)
                            .setPositiveButton(R.string.confirm, DialogInterface.OnClickListener { _, _ -> onBackPressed() })
                            .show()
                }
                else -> showToast(R.string.video_intercom_operation_failed)
            }
        } catch (activityException: Exception) {
        }

    }

    override fun showGenericError() {
        showToast(R.string.video_intercom_operation_failed)
    }

    override fun onUnlockSuccess(unlockResult: String) {
        showToast(R.string.unlocked_success)
    }

    override fun onUnlockFailed() {
        showToast(R.string.video_intercom_failed_in_unlock)

    }

    /**
     * Swaps the microphone icon by the talk state; when started, playback is turned off and the
     * player must be non-null.
     */
    override fun onIntercomStarted(started: Boolean) {
        if (started) {
            livePlayerController!!.setPlaying(false)
            findViewById<ImageView>(R.id.microphone_iv).setImageResource(R.drawable.icon_microphone_muted_disabled)
        } else {
            findViewById<ImageView>(R.id.microphone_iv).setImageResource(R.drawable.icon_microphone_muted_enabled)
        }
    }

    /**
     * Delivered on the main thread, so it can touch views and call finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: CallEvent) {
        // Type 2 ends the screen in any state; the toast text depends on whether the call was
        // ringing or in progress.
        if (e.type == 2) {
            if (callState == STATE_INCOMING) {
                showToastMessage(getString(R.string.video_intercom_call_ended));
            } else if (callState == STATE_IN_CALL) {
                showToastMessage(getString(R.string.video_intercom_talk_ended));
            }
            finish()
        } else if (e.type == 3 && !accepted) {
            showToastMessage(getString(R.string.video_intercom_talk_ended));
            finish()
        }

    }

    /**
     * 加载camera列表任务
     */
    inner class CameraListLoadTask : HikAsyncTask<Void, Void, Boolean>() {

        override fun onPreExecute() {
            super.onPreExecute()
            showLoading()
        }

        /**
         * Returns false only when the SDK throws VideoGoNetSDKException; onPostExecute then
         * finishes the activity.
         */
        override fun doInBackground(vararg params: Void?): Boolean {
            return loadTokens()
        }

        private fun loadTokens(): Boolean {
            var res = false
            try {
                val cameraListController = CameraListController.getInstance()
                // Refreshes the camera list so that the DeviceManager lookup in onPostExecute can
                // find this device.
                cameraListController.getAllCameraList()

                val tokens = EzStreamManager.getInstance().getTokens()
                // Stream tokens are stored only when at least one is returned.
                if (tokens.size > 0) {
                    AppManager.getInstance().getRealmManagerInstance().setTokens(tokens.toTypedArray())
                }
                res = true
            } catch (e1: VideoGoNetSDKException) {
                e1.printStackTrace()
            }
            return res
        }

        override fun onPostExecute(res: Boolean?) {
            super.onPostExecute(res)
            dismissLoading()

            // res comes from doInBackground and is never null, so the unwrap holds.
            if (res!!) {
                // The lookup runs again after the refresh; a null result is passed on to
                // setupViews, which then falls back through its null-safe title lookup.
                deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId)
                startCall()
                setupViews()
                // Registers the player listener 150 ms after the fragment commit instead of in
                // onResume, which ran while paused was false.
                handler.postDelayed(RegisterListenerRunnable(), 150)

            } else {
                finish()
            }

        }

        private inner class RegisterListenerRunnable : Runnable {
            override fun run() {
                livePlayerController?.setDevice(volumeListener)
            }

        }


    }


    class BatInfoReceiver : BroadcastReceiver() {
        private lateinit var activity: CallActivity

        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // Stops ringing on a screen-on or screen-off broadcast only while the call is still
            // incoming.
            if ((Intent.ACTION_SCREEN_OFF == action || Intent.ACTION_SCREEN_ON == action) && activity.callState == STATE_INCOMING) {
                activity.stopRingtone()
            }


        }
    }

    /**
     * Opens MainActivity before the default back handling finishes this screen, so leaving the
     * call lands on the main screen.
     */
    override fun onBackPressed() {
        openActivityDirect(MainActivity::class.java)
        super.onBackPressed()
    }

    /**
     * The numeric state values 2 and 3 are compared directly in updateLayout, onTalkFailed and
     * onEventMainThread.
     */
    companion object {
        private const val STATE_INCOMING = 2
        private const val STATE_IN_CALL = 3
    }

}
