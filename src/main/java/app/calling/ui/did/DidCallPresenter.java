/*
 * Fills the DID call screen from a PremiumCallInfo and starts the token request when the user
 * chooses to call. populateView reads the rate, resolves a display name from stored contacts or
 * the support number, and hands the formatted number to the view. callNow shows loading, stops at
 * a network check, then runs TaskGetTokenPremiumCall with a PremiumCallCallback that reports back
 * to the view through getView.
 */
package app.calling.ui.did;

import app.calllog.db.ContactDataStore;
import app.util.ContactHelper;
import app.util.PhoneNumberFormatter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.calling.api.ApiService;
import com.valretia.zippie.calling.impl.models.PremiumCallInfo;
import com.valretia.zippie.calling.util.TaskGetTokenPremiumCall;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

public class DidCallPresenter implements DidCallContract.Presenter {
    public final DidCallContract.View view;
    public final PremiumCallInfo callInfo;
    public ApiService apiService;

    public DidCallPresenter(@NonNull ApiService apiService, @NonNull DidCallContract.View view, @NonNull PremiumCallInfo callInfo) {
        this.apiService = apiService;
        this.view = view;
        this.callInfo = callInfo;
        // Registers itself with the view at construction, so the view has a presenter before it
        // can call start or callNow.
        this.view.accept(this);
    }

    /**
     * Gives PremiumCallCallback access to the view from outside this class.
     */
    public static DidCallContract.View getView(DidCallPresenter presenter) {
        return presenter.view;
    }

    private void populateView() {
        //rate
        if (this.callInfo != null && this.callInfo.getRate() != null) {
            String rateString = null;
            Double rate = this.callInfo.getRate();
            if (rate != null) {
                // The rate is shown with at most four decimals, followed by the unit string.
                rateString = Utils.formatDecimal(rate.doubleValue(), "#.####") + " " + ZippieApplication.instance.getResources().getString(R.string.call_log_unit);
            }
            view.setRate(rateString);
        }

        //populate caller name
        ContactObject contact = ContactDataStore.getInstance().getContactByPhone(this.callInfo.getPhoneNumber());

        String callerName = null;
        // A contact counts as stored only with a positive id; otherwise the number is checked
        // against the saved customer support number before falling back to the unknown-contact
        // label.
        if (contact != null && contact.getId() > 0) {
            callerName = ContactHelper.getDisplayName(contact);
        } else {
            SaveData savingDataUtility = SaveData.getInstance();
            String customerSupportTel = savingDataUtility.getCustomServicePhone();
            if (this.callInfo.getPhoneNumber().equals(customerSupportTel)){
                callerName = ZippieApplication.instance.getString(R.string.call_customer_support_name_str);
            }else{
                callerName = ZippieApplication.instance.getResources().getString(R.string.unknown_contact_str);
            }
        }
        if (!TextUtils.isEmpty(callerName)) {
            view.setCallerName(callerName);
        }

        // Supplies an empty contact so setContact never receives null and the avatar loader has
        // something to draw from.
        if (contact == null) {
            contact = new ContactObject();
        }
        view.setContact(contact);
        // The view receives the normalized form of the number, not the raw value from callInfo.
        view.setPhoneNumber(PhoneNumberFormatter.getInstance().normalize(this.callInfo.getPhoneNumber()));
    }

    @Override
    public void start() {
        populateView();
    }

    @Override
    public void callNow() {
        // Loading is shown before the network check, so the no-network path must hide it again
        // before it returns.
        view.showLoading();
        // check network
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            view.hideLoading();
            view.showNoNetwork();
            return;
        }
        // call now
        TaskGetTokenPremiumCall taskGetToken = new TaskGetTokenPremiumCall(ZippieApplication.instance, SaveData.getInstance(), apiService, new PremiumCallCallback(this));
        // Runs the task with an empty string and the call info, and the outcome arrives through
        // the PremiumCallCallback callbacks.
        taskGetToken.execute("", this.callInfo);
    }
}
