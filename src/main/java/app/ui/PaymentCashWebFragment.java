/*
 * Shows a web page from the fragment arguments in a WebView set up for a zoomed-out,
 * JavaScript-enabled view, and can save the rendered page as a JPEG named after a barcode text.
 * onCreate reads the URL, title and barcode text, initView finds the WebView, and onResume
 * configures the WebView and loads the URL once. The back icon is forwarded to the host activity
 * through PaymentListener. saveBarcodeImage captures the WebView into the public Pictures folder.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import app.ui.callback.PaymentListener;
import app.ui.fragment.BaseFragment;
import app.util.BitmapHelper;
import app.util.DateUtils;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.UUID;

public class PaymentCashWebFragment extends BaseFragment implements View.OnClickListener {
    public PaymentListener paymentListener;
    public String headerTitle;
    public String barcodeText;
    public String webUrl;
    public WebView webView;
    /**
     * Keeps the page from reloading on every resume; it is set after the first loadUrl.
     */
    public boolean urlLoaded = false;
    public Toast toast;

    @Override
    public int getLayoutResourceId() {
        return R.layout.common_payment_cash_web_paynow_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        webView = (WebView) view.findViewById(R.id.common_payment_cash_web_body_lay_id);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement PaymentListener, the cast throws and the exception is
            // swallowed, which leaves the listener null; onClick checks for that.
            paymentListener = (PaymentListener) activity;
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle data = getArguments();
            if (null != data) {
                if (data.containsKey("OPEN_CASH_PAY_NOW_WEB_VIEW")) {
                    webUrl = data.getString("OPEN_CASH_PAY_NOW_WEB_VIEW");
                }
                if (data.containsKey("ORDER_OPEN_CASH_TITLE")) {
                    headerTitle = data.getString("ORDER_OPEN_CASH_TITLE");
                }
                if (data.containsKey("CASH_BARCODE_STR")) {
                    barcodeText = data.getString("CASH_BARCODE_STR");
                }
                // The fallback runs only when arguments exist; with no arguments, all three fields
                // stay null.
                if (TextUtils.isEmpty(barcodeText)) {
                    long hash1 = Long.valueOf(Utils.getDeviceId(getActivity()).hashCode());
                    // The UUID uses the device ID's int hash, widened to a long, as its high 64
                    // bits and DateUtils.now() as its low 64 bits, so the same device gets a
                    // different text at another time. A hash of -1 becomes -1L by sign extension.
                    UUID instance = new UUID(hash1, DateUtils.now());
                    barcodeText = instance.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onResume() {
        super.onResume();
        mLayoutView.findViewById(R.id.common_payment_cash_web_header_lay_id).setVisibility(View.GONE);
        // An empty or null URL leaves the WebView unconfigured and blank.
        if (!TextUtils.isEmpty(webUrl)) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            // The page starts at 50 percent zoom, and with wide view port and overview mode it is
            // fitted to the screen width.
            webView.setInitialScale(50);
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setAllowFileAccess(true);
            settings.setSupportZoom(true);
            webView.setWebViewClient(new PdfWebViewClient(this));
            // Settings are applied again on each resume, but the page is loaded only the first
            // time, so returning to the fragment keeps the current page.
            if (!urlLoaded) {
                webView.loadUrl(webUrl);
                urlLoaded = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back icon is handled; clicks on any other view do nothing.
            case R.id.common_header_back_iv_lay_id:
                if (null != paymentListener) {
                    paymentListener.onLeftButtonInPayment();
                }
                break;
        }

    }

    /**
     * Shows the back button and title, hides the search box and the points box, and puts the
     * save-photo icon on the right text. The points text is filled with the stored point balance,
     * formatted as currency.
     */
    private void setupHeader(View mLayoutView) {
        mLayoutView.findViewById(R.id.common_header_back_lay_id).setVisibility(View.VISIBLE);
        mLayoutView.findViewById(R.id.common_header_search_data_lay_id).setVisibility(View.GONE);
        mLayoutView.findViewById(R.id.common_header_back_iv_lay_id).setVisibility(View.VISIBLE);
        VodiTextView titleToolbarTextView = (VodiTextView) mLayoutView.findViewById(R.id.common_header_back_tv_id);
        VodiTextView pointTextView = (VodiTextView) mLayoutView.findViewById(R.id.common_user_point_header_point_tv_id);
        View myPointLayout = mLayoutView.findViewById(R.id.common_header_my_point_id);
        myPointLayout.setOnClickListener(this);
        myPointLayout.setVisibility(View.GONE);
        VodiTextView rightTextView = (VodiTextView) mLayoutView.findViewById(R.id.common_header_option_text_id);
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_save_photo_cash_dra, 0, 0, 0);
        rightTextView.setVisibility(View.VISIBLE);
        mLayoutView.findViewById(R.id.common_header_back_iv_lay_id).setOnClickListener(this);

        titleToolbarTextView.setText(headerTitle);
        pointTextView.setText(Utils.formatCurrency(new BigDecimal(SaveData.getInstance().getYourPoint())));
    }

    public void saveBarcodeImage() {
        try {
            // The file name is the barcode text plus .jpg in the public Pictures folder. A page
            // already saved under the same text is not captured again; only the toast is shown.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + barcodeText + ".jpg";
            File file = new File(path);
            if (!file.exists()) {
                Bitmap btmBitmap = BitmapHelper.getInstance().measureViewToBitmap(webView, 0);
                // The returned path is only checked for emptiness, and an empty path means no
                // toast.
                String cashPath = BitmapHelper.getInstance().saveToPictures(btmBitmap, false, barcodeText, getActivity());
                if (!TextUtils.isEmpty(cashPath)) {
                    // The previous toast is cancelled first so repeated saves do not queue up
                    // messages.
                    if (null != toast) toast.cancel();
                    toast = Toast.makeText(getActivity(), getResources().getString(R.string.payment_cash_tie_save_bare_code_str), Toast.LENGTH_LONG);
                    toast.show();
                }
            } else {
                if (null != toast) toast.cancel();
                toast = Toast.makeText(getActivity(), getResources().getString(R.string.payment_cash_tie_save_bare_code_str), Toast.LENGTH_LONG);
                toast.show();
            }
            webView.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
