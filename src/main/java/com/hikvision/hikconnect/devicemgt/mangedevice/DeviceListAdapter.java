/*
 * Shows one flat RecyclerView list of favorite groups, local devices and cloud devices, with a
 * header row before each section. reloadItems fills items from the three managers in that fixed
 * order. getItemViewType marks headers as 0 and all other rows as 1, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder fills it by the item's runtime type. Taps, long
 * presses, the QR area of the local header and the empty state are reported through the optional
 * listener. refresh rebuilds the list and then redraws it.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.entity.LocalDevice;
import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager;
import unnamed.FavoriteGroup;
import unnamed.FavoriteManagerImpl;
import unnamed.LocalDeviceManagerImpl;

public final class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  {
    /**
     * Optional callback target, assigned from outside the class; every use checks it for null. The
     * constructor's reloadItems runs before it can be set, so the first empty-state report only
     * comes from refresh.
     */
    OnItemActionListener listener;
    /**
     * Rows in display order: a TitleItem header followed by that section's FavoriteGroup,
     * LocalDevice or DeviceInfoEx entries. Adapter positions index straight into this list.
     */
    private List<Object> items = new ArrayList();
    private final Context context;

    public DeviceListAdapter(Context context)
      {
        this.context = context;
        this.reloadItems();
      }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
      {
        // viewType comes from getItemViewType, which only returns 0 for headers and 1 for every
        // other row.
        switch (viewType)
          {
            case 0:
                final TitleViewHolder vh = new DeviceListAdapter.TitleViewHolder(LayoutInflater.from(this.context).inflate(R.layout.manage_device_listview_title_item, null));
                // Attached once at creation because the QR action does not depend on which header
                // the holder shows; onBindViewHolder decides whether the area is visible.
                vh.qrcodeInfo.setOnClickListener(new View.OnClickListener()
                  {
                    @Override
                    public final void onClick(View v)
                      {
                        if (listener != null)
                          {
                            listener.onQrcodeClick();
                          }
                      }
                  });
                return vh;
            case 1:
                return new DeviceViewHolder(LayoutInflater.from(this.context).inflate(R.layout.manage_device_listview_item, null));
            default:
                return null;
          }
      }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
      {
        if (holder instanceof TitleViewHolder)
          {
            TitleItem item = (TitleItem) this.items.get(position);
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.titleName.setText(item.title);
            // The header is recognized by comparing its text with the local section's title
            // string, and only the local header shows the QR area (0 is VISIBLE, 8 is GONE).
            if (this.context.getString(DeviceListAdapter.SectionType.LOCAL.titleResId).equals(item.title))
              {
                titleHolder.qrcodeInfo.setVisibility(0);
              }
            else
              {
                titleHolder.qrcodeInfo.setVisibility(8);
              }
          }
        else if (holder instanceof DeviceViewHolder)
          {
            // Listeners are set again on every bind because a recycled holder would otherwise
            // report the item it showed before; item is final so the anonymous listeners can
            // capture it.
            final Object item = this.items.get(position);
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            holder.itemView.setOnClickListener(new View.OnClickListener()
              {
                @Override
                public final void onClick(View v)
                  {
                    if (listener != null)
                      {
                        listener.onItemClick(item);
                      }
                  }
              });
            // Long press dispatches to the typed callback that matches the item's class and
            // returns true to consume the event, so no ordinary click follows.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
              {
                @Override
                public final boolean onLongClick(View v)
                  {
                    if (listener != null)
                      {
                        if (item instanceof FavoriteGroup)
                          {
                            listener.onCollectionSelected((FavoriteGroup) item);
                          }
                        else if (item instanceof LocalDevice)
                          {
                            listener.onLocalDeviceSelected((LocalDevice) item);
                          }
                        else if (item instanceof DeviceInfoEx)
                          {
                            listener.onCloudDeviceSelected((DeviceInfoEx) item);
                          }
                      }
                    return true;
                  }
              });

            boolean isOnline;
            if (item instanceof FavoriteGroup)
              {
                FavoriteGroup favoriteGroup = (FavoriteGroup) item;
                deviceViewHolder.deviceIcon.setImageResource(R.drawable.collect_favorite);
                // Groups have no info line; hiding it here matters because a recycled holder may
                // still show a device's info.
                deviceViewHolder.deviceInfo.setVisibility(8);
                deviceViewHolder.deviceName.setText(favoriteGroup.name);
                deviceViewHolder.deviceName.setTextColor(context.getResources().getColor(R.color.text_black));
              }
            else if (item instanceof LocalDevice)
              {
                LocalDevice device = (LocalDevice) item;
                isOnline = device.isOnline();
                deviceViewHolder.deviceIcon.setImageResource(device.getIconResId(isOnline));
                deviceViewHolder.deviceInfo.setVisibility(View.VISIBLE);
                deviceViewHolder.deviceName.setText(device.getName());
                deviceViewHolder.deviceName.setTextColor(context.getResources().getColor(device.isOnline() ? R.color.text_black : R.color.c5));

                StringBuilder builder = new StringBuilder();
                // Info text depends on the registration mode. For example DDNS with ddnsMarker
                // "cam1" and four channels gives "Domain: cam1, " plus the kChannelNum string and
                // ":4". IPSERVER gives the mode, the server address and the marker in brackets,
                // and IP_DOMAIN gives the mode and address:port. Any other mode adds nothing, so
                // the text starts with the comma.
                switch (device.regMode)
                  {
                    case DDNS:
                        builder.append("Domain").append(": ")
                                .append(device.ddnsMarker);
                        break;
                    case IPSERVER:
                        builder.append(device.regMode.getModeStr()).append(": ")
                                .append(device.serverAddress)
                                .append("(").append(device.deviceMarker).append(")");
                        break;
                    case IP_DOMAIN:
                        builder.append(device.regMode.getModeStr()).append(": ")
                                .append(device.address)
                                .append(":").append(device.port);
                        break;
                  }
                builder.append(", ")
                        .append(context.getString(R.string.kChannelNum)).append(":").append(device.getChannels().size());
                deviceViewHolder.deviceInfo.setText(builder.toString());
              }
            else if (item instanceof DeviceInfoEx)
              {
                DeviceInfoEx deviceInfoEx = (DeviceInfoEx) item;
                isOnline = deviceInfoEx.isOnline();
                deviceViewHolder.deviceIcon.setImageResource(deviceInfoEx.getIconResId(isOnline));
                deviceViewHolder.deviceName.setText(deviceInfoEx.getName());
                // Names of devices whose brand equals "pyronix" stay black whatever their online
                // state; other devices turn to R.color.c5 when offline.
                if ("pyronix".equals(deviceInfoEx.brand))
                  {
                    deviceViewHolder.deviceName.setTextColor(context.getResources().getColor(R.color.text_black));
                  }
                else
                  {
                    deviceViewHolder.deviceName.setTextColor(context.getResources().getColor(deviceInfoEx.isOnline() ? R.color.text_black : R.color.c5));
                  }
                // The info line shows the sharer for devices received from a share, otherwise the
                // sharing label when this device is being shared, otherwise nothing. Each branch
                // sets visibility so recycled rows stay correct.
                if (deviceInfoEx.isFromShare() && !TextUtils.isEmpty(deviceInfoEx.sharerName))
                  {
                    deviceViewHolder.deviceInfo.setVisibility(View.VISIBLE);
                    deviceViewHolder.deviceInfo.setText(context.getResources().getText(R.string.message_come_from_tip) + deviceInfoEx.sharerName);
                  }
                else
                  {
                    if (deviceInfoEx.sharing)
                      {
                        deviceViewHolder.deviceInfo.setText(R.string.sharing);
                        deviceViewHolder.deviceInfo.setVisibility(View.VISIBLE);
                      }
                    else
                      {
                        deviceViewHolder.deviceInfo.setVisibility(View.GONE);
                      }
                  }
              }
          }
      }

    @Override
    public final int getItemViewType(int position)
      {
        // Only headers are TitleItem objects, so every group or device row gets type 1.
        return this.items.get(position) instanceof TitleItem ? 0 : 1;
      }

    @Override
    public final int getItemCount()
      {
        return this.items.size();
      }

    /**
     * Sections are added in the fixed order collection, local, cloud, each only when non-empty and
     * always preceded by its header. With two groups, no local devices and three cloud devices,
     * items becomes [Collection header, g1, g2, Cloud header, c1, c2, c3]: seven rows with headers
     * at positions 0 and 3. The cloud list is not null-checked, so getSortedDeviceList must return
     * a list.
     */
    private void reloadItems()
      {
        this.items.clear();
        Object title;
        ArrayList<FavoriteGroup> favoriteGroups = FavoriteManagerImpl.getInstance().getGroups();
        if (favoriteGroups != null && favoriteGroups.size() > 0)
          {
            title = new TitleItem(this.context.getResources().getString(SectionType.Collection.titleResId));
            this.items.add(title);
            this.items.addAll(favoriteGroups);
          }
        ArrayList<LocalDevice> localDevices = LocalDeviceManagerImpl.getInstance().getDevices();
        if (localDevices != null && localDevices.size() > 0)
          {
            title = new TitleItem(this.context.getResources().getString(SectionType.LOCAL.titleResId));
            this.items.add(title);
            this.items.addAll(localDevices);
          }
        List<DeviceInfoEx> cloudDevices = DeviceManager.getInstance().getSortedDeviceList();
        if (cloudDevices.size() > 0)
          {
            title = new TitleItem(this.context.getResources().getString(SectionType.Cloud_Device.titleResId));
            this.items.add(title);
            this.items.addAll(cloudDevices);
          }
        // Reports whether no section had any entry, which is the only case where items stays
        // empty.
        if (this.listener != null)
          {
            this.listener.onEmptyStateChanged(this.items.isEmpty());
          }
      }

    /**
     * Reload must come first; notifying before it would redraw the old rows.
     */
    public final void refresh()
      {
        this.reloadItems();
        this.notifyDataSetChanged();
      }

    /**
     * Header row marker; onBindViewHolder also compares its title text to spot the local section.
     */
    static final class TitleItem
      {
        String title;

        public TitleItem(String title)
          {
            this.title = title;
          }
      }

    /**
     * Maps each section to the string resource used for its header text.
     */
    enum SectionType
      {
        Collection(R.string.decice_manage_collection),
        LOCAL(R.string.decice_manage_local_device),
        Cloud_Device(R.string.decice_manage_local_hik_Connect);

        private int titleResId;

        SectionType(int resId)
          {
            this.titleResId = resId;
          }
      }

    /**
     * Receives row events: onItemClick gets the raw item on a tap, long presses go to the typed
     * selection methods, onQrcodeClick comes from the local header, and onEmptyStateChanged
     * follows each reload while a listener is set.
     */
    interface OnItemActionListener
      {
        void onQrcodeClick();

        void onCollectionSelected(FavoriteGroup favoriteGroup);

        void onLocalDeviceSelected(LocalDevice localDevice);

        void onCloudDeviceSelected(DeviceInfoEx deviceInfo);

        void onItemClick(Object item);

        void onEmptyStateChanged(boolean isEmpty);
      }

    /**
     * Holder for header rows; ButterKnife fills titleName and qrcodeInfo from the inflated title
     * layout.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder
      {
        @BindView(R.id.title_name)
        TextView titleName;
        @BindView(R.id.qrcode_info_lly)
        View qrcodeInfo;

        TitleViewHolder(View view)
          {
            super(view);
            ButterKnife.bind(this, view);
          }
      }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder
      {
        @BindView(R.id.devicemanager_device_icon)
        ImageView deviceIcon;
        @BindView(R.id.devicemanager_put_away_icon)
        ImageView rightArrow;
        @BindView(R.id.devicemanager_device_name)
        TextView deviceName;
        @BindView(R.id.devicemanager_device_info)
        TextView deviceInfo;

        DeviceViewHolder(View view)
          {
            super(view);
            ButterKnife.bind(this, view);
          }
      }
  }
