/*
 * Shows the money-transfer account menu with profile, payment methods, history and FAQ entries,
 * and routes each tap to the hosting MoneyTransferActivity. onResume fetches the current profile
 * from the activity and hides the payment and history rows when there is no personal profile or
 * the base activity does not show send-money items. The activity reference is set in onAttach and
 * cleared in onDetach, and every click and resume relies on it. While the menu is alive it sets
 * the activity's from-account-management flag, and it clears the flag in onDestroy.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class MoneyTransferMenuFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Views are bound in initView, and each one sends its clicks to this fragment.
     */
    public VodiTextView myProfileText;
    public VodiTextView paymentMethodsText;
    public VodiTextView historyText;
    public VodiTextView faqText;

    /**
     * Set in onAttach only when the host is a MoneyTransferActivity, and set back to null in
     * onDetach.
     */
    public MoneyTransferActivity activity;

    /**
     * Refreshed from the activity in each onResume, so clicks see the profile as it was at the
     * last resume.
     */
    public MoneyTransferUserProfileInfoResponse profileResponse;

    /**
     * Hides the payment-methods and history rows; a null root view is ignored, so this is safe to
     * call before the view exists.
     */
    private void hideMoneyTransferSections(View rootView) {
        if (rootView == null) {
            return;
        }
        View paymentLayout = rootView.findViewById(R.id.acc_payment_methods_lay_id);
        paymentLayout.setVisibility(View.GONE);
        View historyLayout = rootView.findViewById(R.id.acc_history_lay_id);
        historyLayout.setVisibility(View.GONE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.vodiout_acc_management_lay;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initView(View v) {
        super.initView(v);
        myProfileText = (VodiTextView) v.findViewById(R.id.acc_my_profile_id);
        paymentMethodsText = (VodiTextView) v.findViewById(R.id.acc_payment_methods_id);
        historyText = (VodiTextView) v.findViewById(R.id.acc_history_id);
        faqText = (VodiTextView) v.findViewById(R.id.acc_faq_id);

        myProfileText.setOnClickListener(this);
        paymentMethodsText.setOnClickListener(this);
        historyText.setOnClickListener(this);
        faqText.setOnClickListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MoneyTransferActivity) {
            this.activity = (MoneyTransferActivity) activity;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acc_my_profile_id:
                // With no profile loaded, a tap on My Profile does nothing; otherwise the profile
                // is handed to the activity before its screen opens.
                if (profileResponse != null) {
                    activity.setMoneyTransferUserProfileInfoResponse(profileResponse);
                    activity.startMoneyMyProfileFragment();
                }
                break;
            case R.id.acc_payment_methods_id:
                // Payment methods need a profile that has remitter personal info; without one, an
                // alert asks the user to create a profile first.
                if (profileResponse != null && profileResponse.getRemitterPersonalInfo() != null) {
                    activity.startMoneyTransferPaymentMethodsFragment();
                } else {
                    CustomAlertDialog.newInstance(
                            ZippieApplication.instance.getResources().getString(
                                    R.string.common_alert_str),
                                    ZippieApplication.instance.getResources().getString(
                                            R.string.money_transfer_please_create_profile_first_str)).showFromActivity(
                                                    activity);
                }
                break;
            case R.id.acc_history_id:
                // History has the same requirement as payment methods and shows the same alert
                // when it is not met.
                if (profileResponse != null && profileResponse.getRemitterPersonalInfo() != null) {
                    activity.startMoneyTransferAccHistoryFragment();
                } else {
                    CustomAlertDialog.newInstance(
                            ZippieApplication.instance.getResources().getString(
                                    R.string.common_alert_str),
                                    ZippieApplication.instance.getResources().getString(
                                            R.string.money_transfer_please_create_profile_first_str)).showFromActivity(
                                                    activity);
                }
                break;
            case R.id.acc_faq_id:
                activity.startCommonDescriptionFragment("FAQ_MONEY_TRANSFER", false);

                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag that onResume sets, so the activity knows the user has left the account
        // menu.
        if (activity.isFromAccountManagement())
            activity.setFromAccountManagement(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        profileResponse = activity.getMoneyTransferUserProfileInfoResponse();
        if (!activity.isFromAccountManagement()) {
            activity.setFromAccountManagement(true);
        }

        // The sections stay visible only when send-money items are shown and the profile has
        // personal info; in every other case both rows are hidden.
        if (mBaseActivity.isShowSendMoneyTransferItem()) {
            if (profileResponse == null || profileResponse.getRemitterPersonalInfo() == null) {
                hideMoneyTransferSections(mLayoutView);
            }
        }else{
            hideMoneyTransferSections(mLayoutView);
        }
    }
}
