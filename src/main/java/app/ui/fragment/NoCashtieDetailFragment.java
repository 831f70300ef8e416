/*
 * Shows the cash-payment detail screen in either a pending or a completed state, and fills in a
 * transaction id that arrives later through the event bus. The pending and paymentMethod fields
 * are read in initView, so they must be set before the view is built. initView sizes the buttons,
 * picks which panels to show, and keeps view references in public fields for subclasses. The
 * fragment listens for EVT_TRANSACTION_ID from onCreate to onDestroy. A matching reply either
 * shows the expired message and hands the id to the subclass through showTransactionId, or shows
 * an error dialog.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;

/**
 * The public fields are shared with subclasses; the view fields stay null until initView runs.
 */
public abstract class NoCashtieDetailFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {
    public ProductType productType;
    public boolean pending = false;
    public NumberPaymentMethod paymentMethod;
    public VodiTextView expiredMessage;
    public TextView cashTransactionIdValue;
    public VodiTextView payNowButton;
    public VodiTextView pendingDetailButton;
    public VodiTextView doneButton;
    public VodiTextView amountValue;
    public TextView amountLabel;
    public VodiTextView creditAmountTitle;
    public VodiTextView creditAmountValue;
    public VodiTextView creditFeeAmount;
    public View blankFooter;

    public String transactionId;

    public NoCashtieDetailFragment() {
        // The product type starts as NONE until a subclass or caller sets it.
        productType = ProductType.NONE;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.common_no_cashtie_detail_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Despite its name, this holds the usable height: device height minus the soft navigation
        // bar height. For example, 1920 - 120 = 1800.
        int deviceSoftNavigationHeight = SaveData.getInstance().getDeviceHeight() - SaveData.getInstance().getDeviceSoftNavigationHeight();

        doneButton = (VodiTextView) view.findViewById(R.id.common_no_cashtie_done_button_id);
        doneButton.setEnabled(true);
        // The done button and the blank footer both get 10% of the usable height, truncated to an
        // int. For example, 1800 * 0.1 = 180 px.
        int blankHeight = (int) (deviceSoftNavigationHeight * 0.1);
        ViewGroup.LayoutParams layoutParams = doneButton.getLayoutParams();

        // The existing LayoutParams object is changed in place; setLayoutParams is not called
        // again.
        layoutParams.height = blankHeight;

        doneButton.setOnClickListener(this);
        // The button is enabled and wired up but starts hidden, so nothing can click it until some
        // code makes it visible.
        doneButton.setVisibility(View.GONE);

        blankFooter = view.findViewById(R.id.common_no_cashtie_blank_footer_id);

        ViewGroup.LayoutParams params = blankFooter.getLayoutParams();
        params.height = blankHeight;

        int deviceWidth = SaveData.getInstance().getDeviceWidth();

        expiredMessage = (VodiTextView) view.findViewById(R.id.common_payment_no_cashtei_expired_tv_id);

        // paynow button
        payNowButton = (VodiTextView) view.findViewById(R.id.common_payment_no_cashtei_paynow_btn_id);
        params = payNowButton.getLayoutParams();
        // Multiplying before dividing keeps the integer maths from collapsing to zero, since 145 /
        // 1080 is 0 in int arithmetic. For example, a width of 720 gives 720 * 145 / 1080 = 96 px.
        params.height = deviceWidth * 145 / 1080;
        payNowButton.setOnClickListener(this);

        amountLabel = (TextView) view.findViewById(R.id.common_payment_amount_label_tv);
        creditAmountTitle = (VodiTextView) view.findViewById(R.id.common_payment_credit_amount_title_id);

        // The credit section is shown in both states; only the header and payment panels below
        // differ.
        view.findViewById(R.id.common_payment_credit_id).setVisibility(View.VISIBLE);

        // amount values
        amountValue = (VodiTextView) view.findViewById(R.id.common_payment_amount_value_tv);
        creditFeeAmount = (VodiTextView) view.findViewById(R.id.common_payment_credit_fee_amount_id);

        creditAmountValue = (VodiTextView) view.findViewById(R.id.common_payment_credit_amount_value_id);

        // The pending flag picks the layout. Pending shows the pending header and panel and hides
        // the success panel; otherwise the reverse.
        if (pending) {
            view.findViewById(R.id.common_payment_credit_header_pending_lay_id).setVisibility(View.VISIBLE);
            view.findViewById(R.id.common_cash_payment_pending_lay_id).setVisibility(View.VISIBLE);

            view.findViewById(R.id.common_cash_payment_success_lay_id).setVisibility(View.GONE);
            LinearLayout credit_header_pending_lay = (LinearLayout) view.findViewById(R.id.payment_amount_success_lay_id);
            // In the pending state, the amount header's background is recoloured.
            credit_header_pending_lay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_redeem_zpoint_payment_amount_bg_col));
            // change header color

            cashTransactionIdValue = (TextView) view.findViewById(R.id.cash_payment_success_transaction_id_value_id);

            pendingDetailButton = (VodiTextView) view.findViewById(R.id.common_payment_no_cashtei_pending_view_detail_id);
            pendingDetailButton.setVisibility(View.VISIBLE);
            pendingDetailButton.setOnClickListener(this);
        } else {
            view.findViewById(R.id.common_payment_credit_header_pending_lay_id).setVisibility(View.GONE);
            view.findViewById(R.id.common_cash_payment_success_lay_id).setVisibility(View.VISIBLE);

            view.findViewById(R.id.common_cash_payment_pending_lay_id).setVisibility(View.GONE);

            // If paymentMethod is null, the credit title and amount label keep their layout
            // defaults. Single and Double differ only in the credit title; both use the
            // total-payment label.
            if (paymentMethod != null) {
                switch (paymentMethod) {
                    case Single:
                        creditAmountTitle.setText(getResources().getString(R.string.payment_amount_str));
                        amountLabel.setText(getResources().getString(R.string.payment_amount_total_payment_str));
                        break;
                    case Double:
                        creditAmountTitle.setText(getResources().getString(R.string.payment_remain_str));
                        amountLabel.setText(getResources().getString(R.string.payment_amount_total_payment_str));
                        break;
                }
            }

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.common_no_cashtie_done_button_id:
                break;
            case R.id.common_payment_no_cashtei_paynow_btn_id:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits event delivery to this fragment's
        // lifetime.
        EventBus.getInstance().register(this, EventBus.EVT_TRANSACTION_ID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.EVT_TRANSACTION_ID);

    }

    @Override
    public void onReceivedDataFromApi(int type, Bundle data, int requestId) {
        // Replies without a positive request id are ignored.
        if (requestId > 0) {
            // Only replies to requests this fragment recorded are handled. Removing the entry
            // first means a second reply with the same id finds nothing and is dropped.
            if (mRequestHashMap != null && null != mRequestHashMap.get(requestId)) {
                mRequestHashMap.remove(requestId);
                if (type == EventBus.EVT_TRANSACTION_ID) {
                    if (data != null) {
                        if (data.containsKey("dataapiresult")) {
                            transactionId = data.getString("dataapiresult");
                            // A null or empty id leaves the expired message hidden and skips
                            // showTransactionId.
                            if (!TextUtils.isEmpty(transactionId)) {
                                expiredMessage.setVisibility(View.VISIBLE);
                                showTransactionId(transactionId);
                            }
                        } else if (data.containsKey("key_message_error")) {
                            // display the error message here
                            String key_message_error = data.getString("key_message_error");
                            // When the reply has no result but carries an error message, that
                            // message is shown in an alert with the common error title.
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title),
                                    key_message_error).showFromActivity(mBaseActivity);
                        }

                    }

                }
            }
        }
    }

    /**
     * Called with a non-empty transaction id after the expired message is made visible; subclasses
     * decide where to display it.
     */
    public abstract void showTransactionId(String transactionId);

}
