/*
 * A one-shot worker thread. run checks connectivity, calls the user repository's modifyPassword
 * with the old and new password, and turns the outcome into a handler message. The result reaches
 * the caller through its Handler, so it is handled on that handler's thread, not on this worker.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;

/**
 * Changes the account password off the main thread and reports to the handler: message 53 on success,
 * 54 on failure with the error code in arg1 (99991 without a network).
 */
public class PasswordModifyTask extends Thread {

    public static final int MSG_MODIFY_SUCCESS = 53;
    public static final int MSG_MODIFY_FAIL = 54;

    private final Activity activity;
    private final Handler handler;
    private final String oldPassword;
    private final String newPassword;

    public PasswordModifyTask(Activity activity, Handler handler, String oldPassword, String newPassword) {
        this.activity = activity;
        this.handler = handler;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public void run() {
        // Checked before any request, so the offline case reports its own code without trying the
        // network.
        if (!ConnectionDetector.isNetworkAvailable(activity)) {
            send(MSG_MODIFY_FAIL, 99991);
            return;
        }
        try {
            UserInfoManager.getInstance().userRepository.modifyPassword(oldPassword, newPassword);
            // Reached only when modifyPassword returned without throwing; arg1 is then 0.
            send(MSG_MODIFY_SUCCESS, 0);
        } catch (VideoGoNetSDKException e) {
            send(MSG_MODIFY_FAIL, e.getErrorCode());
        }
    }

    /**
     * A null handler drops the result with no report. arg2 is always 0, and the Message comes from
     * the shared pool through obtain.
     */
    private void send(int what, int errorCode) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, errorCode, 0));
        }
    }
}
