package unnamed;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * The code formats the scan screens decode when they are given none: QR codes first, then the
 * one-dimensional and other 2D codes a device label may carry.
 */
public final class DecodeFormats {

    public static final Collection<BarcodeFormat> PRIMARY_FORMATS = Collections.unmodifiableList(Arrays.asList(
            BarcodeFormat.QR_CODE));

    public static final Collection<BarcodeFormat> SECONDARY_FORMATS = Collections.unmodifiableList(Arrays.asList(
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.ITF,
            BarcodeFormat.DATA_MATRIX));

    private DecodeFormats() {
    }
}
