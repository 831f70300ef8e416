/*
 * Shows a notice that a money transfer changed status and opens the transaction's details when the
 * view-detail text is tapped. Transaction number, display status and sender account arrive through
 * the arguments; a tap with no cached detail sends a detail request and records it in requests,
 * and the EventBus reply in onReceivedDataFromApi caches the response and opens it, or shows the
 * server's error. Opening either hands the detail to a running NotifyActivity or starts a new one.
 */
package app.ui.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.NotifyActivity;
import com.valretia.zippie.entities.MoneyTransferTransactionDetailRequest;
import com.valretia.zippie.entities.MoneyTransferTransactionDetailResponse;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.util.FragmentUtils;

import io.miltec.vodi.R;

public class TransactionStatusDialog extends BaseDialogFragment implements View.OnClickListener, EventBus.EventListener {

    /**
     * Empty strings until the arguments are read in onCreateView.
     */
    public String mTxNumber = "";
    /**
     * Null until a successful reply; after that, further taps open it without a new request.
     */
    public MoneyTransferTransactionDetailResponse mTransactionDetail;

    public String mDisplayStatus = "";
    public String mSenderAccountId = "";

    /**
     * TransactionStatusDialog class constructor
     */
    public TransactionStatusDialog() {
        tag = TransactionStatusDialog.class.getName();
    }

    /**
     * Create a new instance of TransactionStatusDialog class
     *
     * @return new instance of this class
     */
    public static TransactionStatusDialog newInstance(String txNumber,
                                                      String displayStatus,
                                                      String senderAccountId) {
        // The three values go into the arguments so onCreateView can restore them, also after the
        // fragment is recreated.
        TransactionStatusDialog TransactionStatusDialog =
                new TransactionStatusDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TxNumber", txNumber);
        bundle.putString("DisplayStatus", displayStatus);
        bundle.putString("SenderAccountId", senderAccountId);
        TransactionStatusDialog.setArguments(bundle);

        return TransactionStatusDialog;
    }

    private void openTransactionDetail() {
        // Inside NotifyActivity the detail is shown in place; from any other activity a new
        // NotifyActivity is started with it.
        if (getActivity() instanceof NotifyActivity) {
            if (this.getActivity() == null) {
                return;
            }
            if (FragmentUtils.getFragmentManager(this.getActivity()) == null) {
                return;
            }
            // The fragment registered under this dialog's tag is dismissed if found; otherwise the
            // dialog is closed directly and pendingDismiss is set.
            final DialogFragment senderDialogFragment =
                    (DialogFragment) FragmentUtils.getFragmentManager(this.getActivity())
                            .findFragmentByTag(this.tag);
            if (senderDialogFragment != null) {
                senderDialogFragment.dismiss();
            } else {
                if ((getDialog() != null))
                    getDialog().dismiss();
                pendingDismiss = true;
            }
            // The activity receives the detail and title before startMoneyTransferResultFragment
            // is called.
            NotifyActivity notifyActivity = (NotifyActivity) getActivity();
            notifyActivity.setMoneyTransferTransactionDetailResponse(mTransactionDetail);
            notifyActivity.setTitlePaymet(getResources().getString(
                    R.string.vodi_transfer_str));
            ((NotifyActivity) getActivity()).startMoneyTransferResultFragment(false);
        } else {
            // Outside NotifyActivity the host must be a BaseActivityWithApplication, or this cast
            // throws.
            hideFromActivity((BaseActivityWithApplication) getActivity());
            Intent i = new Intent(getActivity(), NotifyActivity.class);
            // The detail is sent as a Parcelable extra under "start_new_notification_pyament",
            // then the default notification is cancelled.
            i.putExtra("start_new_notification_pyament", (Parcelable) mTransactionDetail);
            startActivity(i);

            NotificationUtils.getInstance().cancelDefaultNotification(getActivity());
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.common_notification_payment_view_detail_id:
                // A cached detail opens at once; otherwise a request is sent, or a no-connection
                // warning is shown when the network is down.
                if (mTransactionDetail != null) {
                    openTransactionDetail();
                } else {
                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        // The loading indicator stays until onReceivedDataFromApi calls
                        // dismissLoading.
                        showLoading();
                        MoneyTransferTransactionDetailRequest transReq =
                                new MoneyTransferTransactionDetailRequest();
                        transReq.setTransactionNumber(mTxNumber);
                        AppRequest requestTransDetail =
                                SdkRegistry.getInstance().getChat()
                                        .getTransactionDetail(transReq, mSenderAccountId);
                        // onReceivedDataFromApi accepts only replies whose id is found in this
                        // map.
                        if (requestTransDetail != null){
                            requests.put(requestTransDetail.id, requestTransDetail);
                        }
                    } else {
                        Utils.showNoConnectionWarning((BaseActivityWithApplication) getActivity());
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister and removeListener in onDestroy, so replies can
        // arrive for the dialog's whole lifetime.
        EventBus.getInstance().register(this, EventBus.EVENT_MONEY_TRANSFER_DETAIL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.common_notification_money_transfer_status_dialog_lay, container);

        // remove the dialog's title
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (getActivity() != null) {

                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                // make the background transparent
                getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }

        // Missing keys fall back to empty strings, which bindViews treats as no content text.
        final Bundle args = getArguments();
        if (args != null) {
            mTxNumber = args.getString("TxNumber", "");
            mDisplayStatus = args.getString("DisplayStatus", "");
            mSenderAccountId = args.getString("SenderAccountId", "");
        }
        bindViews(layout);
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.EVENT_MONEY_TRANSFER_DETAIL);

        EventBus.getInstance().removeListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // While the activity is gone or finishing, the base dismissal handling is skipped
        // entirely.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        super.onDismiss(dialog);
    }

    @Override
    public void onReceivedDataFromApi(int requestCode, Bundle data, int requestId) {
        // Replies whose id is not positive or not in requests are ignored, e.g. those for other
        // screens; removing the id first means a repeated reply for it is dropped.
        if (requestId <= 0 || requests == null || requests.get(requestId) == null) {
            return;
        }
        requests.remove(requestId);
        // Only money-transfer detail replies reach the result handling, and only with a
        // BaseActivityWithApplication host.
        if (getActivity() instanceof BaseActivityWithApplication && requestCode == EventBus.EVENT_MONEY_TRANSFER_DETAIL) {
            if (data != null && data.containsKey("dataapiresult")) {
                MoneyTransferTransactionDetailResponse response =
                        (MoneyTransferTransactionDetailResponse) data.getParcelable("dataapiresult");
                // Success is decided by comparing the error code string with
                // MoneyTransferErrorCodeType.SUCCESS; any other code shows its message in an
                // alert, if the message is non-empty.
                if (response != null && response.getErrorCode() != null) {
                    if (response.getErrorCode().getErrorCode()
                            .equals(MoneyTransferErrorCodeType.SUCCESS.getTypeCode())) {
                        mTransactionDetail = response;
                        openTransactionDetail();
                    } else {
                        String errorMsg = response.getErrorCode().getErrorMessage();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title),
                                    errorMsg).showFromActivity((BaseActivityWithApplication) getActivity());
                        }
                    }
                }
            } else if (data != null
                    && data.containsKey("key_message_error")) {
                String errorMsg = data.getString("key_message_error");
                if (!TextUtils.isEmpty(errorMsg)) {
                    CustomAlertDialog.newInstance(getString(R.string.common_error_title),
                            errorMsg).showFromActivity((BaseActivityWithApplication) getActivity());
                }
            }
            // Loading is dismissed on every path inside this branch, including success and errors
            // without a message.
            dismissLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {

        // Width is the device width minus the margin dimension on both sides, e.g. 1080 − 2 × 45 =
        // 990 if the margin resolves to 45 px; height wraps the content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (getActivity() != null) {
                int width = SaveData.getInstance()
                        .getDeviceWidth()
                        - getResources().getDimensionPixelOffset(
                        R.dimen.topup_select_express_margin_15_dim)
                        * 2;
                getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        super.onStart();
    }

    private void bindViews(View layout) {
        TextView titleTxt =
                (VodiTextView) layout
                        .findViewById(R.id.common_notification_payment_title_id);
        VodiTextView contentTxt =
                (VodiTextView) layout
                        .findViewById(R.id.common_notification_payment_content_id);

        TextView viewDetailTxt =
                (VodiTextView) layout
                        .findViewById(R.id.common_notification_payment_view_detail_id);

        // Height scales with device width at 145 px per 1080, e.g. 1080 gives 145 and 720 gives 96
        // after integer division.
        viewDetailTxt.getLayoutParams().height =
                SaveData.getInstance().getDeviceWidth() * 145 / 1080;

        viewDetailTxt.setOnClickListener(this);

        titleTxt.setText(getResources().getString(R.string.vodi_transfer_str));

        // The content line is filled only when both the transaction number and display status are
        // non-empty; the template takes them in that order.
        if (!TextUtils.isEmpty(mTxNumber) && !TextUtils.isEmpty(mDisplayStatus)) {
            String template =
                    getActivity().getResources().getString(
                            R.string.msg_notify_update_money_transfer_status);
            String content = "";
            content = String.format(template, mTxNumber, mDisplayStatus);

            // Rendered through Utils.setTextWithCoinIcon with the coin drawable rather than plain
            // setText.
            Utils.setTextWithCoinIcon(getActivity(), contentTxt,
                    R.drawable.notification_v_coins_dra, content);
        }
    }

}
