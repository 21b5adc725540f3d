package unnamed;

import android.os.Handler;
import android.os.Message;

import be.quanovik.accesscontrol.qrcode.QrCodeCaptureActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.hikvision.hikconnect.R;

import java.util.Vector;

/**
 * Capture handler of the access-control scan screen: runs NikoDecodeThread on the camera preview,
 * hands each decoded text to the screen and asks for the next frame after a failed one.
 */
public final class NikoCaptureHandler extends Handler {

    private final QrCodeCaptureActivity activity;
    private final NikoDecodeThread decodeThread;
    private boolean running;

    public NikoCaptureHandler(QrCodeCaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        decodeThread = new NikoDecodeThread(activity, decodeFormats, characterSet, new ViewfinderResultCallback(activity.viewfinderView));
        decodeThread.start();
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            if (running) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            running = false;
            activity.handleScanResult(((Result) message.obj).getText());
        } else if (message.what == R.id.decode_failed) {
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /** Stops the preview and the decode thread; results still queued are dropped. */
    public void quit() {
        running = false;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // the queue is cleared all the same
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (!running) {
            running = true;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            activity.viewfinderView.drawViewfinder();
        }
    }
}
