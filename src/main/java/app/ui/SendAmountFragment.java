/*
 * Drives the amount step of a money transfer: the user types an amount to send or to receive, and
 * the other field is derived through an exchange rate fetched from the chat SDK. initView builds
 * the step views and picks one of two modes from the activity's product outside type. The
 * dashboard and chat request types show only a receive field and finish with a transfer request.
 * Other types show both fields and finish with a quick-quote request. onResume starts the rate
 * request, and onReceivedDataFromApi, fed by EventBus, stores the rate, restores saved amounts
 * and, when quotes arrive, moves to the payment-method step. The activity's money transfer object
 * carries amounts between steps, and mRequestHashMap holds the ids of requests still awaited.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.ContactHelper;
import app.util.FileUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MoneyTransferCurrentExchangeRateRequest;
import com.valretia.zippie.entities.MoneyTransferCurrentExchangeRateResponse;
import com.valretia.zippie.entities.MoneyTransferQuickQuoteRequest;
import com.valretia.zippie.entities.MoneyTransferQuickQuoteResponse;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.MoneyTransferReceiverItemView;
import com.valretia.zippie.views.MoneyTransferSenderItemView;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;

/**
 * Acts as the click listener for the next button and as an EventBus listener; onCreate subscribes
 * it to exchange-rate and quick-quote events, and onDestroy unsubscribes it.
 */
public class SendAmountFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {

    public ContactObject contact;

    /**
     * Next button whose clickability and alpha are switched by updateNextButton or by the same two
     * calls written inline in the watchers.
     */
    public VodiTextView nextButton;
    public ProductStepView recipientStep;
    public ProductStepView amountStep;
    public ScrollView scrollView;
    public CustomEditTextV2 sendAmountEdit;
    public CustomEditTextV2 receiveAmountEdit;
    public VodiTextView receiveCurrencyLabel;
    public VodiTextView exchangeRateLabel;
    /**
     * Rate as text from the server; while it is empty, onResume asks for the rate again, and while
     * it is set, onResume reuses exchangeRateResponse instead of a new request.
     */
    public String exchangeRateText;
    /**
     * Receive units per unit sent: send times rate gives receive, and receive divided by rate
     * gives send. It is null until a rate response arrives and again after onResume resets it;
     * meanwhile the watchers write "0" into the derived field.
     */
    public BigDecimal exchangeRate;
    public VodiTextView usdLabel;
    /**
     * Lower send bound checked by the watchers and by the next button; it is 0 when the stored
     * country minimum can't be read.
     */
    public BigDecimal minSend;
    /**
     * Upper send bound used to clamp restored amounts; it is 0 when it can't be read, and a
     * restore then disables the next button.
     */
    public BigDecimal maxSend;

    /**
     * Host activity set in onAttach and cleared in onDetach; it owns the shared money transfer
     * object and starts the other steps' fragments.
     */
    public MoneyTransferActivity transferActivity;
    public ProductStepView senderInfoStep;
    public LinearLayout exchangeRateLayout;
    /**
     * Last rate response, kept so onResume can relabel the fields without a new request and
     * onClick can copy the rate into the currency-received object.
     */
    public MoneyTransferCurrentExchangeRateResponse exchangeRateResponse;

    /**
     * Enabled means clickable at full alpha; disabled means not clickable at alpha 0.6, so the
     * button looks dimmed. Several branches in the watchers repeat these two calls inline instead
     * of calling here.
     */
    private void updateNextButton(boolean enabled) {
        if (enabled) {
            nextButton.setClickable(true);
            nextButton.setAlpha(1.0f);
        } else {
            nextButton.setClickable(false);
            nextButton.setAlpha(0.6f);
        }
    }

    /**
     * Binds and configures every view of the step and relies on transferActivity, so it must run
     * after onAttach. The order is: bounds, step headers, mode-specific fields and watchers, then
     * the restore of saved amounts, which runs after the watchers are attached.
     */
    @Override
    public void initView(View view) {
        try {
            // The stored minimum passes through a double and Utils.formatPlainNumber into text and
            // is parsed again; any failure, for example a null stored value, falls back to 0.
            minSend = new BigDecimal(Utils.formatPlainNumber(BigDecimal.valueOf(SaveData.getInstance().getUniSupportCountryMinSend().doubleValue())));
        } catch (Exception e) {
            e.printStackTrace();
            minSend = new BigDecimal("0");
        }
        try {

            // The user's daily limit from the profile response takes priority over the stored
            // country maximum; a failure on either path leaves maxSend at 0.
            if (transferActivity.getMoneyTransferUserProfileInfoResponse() != null) {
                maxSend = new BigDecimal(transferActivity.getMoneyTransferUserProfileInfoResponse().getToDayLimit());
            } else {
                maxSend = new BigDecimal(Utils.formatPlainNumber(BigDecimal.valueOf(SaveData.getInstance().getUniSupportCountryMaxSend().doubleValue())));
            }
        } catch (Exception e) {
            e.printStackTrace();
            maxSend = new BigDecimal("0");
        }

        exchangeRateLayout = (LinearLayout) view.findViewById(R.id.view_exchange_rate_id);
        // Stays hidden until a usable rate arrives in onReceivedDataFromApi.
        exchangeRateLayout.setVisibility(View.GONE);

        nextButton = (VodiTextView) view.findViewById(R.id.money_transfer_send_amount_next_id);
        Utils.setViewHeightScaled(nextButton, 145);
        nextButton.setOnClickListener(this);
        // Starts disabled; a valid typed or restored amount enables it.
        updateNextButton(false);

        scrollView = (ScrollView) view.findViewById(R.id.money_transfer_send_amount_scroll_id);

        sendAmountEdit = (CustomEditTextV2) view.findViewById(R.id.money_transfer_send_amount_usd_send_edt_id);
        receiveAmountEdit = (CustomEditTextV2) view.findViewById(R.id.money_transfer_receive_amount_edt_id);
        sendAmountEdit.getBackgroundEditText().setVisibility(View.GONE);
        receiveAmountEdit.getBackgroundEditText().setVisibility(View.GONE);

        receiveCurrencyLabel = (VodiTextView) view.findViewById(R.id.money_transfer_receive_amount_currency_text_id);
        exchangeRateLabel = (VodiTextView) view.findViewById(R.id.money_transfer_exchange_id);
        usdLabel = (VodiTextView) view.findViewById(R.id.money_transfer_1_usd_id);
        // Prefixes the rate row with 1, the currency name from resources and an equals sign, so
        // the rate and currency code written later to exchangeRateLabel read as a conversion.
        usdLabel.setText("1 " + mBaseActivity.getResources().getString(R.string.common_usd_str) + " = ");

        // Step 1 starts inactive with its edit control hidden; request mode turns the control on
        // and relabels the step as recipient information.
        senderInfoStep = (ProductStepView) view.findViewById(R.id.money_transfer_send_amount_step_1_lay_id);
        senderInfoStep.setIconBgActive(false);
        senderInfoStep.setTitleActive(false);
        senderInfoStep.setIconNumber("1");
        senderInfoStep.setVisibleEdit(false);
        // Before switching fragments, clears focus from both amount fields and hides the keyboard
        // and popups, so neither field keeps the keyboard open over the next screen.
        senderInfoStep.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAmountEdit.getEditText().clearFocus();
                receiveAmountEdit.getEditText().clearFocus();
                Utils.hideSoftKeyboard(mBaseActivity);
                mBaseActivity.hideAllChatBoxAndPopup();

                transferActivity.startMoneyTransferEnterYourProfileFragment();
            }
        });

        // Step 2 and its divider line are shown by default; the chat request mode hides both and
        // renumbers the amount step as 2.
        recipientStep = (ProductStepView) view.findViewById(R.id.money_transfer_send_amount_step_2_lay_id);
        recipientStep.setIconBgActive(false);
        recipientStep.setTitleActive(false);
        recipientStep.setIconNumber("2");
        recipientStep.setVisibility(View.VISIBLE);
        view.findViewById(R.id.view_line_step_2).setVisibility(View.VISIBLE);

        // Does the same focus and keyboard cleanup as step 1, then opens contact selection.
        recipientStep.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAmountEdit.getEditText().clearFocus();
                receiveAmountEdit.getEditText().clearFocus();
                Utils.hideSoftKeyboard(mBaseActivity);
                mBaseActivity.hideAllChatBoxAndPopup();
                transferActivity.startMoneyTransferSelectContactFragment();
            }
        });

        // The amount step is the active one on this screen, so its icon background and title are
        // highlighted.
        amountStep = (ProductStepView) view.findViewById(R.id.money_transfer_send_amount_step_3_lay_id);
        amountStep.setIconBgActive(true);
        amountStep.setTitleActive(true);
        amountStep.setIconNumber("3");
        amountStep.setVisibleEdit(false);

        // Request mode for the dashboard and chat request types. The user enters only the amount
        // to receive, the send field is hidden and made unfocusable, and the next button sends a
        // transfer request instead of asking for a quote.
        if (transferActivity.getProductOutSideType() != null && (transferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD || transferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT)) {
            //Request from dashboard, request from chat
            sendAmountEdit.getEditText().setFocusable(false);
            sendAmountEdit.getEditText().setClickable(false);
            sendAmountEdit.setVisibility(View.GONE);

            receiveAmountEdit.getEditText().setFocusable(true);
            receiveAmountEdit.getEditText().setClickable(true);
            receiveAmountEdit.setEditTextHint(getResources().getString(R.string.common_you_receive_str));
            receiveAmountEdit.getHintTextView().setText(getResources().getString(R.string.common_you_receive_str));

            // The rate row is hidden here as well; onResume makes no rate request in this mode.
            view.findViewById(R.id.view_send_amount_id).setVisibility(View.GONE);
            exchangeRateLayout.setVisibility(View.GONE);
            senderInfoStep.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_recipient_information_str));
            senderInfoStep.setVisibleEdit(true);
            // When a beneficiary summary exists, shows its card and takes the receive currency
            // label from its destination currency; otherwise the label keeps its layout text.
            if (transferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject() != null) {
                MoneyTransferReceiverItemView containView = new MoneyTransferReceiverItemView(transferActivity, transferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject());
                senderInfoStep.setContainView(containView);
                senderInfoStep.setVisibleContainLayout(true);

                receiveCurrencyLabel.setText(transferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getDestCurrencyISOCode());
            }

            // Only the dashboard request shows, under step 2, the person the request goes to.
            if (transferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD) {
                //Request from dashboard
                recipientStep.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_request_recipient_str));
                recipientStep.setVisibleEdit(true);
                if (transferActivity.getMoneyTransferObject().getMoneyTransferContactRequest() != null) {
                    // Inflated without a parent, then handed to the step as its content view.
                    View contain = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                    recipientStep.setContainView(contain);
                    recipientStep.setVisibleContainLayout(true);

                    // Scales the avatar with device width against a 1080-pixel reference. A
                    // 1080-pixel screen gives 127, and a 720-pixel screen gives 720*127/1080 = 84
                    // after integer division.
                    int iconSize = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
                    PixelatedSimpleDraweeView iconImg = (PixelatedSimpleDraweeView) contain.findViewById(R.id.product_step_contain_icon_id);
                    iconImg.getLayoutParams().width = iconSize;
                    iconImg.getLayoutParams().height = iconSize;

                    String name = "";
                    // A request to the user's own id, compared ignoring case, switches the title
                    // to the my-phone string and uses the stored own name and avatar. Any other id
                    // loads the contact's avatar at the computed size and its display name.
                    if (transferActivity.getMoneyTransferObject().getMoneyTransferContactRequest().getRcsUserid().equalsIgnoreCase(SaveData.getInstance().getRCSUserId())) {
                        //Me
                        recipientStep.setTitle(getString(R.string.egift_select_contact_myphone_str));
                        name = SaveData.getInstance().getMyName();
                        Utils.setAvatarImage(iconImg);

                    } else {
                        //Contact || Phone number
                        ContactHelper.loadAvatar(getActivity(), iconImg, transferActivity.getMoneyTransferObject().getMoneyTransferContactRequest(), iconImg.getLayoutParams().width, iconImg.getLayoutParams().height);
                        name = ContactHelper.getDisplayName(transferActivity.getMoneyTransferObject().getMoneyTransferContactRequest());
                    }

                    // Uses the first listed phone number, or an empty string when the list is null
                    // or empty.
                    String phone = (transferActivity.getMoneyTransferObject().getMoneyTransferContactRequest().getListPhone() != null && transferActivity.getMoneyTransferObject().getMoneyTransferContactRequest().getListPhone().size() > 0 ? transferActivity.getMoneyTransferObject().getMoneyTransferContactRequest().getListPhone().get(0) : "");
                    VodiTextView nameTxt = (VodiTextView) contain.findViewById(R.id.product_step_contain_name_id);
                    nameTxt.setText(name);

                    VodiTextView phoneTxt = (VodiTextView) contain.findViewById(R.id.product_step_contain_value_id);
                    phoneTxt.setText(phone);

                }
            } else {
                //From chat
                recipientStep.setVisibility(View.GONE);
                // The chat request has no separate recipient step, so its divider is hidden too
                // and the amount step becomes number 2.
                view.findViewById(R.id.view_line_step_2).setVisibility(View.GONE);
                amountStep.setIconNumber("2");
            }
            amountStep.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_enter_request_amount_str));

            // In this mode the button is labelled as a request; onClick checks the same product
            // types to choose the request path.
            nextButton.setText(getResources().getString(R.string.common_request_str));

            // Receive watcher for request mode: it cleans the typed text, sets the button and
            // derives a send amount when a rate is known.
            receiveAmountEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Cleanup runs only on non-empty text. The leading-zero regex strips zeros
                    // unless that would leave nothing: 007 becomes 7, 000 becomes 0 and 0.5
                    // becomes .5.
                    String oldStr = s.toString();
                    if (!oldStr.equals("")) {
                        String regex = "^0+(?!$)";
                        oldStr = oldStr.replaceAll(regex, "");
                        if (oldStr.matches("0[\\.]{1}[\\d]+")) {
                            oldStr = oldStr.replaceFirst("0", "");
                        }
                        // When the helper counts more than one dot, the text is cut before the
                        // last dot: 1.2. becomes 1.2, and 1.2.3 becomes 1.2.
                        if (Utils.getDotOccurenceNumberInStr(oldStr) > 1) {
                            oldStr = oldStr.substring(0, oldStr.lastIndexOf("."));
                        }
                        String newStr = oldStr;
                        if (!newStr.equals(oldStr)) {
                            receiveAmountEdit.getEditText().setText(newStr);
                            Utils.moveToLastCursor(receiveAmountEdit.getEditText());
                            oldStr = newStr;
                        } else {
                            receiveAmountEdit.getEditText().setText(oldStr);
                            Utils.moveToLastCursor(receiveAmountEdit.getEditText());
                        }
                        // Keeps at most two decimals by dropping the last character when the
                        // helper counts more, so 12.345 becomes 12.34. Either branch rewrites the
                        // field and puts the cursor at the end.
                        if (Utils.numberOfDecimals(oldStr) > 2) {
                            oldStr = Utils.removeLastChar(oldStr);
                            newStr = oldStr;
                            receiveAmountEdit.getEditText().setText(newStr);
                            Utils.moveToLastCursor(receiveAmountEdit.getEditText());
                        } else {
                            receiveAmountEdit.getEditText().setText(oldStr);
                            Utils.moveToLastCursor(receiveAmountEdit.getEditText());
                        }

                        // The button state is decided only once the send field is focusable. In
                        // this mode that field starts unfocusable and becomes focusable when a
                        // send value is derived below or when a rate arrives. A lone dot or a
                        // value not above zero disables the button.
                        if (sendAmountEdit != null && sendAmountEdit.getEditText() != null && sendAmountEdit.getEditText().isFocusable()) {
                            if (!receiveAmountEdit.getEditText().getText().toString().equals("")) {
                                if (!".".equals(receiveAmountEdit.getEditText().getText().toString()) && new BigDecimal(receiveAmountEdit.getEditText().getText().toString()).compareTo(BigDecimal.ZERO) > 0) {
                                    nextButton.setClickable(true);
                                    nextButton.setAlpha(1.0f);
                                    if (new BigDecimal(transferActivity.getMoneyTransferObject().getAmountSend()).compareTo(minSend) < 0) {
                                        String msg = mBaseActivity.getResources().getString(R.string.money_transfer_alert_between_send_amount_str, minSend, maxSend);
                                        CustomAlertDialog.newInstance(mBaseActivity.getResources().getString(R.string.common_alert_str), msg).showFromActivity(mBaseActivity);
                                    }
                                } else {
                                    nextButton.setClickable(false);
                                    nextButton.setAlpha(0.6f);
                                }
                            } else {
                                nextButton.setClickable(false);
                                nextButton.setAlpha(0.6f);
                            }
                        }
                    }

                    // Derives the send amount from the receive text when a rate is known; without
                    // a rate the send field gets "0".
                    if (!receiveAmountEdit.getEditText().getText().toString().equals("")) {
                        if (exchangeRate != null) {
                            BigDecimal tmp = null;
                            try {
                                // The two-argument divide keeps the scale of the typed value, so
                                // 100 at rate 3.5 gives 29, and setScale(2, 4) then shows 29.00; 4
                                // is the ROUND_HALF_UP mode. A lone dot fails to parse, and the
                                // catch writes "0".
                                tmp = (new BigDecimal(receiveAmountEdit.getEditText().getText().toString())).divide(exchangeRate, BigDecimal.ROUND_HALF_UP);
                                BigDecimal value = (new BigDecimal(tmp.toString())).setScale(2, 4);
                                // Making the send field focusable here also satisfies the
                                // focusable test at the top of this watcher on the next edit, so
                                // the button logic starts running from then on.
                                sendAmountEdit.getEditText().setFocusable(true);
                                sendAmountEdit.getEditText().requestFocus();
                                sendAmountEdit.getEditText().setText(value.toString());
                                sendAmountEdit.getEditText().setSelection(sendAmountEdit.getEditText().getText().length());
                                Utils.focusEditTextDelayed(mBaseActivity, sendAmountEdit.getEditText(), 100);
                            } catch (Exception e) {
                                e.printStackTrace();
                                sendAmountEdit.getEditText().setText("0");
                            }
                        } else {
                            sendAmountEdit.getEditText().setText("0");
                        }
                    }
                }
            });
        } else {
            // Send mode: both fields are editable, and typing in either one derives the other
            // through the rate. The receive field starts at "0".
            sendAmountEdit.getEditText().setFocusable(true);
            sendAmountEdit.getEditText().setClickable(true);
            sendAmountEdit.setVisibility(View.VISIBLE);
            receiveAmountEdit.setEditTextHint(getResources().getString(R.string.common_they_receive_str));
            receiveAmountEdit.getHintTextView().setText(getResources().getString(R.string.common_they_receive_str));
            receiveAmountEdit.getEditText().setText("0");

            // Send watcher: it applies the same cleanup as the receive watcher, sets the button
            // and derives the receive amount by multiplying by the rate.
            sendAmountEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Applies the same cleanup steps as the receive field: leading zeros, extra
                    // dots and a third decimal are trimmed, and the field is rewritten with the
                    // cursor at its end.
                    String oldStr = s.toString();
                    if (!oldStr.equals("")) {
                        String regex = "^0+(?!$)";
                        oldStr = oldStr.replaceAll(regex, "");
                        if (oldStr.matches("0[\\.]{1}[\\d]+")) {
                            oldStr = oldStr.replaceFirst("0", "");
                        }
                        if (Utils.getDotOccurenceNumberInStr(oldStr) > 1) {
                            oldStr = oldStr.substring(0, oldStr.lastIndexOf("."));
                        }
                        String newStr = oldStr;
                        if (!newStr.equals(oldStr)) {
                            sendAmountEdit.getEditText().setText(newStr);
                            Utils.moveToLastCursor(sendAmountEdit.getEditText());
                            oldStr = newStr;
                        } else {
                            sendAmountEdit.getEditText().setText(oldStr);
                            Utils.moveToLastCursor(sendAmountEdit.getEditText());
                        }
                        if (Utils.numberOfDecimals(oldStr) > 2) {
                            oldStr = Utils.removeLastChar(oldStr);
                            newStr = oldStr;
                            sendAmountEdit.getEditText().setText(newStr);
                            Utils.moveToLastCursor(sendAmountEdit.getEditText());
                        } else {
                            sendAmountEdit.getEditText().setText(oldStr);
                            Utils.moveToLastCursor(sendAmountEdit.getEditText());
                        }

                        // The button logic needs the receive field to be focusable and non-empty.
                        // A send value above zero then enables the button, and a value below
                        // minSend also shows the range alert naming minSend and maxSend. For
                        // example, with minSend 10, typing 5 enables the button and shows the
                        // alert, and onClick still refuses the amount.
                        if (receiveAmountEdit != null && receiveAmountEdit.getEditText() != null && receiveAmountEdit.getEditText().isFocusable()) {
                            if (!receiveAmountEdit.getEditText().getText().toString().equals("")) {
                                if (!".".equals(sendAmountEdit.getEditText().getText().toString()) && new BigDecimal(sendAmountEdit.getEditText().getText().toString()).compareTo(BigDecimal.ZERO) > 0) {
                                    nextButton.setClickable(true);
                                    nextButton.setAlpha(1.0f);
                                    if (new BigDecimal(sendAmountEdit.getEditText().getText().toString()).compareTo(minSend) < 0) {
                                        String msg = mBaseActivity.getResources().getString(R.string.money_transfer_alert_between_send_amount_str, minSend, maxSend);
                                        CustomAlertDialog.newInstance(mBaseActivity.getResources().getString(R.string.common_alert_str), msg).showFromActivity(mBaseActivity);
                                    }
                                } else {
                                    nextButton.setClickable(false);
                                    nextButton.setAlpha(0.6f);
                                }
                            } else {
                                nextButton.setClickable(false);
                                nextButton.setAlpha(0.6f);
                            }

                        }
                    } else {
                        // Clearing the send field disables the button.
                        updateNextButton(false);
                    }

                    // The receive amount is the unrounded product, so 12.50 at rate 3.25 gives
                    // 40.6250. A lone dot fails to parse, and the catch writes "0".
                    if (!sendAmountEdit.getEditText().getText().toString().equals("")) {
                        if (exchangeRate != null) {
                            BigDecimal tmp = null;
                            try {
                                tmp = (new BigDecimal(sendAmountEdit.getEditText().getText().toString())).multiply(exchangeRate);
                                receiveAmountEdit.getEditText().setText(tmp.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                receiveAmountEdit.getEditText().setText("0");
                            }
                        } else {
                            receiveAmountEdit.getEditText().setText("0");
                        }
                    }
                }
            });

            // Receive watcher for send mode, the reverse of the send watcher: it derives the send
            // amount by dividing by the rate.
            receiveAmountEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    String oldStr = s.toString();

                    if (!oldStr.equals("")) {
                        String regex = "^0+(?!$)";
                        oldStr = oldStr.replaceAll(regex, "");
                        if (oldStr.matches("0[\\.]{1}[\\d]+")) {
                            oldStr = oldStr.replaceFirst("0", "");
                        }
                        if (Utils.getDotOccurenceNumberInStr(oldStr) > 1) {
                            oldStr = oldStr.substring(0, oldStr.lastIndexOf("."));
                        }
                        String newStr = oldStr;
                        if (!newStr.equals(oldStr)) {
                            receiveAmountEdit.getEditText().setText(newStr);
                            Utils.moveToLastCursor(receiveAmountEdit.getEditText());
                            oldStr = newStr;
                        } else {
                            receiveAmountEdit.getEditText().setText(oldStr);
                            Utils.moveToLastCursor(receiveAmountEdit.getEditText());
                        }
                        if (Utils.numberOfDecimals(oldStr) > 2) {
                            oldStr = Utils.removeLastChar(oldStr);
                            newStr = oldStr;
                            receiveAmountEdit.getEditText().setText(newStr);
                            Utils.moveToLastCursor(receiveAmountEdit.getEditText());
                        } else {
                            receiveAmountEdit.getEditText().setText(oldStr);
                            Utils.moveToLastCursor(receiveAmountEdit.getEditText());
                        }

                        // In this mode the send field is focusable, so the receive value alone
                        // decides the button state, while the minimum check reads the derived send
                        // text.
                        if (sendAmountEdit != null && sendAmountEdit.getEditText() != null && sendAmountEdit.getEditText().isFocusable()) {
                            if (!receiveAmountEdit.getEditText().getText().toString().equals("")) {
                                if (!".".equals(receiveAmountEdit.getEditText().getText().toString()) && new BigDecimal(receiveAmountEdit.getEditText().getText().toString()).compareTo(BigDecimal.ZERO) > 0) {
                                    nextButton.setClickable(true);
                                    nextButton.setAlpha(1.0f);
                                    // Without a rate the send field holds the restore's "0", not an amount;
                                    // before a send amount is typed it is empty.
                                    String sendText = sendAmountEdit.getEditText().getText().toString();
                                    if (exchangeRate != null && !sendText.isEmpty() && !".".equals(sendText) && new BigDecimal(sendText).compareTo(minSend) < 0) {
                                        String msg = mBaseActivity.getResources().getString(R.string.money_transfer_alert_between_send_amount_str, minSend, maxSend);
                                        CustomAlertDialog.newInstance(mBaseActivity.getResources().getString(R.string.common_alert_str), msg).showFromActivity(mBaseActivity);
                                    }
                                } else {
                                    nextButton.setClickable(false);
                                    nextButton.setAlpha(0.6f);
                                }
                            } else {
                                nextButton.setClickable(false);
                                nextButton.setAlpha(0.6f);
                            }
                        }
                    }

                    if (!receiveAmountEdit.getEditText().getText().toString().equals("")) {
                        if (exchangeRate != null) {
                            BigDecimal tmp = null;
                            try {
                                // Dividing with scale 2 and half-up rounding gives the send amount
                                // to two decimals, so 100 at rate 3.5 gives 28.57. A lone dot or a
                                // zero rate throws, and the catch writes "0".
                                tmp = (new BigDecimal(receiveAmountEdit.getEditText().getText().toString())).divide(exchangeRate, 2, BigDecimal.ROUND_HALF_UP);
                                BigDecimal value = (new BigDecimal(tmp.toString())).setScale(2, 4);
                                // While the user types in the receive field, focus stays there,
                                // because moving it to the send field would pull the cursor away
                                // mid-entry. Only when the receive text was set without that field
                                // having focus does the send field take focus.
                                boolean typingInReceive = receiveAmountEdit.getEditText().hasFocus();
                                sendAmountEdit.getEditText().setFocusable(true);
                                if (!typingInReceive) {
                                    sendAmountEdit.getEditText().requestFocus();
                                }
                                sendAmountEdit.getEditText().setText(value.toString());
                                sendAmountEdit.getEditText().setSelection(sendAmountEdit.getEditText().getText().length());
                                if (!typingInReceive) {
                                    Utils.focusEditTextDelayed(mBaseActivity, sendAmountEdit.getEditText(), 100);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                sendAmountEdit.getEditText().setText("0");
                            }
                        } else {
                            sendAmountEdit.getEditText().setText("0");
                        }
                    }
                }
            });
            // Shows the send row and labels step 1 as sender information, with a sender card when
            // personal info exists.
            view.findViewById(R.id.view_send_amount_id).setVisibility(View.VISIBLE);
            senderInfoStep.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_sender_information_str));
            if (transferActivity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject() != null) {
                MoneyTransferSenderItemView contain = new MoneyTransferSenderItemView(transferActivity, transferActivity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject());
                senderInfoStep.setContainView(contain);
                senderInfoStep.setVisibleContainLayout(true);
            }
            // Step 2 shows the beneficiary card and an edit control for changing the delivery.
            recipientStep.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_recipient_delivery_str));
            recipientStep.setVisibleEdit(true);
            if (transferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject() != null) {
                MoneyTransferReceiverItemView contain = new MoneyTransferReceiverItemView(transferActivity, transferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject());
                recipientStep.setContainView(contain);
                recipientStep.setVisibleContainLayout(true);
            }


            amountStep.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_enter_sending_amount_str));

            nextButton.setText(getResources().getString(R.string.common_next_button_str));

        }

        // Restores amounts kept in the transfer object when the view is built, and a saved receive
        // amount wins over a saved send amount. On a first build exchangeRate is still null, so
        // the derived field gets "0", and the rate response later repeats this restore with the
        // bounds applied.
        if (transferActivity.getMoneyTransferObject().getAmountReceive() != null) {
            // Restore amount receive
            if (exchangeRate != null) {
                BigDecimal tmp = null;
                try {
                    // Converts with the same scale 2 and half-up rounding as the send-mode receive
                    // watcher; a successful conversion enables the button.
                    tmp = (new BigDecimal(transferActivity.getMoneyTransferObject().getAmountReceive())).divide(exchangeRate, 2, BigDecimal.ROUND_HALF_UP);
                    sendAmountEdit.getEditText().setText(String.valueOf(tmp));
                    updateNextButton(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    sendAmountEdit.getEditText().setText("0");
                }
            } else {
                sendAmountEdit.getEditText().setText("0");
            }
            receiveAmountEdit.getEditText().setText(transferActivity.getMoneyTransferObject().getAmountReceive());

        } else if (transferActivity.getMoneyTransferObject().getAmountSend() != null) {
            // Restore amount send
            if (exchangeRate != null) {
                BigDecimal tmp = null;
                try {
                    // Uses the unrounded product, as in the send watcher.
                    tmp = (new BigDecimal(transferActivity.getMoneyTransferObject().getAmountSend())).multiply(exchangeRate);
                    receiveAmountEdit.getEditText().setText(String.valueOf(tmp));
                    updateNextButton(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    receiveAmountEdit.getEditText().setText("0");
                }
            } else {
                receiveAmountEdit.getEditText().setText("0");
            }

            sendAmountEdit.getEditText().setText(transferActivity.getMoneyTransferObject().getAmountSend());
        }

        // Any touch on the scroll area drops focus from both fields and hides the keyboard and
        // popups; returning false lets the scroll view still handle the touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sendAmountEdit.getEditText().clearFocus();
                receiveAmountEdit.getEditText().clearFocus();
                Utils.hideSoftKeyboard(mBaseActivity);
                mBaseActivity.hideAllChatBoxAndPopup();

                return false;
            }
        });
    }

    /**
     * The cast ties the fragment to MoneyTransferActivity; attaching it to any other host throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        transferActivity = (MoneyTransferActivity) activity;
    }

    /**
     * Handles only the next button. Request mode sends a transfer request through the media SDK.
     * Send mode checks the minimum, stores both amounts and asks for quick quotes, whose answer
     * arrives in onReceivedDataFromApi.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.money_transfer_send_amount_next_id:
                if (transferActivity != null) {
                    if (transferActivity.getProductOutSideType() != null && (transferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD || transferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT)) {

                        // Joins first, middle and last name through ContactHelper.joinNonEmpty.
                        // This path reads the beneficiary summary and the contact request without
                        // null checks, so both must be set in this mode.
                        String receiverName = ContactHelper.joinNonEmpty(transferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getFirstName(),
                                transferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getMidName(),
                                transferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getLastName());
                        String countryISOCode = null;
                        // Takes the country code from the selected country object when present,
                        // otherwise from the beneficiary's destination country.
                        if (transferActivity.getMoneyTransferObject().getMoneyTransferCountryObject() != null) {
                            countryISOCode = transferActivity.getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode();
                        } else {
                            countryISOCode = transferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getDestCountryISOCode();
                        }
                        // The request carries the contact's user id, the receive text as the
                        // amount, the beneficiary's destination currency and reception method, the
                        // joined name, the country code and false as its last argument.
                        SdkRegistry.getInstance().getMedia().requestVodiTransfer(
                                transferActivity.getMoneyTransferObject().getMoneyTransferContactRequest().getRcsUserid(),
                                receiveAmountEdit.getEditText().getText().toString(),
                                transferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getDestCurrencyISOCode(),
                                transferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getReceptionMethod(),
                                receiverName,
                                countryISOCode,
                                false);
                        // From chat, the activity returns RESULT_OK with the contact's user id
                        // under key_rcs_user_id and finishes, so the caller receives the id the
                        // request went to.
                        if (transferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT) {
                            //Request from chat, back to chat screen, only 1 screen
                            Intent intent = new Intent();
                            intent.putExtra("key_rcs_user_id", transferActivity.getMoneyTransferObject().getMoneyTransferContactRequest().getRcsUserid());
                            mBaseActivity.setResult(Activity.RESULT_OK, intent);
                            mBaseActivity.finish();

                        } else {
                            //Request from dashboard
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                    } else {
                        // Parses the send text before the check; an amount under minSend only
                        // shows the range alert, and nothing is stored.
                        BigDecimal currentAmountSend = new BigDecimal(sendAmountEdit.getEditText().getText().toString());
                        if (currentAmountSend.compareTo(minSend) < 0) {
                            String msg = mBaseActivity.getResources().getString(R.string.money_transfer_alert_between_send_amount_str, minSend, maxSend);
                            CustomAlertDialog.newInstance(mBaseActivity.getResources().getString(R.string.common_alert_str), msg).showFromActivity(mBaseActivity);
                        } else {
                            // Both texts are stored before the network check, so they are kept
                            // even when no request goes out and can be restored by initView or by
                            // the rate response.
                            transferActivity.getMoneyTransferObject().setAmountSend(sendAmountEdit.getEditText().getText().toString());
                            transferActivity.getMoneyTransferObject().setAmountReceive(receiveAmountEdit.getEditText().getText().toString());

                            // Copies the rate only when every level of the response is non-null;
                            // otherwise the currency-received object keeps whatever rate it had.
                            if (exchangeRateResponse != null && exchangeRateResponse.getExchangeRate() != null && exchangeRateResponse.getExchangeRate().getExchangeRate() != null) {
                                transferActivity.getMoneyTransferObject().getMoneyTransferCurrencyReceivedObject().setExchangeRate(exchangeRateResponse.getExchangeRate().getExchangeRate());
                            }

                            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {

                                // Requests a quote only when a beneficiary summary exists; without
                                // one, no loading dialog is shown and the click stops here.
                                if (transferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject() != null) {
                                    showLoadingDialogNotCancel();
                                    // Builds the quote request from the destination country and
                                    // currency of the currency-received object, the send amount
                                    // just stored, the beneficiary's payer code and reception
                                    // method, and an empty sending-method name.
                                    MoneyTransferQuickQuoteRequest object = new MoneyTransferQuickQuoteRequest();
                                    object.setDestCountryISOCode(transferActivity.getMoneyTransferObject().getMoneyTransferCurrencyReceivedObject().getDestCountryISOCode());
                                    object.setDestCurrencyISOCode(transferActivity.getMoneyTransferObject().getMoneyTransferCurrencyReceivedObject().getDestCurrencyISOCode());
                                    object.setTransactionAmount(transferActivity.getMoneyTransferObject().getAmountSend());
                                    object.setPayerSpecificCode(transferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getPayerSpecificCode());
                                    object.setSendingMethodName("");
                                    object.setReceptionMethodName(transferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getReceptionMethod());

                                    // Keeps the request id in mRequestHashMap, because
                                    // onReceivedDataFromApi ignores any response whose id is not
                                    // there.
                                    AppRequest appRequest = SdkRegistry.getInstance().getChat().getQuickQuote(object);
                                    mRequestHashMap.put(appRequest.id, appRequest);

                                }
                            } else {
                                Utils.showNoConnectionWarning(mBaseActivity);
                            }
                        }
                    }

                }

                break;
        }
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.money_transfer_send_amount_fragment_lay;
    }

    /**
     * Subscribes to both response types and sets mReloadUI, so the first onResume clears
     * per-transaction data and fetches a fresh rate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this, EventBus.TYPE_MONEY_TRANSFER_CURRENT_EXCHANGE_RATE);
        EventBus.getInstance().register(this, EventBus.TYPE_MONEY_TRANSFER_QUICK_QUOTE);
        mReloadUI = true;
    }

    /**
     * Pairs with the two register calls in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Drops the activity reference taken in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        transferActivity = null;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Handles only responses to this fragment's own requests. The id must be positive and present
     * in mRequestHashMap, and it is removed at once, so a repeated delivery of the same id is
     * ignored. The loading dialog is dismissed at the end for both types, error bundles included.
     */
    @Override
    public void onReceivedDataFromApi(int type, Bundle bundle, int requestId) {
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);

            Utils.hideSoftKeyboard(mBaseActivity);

            // Exchange-rate response: a bundle with dataapiresult carries the parsed response, and
            // one with key_message_error carries text for an error dialog.
            if (type == EventBus.TYPE_MONEY_TRANSFER_CURRENT_EXCHANGE_RATE) {
                if (bundle != null) {

                    if (bundle.containsKey("dataapiresult")) {
                        exchangeRateResponse = bundle.getParcelable("dataapiresult");
                        // A usable rate stores its text and value, shows the rate row, labels the
                        // row and the receive field with the destination currency, makes the send
                        // field editable and then restores any saved amount with the bounds
                        // applied.
                        if (exchangeRateResponse != null && exchangeRateResponse.getExchangeRate() != null && exchangeRateResponse.getExchangeRate().getExchangeRate() != null) {
                            exchangeRateText = exchangeRateResponse.getExchangeRate().getExchangeRate().toString();
                            if (!TextUtils.isEmpty(exchangeRateText)) {
                                exchangeRateLayout.setVisibility(View.VISIBLE);
                                exchangeRate = new BigDecimal(exchangeRateText);
                                exchangeRateLabel.setText(exchangeRateText + " " + exchangeRateResponse.getExchangeRate().getDestCurrencyISOCode());

                                sendAmountEdit.getEditText().setFocusable(true);
                                sendAmountEdit.getEditText().setClickable(true);
                                sendAmountEdit.getEditText().setCursorVisible(true);

                                receiveCurrencyLabel.setText(exchangeRateResponse.getExchangeRate().getDestCurrencyISOCode().toString());
                                Utils.focusEditTextDelayed(mBaseActivity, sendAmountEdit.getEditText(), 100);

                                // Restores from a saved receive amount. For example, with rate 20
                                // and maxSend 40, receive 1000 gives send 50.00, which is above
                                // 40, so send becomes 40 and receive becomes 40 × 20 = 800. A
                                // maxSend of 0 writes send 0 and disables the button; a send value
                                // not above zero writes 0 to both.
                                if (transferActivity.getMoneyTransferObject().getAmountReceive() != null) {
                                    // Restore amount receive
                                    String amountReceiveToSent = transferActivity.getMoneyTransferObject().getAmountReceive();
                                    String receiveText = "0";
                                    if (exchangeRate != null) {
                                        try {
                                            String amountSendToSent = String.valueOf(new BigDecimal(amountReceiveToSent).divide(exchangeRate, 2, BigDecimal.ROUND_HALF_UP));
                                            if (maxSend.compareTo(BigDecimal.ZERO) == 0) {
                                                updateNextButton(false);
                                                amountSendToSent = "0";
                                            } else {
                                                BigDecimal sendValue = new BigDecimal(amountSendToSent);
                                                if (sendValue.compareTo(BigDecimal.ZERO) <= 0) {
                                                    //Invalid amountSendToSent
                                                    updateNextButton(false);
                                                    amountReceiveToSent = "0";
                                                    amountSendToSent = "0";
                                                } else {
                                                    updateNextButton(true);
                                                    if (sendValue.compareTo(maxSend) > 0) {
                                                        amountSendToSent = String.valueOf(maxSend);
                                                        amountReceiveToSent = String.valueOf(maxSend.multiply(exchangeRate));
                                                    }
                                                }
                                            }
                                            sendAmountEdit.getEditText().setFocusable(true);
                                            sendAmountEdit.getEditText().requestFocus();
                                            sendAmountEdit.getEditText().setText(amountSendToSent);
                                            sendAmountEdit.getEditText().setSelection(sendAmountEdit.getEditText().getText().length());
                                            // receiveText stays "0" when the conversion throws, so
                                            // a failed restore leaves both fields at 0.
                                            receiveText = amountReceiveToSent;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            sendAmountEdit.getEditText().setText("0");
                                        }
                                    } else {
                                        sendAmountEdit.getEditText().setText("0");
                                    }
                                    receiveAmountEdit.getEditText().setText(receiveText);
                                } else if (transferActivity.getMoneyTransferObject().getAmountSend() != null) {
                                    // Restore amount send
                                    String amountSendToSent = transferActivity.getMoneyTransferObject().getAmountSend();
                                    // Restores from a saved send amount, with receive as its
                                    // product with the rate. For example, with rate 20 and maxSend
                                    // 40, send 50 gives receive 1000, but 50 is above 40, so send
                                    // becomes 40, receive 800, and the range alert is shown. A
                                    // maxSend of 0 or a send value not above zero writes 0 to both
                                    // and disables the button.
                                    String sendText = "0";
                                    if (exchangeRate != null) {
                                        try {
                                            String amountReceiveToSent = String.valueOf(new BigDecimal(amountSendToSent).multiply(exchangeRate));
                                            if (maxSend.compareTo(BigDecimal.ZERO) == 0) {
                                                updateNextButton(false);
                                                amountSendToSent = "0";
                                                amountReceiveToSent = "0";
                                            } else {
                                                BigDecimal sendValue = new BigDecimal(amountSendToSent);
                                                if (sendValue.compareTo(BigDecimal.ZERO) > 0) {
                                                    updateNextButton(true);
                                                    if (sendValue.compareTo(maxSend) > 0) {
                                                        amountSendToSent = String.valueOf(maxSend);
                                                        amountReceiveToSent = String.valueOf(new BigDecimal(amountSendToSent).multiply(exchangeRate));
                                                        String msg = getActivity().getResources().getString(R.string.money_transfer_alert_between_send_amount_str, minSend, maxSend);
                                                        CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_alert_str), msg).showFromActivity(mBaseActivity);
                                                    }
                                                } else {
                                                    //Invalid amountSendToSent
                                                    updateNextButton(false);
                                                    amountSendToSent = "0";
                                                    amountReceiveToSent = "0";
                                                }
                                            }
                                            receiveAmountEdit.getEditText().setText(amountReceiveToSent);
                                            sendText = amountSendToSent;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            receiveAmountEdit.getEditText().setText("0");
                                        }
                                    } else {
                                        receiveAmountEdit.getEditText().setText("0");
                                    }
                                    sendAmountEdit.getEditText().setText(sendText);
                                }
                            }
                        } else {
                            // A response without a usable rate hides the rate row and, when the
                            // response has an error code, shows the server's error message.
                            exchangeRateLayout.setVisibility(View.GONE);
                            if (exchangeRateResponse != null && exchangeRateResponse.getErrorCode() != null) {
                                CustomAlertDialog.newInstance(getString(R.string.common_alert_str), exchangeRateResponse.getErrorCode().getErrorMessage()).showFromActivity(mBaseActivity);
                            }
                        }
                        // Posted so the scroll runs after the rows changed above have been laid
                        // out.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0, scrollView.getHeight());
                            }
                        });

                    } else if (bundle.containsKey("key_message_error")) {
                        String message = bundle.getString("key_message_error");

                        // Shows the error dialog from the current activity, cast to
                        // BaseActivityWithApplication.
                        BaseActivityWithApplication currentActivity = (BaseActivityWithApplication) getActivity();

                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(currentActivity);
                    }
                }

            } else if (type == EventBus.TYPE_MONEY_TRANSFER_QUICK_QUOTE) {

                // Quick-quote response: a non-empty quote list is stored on the transfer object
                // and the flow moves to payment-method selection; a null or empty list only leads
                // to the loading dialog being dismissed.
                if (bundle != null) {

                    if (bundle.containsKey("dataapiresult")) {

                        MoneyTransferQuickQuoteResponse quickQuoteResponse = bundle.getParcelable("dataapiresult");
                        if (quickQuoteResponse != null) {
                            if (quickQuoteResponse.getQuickQuotes() != null && quickQuoteResponse.getQuickQuotes().size() > 0) {

                                transferActivity.getMoneyTransferObject().setListMoneyTransferServiceFeeObject(quickQuoteResponse.getQuickQuotes());

                                transferActivity.startMoneyTransferSelectPaymentMethodFragment();
                            }

                        }
                    } else if (bundle.containsKey("key_message_error")) {

                        String message = bundle.getString("key_message_error");

                        BaseActivityWithApplication currentActivity = (BaseActivityWithApplication) getActivity();

                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(currentActivity);
                    }
                }
            }

            // Runs for every response that passed the id check, whatever its type or content.
            dismissLoadingDialogNotCancel();
        }

    }

    /**
     * Request mode only refocuses the receive field. Send mode clears per-transaction data on a
     * reload and saves the transfer object. It then fetches the rate when none is held or a reload
     * is due, or else reuses the kept response to relabel the fields. The scroll to the bottom is
     * posted in both modes.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (transferActivity.getProductOutSideType() != null && (transferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD || transferActivity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT)) {
            receiveAmountEdit.getEditText().setFocusable(true);
            Utils.focusEditTextDelayed(mBaseActivity, receiveAmountEdit.getEditText(), 100);

        } else {
            if (mReloadUI) {
                // A reload drops the contact receiver, the contact request and the preview and
                // confirm responses, then writes the transfer object to the cache file through
                // FileUtils.
                transferActivity.getMoneyTransferObject().setMoneyTransferContactReceiver(null);
                transferActivity.getMoneyTransferObject().setMoneyTransferContactRequest(null);
                transferActivity.getMoneyTransferObject().setMoneyTransferSendMoneyPreviewResponse(null);
                transferActivity.getMoneyTransferObject().setMoneyTransferSendConfirmResponse(null);

                FileUtils.writeObject(transferActivity, "money_transfer_cache_transaction.dat", transferActivity.getMoneyTransferObject());
            }

            // Resets the rate first, so the watchers write 0 into derived fields until the new
            // rate arrives. mReloadUI is cleared only when the network is available; offline it
            // stays set, so the next resume tries again. With a network but no currency-received
            // object, the flag is cleared and no request is made.
            if (TextUtils.isEmpty(exchangeRateText) || mReloadUI) {
                exchangeRateText = "";
                exchangeRate = null;

                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    mReloadUI = false;
                    if (transferActivity.getMoneyTransferObject().getMoneyTransferCurrencyReceivedObject() != null) {

                        showLoadingDialogNotCancel();
                        MoneyTransferCurrentExchangeRateRequest object = new MoneyTransferCurrentExchangeRateRequest();

                        // Sets country and currency only when non-empty; empty values leave those
                        // request fields unset.
                        if (!TextUtils.isEmpty(transferActivity.getMoneyTransferObject().getMoneyTransferCurrencyReceivedObject().getDestCountryISOCode())) {
                            object.setCountryIsoCode(transferActivity.getMoneyTransferObject().getMoneyTransferCurrencyReceivedObject().getDestCountryISOCode());
                        }

                        if (!TextUtils.isEmpty(transferActivity.getMoneyTransferObject().getMoneyTransferCurrencyReceivedObject().getDestCurrencyISOCode())) {
                            object.setCurrencyIsoCode(transferActivity.getMoneyTransferObject().getMoneyTransferCurrencyReceivedObject().getDestCurrencyISOCode());
                        }
                        AppRequest appRequest = SdkRegistry.getInstance().getChat().getCurrentExchangeRate(object);
                        // Stores the id so onReceivedDataFromApi accepts the rate response.
                        mRequestHashMap.put(appRequest.id, appRequest);

                    }
                } else {
                    Utils.showNoConnectionWarning(mBaseActivity);
                }
            } else {
                // Within this class, exchangeRateText gets a value only together with
                // exchangeRateResponse, so the kept response supplies the currency code here.
                exchangeRateLabel.setText(exchangeRateText + " " + exchangeRateResponse.getExchangeRate().getDestCurrencyISOCode());

                sendAmountEdit.getEditText().setFocusable(true);
                sendAmountEdit.getEditText().setClickable(true);
                sendAmountEdit.getEditText().setCursorVisible(true);
                receiveCurrencyLabel.setText(exchangeRateResponse.getExchangeRate().getDestCurrencyISOCode().toString());
                Utils.showKeyboard(mBaseActivity, sendAmountEdit.getEditText());

            }
        }

        // Posts a weak-reference task so the queued runnable does not keep the fragment reachable
        // if it is destroyed before the post runs.
        scrollView.post(new ScrollToBottomTask(this));

    }

    /**
     * Holds the fragment weakly; run does nothing once the fragment has been collected or its
     * scrollView is unset.
     */
    private static class ScrollToBottomTask implements Runnable {
        private final Reference<SendAmountFragment> fragmentReference;
        public ScrollToBottomTask(SendAmountFragment fragment) {
            fragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            SendAmountFragment fragment = fragmentReference.get();
            if (fragment != null && fragment.scrollView != null) {
                // Scrolls down by the scroll view's own height; ScrollView limits the position to
                // its content.
                fragment.scrollView.scrollTo(0, fragment.scrollView.getHeight());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public ContactObject getContact() {
        return contact;
    }

    public void setContact(ContactObject contact) {
        this.contact = contact;
    }

    public CustomEditTextV2 getSendAmountEdit() {
        return sendAmountEdit;
    }

    public CustomEditTextV2 getReceiveAmountEdit() {
        return receiveAmountEdit;
    }

    /**
     * Returns null until a rate response arrives and after onResume resets it for a new request.
     */
    public BigDecimal getExchangeRate() {
        return exchangeRate;
    }

    public BigDecimal getMinSend() {
        return minSend;
    }

    /**
     * Returns the bound set in initView, which is 0 when neither the daily limit nor the stored
     * maximum could be read.
     */
    public BigDecimal getMaxSend() {
        return maxSend;
    }

    /**
     * Lets other code set the next button's state through the same alpha and clickability rules as
     * updateNextButton.
     */
    public void setNextButtonEnabled(boolean enabled) {
        updateNextButton(enabled);
    }

    /**
     * Static accessor for the host activity field, which is null before onAttach and after
     * onDetach.
     */
    public static MoneyTransferActivity getTransferActivity(SendAmountFragment fragment) {
        return fragment.transferActivity;
    }

    /**
     * Static accessor for the scroll view, which is null until initView has run.
     */
    public static ScrollView getScrollView(SendAmountFragment fragment) {
        return fragment.scrollView;
    }
}
