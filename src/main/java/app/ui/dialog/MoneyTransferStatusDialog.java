/*
 * Shows a money-transfer notice with the transaction number and status, and opens the transfer
 * result when the detail view is tapped. The three arguments from newInstance are read in
 * onCreateView, and bindViews fills the text from them. A tap navigates at once if a detail
 * response is already cached. Otherwise it sends a transaction-detail request through the SDK and
 * stores it in the inherited requests map. The reply arrives through the EventBus observer
 * registered in onCreate. Only replies whose id is in that map are handled, and a successful one
 * is cached and leads to navigateToResult.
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
import com.valretia.zippie.activities.BaseZippieStatusActivity;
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

public class MoneyTransferStatusDialog extends BaseStatusDialogFragment implements View.OnClickListener, EventBus.EventListener {
    /**
     * These default to empty strings, so the emptiness check in bindViews and the request built in
     * onClick still work when no arguments bundle exists.
     */
    public String txNumber = "";
    public String displayStatus = "";
    public String senderAccountId = "";

    /**
     * This stays null until a reply with the success code arrives. Once it is set, later taps
     * navigate straight away without sending another request.
     */
    public MoneyTransferTransactionDetailResponse detailResponse;

    public MoneyTransferStatusDialog() {
        super();
        // navigateToResult uses this tag to find this dialog in the activity's fragment manager.
        this.tag = MoneyTransferStatusDialog.class.getName();
    }

    /**
     * These argument keys must match the ones read back in onCreateView.
     */
    public static MoneyTransferStatusDialog newInstance(String txNumber, String displayStatus, String senderAccountId) {

        MoneyTransferStatusDialog moneyTransferStatusDialog = new MoneyTransferStatusDialog();
        Bundle args = new Bundle();
        args.putString("TxNumber", txNumber);
        args.putString("DisplayStatus", displayStatus);
        args.putString("SenderAccountId", senderAccountId);
        moneyTransferStatusDialog.setArguments(args);
        return moneyTransferStatusDialog;
    }

    /**
     * There are two paths. Inside NotifyActivity the dialog is dismissed and the cached response
     * is handed to that activity, which shows its result fragment. From any other activity the
     * dialog is hidden, NotifyActivity is started with the response as a Parcelable extra, and the
     * default notification is cancelled.
     */
    private void navigateToResult() {
        if (getActivity() instanceof NotifyActivity) {
            String title = getResources().getString(R.string.vodi_transfer_str);
            if (getActivity() != null) {
                if(FragmentUtils.getFragmentManager(getActivity()) != null) {
                    DialogFragment prev = (DialogFragment) FragmentUtils.getFragmentManager(getActivity()).
                            findFragmentByTag(tag);
                    // When no fragment is found under the tag, the dialog's own window is
                    // dismissed directly and dismissPending is set instead.
                    if (prev != null) {
                        prev.dismiss();
                    } else {
                        if (getDialog() != null) {
                            getDialog().dismiss();
                        }
                        dismissPending = true;
                    }
                    NotifyActivity parent = (NotifyActivity) getActivity();
                    parent.setMoneyTransferTransactionDetailResponse(detailResponse);
                    parent.setTitlePaymet(title);
                    parent.startMoneyTransferResultFragment(false);
                }
            }
        } else {
            hideFrom((BaseZippieStatusActivity) getActivity());
            Intent intent = new Intent(getActivity(), NotifyActivity.class);
            intent.putExtra("start_new_notification_pyament", (Parcelable) detailResponse);
            startActivity(intent);

            NotificationUtils.getInstance().cancelDefaultNotification(getActivity());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.common_notification_payment_view_detail_id:

                if (detailResponse != null) {
                    navigateToResult();
                } else {

                    // Loading shown here is hidden in onReceivedDataFromApi once the matching
                    // reply is handled.
                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        showLoading();

                        MoneyTransferTransactionDetailRequest request = new MoneyTransferTransactionDetailRequest();
                        request.setTransactionNumber(txNumber);
                        AppRequest appRequest = SdkRegistry.getInstance().getChat().getTransactionDetail(request, senderAccountId);
                        if (appRequest != null) {
                            // The request is stored by id so that onReceivedDataFromApi can match
                            // the reply to it. A null request is not stored.
                            requests.put(appRequest.id, appRequest);
                        }
                    } else {
                        Utils.createNoConnectionDialog2((BaseZippieStatusActivity) getActivity());
                    }
                }

                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so replies are only received between those two
        // calls.
        EventBus.getInstance().addObserver(this, EventBus.MONEY_TRANSFER_TRANSACTION_DETAIL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_notification_money_transfer_status_dialog_lay, vg);
        // DialogFragment puts this view into the dialog after onCreateView returns, so the
        // no-title feature is requested before the content is set.
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
        }
        // The arguments are read before bindViews, which needs txNumber and displayStatus. A
        // missing key yields an empty string.
        Bundle bundle = getArguments();
        if (bundle != null) {
            txNumber = bundle.getString("TxNumber", "");
            displayStatus = bundle.getString("DisplayStatus", "");
            senderAccountId = bundle.getString("SenderAccountId", "");
        }
        bindViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeObserver(this, EventBus.MONEY_TRANSFER_TRANSACTION_DETAIL);
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface di) {
        // super.onDismiss runs only while the dialog is attached to an activity that is not
        // finishing. Otherwise the base handling is skipped.
        if (getActivity() != null) {
            if (!getActivity().isFinishing()) {
                super.onDismiss(di);
            }
        }
    }

    @Override
    public void onReceivedDataFromApi(int id, Bundle bundle, int reqId) {
        // The reply must carry a positive id that is still tracked. It is removed before
        // processing, so a second reply with the same id is ignored, and so are replies to other
        // screens' requests.
        if (reqId > 0 && requests != null && requests.get(reqId) != null) {
            requests.remove(reqId);

            if (getActivity() instanceof BaseZippieStatusActivity) {

                if (id == EventBus.MONEY_TRANSFER_TRANSACTION_DETAIL) {

                    // The bundle has one of two shapes. A "dataapiresult" parcelable holds the
                    // detail response, and a "key_message_error" string holds a failure message.
                    if (bundle != null && bundle.containsKey("dataapiresult")) {

                        final MoneyTransferTransactionDetailResponse response = bundle.getParcelable(
                                "dataapiresult");

                        if (response != null) {
                            if (response.getErrorCode() != null) {
                                // Any code other than SUCCESS shows the response's error message,
                                // but only when that message is non-empty.
                                if (response.getErrorCode().getErrorCode()
                                        .equals(MoneyTransferErrorCodeType.SUCCESS.getTypeCode())) {
                                    detailResponse = response;
                                    navigateToResult();

                                } else {
                                        String errorMsg = response.getErrorCode().getErrorMessage();
                                        if (!TextUtils.isEmpty(errorMsg)) {
                                            CustomAlertDialog.newInstance(getString(R.string
                                                    .common_error_title), errorMsg)
                                                    .showFromStatusActivity((BaseZippieStatusActivity) getActivity());
                                        }
                                }
                            }
                        }
                    } else if (bundle != null && bundle.containsKey("key_message_error")) {
                        String msgError = bundle.getString("key_message_error");
                        if (!TextUtils.isEmpty(msgError)) {
                            CustomAlertDialog.newInstance(getString(R.string
                                    .common_error_title), msgError)
                                    .showFromStatusActivity((BaseZippieStatusActivity) getActivity());
                        }
                    }

                    // This runs for every matched detail reply, whichever branch handled it, so
                    // the loading indicator never outlives the request.
                    hideLoading();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        // The width is the device width minus twice the margin dimension, e.g. 1080 - 2 × 45 = 990
        // px. It is set before super.onStart.
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            int width = SaveData.getInstance().getDeviceWidth() - (2 * getResources()
                    .getDimensionPixelOffset(R.dimen.topup_select_express_margin_15_dim));

            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
    }

    private void bindViews(View view) {

        TextView titleView = (VodiTextView) view.findViewById(R.id.common_notification_payment_title_id);
        VodiTextView contentView = (VodiTextView) view.findViewById(R.id.common_notification_payment_content_id);
        // The detail view's height is scaled from the device width, height = width × 145 / 1080 in
        // integer math. For example, 1080 gives 145 and 720 gives 96.
        TextView descriptionInfoView = (VodiTextView) view.findViewById(R.id.common_notification_payment_view_detail_id);

        //assign dynamic size
        descriptionInfoView.getLayoutParams().height = (SaveData.getInstance().getDeviceWidth() * 145)/1080;

        descriptionInfoView.setOnClickListener(this);

        titleView.setText(getResources().getString(R.string.vodi_transfer_str));

        // The content is set only when both values are present. The format string receives
        // txNumber first, then displayStatus.
        if (!TextUtils.isEmpty(txNumber) && !TextUtils.isEmpty(displayStatus)) {
            String content = String.format(getActivity().getResources().getString(
                    R.string.msg_notify_update_money_transfer_status),
                    txNumber, displayStatus);
            Utils.setTextWithCoinIcon(getActivity(), contentView, R.drawable.notification_v_coins_dra,
                    content);
        }

    }
}
