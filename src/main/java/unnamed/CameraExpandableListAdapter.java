/*
 * Backs an ExpandableListView of camera-list rows whose groups are a mixed list of TextHolder
 * headers, device entries, FavoriteGroup items and RecentDeviceInfo items, each mapped by
 * getGroupType to its own view type. setItems fills the group list. getGroupView inflates or
 * reuses a row, keeping its views in a ViewHolder stored as the view tag. It draws header, recent
 * and favourite rows itself and hands device rows to a CameraItemBinder. Child counts, child
 * objects and child views for device groups all come from that binder, so it has to be set before
 * device groups are shown. Row taps and swipe-menu buttons are reported through ActionListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.base.BaseChannelListAdapter;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentPresent;
import com.videogo.device.IDeviceInfo;
import com.videogo.device.RecentDeviceInfo;
import com.videogo.widget.BatteryView;
import com.videogo.widget.SwipeDragLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera列表Adapter
 */
public class CameraExpandableListAdapter extends BaseExpandableListAdapter {
    /**上下文实例*/
    protected Context context;
    /**
     * Created in the one-argument constructor and handed to DefaultCameraItemBinder in the
     * two-argument one, so both share the same instance.
     */
    private BaseChannelListAdapter baseAdapter = null;
    /**数据*/
    protected List<Object> items = null;
    /**通道列表*/
    private List<DeviceState> channelList = new ArrayList<DeviceState>();
    /**监听器*/
    public CameraExpandableListAdapter.ActionListener actionListener;
    /**监听器*/
    public CameraExpandableListAdapter.ItemClickListener itemListener;
    /**
     * Picks the home-page layout over the general one. It stays null after the one-argument
     * constructor, so that path always inflates camera_list_item and skips the home-page-only
     * recent and favourite setup.
     */
    private ChannelListFragmentPresent.ChannelListEnum listEnum;
    /**
     * Stays null until the two-argument constructor runs or a caller assigns it. getChildrenCount,
     * getChild, getChildView and device group rows all dereference it.
     */
    public CameraItemBinder binder;

    /**
     * Leaves listEnum and binder unset; only the constructor below fills them.
     */
    public CameraExpandableListAdapter(Context ctx) {
        this.context = ctx;
        items = new ArrayList<Object>();
        baseAdapter = new BaseChannelListAdapter();
    }

    /**
     * Chains to the one-argument constructor first so context and baseAdapter exist before the
     * binder is built from them.
     */
    public CameraExpandableListAdapter(Context ctx, ChannelListFragmentPresent.ChannelListEnum enm) {
        this(ctx);
        listEnum = enm;
        binder = new DefaultCameraItemBinder(context, baseAdapter);
    }

    /**
     * Copies into the existing list instead of keeping the caller's list, so later changes to
     * itemList do not reach the adapter. Unlike setChannels there is no null check, so a null list
     * fails inside addAll. Nothing here notifies the view, so the list redraws only when the
     * caller triggers it.
     */
    public void setItems(List<Object> itemList) {
        items.clear();
        items.addAll(itemList);
    }

    /**
     * 设置通道数据
     * @param channelInfoList 通道列表
     */
    public final void setChannels(List<DeviceState> channelInfoList) {
        // A null list is ignored and the previous channels are kept rather than cleared.
        if (null == channelInfoList) {
            return;
        }

        channelList.clear();
        channelList.addAll(channelInfoList);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty group list returns 0 before items.get could be called with a position that does
        // not exist.
        if (items.size() <= 0) {
            return 0;
        }
        Object item = items.get(groupPosition);
        // Only device groups can expand; headers and any other group kinds report no children.
        if (item instanceof IDeviceInfo) {
            return binder.getChildCount((IDeviceInfo) item);
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for any group that is not a device, matching the zero child count given for
        // such groups.
        Object o = getGroup(groupPosition);
        if (o instanceof IDeviceInfo) {
            return binder.getChild((IDeviceInfo) o, childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change whenever items are reordered; hasStableIds below
        // reports false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the child position alone, so children at the same index in different
        // groups share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final Object groupItem = getGroup(groupPosition);
        // Type 0 is a TextHolder, drawn with the line layout; all other types share the camera
        // row layout.
        if (getGroupType(groupPosition) == 0) {
            // Header rows use cardlist_line_item, whose holder has lineNameText filled and the
            // camera fields left null.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.cardlist_line_item, parent, false);
                bindLineHolder(convertView, holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // A recycled view whose holder lacks lineNameText was built as a camera row, so it
                // is replaced with a freshly inflated line layout instead of being reused.
                if (null == holder || null == holder.lineNameText) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.cardlist_line_item, parent, false);
                    bindLineHolder(convertView, holder);
                }
            }
        } else {
            if (convertView == null) {
                holder = new ViewHolder();
                // The home-page list uses camera_list_item_home; other lists use camera_list_item.
                if (listEnum == ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.camera_list_item_home, parent, false);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.camera_list_item, parent, false);
                }
                bindCameraHolder(holder, convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // The reverse check: a recycled view without itemLayout came from a header row and
                // cannot show a camera row, so a new camera layout is inflated.
                if (null == holder || null == holder.itemLayout) {
                    holder = new ViewHolder();
                    if (listEnum == ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.camera_list_item_home, parent, false);
                    } else {
                        convertView = LayoutInflater.from(context).inflate(R.layout.camera_list_item, parent, false);
                    }
                    bindCameraHolder(holder, convertView);
                }
            }
        }
        // Final copies of the row view and holder so the listeners created below can capture them.
        final View itemView = convertView;
        final ViewHolder itemHolder = holder;

        // Header rows only set the header text and show the left marker view.
        if (getGroupType(groupPosition) == 0) {
            TextHolder showHeader = (TextHolder) groupItem;
            holder.lineNameText.setText(showHeader.text);
            holder.lineLeftView.setVisibility(View.VISIBLE);
        } else if (groupItem instanceof RecentDeviceInfo) {
            // Recent rows are set up only on the home-page list; other lists leave the row as it
            // was inflated or recycled.
            if (listEnum == ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM) {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                holder.swipeLayout.setLayoutParams(params);
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.markImage.setVisibility(View.GONE);
                holder.deviceImage.setBackgroundResource(R.drawable.live_recent);
                holder.deviceImage.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(context.getString(R.string.recent_live));
                holder.statusText.setVisibility(View.GONE);
                holder.loadingBar.setVisibility(View.GONE);
                holder.rightMark.setVisibility(View.VISIBLE);
                holder.hintText.setVisibility(View.GONE);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.c4));
                holder.nameText.setTextSize(14);
                holder.rightMark.setBackgroundResource(R.drawable.camera_arrow_right);
                // Swiping is off and the swipe button area is hidden, so a tap that reaches
                // onItemMenu is the only action on this row.
                holder.swipeLayout.setSwipeEnable(false);
                holder.swipeClickLayout.setVisibility(View.GONE);
                holder.swipeLayout.swipeListener = new SwipeDragLayout.SwipeListener() {
                    @Override
                    public final void onClick() {
                        actionListener.onItemMenu(itemView, groupItem);
                    }

                    @Override
                    public final void onOpen() {
                    }
                };
            }
        } else if (groupItem instanceof FavoriteGroup) {
            // Favourite rows, like recent rows, are set up only on the home-page list.
            if (listEnum == ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM) {
                final FavoriteGroup favourite = (FavoriteGroup) groupItem;
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                holder.swipeLayout.setLayoutParams(params);
                holder.redDotImage.setVisibility(View.GONE);
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.markImage.setVisibility(View.GONE);
                holder.deviceImage.setBackgroundResource(R.drawable.home_favourite);
                holder.deviceImage.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(favourite.name);
                holder.statusText.setVisibility(View.GONE);
                holder.loadingBar.setVisibility(View.GONE);
                holder.rightMark.setVisibility(View.VISIBLE);
                holder.rightMark.setBackgroundResource(R.drawable.camera_arrow_right);
                holder.hintText.setVisibility(View.GONE);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.c4));
                holder.nameText.setTextSize(14);
                // Unlike recent rows, favourite rows can be swiped open to reveal the share and
                // setting buttons.
                holder.swipeLayout.setSwipeEnable(true);
                holder.swipeClickLayout.setVisibility(View.VISIBLE);
                // The share button appears only when HostStateHelper.isOperationAllowed() is true;
                // otherwise it is hidden so a recycled row does not keep an old button.
                if (HostStateHelper.isOperationAllowed()) {
                    holder.shareImage.setVisibility(View.VISIBLE);
                    holder.shareImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != actionListener) {
                                // The swipe menu is closed before the event is reported, so the
                                // row is back at rest when the listener acts.
                                itemHolder.swipeLayout.close(false);
                                actionListener.onItemAlarmClick(favourite);
                            }
                        }
                    });
                } else {
                    holder.shareImage.setVisibility(View.GONE);
                }
                holder.settingImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != actionListener) {
                            // Same order as the share button: close the swipe menu first, then
                            // report the favourite through onItemSelected.
                            itemHolder.swipeLayout.close(false);
                            actionListener.onItemSelected(groupItem);
                        }
                    }
                });
                holder.swipeLayout.swipeListener = new SwipeDragLayout.SwipeListener() {
                    @Override
                    public final void onClick() {
                        actionListener.onItemMenu(itemView, groupItem);
                    }

                    @Override
                    public final void onOpen() {
                    }
                };
            }
        } else if (groupItem instanceof IDeviceInfo) {
            // Device rows are filled entirely by the binder, which gets the holder already found
            // or created above.
            IDeviceInfo device = (IDeviceInfo) groupItem;
            binder.bindGroupView(convertView, device, groupPosition, isExpanded, holder);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The group is cast to IDeviceInfo without a check; child rows only exist under device
        // groups, since getChildrenCount returns 0 for all others.
        IDeviceInfo local = (IDeviceInfo) getGroup(groupPosition);
        // May be null when childPosition is past the device's camera list; the default binder
        // returns at once for a null channel.
        DeviceState channel = (DeviceState) getChild(groupPosition, childPosition);
        ViewHolder childHolder;

        // Child rows use the same camera layouts as device groups, chosen by listEnum the same
        // way.
        if (convertView == null) {
            childHolder = new ViewHolder();
            if (listEnum == ChannelListFragmentPresent.ChannelListEnum.HOME_PAGE_ENUM) {
                convertView = LayoutInflater.from(context).inflate(R.layout.camera_list_item_home, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.camera_list_item, parent, false);
            }
            bindCameraHolder(childHolder, convertView);
        } else {
            childHolder = (ViewHolder) convertView.getTag();
        }
        binder.bindChildView(childHolder, channel, local, childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupTypeCount() {
        // Four view types, matching the values 0 to 3 that getGroupType returns for known group
        // classes.
        return 4;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Checked in order: TextHolder 0, IDeviceInfo 1, FavoriteGroup 2, RecentDeviceInfo 3, and
        // -1 for anything else. getGroupView compares only with 0, so every non-header group is
        // drawn with the camera layout.
        if (getGroup(groupPosition) instanceof TextHolder) {
            return 0;
        } else if (getGroup(groupPosition) instanceof IDeviceInfo) {
            return 1;
        } else if (getGroup(groupPosition) instanceof FavoriteGroup) {
            return 2;
        } else if (getGroup(groupPosition) instanceof RecentDeviceInfo) {
            return 3;
        }
        return -1;
    }

    /**
     * Storing the holder as the tag lets the next getGroupView call find these views without
     * searching again.
     */
    private static void bindLineHolder(View convertView, ViewHolder holder) {
        holder.lineNameText = (TextView) convertView.findViewById(R.id.line_name_tv);
        holder.lineLeftView = convertView.findViewById(R.id.line_left_view);
        convertView.setTag(holder);
    }

    /**
     * Fills every camera-row view used by this adapter and the binder; the line-layout fields stay
     * null, which is how getGroupView tells the two layouts apart on reuse.
     */
    private static void bindCameraHolder(ViewHolder holder, View convertView) {
        holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.camera_list_item);
        holder.swipeClickLayout = (LinearLayout) convertView.findViewById(R.id.swipe_click_layout);
        holder.swipeLayout = (SwipeDragLayout) convertView.findViewById(R.id.swipe_camera_list_item);
        holder.deviceImage = (ImageView) convertView.findViewById(R.id.device_image_iv);
        holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
        holder.statusText = (TextView) convertView.findViewById(R.id.status_tv);
        holder.markImage = (ImageView) convertView.findViewById(R.id.mark_iv);
        holder.rightMark = (ImageView) convertView.findViewById(R.id.right_mark);
        holder.loadingBar = (ProgressBar) convertView.findViewById(R.id.get_camera_pb);
        holder.hintText = (TextView) convertView.findViewById(R.id.share_hint);
        holder.expandLayout = (LinearLayout) convertView.findViewById(R.id.expand_layout);
        holder.selectBox = (CheckBox) convertView.findViewById(R.id.select_cb);
        holder.shareImage = (ImageView) convertView.findViewById(R.id.share_iv);
        holder.settingImage = (ImageView) convertView.findViewById(R.id.setting_iv);
        holder.redDotImage = (ImageView) convertView.findViewById(R.id.red_dot_iv);
        holder.batteryView = (BatteryView) convertView.findViewById(R.id.battery_view);
        convertView.setTag(holder);
    }

    /**
     * 查找原始数据中设备的position
     * @param deviceSerial 设备序列号
     * @return 返回其所在的位置
     */
    public final int findPositionBySerial(final String deviceSerial) {
        // The index is into items, which is also the group position because group ids are
        // positions.
        return BaseChannelListAdapter.indexOfDevice(deviceSerial, items);
    }

    /**
     * 设置item点击事件监听器
     * @param listener 监听器
     */
    public final void setItemListener(CameraExpandableListAdapter.ItemClickListener listener) {
        // Only stored here; this adapter does not call it itself.
        itemListener = listener;
    }

    /**
     * 视图持有者
     */
    final class ViewHolder {
        /**itemLayout*/
        LinearLayout itemLayout;
        /**swipelayout*/
        SwipeDragLayout swipeLayout;
        /**层级view*/
        View lineLeftView;
        /**层级名称*/
        TextView lineNameText;
        /**设备图片*/
        ImageView deviceImage;
        /**设备名称*/
        TextView nameText;
        /**设备状态*/
        TextView statusText;
        /**电池电量*/
        BatteryView batteryView;
        /**标签图标*/
        ImageView markImage;
        /**右侧图标*/
        ImageView rightMark;
        /**等待状态图标*/
        ProgressBar loadingBar;
        /**
         * This field and all the fields that follow are filled only by bindCameraHolder, so they
         * are null in holders made for header rows.
         */
        TextView hintText;
        LinearLayout swipeClickLayout;
        LinearLayout expandLayout;
        CheckBox selectBox;
        ImageView shareImage;
        ImageView settingImage, redDotImage;
    }

    /**
     * 子项点击接口
     */
    public interface ItemClickListener {
        void onChannelClick(DeviceState channel);

        void onDeviceClick(IDeviceInfo device);
    }

    /**
     * Adapter事件接口
     */
    public interface ActionListener {
        /**
         * 是否展开子项
         * @param groupPosition 分组id
         * @param isExpanded 是否展开
         */
        void onExpandChanged(int groupPosition, boolean isExpanded);

        /**
         * 子项侧滑事件
         * @param childPosition 子项位置
         * @param obj 所属设备
         * @return 是否消费事件
         */
        boolean onChildLongClick(int childPosition, Object obj);

        /**
         * 设置按钮点击事件
         * @param obj 事件源对象
         */
        void onItemSelected(Object obj);

        /**
         * 分享按钮点击事件
         * @param obj 事件源
         */
        void onItemAlarmClick(Object obj);

        /**
         * 设备菜单点击事件
         * @param view 菜单view
         * @param obj itemobject
         * @return 返回事件
         */
        boolean onItemMenu(View view, Object obj);

        /**
         * 通道获取失败按钮点击事件
         * @param deviceInfo 点击按钮所在设备
         */
        void onDeviceSelected(IDeviceInfo deviceInfo);

        /**
         * 门禁状态按钮点击事件
         * @param iDeviceInfo 点击按钮所在设备
         */
        void onDeviceShareClick(IDeviceInfo iDeviceInfo);

    }

}
