/*
 * Screen for writing a request message to a loved one, who arrives as a parcelable under "TOPUP".
 * On resume with no message yet, it asks the chat service for prefilled text. It uses the key
 * "REQUEST_LOVED_ONE_VODI" when the loved one has a destination account id and "REQUEST_LOVED_ONE"
 * otherwise. The request is tracked by id, and the reply comes through the EventBus
 * LOVED_ONE_MESSAGE callback, which stores the text and refreshes the editor. On send, a loved one
 * without an account id gets the text shared through the system chooser, while one with an id gets
 * an in-app top-up message and the screen steps back.
 */
package app.ui;

import app.notify.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.CommonDescriptionObject;
import com.valretia.zippie.entities.LovedOnesObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.VodiTextView;

import app.api.SdkRegistry;
import app.notify.NotificationCenter3;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.DateUtils;
import app.util.FragmentUtils;

import io.miltec.vodi.R;

import java.util.List;

public class LovedOneRequestFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {
    /**
     * Empty means no text has been loaded or typed yet, which is what makes onResume fetch the
     * prefilled text.
     */
    public String message;
    public CustomEditTextV2 messageEdit;
    /**
     * Starts as an empty object and is replaced by the "TOPUP" argument when present. An empty
     * destination account id selects the share path over in-app sending.
     */
    public LovedOnesObject lovedOne;
    public VodiTextView sendButton;
    /**
     * Set only when the host is a TopUpActivity; otherwise it stays null and sending does not
     * navigate back.
     */
    public TopUpActivity topUpActivity;

    /**
     * Shows a non-cancellable loading dialog and fetches the text for a loved one with an account
     * id. Without a network it only shows a warning.
     */
    private void requestLovedOneVodi() {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            showLoadingDialogNotCancel();
            AppRequest request = SdkRegistry.getInstance().getChat().getCommonDescription(SaveData.getInstance().getAccountId(), "REQUEST_LOVED_ONE_VODI");
            if (request != null) {
                // Keyed by request id so onReceivedDataFromApi handles only replies to requests
                // this fragment made.
                this.mRequestHashMap.put(Integer.valueOf(request.id), request);
                return;
            }
            return;
        }
        Utils.showNoConnectionWarning(this.mBaseActivity);
    }

    /**
     * Same flow as requestLovedOneVodi, but with the key used for loved ones without a destination
     * account id.
     */
    private void requestLovedOne() {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            showLoadingDialogNotCancel();
            AppRequest request = SdkRegistry.getInstance().getChat().getCommonDescription(SaveData.getInstance().getAccountId(), "REQUEST_LOVED_ONE");
            if (request != null) {
                this.mRequestHashMap.put(Integer.valueOf(request.id), request);
                return;
            }
            return;
        }
        Utils.showNoConnectionWarning(this.mBaseActivity);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.my_mobile_recharge_request_frament_lay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default object keeps lovedOne non-null when there are no arguments.
        this.lovedOne = new LovedOnesObject();
        this.message = "";
        // A parcelable of the wrong type throws on the cast; it is caught and logged, and the
        // default object stays in place.
        try {
            Bundle bundle = getArguments();
            if (bundle != null && bundle.containsKey("TOPUP")) {
                this.lovedOne = (LovedOnesObject) bundle.getParcelable("TOPUP");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered here and removed in onDestroy, so replies can still arrive while the fragment
        // is paused.
        EventBus.getInstance().addObserver(this, EventBus.LOVED_ONE_MESSAGE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host of any other type throws on the cast, which is swallowed.
        try {
            this.topUpActivity = (TopUpActivity) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The text is only fetched while message is empty. Once it is set, coming back to the
        // screen just puts it back in the editor, so no second request is made.
        if (TextUtils.isEmpty(this.message)) {
            if (this.lovedOne != null) {
                // An empty account id picks the non-account key; a non-empty one picks the account
                // key.
                if (TextUtils.isEmpty(this.lovedOne.getDestAcctId())) {
                    requestLovedOne();
                } else {
                    requestLovedOneVodi();
                }
            }
        } else {
            refreshMessageInput();
        }
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        this.messageEdit = (CustomEditTextV2) v.findViewById(R.id.my_mobile_recharge_request_message_tv_id);
        // Multi-line input with sentence capitalisation; setSingleLine(false) below keeps the
        // field from being forced onto one line.
        this.messageEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        this.messageEdit.getEditText().setEllipsize(TextUtils.TruncateAt.END);
        this.messageEdit.getEditText().setSingleLine(false);
        this.sendButton = (VodiTextView) v.findViewById(R.id.my_mobile_recharge_request_btn_id);
        // Height is 145/1080 of the device width with integer division. A 1080-pixel width gives
        // 145, and a 720-pixel width gives 104400 / 1080 = 96.
        this.sendButton.getLayoutParams().height = (SaveData.getInstance().getDeviceWidth() * 145) / 1080;
        this.sendButton.setOnClickListener(this);
        // The watcher receives this fragment; setMessage and getSendButton below expose the fields
        // it may need.
        this.messageEdit.getEditText().addTextChangedListener(new EditTextWatcher(this));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.my_mobile_recharge_request_btn_id) {
            // The editor text at click time replaces any stored text.
            this.message = this.messageEdit.getEditText().getText().toString();
            if (this.lovedOne == null) {
                return;
            }
            if (TextUtils.isEmpty(this.lovedOne.getDestAcctId())) {
                // An empty text shares nothing and leaves the screen as it is.
                shareIfNotEmpty(this.message);
            } else if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoConnectionWarning(this.mBaseActivity);
            } else if (TextUtils.isEmpty(this.lovedOne.getDestAcctId())) {
                ZippiLog.eAndToast(LovedOneRequestFragment.class.getName() + " :: send message text error");
            } else {
                // The editor is disabled so its text cannot change after the send request goes
                // out.
                this.messageEdit.setEnabled(false);
                MessageObject message = new MessageObject(this.lovedOne.getDestAcctId(), this.message, DateUtils.now(), 0, MessageMediaType.MESSAGE_TOP_UP_LOVE_ONE.getTypeCode());
                message.getMessageContentBodyObject().setSeqSend(Utils.generateUniqueId(this.lovedOne.getDestAcctId()));
                SdkRegistry.getInstance().getMedia().requestSendMessage(this.lovedOne.getDestAcctId(), message, false);
                // Posted right after the send request is queued, with no arguments.
                NotificationCenter3.getInstance().postNotification(NotificationCenter3.MESSAGE_SENT, new Object[0]);
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.send_notification_message_success_str), Toast.LENGTH_SHORT).show();
                // Null when the host is not a TopUpActivity or after detach; then the fragment
                // stays on screen.
                if (this.topUpActivity != null) {
                    this.topUpActivity.backFragment();
                }
            }
        }
    }

    @Override
    public void onReceivedDataFromApi(int eventType, Bundle outBundle, int requestId) {
        // Replies whose id this fragment did not record are ignored. The id is removed before
        // handling, so a duplicate reply with the same id is dropped.
        if (requestId > 0 && this.mRequestHashMap != null && this.mRequestHashMap.get(Integer.valueOf(requestId)) != null) {
            this.mRequestHashMap.remove(Integer.valueOf(requestId));
            if (eventType == EventBus.LOVED_ONE_MESSAGE) {
                if (outBundle != null) {
                    if (outBundle.containsKey("dataapiresult")) {
                        List<Parcelable> parcels = outBundle.getParcelableArrayList("dataapiresult");
                        // Only the first parcel is read. An empty list, a null first entry or
                        // blank content leaves message unchanged.
                        if (!(parcels == null || parcels.size() <= 0 || parcels.get(0) == null)) {
                            CommonDescriptionObject commonDescriptionObject = (CommonDescriptionObject) parcels.get(0);
                            if (!(commonDescriptionObject == null || TextUtils.isEmpty(commonDescriptionObject.getContent()))) {
                                this.message = commonDescriptionObject.getContent();
                            }
                        }
                    } else if (outBundle.containsKey("key_message_error")) {
                        // A server error is shown in an alert, and the editor is still refreshed
                        // below with whatever message holds.
                        String messageError = outBundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), messageError).showFromActivity(this.mBaseActivity);
                    }
                }
                // Runs for success, error and a null bundle alike, so a matched reply of this type
                // always ends the loading dialog.
                refreshMessageInput();
                dismissLoadingDialogNotCancel();
            }
        }
    }

    /**
     * Keeps the editor, message and send button in step. Text already in the editor wins over
     * message; otherwise a non-empty message is copied into the editor with the cursor at its end.
     * When both are empty, the send button is disabled.
     */
    private void refreshMessageInput() {
        // Skipped once the fragment is inactive, since its views may no longer be usable.
        if (FragmentUtils.isFragmentActive(this)) {
            if (!TextUtils.isEmpty(this.messageEdit.getEditText().getText())) {
                this.message = this.messageEdit.getEditText().getText().toString();
                this.messageEdit.setFocusEditText();
                this.messageEdit.getEditText().setText(this.message);
                // The cursor goes to the end, so a 12-character text gets its selection at 12.
                this.messageEdit.getEditText().setSelection(this.message.length());
                this.sendButton.setEnabled(true);
            } else if (TextUtils.isEmpty(this.message)) {
                this.message = "";
                this.messageEdit.getEditText().setText(this.message);
                this.sendButton.setEnabled(false);
            } else {
                this.messageEdit.setFocusEditText();
                this.messageEdit.getEditText().setText(this.message);
                this.messageEdit.getEditText().setSelection(this.message.length());
                this.sendButton.setEnabled(true);
            }
        }
    }

    /**
     * Static setter that returns its argument, so the caller can assign and use the value in one
     * expression.
     */
    public static String setMessage(LovedOneRequestFragment fragment, String message) {
        fragment.message = message;
        return message;
    }

    private void shareIfNotEmpty(String message) {
        if (!TextUtils.isEmpty(message)) {
            shareText(message);
        }
    }

    /**
     * Sends plain text with ACTION_SEND through the system chooser, so the user picks the app that
     * delivers it.
     */
    private void shareText(String message) {
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.putExtra("android.intent.extra.TEXT", message);
        startActivity(Intent.createChooser(sendIntent, this.mBaseActivity.getResources().getString(R.string.send_request_using_str)));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment does not hold on to its former activity.
        this.topUpActivity = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the addObserver call in onCreate.
        EventBus.getInstance().removeObserver(this, EventBus.LOVED_ONE_MESSAGE);
    }

    public static VodiTextView getSendButton(LovedOneRequestFragment fragment) {
        return fragment.sendButton;
    }
}
