/*
 * Defines the player that RealPlayManager drives. It takes a handler, a device and camera, a
 * surface and a listener, and then plays. While playing, it records, captures pictures, zooms and
 * reports stream and play information. RealPlayManager passes the device and camera in before
 * play, and it wraps startRecord and capturePicture with file creation and cleanup.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.report.realplay.RealPlayReportInfo;
import com.videogo.widget.CustomRect;

import java.util.Calendar;

public interface IRealPlayer
{
    public abstract void setHandler(Handler handler);

    public abstract void setSpeed(int rate)
        ;

    /**
     * Takes the device first and the camera second. RealPlayManager.setDeviceInfo takes them the
     * other way round and forwards them in this order.
     */
    public abstract void setDeviceInfo(DeviceInfoEx deviceinfoex, CameraInfoEx camerainfoex)
        ;

    public abstract void setSoundEnabled(boolean enabled);

    public abstract void prepare()
        throws BaseException;

    public abstract void stop();

    public abstract Calendar getCurrentTime();

    public abstract void pause();

    public abstract boolean isHardLimit();

    public abstract boolean isBuffering();

    public abstract void setPlayerListener(PlayerListener playerlistener);

    public abstract void setPlaySurface(SurfaceHolder surfaceholder);

    public abstract void setPlaySurface(SurfaceTexture surfacetexture);

    /**
     * RealPlayManager passes the picture path, the thumbnail path, null resources and 0. When this
     * throws, it deletes both files and rethrows.
     */
    public abstract boolean capturePicture(String s, String s1, Resources resources, int i)
        throws BaseException;

    public abstract boolean isRecording();

    /** Turns sound off. */
    public abstract boolean isDecoding();

    public abstract boolean isFecEnabled();

    public abstract void startPlay();

    public abstract int getPlayStatus();

    public abstract boolean openPlaybackFile(String s);

    public abstract boolean isPlaying();

    public abstract void release();

    /**
     * RealPlayManager asks with 0 and the device's play type, using 5 when that type is 0.
     */
    public abstract String getStreamInfo(int i, int j);

    public abstract RealPlayReportInfo getReportInfo();

    /**
     * RealPlayManager passes a path ending in .mp4 and one ending in .jpeg. When this throws, it
     * deletes both files and rethrows.
     */
    public abstract void startRecord(String s, String s1, Resources resources, int i)
        throws BaseException;

    public abstract int getPlayRate();

    public abstract String getLastStreamInfo();

    public abstract long getPlayedTime();

    public abstract boolean setDigitalZoom(boolean flag, CustomRect customrect, CustomRect customrect1)
        throws BaseException;

    public abstract void resume();

    public abstract boolean toggleAudio(boolean enable);

    /**
     * @see RealPlayManager#setPlayMode(int, int)
     */
	public abstract void setPlayMode(int playMode, int playWindow);
}
