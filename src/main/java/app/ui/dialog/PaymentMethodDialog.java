/*
 * Presents a bottom-anchored, full-width sheet listing the sending methods from a
 * MoneyTransferUniTellerSendingMethodsSummaryResp, with a row for adding a new method. newInstance
 * stores the title and the response in the argument Bundle and keeps the activity in a field.
 * onCreateView styles the window, reads the arguments and calls initViews to bind the views. Item
 * taps, layout passes and touches on the window root go to PaymentItemClickListener,
 * DialogLayoutListener and OutsideTouchListener, and each of them is given this dialog.
 * OutsideTouchListener forwards touches to the PaymentMethodListener, as onClick does for the
 * new-method row.
 */
package app.ui.dialog;

import app.ui.adapter.UniTellerMethodAdapter;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.MoneyTransferUniTellerSendingMethodsSummaryResp;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

public class PaymentMethodDialog extends BaseDialogFragment implements View.OnClickListener {

    public interface PaymentMethodListener {
        void onItemSelected(int position);

        void onAddNewPayment();

        void onTouchOutside();
    }

    public String titleName;
    /**
     * Set only by newInstance and kept in a field rather than in the arguments. initViews passes
     * it to the adapter.
     */
    public BaseActivityWithApplication activity;
    public VodiTextView titleText, addButton;
    public LinearLayout paymentDialogLayout, newPaymentButton;
    public RecyclerView recyclerView;
    public MoneyTransferUniTellerSendingMethodsSummaryResp sendingMethodsResp;
    /**
     * Optional, and both onClick and OutsideTouchListener skip it when null.
     */
    public PaymentMethodListener listener;
    public boolean suppressed = false;

    public PaymentMethodDialog() {
        this.tag = PaymentMethodDialog.class.getName();
    }

    public PaymentMethodListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View view) {
        // Only the new-payment row is wired to this handler, and other ids are ignored.
        switch (view.getId()) {
            case R.id.transfer_payment_new_id:
                if (listener != null) {
                    listener.onAddNewPayment();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transfer_select_payment_bottom_sheet_lay, container, false);
        if (this.getDialog() != null && this.getDialog().getWindow() != null && this.getActivity() != null) {
            // Window setup runs before the content is attached, which requestFeature requires. The
            // sheet is pinned to the bottom, spans the full width and wraps its height.
            this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Window window = this.getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            Rect rect = new Rect();
            View root = window.getDecorView();
            root.getWindowVisibleDisplayFrame(rect);

            this.getDialog().getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both values are read before initViews, which uses them for the title text and the
            // adapter.
            sendingMethodsResp = bundle.getParcelable("mMoneyTransferUniTellerSendingMethodsSummaryResp");
            titleName = bundle.getString("mTitleNameMethod");
        }

        initViews(view);
        return view;
    }

    @Override
    public int getAnimationStyle() {
        // Overrides the base class hook so this sheet animates with PauseDialogAnimation.
        return R.style.PauseDialogAnimation;
    }

    public void setListener(PaymentMethodListener listener) {
        this.listener = listener;
    }

    public static PaymentMethodDialog newInstance(BaseActivityWithApplication activity, String titleMethod, MoneyTransferUniTellerSendingMethodsSummaryResp paymentMethodsResp) {
        PaymentMethodDialog dialog = new PaymentMethodDialog();
        dialog.activity = activity;
        Bundle bundle = new Bundle();
        bundle.putString("mTitleNameMethod", titleMethod);
        bundle.putParcelable("mMoneyTransferUniTellerSendingMethodsSummaryResp", paymentMethodsResp);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void initViews(View view) {
        addButton = view.findViewById(R.id.bottom_sheet_add_btn_id);
        paymentDialogLayout = view.findViewById(R.id.transfer_payment_dialog_lay);
        newPaymentButton = view.findViewById(R.id.transfer_payment_new_id);
        newPaymentButton.setOnClickListener(this);
        titleText = view.findViewById(R.id.transfer_payment_title_id);
        if (!TextUtils.isEmpty(titleName)) {
            // The name is prefixed with a space and passed into both format strings. An empty or
            // null title keeps the layout's default texts.
            titleText.setText(String.format(getActivity().getResources().getString(R.string.common_select_string_str), " " + titleName));
            addButton.setText(String.format(getActivity().getResources().getString(R.string.common_add_string_str), " " + titleName));
        }
        recyclerView = view.findViewById(R.id.transfer_recycler_payment_id);
        recyclerView.setHasFixedSize(true);
        VodiLinearLayoutManager layoutManager = new VodiLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter builds its rows from the response, and with zero items the list is hidden.
        UniTellerMethodAdapter adapter = new UniTellerMethodAdapter(activity, sendingMethodsResp);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() > 0) {
            recyclerView.setVisibility(RecyclerView.VISIBLE);
        } else {
            recyclerView.setVisibility(RecyclerView.GONE);
        }
        adapter.setListener(new PaymentItemClickListener(this));

        paymentDialogLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DialogLayoutListener(this));
        // The touch handler goes on the window's root view, so touches anywhere in the dialog
        // window reach OutsideTouchListener.
        this.getDialog().getWindow().getDecorView().getRootView().setOnTouchListener(new OutsideTouchListener(this));
    }

    /**
     * Static accessor for the sheet layout, for callers that hold only the dialog.
     */
    public static LinearLayout getPaymentDialogLayout(PaymentMethodDialog paymentMethodDialog) {
        return paymentMethodDialog.paymentDialogLayout;
    }
}
