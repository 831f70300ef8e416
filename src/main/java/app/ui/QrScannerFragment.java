/*
 * Scans QR codes continuously and turns each decoded code into a request: a jg_ prefix joins a
 * group, vw_ verifies a web-session token, and any other code adds a contact. The busy flag blocks
 * new scans from the start of a request until an error dialog, a confirmation or an empty display
 * name clears it. Add-contact replies come through onReceivedDataFromApi, matched by hash code
 * against mRequestHashMap. Token replies come through network listener callbacks registered
 * between onStart and onStop. A user missing from local contacts gets a raw contact, and the
 * fragment then waits for a contact ADD change.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.NotificationCenter;
import app.ui.callback.ContactChangeEvent;
import app.ui.callback.ContactChangeNotifier;
import app.ui.callback.ProductNavigationListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.CustomDialog;
import app.ui.fragment.BaseFragment;
import app.util.ContactHelper;
import app.util.FragmentUtils;
import app.util.PermissionHelper;
import app.util.PhoneNumberFormatter;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.VodiWebObject;
import com.valretia.zippie.entities.VodiWebVerifyObject;
import com.valretia.zippie.enums.AddContactType;
import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.listeners.sdklisteners.IRegisterListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class QrScannerFragment extends BaseFragment implements IRegisterListener, EventBus.EventListener, CustomAlertDialog.AlertListener, ContactChangeNotifier.ContactChangeObserver {

    public CompoundBarcodeView barcodeView;
    /**
     * True while a scan's request is pending; handleScanResult drops every decoded code while it
     * is set.
     */
    public boolean busy;
    public String pendingCode;
    public ProductNavigationListener host;
    /**
     * Account from the last successful add-contact reply; showAddContactDialog falls back to its
     * display name.
     */
    public AccountObject recipient;

    public static String getPendingCode(QrScannerFragment fragment) {
        return fragment.pendingCode;
    }

    public static void onScanResult(QrScannerFragment fragment, String code) {
        fragment.handleScanResult(code);
    }

    /**
     * getPendingRequests, getRequestHashMap and getRequestMap all return the same mRequestHashMap.
     */
    public static HashMap getPendingRequests(QrScannerFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap getRequestHashMap(QrScannerFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static ProductNavigationListener getNavigationListener(QrScannerFragment fragment) {
        return fragment.host;
    }

    public static String setPendingCode(QrScannerFragment fragment, String code) {
        fragment.pendingCode = code;
        return code;
    }

    public static HashMap getRequestMap(QrScannerFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static boolean setBusy(QrScannerFragment fragment, boolean busy) {
        fragment.busy = busy;
        return busy;
    }

    public static void displayAddContactDialog(QrScannerFragment fragment, ContactObject contact) {
        fragment.showAddContactDialog(contact);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.topmenu_sliding_vodi_on_web_scan_qrcode_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        barcodeView = view.findViewById(R.id.vodi_on_web_scan_qrcode_content_id);
        // Decoding keeps running after each result, so repeat results keep arriving while a
        // request is still pending.
        barcodeView.decodeContinuous(new QrScannerBarcodeCallback(this));
    }

    private void handleScanResult(String code) {
        // Repeats are dropped while busy. A missing network shows a warning without setting busy,
        // so the next decode tries again.
        if (busy) {
            return;
        }
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }

        // The prefix picks the request: for example "jg_" + rest joins a group, "vw_" + rest
        // verifies a web token, and a code with neither prefix becomes an add-contact request of
        // type QR_SCANNER.
        if (code.startsWith("jg_")) {
            busy = true;
            showLoadingDialog();
            final AppRequest request = SdkRegistry.getInstance().getRequests().createJoinGroupRequest(code, 1);
            // Stored by id so onReceivedDataFromApi can recognise the reply by its hash code.
            mRequestHashMap.put(request.id, request);
        } else if (code.startsWith("vw_")) {
            // The verify request is not stored in the map; its outcome arrives through
            // onRegisterRequestFinished or onRegisterRequestFailed. When the feature is disabled,
            // the code is ignored and busy stays false.
            if (SaveData.getInstance().isEnableVodiWebFunction()) {
                busy = true;
                showLoadingDialog();
                SdkRegistry.getInstance().getNetwork().requestVodiWebVerifyToken(code);
            }
        } else {
            busy = true;
            showLoadingDialog();
            AppRequest appRequest = SdkRegistry.getInstance().getChat().createAddContactManualRequest(SaveData.getInstance().getAccountId(), AddContactType.QR_SCANNER, code);
            if (appRequest != null) {
                mRequestHashMap.put(appRequest.id, appRequest);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement ProductNavigationListener, the failed cast is
            // logged and host stays null.
            host = (ProductNavigationListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests camera access and subscribes to group-join notifications and API events;
        // onDestroy removes both subscriptions.
        PermissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionCallbackAdapter(this), true);
        NotificationCenter.getInstance().addObserver(eventListener, NotificationCenter.JOIN_CHAT_GROUP);
        EventBus.getInstance().addObserver(this, EventBus.EVENT_ID_API);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeObserver(eventListener, NotificationCenter.JOIN_CHAT_GROUP);
        EventBus.getInstance().removeObserver(this, EventBus.EVENT_ID_API);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the barcode view stops the camera preview while the fragment is off screen;
        // onResume restarts it.
        barcodeView.pause();
    }

    @Override
    public void onReceivedDataFromApi(int eventID, Bundle object, int mHashCode) {
        // Only replies to this fragment's own requests are handled, each once. Whichever branch
        // runs, the loading dialog is dismissed at the end.
        if (mHashCode > 0 && mRequestHashMap != null && mRequestHashMap.get(mHashCode) != null) {
            mRequestHashMap.remove(mHashCode);
            if (eventID == EventBus.EVENT_ID_API && object != null) {
                if (object.containsKey("responseapiresult")) {
                    try {
                        JSONObject properties = new JSONObject();
                        // The analytics event is sent for any reply that carries a result, before
                        // its status is checked; any failure to build or send it is logged and
                        // ignored.
                        properties.put(MixPanelUtil.PropertyName.FriendAdded.getKey(), AddContactType.QR_SCANNER);
                        MixPanelUtil.sendEvent(getActivity(), properties, MixPanelUtil.EventName.AddFriendToContactList.getKey(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ResponseResult responseResult = object.getParcelable("responseapiresult");
                    if (responseResult.getStatus().equals(ResponseCodeType.SUCCESS)) {
                        if (object.containsKey("dataapiresult")) {
                            recipient = object.getParcelable("dataapiresult");
                            if (recipient != null) {
                                String rcsId = recipient.getRcsUserId();
                                if (!TextUtils.isEmpty(rcsId)) {
                                    ContactObject contact = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(rcsId);
                                    // A stored contact with a positive id already exists, so only
                                    // the confirmation is shown, and only while the fragment is
                                    // active.
                                    if (contact != null && contact.getId() > 0) {
                                        if (FragmentUtils.isFragmentActive(this)) {
                                            showAddContactDialog(contact);
                                        }
                                    } else {
                                        // Otherwise a raw contact is created from the normalised
                                        // phone number and display name. The fragment then
                                        // registers for contact changes so onContactChanged can
                                        // continue once the addition is reported.
                                        ArrayList<String> listPhone = new ArrayList<>();
                                        listPhone.add(PhoneNumberFormatter.getInstance().normalize(recipient.getPhoneNumber()));
                                        ContactObject contactObject = new ContactObject();
                                        contactObject.setListPhone(listPhone);
                                        contactObject.setFirstName(recipient.getDisplayName());
                                        ContactHelper.createRawContact(mBaseActivity, contactObject);
                                        ContactChangeNotifier.getInstance().addObserver(this);
                                    }
                                } else {
                                    // A successful reply without an RCS user id is shown as an
                                    // error. The dialog's listener is this fragment, whose
                                    // onClickYes clears busy.
                                    dismissLoadingDialog();
                                    CustomAlertDialog dialog = CustomAlertDialog.newInstance(mBaseActivity.getString(R.string.common_error_title), responseResult.getMessages(), mBaseActivity.getString(R.string.common_ok_str));
                                    dialog.setListener(this);
                                    dialog.showFromActivity(mBaseActivity);
                                }
                            }
                        }
                    } else {
                        // showScanError clears busy as well, so scanning resumes after a failed
                        // status.
                        showScanError(responseResult.getMessages());
                    }
                } else {
                    // When there is no result object, an error message, if present, is shown with
                    // the same busy-clearing listener.
                    if (object.containsKey("key_message_error")) {
                        String error = object.getString("key_message_error");
                        CustomAlertDialog dialog = CustomAlertDialog.newInstance(mBaseActivity.getString(R.string.common_error_title), error);
                        dialog.setListener(this);
                        dialog.showFromActivity(mBaseActivity);
                    }

                }

            }
            dismissLoadingDialog();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        SdkRegistry.getInstance().getNetwork().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SdkRegistry.getInstance().getNetwork().removeListener(this);
    }

    private void showScanError(String message) {
        CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), message, getString(R.string.common_ok_str)).showFromActivity(mBaseActivity);
        busy = false;
    }

    @Override
    public void onRegisterRequestFailed(AppRequest request, Bundle data) {
        // Only the web-token verify request is handled; other request types reaching this network
        // listener are ignored.
        if (request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_VODI_WEB_VERIFY_TOKEN) {
            dismissLoadingDialog();
            if (data.containsKey("key_message_error")) {
                String error = data.getString("key_message_error");
                CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), error);
                dialog.setListener(new YesNoDialogListener(this));
                dialog.showFromActivity(mBaseActivity);
            }
        }
    }

    @Override
    public void onRegisterRequestFinished(AppRequest request, Bundle data) {
        if (request.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_VODI_WEB_VERIFY_TOKEN) {
            dismissLoadingDialog();
            if (data.containsKey("key_message_object_v2")) {
                VodiWebVerifyObject vodiWebVerifyObject = (VodiWebVerifyObject) data.getSerializable("key_message_object_v2");
                // The reply code is a numeric string, and only a value equal to the SUCCESS type
                // code counts. Any other outcome, including a missing object, shows the
                // no-connection warning.
                if (vodiWebVerifyObject != null && !TextUtils.isEmpty(vodiWebVerifyObject.getCode()) && Integer.parseInt(vodiWebVerifyObject.getCode()) == ResponseCodeType.SUCCESS.getTypeCode()) {
                    VodiWebObject vodiWebObject = vodiWebVerifyObject.getVodiWebObject();
                    CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources().getString(R.string.settings_notifications_str), getResources().getString(R.string.vodi_web_scan_success_info_str));
                    // WebLogoutListener receives the verified session object to act on when the
                    // user responds.
                    dialog.setListener(new WebLogoutListener(this, vodiWebObject));
                    dialog.showFromActivity(mBaseActivity);
                } else {
                    Utils.showNoConnectionWarning(mBaseActivity);
                }
            } else {
                Utils.showNoConnectionWarning(mBaseActivity);
            }
        }
    }

    @Override
    public void onRegisterNotifyListener(IRegisterListener.IRegisterListenerType typeNotify, HashMap<String, Object> parameters) {

    }

    @Override
    public void onClickYes() {
        // Confirming an error dialog ends the pending request, so the next decoded code is
        // processed.
        busy = false;

    }

    @Override
    public void onTapOutSide() {
    }

    private void showAddContactDialog(ContactObject contact) {
        dismissLoadingDialog();
        String displayName = "";
        // The name comes from the saved contact when its id is positive, otherwise from the
        // scanned recipient. For example, a null contact with recipient name "X" gives the message
        // "X " followed by the success text.
        if (contact != null && contact.getId() > 0) {
            displayName = ContactHelper.getDisplayName(contact);
        } else if (recipient != null && !TextUtils.isEmpty(recipient.getDisplayName())) {
            displayName = recipient.getDisplayName();
        }

        if (!TextUtils.isEmpty(displayName)) {
            String msg = displayName + " " + mBaseActivity.getString(R.string.add_contact_success_str);
            CustomDialog customDialog = new CustomDialog.Builder(mBaseActivity.getString(R.string.sliding_menu_add_contact_name_str), mBaseActivity.getString(R.string.common_ok_str)).setSubtitle(msg).show(mBaseActivity);
            customDialog.setDialogListener(new PaymentDialogCallback(this, customDialog));
            customDialog.showFromActivity(mBaseActivity);
        } else {
            // With no name there is no dialog to show, so busy is cleared here instead.
            busy = false;
        }
    }

    /**
     * Registered for JOIN_CHAT_GROUP in onCreate and removed in onDestroy.
     */
    public final NotificationCenter.Observer eventListener = new QrJoinGroupResultListener(this);

    @Override
    public ContactChangeEvent getChangeInfo() {
        // Tells the notifier this observer wants contact additions only.
        ContactChangeEvent event = new ContactChangeEvent();
        event.setAction(ContactChangeAction.ADD);
        return event;
    }

    @Override
    public void onContactChanged(ContactChangeAction action, Object... objects) {
        switch (action) {
            case ADD:
                // Continues, on the UI thread, the flow started after createRawContact; other
                // actions are ignored.
                runOnUIThread(new ContactResetRunnable(this));
                break;
            default:
                break;
        }

    }
}
