package app.ui;

import android.app.Activity;
import android.view.View;

import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.utils.Utils;

import app.ui.fragment.BaseFragment;
import io.miltec.vodi.R;

/**
 * Last step of validating a bank account: the account was added as a sending method. Done goes
 * back to the payment method list or selection, which reloads to show it.
 */
public class MoneyTransferValidateBankAccountStep3Fragment extends BaseFragment implements View.OnClickListener {

    public MoneyTransferActivity activity;

    @Override
    public int getLayoutResourceId() {
        return R.layout.money_transfer_validate_bank_account_step3_lay;
    }

    @Override
    public void initView(View layoutView) {
        super.initView(layoutView);
        View doneButton = layoutView.findViewById(R.id.money_transfer_validate_done_button_id);
        Utils.setViewHeightScaled(doneButton, 145);
        doneButton.setOnClickListener(this);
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
        activity.setReloadSelectPayment(true);
        if (activity.getMoneyTransferObject() != null && activity.getMoneyTransferObject().isIsFromPaymentMethodList()) {
            activity.startMoneyTransferPaymentMethodsFragment();
        } else {
            activity.startMoneyTransferSelectPaymentMethodFragment(true);
        }
    }
}
