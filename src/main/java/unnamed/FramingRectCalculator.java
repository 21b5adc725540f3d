/*
 * Works out the scan frame rectangle once and caches it, then derives a second rectangle scaled
 * from camera coordinates to screen coordinates. getFramingRectInPreview builds on getFramingRect,
 * and both lock the instance while they fill their caches.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

/**
 * 计算扫描框
 */
public final class FramingRectCalculator
{
  private static final String TAG = "aro";

  private Context context;
  private Rect framingRect;
  private Rect framingRectInPreview;
  private OpenCamera cameraInfo;
  private ResolutionPair resolution;

  public final Rect getFramingRect()
  {
    synchronized(this) {
      // The frame is cached only after it is computed. A null cameraInfo or camera resolution
      // returns null and leaves the cache empty, so a later call tries again.
      if (framingRect == null) {
        if (cameraInfo == null)
        {
          return null;
        }
        // Whatever the local name says, the size comes from the camera resolution, not the screen
        // one.
        Point screenResolution = resolution.cameraResolution;
        if (screenResolution == null)
        {
          return null;
        }
        // A 1080 wide resolution gives a width of 896 and a left offset of 92. Height is y less
        // Utils.dip2px(context, 300).
        int width = (int)(screenResolution.x * 0.83);
        int height = screenResolution.y - Utils.dip2px(context, 300.0F);
        int leftOffset = (screenResolution.x - width) / 2;

        int wSealSize = Utils.dip2px(context, 100.0F);
        // The top edge is a fixed 100 dp down, so the bottom lands at 100 dp plus the height, that
        // is y minus 200 dp in all.
        int topOffset = wSealSize;


        framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        LogUtil.debugLog(TAG, "Calculated framing rect: " + framingRect);
      }
      return framingRect;
    }
  }

  public final synchronized Rect getFramingRectInPreview() {
    if (framingRectInPreview == null) {
      Rect framingRect = getFramingRect();
      if (framingRect == null) {
        return null;
      }
      Rect rect = new Rect(framingRect);
      Point screenResolution = resolution.screenResolution;
      Point cameraResolution = resolution.cameraResolution;
      // A missing resolution returns null without caching, just as in getFramingRect.
      if ((screenResolution == null) || (cameraResolution == null))
      {
        return null;
      }

      // Each edge is multiplied before dividing to keep integer precision. For example, left 92
      // with screen width 720 and camera width 1080 gives 92*720/1080 = 61.
      rect.left = (rect.left * screenResolution.x / cameraResolution.x);
      rect.right = (rect.right * screenResolution.x / cameraResolution.x);
      rect.top = (rect.top * screenResolution.y / cameraResolution.y);
      rect.bottom = (rect.bottom * screenResolution.y / cameraResolution.y);
      framingRectInPreview = rect;
    }
    return framingRectInPreview;
  }
}
