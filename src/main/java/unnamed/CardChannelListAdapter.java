/*
 * Turns a mixed list of section headings, favorite groups, recent-channel entries and devices into
 * the rows of an Android list, and draws each row with one of four layouts. setItems splits every
 * IDeviceInfo into DeviceCameras rows: an optional first row holding one standalone camera, then
 * rows of up to two cameras. Any other object is copied through as it is. getItemViewType chooses
 * a layout from the row's class, and getView either builds a ViewHolder or reuses one, then fills
 * it in. loadCover supplies preview images from the memory cache, from a cover file on disk, or
 * from a bundled placeholder, and clicks are passed on through the public listener field.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.DiskFileImageLoader;
import com.hikvision.hikconnect.cameralist.channellistfragment.base.BaseChannelListAdapter;
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmMainActivity;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.MemoryChannel;
import com.videogo.cameralist.CaptureImageCache;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.IDeviceInfo;
import com.videogo.device.RecentDeviceInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.BatteryView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class CardChannelListAdapter extends BaseAdapter {
    private final BaseChannelListAdapter channelAdapter;
    private CoverCacheHelper coverHelper;
    /**
     * Receives the row and tile clicks built in getView. It is null until a caller assigns it;
     * most handlers check for null first and then do nothing.
     */
    public ItemActionListener listener;
    Context context = null;
    private LayoutInflater inflater;
    /**
     * Flattened rows built by setItems. Each element is a TextHolder, FavoriteGroup,
     * RecentDeviceInfo or DeviceCameras, or some other non-device object that was passed through
     * unchanged; getItemViewType maps all of these to a layout.
     */
    List<Object> items = null;

    /**
     * items has to exist before setItems runs, because setItems clears it and then appends to it.
     * The caller's list is only read, but setItems calls remove on the camera lists returned by
     * each device's getCameraList.
     */
    public CardChannelListAdapter(Context context2, List<Object> allItems) {
        this.context = context2;
        this.items = new ArrayList<>();
        this.channelAdapter = new BaseChannelListAdapter();
        setItems(allItems);
        this.inflater = LayoutInflater.from(context2);
        this.coverHelper = CoverCacheHelper.getInstance();
    }

    /**
     * A single holder class serves all three inflated layouts. Only the fields found in the layout
     * that was actually inflated get set; the rest stay null. Because holders are recycled across
     * rows of the same type, getView must reset every visibility it uses on each bind.
     */
    public final class ViewHolder {
        LinearLayout multiScreenLayoutUnused;
        TextView multiScreenText;
        public TextView cameraName1;
        public TextView cameraName2;
        TextView itemName;
        TextView lineName;

        public View bottomDivider;
        public View deviceDContainer;
        public View deviceSetting;
        public View iconArea;
        public View itemD1;
        public View itemD2;
        public View offlineBg1;
        public View offlineBg2;
        public View titleContainer;
        public View topDivider;
        public LinearLayout allContainer;
        public ImageView alarmHostAnimImage;
        public ImageView alarmHostImage;
        public RelativeLayout alarmHostLayout;
        public TextView alarmHostText;
        public ImageView channelFailImage;
        public LinearLayout channelFailLayout;
        public ImageView contentD1;
        public ImageView contentD2;
        public ImageView contentImage;
        public TextView deviceTitle;
        public TextView fromText;
        GridView itemGrid;
        ImageView itemSetting;
        LinearLayout itemTitleLayout;
        public LinearLayout loadingLayout;
        LinearLayout showItemLayout;
        LinearLayout sharingLayout;
        LinearLayout sharingLayout1;
        LinearLayout sharingLayout2;
        LinearLayout zeroChannelLayout;
        LinearLayout entranceLayout;
        LinearLayout noneItemLayout;
        public TextView offlineBg;
        ImageView doorStatusImage;
        TextView doorStatusText;
        ImageView doorOperateImage;
        ImageView multiScreenImage;
        public ImageView warningState;
        /**
         * The stub is inflated at most once per holder, the first time a row of the door-panel
         * device type is bound; entranceLayout stays null until then.
         */
        ViewStub entranceStub;

        /**
         * The three battery views belong to the single-image, first-tile and second-tile
         * positions. Each is shown only for an online camera of one specific device model.
         */
        BatteryView batteryView;
        BatteryView batteryView1;
        BatteryView batteryView2;
    }

    /**
     * Per-tile holder for FavoriteGridAdapter, stored as the tag of each grid cell view.
     */
    final class ImageHolder {
        ImageView image;

        ImageHolder() {
        }
    }

    /**
     * Callbacks for the clicks that getView wires up. Each one receives the device, camera, group
     * or list that was bound to the clicked view when the row was drawn.
     */
    public interface ItemActionListener {
        void onChannelClicked(DeviceState deviceState);

        void onChannelFailRetryClicked(IDeviceInfo iDeviceInfo);

        void onDeviceClicked(DeviceInfoEx deviceInfoEx);

        void onDeviceInfoClicked(IDeviceInfo iDeviceInfo);

        void onDoorOperateClicked(DeviceInfoEx deviceInfo);

        void onFavoriteClicked(FavoriteGroup favoriteGroup);

        void onFavoriteGridClicked(List<FavoriteItem> list);

        void onMemoryChannelsClicked(List<MemoryChannel> list);

        void onPyronixClicked(IDeviceInfo iDeviceInfo);
    }

    /**
     * Thumbnail grid inside a favorite or recent card. items holds FavoriteItem objects (filled
     * through setItems) or MemoryChannel objects (assigned directly in getView case 1).
     */
    final class FavoriteGridAdapter extends BaseAdapter {
        List<Object> items = null;

        public FavoriteGridAdapter() {
            this.items = new ArrayList<>();
        }

        /**
         * Replaces the whole contents, so repeated binds of a reused card do not pile up entries.
         * The cameras argument must not be null.
         */
        public final void setItems(List<FavoriteItem> cameras) {
            this.items.clear();
            this.items.addAll(cameras);
        }

        /**
         * Caps the grid at three cells. For example, five items give three tiles, and anything
         * from the fourth item on is never drawn.
         */
        public final int getCount() {
            if (this.items.size() > 3) {
                return 3;
            }
            return this.items.size();
        }

        public final Object getItem(int arg2) {
            return this.items.get(arg2);
        }

        public final long getItemId(int arg2) {
            return (long) arg2;
        }

        /**
         * Resolves the item to a device and camera, then lets loadCover fill the tile. itemType 1
         * means lookup by serial through DeviceManager and CameraInfoManager; any other value
         * means lookup through LocalDeviceManagerImpl by deviceId and channelNo. For objects of
         * neither class both stay null, and loadCover then leaves the image untouched.
         */
        public final View getView(int position, View convertView, ViewGroup parent) {
            ImageHolder imageHolder2;
            View view;
            IDeviceInfo device = null;
            DeviceState camera = null;
            Object obj = this.items.get(position);
            if (convertView == null) {
                ImageHolder imageHolder = new ImageHolder();
                View view2 = LayoutInflater.from(CardChannelListAdapter.this.context).inflate(
                        R.layout.cardlist_favorite_image_item, null);
                imageHolder.image = (ImageView) view2.findViewById(R.id.camera_screen_iv);
                view2.setTag(imageHolder);
                imageHolder2 = imageHolder;
                view = view2;
            } else {
                imageHolder2 = (ImageHolder) convertView.getTag();
                view = convertView;
            }
            if (obj instanceof FavoriteItem) {
                FavoriteItem favoriteItem = (FavoriteItem) obj;
                if (favoriteItem.itemType == 1) {
                    device = DeviceManager.getInstance().getDeviceBySerial(favoriteItem.resourceName);
                    camera = CameraInfoManager.getInstance().getCamera(favoriteItem.resourceName,
                            favoriteItem.channelType);
                } else {
                    // The local lookup result is dereferenced right away, so the deviceId must
                    // name a device that LocalDeviceManagerImpl knows about.
                    LocalDevice localDevice = LocalDeviceManagerImpl.getInstance().getDevice(favoriteItem.deviceId);
                    device = localDevice;
                    camera = localDevice.getCamera(favoriteItem.channelNo, favoriteItem.channelType);
                }
            } else if (obj instanceof MemoryChannel) {
                MemoryChannel memoryChannel = (MemoryChannel) obj;
                if (memoryChannel.itemType == 1) {
                    device = DeviceManager.getInstance().getDeviceBySerial(memoryChannel.resourceName);
                    camera = CameraInfoManager.getInstance().getCamera(memoryChannel.resourceName,
                            memoryChannel.channelType);
                } else {
                    LocalDevice localDevice = LocalDeviceManagerImpl.getInstance().getDevice(memoryChannel.deviceId);
                    device = localDevice;
                    camera = localDevice.getCamera(memoryChannel.channelNo, memoryChannel.channelType);
                }
            }
            // loadCover does nothing when either camera or device is null, so such a tile keeps
            // whatever image its view already held.
            CardChannelListAdapter.this.loadCover(imageHolder2.image, camera, device);
            // A width of -1 is MATCH_PARENT. The 70dp height goes through Utils.dip2px so that
            // tiles keep the same physical height on different screen densities.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, Utils.dip2px(
                    CardChannelListAdapter.this.context, 70.0f));
            imageHolder2.image.setLayoutParams(layoutParams);
            return view;
        }
    }

    /**
     * Example: a cloud device whose cameras are [A(ch0), B, C, D, E] and which passes
     * isStandaloneItem gives rows [A], [B, C], [D, E]. With [A, B, C, D] it gives [A], [B, C],
     * [D]. With [A, B] it gives [A], [B] through the else branch. With only [A] it gives [A]
     * followed by a row holding the now-empty list.
     */
    public final void setItems(List<Object> allItems) {
        // Clearing first makes each call a full rebuild rather than an append.
        this.items.clear();
        for (Object deviceObj : allItems) {
            if (deviceObj instanceof IDeviceInfo) {
                IDeviceInfo device = (IDeviceInfo) deviceObj;
                List<DeviceState> cameras = device.getCameraList();
                // isStandaloneItem reads element 0 before the grouping, so it has to run while the
                // first camera is still in the list.
                if (isStandaloneItem(cameras, device)) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(cameras.get(0));
                    this.items.add(new DeviceCameras(arrayList, device));
                    // Removes the standalone camera from the list returned by getCameraList, so
                    // the pairing below starts at the second camera.
                    cameras.remove(0);
                }
                if (cameras.size() > 1) {
                    // Group the remaining cameras two per row
                    ArrayList arrayList2 = null;
                    int i = 0;
                    while (i < cameras.size()) {
                        // An even index opens a new pair. The odd branch adds to the pair opened
                        // one step earlier, so arrayList2 is never null there.
                        if (i % 2 == 0) {
                            arrayList2 = new ArrayList();
                            arrayList2.add(cameras.get(i));
                        } else {
                            arrayList2.add(cameras.get(i));
                        }
                        int i2 = i + 1;
                        // A pair is flushed once it holds two cameras (i2 is even) or when the
                        // last camera is reached. Trace for three cameras: i=0 opens, i=1 fills
                        // and flushes, i=2 opens and flushes as the last one.
                        if (i2 % 2 == 0 || i == cameras.size() - 1) {
                            this.items.add(new DeviceCameras(arrayList2, device));
                        }
                        i = i2;
                    }
                } else {
                    // With zero or one camera left, the list itself becomes the row's camera list.
                    // An empty list still yields a row, which getView draws with a null
                    // deviceState.
                    this.items.add(new DeviceCameras(cameras, device));
                }
            } else {
                // Headings, favorite groups, recent entries and any other non-device objects keep
                // their order and stay unsplit.
                this.items.add(deviceObj);
            }
        }
    }

    /**
     * Decodes the bundled cover image again on every call; nothing is cached, so each call
     * produces a separate bitmap. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, which
     * halves memory but drops alpha. The stream is closed in finally even when decoding fails, and
     * a failed close is only logged.
     */
    private static Bitmap loadPlaceholderBitmap(Context context2) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream inputStream = context2.getResources().openRawResource(R.drawable.my_cover620);
        try {
            // BitmapFactory.decodeStream returns null when the data cannot be decoded, and that
            // null goes straight to setImageBitmap in the callers.
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtil.debug("CardChannelListAdapter", "close placeholder stream failed");
            }
        }
    }

    /**
     * Has to match the range used by getItemViewType, because the list's recycler expects type
     * values from 0 to getViewTypeCount() minus one.
     */
    public final int getViewTypeCount() {
        return 4;
    }

    /**
     * The checks follow class only. A DeviceCameras, or any other class not listed, falls to type
     * 3, which getView casts to DeviceCameras.
     */
    public final int getItemViewType(int position) {
        Object obj = this.items.get(position);
        if (obj instanceof TextHolder) {
            return 0;
        }
        if (obj instanceof FavoriteGroup) {
            return 2;
        }
        if (obj instanceof RecentDeviceInfo) {
            return 1;
        }
        return 3;
    }

    /**
     * Decides whether a device's first camera gets a row of its own. For cloud devices the first
     * camera must have channel number 0 and the device type must not be the excluded type string.
     * For all other group types the first camera's channel type must be 3. A null or empty list
     * always gives false.
     */
    private static boolean isStandaloneItem(List<DeviceState> cameraList, IDeviceInfo device) {
        if (device.getGroupType() == IDeviceInfo.GroupTypeEnum.CLOUDDEVICE) {
            // The size and null checks come before get(0), so an empty camera list cannot throw
            // here.
            if (cameraList == null || cameraList.size() <= 0 || cameraList.get(0).getChannelNo() != 0
                    || "VIS".equals(device.getDeviceType())) {
                return false;
            }
        } else if (cameraList == null || cameraList.size() <= 0 || cameraList.get(0).getChannelType() != 3) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 rather than throwing if items has been set to null through the package-visible
     * field.
     */
    public final int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public final Object getItem(int position) {
        // Logs every lookup at debug level, and getView calls getItem during binding, so this runs
        // for each bound heading, group and device row.
        LogUtil.debug("CardChannelListAdapter", "getItem:" + String.valueOf(position));
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * Searches the flattened rows, not the caller's original list, so the result is a row position
     * that already accounts for devices split across several rows.
     */
    public final int findPosition(String str) {
        return BaseChannelListAdapter.indexOfDevice(str, this.items);
    }

    /**
     * Works in two phases: first inflate and look up views when no usable holder exists, then bind
     * data for the row type. The bind phase has to set or reset every view it uses, because a
     * recycled holder still shows the previous row.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        int itemViewType;
        View view;
        // A recycled view is reused only when its tag is a ViewHolder, so a view carrying any
        // other tag is rebuilt instead of being cast.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            ViewHolder viewHolder2 = new ViewHolder();
            switch (getItemViewType(position)) {
                case 0:
                    view = this.inflater.inflate(R.layout.cardlist_line_item, null);
                    viewHolder2.lineName = (TextView) view.findViewById(R.id.line_name_tv);
                    view.setTag(viewHolder2);
                    break;
                case 1:
                // Recent entries (type 1) and favorite groups (type 2) share one card layout and
                // one holder setup, and differ only in how they are bound.
                case 2:
                    view = this.inflater.inflate(R.layout.cardlist_favorite_item, null);
                    // initFavoriteHolder sets the view's tag itself, which is why this case has no
                    // setTag.
                    initFavoriteHolder(view, viewHolder2);
                    break;
                case 3:
                    // The device card layout holds the single large preview, a two-tile container,
                    // the zero-channel panel, the alarm panel and the entrance stub. All of their
                    // references are looked up once here and kept in the holder.
                    view = this.inflater.inflate(R.layout.my_adapter_item, null);
                    viewHolder2.allContainer = (LinearLayout) view.findViewById(R.id.ll_all_container);
                    viewHolder2.titleContainer = view.findViewById(R.id.myTitleContainer);
                    viewHolder2.bottomDivider = view.findViewById(R.id.bottonDivider);
                    viewHolder2.topDivider = view.findViewById(R.id.topDivider);
                    viewHolder2.deviceTitle = (TextView) view.findViewById(R.id.myDeviceTitle);
                    viewHolder2.contentImage = (ImageView) view.findViewById(R.id.myContent);
                    viewHolder2.deviceSetting = view.findViewById(R.id.myDeviceSetting);
                    viewHolder2.warningState = (ImageView) view.findViewById(R.id.myWarningState);
                    viewHolder2.iconArea = view.findViewById(R.id.itemIconArea);
                    viewHolder2.offlineBg = (TextView) view.findViewById(R.id.offLineBg);
                    viewHolder2.fromText = (TextView) view.findViewById(R.id.myFrom);
                    viewHolder2.alarmHostLayout = (RelativeLayout) view.findViewById(R.id.alarmhost_layout);
                    viewHolder2.alarmHostImage = (ImageView) view.findViewById(R.id.alarmhost_iv);
                    viewHolder2.alarmHostText = (TextView) view.findViewById(R.id.alarmhost_tv);
                    viewHolder2.alarmHostAnimImage = (ImageView) view.findViewById(R.id.alarmhost_anim_iv);
                    viewHolder2.loadingLayout = (LinearLayout) view.findViewById(R.id.numbers_loading);
                    viewHolder2.channelFailImage = (ImageView) view.findViewById(R.id.get_channelfail_iv);
                    viewHolder2.channelFailLayout = (LinearLayout) view.findViewById(R.id.get_channel_fail_layout);
                    viewHolder2.sharingLayout = (LinearLayout) view.findViewById(R.id.sharing_layout);
                    viewHolder2.multiScreenText = (TextView) view.findViewById(R.id.multi_screen_tv);
                    viewHolder2.multiScreenImage = (ImageView) view.findViewById(R.id.multi_screen_iv);
                    viewHolder2.contentD1 = (ImageView) view.findViewById(R.id.myContentD1);
                    viewHolder2.contentD2 = (ImageView) view.findViewById(R.id.myContentD2);
                    viewHolder2.itemD1 = view.findViewById(R.id.itemD1);
                    viewHolder2.itemD2 = view.findViewById(R.id.itemD2);
                    viewHolder2.offlineBg1 = view.findViewById(R.id.offLineBg1);
                    viewHolder2.offlineBg2 = view.findViewById(R.id.offLineBg2);
                    viewHolder2.cameraName1 = (TextView) view.findViewById(R.id.cameraName1);
                    viewHolder2.cameraName2 = (TextView) view.findViewById(R.id.cameraName2);
                    viewHolder2.deviceDContainer = view.findViewById(R.id.deviceDcontainer);
                    viewHolder2.sharingLayout1 = (LinearLayout) view.findViewById(R.id.sharing_layout1);
                    viewHolder2.sharingLayout2 = (LinearLayout) view.findViewById(R.id.sharing_layout2);
                    viewHolder2.zeroChannelLayout = (LinearLayout) view.findViewById(R.id.zero_channel_layout);
                    viewHolder2.entranceStub = (ViewStub) view.findViewById(R.id.entrace_vs);

                    viewHolder2.batteryView = (BatteryView) view.findViewById(R.id.battery_view);
                    viewHolder2.batteryView1 = (BatteryView) view.findViewById(R.id.battery_view1);
                    viewHolder2.batteryView2 = (BatteryView) view.findViewById(R.id.battery_view2);

                    view.setTag(viewHolder2);
                    break;
                default:
                    // getItemViewType only returns 0 to 3, so this branch is not reached.
                    view = convertView;
                    break;
            }
            viewHolder = viewHolder2;
            // The type is read again here so that both the new-holder path and the reuse path hand
            // the same value to the bind switch below.
            itemViewType = getItemViewType(position);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
            itemViewType = getItemViewType(position);
        }
        switch (itemViewType) {
            case 0:
                // Type 0 rows are TextHolder headings; only their text changes between binds.
                TextHolder textHolder = (TextHolder) getItem(position);
                viewHolder.lineName.setText(textHolder.text);
                break;
            case 1:
                // A type 1 row ignores its own row object and reads the memory-channel list from
                // DeviceResourceCleaner on every bind. The title bar and name are hidden for this
                // card.
                ArrayList<MemoryChannel> memoryChannels = DeviceResourceCleaner.getInstance().getMemoryChannels();
                viewHolder.itemTitleLayout.setVisibility(View.GONE);
                viewHolder.itemName.setVisibility(View.GONE);
                List<MemoryChannel> validMemoryChannels = CameraListUtils.filterValidMemoryChannels(memoryChannels);
                // When the filtered list is empty, this case changes nothing further on the card.
                if (validMemoryChannels.size() > 0) {
                    viewHolder.itemGrid.setVisibility(View.VISIBLE);
                    viewHolder.noneItemLayout.setVisibility(View.GONE);
                    // A new grid adapter is created on every bind. Its items are assigned directly
                    // because setItems accepts only FavoriteItem lists, and the grid still shows
                    // at most three of them.
                    FavoriteGridAdapter favoriteGridAdapter = new FavoriteGridAdapter();
                    favoriteGridAdapter.items = new ArrayList<>();
                    favoriteGridAdapter.items.addAll(validMemoryChannels);
                    viewHolder.itemGrid.setAdapter(favoriteGridAdapter);
                    viewHolder.showItemLayout.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            if (CardChannelListAdapter.this.listener != null) {
                                // The click handler passes the unfiltered memoryChannels list
                                // captured from the singleton, not validMemoryChannels.
                                CardChannelListAdapter.this.listener.onMemoryChannelsClicked(memoryChannels);
                            }
                        }
                    });
                    break;
                }
                break;
            case 2:
                final FavoriteGroup favoriteGroup = (FavoriteGroup) getItem(position);
                viewHolder.itemTitleLayout.setVisibility(View.VISIBLE);
                viewHolder.itemName.setText(favoriteGroup.name);
                // Only visible items that pass filterValidShares are drawn. The same filtered list
                // is captured by the grid click handler below.
                final List<FavoriteItem> filterValidShares = CameraListUtils.filterValidShares(favoriteGroup.getVisibleItems());
                LogUtil.debug("CardChannelListAdapter",
                        "favoriteItemView favoriteName : " + favoriteGroup.name + " favoriteItemSize : "
                                + filterValidShares.size());
                // An empty group shows the empty-state layout, and clicking the card opens the
                // group itself rather than a grid.
                if (filterValidShares.size() <= 0) {
                    viewHolder.itemGrid.setVisibility(View.GONE);
                    viewHolder.noneItemLayout.setVisibility(View.VISIBLE);
                    viewHolder.showItemLayout.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            if (CardChannelListAdapter.this.listener != null) {
                                CardChannelListAdapter.this.listener.onFavoriteClicked(favoriteGroup);
                            }
                        }
                    });
                } else {
                    viewHolder.itemGrid.setVisibility(View.VISIBLE);
                    viewHolder.noneItemLayout.setVisibility(View.GONE);
                    // initFavoriteHolder always installs a FavoriteGridAdapter, so the adapter is
                    // normally reused and refreshed in place. The null branch covers a grid that
                    // has no adapter.
                    FavoriteGridAdapter favoriteGridAdapter2 = (FavoriteGridAdapter) viewHolder.itemGrid
                            .getAdapter();
                    if (favoriteGridAdapter2 != null) {
                        favoriteGridAdapter2.setItems(filterValidShares);
                        favoriteGridAdapter2.notifyDataSetChanged();
                    } else {
                        FavoriteGridAdapter favoriteGridAdapter3 = new FavoriteGridAdapter();
                        favoriteGridAdapter3.setItems(filterValidShares);
                        viewHolder.itemGrid.setAdapter(favoriteGridAdapter3);
                    }
                    viewHolder.showItemLayout.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            if (CardChannelListAdapter.this.listener != null) {
                                CardChannelListAdapter.this.listener.onFavoriteGridClicked(filterValidShares);
                            }
                        }
                    });
                }
                // The settings icon opens the group whether the group is empty or not.
                viewHolder.itemSetting.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        if (CardChannelListAdapter.this.listener != null) {
                            CardChannelListAdapter.this.listener.onFavoriteClicked(favoriteGroup);
                        }
                    }
                });
                break;
            case 3:
                // Type 3 rows are DeviceCameras built by setItems, holding one device and zero,
                // one or two cameras.
                final DeviceCameras deviceCameras = (DeviceCameras) getItem(position);
                // The startIndex value from LocalInfo is used as the screen width in pixels for
                // the height calculation.
                int screenWidth = LocalInfo.getInstance().startIndex;
                // 16:9 preview height for the screen width minus a 10dp margin
                int imageHeight = (int) ((((double) screenWidth) * 1.0d
                        - ((double) Utils.dip2px(this.context, 10.0f))) / 16.0d * 9.0d);
                // One params object is shared by contentImage and offlineBg in several branches
                // below, so both views get the same 16:9 height.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, imageHeight);
                LogUtil.debug("CardChannelListAdapter", "pos = " + position + ",screenWith=" + screenWidth
                        + ",height = " + imageHeight
                        + ",Utils.px2dip(mContext, 300):" + Utils.px2dip(this.context, 300.0f));
                final IDeviceInfo deviceInfo = deviceCameras.deviceInfo;
                // Rows built from an empty camera list have no first camera. deviceState is then
                // null, and every use below checks for that.
                final DeviceState deviceState = (deviceCameras.cameras == null || deviceCameras.cameras.size() <= 0) ? null : deviceCameras.cameras.get(0);
                // These resets undo what a previous row bound to this recycled holder may have
                // shown; later branches turn on only what this row needs.
                viewHolder.titleContainer.setVisibility(View.VISIBLE);
                viewHolder.iconArea.setVisibility(View.VISIBLE);
                viewHolder.sharingLayout.setVisibility(View.GONE);
                viewHolder.zeroChannelLayout.setVisibility(View.GONE);
                viewHolder.batteryView.setVisibility(View.GONE);
                viewHolder.batteryView1.setVisibility(View.GONE);
                viewHolder.batteryView2.setVisibility(View.GONE);

                viewHolder.contentImage.setTag(deviceState);
                viewHolder.contentImage.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        if (CardChannelListAdapter.this.listener != null) {
                            // The special device type string sends the click to onPyronixClicked
                            // even when the row has no camera. Otherwise a click needs a camera
                            // and goes to onChannelClicked.
                            if ("pyronix".equals(deviceInfo.getDeviceType())) {
                                CardChannelListAdapter.this.listener.onPyronixClicked(deviceInfo);
                            } else if (deviceState != null) {
                                CardChannelListAdapter.this.listener.onChannelClicked(deviceState);
                            }
                        }
                    }
                });
                viewHolder.titleContainer.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        if (CardChannelListAdapter.this.listener != null) {
                            CardChannelListAdapter.this.listener.onDeviceInfoClicked(deviceInfo);
                        }
                    }
                });
                viewHolder.deviceTitle.setText(deviceInfo.getDeviceName());
                if (BaseChannelListAdapter.isEligibleDevice(deviceInfo)) {
                    viewHolder.warningState.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.warningState.setVisibility(View.INVISIBLE);
                }
                // -1 is the ARGB value 0xFFFFFFFF, which is opaque white.
                viewHolder.iconArea.setBackgroundColor(-1);
                viewHolder.loadingLayout.setVisibility(View.GONE);
                viewHolder.channelFailLayout.setVisibility(View.GONE);
                // The offline label appears when the first camera is offline, or when there is no
                // offline camera but the device itself is offline.
                if ((deviceState == null) || deviceState.isOnline()) {
                    if (!deviceInfo.isOnline()) {
                        viewHolder.offlineBg.setVisibility(View.VISIBLE);
                        viewHolder.offlineBg.setText(R.string.offline_text);
                    } else {
                        viewHolder.offlineBg.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.offlineBg.setVisibility(View.VISIBLE);
                    viewHolder.offlineBg.setText(R.string.offline_text);
                }
                // A device that reports two or more channels but has fewer than two cameras loaded
                // shows the placeholder plus its channel-load state. State 2 shows the loading
                // spinner and state 1 shows the failure layout with a retry button; both break out
                // of the switch, so the title, alarm, sharing and entrance bindings below are
                // skipped for those rows. Any other state falls through to normal binding.
                if (deviceInfo.getChannelCount() >= 2 && deviceInfo.getCameraCount() < 2) {
                    viewHolder.alarmHostLayout.setVisibility(View.GONE);
                    viewHolder.offlineBg.setVisibility(View.GONE);
                    viewHolder.contentImage.setLayoutParams(layoutParams);
                    viewHolder.contentImage.setImageBitmap(loadPlaceholderBitmap(this.context));
                    if (deviceInfo.getChannelLoadState() == 2) {
                        viewHolder.channelFailLayout.setVisibility(View.GONE);
                        viewHolder.deviceDContainer.setVisibility(View.GONE);
                        viewHolder.loadingLayout.setVisibility(View.VISIBLE);
                        break;
                    } else if (deviceInfo.getChannelLoadState() == 1) {
                        viewHolder.loadingLayout.setVisibility(View.GONE);
                        viewHolder.deviceDContainer.setVisibility(View.GONE);
                        if (viewHolder.entranceLayout != null) {
                            viewHolder.entranceLayout.setVisibility(View.GONE);
                        }
                        viewHolder.channelFailLayout.setVisibility(View.VISIBLE);
                        viewHolder.channelFailImage.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View view) {
                                CardChannelListAdapter.this.listener.onChannelFailRetryClicked(deviceInfo);
                            }
                        });
                        break;
                    }
                }
                // A zero channel replaces both the preview and the tile container with the
                // multi-screen panel, whose icon follows the camera's online state.
                if ((deviceState != null) && deviceState.isZeroChannel()) {
                    viewHolder.deviceDContainer.setVisibility(View.GONE);
                    viewHolder.iconArea.setVisibility(View.GONE);
                    viewHolder.zeroChannelLayout.setVisibility(View.VISIBLE);
                    viewHolder.multiScreenText.setText(deviceState.getName());
                    viewHolder.multiScreenImage.setBackgroundResource(
                            deviceState.isOnline() ? R.drawable.home_channel0
                                    : R.drawable.home_channel0_offline);
                    viewHolder.zeroChannelLayout.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            if (CardChannelListAdapter.this.listener != null) {
                                CardChannelListAdapter.this.listener.onChannelClicked(deviceState);
                            }
                        }
                    });
                } else {
                    // Consecutive rows of the same device, compared by serial, show the title only
                    // on the first one. For example, a device with five cameras split into rows
                    // [A], [B, C], [D, E] shows its title on [A] only.
                    if (position <= 0 || !(this.items.get(position - 1) instanceof DeviceCameras)) {
                        viewHolder.titleContainer.setVisibility(View.VISIBLE);
                    } else if (((DeviceCameras) this.items.get(position - 1)).deviceInfo.getDeviceSerial()
                            .equals(deviceCameras.deviceInfo.getDeviceSerial())) {
                        viewHolder.titleContainer.setVisibility(View.GONE);
                    } else {
                        viewHolder.titleContainer.setVisibility(View.VISIBLE);
                    }
                    // getVisibility() == 0 means VISIBLE. When a title shows, the top divider
                    // separates it from a device row directly above; after a heading or group row,
                    // or at position 0, the divider is hidden.
                    if (viewHolder.titleContainer.getVisibility() == 0) {
                        viewHolder.topDivider.setVisibility(View.VISIBLE);
                        if (position == 0 || !(this.items.get(position - 1) instanceof DeviceCameras)) {
                            viewHolder.topDivider.setVisibility(View.GONE);
                        }
                    }
                    // Multi-channel devices branch on the size of the channel list. 0 channels
                    // gives a placeholder with "not linked" or "offline" text, 1 gives one large
                    // preview, and 2 or more give the two-tile layout.
                    if (deviceInfo.getChannelCount() >= 2) {
                        viewHolder.iconArea.setVisibility(View.GONE);
                        viewHolder.deviceDContainer.setVisibility(View.GONE);
                        if (deviceInfo.getChannelList().size() == 0) {
                            viewHolder.iconArea.setVisibility(View.VISIBLE);
                            viewHolder.contentImage.setVisibility(View.VISIBLE);
                            viewHolder.contentImage.setLayoutParams(layoutParams);
                            viewHolder.offlineBg.setLayoutParams(layoutParams);
                            viewHolder.offlineBg.setVisibility(View.VISIBLE);
                            viewHolder.offlineBg
                                    .setText(deviceInfo.isOnline() ? R.string.channel_not_link
                                            : R.string.offline_text);
                            viewHolder.contentImage.setImageBitmap(loadPlaceholderBitmap(this.context));
                        } else if (deviceInfo.getChannelList().size() == 1) {
                            viewHolder.iconArea.setVisibility(View.VISIBLE);
                            viewHolder.contentImage.setVisibility(View.VISIBLE);
                            viewHolder.contentImage.setLayoutParams(layoutParams);
                            viewHolder.offlineBg.setLayoutParams(layoutParams);
                            viewHolder.contentImage.setTag(deviceState);
                            // A cover is loaded only when the camera exists and the device is
                            // online; otherwise the bundled cover resource is shown.
                            if ((deviceState != null) && deviceInfo.isOnline()) {
                                loadCover(viewHolder.contentImage, deviceState, deviceInfo);
                            } else {
                                viewHolder.contentImage.setImageResource(R.drawable.my_cover620);
                            }
                            // The label uses "offline" when either the camera or the device is
                            // offline, and it is left hidden when both are online.
                            if (((deviceState != null) && !deviceState.isOnline()) || !deviceInfo.isOnline()) {
                                viewHolder.offlineBg.setVisibility(View.VISIBLE);
                                viewHolder.offlineBg.setText(R.string.offline_text);
                            }
                            if ((deviceState != null) && deviceState.isShared()) {
                                viewHolder.sharingLayout.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.sharingLayout.setVisibility(View.GONE);
                            }

                            // Battery level is shown only for an online camera on that one device
                            // model; in every other case the view is hidden so that a recycled
                            // holder does not keep an old value.
                            if ((deviceState != null) && deviceState.isOnline()
                                    && deviceInfo.getDeviceModel() == DeviceModel.W2S) {
                                viewHolder.batteryView.setVisibility(View.VISIBLE);
                                viewHolder.batteryView.setPrecent(deviceState.getBatteryPercent());
                            } else {
                                viewHolder.batteryView.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.offlineBg.setVisibility(View.GONE);
                            viewHolder.deviceDContainer.setVisibility(View.VISIBLE);
                            viewHolder.itemD1.setVisibility(View.VISIBLE);
                            viewHolder.contentD1.setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View view) {
                                    CardChannelListAdapter.this.listener.onChannelClicked(deviceState);
                                }
                            });
                            viewHolder.cameraName1.setText(deviceState != null ? deviceState.getName() : "");
                            viewHolder.contentD1.setTag(deviceState);
                            // The default cover is set first so that a recycled tile never briefly
                            // shows another camera's image while loadCover works.
                            viewHolder.contentD1.setImageResource(R.drawable.my_cover);

                            if ((deviceState != null) && deviceInfo.isOnline()) {
                                loadCover(viewHolder.contentD1, deviceState, deviceInfo);
                            } else {
                                viewHolder.contentD1.setImageResource(R.drawable.my_cover);
                            }
                            // The tile's offline overlay is hidden only when the device is online
                            // and the camera is either missing or online.
                            if (((deviceState == null) || deviceState.isOnline()) && deviceInfo.isOnline()) {
                                viewHolder.offlineBg1.setVisibility(View.GONE);
                            } else {
                                viewHolder.offlineBg1.setVisibility(View.VISIBLE);
                            }
                            if ((deviceState != null) && deviceState.isShared()) {
                                viewHolder.sharingLayout1.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.sharingLayout1.setVisibility(View.GONE);
                            }

                            if ((deviceState != null) && deviceState.isOnline()
                                    && deviceInfo.getDeviceModel() == DeviceModel.W2S) {
                                viewHolder.batteryView1.setVisibility(View.VISIBLE);
                                viewHolder.batteryView1.setPrecent(deviceState.getBatteryPercent());
                            } else {
                                viewHolder.batteryView1.setVisibility(View.GONE);
                            }

                            // Rows from setItems hold at most two cameras, so index 1 is the last
                            // tile.
                            if (deviceCameras.cameras.size() > 1) {
                                viewHolder.itemD2.setVisibility(View.VISIBLE);
                                final DeviceState deviceState2 = deviceCameras.cameras.get(1);
                                viewHolder.contentD2.setOnClickListener(new View.OnClickListener() {
                                    public final void onClick(View view) {
                                        CardChannelListAdapter.this.listener.onChannelClicked(deviceState2);
                                    }
                                });
                                viewHolder.cameraName2.setText(deviceState2 != null ? deviceState2.getName() : "");
                                viewHolder.contentD2.setTag(deviceState2);
                                viewHolder.contentD2.setImageResource(R.drawable.my_cover);

                                if ((deviceState2 != null) && deviceInfo.isOnline()) {
                                    loadCover(viewHolder.contentD2, deviceState2, deviceInfo);
                                } else {
                                    viewHolder.contentD2.setImageResource(R.drawable.my_cover);
                                }
                                if (((deviceState2 == null) || deviceState2.isOnline()) && deviceInfo.isOnline()) {
                                    viewHolder.offlineBg2.setVisibility(View.GONE);
                                } else {
                                    viewHolder.offlineBg2.setVisibility(View.VISIBLE);
                                }
                                if ((deviceState2 != null) && deviceState2.isShared()) {
                                    viewHolder.sharingLayout2.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.sharingLayout2.setVisibility(View.GONE);
                                }

                                if ((deviceState2 != null) && deviceState2.isOnline()
                                        && deviceInfo.getDeviceModel() == DeviceModel.W2S) {
                                    viewHolder.batteryView2.setVisibility(View.VISIBLE);
                                    viewHolder.batteryView2.setPrecent(deviceState2.getBatteryPercent());
                                } else {
                                    viewHolder.batteryView2.setVisibility(View.GONE);
                                }
                            } else {
                                // INVISIBLE rather than GONE keeps the second slot's space in the
                                // layout when the row has only one camera.
                                viewHolder.itemD2.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else if (deviceCameras.cameras == null || deviceCameras.cameras.size() != 1) {
                        viewHolder.offlineBg.setVisibility(View.VISIBLE);
                        viewHolder.deviceDContainer.setVisibility(View.GONE);
                        viewHolder.offlineBg.setText(
                                deviceInfo.isOnline() ? R.string.channel_not_link : R.string.offline_text);
                        viewHolder.contentImage.setLayoutParams(layoutParams);
                        viewHolder.offlineBg.setLayoutParams(layoutParams);
                        viewHolder.contentImage.setImageBitmap(loadPlaceholderBitmap(this.context));
                    } else {
                        viewHolder.iconArea.setVisibility(View.VISIBLE);
                        viewHolder.deviceDContainer.setVisibility(View.GONE);
                        viewHolder.contentImage.setLayoutParams(layoutParams);
                        viewHolder.offlineBg.setLayoutParams(layoutParams);
                        viewHolder.contentImage.setTag(deviceState);
                        if ((deviceState != null) && deviceInfo.isOnline()) {
                            loadCover(viewHolder.contentImage, deviceState, deviceInfo);
                        } else {
                            viewHolder.contentImage.setImageBitmap(loadPlaceholderBitmap(this.context));
                        }
                        if (((deviceState != null) && !deviceState.isOnline()) || !deviceInfo.isOnline()) {
                            viewHolder.offlineBg.setVisibility(View.VISIBLE);
                            viewHolder.offlineBg.setText(R.string.offline_text);
                        }
                        if ((deviceState != null) && deviceState.isShared()) {
                            viewHolder.sharingLayout.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.sharingLayout.setVisibility(View.GONE);
                        }

                        if ((deviceState != null) && deviceState.isOnline()
                                && deviceInfo.getDeviceModel() == DeviceModel.W2S) {
                            viewHolder.batteryView.setVisibility(View.VISIBLE);
                            viewHolder.batteryView.setPrecent(deviceState.getBatteryPercent());
                        } else {
                            viewHolder.batteryView.setVisibility(View.GONE);
                        }
                    }
                    // Only the alarm-panel device type shows the arm-state panel. Its visibility
                    // follows the same title rule as above, so the panel appears once per device
                    // run.
                    if (!"SCP".equals(deviceInfo.getDeviceType())) {
                        viewHolder.alarmHostLayout.setVisibility(View.GONE);
                    } else {
                        // The cast requires every device of this type to be a DeviceInfoEx.
                        DeviceInfoEx deviceInfoEx = (DeviceInfoEx) deviceInfo;
                        if (position <= 0 || !(this.items.get(position - 1) instanceof DeviceCameras)) {
                            viewHolder.titleContainer.setVisibility(View.VISIBLE);
                            viewHolder.alarmHostLayout.setVisibility(View.VISIBLE);
                        } else if (((DeviceCameras) this.items.get(position - 1)).deviceInfo.getDeviceSerial()
                                .equals(((DeviceCameras) this.items.get(position)).deviceInfo.getDeviceSerial())) {
                            viewHolder.titleContainer.setVisibility(View.GONE);
                            viewHolder.alarmHostLayout.setVisibility(View.GONE);
                        } else {
                            viewHolder.titleContainer.setVisibility(View.VISIBLE);
                            viewHolder.alarmHostLayout.setVisibility(View.VISIBLE);
                        }
                        viewHolder.alarmHostImage.setEnabled(true);
                        if (deviceInfoEx.isOnline()) {
                            // Defence status 0 shows the disarmed text and stops the rolling
                            // animation. Status 1 or 2 shows the armed text and starts it. Other
                            // values change neither the text nor the image.
                            if (deviceInfoEx.getDefenceStatus() == 0) {
                                viewHolder.alarmHostText
                                        .setText(this.context.getResources().getString(R.string.host_disarming));
                                viewHolder.alarmHostText.setTextColor(
                                        this.context.getResources().getColor(R.color.c4));
                                viewHolder.alarmHostImage
                                        .setBackgroundResource(R.drawable.defend_disarming_selector);
                                viewHolder.alarmHostAnimImage.setVisibility(View.GONE);
                                viewHolder.alarmHostAnimImage.clearAnimation();
                            } else if (deviceInfoEx.getDefenceStatus() == 1 || deviceInfoEx.getDefenceStatus() == 2) {
                                viewHolder.alarmHostText.setText(this.context.getResources()
                                        .getString(R.string.host_organizedefence));
                                viewHolder.alarmHostImage.setBackgroundResource(R.drawable.defending_selector);
                                viewHolder.alarmHostText.setTextColor(
                                        this.context.getResources().getColor(R.color.c1));
                                viewHolder.alarmHostAnimImage.setVisibility(View.VISIBLE);
                                Animation loadAnimation = AnimationUtils.loadAnimation(this.context,
                                        R.anim.rolling);
                                loadAnimation.setInterpolator(new LinearInterpolator());
                                viewHolder.alarmHostAnimImage.setAnimation(loadAnimation);
                            }
                            final DeviceInfoEx deviceInfoEx2 = deviceInfoEx;
                            viewHolder.alarmHostImage.setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View view) {
                                    // HostStateHelper gates the panel. When it allows the
                                    // operation, the device serial is stored in LocalInfo's
                                    // buildFlavor field before AlarmMainActivity starts; otherwise
                                    // a toast is shown instead.
                                    if (HostStateHelper.isOperationAllowed()) {
                                        LocalInfo.getInstance().buildFlavor = deviceInfoEx2.getDeviceSerial();
                                        CardChannelListAdapter.this.context.startActivity(
                                                new Intent(CardChannelListAdapter.this.context,
                                                        AlarmMainActivity.class));
                                        return;
                                    }
                                    Utils.showToast(CardChannelListAdapter.this.context,
                                            CardChannelListAdapter.this.context.getResources()
                                                    .getString(R.string.defence_hint_terminal));
                                }
                            });
                        } else {
                            viewHolder.alarmHostText
                                    .setText(this.context.getResources().getString(R.string.offline));
                            viewHolder.alarmHostText.setTextColor(
                                    this.context.getResources().getColor(R.color.c5));
                            viewHolder.alarmHostImage.setBackgroundResource(R.drawable.defend_offline);
                            // Disabling the button while the device is offline stops the panel
                            // from being opened from this row.
                            viewHolder.alarmHostImage.setEnabled(false);
                            viewHolder.alarmHostAnimImage.setVisibility(View.GONE);
                            viewHolder.alarmHostAnimImage.clearAnimation();
                        }
                        // A panel device with zero channels has no preview, so the icon area is
                        // hidden.
                        if (deviceInfoEx.getChannelCount() == 0) {
                            viewHolder.iconArea.setVisibility(View.GONE);
                        }
                    }
                    // The special device type always shows a fixed background drawable at the 16:9
                    // height in place of any camera preview, and hides the offline label.
                    if ("pyronix".equals(deviceInfo.getDeviceType())) {
                        viewHolder.deviceDContainer.setVisibility(View.GONE);
                        viewHolder.iconArea.setVisibility(View.VISIBLE);
                        viewHolder.contentImage.setImageDrawable(this.context.getResources()
                                .getDrawable(R.drawable.pyro_bg));
                        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                                -1, imageHeight);
                        viewHolder.contentImage.setLayoutParams(layoutParams2);
                        viewHolder.offlineBg.setLayoutParams(layoutParams2);
                        viewHolder.offlineBg.setVisibility(View.GONE);
                    }
                    // Shared devices show a "from" line followed by the sharer's name, unless
                    // appMode's value is 2. A null sharer name is replaced with the unknown-user
                    // string.
                    if (!deviceInfo.isShared()
                            || AppConfig.appMode.getValue() == 2) {
                        viewHolder.fromText.setVisibility(View.GONE);
                    } else {
                        viewHolder.fromText.setVisibility(View.VISIBLE);
                        StringBuilder append = new StringBuilder().append(this.context
                                .getString(
                                R.string.message_come_from_tip));
                        String sharerName = deviceInfo.getSharerName();
                        if (sharerName == null) {
                            sharerName = this.context.getString(R.string.unkonwn_user);
                        }
                        viewHolder.fromText.setText(append.append(sharerName).toString());
                    }
                    // For the door-panel device type, the entrance stub is inflated on first use,
                    // and its child views are looked up again on every bind.
                    if ("DS-K".equals(deviceInfo.getDeviceType())) {
                        if (viewHolder.entranceLayout == null) {
                            viewHolder.entranceLayout = (LinearLayout) viewHolder.entranceStub.inflate();
                        }
                        final DeviceInfoEx deviceInfoEx3 = (DeviceInfoEx) deviceInfo;
                        boolean online = deviceInfoEx3.isOnline();
                        viewHolder.entranceLayout.setVisibility(View.VISIBLE);
                        viewHolder.doorOperateImage = (ImageView) viewHolder.entranceLayout
                                .findViewById(R.id.door_operate_iv);
                        viewHolder.doorStatusText = (TextView) viewHolder.entranceLayout
                                .findViewById(R.id.entrace_door_status_tv);
                        viewHolder.doorStatusImage = (ImageView) viewHolder.entranceLayout
                                .findViewById(R.id.entrace_door_status_iv);
                        // Door status 1 shows the "closed" text; any other value shows "open".
                        if (deviceInfoEx3.doorInfo.status == 1) {
                            viewHolder.doorStatusText.setText(R.string.acs_door_state_close);
                        } else {
                            viewHolder.doorStatusText.setText(R.string.acs_door_state_open);
                        }
                        // The operate button is shown only while the device is online; offline
                        // devices get the dimmed door icon and grey text.
                        if (online) {
                            viewHolder.doorStatusImage.setBackgroundResource(R.drawable.home_closedoor);
                            viewHolder.doorOperateImage.setVisibility(View.VISIBLE);
                            viewHolder.doorStatusText.setTextColor(
                                    this.context.getResources().getColor(R.color.c4));
                        } else {
                            viewHolder.doorStatusImage
                                    .setBackgroundResource(R.drawable.home_closedoor_office);
                            viewHolder.doorOperateImage.setVisibility(View.GONE);
                            viewHolder.doorStatusText.setTextColor(
                                    this.context.getResources().getColor(R.color.c5));
                        }
                        viewHolder.entranceLayout.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View view) {
                                if (CardChannelListAdapter.this.listener != null) {
                                    CardChannelListAdapter.this.listener.onDeviceClicked(deviceInfoEx3);
                                }
                            }
                        });
                        viewHolder.doorOperateImage.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View view) {
                                if (CardChannelListAdapter.this.listener != null) {
                                    CardChannelListAdapter.this.listener.onDoorOperateClicked(deviceInfoEx3);
                                }
                            }
                        });
                        break;
                    } else if (viewHolder.entranceLayout != null) {
                        viewHolder.entranceLayout.setVisibility(View.GONE);
                        break;
                    }
                }
                break;
        }
        return view;
    }

    /**
     * Installs an empty FavoriteGridAdapter so that the type 2 bind can refresh it in place rather
     * than create a new one each time.
     */
    private void initFavoriteHolder(View convertView, ViewHolder holder) {
        holder.itemName = (TextView) convertView.findViewById(R.id.item_name);
        holder.itemSetting = (ImageView) convertView.findViewById(R.id.item_setting);
        holder.noneItemLayout = (LinearLayout) convertView.findViewById(R.id.none_item_layout);
        holder.itemGrid = (GridView) convertView.findViewById(R.id.item_screen_gv);
        holder.showItemLayout = (LinearLayout) convertView.findViewById(R.id.show_item_layout);
        holder.itemTitleLayout = (LinearLayout) convertView.findViewById(R.id.item_title_layout);
        FavoriteGridAdapter favoriteGridAdapter = new FavoriteGridAdapter();
        holder.itemGrid.setAdapter(favoriteGridAdapter);
        convertView.setTag(holder);
    }

    /**
     * Tries the in-memory CaptureImageCache first, then the cover file at
     * CoverCacheHelper.getCoverPath, and falls back to the decoded placeholder. The camera is
     * stored as the view's tag only on a cache miss. After any of these paths the camera's refresh
     * flag is cleared, and nothing happens when either argument is null.
     */
    final void loadCover(ImageView imageView, DeviceState cameraInfo, IDeviceInfo deviceInfo) {
        if (cameraInfo != null && deviceInfo != null) {
            Bitmap coverCache = CaptureImageCache.INSTANCE.getCoverCache(cameraInfo);
            if (coverCache != null) {
                imageView.setImageBitmap(coverCache);
            } else {
                imageView.setTag(cameraInfo);
                File file = new File(CoverCacheHelper.getCoverPath(cameraInfo));
                // The file must exist and be a regular file; a directory at the cover path falls
                // through to the placeholder.
                if (file.exists() && file.isFile()) {
                    // DiskFileImageLoader is given the path; how and when it sets the image is up
                    // to that loader.
                    DiskFileImageLoader.getInstance()
                            .loadImage(imageView, CoverCacheHelper.getCoverPath(cameraInfo));
                } else {
                    imageView.setImageBitmap(loadPlaceholderBitmap(this.context));
                }
            }
            cameraInfo.setNeedRefreshCover(false);
        }
    }

    /**
     * Adds a debug log line each time the list is asked to redraw, then defers to BaseAdapter.
     */
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        LogUtil.debug("CardChannelListAdapter", "notifyDataSetChanged");
    }
}
