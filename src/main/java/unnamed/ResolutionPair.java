/*
 * Pairs the camera and screen resolutions that FramingRectCalculator scales between.
 */
package unnamed;

import android.graphics.Point;

final class ResolutionPair {
    Point cameraResolution;
    Point screenResolution;
}
