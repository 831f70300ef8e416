/*
 * Shows the detail screen for a crypto payment. initView sizes the barcode, the buttons and the
 * footer from the stored device dimensions. It also switches between the pending and success
 * layouts and labels the amounts according to the payment method. requestBarcode shows a loading
 * dialog and registers the request id in mRequestHashMap. onReceivedDataFromApi handles only
 * replies whose id is in that map: it starts the barcode download task with a purchase record,
 * passes a barcode string to onBarcodeReceived, or shows the error message. Barcode events are
 * registered on the bus in onCreate and unregistered in onDestroy, so the two calls must stay
 * paired.
 */
package app.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.util.FileUtils;

import io.miltec.vodi.R;

import java.io.File;

import org.json.JSONObject;

public class BitcoinPaymentFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {
    public static final int MAX_RETRIES = 2;
    public View footer;
    public VodiTextView barcodeText;
    public PixelatedSimpleDraweeView barcodeImage;
    public VodiTextView creditAmountValue;
    public VodiTextView expiredTime;
    public VodiTextView tapCopyText;
    public VodiTextView transactionId;
    public LinearLayout discountLayout;
    public VodiTextView discountAmount;
    public TextView amountLabel;
    public VodiTextView doneButton;
    public AutoResizeTextView fullAmount;
    public AutoResizeTextView cryptoAmount;
    public VodiTextView creditAmountTitle;
    public VodiTextView feeAmount;
    /**
     * Started from onReceivedDataFromApi when a purchase-history reply carries a purchase record;
     * the task runs on a worker thread and blocks there during the download.
     */
    public BarcodeDownloadTask task = new BarcodeDownloadTask();
    public NumberPaymentMethod paymentMethod;
    public ProductType productType = ProductType.NONE;
    /**
     * Read only by initView to pick the pending layout over the success layout, so it must be set
     * before the view is built.
     */
    public boolean pending = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Asks the server time; registering the request's id lets its reply pass the id check in
     * onReceivedDataFromApi.
     */
    public void requestBarcode() {
        this.showLoadingDialog();
        AppRequest request = SdkRegistry.getInstance().getChat().getCurrentTime();
        if (request != null) {
            // The id stored here is the one that comes back as requestId in onReceivedDataFromApi;
            // there it is removed once, so each registered request is handled at most one time.
            this.mRequestHashMap.put(request.id, request);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        int deviceHeight = SaveData.getInstance().getDeviceHeight();
        int softNavigationHeight = SaveData.getInstance().getDeviceSoftNavigationHeight();
        int n = deviceHeight - softNavigationHeight;
        // Done button and footer take a tenth of the usable screen height
        int buttonHeight = (int) (n * 0.1);
        this.doneButton = (VodiTextView) view.findViewById(R.id.common_bitcoin_done_button_id);
        this.doneButton.setEnabled(true);
        this.doneButton.getLayoutParams().height = buttonHeight;
        this.doneButton.setOnClickListener(this);
        // The button starts hidden although it is enabled and has the click listener set.
        this.doneButton.setVisibility(View.GONE);
        this.footer = view.findViewById(R.id.common_bitcoin_blank_footer_id);
        this.footer.getLayoutParams().height = buttonHeight;
        this.barcodeText = (VodiTextView) view.findViewById(R.id.bitcoin_barcode_id);
        this.barcodeImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.bitcoin_image_barcode_id);
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        // Sizes are scaled from a 1080 px wide design
        int budgetBarcodeImageHeight = deviceWidth * 984 / 1080;
        this.barcodeImage.getLayoutParams().height = budgetBarcodeImageHeight;
        // Width equals height, so the barcode area is square.
        this.barcodeImage.getLayoutParams().width = budgetBarcodeImageHeight;
        this.barcodeImage.setOnClickListener(this);
        view.findViewById(R.id.bitcoin_send_payment_lay_id).setOnClickListener(this);
        // The send-payment row is 145/1080 of the screen width, e.g. 145 px on 1080 px and 96 px
        // on 720 px, where 96.67 is truncated.
        view.findViewById(R.id.bitcoin_send_payment_lay_id).getLayoutParams().height = deviceWidth * 145
                / 1080;
        this.expiredTime = (VodiTextView) view.findViewById(R.id.bitcoin_barcode_expired_time_id);
        this.tapCopyText = (VodiTextView) view.findViewById(R.id.bitcoin_barcode_tap_copy_text_id);
        this.tapCopyText.setOnClickListener(this);
        if (this.pending) {
            view.findViewById(R.id.bitcoin_header_pending_lay_id).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bitcoin_payment_success_lay_id).setVisibility(View.GONE);
            view.findViewById(R.id.bitcoin_payment_pending_lay_id).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.VISIBLE);
            LinearLayout paymentAmountView = (LinearLayout) view.findViewById(R.id.payment_amount_success_lay_id);
            // In the pending state the amount row gets its own background colour.
            paymentAmountView.setBackgroundColor(ContextCompat.getColor(this.getActivity(),
                    R.color.common_redeem_zpoint_payment_amount_bg_col));
            TextView viewDetail = (VodiTextView) view.findViewById(R.id.bitcoin_pending_view_detail_id);
            viewDetail.setVisibility(View.VISIBLE);
            // The view-detail link is shown and clickable only in the pending state.
            viewDetail.setOnClickListener(this);
        } else {
            view.findViewById(R.id.bitcoin_header_pending_lay_id).setVisibility(View.GONE);
            view.findViewById(R.id.bitcoin_payment_success_lay_id).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bitcoin_payment_pending_lay_id).setVisibility(View.GONE);
        }
        // These rows appear in both states; the plain amount value is hidden in favour of the
        // crypto amount layout.
        view.findViewById(R.id.common_payment_credit_id).setVisibility(View.VISIBLE);
        view.findViewById(R.id.common_payment_credit_line_id).setVisibility(View.VISIBLE);
        view.findViewById(R.id.common_payment_amount_bitcoin_lay).setVisibility(View.VISIBLE);
        view.findViewById(R.id.common_payment_amount_value_tv).setVisibility(View.GONE);
        this.transactionId = (VodiTextView) view.findViewById(R.id.bitcoin_payment_success_transaction_id_value_id);
        this.amountLabel = (VodiTextView) view.findViewById(R.id.common_payment_amount_label_tv);
        this.creditAmountTitle = (VodiTextView) view.findViewById(R.id.common_payment_credit_amount_title_id);
        this.feeAmount = (VodiTextView) view.findViewById(R.id.common_payment_credit_fee_amount_id);
        this.creditAmountValue = (VodiTextView) view.findViewById(R.id.common_payment_credit_amount_value_id);
        this.fullAmount = (AutoResizeTextView) view.findViewById(R.id.bitcoin_amount_payment_bitcoin_full_id);
        this.cryptoAmount = (AutoResizeTextView) view.findViewById(R.id.crypto_payment_amount_id);
        this.discountLayout = (LinearLayout) view.findViewById(R.id.common_payment_credit_discount_lay_id);
        this.discountAmount = (VodiTextView) view.findViewById(R.id.common_payment_credit_discount_amount_id);
        NumberPaymentMethod method = this.paymentMethod;
        // A null payment method leaves the title and label texts from the layout. Both listed
        // methods set the same total label and differ only in the credit title: amount for Single,
        // remaining for Double. Any other value changes nothing.
        if (method != null) {
            switch (method) {
                case Single:
                    this.creditAmountTitle.setText(this.getResources().getString(R.string.payment_amount_str));
                    this.amountLabel.setText(this.getResources().getString(R.string.payment_amount_total_payment_str));
                    break;
                case Double:
                    this.creditAmountTitle.setText(this.getResources().getString(R.string.payment_remain_str));
                    this.amountLabel.setText(this.getResources().getString(R.string.payment_amount_total_payment_str));
                    break;
            }
        }
        view.findViewById(R.id.bitcoint_save_barcode_action_id).setOnClickListener(this);
        try {
            // If this view is absent from the layout, findViewById returns null and the call
            // throws; the exception is caught and printed, and every other listener is already set
            // by then.
            view.findViewById(R.id.crypto_tap_copy_amount_id).setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.common_bitcoin_detail_fragment;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onReceivedDataFromApi(int type, Bundle data, int requestId) {
        // A reply is ignored when its id is not positive or this fragment did not register it.
        // Removing the id before handling means a second reply with the same id is dropped.
        if (requestId > 0 && this.mRequestHashMap != null && this.mRequestHashMap.get(requestId) != null) {
            this.mRequestHashMap.remove(requestId);
            AccountPurchasedHistory account;
            String e;
            // For a purchase-history reply, a non-null purchase record starts the barcode
            // download, and an error message is shown in an alert.
            if (type == EventBus.TYPE_PURCHASE_HISTORY) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        account = data.getParcelable("dataapiresult");
                        if (account != null) {
                            this.task.execute(account);
                        }
                    } else if (data.containsKey("key_message_error")) {
                        e = data.getString("key_message_error");
                        CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(this.getString(R.string.common_error_title), e);
                        alertDialog.showFromActivity(mBaseActivity);
                    }
                }

                // The loading dialog is dismissed for this reply type even when data is null or
                // holds neither key.
                this.dismissLoadingDialog();
            } else if (type == EventBus.TYPE_BARCODE) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        e = data.getString("dataapiresult");
                        // A null or empty barcode string is dropped without any message; the
                        // dialog below is still dismissed.
                        if (!TextUtils.isEmpty(e)) {
                            this.onBarcodeReceived(e);
                        }
                    } else if (data.containsKey("key_message_error")) {
                        e = data.getString("key_message_error");
                        CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(this.getString(R.string.common_error_title), e);
                        alertDialog.showFromActivity(mBaseActivity);
                    }
                }

                this.dismissLoadingDialog();
            }
        }

    }

    /**
     * Receives each non-empty barcode string from a barcode reply. It does nothing in this class,
     * so overriding it is how a subclass acts on the code.
     */
    public void onBarcodeReceived(String code) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Subscribes only to the barcode event type; onDestroy unregisters this same type.
        EventBus.getInstance().register(this, EventBus.TYPE_BARCODE);

        try {
            // Records a checkout event marked pending. Any failure while building or sending the
            // event is printed and does not stop creation.
            JSONObject ex = new JSONObject();
            ex.put(MixPanelUtil.PropertyName.TransactionStatus.getKey(), "PENDING");
            ex.put(MixPanelUtil.PropertyName.LeaveBeforeSubmit.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
            MixPanelUtil.sendEvent(this.getActivity(), ex, MixPanelUtil.EventName.ProceedToCheckout.getKey(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.TYPE_BARCODE);
    }

    /**
     * Static, so it holds no reference to the fragment. It expects an AccountPurchasedHistory as
     * its first parameter and blocks its worker thread while the barcode image downloads.
     */
    static class BarcodeDownloadTask extends AsyncTask<Object, Void, String> {
        @Override
        public String doInBackground(Object... params) {
            AccountPurchasedHistory purchase = (AccountPurchasedHistory) params[0];
            // The file name is the order id plus .png, e.g. order id 1234 gives 1234.png.
            String filename = "temp_barcode.png".replace("temp_barcode", purchase.getOrderId());
            String sdPath = Environment.getExternalStorageDirectory().getPath();
            String parentPath = sdPath + "/Vodi/.payment/barcode/";
            String path = parentPath + filename;
            File file = new File(path);
            // An earlier file with the same name is deleted first, so the validity check below
            // only sees the new download.
            if (file.exists()) {
                file.delete();
            }

            String barcodePath = "";
            // Without a network connection nothing is downloaded and no token insert is made.
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                // A new lock for each run is shared with DownloadCompletionListener, which calls
                // notifyAll on it when the download completes or fails.
                Object lock = new Object();
                DownloadRequest request = null;

                try {
                    // If creating the request throws, request stays null and the download and
                    // insert are skipped.
                    request = DownloadRequest.create(purchase.getBarCodeImage(), parentPath, filename, DownloadRequest.Priority.NORMAL, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (request != null) {
                    request.setCallback(new DownloadCompletionListener(this, lock));
                    ZippieApplication.imageLoader.add(request);
                    synchronized (lock) {
                        try {
                            // Wait up to 30 seconds for the download to finish or fail
                            lock.wait(30000L);
                            File imageFile = new File(parentPath, filename);
                            // The file is checked whatever ended the wait, so a timeout or a
                            // reported failure still yields a path if a valid file is on disk.
                            if (FileUtils.isFileValid(imageFile)) {
                                barcodePath = imageFile.getPath();
                            }
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                            // An interrupted wait clears the path, so the purchase is not
                            // inserted.
                            barcodePath = "";
                        }
                    }
                }

                if (!TextUtils.isEmpty(barcodePath)) {
                    // The purchase goes to the token SDK only after a valid barcode file exists.
                    SdkRegistry.getInstance().getTokens().createInsertOneRequest(purchase);
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
