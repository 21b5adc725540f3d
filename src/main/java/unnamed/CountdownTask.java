package unnamed;

import java.util.TimerTask;

/**
 * Counts down the play limit prompt once a second.
 */
final class CountdownTask
    extends TimerTask {
    final RealPlayController controller;

    CountdownTask(RealPlayController ctrl) {
        super();
        this.controller = ctrl;
    }

    @Override
    public final void run() {
        // Decrements before posting, so the first tick shows 4 after the initial 5. The tick that
        // reaches -1 makes message 36 stop play.
        --this.controller.countdown;
        this.controller.handler.sendEmptyMessage(36);
    }
}
