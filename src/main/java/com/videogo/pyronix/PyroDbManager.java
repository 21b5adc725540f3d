/*
 * Stores Pyronix alarm messages in the pyromsg table of the SQLite file PyroMsg.DB and wraps the
 * reads and writes in RxJava observables and callbacks. Each database operation builds a new
 * PyroMsgDbHelper and keeps it and the opened database in the shared public fields. It then works
 * on the data and closes the database. The observable wrappers and nested callbacks hold the
 * manager's monitor while doing this, so they never interleave on those fields. loadMessages emits
 * the queried list, while markAsRead and the nested insert and mark-all-read classes write.
 * getDevices reads the in-memory device list, not the database.
 */
package com.videogo.pyronix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.videogo.pyronix.bean.PyroMsgInfo;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import com.videogo.device.DeviceInfoEx;
import unnamed.DeviceManager;
import unnamed.LocalInfo;
import rx.Observable;
import unnamed.PyroMsgDbHelper;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Action1;
import android.content.ContentValues;
import unnamed.MessageManager;

public class PyroDbManager {
	
	public SQLiteDatabase database;
	public PyroMsgDbHelper dbHelper;
	/**
	 * Created lazily on the first getInstance call; the synchronized blocks below all lock this
	 * single instance.
	 */
	private static PyroDbManager instance;
	
	public static PyroDbManager getInstance() {
		if (instance == null) {
			instance = new PyroDbManager();
		}
		return instance;
	}
	
	/**
	 * Nothing runs until subscription; each subscription queries afresh, emits one list and holds
	 * the manager lock so the query cannot overlap a write that replaces the shared helper and
	 * database fields.
	 */
	public final Observable<List<PyroMsgInfo>> loadMessages(final Context context) {
		return Observable.create(new Observable.OnSubscribe<List<PyroMsgInfo>>() {

			@Override
			public final void call(Subscriber<? super List<PyroMsgInfo>> subscriber) {
				synchronized (PyroDbManager.this) {
					subscriber.onNext(queryMessages(context));
				}
			}
		});
	}
	/**
	 * Reads the current token's rows into a newest-first list, trims both the table and the list
	 * to at most 100 entries, then closes the database before returning.
	 */
	public final List<PyroMsgInfo> queryMessages(Context context) {
		dbHelper = new PyroMsgDbHelper(context, "PyroMsg.DB");
		database = dbHelper.getReadableDatabase();
		List<PyroMsgInfo> dbInfo = new ArrayList<PyroMsgInfo>();
		// Only rows stored under the current access token are read; the writer,
		// InsertMessagesOnSubscribe, stores rows under that same value.
		Cursor cursor = database.rawQuery("select * from pyromsg where userName = ? ",
				new String[] {LocalInfo.getInstance().getAccessToken()});
		if (cursor.moveToFirst()) {
			do {
				PyroMsgInfo msg = new PyroMsgInfo();
				// Columns are read by position 0 to 10, so this order must match the column order
				// of the pyromsg table.
				msg.id = cursor.getInt(0);
				msg.messageId = cursor.getString(1);
				msg.userName = cursor.getString(2);
				msg.panelId = cursor.getString(3);
				msg.areaName = cursor.getString(4);
				msg.eventInfo = cursor.getString(5);
				msg.isRead = cursor.getInt(6);
				msg.time = cursor.getString(7);
				msg.inputName = cursor.getString(8);
				msg.deviceName = cursor.getString(9);
				msg.alarmType = cursor.getInt(10);

				// 最新的消息排在前面
				dbInfo.add(0, msg);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Example: 105 rows give deleteCount 5. Index 100 holds the first entry past the 100 kept,
		// so the delete removes rows whose id is at most its id. The loop then drops the last five
		// list entries.
		if (dbInfo.size() > 100) {
			int deleteCount = dbInfo.size() - 100;
			// 删除多余的数据
			database.execSQL("delete from pyromsg where id <= ?",
					new String[] { String.valueOf(dbInfo.get(dbInfo.size() - deleteCount).id) });
			int size = dbInfo.size();
			for (int i = 1; i <= deleteCount; i++) {
				dbInfo.remove(dbInfo.get(size - i));
			}
		}
		// Closed before returning, so the caller gets detached objects and every later operation
		// reopens through a new helper.
		database.close();
		return dbInfo;
	}
	
	/**
	 * Fire-and-forget: the update runs on the Utils scheduler under the manager lock, and the
	 * empty subscriber discards any result or error.
	 */
	public final void markAsRead(final PyroMsgInfo info, final Context context) {
		Observable<Object> observable = Observable.create(new Observable.OnSubscribe() {

			@Override
			public final void call(Object arg) {
				synchronized (PyroDbManager.this) {
					dbHelper = new PyroMsgDbHelper(context, "PyroMsg.DB");
					database = dbHelper.getWritableDatabase();
					// Matches on messageId alone, so every stored row carrying that message id is
					// marked read.
					database.execSQL("update pyromsg set isRead = 1 where messageId = ?",
							new String[] {info.messageId});
					database.close();
				}
			}
		}).subscribeOn(Utils.getScheduler());
		observable.subscribe(new Subscriber() {

			@Override
			public final void onCompleted() {
			}

			@Override
			public final void onError(Throwable arg0) {
			}

			@Override
			public final void onNext(Object arg0) {
			}
			
		});
	}

	/**
	 * The Pyronix panels of the account: the devices of the pyronix category in the device list.
	 */
	public final List<DeviceInfoEx> getDevices(Context context) {
		List<DeviceInfoEx> devices = new ArrayList<DeviceInfoEx>();
		for (DeviceInfoEx device : DeviceManager.getInstance().getSortedDeviceList()) {
			if ("pyronix".equals(device.deviceCategory)) {
				devices.add(device);
			}
		}
		return devices;
	}

	/**
	 * Maps any input to null, for use where only the completion of a stream matters and not its
	 * values.
	 */
	public static final class ToNullFunc implements Func1
	{

		final PyroDbManager manager;

		public final Object call(Object obj)
		{
			return null;
		}

		public ToNullFunc(PyroDbManager manager)
		{
			this.manager = manager;
		}
	}

	/**
	 * Marks each PyroMsgInfo in the received list as read, opening one writable database for the
	 * whole batch under the manager lock. The argument must be a List of PyroMsgInfo or the casts
	 * throw ClassCastException. An empty list just opens and closes the database.
	 */
	public static final class MarkAllReadAction implements Action1
	{

		final PyroDbManager manager;
		final Context appContext;

		public final void call(Object obj)
		{
			List list = (List)obj;
			synchronized (manager)
			{
				manager.dbHelper = new PyroMsgDbHelper(appContext, "PyroMsg.DB");
				manager.database = manager.dbHelper.getWritableDatabase();
				for (int i = 0; i < list.size(); i++)
				{
					obj = (PyroMsgInfo)list.get(i);
					manager.database.execSQL("update pyromsg set isRead = 1 where messageId = ?", new String[] {
						((PyroMsgInfo) (obj)).messageId
					});
				}

				manager.database.close();
			}
		}

		public MarkAllReadAction(PyroDbManager manager, Context appContext)
		{
			this.manager = manager;
			this.appContext = appContext;
		}
	}

	/**
	 * Every callback is empty, so values, completion and errors of the stream it subscribes to are
	 * all dropped.
	 */
	public static final class IgnoringSubscriber extends Subscriber
	{

		final PyroDbManager manager;

		public final void onCompleted()
		{
		}

		public final void onError(Throwable throwable)
		{
		}

		public final void onNext(Object obj)
		{
		}

		public IgnoringSubscriber(PyroDbManager manager)
		{
			super();
			this.manager = manager;
		}
	}

	/**
	 * On subscription, inserts every message of msgList in one locked session, closes the
	 * database, then asks MessageManager to refresh the main tab.
	 */
	public static final class InsertMessagesOnSubscribe
			implements Observable.OnSubscribe {

		final PyroDbManager manager;
		final List msgList;
		final Context appContext;

		public final void call(Object obj) {
			synchronized (manager) {
				manager.dbHelper = new PyroMsgDbHelper(appContext, "PyroMsg.DB");
				manager.database = manager.dbHelper.getWritableDatabase();
				for (int i = 0; i < msgList.size(); i++) {
					ContentValues contentvalues = new ContentValues();
					obj = (PyroMsgInfo) msgList.get(i);
					contentvalues.put("messageId", ((PyroMsgInfo) (obj)).messageId);
					contentvalues.put("areaName", ((PyroMsgInfo) (obj)).areaName);
					contentvalues.put("panelId", ((PyroMsgInfo) (obj)).panelId);
					contentvalues.put("eventInfo", ((PyroMsgInfo) (obj)).eventInfo);
					contentvalues.put("time", ((PyroMsgInfo) (obj)).time);
					// The row's own id is never put, and isRead and alarmType are boxed as Integer
					// because ContentValues takes objects.
					contentvalues.put("isRead", Integer.valueOf(((PyroMsgInfo) (obj)).isRead));
					contentvalues.put("userName", LocalInfo.getInstance().getAccessToken());
					contentvalues.put("inputName", ((PyroMsgInfo) (obj)).inputName);
					contentvalues.put("deviceName", ((PyroMsgInfo) (obj)).deviceName);
					contentvalues.put("alarmType", Integer.valueOf(((PyroMsgInfo) (obj)).alarmType));
					manager.database.insert("pyromsg", null, contentvalues);
				}

				manager.database.close();
				// Called after close but still inside the lock, so the refresh runs once all rows
				// of the batch are inserted.
				MessageManager.getInstance().updateMainTab(appContext);
			}
		}

		public InsertMessagesOnSubscribe(PyroDbManager manager, List msgList, Context appContext) {
			this.manager = manager;
			this.msgList = msgList;
			this.appContext = appContext;
		}
	}
}
