/*
 * Declares the view and presenter roles for the DID call screen; the view gets its presenter
 * through ValueCallback.accept, and the presenter is started through Startable and asked to place
 * the call with callNow.
 */
package app.calling.ui.did;

import app.call.api.callback.Startable;
import app.call.api.callback.ValueCallback;

import com.valretia.zippie.entities.ContactObject;

public interface DidCallContract {
    interface View extends ValueCallback<Presenter> {
        void showRechargeDialog();

        void showAlert(String s);

        void showLoading();

        void hideLoading();

        void showMessage(String m);

        void showNoNetwork();

        void setContact(ContactObject o);

        void setPhoneNumber(String phoneNumber);

        void setCallerName(String callerName);

        void setRate(String rate);
    }

    interface Presenter  extends Startable {
        void callNow();
    }
}
