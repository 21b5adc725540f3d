/*
 * Drives remote playback of one camera through a RemotePlayer, here the MediaPlaybackController
 * built in the constructor. Around it, the manager chooses which device to play through, saves
 * captured pictures and recordings as files with database rows, and adds the player's
 * getPlaybackTime() value to the flow counters in LocalInfo. Capture and recording throw
 * InnerException until setDevice has supplied a camera. Most other methods pass straight through
 * to the player.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.realplay.FECMediaPlayer;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.remoteplayback.RemotePlayBackHelper;
import com.videogo.report.playback.PlayBackReportInfo;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public final class RemotePlayBackManager {
	public RemotePlayer player = null;

	private PlayerListener mediaPlayer = null;
	public RemoteFileSearch fileSearch = null;
	public CameraInfoEx cameraInfo = null;
	/**
	 * Starts at -1. setDevice sets it from the camera's channel number, or from the passed
	 * device's channel when it switches.
	 */
	public int streamType = -1;
	public DeviceInfoEx deviceInfo = null;
	/**
	 * Set only when setDevice switches to a linked device. It then keeps the device the caller
	 * passed, while deviceInfo holds the linked one.
	 */
	private DeviceInfoEx proxyDeviceInfo = null;
	private AppManager deviceManager = null;

	public Context context = null;

	public boolean stopped = false;

	public RemotePlayBackHelper.PlayState playState = RemotePlayBackHelper.PlayState.STOP_STAGE;
	public Handler handler = null;

	public RemotePlayBackFile playBackFile = null;

	private boolean isLocalFile = false;

	public String lastCapturePath = null;

	public String lastRecordPath = null;

	/**
	 * Keeps only the application context. The player receives paramContext as passed, along with
	 * paramInt.
	 */
	private RemotePlayBackManager(Context paramContext, int paramInt) {
		this.context = paramContext.getApplicationContext();
		this.deviceManager = AppManager.getInstance();

		this.fileSearch = new RemoteFileSearch();

		this.isLocalFile = false;
		this.player = new MediaPlaybackController(paramContext, paramInt);
		if (this.isLocalFile) {
			this.mediaPlayer = new FECMediaPlayer();
			this.player.setCallback(mediaPlayer);
		}
	}

	/**
	 * The flag byte is ignored. This is the only public way to build the manager.
	 */
	public RemotePlayBackManager(Context paramContext, int paramInt, byte flag) {
		this(paramContext, paramInt);
	}

	public final void setDevice(CameraInfoEx paramCameraInfoEx,
			DeviceInfoEx paramDeviceInfoEx) {
		this.cameraInfo = paramCameraInfoEx;
		this.deviceInfo = paramDeviceInfoEx;

		// The camera's channel number is the stream type used when no switch happens.
		this.streamType = this.cameraInfo.getChannelNo();
		// 是否npq 设备
		final boolean bNPQ = (getLoadState() != 3) && !Utils.isEmpty(paramDeviceInfoEx.getRelatedDeviceSerial());
		if (bNPQ) {
			final DeviceInfoEx npqDeviceInfo = DeviceManager.getInstance().getDeviceBySerial(this.deviceInfo.getRelatedDeviceSerial());
			boolean isIPChannelOnline = true;
			// As in the day search, a multi-camera linked device must have the channel, or the
			// passed device is kept.
			if (npqDeviceInfo != null && npqDeviceInfo.getCameraCount() > 1 && npqDeviceInfo.hasMultipleCameras()) {
				if (npqDeviceInfo.getCameraByChannelNo(paramDeviceInfoEx.getChannelNo()) == null) {
					isIPChannelOnline = false;
				}
			}
			// On switching, the picked device goes to proxyDeviceInfo and its getChannelNo() value becomes
			// the stream type. 32 is added when isDiskSupported() is false, so getChannelNo() of 2 gives 34.
			if (npqDeviceInfo != null && npqDeviceInfo.isOnline() && isIPChannelOnline) {
				this.proxyDeviceInfo = paramDeviceInfoEx;
				this.streamType = paramDeviceInfoEx.getChannelNo();
				if (!paramDeviceInfoEx.isDiskSupported()) {
					this.streamType += 32;
				}
				this.deviceInfo = npqDeviceInfo;
			}
		}
		// The player gets the device actually played through, plus the caller's device in
		// proxyDeviceInfo, which stays null unless a switch has happened on this manager.
		this.player.initDevice(this.deviceInfo, this.cameraInfo,
				this.streamType, this.proxyDeviceInfo);
	}

	public final DeviceInfoEx getPlayDevice() {
		// After a switch this returns the caller's device, not the linked device held in
		// deviceInfo.
		if (this.proxyDeviceInfo != null) {
			return this.proxyDeviceInfo;
		}
		return this.deviceInfo;
	}

	public final PlayBackReportInfo getReportInfo() {
		return this.player.getReportInfo();
	}

	public final void setHandler(Handler paramHandler) {
		this.handler = paramHandler;
		this.player.setHandler(paramHandler);
	}

	public final void stop() {

		this.stopped = true;
		this.fileSearch.g = true;
		this.player.updateTimeBar();
	}

	public final boolean openUrl(String pUrl) {
		return this.player.openUrl(pUrl);
	}

	/**
	 * Creates the picture and its thumbnail as .jpg files, has the player capture into them, then
	 * records both paths in the database with type 0. Returns the picture path.
	 */
	public final String capturePicture(String path) throws BaseException {
		if ((path == null) || (this.cameraInfo == null)) {
			throw new InnerException("obj == null",
					400001);
		}
		// An empty root path is told apart from a null one: 400002 versus 400001.
		if (path.equalsIgnoreCase("")) {
			throw new InnerException("root path error",
					400002);
		}

		String picPath = GenerateFilePath
				.generateFilePath(path, this.cameraInfo.getCameraId(),
						this.deviceInfo.getDeviceSerial(), this.isLocalFile);

		if (picPath == null) {
			throw new InnerException("generate file path == null",
					400001);
		}
		String thumbnailPath = GenerateFilePath.generateThumbnailPath(picPath);
		if (thumbnailPath == null) {
			throw new InnerException(
					"generate thumbnail file path == null",
					400001);
		}
		picPath = picPath + ".jpg";
		thumbnailPath = thumbnailPath + ".jpg";
		File pictureFile = new File(picPath);
		// Stays true when a file already exists, so existing files are reused rather than treated
		// as failures.
		boolean isFileCreated = true;

		if (!pictureFile.exists()) {
			try {
				isFileCreated = pictureFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				isFileCreated = false;
			}
		}
		File thumbnailFile = new File(thumbnailPath);
		if (!thumbnailFile.exists()) {
			try {
				// &= keeps an earlier failure: a failed picture file cannot be turned back to true
				// by the thumbnail result.
				isFileCreated &= thumbnailFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				isFileCreated = false;
			}
		}

		if (isFileCreated) {
			try {
				this.player.captureImage(picPath, thumbnailPath, null, 0);
			} catch (BaseException e) {
				// Files made for a failed capture are removed before the exception is rethrown, so
				// no file is left without a database row.
				deleteFile(pictureFile);
				deleteFile(thumbnailFile);
				throw e;
			}
			// Runs only after the capture call returns. The row takes the current play time from
			// the player, and its insert result is only logged.
			long insertRet = DatabaseUtil
					.insertImage(this.context,
							this.cameraInfo.getCameraId(),
							this.deviceInfo.getDeviceSerial(), getPlayTime(), picPath,
							thumbnailPath, 0);
			LogUtil.debugLog("RemotePlayBackManager",
					"capturePictrue insertImageDatabase:" + insertRet);
		} else {

			// On creation failure both paths are deleted, and an InnerException without a code is
			// thrown.
			deleteFile(pictureFile);
			if (!thumbnailFile.delete()) {
				LogUtil.d("RemotePlayBackManager",
						"thumbnailFile delete failed");
			}
			throw new InnerException("IOException creat file fail");
		}

		return picPath;

	}

	private static void deleteFile(File file) {
		// A failed delete is logged rather than thrown, so cleanup does not replace the exception
		// that follows.
		if (!file.delete()) {
			LogUtil.d("RemotePlayBackManager",
					"pictureFile delete failed");
		}
	}

	public final Calendar getPlayTime() {
		return this.player.getPlayTime();
	}

	public final Object getPlayData() {
		return this.player.getPlayData();
	}

	public final boolean isSoundOn() {
		return this.player.isSoundOn();
	}

	public final void setSurfaceHolder(SurfaceHolder paramSurfaceHolder) {
		this.player.setSurfaceHolder(paramSurfaceHolder);
	}

	public final void pause() {
		if ((this.player != null) && (this.player.isPlaying()))
			;
	}

	public final void resume() {
		this.player.isPaused();
	}

	public final long getPlaybackTime() {
		return this.player.getPlaybackTime();
	}

	/**
	 * Adds the player's getPlaybackTime() value to the total, month and day counters in LocalInfo.
	 * The month or day counter restarts when the saved stamp differs, and today's stamp is saved
	 * at the end.
	 */
	public final void updateTimeInfo() {
		LocalInfo localLocalInfo = LocalInfo.getInstance();
		long fileSize = getPlaybackTime();
		String str1 = localLocalInfo.dateStamp;
		Calendar localCalendar = Calendar.getInstance();
		// Field 2 is the 0-based month, plus 1 as in the stamp's other writers, so a May day is stamped with month 05.
		String str2 = String.format(Locale.getDefault(), "%04d%02d%02d",
				new Object[] { Integer.valueOf(localCalendar.get(1)),
						Integer.valueOf(localCalendar.get(2) + 1),
						Integer.valueOf(localCalendar.get(5)) });
		localLocalInfo.saveTotalFlow(localLocalInfo.totalFlow + fileSize);
		localLocalInfo.flowUsage = fileSize;
		// dateStamp must be non-null and at least six characters long, or substring throws. A
		// stamp from an earlier month restarts monthFlow at this call's value instead of adding to
		// it.
		if (str1
				.substring(0, 6)
				.equalsIgnoreCase(
						str2.substring(0, 6))) {
			localLocalInfo
					.saveMonthFlow(localLocalInfo.monthFlow + fileSize);
		} else {
			localLocalInfo.saveMonthFlow(fileSize);
		}
		// Two stamps that share their first six characters but differ in the last two grow
		// monthFlow while todayFlow restarts.
		if (str1.equalsIgnoreCase(str2)) {
			localLocalInfo
					.saveTodayFlow(localLocalInfo.todayFlow + fileSize);
		} else {
			localLocalInfo.saveTodayFlow(fileSize);
		}
		// Saving the new stamp last lets the next call compare against today.
		localLocalInfo.saveDateStamp(str2);
	}

	/**
	 * Works like capturePicture for a recording. It creates an .mp4 and a .jpeg thumbnail, has the
	 * player record into them and adds a database row of type 1. It returns the thumbnail path,
	 * not the video path.
	 */
	public final String startRecord(String path, Resources res,
			int localInfo_app_request) throws BaseException {
		LogUtil.debugLog("RemotePlayBackManager", "startRecord");
		if ((path == null) || (this.cameraInfo == null)) {
			throw new InnerException("obj == null",
					400001);
		}
		if (path.equalsIgnoreCase("")) {
			throw new InnerException("root path error",
					400002);
		}

		String videoPath = GenerateFilePath
				.generateFilePath(path, this.cameraInfo.getCameraId(),
						this.deviceInfo.getDeviceSerial(), this.isLocalFile);

		if (videoPath == null) {
			throw new InnerException("file path == null",
					400001);
		}

		String thumbnailPath = GenerateFilePath.generateThumbnailPath(videoPath);
		if (thumbnailPath == null) {
			throw new InnerException("thumbnail path == null",
					400001);
		}
		videoPath = videoPath + ".mp4";
		thumbnailPath = thumbnailPath + ".jpeg";

		File videoFile = new File(videoPath);
		boolean isFileCreated = true;
		if (!videoFile.exists()) {
			try {
				isFileCreated = videoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				isFileCreated = false;
			}
		}

		File thumbnailFile = new File(thumbnailPath);
		if (!thumbnailFile.exists()) {
			try {
				isFileCreated &= thumbnailFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				isFileCreated = false;
			}
		}
		if (isFileCreated) {
			LogUtil.debugLog("RemotePlayBackManager", "try");
			try {
				this.player.recordVideo(videoPath, thumbnailPath, res,
						localInfo_app_request);
			} catch (BaseException e) {
				deleteFile(videoFile);
				deleteFile(thumbnailFile);
				throw e;
			}
			long insertRet = DatabaseUtil
					.insertImage(this.context,
							this.cameraInfo.getCameraId(),
							this.deviceInfo.getDeviceSerial(), getPlayTime(), videoPath,
							thumbnailPath, 1);
			LogUtil.debugLog("RemotePlayBackManager",
					"startRecord insertImageDatabase:" + insertRet);

			return thumbnailPath;
		} else {

			// Both paths are removed through deleteFile, and the exception carries no code.
			deleteFile(videoFile);
			deleteFile(thumbnailFile);
			throw new InnerException("IO Exception");
		}

	}

	/**
	 * setDevice reads this before it calls initDevice on the player.
	 */
	private int getLoadState() {
		return this.player.getLoadState();
	}

	public final boolean setFocusArea(boolean pIsContinuous,
			CustomRect pAreaFocus, CustomRect pAreaMetering)
			throws BaseException {
		return this.player.setFocusArea(pIsContinuous, pAreaFocus,
				pAreaMetering);
	}
}
