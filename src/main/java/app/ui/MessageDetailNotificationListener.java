/*
 * UI observer for the message-detail fragment that reacts to contact changes, block-state updates
 * and the results of the fragment's requests. Plain notifications refresh the contact status
 * (EVENT_ID_3) or switch between the message input and the block footer (EVENT_ID_9). API
 * notifications carry a requestID that is matched against the fragment's request maps. EVENT_ID_15
 * turns a phone-rate result into a call, while EVENT_ID_23 and EVENT_ID_22 update the block UI and
 * show any server error.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.api.SdkRegistry;
import app.calling.core.CallRequest;
import app.notify.UiNotificationCenter;
import app.request.CallingManager;
import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.PhoneRateObject;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.log.ZippiLog;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class MessageDetailNotificationListener implements UiNotificationCenter.UiObserver {
    public final MessageDetailFragment fragment;

    public MessageDetailNotificationListener(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void didReceivedNotification(int id, Bundle intent) {
        if (id == UiNotificationCenter.EVENT_ID_3) {
            ZippiLog.e(MessageDetailFragment.class.getName() + "  HandleContactChange");
            // MessageDetailContactChangeRunnable sets this flag before posting the event and does
            // the refresh itself, so the flag is cleared and no refresh is done here.
            if (MessageDetailFragment.isSearching(fragment)) {
                MessageDetailFragment.setSearching(fragment, false);
            } else {
                // A resumed fragment refreshes at once if it still has an activity; a fragment
                // that isn't resumed is marked active instead.
                if (fragment.isResumed()) {
                    if (fragment.getActivity() == null) {
                        return;
                    }
                    fragment.refreshContactStatus();
                } else {
                    MessageDetailFragment.setActive(fragment, true);
                }
            }
        } else if (id == UiNotificationCenter.EVENT_ID_9 && !fragment.hasChatTarget() && !MessageDetailFragment.isFromDeepLink(fragment)) {
            // Runs only when the fragment has no chat target and was not opened from a deep link.
            // A blocked conversation key hides the message input and shows the block footer; an
            // unblocked one does the reverse.
            if (MessageUtil.isBlockCheckByRcsUserID(MessageDetailFragment.getConversationKey(fragment))) {
                fragment.messageEnterView.setVisibility(View.GONE);
                MessageDetailFragment.getChatView(fragment).findViewById(R.id.contact_block_foot_id).setVisibility(View.VISIBLE);
            } else {
                fragment.messageEnterView.setVisibility(View.VISIBLE);
                MessageDetailFragment.getHeaderView(fragment).findViewById(R.id.contact_block_foot_id).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void didReceivedNotificationAPI(int id, Bundle param, int requestID) {
        if (id == UiNotificationCenter.EVENT_ID_15) {
            // Requests with a non-positive id are not handled. The draft map must be non-null, and
            // the result is used only if the phone-rate map holds this id.
            if (requestID > 0 && MessageDetailFragment.getDraftRequestMap(fragment) != null) {
                if (MessageDetailFragment.getPhoneRateRequestMap(fragment).get(requestID) != null) {
                    fragment.dismissLoadingDialog();
                    // The loading dialog is dismissed and the id is removed from the typing
                    // request map before the result is read.
                    MessageDetailFragment.getTypingRequestMap(fragment).remove(Integer.valueOf(requestID));
                    PhoneRateObject phoneRateBean = null;

                    // Only the first entry of the GET_RATES_CONTACT_PHONE list is used. A missing
                    // bundle, a missing key or an empty list leaves no rate object, which leads to
                    // the can't-call alert below.
                    if (param != null) {
                        if (param.containsKey("GET_RATES_CONTACT_PHONE")) {
                            final ArrayList<PhoneRateObject> phoneRateData = param.getParcelableArrayList("GET_RATES_CONTACT_PHONE");
                            if (phoneRateData != null && phoneRateData.size() > 0) {
                                phoneRateBean = phoneRateData.get(0);
                            }
                        }
                    }

                    if (phoneRateBean != null) {
                        // A rate with an RCS user id makes a free call: the contact is saved with
                        // the IM, VM and WS data-center values, then a call with video false
                        // starts on the WS domain.
                        if (!TextUtils.isEmpty(phoneRateBean.getRCSUserId())) {
                            SdkRegistry.getInstance().getSettings().saveContact(phoneRateBean.getRCSUserId(), phoneRateBean.getAccountPhone(), false, phoneRateBean.getDataCenterInfo().getIM(),
                                    phoneRateBean.getDataCenterInfo().getVM(), phoneRateBean.getDataCenterInfo().getWS());
                            final CallRequest callRequest = CallRequest.freeCallBuilder(phoneRateBean.getAccountPhone()).setRcsUserId(phoneRateBean.getRCSUserId())
                                    .setDomain(phoneRateBean.getDataCenterInfo().getWS()).setVideo(false).build();
                            CallingManager.getInstance().startCallRequest(callRequest);

                        } else if (phoneRateBean.isVodiOut()) {
                            // With no RCS id, an out-call rate starts an out call built from the
                            // phone number, the rate as a double, and the SKU.
                            final CallRequest callRequest = CallRequest.outCallBuilder(phoneRateBean.getPhoneNumber(), Double.valueOf(phoneRateBean.getRate().doubleValue()))
                                    .setSku(phoneRateBean.getSku()).build();
                            CallingManager.getInstance().startCallRequest(callRequest);

                        } else {
                            // Any other rate starts a typed call built from its calling type code,
                            // with the SKU and with the calling name as the token.
                            final CallRequest callRequest = CallRequest.typedCallBuilder(phoneRateBean.getPhoneNumber(), CallingType.fromTypeCode(phoneRateBean.getCallingType()))
                                    .setSku(phoneRateBean.getSku()).setToken(phoneRateBean.getCallingName()).build();
                            CallingManager.getInstance().startCallRequest(callRequest);
                        }

                    } else {
                        // With no rate object no call is made, and a generic can't-call alert is
                        // shown instead.
                        CustomAlertDialog.newInstance(ZippieApplication.instance.getResources().getString(R.string.common_alert_str),
                                ZippieApplication.instance.getResources().getString(R.string.calllog_call_error_can_not_call)).showFromActivity(fragment.mBaseActivity);
                    }
                }
            }

        } else {
            if (id == UiNotificationCenter.EVENT_ID_23) {
                // EVENT_ID_23 needs a positive id, a non-null read map and an entry for the id in
                // the sync map; the id is then removed from the search map and loading is
                // dismissed.
                if (requestID > 0 && MessageDetailFragment.getReadRequestMap(fragment) != null) {
                    if (MessageDetailFragment.getSyncRequestMap(fragment).get(requestID) != null) {
                        MessageDetailFragment.getSearchRequestMap(fragment).remove(Integer.valueOf(requestID));
                        fragment.dismissLoadingDialog();

                        // The block UI changes only when there is no chat target and the bundle
                        // holds KEY_RCS_USER_ID_LIST. Only the unblocked case changes views here:
                        // the input and block button are shown and the footer is hidden.
                        if (!fragment.hasChatTarget() && (param != null && param.containsKey("KEY_RCS_USER_ID_LIST"))) {
                            if (!param.getBoolean("IS_BLOCKED")) {
                                fragment.messageEnterView.setVisibility(View.VISIBLE);
                                MessageDetailFragment.getInputView(fragment).findViewById(R.id.contact_block_foot_id).setVisibility(View.GONE);
                                MessageDetailFragment.getOverlayView(fragment).findViewById(R.id.btn_block).setVisibility(View.VISIBLE);
                            }
                            // A key_message_error string is shown in an error alert whether or not
                            // the contact is blocked.
                            if (param.containsKey("key_message_error")) {
                                final String errorString = param.getString("key_message_error");
                                CustomAlertDialog.newInstance(fragment.getString(R.string.common_error_title), errorString).showFromActivity(fragment.mBaseActivity);
                            }
                        }
                    }
                }

            } else {
                if (id == UiNotificationCenter.EVENT_ID_22) {
                    // EVENT_ID_22 is matched the same way as EVENT_ID_23, but it checks the
                    // history map, then looks up the forward map, then removes the id from the
                    // delete map.
                    if (requestID > 0 && MessageDetailFragment.getHistoryRequestMap(fragment) != null) {
                        if (MessageDetailFragment.getForwardRequestMap(fragment).get(requestID) != null) {
                            MessageDetailFragment.getDeleteRequestMap(fragment).remove(Integer.valueOf(requestID));
                            fragment.dismissLoadingDialog();

                            if (!fragment.hasChatTarget() && (param != null && param.containsKey("KEY_RCS_USER_ID_LIST"))) {
                                // Unlike EVENT_ID_23, both states are handled here. Unblocked
                                // shows the input and block button and hides the footer; blocked
                                // hides the input, the block button and the typing view and shows
                                // the footer.
                                if (!param.getBoolean("IS_BLOCKED")) {
                                    fragment.messageEnterView.setVisibility(View.VISIBLE);
                                    MessageDetailFragment.getListView(fragment).findViewById(R.id.contact_block_foot_id).setVisibility(View.GONE);
                                    MessageDetailFragment.getBodyView(fragment).findViewById(R.id.btn_block).setVisibility(View.VISIBLE);
                                } else {
                                    fragment.messageEnterView.setVisibility(View.GONE);
                                    MessageDetailFragment.getMainView(fragment).findViewById(R.id.contact_block_foot_id).setVisibility(View.VISIBLE);
                                    MessageDetailFragment.getPanelView(fragment).findViewById(R.id.btn_block).setVisibility(View.GONE);
                                    MessageDetailFragment.getTypingView(fragment).setVisibility(View.GONE);
                                }
                                if (param.containsKey("key_message_error")) {
                                    final String errorString = param.getString("key_message_error");
                                    CustomAlertDialog.newInstance(fragment.getString(R.string.common_error_title), errorString).showFromActivity(fragment.mBaseActivity);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public Handler getUIHandlerContactCenter() {
        // Returns the fragment's notify handler as this observer's UI handler.
        return MessageDetailFragment.getNotifyHandler(fragment);
    }
}
