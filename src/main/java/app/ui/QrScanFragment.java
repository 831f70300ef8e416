/*
 * Shows a camera barcode view that decodes continuously and accepts the first non-empty result as
 * a web login code. The scanned flag gates the callback so later decodes are ignored. The raw text
 * is kept in scannedText, the part after the last colon is written out through an AuthRequest, and
 * a WEB_LOGIN_SCANNED event is dispatched with no payload. Camera permission is requested when the
 * fragment is created, and the camera view is paused and resumed with the fragment; static
 * accessors expose the fields and the parser to other classes.
 */
package app.ui;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.notify.EventBus;
import app.ui.fragment.BaseFragment;
import app.util.PermissionHelper;

import com.valretia.zippie.ZippieApplication;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import io.miltec.vodi.R;

import java.util.List;

public class QrScanFragment extends BaseFragment {

    public CompoundBarcodeView mCameraView;
    public String scannedText;
    public boolean scanned;


    /**
     * Keeps only the text after the last colon, so "a:b:c" gives "c", and "abc:" gives "abc"
     * because split drops trailing empty strings. Text without a colon, empty text and null are
     * returned unchanged.
     */
    private String parseCode(String qrCode) {
        String code = qrCode;

        if (!TextUtils.isEmpty(qrCode)) {
            if (qrCode.contains(":")) {
                String parts[] = qrCode.split(":");
                if (parts.length != 1) {
                    code = parts[parts.length - 1];
                } else {
                    code = parts[0];
                }
            } else {
                code = qrCode;
            }
        }

        return code;
    }

    public static String getScannedText(QrScanFragment fragment) {
        return fragment.scannedText;
    }

    public static void setScannedText(QrScanFragment fragment, String scannedText) {
        fragment.scannedText = scannedText;
    }

    public static boolean isScanned(QrScanFragment fragment) {
        return fragment.scanned;
    }

    public static void setScanned(QrScanFragment fragment, boolean scanned) {
        fragment.scanned = scanned;
    }

    public static String parseCode(QrScanFragment fragment, String qrCode) {
        return fragment.parseCode(qrCode);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.topmenu_sliding_vodi_on_web_scan_qrcode_lay;
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        mCameraView = (CompoundBarcodeView) view.findViewById(R.id.vodi_on_web_scan_qrcode_content_id);
        // decode continuosly
        mCameraView.decodeContinuous(new BarcodeCallback() {

            @Override
            public void barcodeResult(BarcodeResult result) {
                // The flag is set before any other work, so each further decode from the
                // continuous stream is dropped until something resets it through setScanned.
                if (!scanned && result != null && !TextUtils.isEmpty(result.getText())) {
                    scanned = true;
                    scannedText = result.getText();
                    String parsedCode = parseCode(scannedText);
                    AuthRequest req = new AuthRequest(ZippieApplication.instance);
                    req.writeData(parsedCode);

                    EventBus.getInstance().dispatch(EventBus.WEB_LOGIN_SCANNED, null, 0);
                }

            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
                // Do nothing
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA},
                new PermissionListenerStub(this) {
                    @Override
                    public void onPermissionGranted() {
                    }
                }, true);
    }


    /**
     * Both lifecycle hooks use the camera view assigned in initView, so they depend on initView
     * having run first.
     */
    @Override
    public void onPause() {
        super.onPause();
        mCameraView.pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraView.resume();
    }

}
