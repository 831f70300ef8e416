/*
 * Scans QR codes with the camera and sends each new code for web verification through the SDK
 * network client. Decoded text goes from the continuous barcode callback into verifyCode, which
 * starts at most one request at a time. The answer returns through onRegisterRequestFinished or
 * onRegisterRequestFailed, but only while the fragment is registered, between onStart and onStop.
 * lastCode and isProcessing are shared by these paths to drop repeats and block overlapping
 * requests. On a verified token, confirming the dialog asks the host activity, through listener,
 * to start a fixed-tag fragment with the returned session.
 */
package app.ui;

import com.yxp.permission.util.lib.callback.PermissionResultAdapter;
import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.api.SdkRegistry;
import app.ui.dialog.CustomAlertDialog;
import app.ui.callback.ProductNavigationListener;
import app.ui.fragment.BaseFragment;
import app.util.PermissionHelper;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.VodiWebObject;
import com.valretia.zippie.entities.VodiWebVerifyObject;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.listeners.sdklisteners.IRegisterListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Utils;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import io.miltec.vodi.R;

import java.util.HashMap;
import java.util.List;

public class ScanQrCodeFragment extends BaseFragment implements IRegisterListener {

    /**
     * scanView is bound in initView; onPause and onResume call it, so they rely on initView having
     * run first.
     */
    public CompoundBarcodeView scanView;
    /**
     * lastCode holds the last decoded text taken for checking. It is null before any scan and
     * after a failure dialog is confirmed.
     */
    public String lastCode;
    public boolean isProcessing;
    /**
     * listener is set in onAttach only if the activity implements ProductNavigationListener.
     * Otherwise the cast throws, the exception is printed and listener stays null, so confirming
     * the success dialog does nothing.
     */
    public ProductNavigationListener listener;

    @Override
    public int getLayoutResourceId() {
        return R.layout.topmenu_sliding_vodi_on_web_scan_qrcode_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        scanView = (CompoundBarcodeView) view.findViewById(R.id.vodi_on_web_scan_qrcode_content_id);
        scanView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // Continuous decoding reports the same code many times, so a repeat of lastCode is
                // dropped. lastCode is cleared when the dialog of a failed check is confirmed, so
                // the same code can then be sent again.
                if (result.getText() == null || result.getText().equals(lastCode)) {
                    // Prevent duplicate scans
                    return;
                }
                String code = result.getText();
                // lastCode is stored before verifyCode, so a code dropped for being busy or
                // offline is not sent or warned of again on every decoded frame.
                lastCode = code;
                verifyCode(code);
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {

            }
        });
    }

    private void verifyCode(String code) {
        // Allows one verification at a time. isProcessing is cleared when a verification fails,
        // and stays true after a success.
        if (!isProcessing) {
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                showNoConnectionWarning();
            } else {
                // isProcessing is set before the request goes out, so codes decoded while the
                // loading dialog is up are dropped until a response arrives.
                isProcessing = true;
                showLoadingDialog();
                SdkRegistry.getInstance().getNetwork().requestVodiWebVerifyToken(code);
            }
        }
    }

    /** Confirming a failure's dialog lets the same code be scanned and sent again. */
    private final CustomAlertDialog.AlertListener retryListener = new CustomAlertDialog.AlertListener() {
        @Override
        public void onClickYes() {
            isProcessing = false;
            lastCode = null;
            scanView.resume();
        }

        @Override
        public void onTapOutSide() {
        }
    };

    private void showNoConnectionWarning() {
        CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string.common_no_connection_error_title_str),
                getString(R.string.common_no_connection_error_str));
        // The offline warning uses retryListener too, so confirming it clears lastCode and
        // isProcessing and resumes the scanner.
        dialog.setListener(retryListener);
        dialog.showFromActivity(mBaseActivity);
    }

    @Override
    public void onRegisterRequestFailed(AppRequest appRequest, Bundle bundle) {
        // Only responses to the verify-token request are handled here; other request types
        // reaching this network listener are ignored.
        if (appRequest.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_VODI_WEB_VERIFY_TOKEN) {
            dismissLoadingDialog();
            // Without an error message no dialog appears, so isProcessing is cleared directly.
            if (bundle.containsKey("key_message_error")) {
                String errorString = bundle.getString("key_message_error");
                CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), errorString);
                dialog.setListener(retryListener);
                dialog.showFromActivity(mBaseActivity);
            } else {
                isProcessing = false;
            }
        }
    }

    @Override
    public void onRegisterRequestFinished(AppRequest appRequest, Bundle bundle) {
        if (appRequest.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_VODI_WEB_VERIFY_TOKEN) {
            dismissLoadingDialog();
            if (bundle.containsKey("key_message_object_v2")) {
                VodiWebVerifyObject object = (VodiWebVerifyObject) bundle.getSerializable("key_message_object_v2");
                // The code string is parsed as an int and compared with the SUCCESS type code. A
                // non-numeric code makes parseInt throw a NumberFormatException.
                if (object != null && !TextUtils.isEmpty(object.getCode()) && Integer.parseInt(object.getCode()) == ResponseCodeType.SUCCESS.getTypeCode()) {
                    // Token verified
                    VodiWebObject session = object.getVodiWebObject();
                    CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources().getString(R.string.settings_notifications_str),
                            getResources().getString(R.string.vodi_web_scan_success_info_str));
                    dialog.setListener(new CustomAlertDialog.AlertListener() {
                        @Override
                        public void onClickYes() {
                            if (listener != null) {
                                // The session is passed on only when the dialog is confirmed.
                                // isProcessing is not reset on this path.
                                listener.startNewProductFragment("TAG_TOPMENUSLIDING_VODI_ON_WEB_LOGOUT_FRAGMENT", session);
                            }
                        }

                        @Override
                        public void onTapOutSide() {
                        }
                    });
                    dialog.showFromActivity(mBaseActivity);
                } else {
                    // Any answer other than a success code is shown as the no-connection warning
                    // rather than a server message. isProcessing is cleared at once, while
                    // lastCode waits for the dialog to be confirmed.
                    showNoConnectionWarning();
                    isProcessing = false;
                }
            } else {
                showNoConnectionWarning();
                isProcessing = false;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (ProductNavigationListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Camera permission is requested when the fragment is created. The result adapter
        // overrides nothing, so nothing here reacts to a grant or a denial.
        PermissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionResultAdapter() {
        }, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scanner is paused and resumed with the fragment, so the camera runs only while it is
        // resumed.
        scanView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        scanView.resume();
    }

    @Override
    public void onRegisterNotifyListener(IRegisterListenerType iRegisterListenerType, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Because the listener is removed in onStop, responses that arrive while the fragment is
        // stopped are not delivered to it.
        SdkRegistry.getInstance().getNetwork().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SdkRegistry.getInstance().getNetwork().removeListener(this);
    }

    /**
     * These static accessors let other classes read listener and set isProcessing on a given
     * fragment.
     */
    public static ProductNavigationListener getListener(ScanQrCodeFragment fragment) {
        return fragment.listener;
    }

    /**
     * Setting false here reopens verifyCode but leaves lastCode unchanged, so a repeat of the last
     * code is still dropped.
     */
    public static void setProcessing(ScanQrCodeFragment fragment, boolean isProcessing) {
        fragment.isProcessing = isProcessing;
    }
}
