package be.quanovik.accesscontrol.main

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.ListView
import be.quanovik.accesscontrol.common.BaseNikoFragment
import com.videogo.eventbus.MyDeviceDoneEvent
import com.videogo.eventbus.UpdateHistoryEvent
import com.videogo.pre.http.bean.message.CallListRespV3
import com.videogo.widget.PullToRefreshFooter
import com.videogo.widget.PullToRefreshHeader
import com.videogo.widget.pulltorefresh.IPullToRefresh
import com.videogo.widget.pulltorefresh.PullToRefreshBase
import com.videogo.widget.pulltorefresh.PullToRefreshListView
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.hikvision.hikconnect.R
import unnamed.CallHistoryAdapter
import unnamed.CallMessageManager
import unnamed.CountHolder
import unnamed.DeviceActionContract
import unnamed.MvpBase
import unnamed.PullToRefreshLayout

class MainHistoryFragment : BaseNikoFragment<MvpBase.IPresenter>(), DeviceActionContract.View2 {

    /**
     * Refreshes only call notifyDataSetChanged and the adapter never receives another list, so
     * whatever the presenter stores in CallMessageManager can reach the screen only through this
     * list.
     */
    private val callingMessages: List<CallListRespV3.CallingMessageVO> = CallMessageManager.getInstance().callMessages

    private lateinit var historyAdapter: CallHistoryAdapter

    private val presenter = MainHistoryPresenter(this)

    private var userVisible = false

    override fun getLayoutId(): Int = R.layout.main_history_fragment

    override fun beforeCreateView() {
        // Runs before initViews, which attaches this adapter, so the lateinit field is set by the
        // time it is read there.
        historyAdapter = CallHistoryAdapter(context!!, callingMessages)
    }

    override fun initViews() {
        // The header cast in showLoading relies on this creator building every header as a
        // PullToRefreshHeader.
        requireView().findViewById<PullToRefreshListView>(R.id.list_view).setLoadingLayoutCreator(HistoryLoadingLayoutCreator())
        requireView().findViewById<PullToRefreshListView>(R.id.list_view).mode = IPullToRefresh.Mode.PULL_FROM_START
        requireView().findViewById<PullToRefreshListView>(R.id.list_view).setOnRefreshListener(object : IPullToRefresh.OnRefreshListener<ListView> {
            override fun onRefresh(isRefresh: Boolean) {
                presenter.loadCallMessages(isRefresh)
            }
        })
        requireView().findViewById<PullToRefreshListView>(R.id.list_view).setAdapter(historyAdapter)
        historyAdapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber is
        // registered twice, so both calls must stay on the view lifecycle.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
    }

    /**
     * Delivered on the main thread because the handlers touch the list view and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateHistoryEvent) {
        presenter.loadCallMessages(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MyDeviceDoneEvent) {
        historyAdapter.notifyDataSetChanged()
    }

    override fun loadData() {
        requireView().findViewById<PullToRefreshListView>(R.id.list_view).setRefreshing()
    }

    /**
     * The presenter calls this after a successful load, or when there are no devices. It ends the
     * refresh, stamps the header time, enables footer paging and republishes the unread count.
     */
    override fun showLoading() {
        // The presenter can answer after the view is gone, so return here instead of letting
        // requireView throw.
        if (view?.findViewById<PullToRefreshListView>(R.id.list_view) == null) {
            return
        }
        requireView().findViewById<PullToRefreshListView>(R.id.list_view).onRefreshComplete()
        val now = DateFormat.format("yyyy-MM-dd kk:mm:ss", Date())
        val arrayList = requireView().findViewById<PullToRefreshListView>(R.id.list_view).getLoadingLayoutProxy(true, false).getViews()
        for (iPullRefreshLayout in arrayList) {
            (iPullRefreshLayout as PullToRefreshHeader).lastRefreshTime = StringBuilder(":").append(now).toString()
        }
        requireView().findViewById<PullToRefreshListView>(R.id.list_view).setFooterRefreshEnabled(true)
        historyAdapter.notifyDataSetChanged()
        postUnreadCount()
    }

    private fun postUnreadCount() {
        // Counts entries with msgStatus 0 that are either calls with callingStatus 1 or 3, or
        // alarm entries carrying an alarm log. The total is posted as a CountHolder.
        EventBus.getDefault().post(CountHolder(
                callingMessages.filter { it.msgStatus == 0 && (it.callingStatus == 1 || it.callingStatus == 3 || (it is CallListRespV3.CallingMessageAlarm && it.alarmLogInfoEx != null)) }.count()
        ))
    }

    override fun hideLoading() {
        requireView().findViewById<PullToRefreshListView>(R.id.list_view).onRefreshComplete()
    }

    class HistoryLoadingLayoutCreator : PullToRefreshBase.LoadingLayoutCreator() {

        override fun create(context: Context, isHeader: Boolean): PullToRefreshLayout {
            return if (isHeader) PullToRefreshHeader(context) else PullToRefreshFooter(context, PullToRefreshFooter.Style.EMPTY_NO_MORE)
        }

    }
}
