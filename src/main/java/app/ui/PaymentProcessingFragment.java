/*
 * Payment processing screen built on the shared processing fragment. In onCreate it reads the
 * order and product type from its arguments and sends a "PROCESSING" checkout analytics event. It
 * then hides the settings and order layouts and sizes and labels the done button. The host
 * activity must implement PaymentListener because onAttach casts to it, and the listener is
 * cleared on detach. The done button asks for a new payment, the points header opens the user
 * point screen, and the support button requests voice permissions.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import app.ui.callback.PaymentListener;
import app.util.PermissionHelper;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.MetricUtils;

import io.miltec.vodi.R;

import org.json.JSONObject;

public class PaymentProcessingFragment extends app.ui.fragment.PaymentProcessingFragment {
    /**
     * Stays null when "ORDER_DETAIL_OBJECT" is absent, and onResume then leaves the transaction id
     * text as it is.
     */
    public OrderObject order;
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window; onClick checks
     * for this.
     */
    public PaymentListener paymentListener;

    /** Reads the order and the product type from the given bundle **/
    public void readArguments(Bundle bundle) {
        // Any exception, such as one from a null bundle, is caught and printed, and fields already
        // read keep their values.
        try {
            if (bundle.containsKey("ORDER_DETAIL_OBJECT")) {
                order = bundle.getParcelable("ORDER_DETAIL_OBJECT");
            }
            if (bundle.containsKey("ORDER_INPUT_OBJECT")) {
                OrderInputPayment orderInput = bundle.getParcelable("ORDER_INPUT_OBJECT");
                if (orderInput != null && orderInput.getProductObject() != null) {
                    // productType is inherited. It is set only when the input object and its
                    // product are both present; otherwise it keeps its earlier value.
                    productType = orderInput.getProductObject().getProductType();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement PaymentListener.
        paymentListener = (PaymentListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Reads the same keys as readArguments. getArguments returns null when no arguments
            // were set, and the resulting exception is caught below.
            Bundle bundle = getArguments();
            if (bundle.containsKey("ORDER_DETAIL_OBJECT")) {
                order = bundle.getParcelable("ORDER_DETAIL_OBJECT");
            }

            if (bundle.containsKey("ORDER_INPUT_OBJECT")) {
                OrderInputPayment orderInput = bundle.getParcelable("ORDER_INPUT_OBJECT");
                if (orderInput != null && orderInput.getProductObject() != null) {
                    productType = orderInput.getProductObject().getProductType();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /** Mixpanel Track Payment process start - Processing **/
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(MixPanelUtil.PropertyName.TransactionStatus.getKey(), "PROCESSING");
            jsonObject.put(MixPanelUtil.PropertyName.LeaveBeforeSubmit.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
            MixPanelUtil.sendEvent(getActivity(), jsonObject, MixPanelUtil.EventName.ProceedToCheckout.getKey(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        paymentListener = null;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        int screenWidth = SaveData.getInstance().getDeviceWidth();

        settingLayout.setVisibility(View.GONE);

        orderLayout.setVisibility(View.GONE);

        /** Set up action button **/
        Button processingBackBtn = view.findViewById(R.id.common_processing_make_new_order_id);
        // Height scales with device width on a 1080 base, using integer math: a 720 px wide device
        // gives 720*145/1080 = 96 px.
        processingBackBtn.getLayoutParams().height = (screenWidth * 145) / 1080;

        processingBackBtn.setAllCaps(false);

        /** Attach Listener **/
        processingBackBtn.setOnClickListener(this);
        // The button shows the done label, and its click is handled in onClick under the same id.
        processingBackBtn.setText(getResources().getString(R.string.common_done_str));

        if (productType != null) {
            switch (productType) {
                case STICKER:
                    try {
                        /** Side padding for Sticker **/
                        mLayoutView.findViewById(R.id.common_cash_payment_pending_lay_id).setPadding(MetricUtils.dpToPx(10), 0,
                                MetricUtils.dpToPx(10), 0);
                        mLayoutView.findViewById(R.id.common_processing_line_id).setPadding(MetricUtils.dpToPx(10), 0,
                                MetricUtils.dpToPx(10), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                // STICKER falls into default and breaks there, so side padding is the only
                // sticker-specific change.
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the transaction id is set again each time the screen returns.
        if (order != null && !TextUtils.isEmpty(order.getTxId())) {
            transactionIdValue.setText(order.getTxId());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_processing_make_new_order_id:
                // Ignored while detached, because the listener is null then.
                if (paymentListener != null)
                    paymentListener.onPaymentAgain();
                break;
            case R.id.common_header_my_point_id: /** UserPoint Text Button**/
                if (getActivity() != null) {
                    /** Mixpanel tracking **/
                    MixPanelUtil.trackVCoinsButton(getActivity());
                    /** Go to User Point Screen **/
                    Intent intent = new Intent(getActivity(), UserPointActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.common_processing_calling_support_id:
                // Passes this fragment into ProcessingSupportCallPermissionCallback, which handles
                // the permission result.
                PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE, new ProcessingSupportCallPermissionCallback(this), true);
                break;
        }
    }
}
