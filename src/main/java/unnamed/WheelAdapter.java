/*
 * Supplies a wheel's item count, items by index, and an item's index.
 */
package unnamed;

public interface WheelAdapter<T>
{

    public abstract int getItemsCount();

    public abstract T getItem(int index);

    public abstract int indexOf(T t);
}
