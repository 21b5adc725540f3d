/*
 * Shows the user's devices and channels as a pull-to-refresh card list, and switches which of
 * several panels is visible: the list, a logged-in no-device panel, a not-logged-in panel and a
 * failure/retry panel. A presenter created in onCreateView supplies the device list and receives
 * most adapter item actions. EventBus events delivered on the main thread drive list reloads,
 * refresh-state changes and device status updates. Each reload goes through onFragmentResume,
 * which pulls the presenter's current device list into the adapter. A login-prompt footer is
 * attached below the list when data is shown and detached for the empty and retry states.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.cardchannelfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.discovery.CommonWebActivity;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.videogo.widget.PullToRefreshHeader;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.MemoryChannel;
import com.videogo.app.BaseFragment;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.eventbus.CameraDoneEvent;
import com.videogo.eventbus.MultiCameraDoneEvent;
import com.videogo.eventbus.MyDeviceDoneEvent;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.eventbus.SetRefreshingChannelListViewEvent;
import com.videogo.eventbus.UpdateCameraActivityLogoutEvent;
import com.videogo.eventbus.UpdateCameraAdapterEvent;
import com.videogo.eventbus.UpdateDeviceDoneEvent;
import com.videogo.eventbus.UpdateDeviceListEvent;
import com.videogo.util.LogUtil;
import com.videogo.widget.BottomLineTextView;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LocalInfo;
import unnamed.DeviceState;
import unnamed.CameraInfoManager;
import unnamed.CardChannelListAdapter;
import unnamed.DeviceManager;
import unnamed.DeviceRegModeManager;
import unnamed.DeviceUpdateEvent;
import unnamed.FavoriteItem;
import unnamed.FavoriteGroup;
import unnamed.HostStateHelper;
import unnamed.ListRefreshModule;
import unnamed.ModuleFactory;
import unnamed.PullToRefreshLayout;
import org.greenrobot.eventbus.Subscribe;

public class CardChannelFragment extends BaseFragment implements CardChannelFragmentContact.View2, CardChannelListAdapter.ItemActionListener {


    @BindView(R.id.tourist_mode_tip_tv)
    BottomLineTextView mTouristModeTipTv;
    @BindView(R.id.tourist_login_btn)
    TextView mTouristModeBtn;
    @BindView(R.id.tourist_mode_layout)
    LinearLayout mTouristModeLayout;
    @BindView(R.id.add_local_tips)
    LinearLayout mAddLocalTips;
    @BindView(R.id.login_tv)
    TextView mLoginTv;
    @BindView(R.id.add_local_tv)
    TextView mAddLocalTv;
    @BindView(R.id.no_device_notlogin_layout)
    LinearLayout mNoDeviceNotloginLayout;
    @BindView(R.id.no_device_login_layout)
    LinearLayout mNoDeviceLoginLayout;
    @BindView(R.id.add_device_iv)
    ImageView mAddDeviceIv;
    @BindView(R.id.start_preview_tv)
    TextView mStartPreviewTv;
    @BindView(R.id.start_liveview_layout)
    RelativeLayout mStartLiveviewLayout;
    @BindView(R.id.retry_btn)
    Button mRetryBtn;
    @BindView(R.id.refresh_layout)
    LinearLayout mGetDeviceFailLayout;
    @BindView(R.id.clear_select_iv)
    ImageView mClearSelectIv;
    @BindView(R.id.camera_list_elv)
    PullToRefreshExpandableListView mCameraListElv;
    @BindView(R.id.camera_list_lv)
    PullToRefreshListView mCameraListLv;
    @BindView(R.id.camear_list_layout)
    RelativeLayout mCamearListLayout;

    /**
     * Created in onCreateView, so it is non-null by onResume, because the fragment lifecycle runs
     * onCreateView first.
     */
    CardChannelFragmentContact.Presenter presenter;
    private Unbinder unbinder;
    private View footerView;
    private CardChannelListAdapter adapter;
    /**
     * Latest list reference taken from the presenter on each onFragmentResume and handed to the
     * adapter by refreshAdapter.
     */
    private List<Object> devices;

    @Override
    public void onResume() {
        super.onResume();
        // Lets the presenter reload its data every time the fragment returns to the foreground.
        presenter.onDataLoaded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.camera_list_fragment, container, false);
        // Views must be bound before any field below is touched; the returned unbinder is released
        // in onDestroyView, which nulls the bound fields.
        unbinder = ButterKnife.bind(this, v);
        // Paired with the unregister in onDestroyView, so the @Subscribe handlers only fire while
        // the view exists.
        EventBus.getDefault().register(this);
        presenter = new CardChannelFragmentPresent(CardChannelFragment.this, getActivity());
        setPresenter(presenter);

        // Supplies the loading layouts: true asks for the pull-down header, false for the bottom
        // footer.
        mCameraListLv.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public PullToRefreshLayout create(Context context, boolean headerOrFooter) {
                //是否这刷新头部
                if (headerOrFooter) {
                    return new PullToRefreshHeader(context);
                }
                return new PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL);
            }
        });
        mCameraListLv.setMode(IPullToRefresh.Mode.BOTH);
        // A header pull (true) only asks the presenter to show loading; a footer pull (false) asks
        // it to refresh.
        mCameraListLv.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(boolean headerOrFooter) {
                if (headerOrFooter) {
                    presenter.showLoading();
                    return;
                }
                presenter.onRefresh();
            }
        });
        // Footer pulls start disabled; setRefreshEnabled(false) or an UpdateDeviceListEvent turns
        // them on.
        mCameraListLv.setFooterRefreshEnabled(false);
        // Reuses the not-logged-in layout as a list footer offering login, with its add-local tips
        // hidden and 80 px of vertical padding.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.camera_list_nodevice_notlogin, null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setPadding(0, 80, 0, 80);
        footerView.findViewById(R.id.add_local_tips).setVisibility(View.GONE);
        footerView.findViewById(R.id.login_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.openClosableLogin(getActivity());
            }
        });
        // Only the flat list is used here; the expandable list and the start-liveview layout stay
        // hidden.
        mCameraListElv.setVisibility(View.GONE);
        mStartLiveviewLayout.setVisibility(View.GONE);
        adapter = new CardChannelListAdapter(getActivity(), presenter.getDevices());
        // Routes adapter item clicks back into the on...Clicked callbacks of this fragment.
        adapter.listener = this;
        mCameraListLv.setAdapter(adapter);

        // Fills the adapter at once, so the list is populated before any event arrives.
        onFragmentResume();
        return v;
    }

    @Override
    public final void hideEmptyView() {
        // Bound fields are null after onDestroyView, so this guard skips calls that arrive once
        // the view is gone.
        if (mCamearListLayout != null) {
            mCamearListLayout.setVisibility(View.GONE);
            mNoDeviceNotloginLayout.setVisibility(View.GONE);
            mGetDeviceFailLayout.setVisibility(View.GONE);
            // Leaves only the logged-in no-device panel visible.
            mNoDeviceLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showEmptyView() {
        // The mCameraListLv check serves as the "view still bound" test for the other bound fields
        // used below.
        if (mCameraListLv != null) {
            mCamearListLayout.setVisibility(View.GONE);
            mNoDeviceLoginLayout.setVisibility(View.GONE);
            mGetDeviceFailLayout.setVisibility(View.GONE);
            mNoDeviceNotloginLayout.setVisibility(View.VISIBLE);

            // mode 4 shows the tourist mode layout instead of the add-local tips
            if (HostStateHelper.INSTANCE.getMode() != 4) {
                mAddLocalTips.setVisibility(View.VISIBLE);
                mTouristModeLayout.setVisibility(View.GONE);
            } else {
                mAddLocalTips.setVisibility(View.GONE);
                mTouristModeLayout.setVisibility(View.VISIBLE);
            }
            // remove the footer;
            mCameraListLv.getRefreshableView().removeFooterView(footerView);
        }
    }

    @Override
    public final void onDataChanged() {
        if (mCameraListLv != null) {
            mCamearListLayout.setVisibility(View.VISIBLE);
            mNoDeviceLoginLayout.setVisibility(View.GONE);
            mGetDeviceFailLayout.setVisibility(View.GONE);
            mNoDeviceNotloginLayout.setVisibility(View.GONE);

            footerView.setVisibility(View.VISIBLE);
            // Adds footerView only when the list reports exactly one footer view; once it has been
            // added to a list holding one footer, the count is 2 and the add is skipped, so
            // repeated onDataChanged calls don't stack copies.
            if (mCameraListLv.getRefreshableView().getFooterViewsCount() == 1) {
                mCameraListLv.getRefreshableView().addFooterView(footerView);
            }

        }
    }

    @Override
    public final void onListScrolled() {
        if (mCameraListLv != null) {
            // Used by both retry targets: starts the refresh indicator, detaches the footer and
            // brings the list panel back.
            mCameraListLv.setRefreshing(true);
            mCameraListLv.getRefreshableView().removeFooterView(footerView);
            mCamearListLayout.setVisibility(View.VISIBLE);
            mNoDeviceNotloginLayout.setVisibility(View.GONE);
            mGetDeviceFailLayout.setVisibility(View.GONE);
            mNoDeviceLoginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onFragmentResume() {
        devices = presenter.getDevices();
        refreshAdapter();
    }

    @Override
    public final boolean isSelectMode() {
        // True exactly while the failure/retry panel is visible; false once the view is unbound.
        return mGetDeviceFailLayout != null && mGetDeviceFailLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void showLoginError(int errorCode) {
        switch (errorCode) {

            // Two codes map to dedicated toasts; any other code shows the generic failure text
            // with the number appended, so code 1234 yields the login_fail string followed by
            // "1234".
            case 99999:
                showToast(R.string.server_exception);
                return;
            case 99991:
                showToast(R.string.login_fail_network_exception);
                return;
            default:
                showError(getString(R.string.login_fail) + errorCode);
                break;
        }

    }

    @Override
    public final void onLoginSuccess() {
        ActivityUtils.openMainTabOrEmpty(getActivity(), true);
    }

    private void refreshAdapter() {
        if (adapter != null) {

            adapter.setItems(devices);
            adapter.notifyDataSetChanged();

            // A pending pushToken scrolls the list to the adapter position found for it, then is
            // cleared so the jump happens only once.
            if (LocalInfo.getInstance().pushToken != null) {
                mCameraListLv.getRefreshableView().setSelection(
                        adapter.findPosition(LocalInfo.getInstance().pushToken));
                LocalInfo.getInstance().pushToken = null;
            }
        }
    }

    @Override
    public final void onListRefreshed() {
        if (mCameraListLv != null) {
            // Ends the refresh animation and restores BOTH mode, undoing the PULL_FROM_END mode
            // set by the UpdateDeviceListEvent handler.
            mCameraListLv.onRefreshComplete();
            mCameraListLv.setMode(IPullToRefresh.Mode.BOTH);
        }
    }

    @Override
    public final void onLoadStart() {
        // Shows the failure/retry panel; the list layout's visibility is left unchanged here.
        if (mStartLiveviewLayout != null) {
            mStartLiveviewLayout.setVisibility(View.GONE);
            mNoDeviceLoginLayout.setVisibility(View.GONE);
            mGetDeviceFailLayout.setVisibility(View.VISIBLE);
            mNoDeviceNotloginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onLoadFinish() {
        // Unlike the other view-state methods this has no null check, so it must only be called
        // while the view is bound.
        mCamearListLayout.setVisibility(View.VISIBLE);
        mNoDeviceLoginLayout.setVisibility(View.GONE);
        mGetDeviceFailLayout.setVisibility(View.GONE);

        mNoDeviceNotloginLayout.setVisibility(View.GONE);
    }

    @Override
    public final boolean isEditMode() {
        if (mCameraListLv != null) {
            // Reports whether a pull-to-refresh is in progress; false when the view is gone.
            return mCameraListLv.isRefreshing();
        }
        return false;
    }

    @Override
    public final void setRefreshEnabled(boolean enabled) {
        // Ends the refresh and reloads the list before the header timestamp is updated.
        onListRefreshed();
        onFragmentResume();

        if (mCameraListLv != null) {
            // The "kk" pattern gives a 1–24 hour; the result is written to each loading layout
            // with a leading colon.
            CharSequence dateWithFormat = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());
            for (PullToRefreshLayout header : mCameraListLv.getLoadingLayoutProxy().loadingLayouts) {

                ((PullToRefreshHeader) header).setLastRefreshTime(
                        ":" + String.valueOf(dateWithFormat));
            }
        }

        // Device status is refreshed after the list itself has been reloaded.
        presenter.refreshDeviceStatus();
        if (mCameraListLv != null) {
            // Footer loading is enabled only when enabled is false; UpdateDeviceDoneEvent passes
            // noMoreData, so noMoreData true turns the footer pull off.
            mCameraListLv.setFooterRefreshEnabled(!enabled);
        }
    }

    @OnClick({R.id.add_device_iv , R.id.retry_btn, R.id.refresh_layout, R.id
            .login_tv,R.id.tourist_login_btn,R.id.add_local_tv,R.id.tourist_mode_tip_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_device_iv:
                Intent intent = new Intent(getActivity(), QrCodeCaptureActivity.class);
                intent.putExtra("scan_device_qrcode_type", "scan_device_info");
                startActivity(intent);

                break;
            // Both the retry button and the failure layout restart loading through onListScrolled.
            case R.id.retry_btn:
                onListScrolled();
                break;

            case R.id.tourist_login_btn:
                presenter.onLogin();
                break;
            case R.id.login_tv:
               ActivityUtils.openClosableLogin(getActivity());
                break;
            case R.id.add_local_tv:
                // A new local device is put into IP/domain registration mode, both in the global
                // registration manager and on the device, and handed to the add screen through its
                // static setter before that screen starts with action key 0.
                LocalDevice device = new LocalDevice();
                DeviceRegModeManager deviceRegModeManager = DeviceRegModeManager.getInstance();
                deviceRegModeManager.setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
                device.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
                AddDeiceHomeActivity.setCurrentDevice(device);
                Intent intent1 = new Intent();
                intent1.putExtra("device_action_key", 0);
                intent1.setClass(getActivity(), AddDeiceHomeActivity.class);
                startActivity(intent1);
                break;
            case R.id.refresh_layout:
                onListScrolled();
                break;
            case R.id.tourist_mode_tip_tv:
                Intent dataIntent = new Intent(getActivity(), CommonWebActivity.class);
                // The help page URL is built by appending a fixed path to the server URL held in
                // LocalInfo.
                dataIntent.putExtra("com.videogo.EXTRA_URL",LocalInfo.getInstance().getServerUrl()+ ("/views/terms/devicehelp/touristLogin.html"));
                dataIntent.putExtra("com.videogo.EXTRA_WEBVIEW_GOBACK",true);
                startActivity(dataIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Only channel clicks are handled directly; the adapter callbacks below are each forwarded to
     * one presenter method.
     */
    @Override
    public final void onChannelClicked(DeviceState data) {
        CameraListUtils.openLiveView(getActivity(), data);
    }

    @Override
    public final void onDeviceInfoClicked(IDeviceInfo info) {
        presenter.onDeviceRemoved(info);
    }

    @Override
    public final void onFavoriteClicked(FavoriteGroup data) {
        presenter.onEventUpdated(data);
    }

    @Override
    public final void onPyronixClicked(IDeviceInfo data) {
        presenter.onDeviceIdChanged(data.getDeviceId());
    }

    @Override
    public final void onChannelFailRetryClicked(IDeviceInfo data) {
        presenter.onDeviceSelected(data);
    }

    @Override
    public final void onFavoriteGridClicked(List<FavoriteItem> data) {
        presenter.updateChannels(data);
    }

    @Override
    public final void onMemoryChannelsClicked(List<MemoryChannel> data) {
        presenter.updateMemoryChannels(data);
    }

    @Override
    public final void onDeviceClicked(DeviceInfoEx deviceInfoEx) {
        presenter.updateDeviceInfo(deviceInfoEx);
    }

    @Override
    public final void onDoorOperateClicked(DeviceInfoEx deviceInfoEx) {
        presenter.removeDeviceInfo(deviceInfoEx);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregistering after unbind means no handler can run against bound fields once they are
        // nulled.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateCameraAdapterEvent updateCameraAdapterEvent) {
        // Events for a serial not known to DeviceManager are ignored.
        DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(updateCameraAdapterEvent.deviceSerial);
        if (deviceInfoEx != null) {
            // Status 1 or 2 marks the device as 1, anything else as 0; for example status 2 gives
            // 1 and status 3 gives 0.
            if (updateCameraAdapterEvent.status == 2 || updateCameraAdapterEvent.status == 1) {
                deviceInfoEx.setStatus(1);
            } else {
                deviceInfoEx.setStatus(0);
            }

            refreshAdapter();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateCameraActivityLogoutEvent updateCameraActivityLogoutEvent) {
        // After logout the refresh ends and the list is reloaded from the presenter.
        onListRefreshed();
        onFragmentResume();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateDeviceListEvent updateDeviceListEvent) {

        // Completes a running refresh only in BOTH mode, then switches the list into a load-more
        // state: PULL_FROM_END mode, refreshing off, footer pull on.
        if (mCameraListLv.isRefreshing() && mCameraListLv.getMode() == IPullToRefresh.Mode.BOTH) {
            mCameraListLv.onRefreshComplete();

        }
        onFragmentResume();
        mCameraListLv.setMode(IPullToRefresh.Mode.PULL_FROM_END);
        mCameraListLv.setRefreshing(false);
        mCameraListLv.setFooterRefreshEnabled(true);
        LogUtil.log("CardChannelFragment", "UpdateDeviceListEvent");
        // The same step ends several handlers: the list-refresh module, if one is registered, is
        // asked to refresh for this activity.
        ModuleFactory listRefreshModule = ModuleFactory.getModule(ListRefreshModule.class);
        if (listRefreshModule != null) {
            listRefreshModule.refresh(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateDeviceDoneEvent updateDeviceDoneEvent) {
        // noMoreData decides whether footer loading stays enabled, as traced in setRefreshEnabled.
        setRefreshEnabled(updateDeviceDoneEvent.noMoreData);
        LogUtil.log("CardChannelFragment", "UpdateDeviceDoneEvent");
        ModuleFactory listRefreshModule = ModuleFactory.getModule(ListRefreshModule.class);
        if (listRefreshModule != null) {
            listRefreshModule.refresh(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MultiCameraDoneEvent multiCameraDoneEvent) {
        // Reloads the list without touching the refresh state.
        onFragmentResume();
        LogUtil.log("CardChannelFragment", "MultiCameraDoneEvent");
        ModuleFactory listRefreshModule = ModuleFactory.getModule(ListRefreshModule.class);
        if (listRefreshModule != null) {
            listRefreshModule.refresh(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraDoneEvent cameraDoneEvent) {
        LogUtil.log("CardChannelFragment", "CameraDoneEvent");
        // Only ends the refresh; the list is not reloaded here.
        onListRefreshed();
        ModuleFactory listRefreshModule = ModuleFactory.getModule(ListRefreshModule.class);
        if (listRefreshModule != null) {
            listRefreshModule.refresh(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshChannelListViewEvent refreshChannelListViewEvent) {
        // Type 2 disables every camera carried by the event.
        if (refreshChannelListViewEvent.type == 2) {
            for (DeviceState camera : refreshChannelListViewEvent.cameras) {
                camera.setEnabled(false);
            }
        }

        // Type 3 with camera info clears its loading flag and refreshes that camera by serial and
        // channel; both checks run independently, and presenter.onResumed is called for every
        // type.
        if (refreshChannelListViewEvent.type == 3 && refreshChannelListViewEvent.cameraInfo != null) {

            refreshChannelListViewEvent.cameraInfo.loading= false;
            CameraInfoManager.getInstance().refreshCamera(refreshChannelListViewEvent.cameraInfo.getDeviceSerial(), refreshChannelListViewEvent.cameraInfo.getChannelNo());
        }
        presenter.onResumed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetRefreshingChannelListViewEvent setRefreshingChannelListViewEvent) {
        if (mCameraListLv != null) {
            // Starts the refresh indicator on request; ignored once the view is unbound.
            mCameraListLv.setRefreshing(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyDeviceDoneEvent myDeviceDoneEvent) {
        // Reloads the list from the presenter.
        onFragmentResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceUpdateEvent deviceUpdateEvent) {
        // Reacts only to the four listed upgrade statuses, and only when the event carries update
        // info.
        if (this.mCameraListLv != null && deviceUpdateEvent.updateInfo != null && (deviceUpdateEvent.updateInfo.upgradeStatus == 5 || deviceUpdateEvent.updateInfo.upgradeStatus == 23 || deviceUpdateEvent.updateInfo.upgradeStatus == 31 || deviceUpdateEvent.updateInfo.upgradeStatus == 99)) {
            int position = adapter.findPosition(deviceUpdateEvent.deviceSerial);
            int first = this.mCameraListLv.getRefreshableView().getFirstVisiblePosition();
            int last = this.mCameraListLv.getRefreshableView().getLastVisiblePosition();
            // Reloads only when the device's row is on screen; with first 3 and last 8, position 5
            // reloads and position 10 does not.
            if (position >= first && position <= last) {
                onFragmentResume();
            }
        }
    }

}
