package unnamed;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.TimerTask;

/**
 * Fling step, repeated every 5 ms. Each run shifts wheelView.totalScrollY by the step and lowers the speed by
 * 20 until it is within 20 of zero.
 */
final class SmoothScrollTask extends TimerTask
{

    final WheelView wheelView;
    final float startVelocity;
    float velocity;

    SmoothScrollTask(WheelView wheelView, float startVelocity)
    {
        this.wheelView = wheelView;
        this.startVelocity = startVelocity;
        // Sentinel meaning "not started". The first run replaces it with the clamped start
        // velocity.
        velocity = 2.1474836E09F;
    }

    @Override
    public final void run()
    {
        // first run: clamp the start velocity to +/-2000
        if (velocity == 2.1474836E09F)
        {
            if (Math.abs(startVelocity) > 2000F)
            {
                if (startVelocity > 0.0F)
                {
                    velocity = 2000F;
                } else
                {
                    velocity = -2000F;
                }
            } else
            {
                velocity = startVelocity;
            }
        }
        // A speed of 20 or less ends the fling and posts 2000 instead of another redraw.
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F)
        {
            wheelView.cancelFuture();
            wheelView.handler.sendEmptyMessage(2000);
            return;
        }
        // The step is velocity * 10 / 1000, truncated toward zero: 2000 gives 20, 150 gives 1, and
        // 99 gives 0.
        int i = (int) ((velocity * 10F) / 1000F);
        wheelView.totalScrollY = wheelView.totalScrollY - i;
        // Bounds are enforced only when wheelView.isLoop is false.
        if (!wheelView.isLoop)
        {
            float itemHeight = wheelView.itemHeight;
            float top = (float) (-wheelView.initPosition) * itemHeight;
            // For example, with 10 items, initPosition = 3 and itemHeight 50: top = -150 and bottom = 300.
            float bottom = (float) ((wheelView.getItemsCount() - 1) - wheelView.initPosition) * itemHeight;
            double scroll = wheelView.totalScrollY;
            double threshold = (double) itemHeight * 0.3D;
            // Within 0.3 of an item from either end (15 for itemHeight 50), the bound moves to the
            // position before this step.
            if (scroll - threshold < top)
            {
                top = wheelView.totalScrollY + i;
            } else
            {
                double scroll1 = wheelView.totalScrollY;
                if (scroll1 + threshold > bottom)
                {
                    bottom = wheelView.totalScrollY + i;
                }
            }
            // bounce back when scrolled past either end
            if (wheelView.totalScrollY <= top)
            {
                // After the clamp, 40 decays to 20 in this run, so the next run ends the fling.
                velocity = 40F;
                wheelView.totalScrollY = (int) top;
            } else
            {
                if (wheelView.totalScrollY >= bottom)
                {
                    wheelView.totalScrollY = (int) bottom;
                    velocity = -40F;
                }
            }
        }
        if (velocity < 0.0F)
        {
            velocity += 20F;
        } else
        {
            velocity -= 20F;
        }
        // Every run that does not stop asks for a redraw.
        wheelView.handler.sendEmptyMessage(1000);
    }
}
