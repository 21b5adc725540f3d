/*
 * Decodes camera preview frames with a multi-format barcode reader on the decode thread's looper.
 * Each decode message carries the frame bytes in obj and the width and height in arg1 and arg2.
 * The frame is rotated and decoded, and exactly one decode_succeeded or decode_failed message goes
 * back to the activity's capture handler. A quit message ends the looper so the owning thread can
 * finish.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.videogo.util.LogUtil;

import java.util.Hashtable;

final class DecodeHandler extends Handler {
    private static final String TAG = "aeq";
	/**
	 * One reader is reused for every frame; its hints are set once, in the constructor.
	 */
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    private final QrCodeCaptureActivity activity;

    DecodeHandler(QrCodeCaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
    	multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            byte[] data = (byte[]) message.obj;            
            int width = message.arg1;
            int height = message.arg2;

            // 将图片顺时针旋转90度进行计算,不对旋转后的图片进行显示
            byte[] rotatedData = new byte[data.length];
            // Only the first width*height bytes are read, one byte per pixel. Source pixel (x, y)
            // lands at row x, column height-1-y of an image that is height pixels wide. For
            // example, with width 4 and height 3, (0,0) goes to index 0*3+3-0-1 = 2 and (1,2) goes
            // to 1*3+0 = 3.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++)
                    rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
            // The rotated image is as wide as the old height and as tall as the old width, so the
            // two values swap.
            int tmp = width;
            width = height;
            height = tmp;            
            CameraLuminanceSource source = null;
            long start = System.currentTimeMillis();
            Result rawResult = null;
            source = CameraManager.get().buildLuminanceSource(rotatedData, width, height);            
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // continue
            } finally {
                // Reset runs whether or not decoding threw, so no reader state carries into the
                // next frame.
                multiFormatReader.reset();
            }

            // A thrown ReaderException leaves rawResult null, so a frame with no readable code is
            // reported as decode_failed rather than as an error.
            if (rawResult != null) {
                long end = System.currentTimeMillis();
                LogUtil.debug(TAG,
                        "Found barcode (" + (end - start) + " ms):\n"
                                + rawResult.toString());
                Message tmpMsg = Message.obtain(activity.captureHandler, R.id.decode_succeeded, rawResult);
                Bundle bundle = new Bundle();
                // The rendered bitmap travels in the bundle under barcode_bitmap, alongside the
                // Result in obj.
                Bitmap bmps = source.renderBitmap();
                bundle.putParcelable("barcode_bitmap", bmps);
                tmpMsg.setData(bundle);              
                tmpMsg.sendToTarget();
            } else {
            	Message.obtain(activity.captureHandler, R.id.decode_failed).sendToTarget();
            }
        } else if (message.what == R.id.quit) {
			// Ends Looper.loop() in DecodeThread.run, letting that thread exit so a join on it can
			// return.
			Looper.myLooper().quit();
		}
    }

}
