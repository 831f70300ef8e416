/*
 * Receives QR scan results and normalizes the text with the scan fragment's parser. When hosted in
 * a VodiX activity, it stores the text once as the receiving address and navigates back. The
 * possible-points callback is left empty.
 */
package app.ui;

import android.text.TextUtils;

import com.valretia.zippie.activities.VodiXActivity;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

public class QrScanCallback implements BarcodeCallback {
    public final QrScanFragment host;

    public QrScanCallback(QrScanFragment host) {
        this.host = host;
    }

    @Override
    public void barcodeResult(BarcodeResult barcodeResult) {
        // The raw text is stored first so that an empty or null result can be rejected before
        // parsing; such scans change nothing else.
        QrScanFragment.setScannedText(host, barcodeResult.getText());
        if (!TextUtils.isEmpty(QrScanFragment.getScannedText(host))) {
            // The stored raw text is replaced by its parsed form, and that form is what becomes
            // the address.
            QrScanFragment.setScannedText(host, QrScanFragment.parseCode(host, QrScanFragment.getScannedText(host))); // Get the string at the final form

            // The instanceof check already rejects null. The scanned flag is set before acting, so
            // only the first accepted result sets the address and presses back; later callbacks
            // are ignored.
            if(host.mBaseActivity != null && host.mBaseActivity instanceof VodiXActivity){
                // Update receiving address for VodiX object
                if (!QrScanFragment.isScanned(host)) {
                    QrScanFragment.setScanned(host, true);
                    ((VodiXActivity) host.mBaseActivity).getVodiXObject().setVdxReCeivingAddress(QrScanFragment.getScannedText(host));

                    // Go back to the previous screen
                    host.mBaseActivity.onBackPressed();
                }
            }
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> list) {

    }
}
