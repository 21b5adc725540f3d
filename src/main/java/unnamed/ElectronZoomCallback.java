package unnamed;

import com.videogo.widget.CustomRect;

/**
 * Told about the digital zoom gestures on the live view: the scale to start from, each change of
 * the zoomed rectangle within the original one, and single and double taps.
 */
public interface ElectronZoomCallback {
    float getZoomScale();

    void onZoomChange(float scale, CustomRect oRect, CustomRect curRect);

    void onSingleClick();

    void onDoubleClick();
}
