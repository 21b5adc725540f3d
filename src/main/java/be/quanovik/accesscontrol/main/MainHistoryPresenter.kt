/*
 * Loads the recent history for the first one or two devices in the sorted device list: call
 * messages fetched per device from MessageApi, plus device alarms read through MessageManager.
 * With two devices, CallHistoryMerger merges the two call pages; with one, RecentCallsFilter
 * handles the single page. AlarmMerger then zips the result with the alarm list into one
 * newest-first list limited to the last seven days. The work runs on the IO scheduler and results
 * arrive on the Android main thread, where onNext replaces or extends the CallMessageManager cache
 * before calling the view.
 */
package be.quanovik.accesscontrol.main

import com.videogo.alarm.AlarmLogInfoEx
import com.videogo.alarm.AlarmType
import com.videogo.app.BasePresenter
import com.videogo.pre.http.api.MessageApi
import com.videogo.pre.http.bean.message.CallListRespV3
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.ConnectionDetector
import com.videogo.util.DateTimeUtil
import java.text.SimpleDateFormat
import java.util.Date
import rx.schedulers.Schedulers
import unnamed.AlarmLogManager
import unnamed.LocalInfo
import unnamed.CallMessageManager
import unnamed.DeviceManager
import unnamed.DeviceActionContract
import rx.functions.Func1
import rx.functions.Func2
import unnamed.MessageManager
import rx.Observable as RxObservable
import rx.android.schedulers.AndroidSchedulers as RxSchedulers
import rx.Subscriber as RxSubscriber

class MainHistoryPresenter(private val view: DeviceActionContract.View2) : BasePresenter(), DeviceActionContract.Presenter {
    /**
     * Requested per device, so one load asks for at most 100 call records before the seven-day
     * filter.
     */
    private val pageSize: Int = 50

    private val messageApi: MessageApi = RetrofitFactory.getDomainRetrofit().create(MessageApi::class.java)

    private val alarmLogStore = MessageManager.getInstance()
    private val userInfoStore = AlarmLogManager.getInstance()

    /**
     * Concatenates both device pages, sorts them newest first and drops entries older than seven
     * days; sorting the time strings works because the fixed-width yyyy-MM-dd HH:mm:ss text orders
     * the same way as the times it encodes.
     */
    private object CallHistoryMerger : Func2<CallListRespV3, CallListRespV3, List<CallListRespV3.CallingMessageVO>> {

        override fun call(t1: CallListRespV3, t2: CallListRespV3): List<CallListRespV3.CallingMessageVO> {
            val arrayList = ArrayList<CallListRespV3.CallingMessageVO>()
            arrayList.addAll(t1.data)
            arrayList.addAll(t2.data)
            if (arrayList.size > 1) {
                arrayList.sortByDescending { it.callingTime }
            }
            // One formatter is reused for the whole filter, and filter keeps the order produced by
            // the sort above.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // keep only calls from the last 7 days
            return arrayList.filter {
                val time = simpleDateFormat.parse(it.callingTime).time
                val currentTime = System.currentTimeMillis()
                // 14400000 ms is four hours; times 42 gives 604800000 ms, or 168 hours.
                currentTime - time <= 14400000L * 42
            }
        }

    }

    /**
     * Turns each device-type alarm into a CallingMessageAlarm by copying its time, log id, serial,
     * channel and read status, and keeps the original AlarmLogInfoEx on it. The combined list is
     * sorted again because alarms interleave with the already sorted calls.
     */
    private object AlarmMerger : Func2<List<CallListRespV3.CallingMessageVO>, List<AlarmLogInfoEx>, List<CallListRespV3.CallingMessageVO>> {

        override fun call(t1: List<CallListRespV3.CallingMessageVO>, t2: List<AlarmLogInfoEx>): List<CallListRespV3.CallingMessageVO> {
            val messageList: ArrayList<CallListRespV3.CallingMessageVO> = ArrayList()
            messageList.addAll(t1)
            // keep only device alarms from the last 7 days
            val filteredList = t2.filter {
                // A new formatter is built for each alarm; the window is the same seven days used
                // for calls.
                val dateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(it.alarmTime)
                (it.alarmType == AlarmType.DEVICE_ALARM.id) && (System.currentTimeMillis() - dateTime.time) <= 14400000L * 42
            }
            for (it in filteredList) {
                val alarm = CallListRespV3.CallingMessageAlarm()
                alarm.alarmLogInfoEx = it
                alarm.callingTime = it.alarmTime
                alarm.callingId = it.logId
                alarm.deviceSerial = it.deviceSerial
                alarm.channelNo = it.channelNo
                alarm.msgStatus = it.readStatus

                messageList.add(alarm)
            }
            if (messageList.size > 1) {
                messageList.sortByDescending { it.callingTime }
            }
            return messageList
        }

    }

    /**
     * Single-device counterpart of CallHistoryMerger: the same newest-first sort and seven-day
     * filter, applied to one page.
     */
    private object RecentCallsFilter : Func1<CallListRespV3, List<CallListRespV3.CallingMessageVO>> {

        override

        fun call(t: CallListRespV3): List<CallListRespV3.CallingMessageVO> {
            val arrayList = ArrayList<CallListRespV3.CallingMessageVO>()
            arrayList.addAll(t.data)
            if (arrayList.size > 1) {
                arrayList.sortByDescending { it.callingTime }
            }
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // keep only calls from the last 7 days
            return arrayList.filter {
                val time = simpleDateFormat.parse(it.callingTime).time
                val currentTime = System.currentTimeMillis()
                currentTime - time <= 14400000L * 42
            }
        }

    }

    /**
     * With refresh true the cached messages are replaced; with false the next page is requested
     * and appended. With no devices no request is made, and a refresh still clears the cache.
     */
    fun loadCallMessages(refresh: Boolean) {
        val deviceList = DeviceManager.getInstance().sortedDeviceList
        if (deviceList.isEmpty()) {
            if (refresh) {
                CallMessageManager.getInstance().clearCallMessages()
            }
            view.showLoading()
            return
        }
        // Stays empty on refresh; when paging it takes the last cached message's callingTime, or
        // the current time formatted by DateTimeUtil if the cache is empty.
        var sortTime = ""
        if (!refresh) {
            val lastMessage = CallMessageManager.getInstance().callMessages.lastOrNull()
            sortTime = if (lastMessage == null) {
                DateTimeUtil.formatDateTime(Date())
            } else {
                lastMessage.callingTime
            }
        }
        // Only the first two devices in the sorted list are queried; -1 is passed as given.
        val observable1 = messageApi.getCallMsgList(deviceList[0].deviceSerial, sortTime, -1, pageSize)
        var observable2: RxObservable<out CallListRespV3>? = null
        if (deviceList.size > 1) {
            observable2 = messageApi.getCallMsgList(deviceList[1].deviceSerial, sortTime, -1, pageSize)
        }
        // zip emits only after both requests return, so a failure in either one fails the whole
        // load.
        val mergedObservable = when {
            observable2 != null -> {
                RxObservable.zip(observable1, observable2, CallHistoryMerger)
            }
            else -> {
                observable1.map(RecentCallsFilter)
            }
        }
        // The alarm read joins the same zip, so onNext runs only once calls and alarms are both
        // ready.
        val observable = RxObservable.zip(
                mergedObservable,
                loadAlarmLogs(), AlarmMerger).subscribeOn(Schedulers.io()).observeOn(RxSchedulers.mainThread())
        subscribe(observable, object : RxSubscriber<Any>() {
            override fun onNext(t: Any) {
                // The chain ends in AlarmMerger, whose output is this list type, so the cast
                // matches what is emitted.
                val list = t as List<CallListRespV3.CallingMessageVO>
                // The cache is cleared only after new data has arrived, so a failed refresh leaves
                // the old messages in place.
                if (refresh) {
                    CallMessageManager.getInstance().clearCallMessages()
                }
                CallMessageManager.getInstance().insertCallMessages(list)
                view.showLoading()
            }

            // Every error path ends in view.hideLoading(); the error code does not change the
            // outcome.
            override fun onError(e: Throwable) {
                if (e is VideoGoNetSDKException) {
                    when (e.errorCode) {
                        else -> {
                            view.hideLoading()
                        }
                    }
                } else {
                    view.hideLoading()
                }
            }

            override fun onCompleted() {
            }

        })
    }

    /**
     * Wraps the blocking MessageManager calls in an Observable so they run on the IO scheduler set
     * in loadCallMessages.
     */
    private fun loadAlarmLogs(): RxObservable<List<AlarmLogInfoEx>> {
        return RxObservable.create(object : RxObservable.OnSubscribe<List<AlarmLogInfoEx>> {
            override fun call(t: RxSubscriber<in List<AlarmLogInfoEx>>) {
                val subscriber = t as RxSubscriber<Any>
                // With no network the stream fails at once with code 99991, and that error fails
                // the whole zip.
                if (!ConnectionDetector.isNetworkAvailable(LocalInfo.getInstance().getContext())) {
                    subscriber.onError(VideoGoNetSDKException("Net error", 99991))
                } else {
                    try {
                        val alarmLogs = alarmLogStore.getAlarmLogs("")
                        try {
                            // Refreshing the unread count is best effort: its failure is only
                            // printed, and the alarm list is still emitted.
                            alarmLogStore.fetchUnreadMsgCount(LocalInfo.getInstance().getContext())
                        } catch (e: VideoGoNetSDKException) {
                            e.printStackTrace()
                        }
                        subscriber.onNext(alarmLogs);
                    } catch (e: VideoGoNetSDKException) {
                        // Code 99998 is handled as "no alarms": an empty list is emitted so the
                        // call history still loads. Any other code is passed on as a new exception
                        // carrying the same code.
                        if (e.errorCode == 99998) {
                            try {
                                alarmLogStore.fetchUnreadMsgCount(LocalInfo.getInstance().getContext())
                            } catch (e2: VideoGoNetSDKException) {
                                e2.printStackTrace()
                            }
                            subscriber.onNext(ArrayList<AlarmLogInfoEx>());
                        } else {
                            subscriber.onError(VideoGoNetSDKException("Error", e.errorCode))
                        }
                    }

                }
                subscriber.onCompleted()
            }
        })
    }

}
