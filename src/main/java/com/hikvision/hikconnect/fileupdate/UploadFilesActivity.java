/*
 * Lets the user pick local images, videos and audio files and queue them for FTP upload to one
 * device, showing each file's state and the overall progress. onCreate starts three independent
 * jobs: a MediaStore scan, a worker thread that gets the device's FTP credentials through
 * CASClient, and a bind to UploadService. Each job reports back as a numbered message that
 * messageHandler passes to handleMessage2. Only when all three flags are set (isReady) does it
 * attach the upload-task listener and build the grid through refreshViews and mergeFileInfos.
 * Upload-manager callbacks are also reposted as numbered messages, and ftpServerInfo is used as
 * the lock around reads of the service's task lists.
 */
package com.hikvision.hikconnect.fileupdate;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.CASClient.CASClient;
import com.hc.CASClient.ST_DEV_FTP_INFO;
import com.hc.CASClient.ST_DEV_INFO;
import com.hc.CASClient.ST_SERVER_INFO;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.fileupdate.entity.FileInfo;
import com.hikvision.hikconnect.fileupdate.util.CommonUtil;
import com.hikvision.hikconnect.fileupdate.util.Constants;
import com.hikvision.hikconnect.fileupdate.util.FtpServerInfo;
import com.hikvision.hikconnect.fileupdate.util.ThumbManager;
import com.hikvision.hikconnect.fileupdate.util.UploadFile;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppManager;
import unnamed.CloudFileClient;
import unnamed.DeviceManager;
import unnamed.FileGridAdapter;
import unnamed.FileInfoLoader;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;
import unnamed.MessageHandler;
import unnamed.ThumbLoadListener;
import unnamed.UploadListAdapter;
import unnamed.UploadTaskManager;
import unnamed.WifiConnectListener;

public class UploadFilesActivity extends RootActivity implements View.OnClickListener,
		ThumbLoadListener {
	/**
	 * Filled in lazily on the FTP worker thread from AppManager when still null.
	 */
	private CASClient casClient;
	private DeviceInfoEx deviceInfo;
	private String deviceSerial;
	private String sessionId;

	/**
	 * host, port, userName and password are written by the fetchFtpInfo worker thread; the same
	 * object is the monitor for every synchronized block here.
	 */
	private FtpServerInfo ftpServerInfo = new FtpServerInfo();
	/**
	 * Set in onServiceConnected and reset to null on disconnect, so each use first checks it for
	 * null.
	 */
	private UploadService uploadService = null;

	private ImageView uploadListIcon = null;
	private TextView selectFileNumText = null;
	private Button selectAllButton = null;
	private Button uploadButton = null;
	private GridView fileGrid = null;

	private View loadingLayout = null;
	private View operateLayout = null;
	private View noImagesTipLayout = null;
	private View uploadListLayout = null;
	private View uploadListAnim = null;
	private View clearButton = null;

	private ListView uploadListView = null;

	private TextView uploadProgressText = null;

	private ThumbManager thumbManager = null;

	/**
	 * Every media file found by MediaLoadTask; it is cleared and refilled on the background
	 * thread.
	 */
	private List<FileInfo> allFileInfos = null;

	/**
	 * Taken from the service's getFinishedFiles; mergeFileInfos builds uploadingFileInfos from it.
	 */
	private List<UploadFile> activeUploadFiles = new ArrayList<UploadFile>();
	/**
	 * Taken from the service's getTaskFiles; matched by path to attach an UploadFile to each grid
	 * entry.
	 */
	private List<UploadFile> pendingUploadFiles = new ArrayList<UploadFile>();
	private LoadingDialog loadingDialog7;
	/**
	 * Copy of allFileInfos rebuilt by mergeFileInfos; select-all and updateButtons read this list.
	 */
	private List<FileInfo> visibleFileInfos = new ArrayList<FileInfo>();
	/**
	 * Files chosen but not yet queued; the upload button clears it once their UploadFiles exist.
	 */
	private List<FileInfo> selectedFileInfos = new ArrayList<FileInfo>();
	/**
	 * Entries shown in the upload list overlay, rebuilt on each merge and trimmed by clear, cancel
	 * and finish.
	 */
	private List<FileInfo> uploadingFileInfos = new ArrayList<FileInfo>();

	/**
	 * Every async result in this class ends up here and is dispatched on msg.what.
	 */
	private MessageHandler messageHandler = new MessageHandler(this) {
		public final void handleMessage(Message msg) {
			handleMessage2(msg.what, msg.obj);
		}
	};
	private FileGridAdapter gridAdapter = null;
	private UploadListAdapter listAdapter = null;

	/**
	 * fileLoaded, serviceConnected and ftpInfoFetched are the three readiness flags checked by
	 * isReady.
	 */
	private boolean fileLoaded = false;
	private boolean serviceConnected = false;
	private boolean serviceBound = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload);

		uploadListIcon = (ImageView)findViewById(R.id.upload_list);
		uploadListAnim = findViewById(R.id.upload_list_anim);
		selectFileNumText = (TextView)findViewById(R.id.select_file_num);
		selectAllButton = (Button)findViewById(R.id.select_all);
        uploadButton = (Button) findViewById(R.id.upload);
		fileGrid = (GridView) findViewById(R.id.file_grid);
		loadingLayout = findViewById(2131297742);
        operateLayout = findViewById(R.id.operate_layout);
        noImagesTipLayout = findViewById(R.id.no_Images_tip_Layout);
		uploadListLayout = findViewById(R.id.upload_list_layout);
        uploadListView = (ListView) findViewById(R.id.upload_list_view);
        uploadProgressText = (TextView)findViewById(R.id.upload_progress);
		clearButton = findViewById(R.id.btnClear);
        allFileInfos = new ArrayList<FileInfo>();

		// The device tag is stored globally in two places before any FTP work starts.
		String deviceTag = CommonUtil.getDeviceTag(UploadFilesActivity.this);
		Constants.deviceModel = deviceTag;
		FtpServerInfo.setDeviceModel(deviceTag);

		thumbManager = new ThumbManager();

		// The scan runs in the background, and its completion posts message 1.
		new MediaLoadTask().execute();

		selectAllButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
		View btnBack = findViewById(R.id.back);
		btnBack.setOnClickListener(this);
		View btnBackBtn = findViewById(R.id.back_btn);
		btnBackBtn.setOnClickListener(this);
		clearButton.setOnClickListener(this);

        gridAdapter = new FileGridAdapter(this, thumbManager, this);
		listAdapter = new UploadListAdapter(this, thumbManager, this);

        uploadListView.setAdapter(listAdapter);
		listAdapter.onItemClickListener = listClickListener;
        uploadListIcon.setOnClickListener(this);
		uploadListAnim.setOnClickListener(this);
		// Returning true consumes every touch, so taps on the overlay never reach the grid
		// underneath.
		uploadListLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

        fileGrid.setAdapter(gridAdapter);
        fileGrid.setOnItemClickListener(gridItemClickListener);

        // Hiding the list this way also runs updateButtons while all lists are still empty.
        setUploadListVisible(false);

        uploadListIcon.setVisibility(View.INVISIBLE);
		uploadListAnim.setVisibility(View.INVISIBLE);

		// The grid stays hidden behind the loading view until refreshViews swaps them.
		fileGrid.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);

        ((TextView)loadingLayout.findViewById(R.id.status_msg)).setText(R.string.loading_image);

		// Both buttons stay disabled until refreshViews calls updateButtons.
		selectAllButton.setEnabled(false);
        uploadButton.setEnabled(false);
		selectFileNumText.setText(String.format(getResources().getString(R.string.selected_file_num),selectedFileInfos.size()));

		fetchFtpInfo();
		// The dialog is only used later, when a Wi-Fi reconnect triggers a second FTP fetch.
		loadingDialog7 = new LoadingDialog(this);
		if (uploadService == null) {
			// When binding fails, serviceBound stays false, so onDestroy does not try to unbind.
			if (!UploadService.startAndBind(this, serviceConnection)) {
				LogUtil.errorLog("UploadFilesActivity", "bind service fail");
			} else {
				serviceBound = true;
				LogUtil.debugLog("UploadFilesActivity", "bind service success");
			}
		}

		LogUtil.debugLog("UploadFilesActivity", "onCreate...");
	}

	private void fetchFtpInfo() {
		Intent intent = getIntent();
		if(intent != null) {
			// Without an intent, deviceSerial keeps its previous value (null on first run).
			this.deviceSerial = intent.getStringExtra("device_serial");
		}
		long start = System.currentTimeMillis();
		// The device lookup runs on the calling thread; only the network calls below run on the
		// worker.
		deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
		LogUtil.debugLog("UploadFilesActivity", "获取deviceInfo 的时间 ："+(System.currentTimeMillis() - start) + "ms");
		new Thread(new Runnable() {
			public void run() {
				long start = System.currentTimeMillis();
				// Message 11 reports failure; while the loading view is up, case 11 forwards to
				// case 2, so readiness can still complete.
				if(deviceInfo == null) {
					LogUtil.errorLog("UploadFilesActivity", "设备信息为空...");
					messageHandler.sendMessage(Message.obtain(messageHandler, 11, 0, 0));
					return;
				}

				ftpServerInfo.deviceSerial = deviceSerial;
				if(casClient == null) {
					casClient = AppManager.getInstance().casClient;
				}

				// The hardware code is used as the session id for the CAS request.
				sessionId = LocalInfo.getInstance().getHardwareCode();

				// serverInfo first points at the CAS server; it is reused later with the device's
				// local address.
				ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
				serverInfo.szServerIP = deviceInfo.getCasIp();
				serverInfo.nServerPort = deviceInfo.getCasPort();

				// The operation code and key are cached on deviceInfo, so later fetches skip this
				// block once they are set.
				if(deviceInfo.operationCode == null || deviceInfo.encryptKey == null) {
					List<ST_DEV_INFO> getDevInfoResultList = new ArrayList<ST_DEV_INFO>();
					// Up to three attempts; the loop stops at the first call that succeeds and
					// returns at least one entry.
					for (int i = 0; i < 3; i++) {
						boolean isGetR1DevOperationCodeSucceed = casClient.getDevOperationCodeEx(serverInfo, CloudFileClient.getInstance().getAccessKey(), sessionId, new String[]{
								deviceInfo.getDeviceSerial()}, 1, getDevInfoResultList);
						int errorCode = casClient.getLastError() + 380000;
						LogUtil.errorLog("UploadFilesActivity", isGetR1DevOperationCodeSucceed?"":"取得R1设备操作码失败。。DeviceID = " + deviceInfo.getDeviceSerial() + ",errorCode = " + errorCode);
						if(isGetR1DevOperationCodeSucceed && getDevInfoResultList.size() > 0) {
							deviceInfo.operationCode = getDevInfoResultList.get(0).szOperationCode;
							deviceInfo.encryptKey = getDevInfoResultList.get(0).szKey;
							deviceInfo.encryptType = getDevInfoResultList.get(0).enEncryptType;
							break;
						}
					}

					// Still missing after all attempts, so failure is reported and no FTP request
					// is made.
					if(deviceInfo.operationCode == null || deviceInfo.encryptKey == null) {
						LogUtil.errorLog("UploadFilesActivity", "mDeviceInfoEx.getOperationCode() 或者 mDeviceInfoEx.getEncryptKey() 为空 ");
						LogUtil.debugLog("UploadFilesActivity", "获得FTP信息失败，不在局域网中...");
						messageHandler.sendMessage(Message.obtain(messageHandler, 11, 0, 0));
						return;
					}
				}

				ST_DEV_INFO stDeviceInfo = new ST_DEV_INFO();
				stDeviceInfo.enEncryptType = 1;
				stDeviceInfo.szDevSerial = deviceInfo.getDeviceSerial();
				stDeviceInfo.szOperationCode = deviceInfo.operationCode;
				stDeviceInfo.szKey = deviceInfo.encryptKey;

				ST_DEV_FTP_INFO ftpInfo = new ST_DEV_FTP_INFO();

				// The FTP request goes to the device's local IP and port rather than to the CAS
				// server.
				serverInfo.szServerIP = deviceInfo.getLocalIp();
				serverInfo.nServerPort = deviceInfo.getLocalPort();

				if (casClient.getDevFtpInfo(serverInfo, stDeviceInfo, ftpInfo)) {
					ftpServerInfo.host = ftpInfo.szFtpIP;
					ftpServerInfo.port = ftpInfo.iFtpPort;
					ftpServerInfo.userName = ftpInfo.szUserName;
					ftpServerInfo.password = ftpInfo.szPassword;
					LogUtil.debugLog("UploadFilesActivity", "ftpInfo.szFtpIP=" + ftpInfo.szFtpIP + "ftpInfo.iFtpPort=" + ftpInfo.iFtpPort
							+ ",ftpInfo.szUserName = " + ftpInfo.szUserName);
					LogUtil.debugLog("UploadFilesActivity", "获得FTP信息成功，在局域网中...");
				} else {
					LogUtil.debugLog("UploadFilesActivity", "获得FTP信息失败，不在局域网中...");
					messageHandler.sendMessage(Message.obtain(messageHandler, 11, 0, 0));
				}
				// Message 2 marks the FTP step as done whether or not credentials were filled in.
				messageHandler.sendMessage(Message.obtain(messageHandler, 2, 0, 0));
				LogUtil.debugLog("UploadFilesActivity", "getAndSetFtpInfo 消耗时间："+(System.currentTimeMillis() - start) + "ms");
			}
		}).start();

	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.debugLog("UploadFilesActivity", "onStart...");
	}

	/**
	 * Scans MediaStore for external images, videos and audio into allFileInfos; onPostExecute
	 * posts message 1.
	 */
	final class MediaLoadTask extends HikAsyncTask<Object, Object, Object> {
		@Override
		public final Object doInBackground(Object[] params) {
			// The shared list is cleared on the background thread, before readFileInfos appends to
			// it.
			if (allFileInfos != null) {
				allFileInfos.clear();
			}

			FileInfoLoader loader = FileInfoLoader.getInstance(UploadFilesActivity.this);
			List<FileInfo> files = allFileInfos;

			// The image query passes 2 to readFileInfos, video passes 3 and audio passes 1; the
			// order of the queries fixes the list order.
			if (loader.contentResolver != null) {
				String[] projection = {"_id", "_data"};
				Cursor cursor = loader.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
				FileInfoLoader.readFileInfos(cursor, files, 2);
				// A query can return a null cursor, so it is closed only when one came back.
				if (cursor != null) {
					cursor.close();
				}
			}
			if (loader.contentResolver != null) {
				String[] projection = {"_data", "_id"};
				Cursor cursor = loader.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, "title");
				FileInfoLoader.readFileInfos(cursor, files, 3);
				if (cursor != null) {
					cursor.close();
				}
			}
			if (loader.contentResolver != null) {
				String[] projection = {"_data", "_id"};
				Cursor cursor = loader.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, "title_key");
				FileInfoLoader.readFileInfos(cursor, files, 1);
				if (cursor != null) {
					cursor.close();
				}
			}
			LogUtil.debugLog("UploadFilesActivity", "get files size : " + allFileInfos.size());
			return null;

		}

		@Override
		public final void onPreExecute() {
		}

		@Override
		public final void onPostExecute(Object object) {
			messageHandler.sendMessage(Message.obtain(messageHandler, 1, 0, 0));
		}

		@Override
		public final void onCancelled() {
		}
	}

	/**
	 * Dispatcher for all messages: 0 service bound, 1 files loaded, 2 FTP fetch done, 3 device
	 * state changed, 5 thumbnail ready, 6 one file changed, 7 task started, 8 task finished, 9
	 * progress, 11 FTP fetch failed.
	 */
	private void handleMessage2(int what, Object obj) {
		switch (what) {
		// Cases 0, 1 and 2 each set their own flag; whichever arrives last passes isReady and does
		// the one-time setup.
		case 0:
			serviceConnected = true;
			LogUtil.debugLog("UploadFilesActivity", "get service done ....");
			if (isReady()) {
				handleConnectionState(4);
				refreshViews();
			}
			break;
		case 1:
			fileLoaded = true;
			LogUtil.debugLog("UploadFilesActivity", "get file done ....");
			if (isReady()) {
				handleConnectionState(4);
				refreshViews();
			}
			break;
		// When the loading view is already gone, this was a refetch after a Wi-Fi reconnect, so it
		// only dismisses the dialog.
		case 2:
			wifiConnected = false;
			ftpInfoFetched = true;
			if (loadingLayout.getVisibility() == View.VISIBLE) {
				LogUtil.debugLog("UploadFilesActivity", "get ftp info  done ...");
				if (isReady()) {
					handleConnectionState(4);
					refreshViews();
				}
			} else if(loadingDialog7 != null) {
				loadingDialog7.dismiss();
			}
			break;
		// Reached through handleConnectionState(5); reapplying the overlay's current visibility
		// refreshes its progress text.
		case 3:
			LogUtil.debugLog("UploadFilesActivity", "DEVICE_STATE_CHANGED...");
			if (isReady()) {
				refreshViews();
			}
			setUploadListVisible(uploadListLayout.isShown());
			break;
		// obj is the view tag handed to onThumbLoaded, expected to be a FileInfo.
		case 5:
			refreshFileItem((FileInfo) obj);
			break;
		// obj is UploadFile.tag, set to the owning FileInfo when the upload was created.
		case 6:
			FileInfo info = (FileInfo) obj;
			UploadFile file = info.uploadFile;

			if (null != file) {
				// State 5 detaches the file from every list and from its FileInfo, so the grid
				// cell becomes selectable again.
				if ((file.uploadState == 5)) {
					LogUtil.debugLog("UploadFilesActivity", "uploadingFilListShow .remove " + file.getFileRealName());
					activeUploadFiles.remove(file);
					pendingUploadFiles.remove(file);
					info.uploadFile = null;
					uploadingFileInfos.remove(info);
					listAdapter.setUploadFiles(uploadingFileInfos);
					listAdapter.notifyDataSetChanged();
				}

				refreshFileItem(info);

				updateButtons();
			}
			break;
		// Task start shows the animated view in place of the static icon.
		case 7:
			uploadListIcon.setVisibility(View.INVISIBLE);
			uploadListAnim.setVisibility(View.VISIBLE);
			break;
		// After a finish, the icon stays only while the upload list still has entries.
		case 8:
			uploadProgressText.setText(R.string.upload_list_1);
			if(uploadingFileInfos.size() <= 0) {
				uploadListIcon.setVisibility(View.INVISIBLE);
			}else {
				uploadListIcon.setVisibility(View.VISIBLE);
			}
			uploadListAnim.setVisibility(View.INVISIBLE);
			break;
		// onProgress posts only when no 9 is queued, so at most one progress message is pending.
		case 9:
			if(obj == null) {
				break;
			}
			UploadTaskManager mManager = (UploadTaskManager) obj;
			String temp = getResources().getString(R.string.upload_list);

			if (uploadService == null) {
				uploadProgressText.setText(R.string.upload_list_1);
			}else{
				// The percentage is shown only while the manager is busy; the break inside leaves
				// the switch just like the one below.
				synchronized (ftpServerInfo) {
					if (!mManager.isIdle()) {
						uploadProgressText.setText(String.format(temp, mManager.lastPercent));
					}else{
						uploadProgressText.setText(R.string.upload_list_1);
						break;
					}
				}
			}
			break;
		case 10:
			break;
		// When the loading view is up, this forwards to case 2, which sets wifiConnected back to
		// false right after it is set true here.
		case 11:
			wifiConnected = true;
			if (loadingLayout.getVisibility() == View.VISIBLE) {
				handleMessage2(2, null);
			}else if(loadingDialog7 != null){
				loadingDialog7.dismiss();
			}
			break;
		}
	}

	/**
	 * True only when the service is bound, the scan is done and the FTP step has reported.
	 */
	private boolean isReady() {
		return (serviceConnected && fileLoaded && ftpInfoFetched)?true : false;
	}

	/**
	 * Pulls this device's task lists from the service, shows the grid, merges states, and picks
	 * the icon or the animation.
	 */
	private void refreshViews() {
		if(uploadService != null) {
			// Registering the Wi-Fi listener lets a reconnect start another fetchFtpInfo.
			uploadService.listener = wifiListener;
			// 更新当前设备的对应任务
			synchronized (ftpServerInfo) {
				// These assignments replace the list references with the lists the service
				// returns.
				pendingUploadFiles = uploadService.getTaskFiles(ftpServerInfo.deviceSerial);
				activeUploadFiles = uploadService.getFinishedFiles(ftpServerInfo.deviceSerial);
			}
		}

		operateLayout.setVisibility(View.VISIBLE);
		fileGrid.setVisibility(View.VISIBLE);
		uploadButton.setVisibility(View.VISIBLE);
		selectAllButton.setVisibility(View.VISIBLE);
		selectFileNumText.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.INVISIBLE);

		List<FileInfo> files = mergeFileInfos(allFileInfos, pendingUploadFiles, selectedFileInfos);

		// With no media at all, only the empty tip is shown, with no buttons or progress view.
		if (files.size() <= 0) {
			noImagesTipLayout.setVisibility(View.VISIBLE);
			operateLayout.setVisibility(View.GONE);
			uploadListAnim.setVisibility(View.GONE);
		} else {
			gridAdapter.setFileInfos(files);
			gridAdapter.notifyDataSetChanged();

			if(uploadService == null) {
				uploadListIcon.setVisibility(View.INVISIBLE);
				uploadListAnim.setVisibility(View.INVISIBLE);
			}else{
				synchronized (ftpServerInfo) {
					uploadListIcon.setVisibility(View.VISIBLE);
					// Neither indicator is shown when nothing is in progress for this device.
					if (activeUploadFiles.size() == 0 || uploadingFileInfos.size() <= 0) {

						uploadListIcon.setVisibility(View.INVISIBLE);
						uploadListAnim.setVisibility(View.INVISIBLE);
					} else {
						// An active task shows the static icon; otherwise the animation is shown.
						if (uploadService.isTaskActive(ftpServerInfo.deviceSerial)){
							uploadListIcon.setVisibility(View.VISIBLE);
							uploadListAnim.setVisibility(View.INVISIBLE);
						}else{
							uploadListIcon.setVisibility(View.INVISIBLE);
							uploadListAnim.setVisibility(View.VISIBLE);
						}

						// Registers uploadTaskListener so callbacks for this device reach the
						// handler.
						uploadService.addUploader(ftpServerInfo.deviceSerial, uploadTaskListener);
					}

					updateButtons();
				}
			}
		}
	}

	/**
	 * Despite the name, this checks visibleFileInfos and is true when every entry has an
	 * UploadFile, including an empty list.
	 */
	private boolean allSelectedUploaded() {
		for (FileInfo info : visibleFileInfos) {
			if(info.uploadFile == null) return false;
		}
		return true;
	}

	/**
	 * Reconciles states by file path and changes allFileInfoList in place; the return value is
	 * visibleFileInfos, a separate copy.
	 */
	private List<FileInfo> mergeFileInfos(List<FileInfo> allFileInfoList, List<UploadFile> pendingUploadFiles,
										  List<FileInfo> selectedInfoList) {
		List<FileInfo> merged = allFileInfoList;
		if (merged != null) {

			// Restore selected files
			if (selectedInfoList.size() != 0) {
				// Each selected entry is replaced by the matching new object so later
				// contains/remove checks use the grid's instances. Example: selected /a, /b with
				// only /a present: /b is removed and i-- keeps the next index.
				for (int i = 0; i < selectedInfoList.size(); i++) {
					boolean found = false;
					for (FileInfo info : merged) {
						if ((selectedInfoList.get(i).getPath()).equals(info.getPath())) {
							found = true;
							info.setSelected(true);
							selectedInfoList.set(i, info);
							break;
						}
					}
					if (found == false) {
						selectedInfoList.remove(i);
						i--;
					}
				}
			}

			if (pendingUploadFiles.size() != 0) {
				for (int i = 0; i < pendingUploadFiles.size(); i++) {
					for (FileInfo info : merged) {
						if ((pendingUploadFiles.get(i).getPath()).equals(info.getPath())) {
							// The tag back-link lets upload callbacks route message 6 to this
							// FileInfo.
							info.uploadFile = pendingUploadFiles.get(i);
							info.uploadFile.tag = info;
							break;
						}
					}
				}
			}

			/**
			 * 展示"上传中"的文件集合
			 */
			uploadingFileInfos.clear();
			// Files marked cleared are skipped, so entries removed with the clear button do not
			// come back.
			if(activeUploadFiles.size()!=0) {
				for (int i=0;i<activeUploadFiles.size();i++) {
					if(activeUploadFiles.get(i).isCleared()==true)continue;
					for(FileInfo info:merged) {
						if(activeUploadFiles.get(i).getPath().equals(info.getPath())) {
							uploadingFileInfos.add(info);
							break;
						}
					}
				}
			}

		} else {
			selectedInfoList.clear();
		}

		// The returned list is a fresh copy, so the grid adapter never holds allFileInfos itself.
		visibleFileInfos.clear();
		visibleFileInfos.addAll(allFileInfoList);

		return visibleFileInfos;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.debugLog("UploadFilesActivity", "onResume...");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener and uploaders are detached first so the service stops calling into this
		// activity.
		if (allFileInfos != null) {
			allFileInfos.clear();
		}

		if (uploadService != null) {
			uploadService.listener = null;
		}

		if (uploadService != null) {
			uploadService.uploaders.clear();
		}

		// Unbinds only after a successful bind, and resets the flag so it is never done twice.
		if (serviceBound) {
			serviceBound = false;
			unbindService(serviceConnection);
		}

		LogUtil.debugLog("UploadFilesActivity", "onDestroy...");
	}

	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.upload_list:
        case R.id.upload_list_anim:
			setUploadListVisible(true);
            break;
        case R.id.back_btn:
			hideUploadList();
            break;
        case R.id.select_all:
			// The current label decides the direction: if it reads select-all, every unqueued
			// visible entry is selected; otherwise they are deselected.
			boolean selectAll = selectAllButton.getText().toString().equals(
                    getResources().getString(R.string.select_all));
			for(FileInfo info : visibleFileInfos) {
				if (info != null && info.uploadFile == null) {
					info.setSelected(selectAll);
					if (selectAll) {
						if (!selectedFileInfos.contains(info)) {
							selectedFileInfos.add(info);
						}
					} else {
						if (selectedFileInfos.contains(info)) {
							selectedFileInfos.remove(info);
						}
					}
				}
			}
			updateButtons();
			gridAdapter.notifyDataSetChanged();
            break;
        case R.id.back:
			this.finish();
            break;
        case R.id.upload:
			long start = System.currentTimeMillis();
			// Network and device checks run before anything is queued; either failure only shows a
			// toast.
			if (!ConnectionDetector.isNetworkAvailable(UploadFilesActivity.this)){
				showToast(R.string.query_camera_fail_network_exception);
				return;
			}

			if (deviceInfo == null || !deviceInfo.isExist()) {
				showToast(R.string.realplay_fail_device_not_exist);
				return;
			}
			LogUtil.debugLog("UploadFilesActivity", "step1 cost = " + (System.currentTimeMillis() - start) + "ms");

			// Needs both a selection and a bound service; otherwise the tap does nothing.
			if (selectedFileInfos.size() != 0 && uploadService != null) {
				start = System.currentTimeMillis();
				for (FileInfo info : selectedFileInfos) {
					try {
						info.uploadFile = uploadService.createUploadFile(ftpServerInfo.deviceSerial, info.getPath(), ftpServerInfo, info);
						info.uploadFile.tag = info;
					} catch (FileNotFoundException e) {
						// A missing file is only logged; its uploadFile stays as before, but the
						// entry is still deselected below.
						LogUtil.errorLog("UploadFilesActivity", info.getPath() + "cant find");
					}
					info.setSelected(false);
				}
				gridAdapter.notifyDataSetChanged();

				LogUtil.debugLog("UploadFilesActivity", "step2 cost = " + (System.currentTimeMillis() - start) + "ms");
				start = System.currentTimeMillis();

				// The selection is cleared before merging, so no entry is marked selected again.
				selectedFileInfos.clear();
				synchronized (ftpServerInfo) {
					pendingUploadFiles = uploadService.getTaskFiles(ftpServerInfo.deviceSerial);
					activeUploadFiles = uploadService.getFinishedFiles(ftpServerInfo.deviceSerial);
				}

				mergeFileInfos(allFileInfos, pendingUploadFiles, selectedFileInfos);

				// The animation is shown at once rather than waiting for the task-start callback.
				uploadListIcon.setVisibility(View.INVISIBLE);
				uploadListAnim.setVisibility(View.VISIBLE);

				updateButtons();
				LogUtil.debugLog("UploadFilesActivity", "step3 cost = " + (System.currentTimeMillis() - start) + "ms");
			}
			break;
		// Removes only entries whose uploadState is 3. Example [A(3), B(1), C(3)]: A is removed
		// and i goes back to 0; B is skipped; C, now at index 1, is removed.
		case (R.id.btnClear):
			int clearUploadSize = uploadingFileInfos.size();
			for (int i = 0; i < clearUploadSize; i++) {
				if (uploadingFileInfos.get(i).uploadFile == null || uploadingFileInfos.get(i).uploadFile.uploadState != 3)
					continue;
				// Marking it cleared keeps later merges from adding it back to the list.
				uploadingFileInfos.get(i).uploadFile.setCleared(true);
				uploadService.uploadManager.getManager(ftpServerInfo.deviceSerial)
						.removeFile(uploadingFileInfos.get(i).uploadFile);
				uploadingFileInfos.remove(uploadingFileInfos.get(i));
				i--;
				clearUploadSize--;
			}
			if (uploadingFileInfos.size() <= 0){
				uploadListIcon.setVisibility(View.INVISIBLE);
			}
			listAdapter.setUploadFiles(uploadingFileInfos);
			listAdapter.notifyDataSetChanged();
			break;
		}
	}

	private void hideUploadList() {
		setUploadListVisible(false);
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * When shown, the header reads upload_list_1 while a task is active; otherwise it formats
	 * upload_list with getUploadState. The adapter is rebound each time.
	 */
	private void setUploadListVisible(boolean visible) {
		if (visible) {
			String temp = getResources().getString(R.string.upload_list);

			if (uploadService == null) {
				uploadProgressText.setText(R.string.upload_list_1);
			}else{
				synchronized (ftpServerInfo) {
					if (uploadService.isTaskActive(ftpServerInfo.deviceSerial)){
							uploadProgressText.setText(R.string.upload_list_1);
					}else{
						int uploadState = uploadService.getUploadState(ftpServerInfo.deviceSerial);
						uploadProgressText.setText(String.format(temp, uploadState));
					}
				}
			}
			uploadListView.setAdapter(listAdapter);
            listAdapter.setUploadFiles(uploadingFileInfos);
            listAdapter.onItemClickListener = listClickListener;
			listAdapter.notifyDataSetChanged();
			uploadListLayout.setVisibility(View.VISIBLE);
		} else {
			// Hiding also refreshes the buttons and grid, since the list may have changed queue
			// states.
			uploadListLayout.setVisibility(View.GONE);
			updateButtons();
			gridAdapter.notifyDataSetChanged();
		}
	}

	private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			FileInfo info = (FileInfo) gridAdapter.getItem(position);
			if (info == null) {
				return;
			}

			// Queued files cannot be selected or deselected, but the buttons are still refreshed.
			if (info.uploadFile == null) {
				boolean gotIt = false;
				if (!info.isSelected()) {
					for (FileInfo little : selectedFileInfos) {
						if (little.getPath().equals(info.getPath())) {
							gotIt = true;
							break;
						}
					}
					// Select only when no selected entry has the same path yet
					if (!gotIt) {
						info.setSelected(true);
						if (!selectedFileInfos.contains(info))
							selectedFileInfos.add(info);
					}
				} else {
					info.setSelected(false);
					selectedFileInfos.remove(info);
				}
				// Only the tapped cell is refreshed; the lookup uses the FileInfo as the view tag.
				View view2 = fileGrid.findViewWithTag(info);
				gridAdapter.refreshItem(info, view2);
			}
			updateButtons();
		}
	};

	/**
	 * Refreshes only the visible container; when neither is shown, both are updated.
	 */
	private void refreshFileItem(FileInfo info) {
		if (info == null) {
			return;
		}
		if (uploadListLayout.isShown()) {
			View view = uploadListView.findViewWithTag(info);
			listAdapter.refreshItem(info, view);
		} else if (fileGrid.isShown()) {
			View view = fileGrid.findViewWithTag(info);
			gridAdapter.refreshItem(info, view);
		} else {
			View uploadListItem = uploadListView.findViewWithTag(info);
			listAdapter.refreshItem(info, uploadListItem);

			View fileGridItem = fileGrid.findViewWithTag(info);
			gridAdapter.refreshItem(info, fileGridItem);
		}
	}

	private void updateButtons() {
		boolean allFileSelectedOrUploaded = true;
		// The label turns to cancel-all only when every file is either selected or already has an
		// UploadFile.
		for (FileInfo info : allFileInfos) {
			if (info != null && info.uploadFile == null && !info.isSelected()) {
				allFileSelectedOrUploaded = false;
				break;
			}
		}

		if (!allFileSelectedOrUploaded) {
			selectAllButton.setText(R.string.select_all);
		} else {
			selectAllButton.setText(R.string.cancel_all);
		}

		// 只有在显示可选中的文件数且可选中的文件没有全部上传后， 全选按钮才可用
		if (visibleFileInfos.size() > 0 && !allSelectedUploaded()) {
			selectAllButton.setEnabled(true);
		} else {
			selectAllButton.setEnabled(false);
			selectAllButton.setText(R.string.select_all);
		}

		// The upload button depends only on whether anything is selected.
		synchronized (ftpServerInfo) {
			if (selectedFileInfos.size() > 0) {
				uploadButton.setEnabled(true);
			} else {
				uploadButton.setEnabled(false);
			}
		}

		selectFileNumText.setText(String.format(getResources().getString(R.string.selected_file_num),selectedFileInfos.size()));
	}

	/**
	 * Set true by message 11 and by the Wi-Fi listener and set false by message 2; it blocks
	 * repeated refetches.
	 */
	private Boolean wifiConnected = false;
	/**
	 * Third readiness flag, set only in case 2.
	 */
	private boolean ftpInfoFetched = false;
	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			uploadService = ((UploadService.LocalBinder) service).getService();
			if (uploadService == null) {
				LogUtil.debugLog("UploadFilesActivity", "get service mService");
			}

			// State 7 runs the message-0 path directly on this callback.
			handleConnectionState(7);
		}

		public void onServiceDisconnected(ComponentName className) {
			uploadService = null;
			LogUtil.debugLog("UploadFilesActivity", "bind service unbinded");
		}
	};

	/**
	 * The callback may come from another thread, so the work is posted to the UI thread.
	 */
	private WifiConnectListener wifiListener = new WifiConnectListener() {
		@Override
		public void onWifiConnected() {
			runOnUiThread(new Runnable() {
				public final void run() {
					LogUtil.debugLog("UploadFilesActivity", "wifi connected....");
					// Ignored while a refetch is already in progress; message 2 clears the flag
					// and dismisses the dialog.
					if (wifiConnected) {
						return;
					}
					wifiConnected = true;
					if(loadingDialog7 != null) {
						loadingDialog7.show();
						fetchFtpInfo();
					}
				}
			});
		}
	};

	/**
	 * Each upload-manager callback is reposted as a message so that the lists and views are
	 * changed in handleMessage2.
	 */
	private UploadTaskManager.UploadTaskListener uploadTaskListener = new UploadTaskManager.UploadTaskListener() {
		@Override
		public void onTaskStart(UploadTaskManager taskManager) {
			LogUtil.errorLog("UploadFilesActivity", "UploadManagerTaskLisenter  uploadWorkBegin...");
			messageHandler.sendMessage(Message.obtain(messageHandler, 7, taskManager));
		}

		@Override
		public void onTaskFinish(UploadTaskManager taskManager) {
			LogUtil.debugLog("UploadFilesActivity", "UploadManagerTaskLisenter  allUploadWorkDone...");
			messageHandler.sendMessage(Message.obtain(messageHandler, 8, taskManager));
		}

		@Override
		public void onProgress(UploadTaskManager taskManager) {
			if(!messageHandler.hasMessages(9)) {
				messageHandler.sendMessage(Message.obtain(messageHandler, 9, taskManager));
			}
		}

		@Override
		public void onFileAdded(UploadTaskManager taskManager, UploadFile file) {
			LogUtil.debugLog("UploadFilesActivity", "UploadManagerTaskLisenter  uploadBegin..." + file.getPath());
			messageHandler.sendMessage(Message.obtain(messageHandler, 6, file.tag));
		}

		@Override
		public void onFileFinished(UploadTaskManager taskManager, UploadFile file) {
			// Dropped while any message 6 is queued, whatever file that queued message carries.
			if (!messageHandler.hasMessages(6)) {
				messageHandler.sendMessage(Message.obtain(messageHandler, 6, file.tag));
			}
		}

		@Override
		public void onUploadFileEnd(UploadTaskManager taskManager,UploadFile file) {
			LogUtil.errorLog("UploadFilesActivity", "UploadManagerTaskLisenter uploadEnd " + file.getPath() + " : "
							+ file.getStateString(file.uploadState) + " " + file.getErrorString());
			messageHandler.sendMessage(Message.obtain(messageHandler, 6, file.tag));
		}

		@Override
		public void onFileRemoved(UploadTaskManager taskManager, UploadFile file) {
			messageHandler.sendMessage(Message.obtain(messageHandler, 6, file.tag));
		}
	};

	/**
	 * Upload list row tap: state 4 re-creates the upload; any other state cancels it and drops the
	 * row.
	 */
	private View.OnClickListener listClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FileInfo info = (FileInfo) v.getTag();
			if (info.uploadFile == null || info.uploadFile.uploadState != 4) {
				if (info.uploadFile != null) {
					info.uploadFile.cancelUpload(0);
					activeUploadFiles.remove(info.uploadFile);
					pendingUploadFiles.remove(info.uploadFile);
					info.uploadFile = null;
					uploadingFileInfos.remove(info);
					listAdapter.notifyDataSetChanged();
				}else{
					LogUtil.errorLog("UploadFilesActivity", "info.uploadFile 不可以为空...");
				}
			} else {
				// The old UploadFile is reset to state 0 before a new one is created for the same
				// path.
				info.uploadFile.uploadState = 0;
				try{
					info.uploadFile = uploadService.createUploadFile(ftpServerInfo.deviceSerial, info.getPath(), ftpServerInfo, info);
					info.uploadFile.tag = info;
					info.setSelected(false);
				} catch (FileNotFoundException e) {
					LogUtil.errorLog("UploadFilesActivity", info.getPath() + "cant find");
				}
				listAdapter.refreshItem(info, uploadListView.findViewWithTag(info));
			}
		}
	};

	/**
	 * State 4 is the one-time setup once ready, 5 is the device disconnect path, and 7 is service
	 * connected.
	 */
	public final void handleConnectionState(int state) {
		switch (state) {
		case 4:
				// Nothing is registered until the worker thread has set a non-empty serial.
				if (ftpServerInfo.deviceSerial.equals("")) {
					return;
				}
				LogUtil.debugLog("UploadFilesActivity", "connected : new " + ftpServerInfo.deviceSerial);
				synchronized (ftpServerInfo) {
					if (uploadService != null) {
						uploadService.bindUploader(ftpServerInfo.deviceSerial, uploadTaskListener);
						uploadService.pauseTask(ftpServerInfo.deviceSerial);
						LogUtil.debugLog("UploadFilesActivity", "startUpload ...... : " + ftpServerInfo.deviceSerial);
				}
			}
			break;
		case 5:
			LogUtil.debugLog("UploadFilesActivity", "ftp 断开 Constants.BOX_DISCONNECTED");
				synchronized (ftpServerInfo) {

					if (uploadService != null) {
						if (!ftpServerInfo.deviceSerial.equals("")) {
							LogUtil.debugLog("UploadFilesActivity", "disconnected " + ftpServerInfo.deviceSerial);
							LogUtil.debugLog("UploadFilesActivity", "stopUpload : " + ftpServerInfo.deviceSerial);
							// After resuming and removing the uploader, message 3 redraws the
							// screen.
							uploadService.resumeTask(ftpServerInfo.deviceSerial);
	                        uploadService.removeUploader(ftpServerInfo.deviceSerial);
	                    }
	                }

					handleMessage2(3, null);
			}
			break;
		case 7:
			handleMessage2(0, null);
			break;
		}
	}

	@Override
	public final void onThumbLoaded(String url, Bitmap b, Object vtag) {
		// Thumbnails may finish on another thread, so the tag is reposted as message 5.
		messageHandler.sendMessage(Message.obtain(messageHandler, 5, vtag));
	}

	@Override
	public void onBackPressed() {
		// Back first closes the upload list overlay, and only a second press finishes the
		// activity.
		if(uploadListLayout.getVisibility() == View.VISIBLE) {
			hideUploadList();
			return;
		}
		this.finish();
	}
}
