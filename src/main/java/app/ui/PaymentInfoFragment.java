/*
 * Shows the payment info menu, with rows for methods, history and security that each hand off to
 * the hosting sliding activity. On the first resume it requests the account's payment types
 * through the SDK and records the request by id. When the matching PAYMENT_TYPES event arrives, it
 * keeps only the usable types. The methods row is shown only while that filtered list is
 * non-empty. If the view is not active at that moment, the update is deferred through the
 * inherited reload flag until the next resume.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.fragment.BaseFragment;
import app.ui.dialog.CustomAlertDialog;
import app.util.FragmentUtils;

import android.app.Activity;
import android.os.Bundle;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopMenuSlidingPaymentInfoActivity;
import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class PaymentInfoFragment extends BaseFragment implements android.view.View.OnClickListener,
        EventBus.EventListener {

    /**
     * Set in onCreate so the first resume fetches. It stays true while offline so a later resume
     * retries.
     */
    public boolean needsReload;
    public TopMenuSlidingPaymentInfoActivity paymentActivity;
    /**
     * Filtered payment types passed to the methods screen. It is null until the first result
     * arrives.
     */
    public ArrayList<PaymentTypeObject> paymentTypes;

    @Override
    public int getLayoutResourceId() {
        return R.layout.topmenu_sliding_payment_lay;
    }

    @Override
    public void initView(android.view.View view) {
        view.findViewById(R.id.topmenu_sliding_payment_methods_lay_id).setOnClickListener(this);
        view.findViewById(R.id.topmenu_sliding_payment_history_lay_id).setOnClickListener(this);
        view.findViewById(R.id.topmenu_sliding_payment_security_lay_id).setOnClickListener(this);

        // The security row is hidden below API level 21.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            view.findViewById(R.id.topmenu_sliding_payment_security_lay_id).setVisibility(
                    android.view.View.GONE);
        }

        super.initView(view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host is another activity type, the cast fails and this field stays null.
            paymentActivity = (TopMenuSlidingPaymentInfoActivity) activity;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(android.view.View view) {
        switch (view.getId()) {
            case R.id.topmenu_sliding_payment_methods_lay_id:
                // The methods and security rows need a network connection, but history opens
                // without one.
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(mBaseActivity);
                    break;
                }
                paymentActivity.startPaymentFragmentMethods(paymentTypes);
                break;
            case R.id.topmenu_sliding_payment_history_lay_id:
                paymentActivity.startPaymentHistoryFragment();
                break;
            case R.id.topmenu_sliding_payment_security_lay_id:
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(mBaseActivity);
                    break;
                }
                paymentActivity.startPaymentSecurityFragment();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is added here and removed in onDestroy, so events are received for the
        // fragment's whole lifetime, even while it is paused.
        EventBus.getInstance().addListener(this, EventBus.PAYMENT_TYPES);
        needsReload = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeListener(this, EventBus.PAYMENT_TYPES);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        paymentActivity = null;
    }

    @Override
    public void onReceivedDataFromApi(int eventId, Bundle args, int seqNumber) {
        // Only responses whose sequence number matches a request recorded by this fragment are
        // handled. Each entry is removed on use, so a duplicate delivery is ignored.
        if (seqNumber > 0 && mRequestHashMap != null && mRequestHashMap.get(seqNumber) != null) {
            mRequestHashMap.remove(seqNumber);
            if (eventId == EventBus.PAYMENT_TYPES) {
                if (args != null) {
                    String error;
                    if (args.containsKey("dataapiresult")) {
                        // A result replaces the previous list even when it is empty, which then
                        // hides the methods row.
                        paymentTypes = new ArrayList<>();
                        ArrayList<PaymentTypeObject> paymentTypeObjects = args.getParcelableArrayList("dataapiresult");
                        if (paymentTypeObjects.size() > 0) {
                            for (PaymentTypeObject paymentTypeObject : paymentTypeObjects) {
                                // Keeps CREDIT entries, and PAYPAL_ALL entries only when their
                                // type is PAYPAL_FUTURE. For example, a result of one credit card,
                                // one PayPal future entry and one PayPal entry of another type
                                // keeps 2 entries.
                                if (paymentTypeObject.getPaymentTypeGroup() == PaymentGroupType.CREDIT) {
                                    paymentTypes.add(paymentTypeObject);
                                } else if (paymentTypeObject.getPaymentTypeGroup() == PaymentGroupType.PAYPAL_ALL
                                        && paymentTypeObject.getPaymentType() == PaymentType.PAYPAL_FUTURE) {
                                    paymentTypes.add(paymentTypeObject);
                                }
                            }
                        }
                    } else if (args.containsKey("key_message_error")) {
                        error = args.getString("key_message_error");
                        CustomAlertDialog.newInstance(mBaseActivity.getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
                    }
                }
                // This runs for an error result too, so the row reflects whatever list was kept
                // before.
                refreshMethodsVisibility();
            }
            // The loading dialog is dismissed for every matched response, including events other
            // than payment types.
            dismissLoadingDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies a visibility update that was deferred while the fragment was inactive.
        if (mReloadUI) {
            refreshMethodsVisibility();
            mReloadUI = false;
        }

        if (needsReload) {
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                if (getActivity() != null) {
                    dismissLoadingDialog();
                    Utils.showNoConnectionWarning(mBaseActivity);
                }
            } else {
                // The flag is cleared only once a request is actually started, so exactly one
                // fetch happens per fragment creation.
                needsReload = false;
                showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat().getCommonPaymentTypeByCountry(SaveData.getInstance().getAccountId());
                if (request != null) {
                    // A null request is not recorded, so no response can match it and the loading
                    // dialog is not dismissed by onReceivedDataFromApi.
                    mRequestHashMap.put(request.id, request);
                }
            }
        } else {
            refreshMethodsVisibility();
        }
    }

    private void refreshMethodsVisibility() {
        // mLayoutView may not be usable while inactive, so the refresh is postponed until
        // onResume.
        if (!FragmentUtils.isFragmentActive(this)) {
            mReloadUI = true;
            return;
        }
        if (paymentTypes != null && paymentTypes.size() > 0) {
            mLayoutView.findViewById(R.id.topmenu_sliding_payment_methods_lay_id).setVisibility(android.view.View.VISIBLE);
        } else {
            mLayoutView.findViewById(R.id.topmenu_sliding_payment_methods_lay_id).setVisibility(android.view.View.GONE);
        }
    }
}
