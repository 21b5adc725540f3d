/*
 * Declares the playback operations that RemotePlayBackManager drives. They cover setup (handler,
 * surface, callback, initDevice, stream type, file lists), transport control (start, pause,
 * resume, speed, reset, release), state and report queries, and media actions such as capture,
 * record, zoom and focus.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.deviceability.ConvertStreamPara;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.widget.CustomRect;

import java.util.Calendar;
import java.util.List;

public abstract interface RemotePlayer {
	public abstract void setHandler(Handler paramHandler);

	public abstract void setPlayMode(int paramInt);

	public abstract void setSurfaceHolder(SurfaceHolder paramSurfaceHolder);

	public abstract void setCallback(PlayerListener playerListener);

	/**
	 * Receives the device to play through, the camera, the stream type and the caller's original
	 * device, in the order RemotePlayBackManager.setDevice passes them. The last may be null.
	 */
	public abstract void initDevice(DeviceInfoEx paramDeviceInfoEx,
			CameraInfoEx paramCameraInfoEx, int paramInt,
			DeviceInfoEx paramDeviceInfoEx2);

	public abstract void setConvertStream(ConvertStreamPara paramConvertStreamPara);

	public abstract void setFileList(RemotePlayBackFile paramPlayBackFile,
			List<RemoteFileInfo> paramList, List<CloudFile> paramList2);

	public abstract void startPlay() throws BaseException;

	public abstract void release();

	public abstract void reset();

	public abstract void pause() throws BaseException;

	public abstract void resume() throws BaseException;

	public abstract boolean isPaused();

	public abstract boolean isPlaying();

	/**
	 * RemotePlayBackManager.setDevice reads this, and a value of 3 stops its switch to a linked
	 * device.
	 */
	public abstract int getLoadState();

	public abstract int getSpeed();

	/**
	 * The client type the last start played through (6 and 7 for netsdk, 1 for the direct client).
	 */
	public abstract int getDeviceType();

	public abstract void notifyPlaySuccess();

	public abstract void setStreamType(int streamType);

	public abstract boolean setPlaySpeed(int speed) throws InnerException;

	public abstract int getProgress();

	public abstract String getFileName();

	public abstract PlayBackReportInfo getReportInfo();

	public abstract Object getPlayData();

	/**
	 * Supplies the time stored with captures and recordings. getPlaybackTime supplies the amount
	 * added to the flow counters.
	 */
	public abstract Calendar getPlayTime();

	public abstract long getPlaybackTime();

	public abstract int getCloudFileIndex(CloudFile paramCloudFile,
			String paramString);

	public abstract void clearCache();

	public abstract void updateTimeBar();

	public abstract boolean openUrl(String pUrl);

	public abstract boolean isSoundOn();

	public abstract void setMute(boolean pMute);

	/**
	 * RemotePlayBackManager creates both files first, passes null and 0 for the last two
	 * arguments, and deletes the files if this throws.
	 */
	public abstract boolean captureImage(String pPictureName, String pThumbName,
			Resources res, int type) throws BaseException;

	/**
	 * Both paths exist as files before this call, and the caller deletes them if it throws.
	 */
	public abstract void recordVideo(String pFileName, String pThubmName,
			Resources res, int type) throws BaseException;

	public abstract boolean zoomTo(float pZoomValue);

	public abstract boolean setFocusArea(boolean pIsContinuous,
			CustomRect pAreaFocus, CustomRect pAreaMetering)
			throws BaseException;
}
