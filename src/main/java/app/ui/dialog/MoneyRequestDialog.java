/*
 * Shows a request-money dialog with a recipient summary, a currency label, an amount field and
 * cancel and request buttons. newInstance packs the contact, country, beneficiary, profile, user
 * id and product type into arguments. onCreateView copies them into fields. initViews builds the
 * summary rows from the profile's receive info and attaches AmountTextWatcher, which toggles the
 * request button through applyRequestEnabled. Request notifies the RequestListener. submitRequest
 * then sends the transfer request through SdkRegistry, sets the activity result and may open a
 * chat. The step view's edit action hands all state to MoneyTransferActivity and dismisses the
 * dialog.
 */
package app.ui.dialog;

import app.api.SdkRegistry;
import app.ui.SelectContactFragment;
import app.util.ContactHelper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferCountryObject;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.enums.MoneyTransferDeliveryMethod;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.MoneyTransferReceiverItemView;
import com.valretia.zippie.views.ProductItemReviewView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

/**
 * Request money
 */
public class MoneyRequestDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Optional. When null, the request button still submits.
     */
    public RequestListener listener;

    public VodiTextView detailButton;
    public VodiTextView cancelButton;
    public VodiTextView requestButton;
    public ImageViewRecyclable detailIcon;
    public LinearLayout detailLayout;
    public VodiTextView currencyLabel;
    /**
     * Its text is checked by AmountTextWatcher and passed unparsed to the transfer request and to
     * MoneyTransferActivity.
     */
    public CustomEditTextV2 amountField;
    public ContactObject contact;
    public MoneyTransferCountryObject country;
    public MoneyTransferBeneficiarySummaryObject beneficiarySummary;
    public MoneyTransferUserProfileInfoResponse profileInfo;
    /**
     * Fallback user id, used when the contact has no non-empty id of its own.
     */
    public String rcsUserId;
    /**
     * Stays null when the argument is missing.
     */
    public ProductOutSideType productType;

    public ProductStepView stepView;
    /**
     * Read once when the fragment is constructed. setDialogWidth uses it for every resize.
     */
    public int deviceWidth = SaveData.getInstance().getDeviceWidth();

    public MoneyRequestDialog() {
        tag = MoneyRequestDialog.class.getName();
    }

    /**
     * Static accessor so AmountTextWatcher can reach the field.
     */
    public static CustomEditTextV2 getAmountField(MoneyRequestDialog moneyRequestDialog) {
        return moneyRequestDialog.amountField;
    }

    /**
     * Disabling makes the button non-clickable, so touches no longer reach onClick, and dims it to
     * 60% opacity. Enabling restores both.
     */
    private void setRequestEnabled(final boolean isActive) {
        if (isActive) {
            requestButton.setClickable(true);
            requestButton.setAlpha(1);
        } else {
            requestButton.setClickable(false);
            requestButton.setAlpha(0.6f);
        }
    }

    /**
     * Hides the detail row and retitles the step view. With receive info present, it also grows
     * the window and replaces the step content with a receiver view. Without receive info, only
     * the hiding and retitling happen.
     */
    private void showDeliveryDetails() {

        detailLayout.setVisibility(View.GONE);
        stepView.setTitle(getActivity().getResources().getString(R.string.money_transfer_recipient_delivery_str));

        if (profileInfo != null && profileInfo.getReceiveInfo() != null) {

            // On a 1920 px tall device this gives (int) 1632.0 = 1632 px. The width stays at 90%.
            int height = (int) (SaveData.getInstance().getDeviceHeight() * 0.85f);
            setDialogWidth(height);
            MoneyTransferReceiverItemView receiverItemView = new MoneyTransferReceiverItemView(getActivity(), profileInfo.getReceiveInfo());
            stepView.setContainView(receiverItemView);

        }
    }

    /**
     * Does nothing without receive info. The listener has already been called by then.
     */
    private void submitRequest() {

        if (profileInfo != null && profileInfo.getReceiveInfo() != null) {
            final MoneyTransferBeneficiarySummaryObject summaryObject = profileInfo.getReceiveInfo();
            final String recipientName = ContactHelper.joinNonEmpty(summaryObject.getFirstName(), summaryObject.getMidName(), summaryObject.getLastName());

            // The contact's own id wins when it is non-empty. Otherwise the id from the arguments
            // is used, which may be null.
            final String userId = ((contact != null && !TextUtils.isEmpty(contact.getRcsUserid())) ? contact.getRcsUserid() : rcsUserId);

            // The country argument's ISO code wins. Otherwise the beneficiary's destination
            // country is used.
            final String countryCode = (country != null ? country.getIsoCode() : summaryObject.getDestCountryISOCode());

            // The amount is sent as the raw field text. The button can only be clicked after the
            // watcher has parsed a positive number.
            SdkRegistry.getInstance().getMedia()
                    .requestVodiTransfer(userId, amountField.getEditText().getText().toString(), summaryObject.getDestCurrencyISOCode(),
                            summaryObject.getReceptionMethod(), recipientName, countryCode, false);

            Intent intent = new Intent();
            intent.putExtra("key_rcs_user_id", userId);
            // The chosen user id is returned to the activity under "key_rcs_user_id" before the
            // dialog is hidden.
            getActivity().setResult(Activity.RESULT_OK, intent);
            hideFromActivity(((BaseActivityWithApplication) getActivity()));
            // A chat screen opens only when all four hold: the user id is non-empty, the activity
            // is a MessageActivity, it has a current tag, and the fragment with that tag is a
            // single-chat SelectContactFragment.
            if (!TextUtils.isEmpty(userId) && getActivity() instanceof MessageActivity && !TextUtils.isEmpty(
                    ((MessageActivity) getActivity()).getCurrentTag())) {
                final Fragment fragment = getActivity().getFragmentManager()
                        .findFragmentByTag(((MessageActivity) getActivity()).getCurrentTag());
                if (fragment != null && fragment instanceof SelectContactFragment && ((SelectContactFragment) fragment).isSingleChat()) {
                    final MessageObject messageObject = new MessageObject();
                    // The contact is looked up again by id in the settings, not taken from the
                    // contact field.
                    messageObject.setContactObject(SdkRegistry.getInstance().getSettings().getContactByRcsUserId(userId));
                    messageObject.setUserId(userId);
                    Utils.openMessageScreen(((BaseActivityWithApplication) getActivity()), messageObject);
                }
            }
        }
    }

    /**
     * @return the listener
     */
    public RequestListener getListener() {
        return listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the soft keyboard open for typing the amount. getDialog() is used unchecked, so a
        // dialog must exist at this point.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.request_button_cancel_id:
                hideFromActivity(((BaseActivityWithApplication) getActivity()));
                break;

            case R.id.request_button_request_id:
                if (listener != null) {
                    listener.onRequest();
                }
                // The listener runs before the request is sent, even when submitRequest then finds
                // no receive info.
                submitRequest();
                break;

            case R.id.request_detail_lay_id:
                showDeliveryDetails();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.money_transfer_request_money_dialog_lay, container);
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // The title is removed before any content is added, as requestFeature requires.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Each value is read only when its key is present, so absent ones leave the field null.
        // The keys match those written by newInstance.
        final Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("CONTACT_OBJECT")) {
                contact = args.getParcelable("CONTACT_OBJECT");
            }
            if (args.containsKey("KEY_MONEY_TRANSFER_COUNTRY_OBJECT")) {
                country = args.getParcelable("KEY_MONEY_TRANSFER_COUNTRY_OBJECT");
            }
            if (args.containsKey("KEY_MONEY_TRANSFER_BENEFICIARY_SUMMARY_OBJECT")) {
                beneficiarySummary = args.getParcelable("KEY_MONEY_TRANSFER_BENEFICIARY_SUMMARY_OBJECT");
            }
            if (args.containsKey("KEY_MONEY_TRANSFER_USER_PROFILE_INFO_RESPONSE")) {
                profileInfo = args.getParcelable("KEY_MONEY_TRANSFER_USER_PROFILE_INFO_RESPONSE");
            }
            if (args.containsKey("key_rcs_user_id")) {
                rcsUserId = args.getString("key_rcs_user_id");
            }
            if (args.containsKey("KEY_PRODUCT_OUTSIDE_TYPE")) {
                productType = ProductOutSideType.fromTypeCode(args.getString("KEY_PRODUCT_OUTSIDE_TYPE"));
            }
        }

        initViews(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Runs on every start, so a later onStart sets the height back to wrap-content after
        // showDeliveryDetails has set it to 85%.
        setDialogWidth(LayoutParams.WRAP_CONTENT);
    }

    /**
     * Static bridge to the private overload, called from the anonymous edit-click listener in
     * initViews.
     */
    public static void launchTransferActivity(MoneyRequestDialog moneyRequestDialog, ContactObject contact, MoneyTransferCountryObject country,
                                         MoneyTransferBeneficiarySummaryObject beneficiarySummary, MoneyTransferUserProfileInfoResponse profileInfo,
                                         String rcsUserId, boolean startForResult, ProductOutSideType productType, String authAmount) {
        moneyRequestDialog.launchTransferActivity(contact, country, beneficiarySummary, profileInfo, rcsUserId, startForResult,
                productType, authAmount);
    }

    /**
     * Static bridge used by AmountTextWatcher to toggle the request button.
     */
    public static void applyRequestEnabled(MoneyRequestDialog moneyRequestDialog, boolean isActive) {
        moneyRequestDialog.setRequestEnabled(isActive);
    }

    /**
     * @param listener the listener to set
     */
    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    /**
     * The contact is always put, even when null. The other extras are added only when non-null or
     * non-empty. productType must be non-null, because its type code is read unconditionally.
     */
    private void launchTransferActivity(ContactObject contact, MoneyTransferCountryObject country,
                                        MoneyTransferBeneficiarySummaryObject beneficiarySummary, MoneyTransferUserProfileInfoResponse profileInfo,
                                        String rcsUserId, boolean startForResult, ProductOutSideType productType, String authAmount) {

        final Intent intent = new Intent(getActivity(), MoneyTransferActivity.class);
        intent.putExtra("CONTACT_OBJECT", contact);
        if (country != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_COUNTRY_OBJECT", (Parcelable) country);
        }
        if (beneficiarySummary != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_BENEFICIARY_SUMMARY_OBJECT", (Parcelable) beneficiarySummary);
        }
        if (profileInfo != null) {
            intent.putExtra("KEY_MONEY_TRANSFER_USER_PROFILE_INFO_RESPONSE", (Parcelable) profileInfo);
        }
        if (!TextUtils.isEmpty(rcsUserId)) {
            intent.putExtra("key_rcs_user_id", rcsUserId);
        }
        if (!TextUtils.isEmpty(authAmount)) {
            intent.putExtra("KEY_RECEIVE_AMOUNT_MONEY", authAmount);
        }
        intent.putExtra("KEY_PRODUCT_OUTSIDE_TYPE", productType.getTypeCode());
        if (startForResult) {
            // Request code 1001 identifies this launch in the activity's result callback.
            getActivity().startActivityForResult(intent, 1001);
        } else {
            getActivity().startActivity(intent);
        }
    }

    /**
     * productType must be non-null, since getTypeCode() is called without a check. Null objects
     * and an empty user id are left out of the bundle, so onCreateView leaves those fields null.
     */
    public static MoneyRequestDialog newInstance(final ContactObject contact, MoneyTransferCountryObject country,
                                                 MoneyTransferBeneficiarySummaryObject beneficiarySummary,
                                                 MoneyTransferUserProfileInfoResponse profileInfo, String rcsUserId, ProductOutSideType productType) {

        final MoneyRequestDialog frag = new MoneyRequestDialog();
        final Bundle args = new Bundle();
        if (contact != null) {
            args.putParcelable("CONTACT_OBJECT", contact);
        }
        if (country != null) {
            args.putParcelable("KEY_MONEY_TRANSFER_COUNTRY_OBJECT", country);
        }
        if (beneficiarySummary != null) {
            args.putParcelable("KEY_MONEY_TRANSFER_BENEFICIARY_SUMMARY_OBJECT", beneficiarySummary);
        }
        if (profileInfo != null) {
            args.putParcelable("KEY_MONEY_TRANSFER_USER_PROFILE_INFO_RESPONSE", profileInfo);
        }
        if (!TextUtils.isEmpty(rcsUserId)) {
            args.putString("key_rcs_user_id", rcsUserId);
        }
        args.putString("KEY_PRODUCT_OUTSIDE_TYPE", productType.getTypeCode());
        frag.setArguments(args);
        return frag;
    }

    /**
     * Sets both dimensions: the width is always 90% of deviceWidth and the height is the value
     * passed in. A 1080 px device gives (int) 972.0 = 972 px wide.
     */
    private void setDialogWidth(int height) {

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            final double ratio = 0.90;
            final double width = ratio * deviceWidth;
            getDialog().getWindow().setLayout((int) width, height);
        }
    }

    private void initViews(final View view) {
        detailLayout = (LinearLayout) view.findViewById(R.id.request_detail_lay_id);
        detailButton = (VodiTextView) view.findViewById(R.id.request_button_detail_id);
        detailIcon = (ImageViewRecyclable) view.findViewById(R.id.money_transfer_request_dialog_detail_iv_id);
        // Scales a 50 px icon from a 1080 px reference width. Multiplying first keeps precision:
        // 720 px gives 36000 / 1080 = 33 px.
        detailIcon.getLayoutParams().height = (SaveData.getInstance().getDeviceWidth() * 50) / 1080;
        detailIcon.getLayoutParams().width = (SaveData.getInstance().getDeviceWidth() * 50) / 1080;
        detailIcon.setVectorResource(R.drawable.ic_money_transfer_detail_dra);
        cancelButton = (VodiTextView) view.findViewById(R.id.request_button_cancel_id);
        requestButton = (VodiTextView) view.findViewById(R.id.request_button_request_id);
        currencyLabel = (VodiTextView) view.findViewById(R.id.money_request_currency_id);
        amountField = (CustomEditTextV2) view.findViewById(R.id.money_request_value_id);
        amountField.getBackgroundEditText().setVisibility(View.GONE);
        detailLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        requestButton.setOnClickListener(this);
        // The request button starts disabled and stays so until the watcher sees a positive
        // amount.
        setRequestEnabled(false);

        stepView = (ProductStepView) view.findViewById(R.id.step_lay_id);
        stepView.setVisibleContainLayout(true);
        stepView.setVisibilityIconBg(View.GONE);
        stepView.setTitle(getActivity().getResources().getString(R.string.money_transfer_recipient_information_str));
        stepView.setPaddingItem(0, MetricUtils.dpToPx(20), 0, MetricUtils.dpToPx(10));
        stepView.setMarginStepContain(0, MetricUtils.dpToPx(5), 0, 0);

        // Passes the current amount text to the transfer screen. It then dismisses with state loss
        // allowed, even when there was no receive info and nothing was launched.
        stepView.getEditView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (profileInfo != null && profileInfo.getReceiveInfo() != null) {
                    launchTransferActivity(MoneyRequestDialog.this, contact, country, beneficiarySummary, profileInfo, rcsUserId, false,
                            ProductOutSideType.fromTypeCode((productType != null ? productType.getTypeCode() : null)),
                            amountField.getEditText().getText().toString());
                }
                dismissAllowingStateLoss();
            }
        });

        // Without receive info the step view keeps only its title and no summary rows are added.
        if (profileInfo != null && profileInfo.getReceiveInfo() != null) {

            final MoneyTransferBeneficiarySummaryObject summaryObject = profileInfo.getReceiveInfo();

            currencyLabel.setText(summaryObject.getDestCurrencyISOCode());
            String recipientName = ContactHelper.joinNonEmpty(summaryObject.getFirstName(), summaryObject.getMidName(), summaryObject.getLastName());

            // Appends the cell phone between the two symbol strings after the recipient's name.
            recipientName += (" " + getActivity().getResources().getString(R.string.egift_select_contact_myphone_symbol_one_str));
            recipientName += (summaryObject.getCellPhone());
            recipientName += (getActivity().getResources().getString(R.string.egift_select_contact_myphone_symbol_tow_str));

            ProductItemReviewView itemReviewRecipient = new ProductItemReviewView(getActivity());
            itemReviewRecipient.setData(getActivity().getResources().getString(R.string.egift_purchase_send_titile_str), recipientName);
            stepView.setContainView(itemReviewRecipient);

            // Shows the destination currency code, followed by the localized "at" string and the
            // payer's name when a payer is set.
            String currentReceivedStr = summaryObject.getDestCurrencyISOCode();
            if (!TextUtils.isEmpty(summaryObject.getPayer())) {
                currentReceivedStr += (" " + getActivity().getResources().getString(R.string.common_at_str) + " ");
                currentReceivedStr += summaryObject.getPayer();
            }
            ProductItemReviewView itemReviewReceived = new ProductItemReviewView(getActivity());
            itemReviewReceived.setData(getActivity().getResources().getString(R.string.money_transfer_current_received_str), currentReceivedStr);
            stepView.addContainView(itemReviewReceived);

            // A reception method that matches none of the three cases leaves the label empty
            // unless account details follow.
            MoneyTransferDeliveryMethod deliveryMethodType = MoneyTransferDeliveryMethod.fromValue(summaryObject.getReceptionMethod());
            String deliveryMethodStr = "";

            if (deliveryMethodType == MoneyTransferDeliveryMethod.CASH_PICKUP) {
                deliveryMethodStr = getActivity().getResources().getString(R.string.cash_pickup_str);
            } else if (deliveryMethodType == MoneyTransferDeliveryMethod.HOME_DELIVERY) {
                deliveryMethodStr = getActivity().getResources().getString(R.string.home_delivery_str);
            } else if (deliveryMethodType == MoneyTransferDeliveryMethod.ACCOUNT_CREDIT) {
                deliveryMethodStr = getActivity().getResources().getString(R.string.account_credit_str);
            }

            // add account type and the last digits of the account number
            if (!TextUtils.isEmpty(summaryObject.getAccType())) {
                deliveryMethodStr += (" " + getActivity().getResources().getString(R.string.egift_select_contact_myphone_symbol_one_str));
                deliveryMethodStr += (summaryObject.getAccType());
                if (!TextUtils.isEmpty(summaryObject.getAccNumber())) {
                    String acc = summaryObject.getAccNumber();
                    // Removes asterisks and keeps at most the last four characters. "****123456"
                    // becomes "123456" and then "3456", while "12" stays "12".
                    acc = acc.replaceAll("\\*", "");
                    if (acc.length() > 4) {
                        acc = acc.substring(acc.length() - 4);
                    }

                    deliveryMethodStr += " * " + acc;
                }
                deliveryMethodStr += (getActivity().getResources().getString(R.string.egift_select_contact_myphone_symbol_tow_str));
            }

            ProductItemReviewView itemReviewDeliveryMethodType = new ProductItemReviewView(getActivity());
            itemReviewDeliveryMethodType.setData(getActivity().getResources().getString(R.string.delivery_method_str), deliveryMethodStr);
            stepView.addContainView(itemReviewDeliveryMethodType);
        }

        // Attached last, after the views exist. The watcher reacts only while the field has focus.
        amountField.addTextChangedListener(new AmountTextWatcher(this));
    }

    /**
     * Listener notified when the request button is pressed
     */
    public interface RequestListener {

        void onRequest();

    }
}
