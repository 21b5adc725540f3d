package unnamed;

/**
 * Told when the capability bar of the live view is hidden or shown again.
 */
public interface CapabilityLayoutListener {
    void onLayoutChanged(boolean isHide);
}
