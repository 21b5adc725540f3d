/*
 * Serves the items of an ArrayList to a wheel through WheelAdapter, both by index and by reverse
 * lookup.
 */
package unnamed;

import java.util.ArrayList;

public final class ArrayWheelAdapter<T> implements WheelAdapter
{

    private ArrayList<T> items;
    private int itemsVisible;

    public ArrayWheelAdapter(ArrayList<T> items, int itemsVisible)
    {
        this.items = items;
        this.itemsVisible = itemsVisible;
    }

    public ArrayWheelAdapter(ArrayList<T> items)
    {
        this(items, 4);
    }

    @Override
    public final Object getItem(int index)
    {
        // Out-of-range indexes, negative ones included, return an empty string instead of
        // throwing; for example, index 3 of a three-item list gives "".
        if (index >= 0 && index < items.size())
        {
            return items.get(index);
        } else
        {
            return "";
        }
    }

    @Override
    public final int getItemsCount()
    {
        return items.size();
    }

    @Override
    public final int indexOf(Object o)
    {
        return items.indexOf(o);
    }

}
