/*
 * Keeps the state shared by live-view controllers and answers the play, capture, record and
 * remote-device checks from that state. Each controller holds a play target and a backup target of
 * type T, and most checks first need both to be non-null. The checks on whether play is running
 * all read getPlayState, which this class leaves to subclasses. Capture and recording need the
 * PLAYING state, then usable storage, then enough free space. The constructor builds the loading
 * dialog that dismissProgress later reads.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.elvoro.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.StorageUtils;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements only part of LiveViewController. getPlayState and the other methods not shown here
 * come from subclasses, so a subclass's state drives every PLAYING or STOP check below.
 */
public abstract class AbstractLiveViewController<T> implements LiveViewController {

    /** realplay target **/
    T playTarget;
    /** backup target **/
    private T backupTarget;

    /**
     * Read by isRemoteDevice and set through setStreamType.
     */
    protected int streamType;
    protected Context context;
    protected LiveViewListener listener;

    /**
     * isReady returns true only when this is true and both targets are non-null.
     */
    protected boolean ready = false;
    protected float defaultScale = 1;
    protected float minScale = 0.75f;
    /** short side over long side of the playing video, set when the stream is up **/
    protected float videoRatio = 0.5625f;

    /**
     * Stays -1 until something else assigns it; getErrorCode2 returns it unchanged.
     */
    protected int errorCode = -1;
    protected int retryCount = 3;
    /**
     * While true, canStartPlay returns false even when both targets are present.
     */
    protected boolean suspended = false;

    /**
     * Null at first, so hasUrl returns false until a non-empty url is assigned.
     */
    protected String url = null;
    protected LoadingDialog progressDialog = null;
    protected Timer timer;
    protected TimerTask timerTask;
    protected RealPlayWindowAgent stateHolder;
    /** sound flag, set by {@link #canStartPlay} **/
    public boolean soundOn = true;
    protected boolean enabled = true;
    /** set by {@link #disablePtz} when another window takes the pan/tilt control **/
    protected boolean ptzDisabled = false;

    public AbstractLiveViewController(Context context, T playTarget, T backupTarget) {
        this.context = context;
        this.playTarget = playTarget;
        this.backupTarget = backupTarget;
        // Created here so dismissProgress can call isShowing without a null check.
        // setCancelable(false) means the user cannot cancel the dialog; it goes away only through
        // dismiss.
        this.progressDialog = new LoadingDialog(context);
        this.progressDialog.setCancelable(false);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Checks isShowing first, so a call while the dialog is hidden does nothing.
     */
    protected final void dismissProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canStartPlay(String url, boolean isAlarm) {
        // The targets are checked before soundOn is written, so a missing target leaves soundOn
        // unchanged. Suspension is checked after the write, so soundOn still takes isAlarm when
        // the result is false.
        if (this.playTarget == null || this.backupTarget == null) {
            return false;
        }
        this.soundOn = isAlarm;
        return !this.suspended;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canStartPlayWithNetwork(int port, boolean isAlarm, ShowChannelCompress showChannelCompress, boolean flag) {
        // The network check comes first, so with no network the user sees a toast even if a target
        // is null. A missing target alone returns false without any message. The other arguments
        // do not affect the result.
        if (!ConnectionDetector.isNetworkAvailable(context)) {
            Utils.showToast(context, R.string.realplay_set_fail_network);
            return false;
        }
        if (this.getBackupTarget() == null || this.getPlayTarget() == null) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canPlay(int port, int channelStatus) {
        return getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING;
    }

    public boolean canPlayWithFlag(int channelID, int mStreamType, boolean friend_device) {
        return getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canSelectRegion(float scale, CustomRect customRect, CustomRect customRecte) {
        // Needs the PLAYING state first; after that, both rectangles only have to be non-null, and
        // scale is not checked.
        LiveViewEnum state = getPlayState();
        if (state != LiveViewEnum.LIVEVIEW_PLAYING) {
            return false;
        }

        if (customRect == null || customRecte == null) {
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canCapturePicture() {
        if (this.getPlayState() != LiveViewEnum.LIVEVIEW_PLAYING) {
            return false;
        }
        // Order is state, then StorageUtils.isSDCardUsable(), then free space; only the last two pass a message
        // resource to Utils.showToast.
        if (!StorageUtils.isSDCardUsable()) {
            Utils.showToast(this.context, R.string.remoteplayback_SDCard_disable_use);
            return false;
        }
        // 10485760 is 10 × 1024 × 1024. Any value returned below that shows a toast and blocks the
        // capture.
        if (StorageUtils.getSDCardFreeSize() < 10485760L) {
            Utils.showToast(this.context, R.string.remoteplayback_capture_fail_for_memory);
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canRecordVideo() {
        if (this.getPlayState() != LiveViewEnum.LIVEVIEW_PLAYING) {
            return false;
        }

        if (!StorageUtils.isSDCardUsable()) {
            Utils.showToast(this.context, R.string.remoteplayback_SDCard_disable_use);
            return false;
        }
        // 20971520 is 20 × 1024 × 1024, twice the limit that canCapturePicture uses.
        if (StorageUtils.getSDCardFreeSize() < 20971520L) {
            Utils.showToast(this.context, R.string.remoteplayback_record_fail_for_memory);
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setListener(LiveViewListener listener) {
        this.listener = listener;
    }

    public final void setStreamType(int mStreamType) {
        this.streamType = mStreamType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public T getPlayTarget() {
        return this.playTarget;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public T getBackupTarget() {
        return this.backupTarget;
    }

    public final RealPlayWindowAgent getStateHolder() {
        return this.stateHolder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getErrorCode2() {
        return this.errorCode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isRemoteDevice() {
        int mStreamType = this.streamType;
        // stream types 8 and 9 always count as remote
        if (mStreamType == 9 || mStreamType == 8) {
            return true;
        }

        // Otherwise remote only for a DeviceInfoEx whose isOnline() is true and whose getDeviceModel() is NVR or DVR;
        // every other case returns false.
        if (this.getPlayTarget() instanceof DeviceInfoEx) {
            // An offline DeviceInfoEx returns false here before its model is read.
            if (!((DeviceInfoEx) this.getPlayTarget()).isOnline()) {
                return false;
            }
            DeviceModel model = ((DeviceInfoEx) this.getPlayTarget()).getDeviceModel();
            if (model == DeviceModel.NVR || model == DeviceModel.DVR) {
                return true;
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getRetryCount() {
        return this.retryCount;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean hasUrl() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one gives false.
        return !TextUtils.isEmpty(this.url);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean canStart(int index, boolean isRemote, boolean flag) {
        // Returns true for any index and either flag value.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isNotStopped() {
        // True for every state except STOP, including PLAYING.
        return this.getPlayState() != LiveViewEnum.LIVEVIEW_STOP;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isActivelyPlaying() {
        return this.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING;
    }

    /**
     * Takes pan/tilt control from this window: several windows play and another one holds it.
     */
    public final void disablePtz() {
        this.ptzDisabled = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasTargets(int flag) {
        // The flag argument does not change the result; only the presence of both targets does.
        return this.getBackupTarget() != null && this.getPlayTarget() != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPlaying() {
        return this.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isReady() {
        // Both targets must be present before the ready flag counts.
        if (this.getPlayTarget() == null || this.getBackupTarget() == null) {
            return false;
        }

        if (!this.ready) {
            return false;
        }

        return true;
    }

}
