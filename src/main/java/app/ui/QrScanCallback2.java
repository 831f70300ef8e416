/*
 * Barcode scanner callback that stores each decoded text as the fragment's pending code and passes
 * it to the fragment's onScanResult when it is not empty; candidate result points are ignored.
 */
package app.ui;

import android.text.TextUtils;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

public class QrScanCallback2 implements BarcodeCallback {
    public final QrScannerFragment fragment;

    public QrScanCallback2(QrScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void barcodeResult(BarcodeResult barcodeResult) {
        // The text is stored before the check, so a null or empty result still overwrites the
        // previous pending code; only non-empty text reaches onScanResult.
        QrScannerFragment.setPendingCode(this.fragment, barcodeResult.getText());
        if (!TextUtils.isEmpty(QrScannerFragment.getPendingCode(this.fragment))) {
            QrScannerFragment.onScanResult(this.fragment, QrScannerFragment.getPendingCode(this.fragment));
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> list) {
    }
}
