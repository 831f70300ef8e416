/*
 * Receives decoded barcodes from the scanner view and hands their text to the QR scanner fragment;
 * possible result points are ignored.
 */
package app.ui;

import android.text.TextUtils;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

public class QrScannerBarcodeCallback implements BarcodeCallback {
	
	public final QrScannerFragment fragment;
	
	public QrScannerBarcodeCallback(QrScannerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void possibleResultPoints(List<ResultPoint> points) {
	}
	
	@Override
	public void barcodeResult(BarcodeResult result) {
		// The text is stored as the pending code first, even when it is empty; only a non-empty
		// code, read back from the fragment, goes on to onScanResult.
		QrScannerFragment.setPendingCode(fragment, result.getText());
		if (!TextUtils.isEmpty(QrScannerFragment.getPendingCode(fragment))) {
			QrScannerFragment.onScanResult(fragment, QrScannerFragment.getPendingCode(fragment));
		}
	}
}
