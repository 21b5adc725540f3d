/*
 * Feeds a list with one checkable text row per alarm-panel output. setData swaps in the list and
 * refreshes the view, and getCount treats a null list as empty. getView fills each row with the
 * output's name and ticks it only when status equals 1. Item ids are the outputs' own outputId
 * values.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.videogo.pyronix.bean.PyroOutputInfo;

import java.util.List;

/**
 * The outputs of an alarm panel, each with a check while it is switched on (status 1).
 */
public class OutputAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Null until setData is called; the caller's list is held by reference.
     */
    private List<PyroOutputInfo> outputs;

    public OutputAdapter(Context context, int type) {
        this.context = context;
    }

    public void setData(List<PyroOutputInfo> outputs) {
        this.outputs = outputs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return outputs == null ? 0 : outputs.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, getItem and getItemId expect setData to have given a non-null list with
        // the position in range.
        return outputs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return outputs.get(position).outputId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. The cast holds because every row made here is inflated
        // from the platform's simple_list_item_checked layout, whose root is a CheckedTextView.
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = (CheckedTextView) LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_checked, parent, false);
        }
        PyroOutputInfo output = outputs.get(position);
        row.setText(output.name);
        row.setChecked(output.status == 1);
        return row;
    }
}
