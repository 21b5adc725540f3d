/*
 * Drives a scan loop on the capture screen's handler together with a background decode thread. It
 * asks the camera to send a preview frame to the decoder; each decode_failed reply requests the
 * next frame, and each decode_succeeded reply hands the text to the activity. A three-value state
 * gates the loop: auto-focus repeats only in PREVIEW, and a restart begins only from SUCCESS.
 * DONE, set by quitSynchronously, stops both. The other messages either finish the activity with a
 * result or open a link.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.videogo.util.LogUtil;

import java.util.Vector;

public final class CaptureHandler extends Handler {
    private static final String TAG = "aeo";
    private final QrCodeCaptureActivity activity;
	private final DecodeThread decodeThread;
    private int state;

    public CaptureHandler(QrCodeCaptureActivity context, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        activity = context;
        decodeThread = new DecodeThread(context, decodeFormats, characterSet, new ViewfinderResultCallback(context.viewfinderView));
        decodeThread.start();
        // Starting in SUCCESS lets restartPreviewAndDecode below pass its check and begin the
        // first scan.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // Focus is requested again only while scanning, so the focus cycle stops once a code
            // is found or the scan has quit.
            if (state == State.PREVIEW) {
                CameraManager.get()
                        .requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            LogUtil.debug(TAG, "Got restart preview message");
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
        	LogUtil.debug(TAG, "Got decode succeeded message");
        	// Leaving PREVIEW here stops the auto-focus cycle; a restart_preview message is then
        	// needed to scan again.
        	state = State.SUCCESS;            
            Bundle bundle = message.getData();
            if (bundle != null) {
                bundle.getParcelable("barcode_bitmap");
            }
            // The result may arrive as a library Result or as plain text; either way the activity
            // gets a string, and any other object is ignored.
            if (message.obj instanceof Result) {
            	 activity.onDecodeResult(((Result) message.obj).getText());
            } else if (message.obj instanceof String) {
            	 activity.onDecodeResult(((String) message.obj));
            }            
        } else if (message.what == R.id.decode_failed) {
            // Going back to PREVIEW and requesting one more frame for the decode thread keeps the
            // loop running until a code is found.
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        } else if (message.what == R.id.return_scan_result) {
        	 LogUtil.debug(TAG, "Got return scan result message");
             activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
             activity.finish();
        } else if (message.what == R.id.launch_product_query) {
        	LogUtil.debug(TAG, "Got product query message");
            String url = (String) message.obj;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            activity.startActivity(intent);
        }
    }

    /**
     * Sets DONE first so queued auto-focus messages do nothing, then blocks until the decode
     * thread has handled quit and ended. Afterwards it drops any decode result already queued, so
     * none reaches the activity after quitting.
     */
    public final void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
        	decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // Does nothing unless the last scan succeeded or the handler was just built, so a restart
        // during an active scan is ignored.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            activity.viewfinderView.drawViewfinder();
        }
    }

    static final class State {
        public static final int PREVIEW = 1;
        public static final int SUCCESS = 2;
        public static final int DONE = 3;
    }

}
