/*
 * Turns a fling on a WheelView into a repeating SmoothScrollTask driven by the fling's vertical
 * velocity.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.concurrent.TimeUnit;

public final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener
{

    final WheelView wheelView;

    public WheelGestureListener(WheelView wheelView1)
    {
        wheelView = wheelView1;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        wheelView.cancelFuture();
        // The earlier scroll task is cancelled first; the new one starts at once and repeats every
        // 5 ms.
        wheelView.future = wheelView.executor.scheduleWithFixedDelay(new SmoothScrollTask(wheelView, f1), 0L, 5L, TimeUnit.MILLISECONDS);
        return true;
    }
}
