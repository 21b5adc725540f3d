/*
 * Carries a WheelView's scroll updates onto this handler's thread, where the view is redrawn and
 * settled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.bigkoo.pickerview.lib.WheelView;

public final class WheelMessageHandler extends Handler
{

    final WheelView wheelView;

    public WheelMessageHandler(WheelView wheelView1)
    {
        wheelView = wheelView1;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        // SmoothScrollTask sends this after each step so the new offset is redrawn.
        case 1000:
            wheelView.invalidate();
            break;

        case 2000:
            // Sent once a fling's speed falls within 20, so the wheel settles with a FLING smooth
            // scroll.
            wheelView.smoothScroll(WheelView.ACTION.FLING);

            break;

        case 3000:
            if (wheelView.onItemSelectedListener != null)
            {
                // The selection callback is posted to run 200 ms later on the view.
                wheelView.postDelayed(new SelectItemRunnable(wheelView), 200L);
                return;
            }
            break;
        }
    }
}
