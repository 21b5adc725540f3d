/*
 * Plays a StreamSource through a port of the shared Player library, drawing into the source's
 * SurfaceHolder or SurfaceTexture, and exposes audio, speed, snapshot, zoom, recording and fisheye
 * control on that port. startPlayback registers this object for surface events and waits for a
 * valid surface. A subclass then calls openStream2 with the stream header, which takes a port,
 * installs callbacks, opens and plays the stream, and feeds payloads to onStreamData; releasePort
 * undoes it. mPort and mPlayStatus are the shared state: port operations fail with 5607 while
 * mPort is -1 or the status is STOP or START. The first displayed frame opens mFirstFrameLatch,
 * which waitFirstDisplay and waitEncryptDone block on.
 */
package com.elvoro.iVMS.business.component.play.pc;

import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.elvoro.iVMS.base.LocalFileUtil;
import com.elvoro.iVMS.base.constant.DebugConstant;
import com.elvoro.iVMS.business.component.play.fisheye.FishEyeComponent;
import com.elvoro.iVMS.business.component.play.record.RecordComponent;
import com.elvoro.iVMS.business.component.play.record.StreamSaver;
import com.elvoro.iVMS.business.component.play.util.PCConstant;
import com.elvoro.iVMS.business.component.play.util.PCCustomLog;
import com.videogo.util.LogUtil;
import com.videogo.util.StorageUtils;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

import unnamed.FilePlaySource;
import unnamed.NormalizedRect;
import unnamed.PictureSize;
import unnamed.PlayerControl;
import unnamed.RecordCallbacks;
import unnamed.RecordManager;
import unnamed.SecretKeyInfo;
import unnamed.StreamSource;

/**
 * Subclasses provide resetState and drive mPlayStatus and openStream2; this class also serves as
 * the surface listener that attaches or detaches the port's window.
 */
public abstract class BasePC implements PlayerControl, SurfaceHolder.Callback, TextureView.SurfaceTextureListener {

	/**
	 * Number of 100 ms polls in waitSurfaceReady, so the surface wait lasts about 2 seconds at
	 * most.
	 */
	public static final int STATE_WAIT_TIME = 20;
	/**
	 * Stream buffer size passed to openStream: 2 * 1024 * 1024 = 2097152 bytes.
	 */
	public static final int LIVE_DATA_BUFF_LEN = 2 * 1024 * 1024;
	public static final int DISPLAY_BUFF_NUM = 5;
	// Player Port Count
	public static int mAllPortCount = 0;
	// IPC Play Status
	/**
	 * 未开始播放<br> 正在播放<br> 暂停播放<br> 停止播放
	 */
	public enum PlayStatus {
		/**
		 * isPortInvalid treats START like STOP, so only PLAY and PAUSE allow port operations.
		 */
		START, PLAY, PAUSE, STOP
	}

	public enum EZVIZVideoType {
		CAS, RTSP
	}

	/**
	 * Starts at STOP, so every port-guarded call fails until a subclass moves the status on.
	 */
	protected PlayStatus mPlayStatus = PlayStatus.STOP;
	protected EZVIZVideoType mVideoType = EZVIZVideoType.CAS;
	protected final Object mStateLock = new Object();
	// common field
	protected StreamSource mSource = null;
	/**
	 * startPlayback refuses when mRequestedPort is anything but -1; mPort is -1 whenever no
	 * library port is held, and is set only inside openStream2.
	 */
	public int mRequestedPort = -1;
	public int mPort = -1;
	/**
	 * Copy of the header bytes given to the last successful openStream2, with their count.
	 */
	protected int mHeaderLength = -1;
	protected byte[] mHeaderBytes = null;
	protected PlayerCallBack.PlayerDisplayCB mDisplayCallback = null;
	protected PlayerCallBack.PlayerEncryptTypeCB mEncryptTypeCallback = null;
	protected final RecordComponent mRecordComponent = new RecordComponent();
	protected FishEyeComponent mFishEyeComponent = new FishEyeComponent();
	protected PlayerControl.PlayEndListener mPlayEndListener = null;
	protected PlayerCallBack.PlayerPlayEndCB mFileEndCallback = null;
	public StatusListener mStatusListener = null;

	/**
	 * One-shot latch counted down by the first displayed frame; it is never reset, so after that
	 * both waits on it return at once.
	 */
	protected final CountDownLatch mFirstFrameLatch = new CountDownLatch(1);
	/**
	 * True only once openStream2 has run to success; restartPlayback uses it to tell a failed open
	 * from a failed decode.
	 */
	protected boolean mStreamOpened = false;
	protected boolean mEncryptDone = false;
	protected int mFrameCount = 0;
	/**
	 * Guards openStream2 and releasePort so that taking and freeing a port never interleave on
	 * this object.
	 */
	private Object mPortLock = new Object();
	/**
	 * Sum of every payloadSize passed to onStreamData, of any data type, since the last
	 * takeAudioBytes.
	 */
	private long mAudioBytes = 0;
	protected boolean mFirstFrameShown = false;
	private final Object mAudioLock = new Object();
	protected int mErrorCode = -1;
	/**
	 * Audio preference that openStream2 reapplies to each newly opened port.
	 */
	protected volatile boolean mAudioOn = false;

	/**
	 * Raw stream dump, used only when the PRINT_DATA_BUF debug switch is on.
	 */
	private StreamSaver mStreamSaver = new StreamSaver();

	/**
	 * The three callbacks are only built here; openStream2 registers them on the port.
	 */
	public BasePC(StreamSource source) {
		mSource = source;
		mFileEndCallback = new PlayerCallBack.PlayerPlayEndCB() {
			@Override
			public void onPlayEnd(int port) {
				LogUtil.debugLog("BasePC", "PlayerPlayEndCB : " + mPort);
				if (mPlayEndListener != null) {
					mPlayEndListener.onPlayEnd();
				}
			}
		};
		mDisplayCallback = new PlayerCallBack.PlayerDisplayCB() {
			@Override
			public void onDisplay(int port, byte[] data, int dataLength, int width, int height, int frameTime, int dataType, int reserved) {
				// The flag is set before countDown so that a thread returning from the latch
				// already sees it true.
				mFirstFrameShown = true;
				LogUtil.debugLog("BasePC", "PlayerDisplayCB : " + mPort);
				if (mFirstFrameLatch.getCount() > 0) {
					mFirstFrameLatch.countDown();
				}
				// only the first frame is needed, so unregister afterwards
				ThreadManager.getDefaultPool().submit(new Runnable() {
					@Override
					public void run() {
						Player.getInstance().setDisplayCB(mPort, null);
					}
				});
			}
		};
		mEncryptTypeCallback = new PlayerCallBack.PlayerEncryptTypeCB() {
			@Override
			public void onEncrypt(int port, int encryptType, int keyLength, int encryptState) {
				ThreadManager.getDefaultPool().submit(new Runnable() {
					@Override
					public void run() {
						if (!Player.getInstance().setEncryptTypeCallBack(mPort, 1, null)) {
							LogUtil.d("BasePC", "setEncryptTypeCallBack");
						}
					}
				});
				LogUtil.debugLog("BasePC", ":" + mPort + "onEncrypt:" + encryptState);
				// Only state 0 marks encryption as done and sets error 201; other states change
				// nothing here.
				if (encryptState == 0) {
					mEncryptDone = true;
					mErrorCode = 201;
				}
			}
		};
	}

	@Override
	public boolean startPlayback() {
		synchronized (mStateLock) {
			// The listener is registered before the port check, so it remains registered even when
			// this call returns false.
			if (mSource.getWindow() instanceof SurfaceHolder) {
				((SurfaceHolder)mSource.getWindow()).addCallback(this);
			} else if (mSource.view instanceof TextureView) {
				((TextureView)mSource.view).setSurfaceTextureListener(this);
			}
			if (mRequestedPort != -1) {
				mErrorCode = 5607;
				return false;
			}
			mPlayStatus = PlayStatus.START;
			// Blocks for up to about 2 seconds while holding mStateLock; the stream itself is
			// opened later by openStream2.
			if (!waitSurfaceReady()) {
				mPlayStatus = PlayStatus.STOP;
				mErrorCode = 5606;
				return false;
			}
			return true;
		}
	}
	
	@Override
	public void removeSurfaceCallback() {
		// Mirrors the registration in startPlayback: a SurfaceHolder window or a TextureView view.
		if (mSource.getWindow() instanceof SurfaceHolder) {
			((SurfaceHolder)mSource.getWindow()).removeCallback(this);
		} else if (mSource.view instanceof TextureView) {
			((TextureView)mSource.view).setSurfaceTextureListener(null);
		}
	}
	
	@Override
	public final boolean startAudio() {
		if (isPortInvalid()) {
			// 如果播放库没有开始
			mErrorCode = 5607;
			return false;
		}
		// A failed playSound only records the library error; mAudioOn is still set and true
		// returned, so openStream2 will try again on the next port.
		if (!Player.getInstance().playSound(mPort)) {
			setError(Player.getInstance().getLastError(mPort));
		}
		mAudioOn = true;
		return true;
	}
	
	@Override
	public final boolean stopAudio() {
		if (isPortInvalid()) {
			// 如果播放库没有开始
			mErrorCode = 5607;
			return false;
		}
		// stopSound takes no port argument, unlike playSound.
		if (!Player.getInstance().stopSound()) {
			setError(Player.getInstance().getLastError(mPort));
		}
		mAudioOn = false;
		return true;
	}
	
	/**
	 * 快放
	 * @see Player#fast(int)
	 */
	@Override
	public final boolean enableFastPlay(int iMode) {
		// Speeds up one step, then sets the decoded frame type to iMode; if the second call fails,
		// the speed change has already been applied.
		if (isPortInvalid()) {
			mErrorCode = 5607;
			return false;
		}

		if (!Player.getInstance().fast(mPort)) {
			setError(Player.getInstance().getLastError(mPort));
			return false;
		}
		if (!Player.getInstance().setDecodeFrameType(mPort, iMode)) {
			setError(Player.getInstance().getLastError(mPort));
			return false;
		}

		return true;
	}
	
	/**
	 * 慢放
	 * @see Player#slow(int)
	 */
	@Override
	public final boolean enableSlowPlay(int iMode) {
		// Same order as enableFastPlay: slow down first, then set the decoded frame type.
		if (isPortInvalid()) {
			mErrorCode = 5607;
			return false;
		}

		if (!Player.getInstance().slow(mPort)) {
			setError(Player.getInstance().getLastError(mPort));
			return false;
		}
		
		if(!Player.getInstance().setDecodeFrameType(mPort, iMode))
		{
			setError(Player.getInstance().getLastError(mPort));
			return false;
		}
		
		return true;
	}
	
	@Override
	public final JpegData captureJpeg() {
		if (isPortInvalid()) {
			mErrorCode = 5607;
			return null;
		}

		int port = mPort;
		Player.MPInteger lWidth = new Player.MPInteger();
		Player.MPInteger lHeight = new Player.MPInteger();

		// The return value is not checked; on success lWidth and lHeight hold the current picture
		// size.
		Player.getInstance().getPictureSize(port, lWidth, lHeight);
		// double the height of 704x288 and 704x240 pictures
		if (704 == lWidth.value && 288 == lHeight.value) {
			lHeight.value = 576;
		} else if (704 == lWidth.value && 240 == lHeight.value) {
			lHeight.value = 480;
		}
		// Buffer of one and a half bytes per pixel; for 704x288 doubled to 704x576 that is 405504
		// * 3 / 2 = 608256 bytes, and getJPEG must fit in it.
		int length = lWidth.value * lHeight.value * 3 / 2;
		byte[] tmp = new byte[length];
		Player.MPInteger size = new Player.MPInteger();
		if (!Player.getInstance().getJPEG(port, tmp, length, size)) {
			setError(Player.getInstance().getLastError(port));
			return null;
		}

		// data is the whole buffer; only the first size bytes hold the JPEG.
		JpegData buf = new JpegData();
		buf.data = tmp;
		buf.size = size.value;
		buf.width = lWidth.value;
		buf.height = lHeight.value;
		return buf;

	}
	
	@Override
	public final PictureSize getPictureSize2() {
		// 获取当前画面的大小
		Player.MPInteger w = new Player.MPInteger();
		Player.MPInteger h = new Player.MPInteger();
		// No port or status check here; on failure the library error is only logged, mErrorCode is
		// left alone, and null is returned.
		if (Player.getInstance().getPictureSize(mPort, w, h)) {
			return new PictureSize(w.value, h.value);
		} else {
			LogUtil.debugLog("BasePC",":"+mPort+"getPicture错误码"+Player.getInstance().getLastError(mPort));
		}

		return null;
	}
	
	@Override
	public final long takeAudioBytes() {
		// Read and reset in one locked step, so bytes added by a concurrent onStreamData are not
		// lost; after payloads of 1000, 1000 and 500 bytes this returns 2500, and then 0.
		synchronized (mAudioLock) {
			long tmp = mAudioBytes;
			mAudioBytes = 0;
			return tmp;
		}
	}

	@Override
	public final boolean startRecord(String path) {
		if (isPortInvalid()) {
			// 如果播放库没有开始
			mErrorCode = 5607;
			return false;
		}
		RecordComponent recordComponent = mRecordComponent;
		int port = mPort;
		boolean started;
		// Checks run in order: already recording, SD card unusable, then free space; the first
		// that fails sets the component's error code.
		if (recordComponent.recording) {
			recordComponent.errorCode = 5607;
			started = false;
		} else if (!StorageUtils.isSDCardUsable()) {
			recordComponent.errorCode = 5503;
			started = false;
		} else if (StorageUtils.getSDCardFreeSize() <= 134217728L) {// 128MB
			recordComponent.errorCode = 5501;
			started = false;
		} else {
			// Pre-record is enabled on the port and its callback installed before the file opens;
			// dataReceived is reset for the new file.
			Player.getInstance().setPreRecordFlag(port, true);
			Player.getInstance().setPreRecordCallBack(port, recordComponent.new PreRecordCallback());
			recordComponent.dataReceived = false;
			recordComponent.recordFile = new File(path);
			if (recordComponent.streamSaver.open(path)) {
				RecordManager.getInstance().addRecord(recordComponent.recordInfo);
				recordComponent.recording = true;
				started = true;
			} else {
				recordComponent.errorCode = recordComponent.streamSaver.errorCode;
				started = false;
			}
		}
		if (!started) {
			// The component's error is copied, so callers read every record failure through
			// getErrorCode.
			mErrorCode = mRecordComponent.errorCode;
			return false;
		}
		return true;
	}

	@Override
	public final boolean stopRecord() {
		// Unlike isPortInvalid, this lets a stop through while the status is START.
		if (-1 == mPort || PlayStatus.STOP == mPlayStatus) {
			mErrorCode = 5607;
			return false;
		}
		if (!mRecordComponent.stop()) {
			mErrorCode = mRecordComponent.errorCode;
			return false;
		}
		return true;
	}
	
	@Override
	public final boolean setDisplayRegion2(boolean enable, NormalizedRect displayPart,NormalizedRect currentPart) {
		if (isPortInvalid()) {
			// 如果播放库没有开始
			mErrorCode = 5607;
			return false;
		}
		// Disabling passes a null rect for region 0; if the window is neither type, the code falls
		// through to the zoom path below.
		if (!enable) {
			if (mSource.getWindow() instanceof SurfaceHolder) {
				return Player.getInstance().setDisplayRegion(mPort, 0, null,(SurfaceHolder) mSource.getWindow(), 1);
			} else if (mSource.getWindow() instanceof SurfaceTexture) {
				return Player.getInstance().setDisplayRegionEx(mPort, 0, null,(SurfaceTexture) mSource.getWindow(), 1);
			}
		}
		if (displayPart == null || currentPart == null) {
			mErrorCode = 5606;
			return false;
		}
		// 设置局部放大
		Player.MPInteger w = new Player.MPInteger();
		Player.MPInteger h = new Player.MPInteger();
		if (!Player.getInstance().getPictureSize(mPort, w, h)) {
			setError(Player.getInstance().getLastError(mPort));
			return false;

		}
		// 映射到实际码流中的宽度和原来图像宽度的比例
		float widthFactor = (float) (1.0 * displayPart.getWidth() / currentPart.getWidth());

		// 从播放库到主程序绘制区域的比例
		float realWidth = widthFactor * w.value;
		// Height is scaled by the width ratio too, so the selected region keeps the picture's
		// aspect ratio.
		float realHeight = widthFactor * h.value;

		// Math.abs makes the offset depend only on the distance between edges; in the example,
		// left = 1280 * 0.5 / 2 = 320 and top = 720 * 0.5 / 2 = 180, giving rect
		// (320,180,960,540).
		float reativeLeft = (float) (1.0 * w.value * Math.abs(currentPart.left - displayPart.left) / currentPart.getWidth());
		float reativeTop = (float) (1.0 * h.value * Math.abs(currentPart.top - displayPart.top) / (currentPart.bottom - currentPart.top));
		Player.MPRect viewRect = new Player.MPRect();
		viewRect.left = 0;
		viewRect.top = 0;
		viewRect.right = w.value;
		viewRect.bottom = h.value;

		Player.MPRect rect = new Player.MPRect();
		rect.left = (int) reativeLeft;
		rect.top = (int) reativeTop;
		rect.right = (int) (realWidth + reativeLeft);
		rect.bottom = (int) (realHeight + reativeTop);

		int nRightWidthNew = viewRect.right - viewRect.left;
		int nRightHeightNew = viewRect.bottom - viewRect.top;

		int nLeftWidthNew = rect.right - rect.left;
		int nLeftHeightNew = rect.bottom - rect.top;
		// A rect larger than the picture in either dimension becomes the whole picture; otherwise
		// it is shifted back inside while keeping its size, so left -50 with width 640 becomes
		// 0..640.
		boolean biggerthanview = (nLeftWidthNew > nRightWidthNew) || (nLeftHeightNew > nRightHeightNew);
		// 一次移到边然后边长移动
		if (biggerthanview) {
			rect.left = viewRect.left;
			rect.right = viewRect.right;
			rect.top = viewRect.top;
			rect.bottom = viewRect.bottom;
		} else {
			if (rect.left < viewRect.left) {
				rect.left = viewRect.left;
			}
			rect.right = rect.left + nLeftWidthNew;
			if (rect.top < viewRect.top) {
				rect.top = viewRect.top;
			}
			rect.bottom = rect.top + nLeftHeightNew;
			if (rect.right > viewRect.right) {
				rect.right = viewRect.right;
				rect.left = rect.right - nLeftWidthNew;
			}
			if (rect.bottom > viewRect.bottom) {
				rect.bottom = viewRect.bottom;
				rect.top = rect.bottom - nLeftHeightNew;
			}
		}
		boolean bResult = false;
		// If the window is of neither type, bResult stays false and the library's last error is
		// reported.
		if (mSource.getWindow() instanceof SurfaceHolder) {
			bResult = Player.getInstance().setDisplayRegion(mPort, 0, rect,(SurfaceHolder) mSource.getWindow(), 1);
		}
		if (mSource.getWindow() instanceof SurfaceTexture) {
			bResult = Player.getInstance().setDisplayRegionEx(mPort, 0, rect,(SurfaceTexture) mSource.getWindow(), 1);
		}
		if (!bResult) {
			setError(Player.getInstance().getLastError(mPort));
			return false;
		}

		return true;
	}

	@Override
	public final void setRecordListener(RecordCallbacks.RecordListener l) {
		mRecordComponent.listener = l;
	}

	@Override
	public void setPlayEndListener(PlayEndListener l) {
		mPlayEndListener = l;
	}

	@Override
	public void setStatusListener(StatusListener l) {
		mStatusListener = l;
	}

	@Override
	public final int getErrorCode() {
		return mErrorCode;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Without a port there is nothing to attach to; openStream2 hands the window to play
		// itself once a port exists.
		if (-1 == mPort) {
			return;
		}
		if (!holder.getSurface().isValid()) {
			return;
		}
		if (!Player.getInstance().setVideoWindow(mPort, 0, holder)) {
        	PCCustomLog.error("BasePC", "BasePC", new Throwable("player set video window failed!"));
        }
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The encryption, display and file-end callbacks are cleared before the window is
		// detached; the port itself stays allocated until releasePort.
		if (-1 == mPort) {
			return;
		}
		LogUtil.d("setVideoWindow  getSurface", "" + mPort);
		Player.getInstance().setEncryptTypeCallBack(mPort, 1, null);
		LogUtil.d("setVideoWindow", "setEncryptTypeCallBack " + mPort);
		Player.getInstance().setDisplayCB(mPort, null);
		LogUtil.d("setVideoWindow", "setDisplayCB " + mPort);
		Player.getInstance().setFileEndCB(mPort, null);
		LogUtil.d("setVideoWindow", "setFileEndCB " + mPort);
		if (!Player.getInstance().setVideoWindow(mPort, 0, null)) {
        	PCCustomLog.error("BasePC", "BasePC", new Throwable("player release video window failed!"));
        }
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		if (-1 == mPort) {
			return;
		}
		// Attaches the new SurfaceTexture to region 0 only when a port is already open.
		if (!Player.getInstance().setVideoWindowEx(mPort, 0, surface)) {
			PCCustomLog.error("BasePC", "BasePC", new Throwable("player set video window failed!"));
        }
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning true tells TextureView that it may release the SurfaceTexture after this call.
		if (-1 == mPort) {
			return true;
		}
		LogUtil.d("setVideoWindow  getSurface", "" + mPort);
		Player.getInstance().setEncryptTypeCallBack(mPort, 1, null);
		LogUtil.d("setVideoWindow", "setEncryptTypeCallBack " + mPort);
		Player.getInstance().setDisplayCB(mPort, null);
		LogUtil.d("setVideoWindow", "setDisplayCB " + mPort);
		Player.getInstance().setFileEndCB(mPort, null);
		LogUtil.d("setVideoWindow", "setFileEndCB " + mPort);
		if (!Player.getInstance().setVideoWindowEx(mPort, 0, null)) {
        	PCCustomLog.error("BasePC", "BasePC", new Throwable("player release video window failed!"));
        }
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		
	}

	@Override
	public final boolean isHardDecoding() {
		// Only the port is checked, not the status, so this also answers while the status is
		// START.
		if (-1 == mPort) {
			mErrorCode = 5607;
			return false;
		}
		LogUtil.debugLog("BasePC",":"+mPort+"当前窗口硬解状态："+Player.getInstance().getDecoderType(mPort));
		return Player.getInstance().getDecoderType(mPort) == PCConstant.DECODE_TYPE.HARD.getIndex();
	}

	protected void onStreamData(int iDataType, byte[] payloadBuffer, int payloadSize) {
		// Every payload counts toward takeAudioBytes, whatever its data type.
		synchronized (mAudioLock) {
			mAudioBytes += payloadSize;
		}
		
		if (DebugConstant.DEBUG.PRINT_DATA_BUF.isEnabled()) {
			// 记录原始码流
			if (1 == iDataType) {// 第一帧特殊处理
				// The listener is cleared and a new file opened under the source's storage
				// directory; if the open fails, this payload is not written.
				mStreamSaver.setListener(null);
				String folder = LocalFileUtil.buildFolder("Original Code Stream", mSource.getStorageInfo().directory);
				String path = LocalFileUtil.buildFilePath(folder);
				if (!mStreamSaver.open(path)) {
					mErrorCode = mStreamSaver.errorCode;
					return;
				} else {
					PCCustomLog.debug("BasePC","已开启原始码流录像... "+"； 路径："+path);
				}
			}
			// Write runs for every payload, including the type 1 payload that opened the file.
			if (!mStreamSaver.write(payloadBuffer, payloadSize)) {
				mErrorCode = mStreamSaver.errorCode;
				return;
			} else {
				PCCustomLog.debug("BasePC","======== "+"正在录制原始码流录像... ");
			}
		}
	}

	/**
	 * The count is class-wide and shared by all instances. A decrement at 0 is ignored so the
	 * count never goes negative (0 with -1 stays 0), while increments always apply.
	 */
	private static synchronized int changePortCount(int delta) {
		if (delta > 0 || mAllPortCount > 0) {
			mAllPortCount += delta;
		}
		return mAllPortCount;
	}

	protected final void releasePort() {
		synchronized (mPortLock) {
			if (mPort != -1) {
				// Decoding is switched back to soft before the port is stopped, closed and freed,
				// in that order.
				if (mSource.hardDecode) {
					Player.getInstance().setHardDecode(mPort, PCConstant.DECODE_TYPE.SOFT.getIndex());
				}
				Player.getInstance().stop(mPort);
				Player.getInstance().closeStream(mPort);
				Player.getInstance().freePort(mPort);
				mPort = -1;
				changePortCount(-1);
				PCCustomLog.info("BasePC","BasePC:"+mPort+" mAllPortCount close: " + mAllPortCount);
			}
			if (DebugConstant.DEBUG.PRINT_DATA_BUF.isEnabled()) {
				mStreamSaver.setListener(null);
				PCCustomLog.debug("BasePC","### "+"======== 已停止录制原始码流录像... ");
			}
		}
	}

	protected final boolean openStream2(byte[] data, int offset) {
		final int SLEEP_TIME = 1000;
		synchronized (mPortLock) {
			// A second open on an object that already holds a port fails with 5607 and leaves that
			// port untouched.
			if (mPort == -1) {
				mStreamOpened = false;
				// wait up to 30 seconds while all player ports are in use
				int count = 30;
				// At 16 or more ports in use, each pass sleeps 1 s, then asks the library for a
				// port and frees it at once, leaving as soon as one is available; count hits -1
				// and ends the loop on the 31st pass.
				while (mAllPortCount >= 16) {
					SystemClock.sleep(SLEEP_TIME);
					if (--count < 0) {
						break;
					}
					int port = Player.getInstance().getPort();
					if (port != -1) {
						Player.getInstance().freePort(port);
						break;
					}
				}
				mPort = Player.getInstance().getPort();
				if (-1 == mPort) {
					// With no port available, setError(0) leaves mErrorCode at 8000.
					setError(0);
					LogUtil.d("BasePC","mPlayport == -1");
					return false;
				}
				changePortCount(1);
				PCCustomLog.info("BasePC","BasePC mAllPortCount: " + mAllPortCount);
				SecretKeyInfo secretKeyInfo = mSource.getSecretKeyInfo();
				// A key is set only when it is enabled and not null; its length goes in bits, so a
				// 16-byte key is passed as 128, and iKeyType is always 1 on this path.
				if (secretKeyInfo.enabled && secretKeyInfo.key != null) {
					byte[] bKey = secretKeyInfo.key.getBytes();
					int iKeyType = 0;
					if (secretKeyInfo.enabled) {
						iKeyType = 1;
					}
					if (!Player.getInstance().setSecretKey(mPort, iKeyType, bKey, bKey.length * 8)) {
						LogUtil.d("BasePC","setSecretKey = " + Player.getInstance().getLastError(mPort));
						setError(Player.getInstance().getLastError(mPort));
						Player.getInstance().freePort(mPort);
						mPort = -1;
						changePortCount(-1);
						return false;
					}
				}
				
				// Each failure from here on undoes the setup: the port is freed, mPort reset to -1
				// and the class count decremented, so the object can open again.
				if(!Player.getInstance().setEncryptTypeCallBack(mPort, 1, mEncryptTypeCallback))
				{
					setError(Player.getInstance().getLastError(mPort));
					LogUtil.d("BasePC","mPlayer.setEncryptTypeCallBack error = "+Player.getInstance().getLastError(mPort));
					Player.getInstance().closeStream(mPort);
					Player.getInstance().freePort(mPort);
					mPort = -1;
					changePortCount(-1);
					return false;
				}
				if (!Player.getInstance().setDisplayCB(mPort, mDisplayCallback)) {
					setError(Player.getInstance().getLastError(mPort));
					LogUtil.d("BasePC",":"+mPort+"setDisplayCBEx" + Player.getInstance().getLastError(mPort));
					Player.getInstance().closeStream(mPort);
					Player.getInstance().freePort(mPort);
					mPort = -1;
					changePortCount(-1);
					return false;
				}
				
				// File sources get stream mode 1 before openStream is called.
				if (mSource instanceof FilePlaySource) {
					if (!Player.getInstance().setStreamOpenMode(mPort, 1)) {
						setError(Player.getInstance().getLastError(mPort));
						Player.getInstance().freePort(mPort);
						mPort = -1;
						changePortCount(-1);
						return false;
					}
				}
				//设置显示buf
				Player.getInstance().setDisplayBuf(mPort, DISPLAY_BUFF_NUM);
				// 添加OPENSTREAM HEAD DATA方法
				if (!Player.getInstance().openStream(mPort, data, offset, LIVE_DATA_BUFF_LEN)) {
					// openStream received the first offset bytes of data as the stream header,
					// with a buffer of LIVE_DATA_BUFF_LEN.
					LogUtil.d("BasePC","openStream = " + Player.getInstance().getLastError(mPort));
					setError(Player.getInstance().getLastError(mPort));
					Player.getInstance().freePort(mPort);
					mPort = -1;
					changePortCount(-1);
					return false;
				}
				
				// The HARD starting value is always replaced by the branch below;
				// source.hardDecode alone picks the decoder.
				int decodeType = PCConstant.DECODE_TYPE.HARD.getIndex();
				if (mSource.hardDecode) {
					decodeType = PCConstant.DECODE_TYPE.HARD.getIndex();
				} else {
					decodeType = PCConstant.DECODE_TYPE.SOFT.getIndex();
				}
				LogUtil.debugLog("BasePC","解码类型："+decodeType+"   version:"+Player.getInstance().getSdkVersion());
				Player.getInstance().setHardDecode(mPort, decodeType);
				boolean playResult = false;
				// A window that is neither type leaves playResult false, which takes the failure
				// path.
				if (mSource.getWindow() instanceof SurfaceHolder) {
					// 开始播放
					playResult = Player.getInstance().play(mPort, (SurfaceHolder)mSource.getWindow());
				} else if (mSource.getWindow() instanceof SurfaceTexture) {
					playResult = Player.getInstance().playEx(mPort, (SurfaceTexture)mSource.getWindow());
				}
				if (!playResult) {
					LogUtil.d("BasePC","play = " + Player.getInstance().getLastError(mPort));
					setError(Player.getInstance().getLastError(mPort));
					Player.getInstance().closeStream(mPort);
					Player.getInstance().freePort(mPort);
					mPort = -1;
					changePortCount(-1);
					return false;
				}
				LogUtil.debugLog("BasePC","play success :"+mPort);
				// Calls renderPrivateData once for each single-bit flag from 1 << 0 to 1 << 5,
				// each with value 0.
				Player.getInstance().renderPrivateData(mPort, 1 << 0, 0);
				Player.getInstance().renderPrivateData(mPort, 1 << 1, 0);
				Player.getInstance().renderPrivateData(mPort, 1 << 2, 0);
				Player.getInstance().renderPrivateData(mPort, 1 << 3, 0);
				Player.getInstance().renderPrivateData(mPort, 1 << 4, 0);
				Player.getInstance().renderPrivateData(mPort, 1 << 5, 0);
				// Only file sources get an end-of-file callback; play has already started here, so
				// its failure also stops the port.
				if (mSource instanceof FilePlaySource) {
					if (!Player.getInstance().setFileEndCB(mPort, mFileEndCallback)) {
						setError(Player.getInstance().getLastError(mPort));
						// 如果回调设置失败，要恢复原有的状态
						Player.getInstance().stop(mPort);
						Player.getInstance().closeStream(mPort);
						Player.getInstance().freePort(mPort);
						mPort = -1;
						changePortCount(-1);
						return false;
					}
				}
				LogUtil.debugLog("BasePC","play setFileEndCB :"+mPort);
				// The header is kept after success so that later code can reuse the opening bytes.
				mHeaderBytes = new byte[offset];
				System.arraycopy(data, 0, mHeaderBytes, 0, offset);
				mHeaderLength = offset;
				mStreamOpened = true;
				
				LogUtil.debugLog("BasePC","play mIsAudioOpen :"+mPort+"  "+mAudioOn);

				// startAudio and stopAudio check isPortInvalid, so they take effect only if
				// mPlayStatus has already left START and STOP by now.
				if (mAudioOn) {
					startAudio();
				} else {
					stopAudio();
				}
				PCCustomLog.info("BasePC","BasePC 播放库开启成功播放成功");
				return true;
			} else {
				mErrorCode = 5607;
			}
		}
		return false;
	}

	protected StreamSource getSource() {
		return mSource;
	}

	private boolean waitSurfaceReady() {
		// A SurfaceTexture is tested by wrapping it in a temporary Surface, which is released at
		// once; an interrupt is swallowed and polling continues.
		for (int i = 0; i < STATE_WAIT_TIME; i++) {
			if (mSource.getWindow() instanceof SurfaceHolder) {
				if (((SurfaceHolder)mSource.getWindow()).getSurface().isValid()) {
					return true;
				}
			} else if (mSource.getWindow() instanceof SurfaceTexture) {
				Surface surface = new Surface((SurfaceTexture)mSource.getWindow());
				boolean valid = surface.isValid();
				surface.release();
				if (valid) {
					return true;
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	protected final boolean waitEncryptDone() {
		try {
			// Waits on the first-frame latch, not on the encryption callback, so this returns as
			// soon as a frame shows or after 3 s, with whatever mEncryptDone is then.
			mFirstFrameLatch.await(3, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return mEncryptDone;
	}

	protected final boolean waitFirstDisplay() {
		try {
			// Waits up to 30 s for the first frame; the result is false if none was shown in that
			// time.
			mFirstFrameLatch.await(30, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return mFirstFrameShown;
	}

	protected final boolean restartPlayback(StreamSource source) {
		// A stream that opened but decoded in hardware is retried once in software through
		// startPlayback. A software failure gives 8200 through setError, and a stream that never
		// opened gives 300 directly.
		if (mStreamOpened) {
			if (source.hardDecode) {
				source.hardDecode = false;
				return startPlayback();
			} else {
				setError(200);
				mPlayStatus = PlayStatus.STOP;
			}
		} else {
			mErrorCode = 300;
			mPlayStatus = PlayStatus.STOP;
		}
		return false;
	}

	protected abstract void resetState();

	/**
	 * Library codes are offset by 8000, so last error 5 becomes 8005; codes set directly, such as
	 * 5607, carry no offset.
	 */
	protected final void setError(int iErrorCode) {
		LogUtil.d("BasePC","errorCode = "+iErrorCode);
		mErrorCode = iErrorCode + 8000;
	}

	@Override
	public final boolean setFishEyeParam(int nPlaceType, Player.FISHEYE_PARAM struParam) {
		if (-1 == mPort || PlayStatus.STOP == mPlayStatus || PlayStatus.START == mPlayStatus) {
			mErrorCode = 5607;
			return false;
		}
		FishEyeComponent fishEyeComponent = mFishEyeComponent;
		int port = mPort;
		// Stores the raw library error, without the 8000 offset, in both the component and
		// mErrorCode.
		if (!Player.getInstance().setParamFEC(port, nPlaceType, struParam)) {
			fishEyeComponent.lastError = Player.getInstance().getLastError(port);
			mErrorCode = mFishEyeComponent.lastError;
			return false;
		}
		return true;
	}
	
	@Override
	public final int createFecPort(int nPlaceType, int nCorrect, Object hWnd) {
		if (-1 == mPort || PlayStatus.STOP == mPlayStatus || PlayStatus.START == mPlayStatus) {
			mErrorCode = 5607;
			return -1;
		}
		FishEyeComponent fishEyeComponent = mFishEyeComponent;
		int port = mPort;
		// Returns the new sub-port or -1. On later failures only fishEyeComponent.lastError is
		// set, and mErrorCode stays unchanged.
		int portFEC = Player.getInstance().getPortFEC(port, nPlaceType, nCorrect);
		if (portFEC < 0) {
			LogUtil.d(FishEyeComponent.TAG, "getPortFEC is failed with nPlayPort = " + port + ",nPlaceType = " + nPlaceType
					+ ",nCorrect = " + nCorrect + "     " + Player.getInstance().getLastError(port));
			fishEyeComponent.lastError = Player.getInstance().getLastError(port);
			return -1;
		}
		if (hWnd != null) {
			boolean bResult = false;
			if (hWnd instanceof SurfaceHolder) {
				bResult = Player.getInstance().setWnd(port, portFEC, (SurfaceHolder) hWnd);
			} else if (hWnd instanceof SurfaceTexture) {
				bResult = Player.getInstance().setWndEx(port, portFEC, (SurfaceTexture) hWnd);
			}
			// If binding the window fails, the sub-port is deleted again, so a failed call leaves
			// no sub-port behind.
			if (!bResult) {
				LogUtil.d(FishEyeComponent.TAG, "setWnd is failed with nPlayPort = " + port + ",nPlaceType = " + nPlaceType
						+ ",nCorrect = " + nCorrect + "    " + Player.getInstance().getLastError(port));
				fishEyeComponent.lastError = Player.getInstance().getLastError(port);
				Player.getInstance().delPortFEC(port, portFEC);
				return -1;
			}
		}
		return portFEC;
	}
	
	@Override
	public final boolean deleteFecPort(int nSubPort) {
		if (-1 == mPort || PlayStatus.STOP == mPlayStatus || PlayStatus.START == mPlayStatus) {
			mErrorCode = 5607;
			return false;
		}
		FishEyeComponent fishEyeComponent = mFishEyeComponent;
		int port = mPort;
		LogUtil.debugLog(FishEyeComponent.TAG, "delPortFEC nPlayPort = " + port + ",nSubPort = " + nSubPort);
		// Failures are recorded only in fishEyeComponent.lastError.
		if (!Player.getInstance().delPortFEC(port, nSubPort)) {
			LogUtil.debugLog(FishEyeComponent.TAG, "delPortFEC nPlayPort = " + port + ",nSubPort = " + nSubPort + "   "
					+ Player.getInstance().getLastError(port));
			fishEyeComponent.lastError = Player.getInstance().getLastError(port);
			return false;
		}
		return true;
	}
	
	@Override
	public final boolean setVideoWindow2(Object holder) {
		if (-1 == mPort || PlayStatus.STOP == mPlayStatus || PlayStatus.START == mPlayStatus) {
			mErrorCode = 5607;
			return false;
		}
		FishEyeComponent fishEyeComponent = mFishEyeComponent;
		int port = mPort;
		LogUtil.debugLog(FishEyeComponent.TAG, "setVideoWindow nPlayPort = " + port + ",nRegionNum = 0");
		boolean bResult = false;
		// Rebinds region 0 of the main port; a holder of neither type returns false.
		if (holder instanceof SurfaceHolder) {
			bResult = Player.getInstance().setVideoWindow(port, 0, (SurfaceHolder) holder);
		} else if (holder instanceof SurfaceTexture) {
			bResult = Player.getInstance().setVideoWindowEx(port, 0, (SurfaceTexture) holder);
		}
		if (!bResult) {
			LogUtil.debugLog(FishEyeComponent.TAG, "setVideoWindow nPlayPort = " + port + ",nRegionNum = 0    "
					+ Player.getInstance().getLastError(port));
			fishEyeComponent.lastError = Player.getInstance().getLastError(port);
			return false;
		}
		return true;
	}
	
	@Override
	public final boolean enableFec() {
		if (-1 == mPort || PlayStatus.STOP == mPlayStatus || PlayStatus.START == mPlayStatus) {
			mErrorCode = 5607;
			return false;
		}
		FishEyeComponent fishEyeComponent = mFishEyeComponent;
		int port = mPort;
		// Failures are recorded only in fishEyeComponent.lastError.
		if (!Player.getInstance().enableFEC(port)) {
			fishEyeComponent.lastError = Player.getInstance().getLastError(port);
			return false;
		}
		return true;
	}

	private boolean isPortInvalid() {
		// PLAY and PAUSE are the only states with a port that count as valid.
		if (-1 == mPort || PlayStatus.STOP == mPlayStatus || PlayStatus.START == mPlayStatus) {
			return true;
		}
		return false;
	}
}
