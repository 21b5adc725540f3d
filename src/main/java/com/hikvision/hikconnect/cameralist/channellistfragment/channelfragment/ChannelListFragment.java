/*
 * Shows the home-page list of devices and channels as a pull-to-refresh expandable list, with a
 * presenter holding the data and making the decisions. onCreate builds the presenter. onCreateView
 * binds the views, registers for EventBus events and sets up the list and adapter, then
 * onFragmentResume pulls the device items from the presenter and pushes them into the adapter. The
 * presenter calls back view methods such as showEmptyView, onDataChanged and onLoadStart, which
 * switch which of the overlay layouts is visible. A play dialog docked over the list hosts the
 * live-view frame from LiveViewManager, and a transparent spacer footer as tall as the dialog
 * keeps it from hiding the last rows.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.discovery.CommonWebActivity;
import com.hikvision.hikconnect.liveview.LiveViewManager;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.pre.entraceguard.EntraceGuardMainActivity;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.widget.PullToRefreshHeader;
import com.hikvision.hikconnect.widget.realplay.FloatViewLayout;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.videogo.app.BaseFragment;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.device.RecentDeviceInfo;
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
import com.videogo.util.Utils;
import com.videogo.widget.BottomLineTextView;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.SwipeDragLayout;
import com.videogo.widget.pulltorefresh.IPullToRefresh;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;
import com.videogo.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig;
import unnamed.AppUserActionEvent;
import unnamed.CallModeUtil;
import unnamed.CameraInfoManager;
import unnamed.CameraExpandableListAdapter;
import unnamed.ChannelFilter;
import unnamed.DeviceManager;
import unnamed.DeviceRegModeManager;
import unnamed.DeviceState;
import unnamed.DeviceUpdateEvent;
import unnamed.FavoriteGroup;
import unnamed.ListRefreshModule;
import unnamed.LocalInfo;
import unnamed.ModuleFactory;
import unnamed.PullToRefreshLayout;
import org.greenrobot.eventbus.Subscribe;

/**
 * The adapter calls back into this class through the action listener methods (onItemMenu,
 * onExpandChanged, onItemSelected and others). The presenter drives the View2 methods.
 */
public class ChannelListFragment extends BaseFragment implements android.view.View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ChannelListFragmentContact.View2, CameraExpandableListAdapter.ActionListener {
   @BindView(R.id.camera_list_elv)
   PullToRefreshExpandableListView mCameraListElv;
   @BindView(R.id.camera_list_lv)
   PullToRefreshListView mCameraListLv;
   @BindView(R.id.start_liveview_layout)
   RelativeLayout mStartLiveviewLayout;
   @BindView(R.id.no_device_login_layout)
   LinearLayout mNoDeviceLoginLayout;
   @BindView(R.id.tourist_mode_layout)
   LinearLayout mTouristModeLayout;
   @BindView(R.id.get_device_fail_layout)
   LinearLayout mGetDeviceFailLayout;
   @BindView(R.id.retry_btn)
   Button mRetryBtn;
   @BindView(R.id.no_device_notlogin_layout)
   LinearLayout mNoDeviceNotloginLayout;
   @BindView(R.id.clear_select_iv)
   ImageView mClearSelectIv;
   @BindView(R.id.start_preview_tv)
   TextView mStartPreviewTv;
   @BindView(R.id.tourist_mode_tip_tv)
   BottomLineTextView mTouristModeTipTv;
   @BindView(R.id.tourist_login_btn)
   TextView mTouristModeBtn;
   @BindView(R.id.login_tv)
   TextView mLoginTv;
   @BindView(R.id.play_dialog_stub)
   ViewStub mPlayDialogStub;
   @BindView(R.id.add_local_tips)
   LinearLayout mAddLocalTips;
   @BindView(R.id.add_local_tv)
   TextView mAddLocalTv;
   @BindView(R.id.camera_list_layout)
   RelativeLayout mCameraListLayout;
   @BindView(R.id.add_device_iv)
   ImageView mAddDeviceIv;
   @BindView(R.id.camear_list_layout)
   RelativeLayout mCamearListLayout;
   /**
    * These play-dialog views stay null until showPlayDialog inflates the stub for the first time;
    * hidePlayDialog checks for that.
    */
   LinearLayout playDialogLayout;
   TextView playDialogTipTv;
   ImageView playDialogCloseIv;
   FrameLayout playFlowLayout;
   TextView selectCountTv;
   ChannelListFragmentContact.Presenter presenter;
   /**
    * The spacer footer is created in showPlayDialog's delayed runnable, re-added by onDataChanged
    * and removed and nulled by hidePlayDialog.
    */
   TextView footerTextView;
   /**
    * Inflated once in onCreateView; onDataChanged attaches it as a list footer and showEmptyView
    * and onListScrolled detach it.
    */
   private View noDeviceNotLoginView;
   private CameraExpandableListAdapter channelAdapter;
   /**
    * Group positions from the expandable list index straight into this list, so it must be the
    * same list the adapter was last given in refreshChannelList.
    */
   private List<Object> channelItems;
   /**
    * Created once here and handed to the adapter on every refreshChannelList call.
    */
   private List<DeviceState> selectedChannels;
   private Unbinder unbinder;
   private ChannelListFragmentPresent.ChannelListEnum listType;
   /**
    * Applied as the presenter filter in onCreate, and only if it is non-null by then.
    */
   private ChannelFilter pendingSelection;
   private String startPreviewLabel;
   /**
    * Set when the user opens the multi live view from the floating frame, so that onStop skips
    * resetting live view; onStop clears it again.
    */
   private boolean floatViewOpened;

   @Override
   public void onResume() {
      super.onResume();
      // Runs on every resume, including the first one after onCreateView.
      this.presenter.onDataLoaded();
   }

   public ChannelListFragment() {
      this.floatViewOpened = false;
      this.selectedChannels = new ArrayList<DeviceState>();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The list type must be set before the presenter is built, because the presenter receives
      // it; the adapter later gets the same value.
      this.listType = ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM;
      this.presenter = new ChannelListFragmentPresent(this, this.getActivity(), this.listType);
      this.setPresenter(this.presenter);
      // Cached so updateSelectCount can format the button as label followed by "(count)".
      this.startPreviewLabel = this.presenter.getStartPreviewLabel();
      // The filter can only be applied here, after the presenter exists.
      if(this.pendingSelection != null) {
         this.presenter.setFilter(this.pendingSelection);
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.camera_list_fragment, container, false);
      // Binding must come first, because every field below is null until it is done. Registering
      // pairs with the unregister in onDestroyView, so events only arrive while the views are
      // bound.
      this.unbinder = ButterKnife.bind(this, rootView);
      EventBus.getDefault().register(this);
      // onClick turns adding off again when the multi live view is opened.
      LiveViewManager.INTANCE.setAllowAdd(true);
      // Clears any live windows and hides the play dialog. hidePlayDialog tolerates the dialog
      // fields still being null here.
      this.removeAllViews();
      // Header slots get a PullToRefreshHeader and footer slots a normal-style
      // PullToRefreshFooter.
      this.mCameraListElv.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator()  {
         @Override
         public PullToRefreshLayout create(Context context, boolean header) {
            return header ? new PullToRefreshHeader(context):new PullToRefreshFooter(context, PullToRefreshFooter.Style.NORMAL);
         }
      });
      this.mCameraListElv.setMode(IPullToRefresh.Mode.BOTH);
      // A pull from the header asks the presenter to show loading; a pull from the footer asks it
      // to refresh.
      this.mCameraListElv.setOnRefreshListener(new IPullToRefresh.OnRefreshListener<ExpandableListView>() {
         @Override
         public void onRefresh(boolean isheader) {
            if(isheader) {
               ChannelListFragment.this.presenter.showLoading();
            } else {
               ChannelListFragment.this.presenter.onRefresh();
            }

         }
      });
      // setRefreshEnabled(enable) later turns the footer refresh on only when enable is false.
      this.mCameraListElv.setFooterRefreshEnabled(false);
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The height is then forced to 10dp, giving a
      // transparent spacer above the first group.
      AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, -2);
      lp.height = Utils.dip2px(this.getActivity(), 10.0F);
      TextView headView = new TextView(this.getActivity());
      headView.setBackgroundColor(0);
      headView.setLayoutParams(lp);
      this.mCameraListElv.getRefreshableView().addHeaderView(headView);
      // Inflated without a parent, with 80px padding above and below. The add-local tips inside
      // this copy are hidden, and its login link opens the closable login.
      this.noDeviceNotLoginView = this.getActivity().getLayoutInflater().inflate(R.layout.camera_list_nodevice_notlogin, (ViewGroup)null);
      this.noDeviceNotLoginView.setVisibility(View.VISIBLE);
      this.noDeviceNotLoginView.setPadding(0, 80, 0, 80);
      this.noDeviceNotLoginView.findViewById(R.id.add_local_tips).setVisibility(View.GONE);
      this.noDeviceNotLoginView.findViewById(R.id.login_tv).setOnClickListener(new android.view.View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ActivityUtils.openClosableLogin(ChannelListFragment.this.getActivity());
         }
      });
      // A null group indicator removes the default expand arrow; expansion is driven through
      // onExpandChanged.
      this.mCameraListElv.getRefreshableView().setGroupIndicator(null);
      this.mStartPreviewTv.setTextColor(this.getActivity().getResources().getColor(R.color.gray_text));
      // Starts as the label followed by "(0)", in gray, until updateSelectCount runs below.
      this.mStartPreviewTv.setText(this.startPreviewLabel + "(" + 0 + ")");
      this.mCameraListLv.setVisibility(View.GONE);
      // listType is always HOME_PAGE_ENUM in this fragment, so the start-live-view bar is always
      // hidden here.
      if(this.listType == ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM) {
         this.mStartLiveviewLayout.setVisibility(View.GONE);
      }

      this.mCameraListElv.getRefreshableView().setOnGroupClickListener(this);
      this.mCameraListElv.getRefreshableView().setOnChildClickListener(this);
      // The fragment is given to the adapter as listener in two places, on its binder and on its
      // own field.
      this.channelAdapter = new CameraExpandableListAdapter(this.getActivity(), this.listType);
      this.channelAdapter.binder.setActionListener(this);
      this.channelAdapter.actionListener = this;
      this.mCameraListElv.setAdapter(this.channelAdapter);
      // Loads the items into the adapter, then shows the count of the presenter's channel items.
      this.onFragmentResume();
      this.updateSelectCount(this.presenter.getChannelItems().size());
      return rootView;
   }

   @Override
   public final void hideEmptyView() {
      // Shows the "no device, logged in" layout in place of the list; the check guards calls made
      // while the views are unbound.
      if(this.mCamearListLayout != null) {
         this.mCamearListLayout.setVisibility(View.GONE);
         this.mNoDeviceNotloginLayout.setVisibility(View.GONE);
         this.mGetDeviceFailLayout.setVisibility(View.GONE);
         this.mNoDeviceLoginLayout.setVisibility(View.VISIBLE);
      }

   }

   @Override
   public final void showEmptyView() {
      if(this.mCameraListElv != null) {
         this.mCamearListLayout.setVisibility(View.GONE);
         this.mNoDeviceLoginLayout.setVisibility(View.GONE);
         this.mGetDeviceFailLayout.setVisibility(View.GONE);
         this.mNoDeviceNotloginLayout.setVisibility(View.VISIBLE);
         if(CallModeUtil.INSTANCE.getCallMode() != 4) {
            this.mAddLocalTips.setVisibility(View.VISIBLE);
            this.mTouristModeLayout.setVisibility(View.GONE);
         } else {
            this.mAddLocalTips.setVisibility(View.GONE);
            this.mTouristModeLayout.setVisibility(View.VISIBLE);
         }

         this.mCameraListElv.getRefreshableView().removeFooterView(this.noDeviceNotLoginView);
      }

   }

   @Override
   public final void onDataChanged() {
      // Shows the list. Each footer is removed before it is added again, so it is attached only
      // once and the spacer footer stays below the no-device footer.
      if(this.mCameraListElv != null) {
         this.mCamearListLayout.setVisibility(View.VISIBLE);
         this.mNoDeviceLoginLayout.setVisibility(View.GONE);
         this.mGetDeviceFailLayout.setVisibility(View.GONE);
         this.mNoDeviceNotloginLayout.setVisibility(View.GONE);
         this.noDeviceNotLoginView.setVisibility(View.VISIBLE);
         this.mCameraListElv.setFooterRefreshEnabled(false);
         this.mCameraListElv.getRefreshableView().removeFooterView(this.noDeviceNotLoginView);
         this.mCameraListElv.getRefreshableView().addFooterView(this.noDeviceNotLoginView);
         if(this.footerTextView != null) {
            this.mCameraListElv.getRefreshableView().removeFooterView(this.footerTextView);
            this.mCameraListElv.getRefreshableView().addFooterView(this.footerTextView);
         }
      }

   }

   @Override
   public final void onListScrolled() {
      if(this.mCameraListElv != null) {
         this.mCameraListElv.setRefreshing(true);
         this.mCameraListElv.getRefreshableView().removeFooterView(this.noDeviceNotLoginView);
         this.mCamearListLayout.setVisibility(View.VISIBLE);
         this.mNoDeviceNotloginLayout.setVisibility(View.GONE);
         this.mGetDeviceFailLayout.setVisibility(View.GONE);
         this.mNoDeviceLoginLayout.setVisibility(View.GONE);
      }

   }

   @Override
   public final void setRefreshEnabled(boolean enable) {
      this.onFragmentResume();
      this.onListRefreshed();
      this.updateSelectCount(this.presenter.getChannelItems().size());
      if(this.mCameraListElv != null) {
         CharSequence text = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date());

         for(PullToRefreshLayout label : this.mCameraListElv.getLoadingLayoutProxy().loadingLayouts) {
            ((PullToRefreshHeader)label).setLastRefreshTime(":" + text);
         }
      }

      this.presenter.refreshDeviceStatus();
      if(this.mCameraListElv != null) {
         // The footer refresh is enabled exactly when enable is false.
         this.mCameraListElv.setFooterRefreshEnabled(!enable);
      }

   }

   @Override
   public final void expandGroupOf(String serialOfGroup) {
      if(this.mCameraListElv != null && this.channelAdapter != null) {
         int groupIndex = this.channelAdapter.findPositionBySerial(serialOfGroup);
         if(groupIndex >= 0) {
            this.mCameraListElv.getRefreshableView().expandGroup(groupIndex);
         }
      }

   }

   @Override
   public final void onLoadFinish() {
      this.mCamearListLayout.setVisibility(View.VISIBLE);
      this.mNoDeviceLoginLayout.setVisibility(View.GONE);
      this.mGetDeviceFailLayout.setVisibility(View.GONE);
      this.mNoDeviceNotloginLayout.setVisibility(View.GONE);
   }

   @Override
   public final boolean isEditMode() {
      return this.mCameraListElv != null?this.mCameraListElv.isRefreshing():false;
   }

   @Override
   public final boolean isSelectMode() {
      return this.mGetDeviceFailLayout != null && this.mGetDeviceFailLayout.getVisibility() == View.VISIBLE;
   }

   @Override
   public final void showLoginError(int result) {
      switch(result) {
      case 99991:
         this.showToast(R.string.login_fail_network_exception);
         break;
      case 99999:
         this.showToast(R.string.server_exception);
         break;
      default:
         this.showError(this.getString(R.string.login_fail) + result);
      }

   }

   @Override
   public final void onLoginSuccess() {
      ActivityUtils.openMainTabOrEmpty(this.getActivity(), true);
   }


   @Override
   public final void showPlayDialog() {
      FloatViewLayout view = LiveViewManager.INTANCE.getLiveViewFrameLayout();
      if(this.mPlayDialogStub.getParent() != null) {
         this.playDialogLayout = (LinearLayout)this.mPlayDialogStub.inflate();
         this.playDialogTipTv = (TextView)this.playDialogLayout.findViewById(2131297382);
         this.playDialogCloseIv = (ImageView)this.playDialogLayout.findViewById(R.id.play_dialog_close);
         this.playFlowLayout = (FrameLayout)this.playDialogLayout.findViewById(R.id.play_flow_layout);
         this.selectCountTv = (TextView)this.playDialogLayout.findViewById(R.id.select_count);
         this.playDialogCloseIv.setOnClickListener(this);
         this.playFlowLayout.setOnClickListener(this);
      }

      LiveViewManager.INTANCE.setSelectedCountView(this.selectCountTv);
      if(view.getParent() == null) {
         this.playFlowLayout.addView((View)view);
      }

      this.playDialogLayout.setVisibility(View.VISIBLE);
      // Add a spacer footer as tall as the play dialog so it does not cover the last list items
      (new Handler()).postDelayed(new Runnable() {
         @Override
         public void run() {
            AbsListView.LayoutParams lpT = new AbsListView.LayoutParams(-1, -2);
            lpT.height = ChannelListFragment.this.playDialogLayout.getHeight();
            if(ChannelListFragment.this.footerTextView == null) {
               ChannelListFragment.this.footerTextView = new TextView(LocalInfo.getInstance().appContext);
               ChannelListFragment.this.footerTextView.setBackgroundColor(0);
               ChannelListFragment.this.mCameraListElv.getRefreshableView().addFooterView(ChannelListFragment.this.footerTextView);
            }

            ChannelListFragment.this.footerTextView.setLayoutParams(lpT);
         }
      }, 200L);
      // The tip is shown only while the stored flag is false, and the flag is set at once, so it
      // appears once. It is hidden again after 3 s.
      if(!AppConfig.playDialogTipFlag.get().booleanValue()) {
         AppConfig.playDialogTipFlag.set(Boolean.TRUE);
         this.playDialogTipTv.setVisibility(View.VISIBLE);
         (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
               ChannelListFragment.this.playDialogTipTv.setVisibility(View.INVISIBLE);
            }
         }, 3000L);
      }

   }

   @Override
   public final void removeAllViews() {
      LiveViewManager.INTANCE.removeAllView(true);
      this.hidePlayDialog();
   }

   @Override
   public final void hidePlayDialog() {
      if(this.playDialogLayout != null) {
         this.playDialogLayout.setVisibility(View.GONE);
         this.playDialogTipTv.setVisibility(View.INVISIBLE);
      }

      if(this.footerTextView != null) {
         this.mCameraListElv.getRefreshableView().removeFooterView(this.footerTextView);
         this.footerTextView = null;
      }

   }

   @Override
   public final void onFragmentResume() {
      this.channelItems = this.presenter.getDevices();
      this.presenter.prepareData();
      this.refreshChannelList();
   }

   private void refreshChannelList() {
      // Does nothing before onCreateView has made the adapter. A pending push token is used as a
      // serial to scroll to its group, then cleared so the scroll happens only once.
      if(this.channelAdapter != null) {
         this.channelAdapter.setItems(this.channelItems);
         this.channelAdapter.setChannels(this.selectedChannels);
         this.channelAdapter.notifyDataSetChanged();
         if(LocalInfo.getInstance().pushToken != null) {
            this.mCameraListElv.getRefreshableView().setSelection(this.channelAdapter.findPositionBySerial(LocalInfo.getInstance().pushToken));
            LocalInfo.getInstance().pushToken = null;
         }
      }

   }

   @Override
   public final void onListRefreshed() {
      if(this.mCameraListElv != null) {
         this.mCameraListElv.onRefreshComplete();
         this.mCameraListElv.setMode(IPullToRefresh.Mode.BOTH);
      }

   }

   @Override
   public final void onLoadStart() {
      if(this.mStartLiveviewLayout != null) {
         this.mStartLiveviewLayout.setVisibility(View.GONE);
         this.mNoDeviceLoginLayout.setVisibility(View.GONE);
         this.mGetDeviceFailLayout.setVisibility(View.VISIBLE);
         this.mNoDeviceNotloginLayout.setVisibility(View.GONE);
      }

   }

   @Override
   public final void updateSelectCount(int count) {
      if(this.mStartPreviewTv != null) {
         this.mStartPreviewTv.setTextColor(count != 0?this.getActivity().getResources().getColor(R.color.text_black):this.getActivity().getResources().getColor(R.color.gray_text));
         this.mStartPreviewTv.setEnabled(count != 0);
         this.mStartPreviewTv.setText(this.startPreviewLabel + "(" + count + ")");
      }

      if(this.mClearSelectIv != null) {
         this.mClearSelectIv.setEnabled(count != 0);
      }

   }

   @Override
   public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
      Object item = this.channelItems.get(groupPosition);
      return this.onItemMenu(v, item);
   }

   @Override
   public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
      Object tag = this.channelItems.get(groupPosition);
      return this.onChildLongClick(childPosition, tag);
   }

   @Override
   public final void onDeviceSelected(IDeviceInfo deviceInfo) {
      this.presenter.onDeviceSelected(deviceInfo);
   }

   @Override
   public final void onItemSelected(Object itemData) {
      if(itemData instanceof IDeviceInfo) {
         EzvizLog.log(new AppUserActionEvent(100017));
         IDeviceInfo deviceInfo = (IDeviceInfo)itemData;
         this.presenter.onDeviceRemoved(deviceInfo);
      } else if(itemData instanceof FavoriteGroup) {
         EzvizLog.log(new AppUserActionEvent(100020));
         FavoriteGroup group = (FavoriteGroup)itemData;
         this.presenter.onEventUpdated(group);
      }

   }

   @Override
   public final void onDeviceShareClick(IDeviceInfo deviceInfo) {
      Intent intent = new Intent(this.getActivity(), EntraceGuardMainActivity.class);
      intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceId());
      this.startActivity(intent);
   }

   @Override
   public final void onExpandChanged(int position, boolean isExpand) {
      LogUtil.debugLog("ChannelListFragment", "expandLayout position : " + position + "isExpand : " + isExpand);
      if(this.mCameraListElv != null) {
         if(isExpand) {
            this.mCameraListElv.getRefreshableView().collapseGroup(position);
         } else {
            this.mCameraListElv.getRefreshableView().expandGroup(position, true);
         }
      }

   }

   @Override
   public final boolean onItemMenu(View v, Object itemData) {
      if(itemData instanceof FavoriteGroup) {
         this.presenter.onEventUpdated((FavoriteGroup)itemData);
         return true;
      } else if(itemData instanceof RecentDeviceInfo) {
         this.presenter.openMultiLiveView();
         return true;
      } else if(itemData instanceof IDeviceInfo) {
         IDeviceInfo deviceInfo = (IDeviceInfo)itemData;
         if(deviceInfo.getDeviceType() != null && deviceInfo.getDeviceType().equals("pyronix")) {
            this.presenter.onDeviceIdChanged(deviceInfo.getDeviceId());
            return true;
         } else if(deviceInfo.getChannelCount() == 0) {
            this.showError(this.getActivity().getString(R.string.channel_not_link));
            return true;
         } else if(v.findViewById(R.id.mark_iv).getVisibility() != View.VISIBLE) {
            this.presenter.toggleItem(deviceInfo);
            return true;
         } else if(this.listType == ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM) {
            this.presenter.toggleItem(deviceInfo);
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public final boolean onChildLongClick(int childPosition, Object tag) {
      if(tag instanceof IDeviceInfo) {
         IDeviceInfo deviceInfo = (IDeviceInfo)tag;
         this.presenter.onDeviceChannelClick(deviceInfo, childPosition);
      }

      return false;
   }

   @Override
   public final void onItemAlarmClick(Object item) {
      this.presenter.shareItem(item);
   }

   @Override
   public void onDestroyView() {
      // After unbind the bound fields are null again, which is why many view methods above check
      // for null.
      super.onDestroyView();
      this.unbinder.unbind();
      EventBus.getDefault().unregister(this);
   }

   @OnClick
   @SuppressLint({"WrongConstant"})
   public void onViewClicked(View view) {
      // The tourist login case has no break, so it runs presenter.onLogin and then reaches the
      // start_preview_tv case, which does nothing.
      switch(view.getId()) {
      case R.id.add_device_iv:
         Intent localLiveIntent = new Intent(this.getActivity(), QrCodeCaptureActivity.class);
         localLiveIntent.putExtra("scan_device_qrcode_type", "scan_device_info");
         this.startActivity(localLiveIntent);
         break;
      case R.id.add_local_tv:
         LocalDevice device = new LocalDevice();
         // The IP/domain registration mode is set both globally and on the new device. The device
         // is handed to the add screen through its static setter before the screen starts.
         DeviceRegModeManager.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
         device.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
         AddDeiceHomeActivity.setCurrentDevice(device);
         Intent intent = new Intent();
         intent.putExtra("device_action_key", 0);
         intent.setClass(this.getActivity(), AddDeiceHomeActivity.class);
         this.startActivity(intent);
         break;
      case R.id.clear_select_iv:
         // Reloads the presenter's channels, rebuilds the list and resets the count shown on the
         // button.
         this.presenter.reloadChannels();
         this.onFragmentResume();
         this.updateSelectCount(this.presenter.getChannelItems().size());
         break;
      case R.id.login_tv:
         ActivityUtils.openClosableLogin(this.getActivity());
         break;
      case R.id.refresh_layout:
         this.onListScrolled();
         break;
      case R.id.retry_btn:
         this.onListScrolled();
         break;
      case R.id.tourist_login_btn:
         this.presenter.onLogin();
      case R.id.start_preview_tv:
         break;
      case R.id.tourist_mode_tip_tv:
         Intent startH5 = new Intent(this.getActivity(), CommonWebActivity.class);
         // Opens the tourist-login help page under the current server URL, with back navigation
         // enabled inside the web view.
         startH5.putExtra("com.videogo.EXTRA_URL", LocalInfo.getInstance().getServerUrl() + "/views/terms/devicehelp/touristLogin.html");
         startH5.putExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", true);
         this.startActivity(startH5);
      }

   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(UpdateCameraAdapterEvent event) {
      // Unknown serials are ignored. Status 1 or 2 is stored as 1 and anything else as 0; for
      // example, status 3 gives 0.
      DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(event.deviceSerial);
      if(deviceInfo != null) {
         if(event.status != 1 && event.status != 2) {
            deviceInfo.setStatus(0);
         } else {
            deviceInfo.setStatus(1);
         }

         this.refreshChannelList();
      }

   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(UpdateCameraActivityLogoutEvent event) {
      // Completes any refresh and reloads the list after logout.
      this.onListRefreshed();
      this.onFragmentResume();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(UpdateDeviceListEvent event) {
      // A running refresh is completed only in BOTH mode. The list is then reloaded and switched
      // to PULL_FROM_END until onListRefreshed restores BOTH. No null check is needed, because
      // events arrive only while the views are bound.
      if(this.mCameraListElv.isRefreshing() && this.mCameraListElv.getMode() == IPullToRefresh.Mode.BOTH) {
         this.mCameraListElv.onRefreshComplete();
      }

      this.onFragmentResume();
      this.mCameraListElv.setMode(IPullToRefresh.Mode.PULL_FROM_END);
      this.mCameraListElv.setRefreshing(false);
      LogUtil.debugLog("ChannelListFragment", "UpdateDeviceListEvent");
      // If a list refresh module is registered, it is asked to refresh as well; the same step ends
      // the next three handlers.
      ModuleFactory moduleFactory = ModuleFactory.get(ListRefreshModule.class);
      if(moduleFactory != null) {
         moduleFactory.refresh(this.getActivity());
      }

   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(UpdateDeviceDoneEvent event) {
      // The updated device goes to the presenter through the same path as the adapter's device
      // selection.
      this.onDeviceSelected(event.deviceInfo);
      LogUtil.debugLog("ChannelListFragment", "UpdateDeviceDoneEvent");
      ModuleFactory moduleFactory = ModuleFactory.get(ListRefreshModule.class);
      if(moduleFactory != null) {
         moduleFactory.refresh(this.getActivity());
      }

   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(MultiCameraDoneEvent event) {
      // Rebuilds the list after a multi-camera operation finishes.
      this.onFragmentResume();
      LogUtil.debugLog("ChannelListFragment", "MultiCameraDoneEvent");
      ModuleFactory moduleFactory = ModuleFactory.get(ListRefreshModule.class);
      if(moduleFactory != null) {
         moduleFactory.refresh(this.getActivity());
      }

   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(CameraDoneEvent event) {
      LogUtil.debugLog("ChannelListFragment", "CameraDoneEvent");
      // Ends the refresh and updates the selected-count button when the view exists.
      if(this.mCameraListElv != null) {
         this.onListRefreshed();
         this.updateSelectCount(this.presenter.getChannelItems().size());
      }

      ModuleFactory moduleFactory = ModuleFactory.get(ListRefreshModule.class);
      if(moduleFactory != null) {
         moduleFactory.refresh(this.getActivity());
      }

   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(RefreshChannelListViewEvent event) {
      // Type 2 disables and drops each listed camera from the channel items. Type 3 drops one
      // camera, deselects it and deletes its record by serial and channel. Type 4 shows the play
      // dialog only when at least one live window exists. The presenter is notified for every
      // type.
      if(event.type == 2) {
         for(DeviceState deviceCamera : event.cameras) {
            deviceCamera.setEnabled(false);
            this.presenter.getChannelItems().remove(deviceCamera);
         }
      }

      if(event.type == 3 && event.camera != null) {
         this.presenter.getChannelItems().remove(event.camera);
         event.camera.selected = false;
         CameraInfoManager.getInstance().deleteCamera(event.camera.getDeviceSerial(), event.camera.getChannelNo());
      }

      if(event.type == 4 && LiveViewManager.INTANCE.getLiveWindowCount() > 0) {
         this.showPlayDialog();
         LiveViewManager.INTANCE.measureWindows();
      }

      this.presenter.onResumed();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(SetRefreshingChannelListViewEvent event) {
      if(this.mCameraListElv != null) {
         // Shows the refresh animation on request from elsewhere.
         this.mCameraListElv.setRefreshing(true);
      }

   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(MyDeviceDoneEvent event) {
      // Rebuilds the list when the device list finishes loading.
      this.onFragmentResume();
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventMainThread(DeviceUpdateEvent event) {
      if(this.mCameraListElv != null && event.updateInfo != null) {
         // Only upgrade statuses 5, 23, 31 and 99 matter. The list is rebuilt only when the
         // device's group position falls between the first and last visible positions.
         if(event.updateInfo.upgradeStatus == 5 || event.updateInfo.upgradeStatus == 23 || event.updateInfo.upgradeStatus == 31 || event.updateInfo.upgradeStatus == 99) {
            int groupPosition = this.channelAdapter.findPositionBySerial(event.deviceSerial);
            int visiblePosStart = this.mCameraListElv.getRefreshableView().getFirstVisiblePosition();
            int visiblePosEnd = this.mCameraListElv.getRefreshableView().getLastVisiblePosition();
            if(groupPosition >= visiblePosStart && groupPosition <= visiblePosEnd) {
               this.onFragmentResume();
            }

         }
      }
   }

   @Override
   public void onStop() {
      // Live view is reset on stop only when the remaining count is below 256 and the floating
      // view was not just opened. The flag is cleared for the next stop.
      if(LiveViewManager.INTANCE.getRemainCount() < 256 && !this.floatViewOpened) {
         this.presenter.onLiveViewReset();
      }

      AppConfig.stopFlag.set(Boolean.TRUE);
      SwipeDragLayout.reset();
      this.floatViewOpened = false;
      super.onStop();
   }

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.play_dialog_close:
         EzvizLog.log(new AppUserActionEvent(100022));
         this.presenter.onLiveViewReset();
         break;
      case R.id.play_flow_layout:
         LogUtil.infoLog("ChannelListFragment", "start MultiLiveViewActivity");
         EzvizLog.log(new AppUserActionEvent(100021));
         this.floatViewOpened = true;
         LiveViewManager.INTANCE.setAllowAdd(false);
         Intent it = new Intent(this.getActivity(), MultiLiveViewActivity.class);
         it.putExtra("float_wondow", true);
         this.getActivity().startActivity(it);
         this.hidePlayDialog();
      }

   }
}
