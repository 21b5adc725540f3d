package unnamed;

import java.util.TimerTask;

/**
 * Ticks once a second while a recording runs.
 */
final class ControlsHideTask extends TimerTask {
    final RealPlayController controller;

    ControlsHideTask(RealPlayController ctrl) {
        super();
        this.controller = ctrl;
    }

    @Override
    public final void run(){
        // Only posts message 35; the indicator itself changes on the handler's thread.
        this.controller.handler.sendEmptyMessage(35);
    }
}
