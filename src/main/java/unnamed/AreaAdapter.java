/*
 * Holds a copy of the area list and one selected position, kept inside the list and reset whenever
 * the data is replaced; the static hasSelection mirrors whether that position is valid. Rows are
 * built in code and reused through a holder kept in the view's tag. Sections are character codes
 * of first letters, found by linear scans over the list.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.videogo.restful.bean.resp.AreaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * List of areas (countries) with their telephone codes, of which one can be selected; the screens
 * read the selection back. The rows are the same in every launch mode of the area screens. The
 * side bar's letters index it: a section is the upper-case first letter of an area's name.
 */
public final class AreaAdapter extends BaseAdapter implements SectionIndexer {
    /** Whether an area is selected in the list shown last. */
    public static boolean hasSelection;

    private final int requestCode;
    private final List<AreaItem> areas = new ArrayList<AreaItem>();
    /**
     * -1 means nothing selected; select keeps any other value within 0 to size-1.
     */
    private int selectedPosition = -1;

    public AreaAdapter(int requestCode) {
        this.requestCode = requestCode;
        // hasSelection is static and shared by all adapters, so a new adapter clears what the
        // previous list left.
        hasSelection = false;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setData(List<AreaItem> list) {
        areas.clear();
        if (list != null) {
            areas.addAll(list);
        }
        // Positions referred to the old list, so the selection is cleared.
        select(-1);
    }

    public void setAreaList(List<AreaItem> list) {
        setData(list);
    }

    /** Selects the area at this position. */
    public void selectItem(int position) {
        select(position);
        notifyDataSetChanged();
    }

    /** Selects the area at this position, or clears the selection when it was selected already. */
    public void setSelectedPosition(int position) {
        // Works as a toggle: with 3 selected, passing 3 clears it and passing 5 selects 5.
        select(position == selectedPosition ? -1 : position);
        notifyDataSetChanged();
    }

    public boolean isItemSelected(int position) {
        // With nothing selected, -1 still does not count as a selected position.
        return position >= 0 && position == selectedPosition;
    }

    public AreaItem getSelectedItem() {
        return selectedPosition >= 0 && selectedPosition < areas.size() ? areas.get(selectedPosition) : null;
    }

    private void select(int position) {
        // Out-of-range input, e.g. 10 with 8 areas, clears the selection instead of failing.
        selectedPosition = position >= 0 && position < areas.size() ? position : -1;
        hasSelection = selectedPosition >= 0;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public AreaItem getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return areas.get(position).getId();
    }

    /** The first position whose name starts with this letter, or -1. */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < areas.size(); i++) {
            // Returns the first match; e.g. section 'C' (67) finds the first name starting with c
            // or C.
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String name = areas.get(position).getName();
        // Names that are null or empty all fall into section 0.
        return name == null || name.isEmpty() ? 0 : Character.toUpperCase(name.charAt(0));
    }

    @Override
    public Object[] getSections() {
        List<Character> letters = new ArrayList<Character>();
        for (int i = 0; i < areas.size(); i++) {
            char letter = (char) getSectionForPosition(i);
            // Letters keep the order of their first appearance, so a list sorted by name gives
            // sorted sections.
            if (!letters.contains(letter)) {
                letters.add(letter);
            }
        }
        return letters.toArray();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        // A row is built only when no recycled view is offered; recycled ones bring their holder
        // back through the tag.
        if (convertView == null) {
            holder = new RowHolder(parent.getContext());
            convertView = holder.row;
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        AreaItem area = areas.get(position);
        holder.name.setText(area.getName());
        // Areas without a telephone code show an empty code rather than a bare "+".
        holder.code.setText(area.getTelephoneCode() == null ? "" : "+" + area.getTelephoneCode());
        // INVISIBLE keeps the check's width, so names and codes line up on every row.
        holder.check.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static final class RowHolder {
        final LinearLayout row;
        final TextView name;
        final TextView code;
        final TextView check;

        RowHolder(Context context) {
            // 14 dp converted to pixels for the screen density, e.g. 28 px at density 2.0, used on
            // all four sides.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    context.getResources().getDisplayMetrics());
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            name = new TextView(context);
            code = new TextView(context);
            check = new TextView(context);
            check.setText("\u2713");
            // Zero width with weight 1 lets the name take all the space that the code and the
            // check leave.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(code, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(check, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
