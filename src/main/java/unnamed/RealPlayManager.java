/*
 * Wraps one IRealPlayer, built as a RealPlayer for the given play mode. It adds the state the
 * player does not keep: the device and camera, the handler, the sound flag and the last
 * recording's paths. Callers set the device and camera first, then the handler and surface, and
 * then start. recordVideo and capturePicture build paths from the camera id, the device serial and
 * the FEC flag, create empty files, let the player fill them and delete them if anything fails. On
 * success they add a row to the image database. PtzController reads deviceInfo and cameraInfo
 * directly from this object.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.realplay.FECMediaPlayer;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.report.realplay.RealPlayReportInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LogUtil;
import com.videogo.widget.CustomRect;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * 预览模块， 根据 {@link RealPlayer} 封装的接口进行实现
 * 用于显示、播放摄像机的实时码流和调用录像、截图、关闭视频等行为
 *
 */
public final class RealPlayManager
{
	/**
	 * Null until setDeviceInfo is called. recordVideo, capturePicture and the SurfaceHolder
	 * overload of setPlaySurface all need it.
	 */
	public CameraInfoEx cameraInfo;
	public IRealPlayer player;
	/**
	 * Set only when the manager is built with isFec true. It is then also attached to the player
	 * as its listener.
	 */
	public PlayerListener fecPlayer;
	public AppManager appManager;
	private CloudFileClient qualityManager;
	public DeviceInfoEx deviceInfo;
	public Context context;
	/**
	 * Set to true by start; nothing in this class clears it.
	 */
	public boolean started;
	public Handler handler;
	public RealPlayerHelper.PlayStage playStage;
	public LocalInfo settings;
	/**
	 * Fixed at construction. It chooses the FEC listener and is also passed into every generated
	 * file path.
	 */
	private boolean fecEnabled;
	private boolean soundEnabled;
	/**
	 * Set only by a successful recordVideo. capturePicture leaves both paths unchanged.
	 */
	public String lastThumbnailPath;
	public String lastFilePath;

	public RealPlayManager(Context context, int playMode,
			boolean isFec)
	{
		this.cameraInfo = null;
		this.player = null;
		this.fecPlayer = null;
		this.appManager = null;
		this.qualityManager = null;
		this.deviceInfo = null;
		this.context = null;
		started = false;
		handler = null;
		playStage = RealPlayerHelper.PlayStage.STOP_STAGE;
		settings = null;
		fecEnabled = false;
		lastThumbnailPath = null;
		lastFilePath = null;
        
		LogUtil.debugLog("RealPlayerManager", (new StringBuilder("Live mode : "))
				.append(playMode).append(",isFEC :").append(isFec).toString());
		// Keeps the application context of the one passed in, which outlives any activity. A null
		// context throws here.
		this.context = context.getApplicationContext();
		appManager = AppManager.getInstance();
		fecEnabled = isFec;
		// The player must exist before the listener is attached. Almost every method below
		// delegates to it.
		player = new RealPlayer(this.context, playMode);
		if (fecEnabled)
		{
			fecPlayer = new FECMediaPlayer();
			player.setPlayerListener(fecPlayer);
		}
		qualityManager = CloudFileClient.getInstance();
		settings = LocalInfo.getInstance();
	}

	public RealPlayManager(Context ctx)
	{
		// Builds a mode 0, non-FEC manager. The byte overload ignores its second argument.
		this(ctx, (byte) 0);
	}

	public RealPlayManager(Context ctx, byte handlerId)
	{
		this(ctx, 0, false);
	}

	/**
	 * 开启音频/关闭音频播放
	 */
	public final void setSoundEnabled(boolean isOpenSound)
	{
		// The player is updated first, so the flag changes only if that call returns normally.
		player.setSoundEnabled(isOpenSound);
		soundEnabled = isOpenSound;
    }

	/**
	 * Whether sound was last turned on, by setSoundEnabled or toggleAudio.
	 */
	public final boolean getSoundState()
	{
		return soundEnabled;
	}

	/**
	 * Prepares the manager before a talk is set up on it. A talk builds no video player (that needs
	 * a surface); like a play, it needs the device and the camera (see setDeviceInfo).
	 */
	public final void prepare() throws BaseException
	{
		if (deviceInfo == null || cameraInfo == null)
			throw new InnerException("player is null", 400001);
	}

	/**
	 * The play status the talk starts from (see CameraConfig): this player's while it plays,
	 * otherwise the one the device was last played with.
	 */
	public final int getTalkParam()
	{
		// When nothing is playing, this reads deviceInfo, so setDeviceInfo must have been called.
		return isPlaying() ? player.getPlayStatus() : deviceInfo.getRealPlayType();
	}

    /**
     * set the message handler
     */
    public final void setHandler(Handler handler2)
    {
        handler = handler2;
        // Stored here and also given to the player, so both post to the same handler.
        player.setHandler(handler2);
    }

    /**
     * 设置播放的倍速
     */
    public final void setSpeed(int rate)
    {
    	player.setSpeed(rate);
    }

    /**
     * 设置 设备 信息
     */
    public final void setDeviceInfo(CameraInfoEx ci,
    		DeviceInfoEx di)
    {
        // Both are stored here before the player gets them, in the player's device-then-camera
        // order.
        cameraInfo = ci;
        deviceInfo = di;
        player.setDeviceInfo(deviceInfo, cameraInfo);
    }

    /**
     * 获取播放状态
     */
    public final int getPlayStatus()
    {
    	return player.getPlayStatus();
    }

    /**
     * 开始播放
     */
    public final void start()
    {
        started = true;
        player.startPlay();
    }

    /**
     * 判断播放器是否正常播放中
     */
    public final boolean isPlaying()
    {
    	return player.isPlaying();
    }

    /**
     * Release the player
     */
    public final void release()
    {
    	player.release();
    }

    /**
     * 录像
     * @return the video file path and the thumbnail file path
     */
	public final String[] recordVideo(String rootPath, Resources res,
			int dateReportType) throws BaseException
	{
		// deviceInfo is not checked here. Without it, the serial lookup below fails with a
		// NullPointerException.
		if (rootPath == null || cameraInfo == null)
		{
			throw new InnerException("obj == null", 400001);
		}

		if (rootPath.equalsIgnoreCase(""))
		{
			throw new InnerException("root path error", 400002);
		}

		String pictureFile = null;
		String thumbnailFile = null;
		/**
		 * File of picutre/video
		 */
		File pictureFile2 = null;
		File thumbnailFile2 = null;
		boolean fileCreated = true;
		String viewID = cameraInfo.getCameraId();
		String serialNumber = deviceInfo.getDeviceSerial();

		// The base path depends on the root, the camera's getCameraId(), the device's getDeviceSerial() and fecEnabled. A
		// null result gives 400001.
		String fullPath = GenerateFilePath.generateFilePath(rootPath, viewID,
				serialNumber, fecEnabled);
		if (fullPath == null)
		{
			throw new InnerException("file path == null", 400001);
		}
		// The thumbnail base path is derived from the full path; a null result gives 400001.
		String thumbnailPath = GenerateFilePath.generateThumbnailPath(fullPath);

		if (thumbnailPath == null)
		{
			throw new InnerException("thumbnail path == null", 400001);
		}
		
		//录像文件路径和缩略图的创建过程
		pictureFile = (new StringBuilder(String.valueOf(fullPath))).append(
				".mp4").toString();
		thumbnailFile = (new StringBuilder(String.valueOf(thumbnailPath)))
				.append(".jpeg").toString();
		pictureFile2 = new File(pictureFile);
		// An existing file is reused as it is. Only a failed createNewFile clears fileCreated.
		if (!pictureFile2.exists())
			try
			{
				pictureFile2.createNewFile();
			} catch (IOException e1)
			{
				fileCreated = false;
				e1.printStackTrace();
			}
		thumbnailFile2 = new File(thumbnailFile);
		if (!thumbnailFile2.exists())
			try
			{
				thumbnailFile2.createNewFile();
			} catch (IOException e1)
			{
				fileCreated = false;
				e1.printStackTrace();
			}
		// If either file could not be made, both are deleted and an InnerException with no error
		// code is thrown. A failed delete is only logged.
		if (!fileCreated)
		{
			if (!pictureFile2.delete())
				LogUtil.d("RealPlayerManager", "pictureFile.delete fail");
			if (!thumbnailFile2.delete())
				LogUtil.d("RealPlayerManager", "thumbnailFile.delete fail");
			throw new InnerException("IO Exception");
		}

		try
		{
			// A failed start deletes both files before rethrowing, so no empty files remain for a
			// recording that never began.
			player.startRecord(pictureFile, thumbnailFile, res, dateReportType);
		} catch (BaseException e)
		{
			if (!pictureFile2.delete())
				LogUtil.d("RealPlayerManager", "pictureFile.delete fail");
			if (!thumbnailFile2.delete())
				LogUtil.d("RealPlayerManager", "thumbnailFile.delete fail");
			throw e;
		}
		// The database row is written only after recording starts, with type 1 and the player's
		// current time. The insert's result is only logged.
		LogUtil.debugLog(
				"RealPlayerManager",
				(new StringBuilder(
						"startRecord insertImageDatabase:")).append(
						DatabaseUtil.insertImage(context, viewID, serialNumber,
								getCurrentTime(), pictureFile, thumbnailFile, 1)).toString());
		lastThumbnailPath = thumbnailFile;
		lastFilePath = pictureFile;
		return (new String[]
		{ pictureFile, thumbnailFile });
    }

	public final boolean isBuffering()
	{
		return player.isBuffering();
	}

	public final boolean isRecording()
	{
		return player.isRecording();
	}

	public final int getPlayRate()
	{
		return player.getPlayRate();
	}

	/**
	 * Get Real stream info
	 */
	public final String getStreamInfo()
	{
		// 判断是否在播放
		if (isPlaying())
		{
			// While playing, asks for live info with 0 and getRealPlayType(), using 5 when getRealPlayType() is 0. Otherwise
			// it returns the last info.
			return player
					.getStreamInfo(0,
							deviceInfo.getRealPlayType() == 0 ? 5 : deviceInfo.getRealPlayType());
		} else
		{
			return player.getLastStreamInfo();
		}
	}

	/**
	 * 获取播放信息
	 */
	public final String getPlayInfo()
	{
		// Format is "net:<networkType>|<getNetType()>\nstream:<stream info>".
		return "net:"
				+ appManager.networkType
				+ "|"
				+ deviceInfo.getNetType()
				+ "\nstream:" + getStreamInfo();
	}

	/**
	 * 截图
	 * @return the picture file path
	 */
	public final String capturePicture(String param) throws BaseException
	{
		if (param == null || cameraInfo == null)
		{
			throw new InnerException("obj == null", 400001);
		}

		// The hard-limit check comes before the empty-path check, so a limited player gives 400037
		// even when the path is empty.
		if (player.isHardLimit())
		{
			throw new InnerException("player hard limit", 400037);
		}

		if (param.equalsIgnoreCase(""))
		{
			throw new InnerException("root path error", 400002);
		}
		String pictureFileName = null;
		String thumbnailFileName = null;
		File pictureFile = null;
		File thumbnailFile = null;
		// false means a file could not be created; the deletes and the throw below depend on it.
		boolean fileExit = true;
		String cameraId = cameraInfo.getCameraId();
		String serialNumber = deviceInfo.getDeviceSerial();
		
		//文件全路径
		String fullPath = GenerateFilePath.generateFilePath(param,
				cameraId, serialNumber, fecEnabled);
		if (fullPath == null)
		{
			throw new InnerException("generate file path == null", 400001);
		}
		String thumbnailPath = GenerateFilePath.generateThumbnailPath(fullPath);

		if (thumbnailPath == null)
		{
			throw new InnerException("generate thumbnail file path == null", 400001);
		}
		
		//文件名，包括路径
		pictureFileName = (new StringBuilder(String.valueOf(fullPath))).append(
				".jpg").toString();
		thumbnailFileName = (new StringBuilder(String.valueOf(thumbnailPath)))
				.append(".jpg").toString();
		//创建图片文件
		pictureFile = new File(pictureFileName);
		if (!pictureFile.exists())
			try
			{
				pictureFile.createNewFile();
			} catch (IOException e1)
			{
				fileExit = false;
				e1.printStackTrace();
			}
		//创建缩略图文件
		thumbnailFile = new File(thumbnailFileName);
		if (!thumbnailFile.exists())
			try
			{
				thumbnailFile.createNewFile();
			} catch (IOException e1)
			{
				fileExit = false;
				e1.printStackTrace();
			}
		
		if (!fileExit)
		{
			if (!pictureFile.delete())
				LogUtil.d("RealPlayerManager", "pictureFile.delete fail");
			if (!thumbnailFile.delete())
				LogUtil.d("RealPlayerManager", "thumbnailFile.delete fail");
			throw new InnerException("IOException creat file fail");
		}

		try
		{
			// Passes no resources and 0, where recordVideo passes its caller's values.
			player.capturePicture(pictureFileName, thumbnailFileName, null, 0);
		} catch (BaseException e)
		{
			if (!pictureFile.delete())
				LogUtil.d("RealPlayerManager", "pictureFile.delete fail");
			if (!thumbnailFile.delete())
				LogUtil.d("RealPlayerManager", "thumbnailFile.delete fail");
			throw e;
		}
		// Type 0 marks a picture in the database. Unlike recordVideo, this leaves the last paths
		// unchanged.
		LogUtil.debugLog("RealPlayerManager", (new StringBuilder(
						"capturePictrue insertImageDatabase:")).append(
								DatabaseUtil.insertImage(context,
										cameraId,
										serialNumber,
										getCurrentTime(),
										pictureFileName, thumbnailFileName, 0)).toString());
		return pictureFileName;
	}

	/**
	 * 文件回放
	 */
	public final boolean openPlaybackFile(String pszFileName)
	{
		return player.openPlaybackFile(pszFileName);
	}

	/**
	 * Time stamps for database rows come from the player, not from the system clock.
	 */
	private Calendar getCurrentTime()
	{
		return player.getCurrentTime();
	}

	/**
	 * 设置视频质量
	 */
	public final void setVideoQuality(CameraInfoEx camInfo, int quality)
			throws VideoGoNetSDKException
	{
		// Uses the camera passed in, not the manager's cameraInfo, and goes through
		// CloudFileClient rather than the player.
		qualityManager.setVideoQuality(camInfo.getCameraId(),
				camInfo.getDeviceSerial(), camInfo.getChannelNo(), quality);
	}

	public final void setPlaySurface(SurfaceHolder holder)
	{
		// Reads cameraInfo without a null check, so setDeviceInfo must come first. The
		// SurfaceTexture overload skips only its log when no camera is set.
		LogUtil.debugLog("RealPlayerManager", "setPlaySurface "
				+ cameraInfo.getDeviceSerial() + "  " + cameraInfo.getChannelNo()
				+ "  " + holder);
		player.setPlaySurface(holder);
	}

	public final void setPlaySurface(SurfaceTexture surfaceTexture)
	{
		if (cameraInfo != null)
			LogUtil.debugLog("RealPlayerManager", "setPlaySurface "
					+ cameraInfo.getDeviceSerial() + "  "
					+ cameraInfo.getChannelNo() + "  " + surfaceTexture);
		player.setPlaySurface(surfaceTexture);
	}

	public final boolean isFecEnabled()
	{
		// Asks the player rather than reading the fecEnabled field.
		return player.isFecEnabled();
	}

	public final long getPlayedTime()
	{
		return player.getPlayedTime();
	}

	/**
	 * 数字缩放
	 */
	public final boolean setDigitalZoom(boolean enable, CustomRect center,
			CustomRect size) throws BaseException
	{
		return player.setDigitalZoom(enable, center, size);
	}

    /**
     * 获取播放上报信息
     */
    public final RealPlayReportInfo getReportInfo()
    {
        return player.getReportInfo();
    }

    /**
     * set playing mode and playing window
     * @see IRealPlayer#setPlayMode(int, int)
     */
    public final void setPlayMode(int playMode, int pWidow)
    {
        LogUtil.debugLog("RealPlayerManager", "playMode : " + playMode + ", PlayWindow : " + pWidow);
        player.setPlayMode(playMode, pWidow);
	}

	public final PlayerListener getFecPlayer()
	{
		return fecPlayer;
	}

	public final void toggleAudio(boolean enable)
	{
		// The player's result is ignored, and soundEnabled takes the requested value either way.
		player.toggleAudio(enable);
		soundEnabled = enable;
	}
}
