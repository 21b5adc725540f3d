/*
 * Looped command that turns a display region on or off for one surface and reports the outcome.
 * execute asks the player for the command bound to the surface and calls setDisplayRegion with the
 * display flag, windowId and splitType. It then passes the result, with the latest app error, to
 * the optional listener.
 */
package unnamed;

import android.view.SurfaceView;

import com.elvoro.iVMS.base.loop.BaseLoopReceiver;
import com.elvoro.iVMS.business.play.command.PCCmd;

public final class PlayDisplayReceiver extends BaseLoopReceiver {
    private SurfaceView surfaceView = null;
    private SurfacePlayer playControl;
    private boolean display = false;
    private int windowId = -1;
    private int splitType = 0;
    private ResultListener listener = null;

    public PlayDisplayReceiver(SurfaceView surfaceView, SurfacePlayer playControl, boolean display, int windowId, int splitType, ResultListener listener) {
        this.surfaceView = surfaceView;
        this.playControl = playControl;        
        this.display = display;
        this.windowId = windowId;
        this.splitType = splitType;
        this.listener = listener;
    }

    @Override
    public final boolean execute() {
        boolean ret = false;

        SurfacePlayer play = playControl;
        SurfaceView surf = surfaceView;
        boolean yesno = display;
        int channel = windowId;
        int wndId = splitType;
        // With no command for the surface, ret stays false, and that is still reported and
        // returned.
        PCCmd cmd = play.getCommand(surf);
        if (cmd != null) {
            ret = cmd.target.setDisplayRegion(yesno, channel, wndId);
        }

        if (listener != null) {
            // The last app error is passed whether or not the call succeeded, and windowId is
            // reported as the channel id.
            listener.onResult(windowId, display, ret, AppErrorManager.getInstance().getLastError());
        }
        
        return ret;
    }

    public interface ResultListener {
        public void onResult(int channelId, boolean bDisplay, boolean bSuccess, int errorCode);
    }
}
