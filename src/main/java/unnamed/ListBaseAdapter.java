/*
 * Base for list adapters backed by a List; subclasses supply getView and can use the shared
 * inflater built from the given Context.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter
{

    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;

    public ListBaseAdapter(Context context, List<T> items)
    {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        if (items == null)
            return 0;
        else
            return items.size();
    }

    @Override
    public T getItem(int position)
    {
        // Positions at or past the end, or a null list, give null, just as getCount reports 0 for
        // a null list.
        if (items != null && items.size() > position)
            return items.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position)
    {
        // Because the ID is the position, an item's ID shifts whenever items before it are
        // inserted or removed.
        return position;
    }
}
