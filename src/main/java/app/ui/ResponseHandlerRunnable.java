/*
 * Handles one finished eGift purchase-history request for the owner fragment, given its request
 * id, type and result bundle. It acts only if the id is still in the fragment's request map, and
 * it removes the id so each response is handled once. Three request types are handled: loading the
 * history, tracking sent cards and updating a delivery date. Each reads either a "dataapiresult"
 * payload or a "key_message_error" string, then updates the fragment's card lists or pager
 * adapter, or shows an error dialog. It then dismisses the loading dialog; any other request type
 * is ignored.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;

import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.EGiftHistoryType;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class ResponseHandlerRunnable implements Runnable {

    public final EGiftPurchaseHistoryFragment owner;
    public final int requestId;
    public final int requestType;
    /**
     * data may be null. Each branch checks for that, yet still dismisses the loading dialog
     * afterwards.
     */
    public final Bundle data;

    public ResponseHandlerRunnable(EGiftPurchaseHistoryFragment owner, int requestId, int requestType, Bundle data) {
        this.owner = owner;
        this.requestId = requestId;
        this.requestType = requestType;
        this.data = data;
    }

    @Override
    public void run() {
        // Ids of zero or below, and ids not in the map (already handled or never registered by
        // this fragment), are ignored. Removing the id below makes a second delivery of the same
        // response fail this check.
        if (requestId > 0 && EGiftPurchaseHistoryFragment.getRequestHashMap(owner) != null && EGiftPurchaseHistoryFragment.getRequestHashMapForAccess(owner).get(requestId) != null) {
            EGiftPurchaseHistoryFragment.getRequestHashMap(owner).remove(Integer.valueOf(requestId));
            if (requestType == EventBus.EGIFT_HISTORY_GET_ALL_BY_EGIFT_TYPE) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        // Both lists are emptied first in this branch only, so an earlier load's
                        // cards are not kept alongside this result. The tracking branch calls
                        // sortCardsFrom without clearing.
                        EGiftPurchaseHistoryFragment.getSentCards(owner).clear();
                        EGiftPurchaseHistoryFragment.getScheduledCards(owner).clear();
                        ArrayList giftCards = data.getParcelableArrayList("dataapiresult");
                        EGiftPurchaseHistoryFragment.sortCardsFrom(owner, giftCards);
                    } else if (data.containsKey("key_message_error")) {
                        String errorString = data.getString("key_message_error");
                        final CustomAlertDialog dialog = CustomAlertDialog.newInstance(owner.mBaseActivity.getResources().getString(R.string.common_error_title), errorString);
                        dialog.showFromActivity(owner.mBaseActivity);
                    }
                }
                // This runs for any bundle, including null or one with neither key, so the
                // fragment refreshes and the loading dialog closes in every case.
                EGiftPurchaseHistoryFragment.refreshFromOutside(owner);
                owner.dismissLoadingDialog();
            } else if (requestType == EventBus.TRACK_SEND_CARD) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        ArrayList giftCards = data.getParcelableArrayList("dataapiresult");
                        EGiftPurchaseHistoryFragment.sortCardsFrom(owner, giftCards);
                        if (giftCards != null && giftCards.size() > 0) {
                            // A non-empty result is sent for insertion under the purchase-history
                            // type. An empty or null list instead requests deletion of all entries
                            // of that type.
                            SdkRegistry.getInstance().getTokens().createInsertAllByEgiftTypeRequest(giftCards, EGiftHistoryType.EGIFT_PURCHASE_HISTORY.getEgiftHistoryType());
                        } else {
                            SdkRegistry.getInstance().getTokens().createDeleteAllByEgiftTypeRequest(EGiftHistoryType.EGIFT_PURCHASE_HISTORY.getEgiftHistoryType());
                        }
                    } else if (data.containsKey("key_message_error")) {
                        // On a tracking error the history is requested again before the error
                        // dialog appears.
                        EGiftPurchaseHistoryFragment.requestHistoryFrom(owner);
                        String errorString = data.getString("key_message_error");
                        final CustomAlertDialog dialog = CustomAlertDialog.newInstance(owner.getString(R.string.common_error_title), errorString);
                        dialog.showFromActivity(owner.mBaseActivity);
                    } else {
                        // A bundle with neither key updates the empty state and then requests the
                        // history.
                        EGiftPurchaseHistoryFragment.updateEmptyStateFrom(owner);
                        EGiftPurchaseHistoryFragment.requestHistoryFrom(owner);
                    }
                }
                EGiftPurchaseHistoryFragment.refreshFromOutside(owner);
                owner.dismissLoadingDialog();
            } else if (requestType == EventBus.UPDATE_DELIVERY_DATE) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        ResponseResult result = data.getParcelable("dataapiresult");
                        if (result != null) {
                            // Status code 1 counts as success. Any other code shows
                            // result.getMessages() in an error dialog.
                            if (result.getStatusCode() == 1) {
                                EgiftRequest egiftRequest = data.getParcelable("body");
                                // The update needs both an order id and a delivery date. Without
                                // them nothing is sent or shown, though the loading dialog still
                                // closes.
                                if (egiftRequest != null && !TextUtils.isEmpty(egiftRequest.getOrderId()) && !TextUtils.isEmpty(egiftRequest.getDeliveryDate())) {
                                    if (egiftRequest != null) {
                                        // A failure in the update request is printed and
                                        // swallowed, so the pager adapter below still receives the
                                        // new delivery date and timezone.
                                        try {
                                            SdkRegistry.getInstance().getTokens().createUpdateDeliveryDateRequest(egiftRequest.getDeliveryDate(), egiftRequest.getDeliveryTimezone(), egiftRequest.getOrderId());
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    EGiftPurchaseHistoryFragment.getPagerAdapter(owner).updateDelivery(egiftRequest.getOrderId(), egiftRequest.getDeliveryDate(), egiftRequest.getDeliveryTimezone());
                                    EGiftPurchaseHistoryFragment.getPagerAdapter(owner).notifyDataSetChanged();
                                }
                            } else {
                                final CustomAlertDialog dialog = CustomAlertDialog.newInstance(owner.mBaseActivity.getString(R.string.common_error_title), result.getMessages());
                                dialog.showFromActivity(owner.mBaseActivity);
                            }
                        }
                    } else if (data.containsKey("key_message_error")) {
                        String errorString = data.getString("key_message_error");
                        final CustomAlertDialog dialog = CustomAlertDialog.newInstance(owner.getString(R.string.common_error_title), errorString);
                        dialog.showFromActivity(owner.mBaseActivity);
                    }
                }
                // Unlike the other two branches, this one does not call refreshFromOutside; only
                // the pager adapter is notified of the change.
                owner.dismissLoadingDialog();
            }
        }
    }
}
