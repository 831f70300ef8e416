/*
 * Shows a full-width list of payment types anchored to the bottom of the screen. It uses the list
 * passed in the arguments, or fetches one from the network when that list is missing or empty. The
 * dialog listens on EventBus for payment-type events between onCreate and onDestroy. onResume
 * either refreshes the adapter, hides the dialog when the inherited pendingDismiss flag is set, or
 * starts a request whose id goes into the inherited requests map. onReceivedDataFromApi accepts
 * only responses whose id is in that map, keeps only CREDIT types, then refreshes the list and
 * dismisses the loading indicator. Tapping a row passes the item at that position to the listener.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.adapter.PaymentTypeAdapter;
import app.util.FragmentUtils;
import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentSettingDialog extends BaseDialogFragment implements EventBus.EventListener {

    public List<PaymentTypeObject> items;

    public PaymentTypeAdapter adapter;

    public OnPaymentTypeSelectedListener listener = null;

    public PaymentSettingDialog() {
        this.tag = PaymentSettingDialog.class.getName();
    }

    public interface OnPaymentTypeSelectedListener {
        void onItemAvailablePaymnetSettingClick(PaymentTypeObject selected);
    }

    /**
     * Supplies the animation style that the dialog uses when it appears and disappears.
     */
    @Override
    public int getAnimationStyle() {
        return R.style.PauseDialogAnimation;
    }

    private void setupWindow() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with unregister in onDestroy, so the bus references this
        // dialog only during that span.
        EventBus.getInstance().register(this, EventBus.EVENT_PAYMENT_TYPES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_availabel_payment_setting_lay, container);
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = getDialog().getWindow();
            // Anchors the window to the bottom edge, at full width, with a height that wraps the
            // content.
            window.setGravity(Gravity.BOTTOM);
            Rect displayRectangle = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Bundle args = getArguments();
        if (args != null) {
            items = args.getParcelableArrayList("mListData");
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.common_available_payment_setting_lv_id);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new VodiLinearLayoutManager(getActivity()));

        View dialogLayout = view.findViewById(R.id.common_payment_dialog_lay_id);
        // Sets the layout's background from a colour resource, replacing the window background
        // that was cleared above.
        dialogLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));

        // The adapter is built even when items is null or empty, and refreshList fills it later.
        adapter = new PaymentTypeAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PaymentSettingClickListener());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.EVENT_PAYMENT_TYPES);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order matters. A non-empty list is only refreshed, a pending dismissal hides the
        // dialog and clears the flag, and only otherwise is a load started. A load therefore
        // starts on every resume while the list stays empty.
        if (items != null && items.size() > 0) {
            refreshList();
        } else if (pendingDismiss){
            hideFromActivity((BaseActivityWithApplication)getActivity());
            pendingDismiss = false;
        }
        else {
            loadPaymentTypes();
        }
    }

    private void loadPaymentTypes(){
        // Without a connection, only a warning is shown, and the list stays as it was.
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            showLoading();
            final AppRequest request = SdkRegistry.getInstance().getChat().getCommonPaymentTypeByCountry(SaveData.getInstance().getAccountId());
            if (request != null) {
                // The request id is stored so that onReceivedDataFromApi can match the response to
                // this dialog.
                requests.put(request.id, request);
            }
        } else {
            Utils.showNoConnectionWarning((BaseActivityWithApplication) getActivity());
        }
    }

    @Override
    public void onReceivedDataFromApi(int eventType, Bundle bundle, int requestId) {
        // Only responses with a positive id that is still in requests are handled. The id is
        // removed first, so a second response with the same id is ignored.
        if (requestId > 0 && requests != null && requests.get(requestId) != null) {
            requests.remove(requestId);
            if (eventType == EventBus.EVENT_PAYMENT_TYPES) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        // Replaces items with a new list that contains only CREDIT entries. For
                        // example, a response with three types, one of them CREDIT, leaves one
                        // item.
                        items = new ArrayList<PaymentTypeObject>();
                        for (Object object : bundle.getParcelableArrayList("dataapiresult")) {
                            PaymentTypeObject payment = (PaymentTypeObject) object;
                            if (payment.getPaymentTypeGroup() == PaymentGroupType.CREDIT){
                                items.add(payment);
                            }
                        }
                    } else if (bundle.containsKey("key_message_error")){
                        // On an error, the message is shown in an alert and items keeps its
                        // previous contents.
                        String message = bundle.getString("key_message_error");
                        Utils.showAlertDialog((BaseActivityWithApplication) getActivity(), message);
                    }
                }
                // These run for every matched payment-types response, including one with a null
                // bundle, so the loading indicator is cleared in each of those cases.
                refreshList();
                dismissLoading();
            }
        }
    }

    private void refreshList(){
        // Stops here when FragmentUtils.isFragmentActive reports that this fragment is not active,
        // so views are not touched in that case.
        if (!FragmentUtils.isFragmentActive(this))
            return;

        // An empty or null result leaves the adapter showing what it already had.
        if (items != null && items.size() > 0) {
            adapter.setPaymentTypes(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null
                && getActivity() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setupWindow();
        }
    }

    public static PaymentSettingDialog newInstance(ArrayList<PaymentTypeObject> list) {
        PaymentSettingDialog frag = new PaymentSettingDialog();
        Bundle args = new Bundle();
        // The argument key must match the one read in onCreateView.
        args.putParcelableArrayList("mListData", list);
        frag.setArguments(args);
        return frag;
    }

    public void setListener(OnPaymentTypeSelectedListener listener) {
        this.listener = listener;
    }

    public OnPaymentTypeSelectedListener getListener() {
        return listener;
    }

    private class PaymentSettingClickListener implements PaymentTypeAdapter.OnPaymentTypeClickListener {

        @Override
        public void onItemClick(int position) {
            // position is used as an index into items, the same list that was last given to the
            // adapter.
            if (items != null && items.size() > 0) {
                if (listener != null) {
                    listener.onItemAvailablePaymnetSettingClick(items.get(position));
                }
            }

        }

    }

}
