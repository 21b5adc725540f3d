package unnamed;

/**
 * Told when a wheel's current item changes.
 */
public interface WheelChangeListener {

    void onChanged();
}
