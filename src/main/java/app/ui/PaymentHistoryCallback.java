/*
 * Routes taps in the mobile recharge history list. onRechargeClick stores the tapped recharge,
 * then checks it against the loaded payment settings. A match opens the schedule editor; no match
 * or no settings starts a new payment; unloaded settings trigger a load request. onHistoryClick
 * picks a detail screen from the purchase's group type, then its status, then its payment group.
 * For pending cash purchases the choice depends on which barcode or URL fields are present. All
 * navigation goes through the fragment's top-up activity.
 */
package app.ui;

import android.text.TextUtils;

import app.ui.adapter.MobileRechargeHistoryAdapter;

import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.TopUpSchedule;

public class PaymentHistoryCallback implements MobileRechargeHistoryAdapter.PaymentHistoryListener {
    public final MobileRechargeHistoryFragment owner;

    public PaymentHistoryCallback(MobileRechargeHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRechargeClick(RechargeBean rechargeBean) {
        // The bean is stored before any branch, so it is already set when the settings request
        // below returns.
        owner.setRechargeBean(rechargeBean);

        if (!MobileRechargeHistoryFragment.isSettingsLoaded(owner)) {
            // Nothing is opened here; this branch only requests the settings.
            MobileRechargeHistoryFragment.requestPaymentSettings(owner);
        } else if (MobileRechargeHistoryFragment.getPaymentSettings(owner) != null && MobileRechargeHistoryFragment.getPaymentSettings(owner).size() > 0) {
            for (int i = 0; i < MobileRechargeHistoryFragment.getPaymentSettings(owner).size(); i++) {
                // The null chain is re-checked on every pass. A bean without a payment setting id
                // never matches, so it falls through to a new payment. For example, with settings
                // ids A and B and a bean id of B, the second pass matches and opens the schedule
                // editor.
                if (rechargeBean != null && rechargeBean.getRechargePaymentInfo() != null && rechargeBean.getRechargePaymentInfo().getPaymentInfo() != null && rechargeBean.getRechargePaymentInfo().getPaymentInfo().getPaymentSettingId() != null && rechargeBean.getRechargePaymentInfo().getPaymentInfo().getPaymentSettingId().equals(MobileRechargeHistoryFragment.getPaymentSettings(owner).get(i).getId())) {
                    MobileRechargeHistoryFragment.getTopUpActivity(owner).startScheduleRechargeEditFragment(rechargeBean, TopUpSchedule.SETUP_FROM_HISTORY);
                    // Return stops the loop at the first match, so startPaymentFor after the loop
                    // runs only when no setting id matched.
                    return;
                }
            }
            MobileRechargeHistoryFragment.startPaymentFor(owner, rechargeBean);
        } else {
            // Settings that have loaded but are null or empty also lead to a new payment.
            MobileRechargeHistoryFragment.startPaymentFor(owner, rechargeBean);
        }
    }

    @Override
    public void onHistoryClick(AccountPurchasedHistory accountPurchasedHistory) {
        // A null history item is ignored.
        if (accountPurchasedHistory != null) {
            int groupType = accountPurchasedHistory.getGroupPaymentType();
            switch (groupType) {
                // Group type 0 is routed by status, group type 1 always opens the purchase detail,
                // and any other group type does nothing.
                case 0:
                    switch (accountPurchasedHistory.getStatus()) {
                        case CHALLENGE:
                            MobileRechargeHistoryFragment.getTopUpActivity(owner).startPaymentHistoryProcessingFragment(accountPurchasedHistory);
                            break;
                        case EXPIRED:
                            MobileRechargeHistoryFragment.getTopUpActivity(owner).startPaymentPurchaseDetailFragment(accountPurchasedHistory);
                            break;
                        case PAYMENT_PROCESSING:
                            // The PAYMENT_PROCESSING and PENDING branches route the same way, case
                            // for case.
                            switch (PaymentGroupType.fromTypeCode(accountPurchasedHistory.getPaymentTypeGroup())) {
                                case CASH:
                                    // A cash purchase with a barcode image opens the cashier
                                    // detail. Without one, a display or redirect URL opens the
                                    // no-cash detail. With neither, no screen opens. The break
                                    // inside each if leaves only the payment-group switch.
                                    if (!TextUtils.isEmpty(accountPurchasedHistory.getBarCodeImage())) {
                                        MobileRechargeHistoryFragment.getTopUpActivity(owner).startPaymentPendingCashierDetailFragment(accountPurchasedHistory);
                                        break;
                                    } else if (!TextUtils.isEmpty(accountPurchasedHistory.getDisplayUrl()) || !TextUtils.isEmpty(accountPurchasedHistory.getRedirectUrl())) {
                                        MobileRechargeHistoryFragment.getTopUpActivity(owner).startPaymentPendingNoCashTieDetailFragment(accountPurchasedHistory);
                                        break;
                                    } else {
                                        return;
                                    }
                                // Both crypto payment groups share the same detail screen.
                                case CRYPTO:
                                case BITCOINS:
                                    MobileRechargeHistoryFragment.getTopUpActivity(owner).startPaymentPendingBitCoinDetailFragment(accountPurchasedHistory);
                                    break;
                                default:
                                    // Any other payment group falls back to the processing screen.
                                    MobileRechargeHistoryFragment.getTopUpActivity(owner).startPaymentHistoryProcessingFragment(accountPurchasedHistory);
                                    break;
                            }
                            break;
                        case PENDING:
                            switch (PaymentGroupType.fromTypeCode(accountPurchasedHistory.getPaymentTypeGroup())) {
                                case CASH:
                                    if (!TextUtils.isEmpty(accountPurchasedHistory.getBarCodeImage())) {
                                        MobileRechargeHistoryFragment.getTopUpActivity(owner).startPaymentPendingCashierDetailFragment(accountPurchasedHistory);
                                        break;
                                    } else if (!TextUtils.isEmpty(accountPurchasedHistory.getDisplayUrl()) || !TextUtils.isEmpty(accountPurchasedHistory.getRedirectUrl())) {
                                        MobileRechargeHistoryFragment.getTopUpActivity(owner).startPaymentPendingNoCashTieDetailFragment(accountPurchasedHistory);
                                        break;
                                    } else {
                                        return;
                                    }
                                case CRYPTO:
                                case BITCOINS:
                                    MobileRechargeHistoryFragment.getTopUpActivity(owner).startPaymentPendingBitCoinDetailFragment(accountPurchasedHistory);
                                    break;
                                default:
                                    MobileRechargeHistoryFragment.getTopUpActivity(owner).startPaymentHistoryProcessingFragment(accountPurchasedHistory);
                                    break;
                            }
                            break;
                        default:
                            // Statuses with no case of their own, as well as CHALLENGE, open the
                            // processing screen.
                            MobileRechargeHistoryFragment.getTopUpActivity(owner).startPaymentHistoryProcessingFragment(accountPurchasedHistory);
                            break;
                    }
                    break;
                case 1:
                    MobileRechargeHistoryFragment.getTopUpActivity(owner).startPaymentPurchaseDetailFragment(accountPurchasedHistory);
                    break;
                default:
                    break;
            }
        }
    }
}
