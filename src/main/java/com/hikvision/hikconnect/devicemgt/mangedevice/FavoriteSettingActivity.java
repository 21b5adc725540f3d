/*
 * A screen for editing one favorite group, whose id arrives as the "favorite_id" intent extra.
 * From it the user can rename the group, delete the group, remove single items through the
 * adapter's click callback, or add channels picked in CollectItemListActivity. Every change goes
 * through FavoriteManagerImpl. After a change the `favorite` field is reloaded with getGroup, the
 * adapter is refilled from getVisibleItems, and a RefreshChannelListViewEvent is posted so channel
 * lists elsewhere can refresh. onCreate has to bind the views and load the group before any
 * handler runs.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.collect.CollectItemListActivity;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.elvoro.iVMS.entity.LocalDevice;
import com.videogo.app.BaseActivity;
import com.videogo.device.IDeviceInfo;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import androidx.appcompat.app.AlertDialog;
import unnamed.DeviceState;
import unnamed.CameraInfoManager;
import unnamed.DeviceManager;
import unnamed.LocalDeviceManagerImpl;
import unnamed.FavoriteGroup;
import unnamed.FavoriteItem;
import unnamed.FavoriteManagerImpl;
import rx.Observable;
import rx.Subscriber;

public class FavoriteSettingActivity extends BaseActivity {

     static final String TAG = FavoriteSettingActivity.class.getCanonicalName();
    
    
     @BindView(R.id.title_bar)
     TitleBar mTitleBar;
     @BindView(R.id.input_hint)
     TextView mInputHint;
     @BindView(R.id.favorite_edt)
     EditText mEditName;
     @BindView(R.id.add_chanel)
     ImageView mAddChanel;
     @BindView(R.id.recycler_view)
     RecyclerView mRecyclerView;
    
    
    
    /**
     * Set in onCreate and read by the save handler, the item builders and the removal dialog.
     * Being static, it holds the id from whichever instance of this activity was created last.
     */
    public static long favoriteId;

    /**
     * Cached copy of the group. After each store update it is replaced with a fresh getGroup
     * result, so the list shows what was stored.
     */
    FavoriteGroup favorite;

     FavoriteAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_setting_page);
        ButterKnife.bind(this);
        // A missing extra gives id 0, which then goes to getGroup like any other id.
        favoriteId = getIntent().getLongExtra("favorite_id", 0);
        favorite = FavoriteManagerImpl.getInstance().getGroup(favoriteId);
        // No group for this id: the activity logs and closes. The return stops the setup below,
        // which dereferences `favorite`.
        if (favorite == null) {
            LogUtil.log(TAG, "数据异常..mFavorite 为空  favoriteId = " + favoriteId);
            finish();
            return;
        }

        TitleBar toolbar = (TitleBar) findViewById(R.id.title_bar);
        toolbar.setTitle(R.string.decice_manage_favorite_title);
        toolbar.addBackButton(new View.OnClickListener() {
            public final void onClick(View view) {
                finish();
            }
        });
        toolbar.addRightButton(R.drawable.device_save_s, (new View.OnClickListener() {
            public final void onClick(View view) {
                String name = mEditName.getText().toString();
                // An empty name is rejected before the store is touched, and the page stays open.
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.kErrorFavoriteNameNull);
                    return;
                }
                // When renameGroup returns false, a toast is shown and nothing else changes.
                boolean isOk = FavoriteManagerImpl.getInstance().renameGroup(FavoriteSettingActivity.favoriteId, name);
                if (!isOk) {
                    showToast(R.string.change_fail);
                    return;
                }
                mEditName.setText(name);
                // Posted only after a successful rename, so listeners re-read the new name.
                EventBus.getDefault().post(new RefreshChannelListViewEvent());
                showLoadingIndefinite();
                // Close the page shortly after the rename was saved
                Observable<String> ans = Observable.just("").delay(500L, TimeUnit.MILLISECONDS).observeOn(Utils.mainScheduler());
                // The single delayed emission reaches onNext, and onNext and onError both dismiss
                // the loading view and finish. The page therefore closes either way. onCompleted
                // has nothing left to do.
                ans.subscribe(new Subscriber<Object>() {
                    public final void onCompleted() {
                    }

                    public final void onError(Throwable throwable) {
                        dismissLoading();
                        finish();
                    }

                    public final void onNext(Object string) {
                        dismissLoading();
                        finish();
                    }

                });

            }
        }));

        mInputHint.setText(getString(R.string.detail_modify_device_name_limit_tip, Integer.valueOf(32)));

        mEditName.setText(favorite.name);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FavoriteAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // A click on a list item passes its name and type to a dialog that confirms removing that
        // item.
        adapter.listener = new FavoriteAdapter.OnFavoriteClickListener() {
            @Override
            public final void onFavoriteClick(String name, int itemType) {
                showEditNickNameDialog(name, itemType);
            }
        };

    }


    @Override
    public void onResume() {
        super.onResume();
        // Refills the list each time the page becomes visible, so store changes made while it was
        // paused show up.
        adapter.setItems(favorite.getVisibleItems());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK leaves the group unchanged.
        if (resultCode == Activity.RESULT_OK) {
            List<BaseDmInfo> baseDmInfos = data.getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST");
            ArrayList<DeviceState> cameraInfos = new ArrayList<DeviceState>();
            for (BaseDmInfo dmInfo : baseDmInfos) {
                cameraInfos.add(dmInfo.convertICameraInfo());
            }
            List<FavoriteItem> items = favorite.getVisibleItems();
            List<FavoriteItem> favoriteItems = new ArrayList<>();

            // A picked camera is skipped when a visible item has the same serial as its
            // resourceName and getWidth() equals its channelType. For example, an item with
            // resourceName "A" and channelType 1 blocks a pick with serial "A" and width 1, but a
            // pick with width 2 is still added.
            for (DeviceState cameraInfo : cameraInfos) {
                boolean exist = false;
                for (FavoriteItem item : items) {
                    if (cameraInfo.getSerial().equals(item.resourceName) && cameraInfo.getWidth() == item.channelType) {
                        exist = true;
                    }
                }
                if (!exist) {
                    FavoriteItem tmp = null;
                    // getCount() selects the source. With 0, the serial is parsed as an int id and
                    // looked up in LocalDeviceManagerImpl. With 1, the serial is looked up in
                    // DeviceManager and -1 is passed in place of an id. Other counts, or a lookup
                    // that finds nothing, add no item.
                    if (cameraInfo.getCount() == 0) {
                        LocalDevice device = LocalDeviceManagerImpl.getInstance().getDevice(Integer.parseInt(cameraInfo.getSerial()));
                        if (device != null) {
                            tmp = new FavoriteItem(favoriteId, cameraInfo.getSerial(), cameraInfo.getCount(), Integer.parseInt(cameraInfo.getSerial()), cameraInfo.getHeight(), cameraInfo.getWidth());
                        }
                    } else if (cameraInfo.getCount() == 1) {
                        if (DeviceManager.getInstance().getDeviceBySerial(cameraInfo.getSerial()) != null) {
                            tmp = new FavoriteItem(favoriteId, cameraInfo.getSerial(), cameraInfo.getCount(), -1, cameraInfo.getHeight(), cameraInfo.getWidth());
                        }
                    }
                    if (tmp != null) {
                        favoriteItems.add(tmp);
                    }
                }
            }
            // The store is written only when at least one new item was built. The group is then
            // reloaded so the list includes the additions.
            if (favoriteItems.size() > 0) {
                FavoriteManagerImpl.getInstance().updateItems(favoriteItems);
                favorite = FavoriteManagerImpl.getInstance().getGroup(favoriteId);
                adapter.setItems(favorite.getVisibleItems());
            }
        }
    }

    @OnClick({R.id.add_chanel, R.id.delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_chanel:
                // Rebuilds the current items as DeviceState objects. itemType 0 resolves through
                // the local device, 1 through CameraInfoManager. Items whose device or camera no
                // longer resolves are left out.
                List<FavoriteItem> favoriteItemList = favorite.getVisibleItems();
                ArrayList<DeviceState> cameras = new ArrayList<>();
                for (FavoriteItem item : favoriteItemList) {
                    DeviceState cameraInfo = null;
                    if (item.itemType == 0) {
                        LocalDevice device = LocalDeviceManagerImpl.getInstance().getDevice(item.deviceId);
                        if (device != null) {
                            cameraInfo = device.getCameraInfo(item.channelNo, item.channelType);
                        }
                    } else if (item.itemType == 1) {
                        cameraInfo = CameraInfoManager.getInstance().getCamera(item.resourceName, item.channelType);
                    }
                    if (cameraInfo != null) {
                        cameras.add(cameraInfo);
                    }
                }
                // If every known camera is already in the group, the picker would offer nothing,
                // so only a toast is shown.
                if (containsAllDevices(cameras)) {
                    showToast(R.string.probe_no_available);
                } else {

                    // The current cameras are converted to BaseDmInfo and handed to the picker
                    // intent along with the value 1. The result comes back in onActivityResult,
                    // which does not check the request code 0.
                    List<BaseDmInfo> baseDmInfos = new ArrayList<BaseDmInfo>();
                    for (DeviceState cameraInfo : cameras) {
                        BaseDmInfo dmInfo = new BaseDmInfo();
                        dmInfo.convertBaseDmInfo(cameraInfo);
                        baseDmInfos.add(dmInfo);
                    }
                    Intent intent = CollectItemListActivity.createIntent(this, (ArrayList) baseDmInfos, 1);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.delete:
                // The group is captured in a final local so the dialog callback deletes the group
                // that was shown when the dialog opened.
                final FavoriteGroup group = favorite;
                AlertDialog.Builder dialog = new AlertDialog.Builder(FavoriteSettingActivity.this);
                dialog.setMessage(getResources().getString(R.string.kConformDelete) + "?");
                dialog.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        // The removeGroup result is not checked. The event is posted and the page
                        // closes in every case.
                        FavoriteManagerImpl.getInstance().removeGroup(group.id);
                        EventBus.getDefault().post(new RefreshChannelListViewEvent());
                        finish();
                    }
                });
                // The cancel listener is empty, so tapping it only dismisses the dialog.
                dialog.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                    }
                });

                dialog.create().show();
                break;
            default:
                break;
        }
    }



    // True when every camera of every known device is already in the given list
    private static boolean containsAllDevices(List<DeviceState> cameras) {
        // Cameras from DeviceManager's sorted list and from local devices are checked together. A
        // camera counts as covered when serial and getWidth() match, the same key used for
        // de-duplication in onActivityResult. The method returns false at the first uncovered
        // camera. With no devices, or devices with no cameras, it returns true.
        List<IDeviceInfo> deviceInfos = new ArrayList<>();
        deviceInfos.addAll(DeviceManager.getInstance().getSortedDeviceList());
        deviceInfos.addAll(LocalDeviceManagerImpl.getInstance().getDevices());
        for (int i = 0; i < deviceInfos.size(); i++) {
            List<DeviceState> cameras1 = deviceInfos.get(i).getCameraInfoList();
            for (DeviceState cameraInfo1 : cameras1) {
                boolean exist = false;
                for (DeviceState cameraInfo : cameras) {
                    if (cameraInfo.getWidth() == cameraInfo1.getWidth() && cameraInfo.getSerial().equals(cameraInfo1.getSerial())) {
                        exist = true;
                    }
                }
                if(!exist){
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Despite its name, this asks for confirmation and then removes one item, identified by name
     * and itemType, from the current group. The list is refreshed and the event posted only when
     * removeItem returns true. On false the dialog just closes.
     */
    private void showEditNickNameDialog(final String name, final int itemType) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(getResources().getString(R.string.kConformDelete) + "?");
        dialog.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                if (FavoriteManagerImpl.getInstance().removeItem(favorite.id, name, itemType)) {
                    favorite = FavoriteManagerImpl.getInstance().getGroup(favoriteId);
                    adapter.setItems(favorite.getVisibleItems());
                    EventBus.getDefault().post(new RefreshChannelListViewEvent());
                }

            }
        });
        dialog.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.create().show();

    }
}
