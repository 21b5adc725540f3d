/*
 * Passes the loop view's selected item to its item-selected listener; LoopHandler posts this only
 * when the listener is set.
 */
package unnamed;

import com.hikvision.hikconnect.widget.loopview.LoopView;

/**
 * 选中项回调执行器
 *
 *
 */
final class SelectedItemRunnable implements Runnable {

    final LoopView loopView;

    SelectedItemRunnable(LoopView loopView) {
        this.loopView = loopView;
    }

    //执行
    @Override
    public void run() {
        loopView.onItemSelectedListener.onItemSelected(loopView.getSelectedItem());
    }
}
