package unnamed;

import com.bigkoo.pickerview.lib.WheelView;

final class SelectItemRunnable implements Runnable
{

    final WheelView wheelView;

    SelectItemRunnable(WheelView wheelView)
    {
        this.wheelView = wheelView;
    }

    @Override
    public final void run()
    {
        // onItemSelectedListener is checked only when the runnable is posted, not when it runs.
        wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());
    }
}
