/*
 * Adapter for a device's storage list that binds each storage's name and a row that depends on its
 * status. Normal, error and unformatted rows offer a format button, formatting rows show a
 * progress bar, and status '9' shows only a notice. The caller assigns storages directly and
 * supplies a listener. A format click checks that the device is online and can format, asks for
 * confirmation, resets the row to progress 0 and calls the listener with the position. Progress
 * only moves forward.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.storage.Storage;
import com.videogo.util.Utils;

import java.util.List;
import java.util.Map;

public final class StorageListAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Read on every format click; null or offline blocks formatting with a toast.
     */
    private DeviceInfoEx deviceInfo=null;
    /**
     * The caller's own map. An id present here makes that storage's next status '0' show as 100%
     * once, after which the entry is removed from the caller's map.
     */
    private Map<String,Storage> storageMap=null;
    /**
     * Assigned from outside; while it is null the adapter has no rows and getItem returns null.
     */
    public List<Storage> storages;

    
    public interface OnFormatListener
    {
        void onFormat(int position);
    }
    
    /**
     * Must be set before a format is confirmed, as the confirm handler calls it without a null
     * check.
     */
    public OnFormatListener listener;
    
    public StorageListAdapter(Context context, DeviceInfoEx deviceInfo, Map<String,Storage> storageMap) {
        this.context = context;
        this.deviceInfo=deviceInfo;
        this.storageMap=storageMap;
    }

    @Override
    public final int getCount() {
        if (storages != null) {
            return storages.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        if (storages != null) {
            return storages.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }


    @Override
    @SuppressLint("SetTextI18n")
    public final View getView(final int position, View convertView, ViewGroup parent) {
        StorageViewHolder holder;
        if (convertView == null) {
            holder = new StorageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.storage_item, parent, false);
            
            holder.nameView = (TextView) convertView.findViewById(R.id.storage_name);
            holder.infoView = (TextView) convertView.findViewById(R.id.sub_info);
            holder.formatButton = (Button) convertView.findViewById(R.id.format);
            holder.formatLayout = convertView.findViewById(R.id.format_layout);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            
            convertView.setTag(holder);
        } else {
            holder = (StorageViewHolder) convertView.getTag();
        }

        Storage storage = storages.get(position);
        holder.nameView.setText(storage.name);
        // The position is stored on the name view so the confirm handler, which only gets the
        // holder, can find the storage.
        holder.nameView.setTag(Integer.valueOf(position));
        // A recycled row that showed another storage starts its progress again from 0.
        Object shownId = holder.progressBar.getTag();
        // A null tag matches only a null id; otherwise equals decides. A row rebound to the same
        // id keeps its progress, so the bar can't go backwards.
        if (shownId == null ? storage.id != null : !shownId.equals(storage.id)) {
            holder.progressBar.setProgress(0);
            holder.progressBar.setTag(storage.id);
        }
        // Only '0', '1', '2', '3' and '9' are handled; any other status leaves the recycled row's
        // views as last set.
        switch (storage.status) {
        case '0':
        	 if(storageMap != null && storageMap.get(storage.id) != null) {
                 // Shows 100% and drops the id, so the following bind takes the normal branch
                 // below.
                 showFormatProgress(holder, 100);
                 storageMap.remove(storage.id);
             } else {
                 holder.infoView.setVisibility(View.VISIBLE);
                 holder.infoView.setText(context.getString(R.string.storage_normal)); 
                 holder.infoView.setTextColor(context.getResources().getColor(R.color.black_text));
                 holder.progressBar.setVisibility(View.GONE);
                 holder.formatLayout.setVisibility(View.VISIBLE);
                 holder.formatButton.setText(context.getString(R.string.storage_format));
                 holder.formatButton.setBackgroundResource(R.drawable.graybtn_secetor);
                 holder.formatButton.setOnClickListener(formatClickListener);
                 // The holder is stored on the button so the click handler can reach this row's
                 // views.
                 holder.formatButton.setTag(holder);
             }
        	
        	break;
        case '3':
           // The device-reported progress drives the bar under the same no-going-back rule.
           showFormatProgress(holder, storage.formatProgress);
            break;
        case '1':
        	 holder.infoView.setVisibility(View.VISIBLE);
             // Same as the normal layout except for the red error text; formatting stays offered.
             holder.infoView.setText(context.getString(R.string.storage_error));
             holder.infoView.setTextColor(context.getResources().getColor(R.color.red));
             holder.formatButton.setText(context.getString(R.string.storage_format));
             holder.formatLayout.setVisibility(View.VISIBLE);
             holder.progressBar.setVisibility(View.GONE);
             holder.formatButton.setBackgroundResource(R.drawable.graybtn_secetor);
             holder.formatButton.setOnClickListener(formatClickListener);
             holder.formatButton.setTag(holder);
             break;
        case '2':
        	holder.infoView.setVisibility(View.VISIBLE);
        	holder.infoView.setText(context.getString(R.string.storage_unformatted));
        	holder.infoView.setTextColor(context.getResources().getColor(R.color.red));
            holder.formatButton.setText(context.getString(R.string.storage_format));
            holder.formatLayout.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.formatButton.setBackgroundResource(R.drawable.graybtn_secetor);
            holder.formatButton.setOnClickListener(formatClickListener);
            holder.formatButton.setTag(holder);
        	break;
        case '9':
            holder.infoView.setVisibility(View.VISIBLE);
            holder.infoView.setText(context.getString(R.string.storage_not_exist_or_not_update_status)); 
            holder.progressBar.setVisibility(View.GONE);
            holder.formatButton.setBackgroundDrawable(null);
            // No format action for this status: the button loses its listener and its layout is
            // hidden.
            holder.formatButton.setOnClickListener(null);
            holder.formatLayout.setVisibility(View.GONE);
            break;
        }
        return convertView;
    }

    /**
     * 显示格式化进度
     */
    private void showFormatProgress(StorageViewHolder storageViewHolder, int progress) {
        storageViewHolder.infoView.setVisibility(View.VISIBLE);
        storageViewHolder.infoView.setTextColor(context.getResources().getColor(R.color.red));
        storageViewHolder.formatLayout.setVisibility(View.GONE);
        storageViewHolder.progressBar.setVisibility(View.VISIBLE);
        // The visibility changes above apply even for a stale value; only the bar and text keep
        // the larger value. With the bar at 40, an update of 30 leaves it at 40%, and an update of
        // 55 moves both bar and text to 55%.
        if(progress < storageViewHolder.progressBar.getProgress()) {
            return;
        }
        storageViewHolder.progressBar.setProgress(progress);
        storageViewHolder.infoView.setText(context.getString(R.string.storage_fomatting_dot) + progress + "%");
    }

    /**
     * One listener shared by every row's format button; the row comes from the button's tag.
     */
    private View.OnClickListener formatClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            EzvizLog.log(new AppUserActionEvent(140011));
            if(deviceInfo == null || !deviceInfo.isOnline()) {
                Utils.showToast(context, R.string.camera_not_online);
                return;
            }
            
            // Both canFormatStorage and a support_disk value of 1 are needed; otherwise a
            // not-supported toast appears.
            if(deviceInfo.canFormatStorage() && (deviceInfo.getSupportValue("support_disk") == 1)) {
                new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.storage_attention))
                .setPositiveButton(context.getString(R.string.storage_sure),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StorageViewHolder storageViewHolder = (StorageViewHolder) view.getTag();
                        storageViewHolder.formatLayout.setVisibility(View.GONE);
                        storageViewHolder.progressBar.setVisibility(View.VISIBLE);
                        storageViewHolder.progressBar.setProgress(0);
                        // Read when the user confirms, so if the row was rebound while the dialog
                        // was open, the storage now shown is the one formatted.
                        int position = (Integer) storageViewHolder.nameView.getTag();
                        storageViewHolder.infoView.setVisibility(View.VISIBLE);
                        // The bar is reset to 0 while the text shows the storage's last known
                        // formatProgress.
                        storageViewHolder.infoView.setText(context.getString(R.string.storage_fomatting_dot) + storages.get(position).formatProgress + "%");
                        
                        listener.onFormat(position);
                        // context is cast to Activity, so the adapter needs an Activity context;
                        // dismissal is skipped while it is finishing.
                        if(!((Activity)context).isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.storage_cancel),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(context != null && !((Activity)context).isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .setMessage(context.getString(R.string.storage_init_warn))
                .create().show();
            } else {
                Utils.showToast(context, R.string.device_detail_defence_not_support);
            }
        }};

    /**
     * Views of one row, looked up once at inflation and kept as the row's tag.
     */
    static final class StorageViewHolder {

         public Button formatButton;
         public TextView infoView;
         public TextView nameView;
         public View formatLayout;
         public ProgressBar progressBar;
    }
}
