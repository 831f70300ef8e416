/*
 * Handles the contact list callbacks of a ContactOptionFragment in the top-up flow: picking a
 * contact, picking a recent purchase, and asking to see all purchases. A contact pick reaches the
 * fragment only while the top-up container still shows a ContactOptionFragment. A recent purchase
 * is first recorded on the fragment. If it has a contact, a destination phone and the network is
 * up, it then starts a phone standardization request tracked in the fragment's request map.
 */
package app.ui;

import android.app.Fragment;
import android.text.TextUtils;

import app.api.SdkRegistry;
import app.ui.adapter.TopUpContactListAdapter.ContactListListener;
import app.util.FragmentUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public class TopupCallback implements ContactListListener {

    public final ContactOptionFragment owner;

    public TopupCallback(ContactOptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onContactClick(ContactObject contactObject) {
        // Without an attached activity there is no fragment manager to check, so the click is
        // dropped.
        if (owner.getActivity() == null) {
            return;
        }
        try {
            if (FragmentUtils.getFragmentManager(owner.getActivity()) == null) {
                return;
            }

            Fragment fragment1 = FragmentUtils.getFragmentManager(owner.getActivity()).findFragmentById(R.id.fragment_topup_container);
            // Act only while the top-up container shows a ContactOptionFragment, so late clicks
            // after navigating away are ignored.
            if (fragment1 != null && fragment1 instanceof ContactOptionFragment) {
                ContactOptionFragment.selectContact(owner, contactObject);
            }

        } catch (Exception e) {
            // Any exception during the lookup is printed and swallowed, so the click simply has no
            // effect.
            e.printStackTrace();
        }
    }

    @Override
    public void onRecentPurchaseClick(AccountPurchasedHistory purchaseHistory) {
        try {
            // The history is stored before any check, so it stays selected even when no request is
            // sent.
            ContactOptionFragment.setSelectedHistory(owner, purchaseHistory);
            if (purchaseHistory.getContactObject() != null) {
                if (!TextUtils.isEmpty(purchaseHistory.getDestPhone())) {
                    // When offline, a no-connection warning is shown and no loading dialog or
                    // request follows.
                    if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        Utils.showNoConnectionWarning(owner.mBaseActivity);
                        return;
                    }
                    owner.showLoadingDialog();
                    AppRequest request2 = SdkRegistry.getInstance().getChat().getStandardizedPhone(
                            purchaseHistory.getDestPhone(),
                            SaveData.getInstance().getAccountId()
                    );
                    if (request2 != null) {
                        ContactOptionFragment.getRequestMap(owner).put(request2.id, request2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSeeAllClick() {
        // Skipped when the fragment has no top-up activity.
        if (ContactOptionFragment.getTopUpActivity(owner) != null) {
            ContactOptionFragment.getTopUpActivity(owner).startRecentRechargeFragment(
                    ContactOptionFragment.getPurchaseHistory(owner)
            );
        }
    }
}
