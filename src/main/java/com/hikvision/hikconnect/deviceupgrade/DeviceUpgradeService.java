/*
 * Upgrades device firmware one queued device at a time. For each online device taken from the
 * upgrade manager, it downloads the firmware package over FTP into a local folder, checks its MD5,
 * pushes it to the device through the network SDK and polls progress every 5 seconds until the
 * device finishes or fails, then moves on to the next device. Worker threads and a Handler pass
 * control to each other through message codes: 1002 starts flashing, 1001 and 1005 record a
 * failure and continue, 1003 records success, and 1004 stops the service once the queue is empty.
 * The fields deviceInfo, versionItem, the two interim flags and upgradeHandle hold the state of
 * the current device and are read and written by both sides. A device that needs interim firmware
 * gets two download-and-flash passes, interim first.
 */
package com.hikvision.hikconnect.deviceupgrade;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.exception.ExtraException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.restful.bean.resp.FtpInfo;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.VersionItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DESHelper;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppManager;
import unnamed.DeviceManager;
import unnamed.DeviceUpgradeManager;
import unnamed.FtpDownloader;
import unnamed.LocalInfo;

public class DeviceUpgradeService extends Service {
	/**
	 * Firmware folder. Package URLs are appended to it directly, and resolveDownloadPath rejects
	 * any result that falls outside it.
	 */
	static final String downloadDir = LocalInfo.getInstance().storageDir + "/Device";

	Context context = null;
	DeviceUpgradeManager deviceManager = null;
	private FtpDownloader ftpClient = null;
	/**
	 * Connection type from ConnectionDetector. Only the value 3 lets downloading or flashing go
	 * ahead; any other value fails the current device with 400014.
	 */
	int netType = -1;
	/**
	 * Set when onStartCommand begins a run and cleared only when no device is found. This keeps a
	 * second start intent from opening a parallel run.
	 */
	private boolean started = false;
	boolean unmounted = false;
	HCNetSDK netSdk = null;

	DeviceInfoEx deviceInfo = null;
	VersionItem versionItem = null;
	private UpgradeData upgradeData = null;
	/**
	 * True while the interim package is the one being downloaded. downloadFirmware flips it, so
	 * the next call fetches the main package.
	 */
	private boolean usingInterimFile = false;
	/**
	 * Set once the interim package has been flashed and the device rebooted. After that, the next
	 * 1002 pass flashes the main package.
	 */
	private boolean interimUpgraded = false;
	
	/**
	 * Open SDK upgrade handle, or -1 when there is none. Every path that ends or replaces an
	 * upgrade closes the handle and resets this to -1.
	 */
	int upgradeHandle = -1;
	/**
	 * Counts consecutive polls whose progress did not change. Above 30, at one poll every 5
	 * seconds, a stall of about 155 seconds fails the device.
	 */
	int noChangeCount = 0;
	
	public void onCreate() {
		LogUtil.debugLog("DeviceUpgradeService", "onCreate");
		this.context = this;
		this.deviceManager = DeviceUpgradeManager.getInstance(getApplication());
		this.started = false;
		this.ftpClient = new FtpDownloader(this.handler);
		this.netSdk = AppManager.getInstance().netSdk;
		// The 15000 ms receive timeout is set on the SDK object held by AppManager, not on a copy.
		this.netSdk.NET_DVR_SetRecvTimeOut(15000);
	}

	/**
	 * A run starts only when the intent flags are exactly 1000. Every path returns 2
	 * (START_NOT_STICKY), so the system does not restart the service with a null intent.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return 2;
		}

		if (intent.getFlags() == 1000) {
			if (!started) {
				started = true;
				// This call only checks that an online device exists; beginUpgrade calls
				// findUpgradeDevice again to take it. Offline devices found on the way are already
				// dropped from the queue.
				if (findUpgradeDevice() == null) {
					started = false;
				} else {
					beginUpgrade();
				}
			}
		}

		return 2;
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Entry point for each device, re-entered after every outcome through 1001, 1003, 1005 and
	 * 1004. Because setUpgradeFailed removes the failed device from the queue, the next call
	 * reaches a new device instead of looping. With an empty queue it goes to deleteDownloadFiles,
	 * which ends the run through 1004.
	 */
	private void beginUpgrade() {
		deviceInfo = findUpgradeDevice();
		if (deviceInfo == null) {
			deleteDownloadFiles();
			return;
		}

		versionItem = deviceManager.getVersionItem(deviceInfo);
		if (versionItem == null) {
			setUpgradeFailed(400003);
			handler.sendEmptyMessage(1001);
			return;
		}
		
		// Both interim flags are reset so that every device starts with its first package.
		usingInterimFile = false;
		interimUpgraded = false;
		downloadFirmware();
	}

	/**
	 * Runs on a new thread. It checks the network type, the storage and the upgrade data, then
	 * connects to FTP and downloads one package. Each failed precondition records its own error
	 * code and posts 1005. The thread returns once download is called; the handler's cases 2 and 9
	 * take the next step when the download is reported finished.
	 */
	private void downloadFirmware() {
		new Thread() {
			public final void run() {
				// 设置下载进度0
				deviceInfo.upgradeProgress = 0;
				deviceInfo.setUpgradeErrorCode(0);
				// Status 15 is the same download status that handler case 1 sets with each
				// progress update.
				deviceInfo.setUpgradeStatus(15);
				unmounted = !Environment.getExternalStorageState().equals("mounted");
				netType = ConnectionDetector.getConnectionType(context);
				LogUtil.debugLog("DeviceUpgradeService", "onStartCommand mUnmounted:" + unmounted + ", mNetType:" + netType);
				if (netType != 3) {
					setUpgradeFailed(400014);
					handler.sendEmptyMessage(1005);
					return;
				}
				if (unmounted) {
					setUpgradeFailed(400024);
					// 存储卡被移除
					handler.sendEmptyMessage(1005);
					return;
				}

				upgradeData = deviceManager.upgradeData;
				if (upgradeData == null) {
					setUpgradeFailed(400023);
					handler.sendEmptyMessage(1005);
					return;
				}

				// An FTP connection that is already open is reused. Credentials are set and a
				// connection is tried only when there is none.
				boolean connected = ftpClient.client.isConnected();
				if (!connected) {
					FtpInfo ftpinfo = upgradeData.getFtpinfo();
					LogUtil.debugLog("DeviceUpgradeService", "mDeviceUpgradeInfo.getPassword:" + (ftpinfo.getPassword() != null));
					int retryCount = 0;

					// The FTP password arrives DES-encrypted and is decrypted before login. A null
					// result or a missing user name fails with 400013 before any connection
					// attempt.
					String plainPassword = DESHelper.decrypt(ftpinfo.getPassword(), "PLACEHOLDER_DES_KEY");
					if (plainPassword == null || ftpinfo.getUserName() == null) {
						setUpgradeFailed(400013);
						handler.sendEmptyMessage(1005);
						return;
					}

					ftpClient.setServerInfo(ftpinfo.getDomain(), ftpinfo.getPort(), ftpinfo.getUserName(), plainPassword);
					try {
						// The first attempt is made outside the loop. With the three retries below
						// spaced 3 seconds apart, a server that never answers costs four attempts
						// and 9 seconds of sleep before failing with 400013.
						connected = ftpClient.connect();
					} catch (IOException e) {
						connected = false;
						e.printStackTrace();
					} catch (Exception e) {
						connected = false;
						e.printStackTrace();
					}

					// 重试连接ftp最多3次
					while (!connected && retryCount < 3) {
						retryCount++;
						try {
							Thread.sleep(3000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						try {
							connected = ftpClient.connect();
						} catch (IOException e) {
							connected = false;
							e.printStackTrace();
						} catch (Exception e) {
							connected = false;
							e.printStackTrace();
						}
					}
				}
				
				if (!connected) {
					LogUtil.debugLog("DeviceUpgradeService", "downloadFile Exception");
					setUpgradeFailed(400013);
					handler.sendEmptyMessage(1005);
					return;
				}
				
				FtpInfo ftpinfo = upgradeData.getFtpinfo();
				// A null server path is treated as the empty prefix, so URLs are then resolved
				// from the FTP root.
				String rootPath = "";
				if (ftpinfo.getPath() != null) {
					rootPath = ftpinfo.getPath();
				}
				String filePath = "";
				String localPath = "";
				String dir = downloadDir;
				
				// Example for a device that needs interim firmware: the first call picks the
				// interim URL and sets the flag. Cases 2/9 see the flag and call again, which
				// picks the main URL and clears the flag. The next completion then goes on to MD5
				// checking.
				if (!usingInterimFile) {
					if (deviceInfo.needInterimUpgrade()) {
						usingInterimFile = true;
						filePath = rootPath + versionItem.getInterimUrl();
						localPath = resolveDownloadPath(dir, versionItem.getInterimUrl());
					} else {
						usingInterimFile = false;
						filePath = rootPath + versionItem.getUrl();
						localPath = resolveDownloadPath(dir, versionItem.getUrl());
					}
				} else {
					usingInterimFile = false;
					filePath = rootPath + versionItem.getUrl();
					localPath = resolveDownloadPath(dir, versionItem.getUrl());
				}

				// A null path means the URL would leave the firmware folder or its canonical path
				// could not be read. The device fails with 400005 before anything is written.
				if (localPath == null) {
					LogUtil.debugLog("DeviceUpgradeService", "downloadFile invalid local path");
					setUpgradeFailed(400005);
					handler.sendEmptyMessage(1005);
					return;
				}

				try {
					ftpClient.download(filePath, localPath);
				} catch (IOException e) {
					e.printStackTrace();
					LogUtil.debugLog("DeviceUpgradeService", "downloadFile IOException");
					setUpgradeFailed(400005);
					handler.sendEmptyMessage(1005);
					return;
				}
			}
		}.start();
	}

	/**
	 * Joins dir and name by plain concatenation and accepts the result only if its canonical form
	 * lies strictly inside the canonical dir. Example with dir "/s/Device": "/fw.dav" gives
	 * "/s/Device/fw.dav" and is returned. "/../fw.dav" resolves to "/s/fw.dav" and gives null.
	 * "fw.dav" gives "/s/Devicefw.dav", which lacks the "/s/Device/" prefix, so also null.
	 */
	private static String resolveDownloadPath(String dir, String name) {
		String path = dir + name;
		try {
			String basePath = new File(dir).getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			if (targetPath.startsWith(basePath + File.separator)) {
				return path;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns true only when the file exists, its MD5 can be computed, and that MD5 equals the
	 * expected value ignoring case and the expected value's surrounding whitespace. A null
	 * expected value counts as a mismatch. On any failure the file is deleted, so a later run
	 * downloads it again.
	 */
	static boolean verifyFileMd5(String deviceDownFile, String deviceMD5) {
		LogUtil.debugLog("DeviceUpgradeService", "checkFileMD5:" + deviceDownFile);
		LogUtil.debugLog("DeviceUpgradeService", "deviceMD5:" + deviceMD5);
		
		File upgradeFile = new File(deviceDownFile);
		boolean verified = false;
		String fileMD5 = null;
		if (upgradeFile.exists()) {
			try {
				fileMD5 = MD5Util.getFileMD5(upgradeFile);
				LogUtil.debugLog("DeviceUpgradeService", "fileMD5:" + fileMD5);
				// Provisional; the comparison below can still clear it.
				verified = true;
			} catch (Exception e) {
				verified = false;
				e.printStackTrace();
				LogUtil.debugLog("DeviceUpgradeService", "checkUpgradeLocalFiles Exception");
			}
		} else {
			verified = false;
			LogUtil.debugLog("DeviceUpgradeService", "file not exists");
		}
		
		if (deviceMD5 == null || fileMD5 == null || !fileMD5.equalsIgnoreCase(deviceMD5.trim())) {
			verified = false;
		}
		
		if (!verified) {
			if (upgradeFile.exists()) {
				LogUtil.debugLog("DeviceUpgradeService", "checkUpgradeLocalFiles MD5 not equal," + "so delete:" + upgradeFile.delete());
			}
		}
		return verified;
	}

	/**
	 * Called every 5 seconds by the loop in the 1002 thread. It returns true to keep polling. It
	 * returns false once the outcome is settled: after a failure it posts 1001, after an interim
	 * flash 1002, and after completion 1003. Every false path closes the upgrade handle first.
	 */
	final boolean updateProgress() {
		netType = ConnectionDetector.getConnectionType(context);
		LogUtil.debugLog("DeviceUpgradeService", "onStartCommand mNetType:" + netType);
		if (netType != 3) {
			if (upgradeHandle != -1) {
				boolean closeUpgradeHandleResult = netSdk.NET_DVR_CloseUpgradeHandle(upgradeHandle);
				upgradeHandle = -1;
				LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_CloseUpgradeHandle:" + closeUpgradeHandleResult);
			}
			setUpgradeFailed(400014);
			handler.sendEmptyMessage(1001);
			return false;
		}
		
		// States 1, 2 and 7 read progress. States -1, 3, 4, 5 and 6 are failures. Any other state
		// leaves progress at 0 and keeps polling.
		int upgradeState = netSdk.NET_DVR_GetUpgradeState(upgradeHandle);
		LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_GetUpgradeState:" + upgradeState);

		int progress = 0;
		
		if (upgradeState == 1 || upgradeState == 2 || upgradeState == 7) {
			INT_PTR int_ptr;
			// Progress mapping. For model D1, raw progress is used as is. For other models, state
			// 7 halves the step value into 0–50, and other states map raw progress into 50–100.
			// Examples: step 60 gives 30; raw 60 gives 50 + 30 = 80; raw 100 gives 100. A -1
			// result is kept as -1 so it reaches the failure branch.
			if (deviceInfo.getDeviceModel() == DeviceModel.D1) {
				progress = netSdk.NET_DVR_GetUpgradeProgress(upgradeHandle);
				LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_GetUpgradeProgress:" + progress);
			} else if (upgradeState == 7) {
				int_ptr = new INT_PTR();
				int_ptr.iValue = 7;
				progress = netSdk.NET_DVR_GetUpgradeStep(upgradeHandle, int_ptr);
				progress = progress == -1 ? -1 : progress / 2;
				LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_GetUpgradeStepProgress:" + progress);
			} else {
				progress = netSdk.NET_DVR_GetUpgradeProgress(upgradeHandle);
				progress = progress == -1 ? -1 : 50 + progress / 2;
				LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_GetUpgradeProgress:" + progress);
			}
		}
		
		if (progress == -1 || upgradeState == -1 || upgradeState == 3 || upgradeState == 4 || upgradeState == 5 || upgradeState == 6) {
			// SDK errors are offset by 330000 to fit the app's error code space; SDK error 7
			// becomes 330007. State 6 reports the fixed code 330048 in the same form.
			int errorCode = netSdk.NET_DVR_GetLastError() + 330000;
			LogUtil.errorLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_GetLastError:" + errorCode);
			if (upgradeHandle != -1) {
				boolean closeUpgradeHandleResult = netSdk.NET_DVR_CloseUpgradeHandle(upgradeHandle);
				upgradeHandle = -1;
				LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_CloseUpgradeHandle:" + closeUpgradeHandleResult);
			}
			
			if (upgradeState == 4) {
				setUpgradeFailed(400022);
				handler.sendEmptyMessage(1001);
				return false;
			} else if (upgradeState == 6) {
				setUpgradeFailed(330048);
				handler.sendEmptyMessage(1001);
				return false;
			} else {
				setUpgradeFailed(errorCode);
				handler.sendEmptyMessage(1001);
				return false;
			}
		}
		
		LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask mUpgradeProcess:" + deviceInfo.upgradeProgress);
		// This must run before setUpgradeProgress, because the comparison needs the progress from
		// the previous poll.
		if (progress == deviceInfo.upgradeProgress) {
			noChangeCount++;
		} else {
			noChangeCount = 0;
		}
		
		setUpgradeProgress(progress);
		
		if (noChangeCount > 30) {
			LogUtil.debugLog("DeviceUpgradeService", "progressNoChanges:" + noChangeCount);
			noChangeCount = 0;
			int errorCode = netSdk.NET_DVR_GetLastError() + 330000;
			LogUtil.errorLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_GetLastError:" + errorCode);
			if (upgradeHandle != -1) {
				boolean closeUpgradeHandleResult = netSdk.NET_DVR_CloseUpgradeHandle(upgradeHandle);
				upgradeHandle = -1;
				LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_CloseUpgradeHandle:" + closeUpgradeHandleResult);
			}
			
			setUpgradeFailed(errorCode);
			handler.sendEmptyMessage(1001);
			return false;
		}
		
		// Only progress 100 together with state 1 counts as complete. At 100 in state 2 or 7,
		// polling continues.
		if (progress == 100 && upgradeState == 1) {
			if (upgradeHandle != -1) {
				boolean closeUpgradeHandleResult = netSdk.NET_DVR_CloseUpgradeHandle(upgradeHandle);
				upgradeHandle = -1;
				LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_CloseUpgradeHandle:" + closeUpgradeHandleResult);
			}
			boolean rebootResult = false;
			int retryCount = 0;
			
			// The device gets up to three reboot requests, 1 second apart. The result is only
			// logged.
			while (!rebootResult && retryCount < 3) {
				retryCount++;
				rebootResult = netSdk.NET_DVR_RebootDVR(deviceInfo.loginId);
				LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_RebootDVR:" + rebootResult);
				
				if (!rebootResult) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			// 过渡升级包升级完成后继续升级正式升级包
			if (deviceInfo.needInterimUpgrade() && !interimUpgraded) {
				// Setting the flag makes the next 1002 pass choose the main package and makes this
				// branch skip on the following completion. The device is therefore flashed twice
				// at most.
				interimUpgraded = true;
				deviceInfo.logout();
				handler.sendEmptyMessage(1002);
				return false;
			}
			
			// The device details are refreshed from the server. A failure here is only printed,
			// and the success bookkeeping below still runs.
			try {
				CameraMgtCtrl.updateDeviceInfo(this.deviceInfo.getDeviceSerial());
			} catch (VideoGoNetSDKException e) {
				e.printStackTrace();
			} catch (ExtraException e) {
				e.printStackTrace();
			}
			
			// Success is recorded locally: the new version, status 2 and a cleared error. The
			// device leaves the queue before 1003 reports it.
			deviceInfo.upgradeProgress = 0;
			deviceInfo.setUpgradeAvailable(0);
			deviceInfo.setUpgradeErrorCode(0);
			deviceInfo.setVersion(versionItem.getVersion());
			deviceInfo.setUpgradeStatus(2);
			
			deviceManager.removeUpgradeDevice(deviceInfo);
			handler.sendEmptyMessage(1003);
			return false;
		}
		
		return true;

	}

	/**
	 * Runs when no device is left. For each version item, it deletes the cached interim and main
	 * packages when no listed device matches its model, ignoring case. A device counts only if it
	 * is unshared, has capability support_upgrade equal to 1, is not hidden and has an upgrade
	 * available. Packages for matching models are kept. Empty URLs are skipped, and paths go
	 * through resolveDownloadPath, so deletion stays inside the firmware folder. It ends by
	 * posting 1004.
	 */
	private void deleteDownloadFiles() {
		new Thread() {
			public final void run() {
				if (handler == null) {
					return;
				}
				
				// With no upgrade data there is no version list, so nothing is deleted and 1004 is
				// posted straight away.
				if (upgradeData == null) {
					handler.sendEmptyMessage(1004);
					return;
				}
				
				List<VersionItem> versionItems = upgradeData.getVersionItems();

				List<DeviceInfoEx> allDeviceInfos = DeviceManager.getInstance().getSortedDeviceList();
				List<DeviceInfoEx> supportUpgradeDevicesList = new ArrayList<>();
				
				for (int i = 0; i < allDeviceInfos.size(); i++) {
					DeviceInfoEx deviceInfo = allDeviceInfos.get(i);
					if (!deviceInfo.isShared() && deviceInfo.getCapability("support_upgrade") == 1 && !deviceInfo.isHidden() && deviceInfo.getUpgradeAvailable() > 0) {
						supportUpgradeDevicesList.add(deviceInfo);
					}
				}

				// 如果不存在该设备型号，则删除升级包，否则不删除
				for (int i = 0; i < versionItems.size(); i++) {
					VersionItem versionItem = versionItems.get(i);
					boolean noSuchDevice = true;

					for (int j = 0; j < supportUpgradeDevicesList.size(); j++) {
						DeviceInfoEx deviceInfo = supportUpgradeDevicesList.get(j);
						if (deviceInfo != null && versionItem != null && deviceInfo.getModel().equalsIgnoreCase(versionItem.getModel())) {
							noSuchDevice = false;
							break;
						}
					}

					if (noSuchDevice) {
						String interimUrl = versionItem.getInterimUrl();
						String tmp = (interimUrl != null && interimUrl.length() > 0) ? resolveDownloadPath(downloadDir, interimUrl) : null;
						if (tmp != null) {
							File file = new File(tmp);
							if (file.exists()) {
								LogUtil.debugLog("DeviceUpgradeService", "deleteDownloadFiles delete:" + file.delete());
							}
						}

						String url = versionItem.getUrl();
						String file = (url != null && url.length() > 0) ? resolveDownloadPath(downloadDir, url) : null;
						if (file != null) {
							File f = new File(file);
							if (f.exists()) {
								LogUtil.debugLog("DeviceUpgradeService", "deleteDownloadFiles delete:" + f.delete());
							}
						}
					}
				}

				handler.sendEmptyMessage(1004);
			}
		}.start();
	}

	/**
	 * Sets local status 3 with the code and drops the device from the queue. The caller then posts
	 * 1001 or 1005, and both re-enter beginUpgrade.
	 */
	final void setUpgradeFailed(int errorCode) {
		deviceInfo.upgradeProgress = 0;
		deviceInfo.setUpgradeErrorCode(errorCode);
		deviceInfo.setUpgradeStatus(3);
		this.deviceManager.removeUpgradeDevice(this.deviceInfo);
	}

	/**
	 * Status 0 marks flashing progress; download progress uses status 15 in handler case 1.
	 */
	final void setUpgradeProgress(int progress) {
		deviceInfo.upgradeProgress = progress;
		deviceInfo.setUpgradeErrorCode(0);
		deviceInfo.setUpgradeStatus(0);
		LogUtil.infoLog("DeviceUpgradeService", "setUpgradeProgress: " + progress);
	}

	/**
	 * Removes offline devices from the queue until it reaches an online one, which it returns
	 * without removing. Returns null when the queue runs out.
	 */
	public final DeviceInfoEx findUpgradeDevice() {
		DeviceInfoEx deviceInfo = this.deviceManager.getNextUpgradeDevice();
		while (deviceInfo != null) {
			if (deviceInfo.isOnline()) {
				return deviceInfo;
			}
			this.deviceManager.removeUpgradeDevice(deviceInfo);
			deviceInfo = this.deviceManager.getNextUpgradeDevice();
		}

		return null;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the service, so the
	 * cases below run there, while the heavy work starts new threads. Codes 1 to 9 cover download
	 * progress, download errors and download completion.
	 */
	final Handler handler = new Handler() {
		public final void handleMessage(Message msg) {
			LogUtil.debugLog("DeviceUpgradeService", "handleMessage:" + msg.what);
			switch (msg.what) {
			case 1:
				deviceInfo.upgradeProgress = msg.arg1;
				deviceInfo.setUpgradeErrorCode(0);
				deviceInfo.setUpgradeStatus(15);
				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				// Codes 400012 and 400014 are kept as they are. Message 6 becomes 400007, and the
				// other error messages become 400006.
				if (msg.arg1 == 400012 || msg.arg1 == 400014) {
					setUpgradeFailed(msg.arg1);
				} else {
					if (msg.what == 6) {
						setUpgradeFailed(400007);
					} else {
						setUpgradeFailed(400006);
					}
				}
				handler.sendEmptyMessage(1005);
				break;
			case 2:
			case 9:
				// 过渡升级包下载完成后继续下载正式升级包
				if (usingInterimFile) {
					downloadFirmware();
				} else {
					// Verification runs off the handler thread. When an interim package is needed,
					// it and the main package must both pass MD5 before flashing. Any mismatch
					// fails with 400004, and the bad file is already deleted.
					new Thread() {
						public final void run() {
							boolean interim = true;
							
							if (deviceInfo.needInterimUpgrade()) {
								String interimPath = resolveDownloadPath(downloadDir, versionItem.getInterimUrl());
								interim = interimPath != null && verifyFileMd5(interimPath, versionItem.getInterimMd5());
							}
							
							String upgradePath = resolveDownloadPath(downloadDir, versionItem.getUrl());
							if (!interim || upgradePath == null || !verifyFileMd5(upgradePath, versionItem.getMd5())) {
								setUpgradeFailed(400004);
								handler.sendEmptyMessage(1005);
								return;
							}
							
							// 设备升级包下载成功
							handler.sendEmptyMessage(1002);
						}
					}.start();
				}
				break;
			case 1001:
				// 设备升级失败，处理下一个设备
				final DeviceInfoEx failedDeviceInfo = DeviceUpgradeService.this.deviceInfo;
				final int failedStatus = 3;
				final DeviceUpgradeService failedService = DeviceUpgradeService.this;
				ThreadManager.getPool().execute(new Runnable(){
					public final void run() {
						failedService.deviceManager.updateUpgradeStatus(failedDeviceInfo, failedStatus);
						if (failedStatus == 2 || failedStatus == 3 || failedStatus == 4) {
							failedDeviceInfo.logout();
						}
					}
				});
				beginUpgrade();
				break;
			case 1002:
				// 准备升级
				new Thread() {
					public final void run() {
						long loginID = -1;
						int nErrNo = 330000;
						noChangeCount = 0;
						setUpgradeProgress(0);
						unmounted = !Environment.getExternalStorageState().equals("mounted");
						netType = ConnectionDetector.getConnectionType(context);
						LogUtil.debugLog("DeviceUpgradeService", "onStartCommand mUnmounted:" + unmounted + ", mNetType:" + netType);
						if (netType != 3) {
							setUpgradeFailed(400014);
							handler.sendEmptyMessage(1001);
							return;
						}
						if (unmounted) {
							setUpgradeFailed(400024);
							handler.sendEmptyMessage(1001);
							return;
						}

						LogUtil.debugLog("DeviceUpgradeService", "startUpgradeThread upgradeDeviceInfo:" + deviceInfo.getDeviceSerial() + "/" + deviceInfo.getModel() + "/" + deviceInfo.getVersion() + "/" + deviceInfo.getDeviceIp() + "/" + deviceInfo.getDevicePort());

						// True only for the first flash of a device that needs interim firmware.
						// Once interimUpgraded is set, the main file is used.
						boolean interim = deviceInfo.needInterimUpgrade() && !interimUpgraded;

						loginID = deviceInfo.loginId;
						
						LogUtil.debugLog("DeviceUpgradeService", "startUpgradeThread deiviceInfo.getLoginID:" + loginID);

						// Login is tried only for an online device with no login ID. nErrNo stays
						// 330000 unless the login throws, and it is only logged.
						if (loginID == -1 && deviceInfo.isOnline()) {
							try {
								loginID = deviceInfo.loginDevice();
								LogUtil.debugLog("DeviceUpgradeService", "get loginID:" + loginID);
							} catch (HCNetSDKException e) {
								e.printStackTrace();
								nErrNo = e.getErrorCode();
							}
							
							LogUtil.debugLog("DeviceUpgradeService", "startUpgradeThread DeviceManager.getLoginID:" + loginID);
						}
						String localFile;
						
						if (interim) {
							localFile = resolveDownloadPath(downloadDir, versionItem.getInterimUrl());
						} else {
							localFile = resolveDownloadPath(downloadDir, versionItem.getUrl());
						}
						
						if (localFile == null) {
							setUpgradeFailed(400004);
							handler.sendEmptyMessage(1001);
							return;
						}
						
						// Without a login ID, the device fails with 400010 when online or 400020
						// when offline.
						if (loginID == -1) {
							LogUtil.debugLog("DeviceUpgradeService", "startUpgradeThread loginID is -1:" + nErrNo);
							
							if (deviceInfo.isOnline()) {
								setUpgradeFailed(400010);
							} else {
								setUpgradeFailed(400020);
							}
							
							handler.sendEmptyMessage(1001);
							return;
						}

						LogUtil.debugLog("DeviceUpgradeService", "startUpgradeThread deivice localFile:" + localFile);
						
						// A handle left over from an earlier pass is closed before a new one
						// opens, so only one handle is ever tracked.
						if (upgradeHandle != -1) {
							boolean closeUpgradeHandleResult = netSdk.NET_DVR_CloseUpgradeHandle(upgradeHandle);
							upgradeHandle = -1;
							LogUtil.debugLog("DeviceUpgradeService", "mUpdateProgressTask NET_DVR_CloseUpgradeHandle:" + closeUpgradeHandleResult);
						}
						
						// The long login ID is narrowed to int for the SDK call.
						int deviceUpgradehandle = netSdk.NET_DVR_Upgrade((int) loginID, localFile);
						if (deviceUpgradehandle == -1) {
							int errorCode = netSdk.NET_DVR_GetLastError() + 330000;
							LogUtil.debugLog("DeviceUpgradeService", "startUpgradeThread NET_DVR_GetLastError:" + errorCode);
							// 设备升级失败2
							setUpgradeFailed(errorCode);
							handler.sendEmptyMessage(1001);
							return;
						}
						
						upgradeHandle = deviceUpgradehandle;
						LogUtil.debugLog("DeviceUpgradeService",  "startUpgradeThread mUpgradeHandle:" + upgradeHandle);
						
						while (updateProgress()) {
							try {
								Thread.sleep(5000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}.start();
				break;
			case 1003:
				// Success is reported to the manager with status 2, and the device is logged out
				// off this thread.
				final DeviceInfoEx deviceInfo = DeviceUpgradeService.this.deviceInfo;
				final int status = 2;
				final DeviceUpgradeService service = DeviceUpgradeService.this;
				ThreadManager.getPool().execute(new Runnable(){
					public final void run() {
						service.deviceManager.updateUpgradeStatus(deviceInfo, status);
						if (status == 2 || status == 3 || status == 4) {
							deviceInfo.logout();
						}
					}
				});
				beginUpgrade();

				break;
			case 1004:
				// Posted by deleteDownloadFiles. If a device has been queued meanwhile, the run
				// resumes. Otherwise pending 0 messages are removed, FTP is disconnected and the
				// service stops, and clearing started lets a later 1000 intent begin a new run.
				DeviceUpgradeService.this.deviceInfo = findUpgradeDevice();
				if (DeviceUpgradeService.this.deviceInfo == null) {
					if (started) {
						DeviceUpgradeService.this.started = false;
						handler.removeMessages(0);
						ftpClient.disconnect();
						stopSelf();
					}
				} else {
					beginUpgrade();
				}
				break;
			case 1005:
				// 设备升级失败
				final DeviceInfoEx deviceInfo2 = DeviceUpgradeService.this.deviceInfo;
				final int status2 = 4;
				final DeviceUpgradeService service2 = DeviceUpgradeService.this;
				ThreadManager.getPool().execute(new Runnable(){
					public final void run() {
						service2.deviceManager.updateUpgradeStatus(deviceInfo2, status2);
						if (status2 == 2 || status2 == 3 || status2 == 4) {
							deviceInfo2.logout();
						}
					}
				});
				beginUpgrade();
				break;
			}
		}
	};
}
