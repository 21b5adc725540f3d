package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.pre.model.wish.WishInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the wish list: the wish and the time it was written.
 */
public class WishAdapter extends ListBaseAdapter<WishInfo> {

    public WishAdapter(Context context, List<WishInfo> items) {
        super(context, items);
    }

    /**
     * Drops the adapter's reference only: the caller's list may be handed back by setItems.
     */
    public void clearItems() {
        items = new ArrayList<WishInfo>();
    }

    public void setItems(List<WishInfo> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wish_list_item, parent, false);
        }
        WishInfo info = getItem(position);
        TextView contentTv = (TextView) convertView.findViewById(R.id.wish_content_tv);
        TextView timeTv = (TextView) convertView.findViewById(R.id.wish_time_tv);
        contentTv.setText(info == null ? null : info.content);
        timeTv.setText(info == null ? null : info.createTime);
        return convertView;
    }
}
