/*
 * Adds a payment card through the chat SDK and reports the outcome to the inherited listener.
 * onCreate reads the card type's fields, logo, name and value from the fragment arguments and
 * registers for add-card events. initView then shows the card type row and hides the save options.
 * onSaveRequested validates, checks the network, shows a blocking loading dialog and records the
 * sent request by id. onReceivedDataFromApi accepts only responses whose id is in that map, turns
 * the result into success or failure callbacks and closes the dialog.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.List;

/**
 * Add card fragment for adding new payment card
 * Extends AbstractAddCardFragment and implements card-specific validation
 */
public class AddCardFragment extends AbstractAddCardFragment implements EventBus.EventListener {

    /**
     * Left empty; the view setup for this screen is done in initView.
     */
    @Override
    public void onLayoutReady() {

    }

    @Override
    public void submitCard() {

    }

    @Override
    public void onSubmitted() {

    }

    /**
     * Validates the form, sends the add-card request and waits for the answer in
     * onReceivedDataFromApi; invalid input only shows an alert.
     */
    @Override
    public void onSaveRequested() {
        // When validation fails, the else branch shows lastInvalidValue as the alert message.
        if (validateRequiredFields()) {
            // The network check comes before the loading dialog, so an offline attempt only shows
            // a warning and leaves nothing to dismiss.
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoConnectionWarning(mBaseActivity);
                return;
            }

            try {
                // The dialog cannot be cancelled by the user; it is closed either in the catch
                // block below or when the matching response arrives.
                showLoadingDialogNotCancel();
                AppRequest request = SdkRegistry.getInstance().getChat()
                        .buildAddCreditCardRequest(SaveData.getInstance().getAccountId(),
                                cardTypeIndex,
                                buildCreditCard(false),
                                saveMainChecked, "YOUR_ADD_CARD_KEY");

                // The id is the key the response handler checks, so a response to a request that
                // was not stored here is ignored.
                if (request != null)
                    mRequestHashMap.put(request.id, request);

            } catch (Exception e) {
                e.printStackTrace();
                // A thrown exception is reported as a failure with null messages, the same as an
                // unreadable response.
                dismissLoadingDialogNotCancel();
                if (listener != null) {
                    listener.onAddCardFail(null);
                }
            }
        } else {
            CustomAlertDialog.newInstance(getActivity().getString(R.string.common_error_title),
                    lastInvalidValue).showFromActivity(mBaseActivity);
        }
    }

    @Override
    public void onSave(boolean nativeEvent) {

    }

    @Override
    public void setupHeader() {

    }

    @Override
    public void goBack() {

    }

    @Override
    public void initView(View v) {
        super.initView(v);
        // The card-specific setup runs only when onCreate found payment fields in the arguments;
        // with none, the base layout is left as it is.
        if (paymentFields != null && paymentFields.size() > 0) {
            // Show card type selector
            cardTypeNameLayout.setVisibility(View.VISIBLE);

            // Configure save button
            if (submitButton != null) {
                submitButton.setText(getResources().getString(R.string.topmenu_sliding_payment_methods_add_card_str));
            }

            // Hide the save-as-main option
            saveMainLayout.setVisibility(View.GONE);
            // Locks the save-card choice, turns off CVV validation and hides its row, so the card
            // is not offered for saving from this screen.
            saveCardLocked = true;
            useCvvValidation = false;
            saveCardLayout.setVisibility(View.GONE);

            if (cardTypeNameText != null) {
                cardTypeNameText.setText(getResources().getString(R.string.common_add_credit_card_name_type_str));
            }
        }
    }

    /**
     * Lifecycle: onCreate - parse payment field objects from arguments
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here is paired with the unregister call in onDestroy, so events stop once
        // the fragment is destroyed.
        super.onCreate(savedInstanceState);

        // Register for add card events
        EventBus.getInstance().register(this, EventBus.EVENT_ADD_CARD);

        try{
            Bundle extras = getArguments();

            // Parse card metadata from arguments
            if (extras != null && extras.containsKey("PAYMENT_FIELD_OBJECT")) {
                // If the parcelable is missing under this key, the calls below throw, the catch
                // logs it, and the card fields keep their defaults.
                PaymentTypeObject paymentTypeObject = extras.getParcelable("PAYMENT_FIELD_OBJECT");
                paymentFields = paymentTypeObject.getPaymentFieldObjects();
                cardImageUrl = paymentTypeObject.getLogo();
                cardTypeCode = paymentTypeObject.getPaymentTypeName();
                cardTypeIndex = paymentTypeObject.getPaymentValue();
            }

        }catch (Exception e){ e.printStackTrace();}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister from events
        EventBus.getInstance().unregister(this, EventBus.EVENT_ADD_CARD);
    }

    /**
     * Event handler for add card API response
     */
    @Override
    public void onReceivedDataFromApi(int eventCode, Bundle data, int requestId) {
        // Drops responses with a non-positive id and any response whose id this fragment did not
        // record.
        if (requestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null) return;

        // Removing the id before handling means a repeated response with the same id fails the
        // check above and is ignored.
        mRequestHashMap.remove(Integer.valueOf(requestId));

        if (eventCode == EventBus.EVENT_ADD_CARD) {
            if (data != null) {
                if (data.containsKey("dataapiresult")) {
                    List<android.os.Parcelable> resultList = data.getParcelableArrayList("dataapiresult");
                    // An empty list, or a first item that is not a ResponseResult, counts as a
                    // failure without messages.
                    if (resultList == null || resultList.size() <= 0 || !(resultList.get(0) instanceof ResponseResult)) {
                        if (listener != null) {
                            listener.onAddCardFail(null);
                        }
                    } else {
                        ResponseResult result = (ResponseResult) resultList.get(0);
                        // Only the SUCCESS status reports success; any other status passes the
                        // server messages to the failure callback.
                        if (result.getStatus() == ResponseCodeType.SUCCESS) {
                            if (listener != null) {
                                listener.onAddCardSuccess();
                            }
                        } else {
                            if (listener != null) {
                                listener.onAddCardFail(result.getMessages());
                            }
                        }
                    }
                } else if (data.containsKey("key_message_error")) {
                    String message = data.getString("key_message_error");
                    if (!TextUtils.isEmpty(message)) {
                        showAlertError(message);
                    }
                }
                else {
                    if (listener != null) {
                        listener.onAddCardFail(null);
                    }
                }
            }
            // Runs for every add-card event that passed the id check, including one with null
            // data, so the loading dialog is closed.
            dismissLoadingDialogNotCancel();
        }
    }
}
