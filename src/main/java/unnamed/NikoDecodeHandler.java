/*
 * Decodes camera preview frames with ZXing on the thread whose Looper this handler is bound to,
 * and reports the outcome to the capture activity's captureHandler. A decode message carries the
 * frame bytes in obj and the width and height in arg1 and arg2. The frame is turned a quarter turn
 * clockwise, binarized and passed to a MultiFormatReader configured once with the hints given at
 * construction. A hit sends decode_succeeded with the Result and a rendered bitmap, a miss sends
 * decode_failed, and a quit message stops the Looper.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import be.quanovik.accesscontrol.qrcode.QrCodeCaptureActivity;
import com.hikvision.hikconnect.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.videogo.util.LogUtil;

import java.util.Hashtable;

final class NikoDecodeHandler extends Handler
{

    private static final String LOG_TAG = "no";
    private final MultiFormatReader multiFormatReader;
    private final QrCodeCaptureActivity captureActivity;

    NikoDecodeHandler(QrCodeCaptureActivity captureActivity, Hashtable<DecodeHintType, Object> hints)
    {
        multiFormatReader = new MultiFormatReader();
        // Hints are set once here, and decodeWithState reuses them for every frame.
        multiFormatReader.setHints(hints);
        this.captureActivity = captureActivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(message.what == R.id.decode)
        {
            byte[] data = (byte[])message.obj;
            int width = message.arg1;
            int height = message.arg2;
            // rotate the preview frame by 90 degrees clockwise
            byte[] rotatedData = new byte[data.length];
            // With width 4 and height 3, source pixel x=1, y=0 lands at 1*3+3-0-1 = 5, row 1 and
            // column 2 of a 3-wide image, so each source row becomes a column.
            int y = 0;
            while(y < height) 
            {
                for(int x = 0; x < width; x++)
                    rotatedData[x * height + height - y - 1] = data[y * width + x];

                y++;
            }

            long start = System.currentTimeMillis();
            Result rawResult = null;
            // Width and height are swapped to match the dimensions of the rotated buffer.
            CameraLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, height, width);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try
            {
                rawResult = multiFormatReader.decodeWithState(bitmap);
            }
            catch (ReaderException readerexception) { 
                // no barcode found in this frame
            }
            finally
            {
                // Resetting after every attempt, hit or miss, clears the reader's state before the
                // next frame.
                multiFormatReader.reset();
            }
            if(rawResult != null)
            {
                long end = System.currentTimeMillis();
                LogUtil.debugLog(LOG_TAG, (new StringBuilder("Found barcode (")).append(end - start).append(" ms):\n").append(rawResult.toString()).toString());
                Message message1 = Message.obtain(captureActivity.captureHandler, R.id.decode_succeeded, rawResult);
                Bundle bundle = new Bundle();
                bundle.putParcelable("barcode_bitmap", source.renderBitmap());
                message1.setData(bundle);
                message1.sendToTarget();
            } else
            {
                Message.obtain(captureActivity.captureHandler, R.id.decode_failed).sendToTarget();
                return;
            }
        } else
        if(message.what == R.id.quit)
        {
            // Quitting ends Looper.loop() in NikoDecodeThread.run, so the thread finishes and later
            // messages are not handled.
            Looper.myLooper().quit();
            return;
        }
    }
}
