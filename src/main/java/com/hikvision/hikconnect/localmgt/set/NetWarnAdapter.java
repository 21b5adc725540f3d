/*
 * List adapter that renders each limit string with an "MB" suffix and a check mark. The mark first
 * follows the preset value given at construction: a row is checked when its text parses to that
 * value. Once the activity sets selectedPosition to a tapped row, that position decides the mark
 * instead. Every item must be an integer string, because each one is parsed.
 */
package com.hikvision.hikconnect.localmgt.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

import java.util.List;

public class NetWarnAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	List<String> items = null;
	private int flowValue = 0;
	/**
	 * -1 means no row has been tapped yet, so the preset value alone decides the check mark.
	 */
	int selectedPosition = -1;

	/**
	 * Leaves the inflater null; getView needs the three-argument constructor to have run.
	 */
	public NetWarnAdapter()
	{}

	public NetWarnAdapter(Context context, List<String> items, int value) {
		this.items = items;
		this.flowValue = value;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows rather than failing.
		if (items!=null) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Recycled rows keep their holder in the view tag, so lookups only happen when a row is
		// first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.net_warn_item, null);
			holder.flowValueText = (TextView) convertView.findViewById(R.id.flow_value_tv);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.show_check_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.flowValueText.setText(items.get(position) + "MB");
		// Example: preset 15 checks the row "15" and hides the mark on the rest; preset 0 matches
		// no row.
		if (flowValue == Integer.parseInt(items.get(position))) {
			holder.checkImage.setVisibility(View.VISIBLE);
		} else {
			holder.checkImage.setVisibility(View.GONE);
		}

		// Runs after the preset check and overrides it, so after a tap only the tapped position
		// shows the mark.
		if (selectedPosition != -1) {
			if (holder != null && holder.checkImage != null) {
				if (position == selectedPosition) {
					holder.checkImage.setVisibility(View.VISIBLE);
				} else {
					holder.checkImage.setVisibility(View.GONE);

				}
			}
		}

		return convertView;
	}

	public static class ViewHolder {
		public TextView flowValueText;
		public ImageView checkImage;
	}

}
