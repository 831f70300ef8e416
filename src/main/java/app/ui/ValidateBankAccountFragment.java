/*
 * Shows three buttons after a bank account step: validate, add another payment method, and leave.
 * Each click routes to a screen of the host MoneyTransferActivity, which is held from onAttach to
 * onDetach. onResume restyles and relabels the leave button according to how the flow was started,
 * and onClick uses the same flags to choose where leaving goes.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import app.ui.fragment.BaseFragment;

import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.enums.MoneyTransferStartType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class ValidateBankAccountFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only when attached to a MoneyTransferActivity and cleared in onDetach; onClick does
     * nothing while it is null.
     */
    public MoneyTransferActivity activity;
    public VodiTextView validateButton;
    public VodiTextView addAnotherPaymentButton, backToDashboardButton;

    @Override
    public int getLayoutResourceId() {
        return R.layout.money_transfer_validate_bank_account_lay;
    }

    @Override
    public void initView(View layoutView) {
        super.initView(layoutView);

        validateButton = layoutView.findViewById(R.id.money_transfer_validate_button_id);
        Utils.setViewHeightScaled(validateButton, 145);
        validateButton.setOnClickListener(this);

        addAnotherPaymentButton = layoutView.findViewById(R.id.money_transfer_validate_add_another_payment_button_id);
        Utils.setViewHeightScaled(addAnotherPaymentButton, 145);
        addAnotherPaymentButton.setOnClickListener(this);

        backToDashboardButton = layoutView.findViewById(R.id.money_transfer_validate_back_to_dashboard_button_id);
        Utils.setViewHeightScaled(backToDashboardButton, 145);
        backToDashboardButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof MoneyTransferActivity) {
            this.activity = (MoneyTransferActivity) activity;
        }
    }

    @Override
    public void onClick(View v) {
        if (activity == null) return;

        switch (v.getId()) {
            case R.id.money_transfer_validate_button_id:
                activity.startMoneyTransferValidateBankAccountStep2Fragment();
                break;
            case R.id.money_transfer_validate_add_another_payment_button_id:
                // When the payment-method-list flag is set, that list is marked for reload and
                // shown; otherwise the select-payment-method screen opens with true.
                if (activity.getMoneyTransferObject() != null && activity.getMoneyTransferObject().isIsFromPaymentMethodList()) {
                    activity.setReloadSelectPayment(true);
                    activity.startMoneyTransferPaymentMethodsFragment();
                } else {
                    activity.startMoneyTransferSelectPaymentMethodFragment(true);
                }
                break;
            case R.id.money_transfer_validate_back_to_dashboard_button_id:
                // Checked in order: a message or contact detail start finishes the activity, then
                // the payment-method-list flag, then account management, else the dashboard. For
                // example, a CONTACT_DETAIL start with the list flag set still finishes, because
                // the start type is tested first.
                if (activity.getMoneyTransferStartType() != null) {
                    if (activity.getMoneyTransferStartType() == MoneyTransferStartType.MESSAGE_DETAIL ||
                            activity.getMoneyTransferStartType() == MoneyTransferStartType.CONTACT_DETAIL) {
                        activity.finish();
                    } else if (activity.getMoneyTransferObject() != null && activity.getMoneyTransferObject().isIsFromPaymentMethodList()) {
                        activity.setReloadSelectPayment(true);
                        activity.startMoneyTransferPaymentMethodsFragment();
                    } else if (activity.isFromAccountManagement()) {
                        activity.setReloadSelectPayment(true);
                        // Uses the no-argument overload, unlike the add-another path, which passes
                        // true.
                        activity.startMoneyTransferSelectPaymentMethodFragment();
                    } else {
                        activity.goToFragment(MoneyTransferDashboardFragment.class.getName());
                    }
                } else {
                    // A null start type goes straight to the dashboard, even when the list flag or
                    // account management would otherwise apply.
                    activity.goToFragment(MoneyTransferDashboardFragment.class.getName());
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Default colours are set again on every resume before the branches below, so account
        // management can override them with its own background and white text.
        backToDashboardButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
        backToDashboardButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_bg_color_gifts_border_item_color));
        if (activity != null) {
            // This branch wins even for a MESSAGE_DETAIL or CONTACT_DETAIL start, whose label is
            // then not set, although a click still finishes the activity for those start types. It
            // hides the add-another button and its title and turns the leave button into a close
            // button.
            if (activity.isFromAccountManagement()) {
                addAnotherPaymentButton.setVisibility(View.GONE);
                mLayoutView.findViewById(R.id.money_transfer_validate_add_another_payment_button_title_id).setVisibility(View.GONE);
                backToDashboardButton.setText(activity.getResources().getString(R.string.common_close_str));
                backToDashboardButton.setBackgroundResource(R.drawable.common_button_color_default_v2_dra);
                backToDashboardButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));

            } else if (activity.getMoneyTransferStartType() != null) {
                // Any other start type keeps the label from the layout.
                if (activity.getMoneyTransferStartType() == MoneyTransferStartType.MESSAGE_DETAIL) {
                    backToDashboardButton.setText(activity.getResources().getString(R.string.common_go_back_to_chats));
                } else if (activity.getMoneyTransferStartType() == MoneyTransferStartType.CONTACT_DETAIL) {
                    backToDashboardButton.setText(activity.getResources().getString(R.string.common_go_back_to_contacts));
                }
            }
        }
    }
}
