/*
 * Shows locally stored pictures and videos grouped by folder and lets the user select, share and
 * delete them. LoadImagesTask reads folder names, then each folder's rows from the image provider,
 * pruning rows whose files are gone and folders that end up empty; its result replaces folderList
 * and the adapter's folders. Download callbacks are posted to the handler, which updates the
 * progress ring and label of the visible row tagged with the task's local path. Edit mode keeps
 * selectedImages, totalCount and allSelected in step through updateToolbar and
 * updateSelectAllButton. Tapping an image outside edit mode writes the flattened list and the
 * tapped index to a file, then opens the detail screen, whose deletions come back through
 * onActivityResult.
 */
package com.hikvision.hikconnect.filesmgt;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.filesmgt.preview.ImageDetailActivity;
import com.videogo.common.HikAsyncTask;
import com.videogo.filesmgt.Image;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.MemoryUtil;
import com.videogo.util.Utils;
import com.videogo.widget.RoundProgressBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import unnamed.AppUserActionEvent;
import unnamed.DownloadListener;
import unnamed.DownloadManager;
import unnamed.DownloadTask;
import rx.functions.Func0;
import unnamed.ImageAdapter;
import unnamed.LocalInfo;
import rx.Observable;
import rx.Subscriber;

@Route(path = "/album/imageManager")
public class ImagesManagerActivity extends RootActivity implements View.OnClickListener, ImageAdapter.ImageClickListener {
	/**
	 * Column order matters: loadImages reads these by index 0 to 4, so adding or reordering
	 * columns shifts every getInt and getString there.
	 */
	private static final String[] PROJECTION = { "_id", "type", "filePath", "thumbPath", "downloadComplete" };
	/**
	 * Set from LocalInfo in onCreate; each folder directory is resolved as folderPath + "/" +
	 * folderName.
	 */
	private String folderPath = "";
	private TextView titleTv;
	private ImageButton backButton;
	private RelativeLayout noImagesLayout = null;
	ListView listView = null;
	ImageAdapter adapter = null;
	/**
	 * True when external storage is not mounted; set in onCreate and afterwards changed only by
	 * updateMounted.
	 */
	private boolean unmounted;
	private Thread worker = null;
	/**
	 * Images picked in edit mode; every entry has selected set to true, and clearSelection resets
	 * both the flags and the list.
	 */
	List<Image> selectedImages = new ArrayList<Image>();
	/**
	 * Folders currently shown; replaced as a whole by LoadImagesTask and by the delete flow, and
	 * assigned to adapter.folders each time.
	 */
	List<FolderItem> folderList = new ArrayList<FolderItem>();

	private TextView memoryTv; // 显示存储占用内存大小
	private LinearLayout toolbarLayout; // 工具条布局
	private TextView shareTv, deleteTv; // 分享，删除文字
	private LinearLayout shareLayout; // 分享布局
	private LinearLayout deleteLayout; // 删除布局
	private TextView editButton;
	private TextView operateAllTv; // 全选或者取消按钮
	private boolean editMode; // 是否是编辑模式
	/**
	 * Recomputed by countImages and compared with selectedImages.size() to choose the label of the
	 * select-all button.
	 */
	private int totalCount = 0; // 所有图片的总数目
	/**
	 * True means the button currently offers "select all": updateSelectAllButton sets it when
	 * fewer than totalCount images are selected, and the operate_all click then calls selectAll.
	 */
	private boolean allSelected; // 判断是不是全选
	/**
	 * Mounted maps to updateMounted(false); unmounted, removed, bad removal and eject map to
	 * updateMounted(true); other actions are ignored.
	 */
	private BroadcastReceiver mediaReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if(action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
				updateMounted(false);
			} else if(action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
					|| action.equals(Intent.ACTION_MEDIA_REMOVED)
					|| action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)
					|| action.equals(Intent.ACTION_MEDIA_EJECT)) {
				LogUtil.info("DownloadHelper", "onReceiveMediaBroadcast action:" + action);
				updateMounted(true);
			}
		}
	};

	/**
	 * Runs the load off the main thread; abortRequested is reset in onPreExecute and checked
	 * between stages and rows, so abortWorker can stop it early, in which case the partly built
	 * list is still returned.
	 */
	final class LoadImagesTask extends HikAsyncTask {
		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			abortRequested = false;
			showLoadingIndefinite();
		}

		@Override
		public final Object doInBackground(Object[] params) {
			List<FolderItem> list = new ArrayList<FolderItem>();
			// 读取该图片所在的父路径名称
			list = loadImageItemList();
			if(abortRequested) return list;
			// 读取图片信息
			list = loadImageList(list);
			if(abortRequested) return list;
			LogUtil.info("DownloadHelper", "workerRun done");
			return list;
		}

		@SuppressWarnings("unchecked")
		@Override
		public final void onPostExecute(Object result) {
			// The result replaces folderList even when the load was aborted; adapter is null after
			// onDestroy, so view updates are skipped then.
			List<FolderItem> ret = (List<FolderItem>) result;
			super.onPostExecute(ret);
			folderList = ret;
			dismissLoading();
			if(adapter != null) {
				adapter.folders = folderList;
				if(adapter.getCount() == 0) {
					LogUtil.info("DownloadHelper", "showNoImagesView");
					showNoImagesView();
				} else {
					showImageListView();
					countImages(); // 计算图片总数目
					adapter.notifyDataSetChanged();
				}
			}
		}

		/**
		 * Adds the images of the folder to it; returns the number added, or -1 when aborted.
		 */
		private int loadImages(ContentResolver contentResolver, FolderItem folderItem) {
			// Folder names of exactly eight characters become a dotted date, for example
			// "12345678" gives "1234.56.78"; any other length leaves the image date null.
			String folderName = folderItem.folderName;
			// 文件夹名称为yyyyMMdd时转换为yyyy.MM.dd
			String folderDateString;
			if(folderName.length() != 8) {
				folderDateString = null;
			} else {
				folderDateString = folderName.subSequence(0, 4) + "." + folderName.substring(4, 6) + "." + folderName.substring(6, 8);
			}
			Cursor cursor = null;
			int addCount = 0;
			// Collects ids of rows whose file no longer exists, built as "_id in(3,7" and closed
			// with ")" after the cursor is closed, so all stale rows go in one delete.
			StringBuffer deleteIds = new StringBuffer();
			try {
				StringBuilder where = new StringBuilder();
				where.append("folderName=").append(DatabaseUtils.sqlEscapeString(folderName));
				// Newest first by createdTime; the images of a folder are added in this order.
				cursor = contentResolver.query(Image.Provider.CONTENT_URI, PROJECTION, where.toString(), null, "createdTime DESC");
				if(null != cursor) {
					if(cursor.moveToFirst()){
						while(!cursor.isAfterLast()) {
							// Returning -1 here still closes the cursor through finally, but skips
							// the batched delete of ids gathered so far.
							if(abortRequested) return -1;
							String filePath = cursor.getString(2);// 文件真实路径
							String thumbPath = cursor.getString(3);// 缩略图路径
							File bigFile = new File(filePath);
							File thumbFile = new File(thumbPath);
							if(bigFile.exists()) {
								int isImage = cursor.getInt(1);
								int downloadComplete = cursor.getInt(4);
								// The display name is the thumbnail's file name without its
								// extension, for example "/a/b/pic1.jpg" gives "pic1".
								int lastTag = thumbPath.lastIndexOf("/");
								if(lastTag == -1) lastTag = 0;
								String imagePartialName = TextUtils.substring(thumbPath, (lastTag + 1), thumbPath.length());
								int prom = imagePartialName.lastIndexOf(".");
								String displayName = TextUtils.substring(imagePartialName, 0, prom).trim();
								Image item = new Image();
								item.filePath = filePath;
								item.displayName = displayName;
								item.thumbPath = thumbPath;
								item.type = isImage;
								item.date = folderDateString;
								// A row whose downloadComplete is 0 is marked as still
								// downloading.
								item.downloading = downloadComplete == 0;

								addCount++;
								folderItem.images.add(item);
							} else {
								if(bigFile.exists()){
									boolean ret = bigFile.delete();
									LogUtil.info("DownloadHelper", "tempBigImage delete ret:" + ret);
								}
								// The main file is gone, so an orphaned thumbnail is removed and
								// the row id queued for deletion.
								if(thumbFile.exists()){
									boolean ret = thumbFile.delete();
									LogUtil.info("DownloadHelper", "tempThumbnailImage delete ret:" + ret);
								}
								if(deleteIds.length() == 0) {
									deleteIds.append("_id in(");
									deleteIds.append(cursor.getInt(0));
								} else {
									deleteIds.append(",");
									deleteIds.append(cursor.getInt(0));
								}
							}
							cursor.moveToNext();
						}
					} 
				}
			} finally {
				if(null != cursor) cursor.close();
			}
			// The delete runs only after the cursor is closed and only if at least one stale row
			// was found.
			if(deleteIds.length() > 0) {
				StringBuffer deleteWhere = deleteIds.append(")");
				int deleteCount = contentResolver.delete(Image.Provider.CONTENT_URI, deleteWhere.toString(), null);
				LogUtil.info("DownloadHelper", "loadImageItemList delete image:" + deleteCount);
			}
			return addCount;
		}

		/**
		 * Reads folder names in descending order, so eight-digit date names list the newest folder
		 * first. Null or empty names are skipped, and each FolderItem starts with an empty list
		 * that loadImages fills later. Any exception is printed and the list built so far is
		 * returned.
		 */
		private List<FolderItem> loadImageItemList() {
			List<FolderItem> dateLists = new ArrayList<FolderItem>();
			Cursor cursor = null;
			try {
				cursor = getContentResolver().query(Image.Provider.FOLDER_URI, new String[] { "folderName" }, null, null, "folderName DESC");
				if (cursor == null) {
					LogUtil.debug("DownloadHelper", "loadImageItemList folderCursor is null");
					return dateLists;
				}
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
						if (abortRequested) {
							return dateLists;
						}
						List<Image> images = new ArrayList<Image>();
						FolderItem date = null;
						final String folderName = cursor.getString(0);
						LogUtil.info("DownloadHelper", "loadImageItemList folderName:" + folderName);
						if(!TextUtils.isEmpty(folderName)) {
							date = new FolderItem(folderName, images);
							dateLists.add(date);
						}
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(null != cursor) cursor.close();
			}
			return dateLists;
		}

		/**
		 * For each folder, a missing directory has all its rows deleted and its item left in the
		 * list with no images. A folder yielding zero images has its directory deleted and its
		 * item removed.
		 */
		private List<FolderItem> loadImageList(List<FolderItem> dateList) {
			int dataListSize = dateList.size();
			LogUtil.info("DownloadHelper", "loadImageItemList dateList.size:" + dataListSize);
			ContentResolver contentResolver = getContentResolver();
			for (int i = 0; i < dataListSize && !abortRequested; i++) {
				FolderItem date = dateList.get(i);
				//读取SDcard路径
				StringBuilder sb = new StringBuilder();
				sb.append(folderPath).append("/");
				sb.append(date.folderName);
				File f = new File(sb.toString());
				if(!f.exists()) {
					int deleteCount = contentResolver.delete(Image.Provider.CONTENT_URI,
							"folderName=" + DatabaseUtils.sqlEscapeString(date.folderName), null);
					LogUtil.info("DownloadHelper", "loadImageItemList empty folder:" + deleteCount);
					continue;
				}
				int addCount = loadImages(contentResolver, date);
				// Aborted: the list is returned with the current folder only partly filled.
				if(addCount < 0) return dateList;
				if(addCount == 0) {
					// 表示文件已经不存在
					boolean ret = f.delete();
					// 删除列表里对应的项
					dateList.remove(date);
					// Removing item i shifts the next folder into slot i, so size and i both drop
					// by one; with folders A,B,C and B empty, the loop goes A, B, then C at index
					// 1.
					dataListSize--;
					i--;
					LogUtil.info("DownloadHelper", "loadImageItemList delete empty path:" + date.folderName + " " + ret);
				}
			}
			return dateList;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.images_manager_page);

		titleTv = (TextView) findViewById(R.id.imagesmgr_title_tv);
		backButton = (ImageButton) findViewById(R.id.imagesmgr_back_btn);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		listView = (ListView) this.findViewById(R.id.listView);
		noImagesLayout = (RelativeLayout) findViewById(R.id.no_Images_tip_Layout);
		memoryTv = (TextView)findViewById(R.id.tvMemory);
		editButton = (TextView)findViewById(R.id.edit_tv);
		editButton.setOnClickListener(this);
		deleteLayout = (LinearLayout) findViewById(R.id.image_manager_delete_layout);
		shareLayout = (LinearLayout) findViewById(R.id.images_manager_share_layout);
		toolbarLayout = (LinearLayout) findViewById(R.id.images_toolbar_layout);
		shareTv = (TextView) findViewById(R.id.share_tv);
		deleteTv = (TextView) findViewById(R.id.delete_tv);
		operateAllTv = (TextView) findViewById(R.id.operate_all_tv);
		shareLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		operateAllTv.setOnClickListener(this);
		
		LocalInfo localInfo = LocalInfo.getInstance();
		folderPath = localInfo.storageDir;
		localInfo.setCloudDownFinishTip(false);

		adapter = new ImageAdapter(this);
		adapter.imageClickListener = this;
		listView.setAdapter(adapter);

		IntentFilter mediaFilter = new IntentFilter();
		mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry a file URI, so without the "file" scheme the filter would not
		// match them.
		mediaFilter.addDataScheme("file");
		registerReceiver(mediaReceiver, mediaFilter);
		
		// Initial mount state; later changes arrive through mediaReceiver.
		unmounted = !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		LogUtil.info("DownloadHelper", "onStart mUnmounted:" + unmounted);
		
		// 添加下载监听
		DownloadManager.getInstance().downloadListener = new DownloadListener() {
			@Override
			public void onStart(DownloadTask task) {
				Message msg = new Message();
				msg.what = 1001;
				msg.obj = task;
				handler.sendMessage(msg);
			}

			@Override
			public void onProgress(DownloadTask task, int errorCode) {
				LogUtil.debug("DownloadHelper", "errorCode:" + errorCode);
				Message msg = new Message();
				msg.what = 1004;
				msg.arg1 = errorCode;
				msg.obj = task;
				handler.sendMessage(msg);
			}

			@Override
			public void onBytesUpdated(DownloadTask task, long totalBytes, long downloadedBytes) {
				Message msg = new Message();
				msg.what = 1002;
				msg.obj = task;
				handler.sendMessage(msg);
			}

			@Override
			public void onSuccess(DownloadTask task) {
			}

			@Override
			public void onCancel(DownloadTask task) {
			}

			@Override
			public void onFailure(DownloadTask task) {
				Message msg = new Message();
				msg.what = 1003;
				msg.obj = task;
				handler.sendMessage(msg);
			}
		};
		// Row actions from the adapter: delete asks for confirmation first, retry restarts the
		// task at once.
		adapter.downloadActionListener = new ImageAdapter.DownloadActionListener() {
			@Override
			public void onDeleteClick(final DownloadTask task, final Image item, final FolderItem group) {
				new AlertDialog.Builder(ImagesManagerActivity.this)
						.setTitle(R.string.delete)
						.setMessage(R.string.clound_file_download_tip)
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								task.progress = 4;
								DownloadManager.getInstance().cancel(task);

								// Removes the database row, the item from its group, the local
								// file and any file at the task's remoteUrl path; the group stays
								// in the list even when it becomes empty.
								DatabaseUtil.deleteByPath(ImagesManagerActivity.this, task.localPath);
								group.images.remove(item);
								File downloadFile = new File(task.localPath);
								if (downloadFile.exists()) {
									downloadFile.delete();
								}
								
								File tempFile = new File(task.remoteUrl);
								if (tempFile.exists()) {
									tempFile.delete();
								}
								
								adapter.notifyDataSetChanged();
							}
						})
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.create().show();
			}

			@Override
			public void onRetryClick(DownloadTask task) {
				// Visible rows are found with listView.findViewById(i) over the visible positions,
				// then the child tagged with the task's local path; that row is reset to the
				// waiting look before the task is restarted.
				int first = listView.getFirstVisiblePosition();
				int last = listView.getLastVisiblePosition();
				for (int i = first; i <= last; i++) {
					View listItem = listView.findViewById(i);
					if (listItem != null) {
						listItem = listItem.findViewWithTag(task.localPath);
						if (listItem != null) {
							listItem.findViewById(R.id.imgRetry1).setVisibility(View.GONE);
							RoundProgressBar progressBar = (RoundProgressBar) listItem.findViewById(R.id.pbRound1);
							TextView infoTV = (TextView) listItem.findViewById(R.id.tvDownloadInfo1);
							progressBar.setVisibility(View.VISIBLE);
							progressBar.setProgress(0);
							progressBar.setCricleColor(getResources().getColor(R.color.upgrade_gray));
							progressBar.invalidate();
							infoTV.setText(R.string.wait_to_download);
							infoTV.setTextColor(getResources().getColor(R.color.upgrade_gray));
						}
					}
				}
				DownloadManager.getInstance().start(task);
			}
		};
		updateMemoryText();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debug("DownloadHelper", "onActivityResult...." + requestCode);
		if(requestCode == 1000 && data != null) {
			List<String> deleteData = (List<String>)data.getSerializableExtra("deletData");
			if(deleteData == null || deleteData.isEmpty()) return;
			for(String filePath : deleteData) {
				if(!TextUtils.isEmpty(filePath)) {
					int size = (adapter.folders == null ? 0 : adapter.folders.size());
					for(int i = 0; i < size; i++){
						List<Image> images = adapter.folders.get(i).images;
						boolean hasDeleteItem = false;
						for(int j = 0; j < images.size(); j++) {
							Image item = images.get(j);
							if(filePath.equalsIgnoreCase(item.filePath)) {
								images.remove(item);
								hasDeleteItem = true;
								break;
							}
						}
						// 检查当前的日期目录是否还有图片文件
						if(images.size() == 0) {
							adapter.folders.remove(i);
							i--;
						}
						if(hasDeleteItem) break;
					}
				}
			}
			// Refreshes the empty view or the list, the total and the select-all label after the
			// removals.
			if(adapter != null) {
				if(adapter.getCount() == 0) {
					LogUtil.info("DownloadHelper", "showNoImagesView");
					showNoImagesView();
				} else {
					showImageListView();
					countImages();
					updateSelectAllButton();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when nothing is selected, so coming back mid-selection keeps the current
		// list and selection.
		if(selectedImages != null && selectedImages.size() == 0) {
			if(unmounted){
				showToast(R.string.images_manager_no_SDCard);
				showNoImagesView();
			}else{
				new LoadImagesTask().execute();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.info("DownloadHelper", "onStop");
		// Sets the abort flag so a running LoadImagesTask stops at its next check.
		abortWorker();
	}

	@Override
	public void onDestroy() {
		// Unregistering the receiver, clearing the download listener and dropping queued messages
		// keeps callbacks from reaching views after destruction; a null adapter makes
		// LoadImagesTask.onPostExecute skip its view updates.
		unregisterReceiver(mediaReceiver);
		DownloadManager.getInstance().downloadListener = null;
		handler.removeMessages(1001);
		handler.removeMessages(1002);
		handler.removeMessages(1003);
		handler.removeMessages(1004);
		adapter = null;
		listView.setAdapter(null);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				DownloadTask startedTask = (DownloadTask) msg.obj;

				int firstasd = listView.getFirstVisiblePosition();
				int lastasd = listView.getLastVisiblePosition();
				for (int i = firstasd; i <= lastasd; i++) {
					View listItema = listView.findViewById(i);
					if (listItema != null) {
						listItema = listItema.findViewWithTag(startedTask.localPath);
						if (listItema != null) {
							RoundProgressBar progressBar = (RoundProgressBar) listItema.findViewById(R.id.pbRound1);
							TextView infoTV = (TextView) listItema.findViewById(R.id.tvDownloadInfo1);
							progressBar.setVisibility(View.VISIBLE);
							infoTV.setText(R.string.dowloading);
							progressBar.setCricleColor(getResources().getColor(R.color.white));
							progressBar.invalidate();
							infoTV.setTextColor(getResources().getColor(R.color.white));
						}
					}
				}
				break;
			case 1002:
				DownloadTask task = (DownloadTask) msg.obj;
				// Percent is downloaded over file size, for example 512 of 2048 bytes gives 25; a
				// file size of 0 gives 0 instead of dividing by zero.
				float persent = task.cloudFile.getFileSize() == 0 ? 0.0f
						: 100.0f * (task.totalBytes * 1.0f / task.cloudFile.getFileSize());
				int first = listView.getFirstVisiblePosition();
				int last = listView.getLastVisiblePosition();
				for (int i = first; i <= last; i++) {
					View listItem = listView.findViewById(i);
					if (listItem != null) {
						listItem = listItem.findViewWithTag(task.localPath);
						if (listItem != null) {
							RoundProgressBar progressBar = (RoundProgressBar) listItem.findViewById(R.id.pbRound1);
							progressBar.setProgress((int) persent);
							// Only the first matching row gets the progress value.
							break;
						}
					}
				}
				updateMemoryText();
				break;
			case 1003:
				updateMemoryText();
				// 1003 redraws the whole list through the adapter rather than one row.
				adapter.notifyDataSetChanged();
				break;
			case 1004:
				DownloadTask failedTask = (DownloadTask) msg.obj;
				int pos = msg.arg1;
				int first2 = listView.getFirstVisiblePosition();
				int last2 = listView.getLastVisiblePosition();
				for (int i = first2; i <= last2; i++) {
					View listItem = listView.findViewById(i);
					if (listItem != null) {
						listItem = listItem.findViewWithTag(failedTask.localPath);
						if (listItem != null) {
							listItem.findViewById(R.id.imgRetry1).setVisibility(View.VISIBLE);
							TextView infoTV = (TextView) listItem.findViewById(R.id.tvDownloadInfo1);
							RoundProgressBar progressBar = (RoundProgressBar) listItem.findViewById(R.id.pbRound1);
							progressBar.setVisibility(View.GONE);
							progressBar.setCricleColor(getResources().getColor(R.color.white));
							progressBar.invalidate();
							infoTV.setText(R.string.dowload_failed);
							infoTV.setTextColor(getResources().getColor(R.color.white));
						}
					}
				}
				// Maps the error code from arg1 to one of four toasts; any code not listed gets
				// the generic one.
				if(pos == 10002){
					showToast(R.string.download_failed_space);
				}else if(pos == 10004 || pos == 381101 || pos == 381102 || pos == 381103 || pos == 380203 || pos== 380204){
					showToast(R.string.download_failed_net);
				}else if(pos == 10003){
					showToast(R.string.download_failed_file_not_exist);
				}else{
					showToast(R.string.download_failed_file_other);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A broadcast that repeats the current state does nothing; otherwise any running load is
	 * aborted before the view is switched or reloaded.
	 */
	private void updateMounted(boolean unmounted) {
		if(unmounted != this.unmounted) {
			abortWorker();
			this.unmounted = unmounted;
			LogUtil.info("DownloadHelper", "rebake mUnmounted:" + this.unmounted);
			if(this.unmounted) {
				showToast(R.string.images_manager_no_SDCard);
				showNoImagesView();
			} else {
				showImageListView();
				new LoadImagesTask().execute();
			}
		}
	}

	// 更新图片占用内存显示文字
	public void updateMemoryText(){
		// Shows the value from MemoryUtil.getUsedMemory() in the footer text; called at startup
		// and after download updates.
		memoryTv.setText(getString(R.string.image_manage_botton, MemoryUtil.getUsedMemory()));
	}

	/**
	 * Shows the empty layout, hides the list and the edit button, and dismisses any loading
	 * indicator.
	 */
	final void showNoImagesView(){
		if(noImagesLayout != null) noImagesLayout.setVisibility(View.VISIBLE);
		if(listView != null) listView.setVisibility(View.INVISIBLE);
		editButton.setVisibility(View.GONE);
		dismissLoading();
	}

	/**
	 * Inverse of showNoImagesView: shows the list and edit button and hides the empty layout.
	 */
	final void showImageListView(){
		if(noImagesLayout != null) noImagesLayout.setVisibility(View.INVISIBLE);
		if(listView != null) listView.setVisibility(View.VISIBLE);
		editButton.setVisibility(View.VISIBLE);
		dismissLoading();
	}

	/**
	 * Sets the flag read by LoadImagesTask; the join, adapter clear and redraw run only when
	 * worker is non-null.
	 */
	private void abortWorker() {
		abortRequested = true;
		if (worker != null) {
			LogUtil.info("DownloadHelper", "abortWorker start");
			dismissLoading();
			try {
				worker.join();
			} catch (InterruptedException e) {
				LogUtil.warn("DownloadHelper", "join interrupted");
			}
			worker = null;
			adapter.clear();
			adapter.notifyDataSetChanged();
			LogUtil.info("DownloadHelper", "abortWorker done");
		}
	}

	/**
	 * One folder name with its images; clear empties and drops the list and the name.
	 */
	public static final class FolderItem {
		public String folderName;
		public List<Image> images;

		public FolderItem(String folderDateString, List<Image> images) {
			this.folderName = folderDateString;
			this.images = images;
		}

		public final void clear() {
			if (images != null) {
				images.clear();
				images = null;
			}
			folderName = null;
		}
	}

	/**
	 * Volatile because the main thread writes it while LoadImagesTask reads it on its background
	 * thread.
	 */
	volatile boolean abortRequested = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edit_tv:
				toggleEditMode();
				break;
			case R.id.images_manager_share_layout:
				EzvizLog.log(new AppUserActionEvent(170034));
				List<Uri> imageUris = new ArrayList<Uri>();
				boolean hasCloudFile = false;
				for(Image image : selectedImages) {
					if(image != null && image.selected) {
						if(!TextUtils.isEmpty(image.filePath)) {
							Uri uri = Uri.parse("file://" + image.filePath);
							imageUris.add(uri);
							if(image.type == 1) {
								hasCloudFile = true;
							}
						}
					}
				}
				// Nothing shareable is selected, so no intent is sent.
				if(imageUris.isEmpty()) return;
				Intent intent = new Intent();
				if(!hasCloudFile) {
					intent.setType("image/*");
				} else {
					intent.setType("application/octet-stream");
				}
				// One URI uses ACTION_SEND with a single stream; more use ACTION_SEND_MULTIPLE
				// with a list.
				if(imageUris.size() == 1) {
					intent.setAction(Intent.ACTION_SEND);
					intent.putExtra(intent.EXTRA_STREAM, imageUris.get(0));
				} else {
					intent.setAction(Intent.ACTION_SEND_MULTIPLE);
					ArrayList<Uri> uris = new ArrayList<Uri>();
					uris.addAll(imageUris);
					intent.putParcelableArrayListExtra(intent.EXTRA_STREAM, uris);
				}
				startActivity(intent);
				break;
			case R.id.image_manager_delete_layout:
				EzvizLog.log(new AppUserActionEvent(170037));
				new AlertDialog.Builder(this).setMessage(
						getResources().getString(R.string.image_delete_warning, selectedImages.size()))
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
							}
						})
						.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,	int which) {
								EzvizLog.log(new AppUserActionEvent(170038));
								showLoadingIndefinite();
								// Copies each folder's list so deletion does not change the lists
								// the adapter is showing; the copies are swapped in only in
								// onNext.
								final List<FolderItem> remaining = new ArrayList<FolderItem>();
								for(FolderItem folder : folderList) {
									remaining.add(new FolderItem(folder.folderName, new ArrayList<Image>(folder.images)));
								}
								// defer runs the deletion only on subscription, with the
								// scheduling that Utils.schedulers() applies.
								Observable<Void> observable = Observable.defer(new Func0<Observable<Void>>() {
									@Override
									public Observable<Void> call() {
										for(Image image : selectedImages) {
											Utils.deleteImage(ImagesManagerActivity.this, image);
											boolean hasDelete = false;
											for(FolderItem folder : remaining) {
												List<Image> images = folder.images;
												for(Image item : folder.images) {
													// Identity comparison works because the copied lists
													// hold the same Image objects as selectedImages.
													if(image == item) {
														images.remove(item);
														hasDelete = true;
														break;
													}
												}
												if(hasDelete) {
													if(folder.images.size() == 0) {
														// Removing the folder inside the for-each over
														// remaining is followed at once by the break, so
														// iteration does not continue over the modified
														// list.
														remaining.remove(folder);
													}
													break;
												}
											}
										}
										// The single null item triggers onNext; if an error is
										// thrown instead, the shown lists are not replaced,
										// although files already deleted stay deleted.
										return Observable.just(null);
									}
								}).compose(Utils.schedulers());
								observable.subscribe(new Subscriber<Void>() {
									@Override
									public void onCompleted() {
										dismissLoading();
									}

									@Override
									public void onError(Throwable e) {
										dismissLoading();
									}

									@Override
									public void onNext(Void result) {
										folderList = remaining;
										adapter.folders = folderList;
										if(adapter.getCount() == 0) {
											LogUtil.info("DownloadHelper", "showNoImagesView");
											showNoImagesView();
										} else {
											showImageListView();
											adapter.notifyDataSetChanged();
										}
										countImages();
										updateSelectAllButton();
										// Leaves edit mode, which also clears the selection of
										// images just removed.
										toggleEditMode();
									}
								});
							}
						}).create().show();
				break;
			case R.id.imagesmgr_back_btn:
				onBackPressed();
				break;
			case R.id.operate_all_tv:
				if(allSelected) {
					selectAll();
				} else {
					clearSelection();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Change edit mode.
	 */
	final void toggleEditMode(){
		// Leaving edit mode clears the selection first so no image keeps its selected flag after
		// the toolbar hides.
		if(editMode){//取消编辑模式
			editMode = false;
			clearSelection();
			editButton.setText(R.string.edit_txt);
			adapter.notifyDataSetChanged();
			updateToolbar(false, 0);
			backButton.setVisibility(View.VISIBLE);
			operateAllTv.setVisibility(View.GONE);
		}else{
			//开启编辑模式
			EzvizLog.log(new AppUserActionEvent(170032));
			editMode = true;
			editButton.setText(R.string.cancel);
			backButton.setVisibility(View.GONE);
			operateAllTv.setVisibility(View.VISIBLE);
			updateToolbar(true, 0);
		}
	}

	/**
	 * Resetting each image's flag makes the adapter stop drawing the tick; updateToolbar keeps the
	 * toolbar visible and, with zero selected, disables share and delete.
	 */
	private void clearSelection(){
		// 取消本页面所有图片的编辑状态
		allSelected = false;
		if(!selectedImages.isEmpty()){
			for(Image image : selectedImages) {
				image.selected = false;
			}
			selectedImages.clear();
		}
		adapter.notifyDataSetChanged();
		updateToolbar(true, selectedImages.size());
	}

	/**
	 * The list is cleared first so images already selected are not added twice.
	 */
	private void selectAll(){
		//全选
		EzvizLog.log(new AppUserActionEvent(170033));
		selectedImages.clear();
		allSelected = true;
		for(FolderItem folder : adapter.folders){
			for(Image image : folder.images) {
				image.selected = true;
				selectedImages.add(image);
			}
		}
		adapter.notifyDataSetChanged();
		updateToolbar(true, selectedImages.size());
	}
	
	/**
	 * Refreshes the select-all button first; the editMode parameter decides the toolbar look
	 * independently of the field.
	 */
	private void updateToolbar(boolean editMode, int selectedCount){
		updateSelectAllButton();
		if(editMode){
			titleTv.setVisibility(View.INVISIBLE);
			toolbarLayout.setVisibility(View.VISIBLE);
			if(selectedCount == 0){
				shareLayout.setEnabled(false);
				deleteLayout.setEnabled(false);
				shareTv.setEnabled(false);
				deleteTv.setEnabled(false);
			}else{
				shareLayout.setEnabled(true);
				deleteLayout.setEnabled(true);
				shareTv.setEnabled(true);
				deleteTv.setEnabled(true);
			}
			
		}else{
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(R.string.images_manager_title);
			toolbarLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 统计所有图片数目
	 */
	final void countImages(){
		// Sums image counts over adapter.folders, for example folders of 2, 0 and 5 images give 7.
		int count = 0;
		List<FolderItem> folders = adapter.folders;
		for(int i = 0; i < folders.size(); i++){
			count = count + folders.get(i).images.size();
		}
		totalCount = count;
	}

	/**
	 * 更新全选或者取消按钮的显示状态
	 */
	final void updateSelectAllButton(){
		if(editMode){
			operateAllTv.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			// With totalCount 7 and 3 selected the button reads "select all"; with 7 of 7 it reads
			// "cancel all".
			if(selectedImages.size() < totalCount){
				allSelected = true;
				operateAllTv.setText(R.string.select_all);
			}else{
				allSelected = false;
				operateAllTv.setText(R.string.cancel_all);
			}
		}else{
			backButton.setVisibility(View.VISIBLE);
			operateAllTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onImageClick(Image image, ImageView picked) {
		if(editMode){//编辑模式
			boolean selected = image.selected;
			if(selected){
				image.selected = false;
				picked.setVisibility(View.GONE);
				selectedImages.remove(image);
			}else{
				image.selected = true;
				picked.setVisibility(View.VISIBLE);
				selectedImages.add(image);
			}
			updateToolbar(true, selectedImages.size());
		}else{
			new SelectImageTask().execute(image.thumbPath);
		}
	}

	/**
	 * Flattens adapter.folders in display order, finds the tapped image's index, writes the index
	 * then the list into a Parcel and stores the bytes in the "bundle" file in the app's files
	 * directory. onPostExecute then opens ImageDetailActivity with request 1000 unless a write
	 * error was caught.
	 */
	final class SelectImageTask extends HikAsyncTask {
		private boolean writeFailed = false;

		@Override
		public final Object doInBackground(Object[] params) {
			String thumbPath = (String) params[0];
			int position = -1;
			List<Image> images = new ArrayList<Image>();
			LogUtil.info("DownloadHelper", "selectImage:" + thumbPath);
			if(thumbPath != null) {
				for(int i = 0; i < adapter.folders.size(); i++) {
					List<Image> list = adapter.folders.get(i).images;
					for(int j = 0; j < list.size(); j++) {
						Image item = list.get(j);
						if(thumbPath.equalsIgnoreCase(item.thumbPath)) {
							// Index in the flattened list: with folders of 2 and 3 images, the
							// first image of the second folder gives 2; if the thumbnail matches
							// more than once, the last match wins.
							position = images.size();
							LogUtil.info("DownloadHelper", "selectIndex:" + position);
						}
						images.add(item);
					}
				}
			}
			if(position >= 0) {
				Parcel parcel = Parcel.obtain();
				parcel.writeInt(position);
				parcel.writeList(images);
				// 写入磁盘
				FileOutputStream fos = null;
				String bundleFile = getFilesDir() + "/bundle";
				LogUtil.info("DownloadHelper", "bundleFile:" + bundleFile);
				// The bytes are taken before recycle, since the Parcel must not be used after it
				// is returned to the pool.
				byte[] data = parcel.marshall();
				parcel.recycle();
				LogUtil.info("DownloadHelper", "bundle data.length:" + data.length);
				try {
					File file = new File(bundleFile);
					boolean exists = file.exists();
					try {
						// An old file is deleted first; a failed delete is only logged, and the
						// new stream replaces the contents anyway.
						if (exists && !file.delete()) {
							LogUtil.warn("DownloadHelper", "file delete failed. path=" + bundleFile);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					fos = new FileOutputStream(file);
					fos.write(data);
					fos.close();
					HikStat.onEvent(HikAction.IMG_picClick);
					LogUtil.info("DownloadHelper", "goto ImageDetailActivity");
				} catch (FileNotFoundException e) {
					writeFailed = true;
					e.printStackTrace();
				} catch (IOException e) {
					writeFailed = true;
					e.printStackTrace();
				} finally {
					try {
						if (fos != null) {
							fos.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		public final void onPostExecute(Object result) {
			super.onPostExecute((Void) result);
			if (writeFailed) return;
			final Intent i = new Intent(ImagesManagerActivity.this, ImageDetailActivity.class);
			startActivityForResult(i, 1000);
		}
	}
}
