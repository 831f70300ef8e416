/*
 * Shows a bottom-anchored dialog listing money transfer sending method names and reports the one
 * chosen. newInstance keeps the response in the fragment arguments and the host activity in a
 * field. onCreateView reads the response back, builds the list, then styles the window. The
 * adapter calls onPaymentMethodSelected, which forwards the name to the listener and hides the
 * dialog through the stored activity, so setListener has to be called before the user picks.
 */
package app.ui.dialog;

import app.ui.adapter.MoneyTransferMethodAdapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.MoneyTransferSendingMethodsNameListRespone;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

public class AddPaymentMethodDialog extends BaseDialogFragment implements MoneyTransferMethodAdapter.PaymentMethodSelectListener {
    /**
     * Assigned only in newInstance and not kept in the arguments; it is the activity passed to
     * hideFromActivity after a choice.
     */
    public BaseActivityWithApplication activity;
    public MoneyTransferSendingMethodsNameListRespone methodsResponse;
    public RecyclerView recyclerView;
    /**
     * May stay null, in which case a selection only hides the dialog.
     */
    public OnPaymentMethodListener listener;

    public AddPaymentMethodDialog() {
        this.tag = AddPaymentMethodDialog.class.getName();
    }


    public void setListener(OnPaymentMethodListener listener) {
        this.listener = listener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.money_transfer_add_new_payment_method_lay, container);
        Bundle extras = getArguments();
        if (extras != null) {
            // The key matches the one written in newInstance. Arguments holding it are required,
            // since setupRecyclerView reads the response's method names right after.
            methodsResponse = extras.getParcelable("mMoneyTransferSendingMethodsNameListRespone");
        }
        setupRecyclerView(rootView);

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // The no-title feature has to be requested before the dialog gets its content, which
            // DialogFragment sets after onCreateView returns.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            Rect displayRectangle = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            // Full screen width, with the height following the list and the window pinned to the
            // bottom by the gravity set above.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Registers a DialogResizeListener, given this dialog, to be told of every layout
            // change of the root view.
            rootView.addOnLayoutChangeListener(new DialogResizeListener(this));
        }

        return rootView;
    }


    public static AddPaymentMethodDialog newInstance(BaseActivityWithApplication activity, MoneyTransferSendingMethodsNameListRespone methodsResponse) {
        AddPaymentMethodDialog f = new AddPaymentMethodDialog();
        f.activity = activity;
        Bundle args = new Bundle();
        args.putParcelable("mMoneyTransferSendingMethodsNameListRespone", methodsResponse);
        f.setArguments(args);
        return f;
    }

    private void setupRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.transfer_list_payment_bts_id);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayouts of itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new VodiLinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        MoneyTransferMethodAdapter mAdapter = new MoneyTransferMethodAdapter(methodsResponse.getSendingMethodsName());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setSelectionListener(this);
    }

    @Override
    public void onPaymentMethodSelected(String method) {
        if (listener != null) {
            listener.onMethodChosen(method);
        }
        hideFromActivity(activity);
    }

    @Override
    public int getAnimationStyle() {
        return R.style.PauseDialogAnimation;
    }


    public interface OnPaymentMethodListener {
        void onMethodChosen(String method);
    }

}
