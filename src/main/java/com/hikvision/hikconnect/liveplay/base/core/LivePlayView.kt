/*
 * Draws one live-play window: a texture surface with overlays for the cover image, loading
 * percentage, failure panel, play or lock icon and camera name, kept in step with a
 * LivePlayController. Assigning playController registers this view as its PlayStateListener and
 * replays the controller's current status. After that, the callbacks onPlayStart, onProgress,
 * onPlaying, onError, onPlayStop and onAudioChanged switch the overlays on and off. The floatMode,
 * smallMode and active flags pick icon images, clickability and whether the name shows. View tags
 * keep the last failure text, the failure flag and the lock flag, so a mode change can rebuild the
 * overlay without asking the controller again. Taps on the play icon or the failure panel restart
 * playback and are then passed on to the listener set from outside, and a lock state can open a
 * single password dialog.
 */
package com.hikvision.hikconnect.liveplay.base.core

import be.quanovik.accesscontrol.live.PlayStatus
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.base.page.LivePlayLayout
import com.videogo.app.BaseLayout
import com.videogo.arouter.ActivityUtilsService
import com.videogo.camera.CameraInfoEx
import com.videogo.util.LogUtil
import com.videogo.util.Utils
import com.videogo.widget.inputfilter.BytesLengthFilter

import java.util.HashMap
import java.util.Random

import androidx.appcompat.app.AlertDialog
import unnamed.AppConfig
import unnamed.CameraInfoHolder
import unnamed.LivePlayController
import unnamed.PlayStateListener
import unnamed.R

/**
 * Overlay state is held in the child views and their tags rather than in fields, so every callback
 * reads and writes the views found through findCachedView.
 */
class LivePlayView : BaseLayout<Any>, android.view.View.OnClickListener,
    android.view.View.OnLongClickListener, PlayStateListener {

    companion object {
        private val TAG = LivePlayView::class.simpleName
    }

    /**
     * A new holder refreshes the name label and, when non-null, shows the controller's cover;
     * assigning the same instance does nothing. With no controller set yet, getCoverBitmap is not
     * called and setPlayCover(null) shows the plain colour cover.
     */
    var deviceCameraInfo: CameraInfoHolder? = null
        set(value) {
            if (field != value) {
                field = value
                updateCameraName()

                if (value != null) {
                    // set cover
                    setPlayCover(playController?.getCoverBitmap())
                }
            }
        }

    /**
     * The old controller is unregistered before the new one is registered, so state callbacks from
     * a detached controller no longer reach this view.
     */
    var playController: LivePlayController? = null
        set(value) {
            if (field != value) {
                // remove listener
                field?.removeStateListener(this)

                field = value

                // update view by status
                value?.let {
                    it.addStateListener(this)
                    // Replays the current status so a view attached mid-session matches the
                    // controller: LOADING shows as 50%, ENCRYPT takes the lock path with hasAudio
                    // false, and any other status leaves the overlay as it is.
                    when (it.playStatus) {
                        PlayStatus.STOP -> {
                            onPlayStop()
                        }
                        PlayStatus.LOADING -> {
                            onProgress(50)
                        }
                        PlayStatus.PLAYING -> {
                            onPlaying()
                        }
                        PlayStatus.ENCRYPT -> {
                            onAudioChanged(false)
                        }
                        else -> {
                        }
                    }
                }
            }
        }

    /**
     * Entering float mode reduces the failure panel to a bare, non-clickable error icon and
     * disables play-icon taps. Leaving it rebuilds the normal overlay from the tags that onError,
     * onAudioChanged and onPlayStop left behind.
     */
    var floatMode = false
        set(value) {
            if (field != value) {
                field = value
                updateCameraName()

                // True while the lock icon is shown (set by onAudioChanged, cleared by
                // onPlayStop); null before either has run, which counts as not locked.
                val hideIcon: Boolean? =
                    (findCachedView(R.id.play_icon) as ImageButton).getTag(R.id.tag_key_value) as Boolean?
                if (value) {
                    // hide failure text
                    (findCachedView(R.id.play_failure_text) as TextView).visibility = View.GONE

                    // show error icon only, without click
                    (findCachedView(R.id.play_failure_icon) as ImageView).setImageResource(
                        R.drawable.mistake
                    )
                    (findCachedView(R.id.play_failure_layout) as LinearLayout).setOnClickListener(null)
                    (findCachedView(R.id.play_failure_layout) as LinearLayout).isClickable = false

                    // play icon
                    (findCachedView(R.id.play_icon) as ImageButton).setOnClickListener(null)
                    (findCachedView(R.id.play_icon) as ImageButton).isClickable = false

                    // play icon
                    (findCachedView(R.id.play_icon) as ImageButton).setImageResource(
                        if (hideIcon == true) {
                            R.drawable.lock_small
                        } else {
                            R.drawable.play_small_selector
                        }
                    )
                } else {
                    // Failure text and retry flag saved by the last onError; before any error both
                    // are null, giving empty text, no failure icon and a non-clickable panel.
                    val showFailed = (findCachedView(R.id.play_failure_layout) as LinearLayout).getTag(
                        R.id.tag_key_value2
                    ) as Boolean?

                    // restore failure text
                    (findCachedView(R.id.play_failure_text) as TextView).text = (findCachedView(
                        R.id.play_failure_layout
                    ) as LinearLayout).getTag(R.id.tag_key_value1) as CharSequence?
                    (findCachedView(R.id.play_failure_text) as TextView).visibility = View.VISIBLE

                    // show failed layout
                    (findCachedView(R.id.play_failure_icon) as ImageView).setImageResource(
                        if (showFailed == true) {
                            R.drawable.play_failed_selector
                        } else {
                            // Resource id 0 clears the failure icon image.
                            0
                        }
                    )
                    (findCachedView(R.id.play_failure_layout) as LinearLayout).setOnClickListener(
                        if (showFailed == true) {
                            this
                        } else {
                            null
                        }
                    )
                    (findCachedView(R.id.play_failure_layout) as LinearLayout).isClickable =
                        showFailed == true

                    // play icon
                    (findCachedView(R.id.play_icon) as ImageButton).setOnClickListener(this)

                    // set play icon
                    updatePlayIcon(smallMode)
                }
            }
        }

    /**
     * Here the flag only swaps the play icon image; onError and onPlayStop also read it whenever
     * they run.
     */
    var smallMode = false
        set(value) {
            if (field != value) {
                field = value
                updatePlayIcon(value)
            }
        }

    /**
     * An active window hides the camera name, as a floating one does.
     */
    var active = false
        set(value) {
            if (field != value) {
                field = value
                updateCameraName()
            }
        }

    /**
     * Number of windows in the parent LivePlayLayout, or 1 when this view stands alone.
     */
    fun getWindowCount(): Int {
        return if (parent is LivePlayLayout) {
            (parent as LivePlayLayout).windowCount
        } else {
            1
        }
    }

    /**
     * A standalone view counts itself as playing while loading or playing, so the result is then 0
     * or 1.
     */
    fun getPlayWindowCount(): Int {
        return if (parent is LivePlayLayout) {
            (parent as LivePlayLayout).playWindowCount
        } else {
            if (playController?.playStatus == PlayStatus.LOADING ||
                playController?.playStatus == PlayStatus.PLAYING
            ) {
                1
            } else {
                0
            }
        }
    }

    /**
     * A null bitmap shows colour c11 instead of an image; either way the cover becomes visible,
     * and onPlaying hides it again.
     */
    fun setPlayCover(bitmap: Bitmap?) {
        if (bitmap == null) {
            (findCachedView(R.id.cover) as ImageView).setImageResource(R.color.c11)
            (findCachedView(R.id.cover) as ImageView).visibility = View.VISIBLE
            return
        }
        (findCachedView(R.id.cover) as ImageView).setImageBitmap(bitmap)
        (findCachedView(R.id.cover) as ImageView).visibility = View.VISIBLE
    }

    /**
     * At most one password dialog exists at a time: createPasswordDialog skips creation while this
     * is set, and clearDialog resets it on dismiss or confirm.
     */
    private var dialog: Dialog? = null

    /**
     * Outside listeners are stored because this view's own onClick handles child views and
     * forwards the event afterwards.
     */
    private var clickListener: View.OnClickListener? = null
    private var longClickListener: View.OnLongClickListener? = null

    /**
     * Clears the session text and shows the loading overlay starting at 0%.
     */
    override fun onPlayStart() {
        LogUtil.debug(TAG, "onPlayStart ${deviceCameraInfo?.displayName}")

        (findCachedView(R.id.play_info) as TextView).text = ""
        onProgress(0)
    }

    /**
     * Removes all overlays so the texture shows through, writes the session id into the info label
     * (hidden since construction), and closes any open password dialog.
     */
    override fun onPlaying() {
        LogUtil.debug(TAG, "onPlaySuccess ${deviceCameraInfo?.displayName}")

        (findCachedView(R.id.loading_layout) as LinearLayout).visibility = View.GONE

        (findCachedView(R.id.cover) as ImageView).visibility = View.GONE

        (findCachedView(R.id.play_failure_layout) as LinearLayout).visibility = View.GONE

        (findCachedView(R.id.play_icon) as ImageButton).visibility = View.GONE

        (findCachedView(R.id.play_info) as TextView).text = playController?.sessionId
        dialog?.dismiss()
    }

    /**
     * Stops playback, maps the code to a message, then draws the failure panel. Some codes open
     * another screen and leave the message empty, and 330001/330002 return early into the lock
     * path without drawing the panel.
     */
    override fun onError(errorCode: Int) {
        LogUtil.debug(TAG, "onPlayFailure ${deviceCameraInfo?.displayName}")

        // Stays true except for the device-error codes; it decides whether the panel gets the
        // retry icon and the click handler.
        var isPlayFailed = true
        playController?.stopPlay()
        LogUtil.error(TAG, "onPlayFailure:$errorCode")
        val description: CharSequence
        var isLocalError = false
        description = when (errorCode) {

            // Opens the settings screen through ARouter; the context must be an AppCompatActivity
            // or the cast throws.
            99997, 380146 -> {
                ARouter.getInstance()
                    .navigation(ActivityUtilsService::class.java)
                    .openSettings(context as AppCompatActivity)
                ""
            }
            // If the camera info is a CameraInfoEx, its status is set to 2. The panel then shows
            // this message with no retry option, and it keeps the message even in small mode.
            102003, 245404, 340404, 380121, 400003 -> {
                if (deviceCameraInfo?.cameraInfo is CameraInfoEx) {
                    (deviceCameraInfo?.cameraInfo as CameraInfoEx).setStatus(2)
                }
                isLocalError = true
                isPlayFailed = false
                context.getString(R.string.realplay_fail_device_not_exist)
            }
            102004 -> {
                context.getString(R.string.realplay_fail_connect_device)
            }
            // Opens the about screen through ARouter; the shown message stays empty.
            106002, 380128 -> {
                ARouter.getInstance()
                    .navigation(ActivityUtilsService::class.java)
                    .openAbout(context)
                ""
            }
            245405 -> {
                context.getString(R.string.pyro_loading_fail)
            }
            245411 -> {
                // Only lockDeviceType 2 selects the alternative string; any other value gives
                // kPlayFail.
                val iconType = AppConfig.lockDeviceType
                if (iconType == 2) {
                    context.getString(R.string.hc_terminal_result_desc_two)
                } else {
                    context.getString(R.string.kPlayFail)
                }
            }
            245454, 260001 -> {
                context.getString(R.string.realplay_play_fail_becauseof_network)
            }
            // Handled as a lock state: onAudioChanged(false) shows the lock icon and may prompt
            // for a password, and the failure panel stays as it was.
            330001, 330002 -> {
                onAudioChanged(false)
                return
            }
            330005, 330426, 340005, 340410, 380045 -> {
                context.getString(R.string.remoteplayback_over_link)
            }
            330409, 340409 -> {
                context.getString(R.string.realplay_set_fail_status)
            }
            340411 -> {
                // The message depends on whether this camera allows cloud use.
                if (deviceCameraInfo?.isCloudAllowed() == true) {
                    context.getString(R.string.realplay_share_no_permission)
                } else {
                    context.getString(R.string.realplay_no_permission)
                }
            }
            340454 -> {
                context.getString(R.string.realplay_share_time_over)
            }
            else -> {
                // Any other code gets a generic failure text that Utils.getErrorTip builds from
                // the code.
                Utils.getErrorTip(context, R.string.realplay_play_fail, errorCode)
            }
        }
        // Example: in small mode, code 102004 shows kPlayFail instead of its connect message,
        // while 400003 keeps its own text because isLocalError is true. In every mode the
        // description and isPlayFailed are saved as tags afterwards, so the floatMode setter can
        // restore the full panel later.
        if (floatMode) {
            // float mode only shows an error icon
            (findCachedView(R.id.play_failure_text) as TextView).visibility = View.GONE
            (findCachedView(R.id.play_failure_icon) as ImageView).setImageResource(R.drawable.mistake)
            (findCachedView(R.id.play_failure_layout) as LinearLayout).setOnClickListener(null)
            (findCachedView(R.id.play_failure_layout) as LinearLayout).isClickable = false
        } else {
            // small windows show a generic failure text
            (findCachedView(R.id.play_failure_text) as TextView).text =
                if (smallMode && !isLocalError) {
                    context.getText(R.string.kPlayFail)
                } else {
                    description
                }
            (findCachedView(R.id.play_failure_text) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.play_failure_icon) as ImageView).setImageResource(if (isPlayFailed)
                R.drawable.play_failed_selector
            else
                0)
            (findCachedView(R.id.play_failure_layout) as LinearLayout).setOnClickListener(if (isPlayFailed) this else null)
            (findCachedView(R.id.play_failure_layout) as LinearLayout).isClickable = isPlayFailed
        }
        (findCachedView(R.id.play_failure_layout) as LinearLayout).setTag(R.id.tag_key_value1, description)
        (findCachedView(R.id.play_failure_layout) as LinearLayout).setTag(
            R.id.tag_key_value2,
            isPlayFailed
        )
        (findCachedView(R.id.play_icon) as ImageButton).visibility = View.GONE

        (findCachedView(R.id.play_failure_layout) as LinearLayout).visibility = View.VISIBLE

    }

    /**
     * Shows the play icon over the cover and clears the lock tag, so later mode changes pick play
     * images rather than lock images.
     */
    override fun onPlayStop() {
        LogUtil.debug(TAG, "onPlayStop ${deviceCameraInfo?.displayName}")

        (findCachedView(R.id.play_info) as TextView).text = ""
        (findCachedView(R.id.play_icon) as ImageButton).setTag(R.id.tag_key_value, false)
        (findCachedView(R.id.play_icon) as ImageButton).setImageResource(
            if (floatMode || smallMode) {
                R.drawable.play_small_selector
            } else {
                R.drawable.play_selector
            }
        )
        (findCachedView(R.id.play_icon) as ImageButton).visibility = View.VISIBLE

        (findCachedView(R.id.loading_layout) as LinearLayout).visibility = View.GONE

        (findCachedView(R.id.cover) as ImageView).visibility = View.VISIBLE
    }

    /**
     * Lock path: stops playback, marks the play icon as locked through its tag and shows the lock
     * image; only an active window that is not floating is asked for a password.
     */
    override fun onAudioChanged(hasAudio: Boolean) {
        LogUtil.debug(TAG, "onPasswordError ${deviceCameraInfo?.displayName}")

        playController?.stopPlay()

        (findCachedView(R.id.play_icon) as ImageButton).setTag(R.id.tag_key_value, true)
        (findCachedView(R.id.play_icon) as ImageButton).setImageResource(
            if (floatMode) {
                R.drawable.lock_small
            } else {
                R.drawable.lock_big
            }
        )
        (findCachedView(R.id.play_icon) as ImageButton).visibility = View.VISIBLE

        // A cloud-allowed camera always gets the first dialog variant; otherwise hasAudio picks
        // the variant with a second message line.
        if (active && !floatMode) {
            when {
                //显示设备加密密码错误
                deviceCameraInfo?.isCloudAllowed() == true -> showEncryptDialog(
                    R.string.realplay_encrypt_password_error_title,
                    R.string.realplay_password_error_message4, 0
                )
                //显示设置密码验证对话框
                hasAudio -> showEncryptDialog(
                    R.string.realplay_password_error_title,
                    R.string.realplay_password_error_message3, R.string.realplay_password_error_message1
                )
                else -> {
                    //"请填写设备验证码
                    showEncryptDialog(
                        R.string.realplay_encrypt_password_error_title,
                        R.string.realplay_encrypt_password_error_message, 0
                    )
                }
            }
        }
    }

    /**
     * Returns early once the controller is stopped, so a late progress call cannot bring the
     * loading overlay back over the play icon.
     */
    override fun onProgress(loading: Int) {
        LogUtil.debug(TAG, "onLoading $loading ${deviceCameraInfo?.displayName}")

        if (playController?.playStatus == PlayStatus.STOP) return
        (findCachedView(R.id.loading_layout) as LinearLayout).visibility = View.VISIBLE

        (findCachedView(R.id.play_failure_layout) as LinearLayout).visibility = View.GONE

        (findCachedView(R.id.play_icon) as ImageButton).visibility = View.GONE

        (findCachedView(R.id.loading_text) as TextView).text = "$loading%"
        (findCachedView(R.id.loading_text) as TextView).tag = loading

        // bump the shown progress a little if no newer progress arrived meanwhile
        postDelayed({
            // The tag holds the last reported value; if another onProgress arrived within the 300
            // ms, the tag differs and this step is skipped. Example: loading 40 with no newer call
            // is shown as 40% to 64%, since nextInt(25) yields 0 to 24.
            if (((findCachedView(R.id.loading_text) as TextView).tag as Int) == loading) {
                val random = Random()
                val newLoading = loading + random.nextInt(25)
                (findCachedView(R.id.loading_text) as TextView).text = "$newLoading%"
                (findCachedView(R.id.loading_text) as TextView).tag = loading
            }
        }, 300)
    }

    /**
     * Uses lock_big whenever the lock tag is true, in both sizes; otherwise it uses the small or
     * normal play selector.
     */
    private fun updatePlayIcon(smallMode: Boolean) {
        val hideIcon = (findCachedView(R.id.play_icon) as ImageButton).getTag(R.id.tag_key_value) as Boolean?
        if (smallMode) {
            (findCachedView(R.id.play_icon) as ImageButton).setImageResource(if (hideIcon == true) R.drawable.lock_big else R.drawable.play_small_selector)
        } else {
            (findCachedView(R.id.play_icon) as ImageButton).setImageResource(if (hideIcon == true) R.drawable.lock_big else R.drawable.play_selector)
        }
    }

    /**
     * The name shows only when a camera is set and the window is neither floating nor active.
     */
    private fun updateCameraName() {
        if (deviceCameraInfo != null && !floatMode && !active) {
            (findCachedView(R.id.camera_name) as TextView).text = deviceCameraInfo!!.displayName
            (findCachedView(R.id.camera_name) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.camera_name) as TextView).visibility = View.GONE
        }
    }

    /**
     * A resource id of zero or below becomes empty text, which createPasswordDialog then hides.
     */
    private fun showEncryptDialog(title: Int, message1: Int, message2: Int) {
        val titleStr = if (title > 0) context.getText(title) else ""
        val message1Str = if (message1 > 0) context.getText(message1) else ""
        val message2Str = if (message2 > 0) context.getText(message2) else ""

        createPasswordDialog(titleStr, message1Str, message2Str)
    }

    private fun createPasswordDialog(
        title: CharSequence?,
        message1: CharSequence?,
        message2: CharSequence?
    ) {
        // Calls made while a dialog exists are ignored, so repeated lock callbacks do not stack
        // dialogs.
        if (dialog == null) {
            val dialogView = LayoutInflater.from(context).inflate(
                R.layout.password_error_layout,
                null
            )

            val editText = dialogView.findViewById<EditText>(R.id.new_password)
            // The password field takes BytesLengthFilter as its only input filter.
            editText.filters = arrayOf<InputFilter>(BytesLengthFilter())

            val msg1 = dialogView.findViewById<TextView>(R.id.message1)
            val msg2 = dialogView.findViewById<TextView>(R.id.message2)
            val forgetView = dialogView.findViewById<TextView>(R.id.forget_pwd)
            if (deviceCameraInfo?.isRemoteFeatureOn() == true) {
                forgetView.visibility = View.GONE
            } else {
                forgetView.visibility = View.GONE
            }

            // Empty messages hide their TextView instead of leaving a blank line.
            if (!TextUtils.isEmpty(message1)) {
                msg1.text = message1
            } else {
                msg1.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(message2)) {
                msg2.text = message2
            } else {
                msg2.visibility = View.GONE
            }

            val alertDialog =
                AlertDialog.Builder(context).setCancelable(false)
            if (!TextUtils.isEmpty(title)) {
                alertDialog.setTitle(title)
            }
            // The button labelled confirm passes the typed password to the controller, restarts
            // playback and clears the reference; the other button does nothing beyond closing the
            // dialog.
            dialog = alertDialog
                .setView(dialogView)
                .setPositiveButton(
                    R.string.cancel,
                    DoNothingClickListener
                )
                .setNegativeButton(R.string.confirm) { _, _ ->
                    playController?.setPassword(editText.text.toString())
                    playController!!.startPlay()
                    clearDialog()
                }
                .create()
            // Any dismissal clears the reference, so the next lock state can open a fresh dialog.
            dialog!!.setOnDismissListener { clearDialog() }
            dialog!!.show()
        }
    }

    /**
     * Inflates live_play_view into this layout before any findCachedView call, hides the info
     * label and routes play-icon taps to onClick.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
        : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.live_play_view, this)
        (findCachedView(R.id.play_info) as TextView).visibility = View.GONE
        (findCachedView(R.id.play_icon) as ImageButton).setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * The superclass still receives the listener for taps on this view itself, and the stored copy
     * lets onClick forward child taps.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        super.setOnClickListener(listener)
        clickListener = listener
    }

    /**
     * Stored so onLongClick can pass the event on with this view as its source.
     */
    override fun setOnLongClickListener(listener: View.OnLongClickListener?) {
        super.setOnLongClickListener(listener)
        longClickListener = listener
    }

    /**
     * Both the play icon and the failure panel restart playback; every click is then forwarded
     * with this view, not the tapped child, as the source.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.play_icon) {
            playController?.startPlay()
        } else if (v.id == R.id.play_failure_layout) {
            playController?.startPlay()
        }

        // forward click event to user setting listener
        clickListener?.onClick(this)
    }

    /**
     * Without a listener it returns false, so the long press is not consumed.
     */
    override fun onLongClick(v: View): Boolean {
        return if (longClickListener != null) {
            longClickListener!!.onLongClick(this)
        } else false
    }

    private fun clearDialog() {
        dialog = null
    }


    /**
     * Holds findViewById results keyed by view id, so repeated overlay updates skip the view-tree
     * search.
     */
    private val viewCache: HashMap<Int, View?> = HashMap()

    /**
     * getOrPut stores the result on the first lookup; an id that is not in the inflated layout
     * makes the !! throw.
     */
    fun findCachedView(id: Int): View {
        return viewCache.getOrPut(id) {
            findViewById<View>(id)
        }!!
    }

    /**
     * Resolved on first access, which needs the layout already inflated; the constructor inflates
     * it.
     */
    val playView: TextureView by lazy {
        findCachedView(R.id.play_view) as TextureView
    }
}
