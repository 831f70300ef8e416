/*
 * One input page for adding a contact by phone number or referral code; setContactType must be
 * called before initView, because setupInputForType reads the type only there. The button
 * validates the input and sends a manual add request through the chat SDK, tracked in
 * mRequestHashMap. The event bus reply either shows a success dialog for a known contact or writes
 * a device contact and waits, as a ContactChangeNotifier observer, for its ADD event. Failures
 * show an alert or, for phone numbers, a confirm dialog.
 */
package app.ui;

import app.ui.callback.ContactChangeEvent;
import app.ui.callback.ContactChangeNotifier;
import app.ui.callback.InviteSmsListener;
import app.notify.EventBus;
import app.api.SdkRegistry;
import app.util.ContactHelper;
import app.util.InputValidator;
import app.util.PhoneNumberFormatter;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.CustomDialog;
import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.AddContactType;
import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.CustomEditTextV2;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class AddContactInputFragment extends BaseFragment implements View.OnClickListener, TextWatcher,EventBus.EventListener,ContactChangeNotifier.ContactChangeObserver {
    /**
     * The most characters the phone number length filter allows.
     */
    public static final int MAX_PHONE_LENGTH = 15;
    public Button addButton;
    public CustomEditTextV2 inputView;
    /**
     * Defaults to phone number. A change made after initView does not refit the field.
     */
    public AddContactType contactType = AddContactType.PHONE_NUMBER;
    public AccountObject account;
    /**
     * Text from the last validation; for a referral code it is the upper-cased form that is sent
     * in the request.
     */
    public String inputText;
    /**
     * Stored through setMeasuredBlankHeight or storeMeasuredBlankHeight and returned by
     * getMeasuredBlankHeight.
     */
    public int measuredBlankHeight = 0;
    public InviteSmsListener contactProvider;
    public View blankView;
    /**
     * Kept so that onDestroyView can remove the same listener that was added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener blankLayoutListener;

    /**
     * Gives the blank view full width and the given height in pixels, then asks for a new layout.
     * blankView is assigned in initView, so this needs initView to have run first.
     */
    public void setBlankViewHeight(int height){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        blankView.setLayoutParams(layoutParams);
        blankView.requestLayout();
    }

    public AddContactType getContactType() {
        return contactType;
    }

    public int getMeasuredBlankHeight() { return measuredBlankHeight; }

    @Override
    public void initView(View mLayoutView) {
        super.initView(mLayoutView);
        inputView = (CustomEditTextV2)mLayoutView.findViewById(R.id.add_contact_input_id);
        addButton = (Button)mLayoutView.findViewById(R.id.add_contact_add_btn_id);
        blankView = mLayoutView.findViewById(R.id.view_blank_id);
        addButton.setOnClickListener(this);
        inputView.addTextChangedListener(this);
        // For phone numbers and referral codes, setupInputForType below overwrites this input
        // type.
        inputView.getEditText().setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        blankLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Fires on every layout pass until the view is destroyed; it only logs.
                ZippiLog.d("Height Fragment == "+blankView.getHeight());
            }
        };
        blankView.getViewTreeObserver().addOnGlobalLayoutListener(blankLayoutListener);
        setupInputForType();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.add_contact_pager_item_lay;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_contact_add_btn_id:
                sendAddContactRequest();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field disables the button. A referral code also needs at least the saved
        // minimum length: with a minimum of 6, a five-character code keeps the button off. Any
        // other non-empty input enables it.
        if(TextUtils.isEmpty(inputView.getEditText().getText().toString())){
            addButton.setEnabled(false);
        }else if(contactType == AddContactType.REFERRAL_CODE){
            if(s.length() < SaveData.getInstance().getMinReferralCodeLength()){
                addButton.setEnabled(false);
            }else{
                addButton.setEnabled(true);
            }
        }else{
            addButton.setEnabled(true);
        }
    }

    private void setupInputForType(){
        // The button starts disabled and the field empty, so afterTextChanged decides again once
        // text is typed.
        addButton.setEnabled(false);
        inputView.setVisibility(View.VISIBLE);
        inputView.getEditText().setText("");
        switch (contactType) {
            case PHONE_NUMBER:
                inputView.getTextView().setText(getString(R.string.common_phone_number_str));
                inputView.setEditTextHint(getString(R.string.add_contact_phone_number_hint));
                inputView.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
                // Setting this array replaces any filters set earlier on the field.
                inputView.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});
                Utils.showKeyboard(mBaseActivity, inputView.getEditText());
                break;
            case REFERRAL_CODE:
                inputView.getTextView().setText(getString(R.string.sliding_menu_referral_code_text_str));
                inputView.setEditTextHint(getString(R.string.add_contact_refferal_code_hint));
                inputView.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                // noSpaceFilter rejects spaced input and AllCaps upper-cases letters. Each time
                // this case runs it adds another ReferralUpperCaseWatcher, alongside the
                // fragment's own watcher.
                inputView.getEditText().setFilters(new InputFilter[]{noSpaceFilter,new InputFilter.AllCaps()});
                inputView.addTextChangedListener(new ReferralUpperCaseWatcher());
                Utils.showKeyboard(mBaseActivity, inputView.getEditText());
                break;
        }
    }

    /**
     * Any inserted String that contains a space is replaced by an empty string, so pasting "AB C"
     * inserts nothing. Returning null keeps other input as typed, as the InputFilter contract
     * defines.
     */
    public InputFilter noSpaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
            if(charSequence!=null && charSequence instanceof String){
                if(((String)charSequence).contains(" ")){
                    return "";
                }
                return charSequence;
            }
            return null;
        }
    };

    private class ReferralUpperCaseWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence source, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence source, int start, int before, int count) {
            // Rewrites the field in upper case when the text is empty, or when its byte count in
            // the default charset differs from its character count. With UTF-8 that happens as
            // soon as any non-ASCII character is present.
            if(TextUtils.isEmpty(source.toString()) || source.toString().getBytes().length != source.length()){
                inputView.getEditText().setText(source.toString().toUpperCase());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Returns true when inputText may be sent. For a phone number, the normalized text passes only
     * when validateDigits returns 0; a result of -3 shows the invalid phone alert and then reaches
     * the final return false, and any other code fails with no message. Referral codes are
     * upper-cased into inputText and always pass, as do QR scans.
     */
    private boolean validateInput(){
        inputText = inputView.getEditText().getText().toString();
        int result = 0;
        switch (contactType) {
            case PHONE_NUMBER:
                String normalizedPhone = PhoneNumberFormatter.getInstance().normalize(inputText);
                result = InputValidator.validateDigits(normalizedPhone,true);
                if(result == 0){
                    return true;
                }
                if(result == -3){
                    CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title),getString(R.string.signup_dialog_register_invalidphone_str));
                    dialog.showFromActivity(mBaseActivity);
                }else{return false;}
                break;
            case REFERRAL_CODE:
                inputText = inputText.toUpperCase(Locale.getDefault());
                return true;
            case QR_SCANNER:
                return true;
        }return false;
    }

    /**
     * The network is checked before validation. A null request gets no reply, so the loading
     * dialog is closed at once.
     */
    private void sendAddContactRequest(){
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }
        if(validateInput()){
            showLoadingDialog();
            AppRequest request = SdkRegistry.getInstance().getChat().createAddContactManualRequest(SaveData.getInstance().getAccountId(),contactType,inputText);
            if(request != null){
                mRequestHashMap.put(request.id,request);
            }else{
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // If an earlier attempt stored inputText, the button is re-enabled here, because
        // setupInputForType left it disabled.
        if(!TextUtils.isEmpty(inputText)){
            addButton.setEnabled(true);
        }
        // Resize mode lets the window shrink above the soft keyboard, so the input and button stay
        // in view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for the add contact reply; onDestroy removes this listener and any pending
        // contact change observer.
        EventBus.getInstance().addListener(this, EventBus.ADD_CONTACT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeListener(this, EventBus.ADD_CONTACT);
        ContactChangeNotifier.getInstance().removeObserver(this);
    }

    @Override
    public void onDestroyView() {
        // The layout listener reads blankView, so it is removed before the view is destroyed.
        blankView.getViewTreeObserver().removeGlobalOnLayoutListener(blankLayoutListener);
        super.onDestroyView();
    }

    @Override
    public void onReceivedDataFromApi(int eventCode, Bundle dataEvent, int requestId) {
        // Ignores replies to requests this fragment did not send or has already handled. Removing
        // the id means each reply is handled once.
        if (requestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null) {
            return;
        }
        mRequestHashMap.remove(requestId);
        if (eventCode == EventBus.ADD_CONTACT && dataEvent != null) {
            if (dataEvent.containsKey("responseapiresult")) {
                // Records the add with the contact type as a property. If this fails, the error is
                // only printed and reply handling goes on.
                try{
                    JSONObject properties = new JSONObject();
                    properties.put(MixPanelUtil.PropertyName.FriendAdded.getKey(),this.contactType);
                    MixPanelUtil.sendEvent(getActivity(),properties,MixPanelUtil.EventName.AddFriendToContactList.getKey(),true);
                }catch (Exception e){
                    e.printStackTrace();
                }
                ResponseResult responseResult = dataEvent.getParcelable("responseapiresult");
                // On success with an account, a known contact with a positive id gets the success
                // dialog at once. Otherwise a raw device contact is created from the account's
                // normalized phone number and display name. The dialog then waits until
                // ContactChangeNotifier reports ADD to this fragment.
                if (responseResult.getStatus().equals(ResponseCodeType.SUCCESS)) {
                    if (dataEvent.containsKey("dataapiresult")) {
                        account = dataEvent.getParcelable("dataapiresult");
                        if (account != null) {
                            String contactRcsUserId = account.getRcsUserId();
                            if(!TextUtils.isEmpty(contactRcsUserId)){
                                ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(contactRcsUserId);
                                if(contactObject != null && contactObject.getId() > 0) {
                                    showAddSuccessDialog(contactObject);
                                }else{
                                    ArrayList<String> listPhone = new ArrayList<>();
                                    listPhone.add(PhoneNumberFormatter.getInstance().normalize(account.getPhoneNumber()));
                                    contactObject = new ContactObject();
                                    contactObject.setListPhone(listPhone);
                                    contactObject.setFirstName(account.getDisplayName());
                                    ContactHelper.createRawContact(getActivity(),contactObject);
                                    ContactChangeNotifier.getInstance().addObserver(this);
                                }
                            }
                        }
                    }
                }else {
                    // On a failed status, a referral code shows the server's message, and a phone
                    // number shows a yes/no confirm handled by AddContactDialogListener. QR scans
                    // show nothing.
                    ConfirmDialog confirmDialog;
                    String mStrYes;
                    String mStrNo = mBaseActivity.getResources().getString(R.string.common_no_str);
                    switch (contactType) {
                        case REFERRAL_CODE:
                            CustomAlertDialog dialog = CustomAlertDialog.newInstance(mBaseActivity.getResources().getString(R.string.common_alert_str),responseResult.getMessages());
                            dialog.showFromActivity(mBaseActivity);
                            break;
                        case PHONE_NUMBER:
                            mStrYes = mBaseActivity.getResources().getString(R.string.common_yes_str);
                            confirmDialog = ConfirmDialog.newInstance(mBaseActivity.getResources()
                                            .getString(R.string.egift_select_contact_add_contact_title_str),
                                    mBaseActivity.getResources()
                                            .getString(R.string.topmenu_sliding_confirm_add_friend_str)
                                    , false, mStrYes, mStrNo);
                            confirmDialog.setListener(new AddContactDialogListener(AddContactInputFragment.this, confirmDialog));
                            confirmDialog.showFromActivity(mBaseActivity);
                            break;
                        case QR_SCANNER:
                            break;
                        default:
                            break;
                    }
                }
            }else if(dataEvent.containsKey("key_message_error")){
                String messageError = dataEvent.getString("key_message_error");
                CustomAlertDialog dialog = CustomAlertDialog.newInstance(mBaseActivity.getString(R.string.common_error_title),messageError);
                dialog.showFromActivity(mBaseActivity);
            }
        }
        // Runs for every tracked reply, whatever it contained.
        dismissLoadingDialog();
    }

    /**
     * Uses the contact's display name, or falls back to the account's name. With neither name, or
     * with the activity gone or finishing, nothing is shown and the loading dialog is left as it
     * is.
     */
    private void showAddSuccessDialog(ContactObject contactObject) {
        if(mBaseActivity==null || mBaseActivity.isFinishing()){
            return;
        }
        String displayName;
        if(contactObject!=null && contactObject.getId() >0){
            displayName = ContactHelper.getDisplayName(contactObject);
        }else if(account!=null && !TextUtils.isEmpty(account.getDisplayName())){
            displayName = account.getDisplayName();
        }else{
            return;
        }

        dismissLoadingDialog();
        String content = displayName+" "+mBaseActivity.getString(R.string.add_contact_success_str);
        CustomDialog confirmDialog = new CustomDialog.Builder(mBaseActivity.getString(R.string.sliding_menu_add_contact_name_str), mBaseActivity.getString(R.string.common_ok_str))
                .setSubtitle(content)
                .show(mBaseActivity);
        confirmDialog.setDialogListener(new CustomDialog.DialogListener() {
            @Override
            public void onDialogDismiss() {

            }

            @Override
            public void onButtonClick() {
                // The OK button returns RESULT_OK with KEY_BUTTON_CLICK set to true and finishes
                // the host activity.
                if(mBaseActivity != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra(CustomDialog.KEY_BUTTON_CLICK,true);
                    mBaseActivity.setResult(Activity.RESULT_OK,intent);
                    mBaseActivity.finish();
                }
            }

            public void onTwoBtnClick(CustomDialog dialog) {

            }

            public ViewGroup onCreateView(CustomDialog dialog, ViewGroup parent, View convertView) {
                return null;
            }
        });
        confirmDialog.showFromActivity(mBaseActivity);
    }

    public void setContactProvider(InviteSmsListener provider){this.contactProvider = provider;}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            new Thread(new Runnable() {
                public void run() {
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public InviteSmsListener getContactProvider() {
        return contactProvider;
    }

    public void setContactType(AddContactType contactTypeParam) {
        this.contactType = contactTypeParam;
    }

    public void setMeasuredBlankHeight(int height) { this.measuredBlankHeight = height; }

    /**
     * The change info registered with ContactChangeNotifier: this observer is interested in ADD
     * changes.
     */
    @Override
    public ContactChangeEvent getChangeInfo() {
        ContactChangeEvent event = new ContactChangeEvent();
        event.setAction(ContactChangeAction.ADD);
        return event;
    }

    @Override
    public void onContactChanged(ContactChangeAction action, Object... datas) {
        switch (action) {
            case ADD:
                // ContactAddedDialogTask is posted to the UI thread; any other action is ignored.
                runOnUIThread(new ContactAddedDialogTask(this));
                break;
            default:
                break;
        }
    }

    public void hideKeyboard() {
        Utils.hideKeyboard(mBaseActivity, inputView.getEditText());
    }
    public void showKeyboard(){
        Utils.showKeyboard(mBaseActivity, inputView.getEditText());
    }

    /**
     * These static accessors give other classes in the package access to this fragment's views,
     * provider, type and stored height, and let them show the success dialog.
     */
    public static View getBlankView(AddContactInputFragment fragment) {
        return fragment.blankView;
    }

    public static CustomEditTextV2 getInputView(AddContactInputFragment fragment) {
        return fragment.inputView;
    }

    public static InviteSmsListener getContactProviderOf(AddContactInputFragment fragment) {
        return fragment.contactProvider;
    }

    public static AddContactType getContactTypeOf(AddContactInputFragment fragment) {
        return fragment.contactType;
    }

    public static void storeMeasuredBlankHeight(AddContactInputFragment fragment, int height) {
        fragment.measuredBlankHeight = height;
    }

    public static void showAddedContact(AddContactInputFragment fragment, ContactObject contact) {
        fragment.showAddSuccessDialog(contact);
    }
}
