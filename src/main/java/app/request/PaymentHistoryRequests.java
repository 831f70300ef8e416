/*
 * Turns payment, eGift and point-history operations into AppRequest objects with keyed Bundle
 * arguments and sends each one through the inherited sendRequest. When a request reaches
 * handleRequest, its requestType picks one controller method, and that method gets the same Bundle
 * the create method filled in. When a result arrives, handleResult looks up the pending request by
 * id through SdkRegistry, maps its type to an event constant and dispatches the result Bundle on
 * EventBus, tagged with the request's id. Callers can keep the AppRequest a create method returns
 * and compare its id with the id that comes with the event. The writer and the reader must agree
 * on every Bundle key string.
 */
package app.request;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.request.handler.PaymentHistoryController;

import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.OrderEgiftCardBeanObject;
import com.valretia.zippie.entities.PointHistoryBean;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.AppRequest.CONTENT_TYPE_CODE;

import java.util.ArrayList;
import java.util.List;

import static app.notify.EventBus.*;
import static com.valretia.zippie.sdk.AppRequest.REQUEST_TYPE_CODE.*;

/**
 * Routes payment-history, eGift and point-history requests to the PaymentHistoryController
 * singleton, and turns their finished results into EventBus events. Every create method below
 * builds its request under CONTENT_PAYMENT_HISTORY.
 */
public class PaymentHistoryRequests extends RequestDispatcher {
    /**
     * Forwards an incoming request to the controller method that matches its requestType, passing
     * the Bundle unchanged so the controller reads the keys the create method wrote. The
     * controller singleton is fetched on every call with the application instance. A null request
     * is ignored, while a null bundle is passed through as it is.
     */
    @Override
    public void handleRequest(AppRequest request, Bundle bundle) {
        if(request == null)
            return;

        // Each case makes one controller call and breaks, and any result comes back later through
        // handleResult, not from this method. Trace a request by this table, not by its name: for
        // example REQ_PAYMENT_HISTORY_DELETE_ALL is handled by getPaymentHistoryCount.
        switch(request.requestType){
            case REQ_PAYMENT_HISTORY_GET_ALL:
                PaymentHistoryController.getInstance(ZippieApplication.instance).getAccountPurchaseHistory(request, bundle);
                break;
            case REQ_PAYMENT_HISTORY_GET_BY_PRODUCT_TYPE:
                PaymentHistoryController.getInstance(ZippieApplication.instance).getProductTypePurchaseList(request, bundle);
                break;
            case REQ_PAYMENT_HISTORY_GET_BY_ORDER_ID:
                PaymentHistoryController.getInstance(ZippieApplication.instance).checkPaymentOrder(request, bundle);
                break;
            case REQ_PAYMENT_HISTORY_INSERT_ALL:
                PaymentHistoryController.getInstance(ZippieApplication.instance).insertAccountPurchases(request, bundle);
                break;
            case REQ_PAYMENT_HISTORY_INSERT_ONE:
                PaymentHistoryController.getInstance(ZippieApplication.instance).checkAccountPurchase(request, bundle);
                break;
            case REQ_PAYMENT_HISTORY_INSERT_BY_PRODUCT_TYPE:
                PaymentHistoryController.getInstance(ZippieApplication.instance).insertPurchasesByProductType(request, bundle);
                break;
            // REQ_PAYMENT_HISTORY_INSERT and REQ_PAYMENT_HISTORY_UPDATE are routed here, but
            // handleResult has no case for either, so their results raise no EventBus event.
            case REQ_PAYMENT_HISTORY_INSERT:
                PaymentHistoryController.getInstance(ZippieApplication.instance).insertAccountPurchase(request, bundle);
                break;
            case REQ_PAYMENT_HISTORY_UPDATE:
                PaymentHistoryController.getInstance(ZippieApplication.instance).getOrderStatusResult(request, bundle);
                break;
            case REQ_PAYMENT_HISTORY_DELETE_ALL:
                PaymentHistoryController.getInstance(ZippieApplication.instance).getPaymentHistoryCount(request, bundle);
                break;
            case REQ_PAYMENT_HISTORY_DELETE_BY_PRODUCT_TYPE:
                PaymentHistoryController.getInstance(ZippieApplication.instance).getProductTypeCount(request, bundle);
                break;
            case REQ_EGIFT_HISTORY_GET_ALL_BY_EGIFT_TYPE:
                PaymentHistoryController.getInstance(ZippieApplication.instance).getEgiftCardList(request,bundle);
                break;
            case REQ_EGIFT_HISTORY_INSERT_ALL_BY_EGIFT_TYPE:
                PaymentHistoryController.getInstance(ZippieApplication.instance).insertEgiftCards(request,bundle);
                break;
            case REQ_EGIFT_HISTORY_UPDATE_BALANCE_AND_ARCHIVE_BY_ORDER_ID:
                PaymentHistoryController.getInstance(ZippieApplication.instance).getOrderPaymentAmountCount(request, bundle);
                break;
            case REQ_EGIFT_HISTORY_UPDATE_DELIVERY_DATE_BY_ORDER_ID:
                PaymentHistoryController.getInstance(ZippieApplication.instance).getDeliveryOrderCount(request, bundle);
                break;
            case REQ_EGIFT_HISTORY_DELETE_ALL_BY_EGIFT_TYPE:
                PaymentHistoryController.getInstance(ZippieApplication.instance).getEgiftCount(request,bundle);
                break;
            case REQ_EGIFT_DETAIL_HISTORY_GET_BY_ORDER_ID:
                PaymentHistoryController.getInstance(ZippieApplication.instance).getOrderEgiftCard(request,bundle);
                break;
            case REQ_EGIFT_DETAIL_HISTORY_INSERT:
                PaymentHistoryController.getInstance(ZippieApplication.instance).insertOrderEgiftCard(request,bundle);
                break;
            case REQ_EGIFT_DETAIL_HISTORY_DELETE_BY_ORDER_ID:
                PaymentHistoryController.getInstance(ZippieApplication.instance).getPaymentCountByOrderId(request,bundle);
                break;
            case REQ_EGIFT_HISTORY_DELETE_BY_ORDER_ID:
                PaymentHistoryController.getInstance(ZippieApplication.instance).getOrderPaymentTotal(request,bundle);
                break;
            case REQ_PAYMENT_HISTORY_DELETE_BY_ORDER_ID:
                PaymentHistoryController.getInstance(ZippieApplication.instance).getOrderPaymentRecordCount(request, bundle);
                break;
            case REQ_LOCAL_USER_POINT_HISTORY_GET_BY_MONTH_YEAR:
                PaymentHistoryController.getInstance(ZippieApplication.instance).getPointHistoryList(request, bundle);
                break;
            case REQ_LOCAL_USER_POINT_HISTORY_INSERT_ALL:
                PaymentHistoryController.getInstance(ZippieApplication.instance).insertPointHistory(request, bundle);
                break;
            case REQ_LOCAL_USER_POINT_HISTORY_DELETE_BY_MONTH_YEAR:
                PaymentHistoryController.getInstance(ZippieApplication.instance).getMonthYearCount(request, bundle);
                break;
            // Request types not listed here are dropped without any call. A new type needs a case
            // here and a matching case in handleResult.
            default:
                break;
        }
    }

    /**
     * Builds a delete-all request with an empty Bundle because it takes no arguments. The returned
     * request carries the id that later tags the resulting EventBus event.
     */
    public AppRequest createDeleteAllRequest() {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_PAYMENT_HISTORY_DELETE_ALL);
        Bundle bundle = new Bundle();
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Same shape as the delete-all request: no arguments and an empty Bundle, with the result
     * reported as PAYMENT_HISTORY_GET_ALL.
     */
    public AppRequest createGetAllRequest() {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_PAYMENT_HISTORY_GET_ALL);
        Bundle bundle = new Bundle();
        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Stores the order id without a check, so a null or empty id is still sent under the key.
     * createGetByOrderIdRequest, by contrast, leaves the key out for an empty id.
     */
    public AppRequest createDeleteByOrderIdRequest(String orderId) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_PAYMENT_HISTORY_DELETE_BY_ORDER_ID);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_PAYMENT_HISTORY_ORDER_ID", orderId);

        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest createDeleteByProductTypeRequest(String productType){
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_PAYMENT_HISTORY_DELETE_BY_PRODUCT_TYPE);
        Bundle bundle = new Bundle();
        // TextUtils.isEmpty is true for both null and "", so either one leaves the product-type
        // key absent instead of storing an empty value. The controller then finds no filter key at
        // all.
        if (!TextUtils.isEmpty(productType)) {
            bundle.putString("KEY_PAYMENT_HISTORY_PRODUCT_TYPE", productType);
        }

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * The eGift detail lookup reuses the payment-history order-id key, so payment and eGift detail
     * lookups read the id under the same Bundle key.
     */
    public AppRequest createEgiftDetailGetByOrderIdRequest(String orderId) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_EGIFT_DETAIL_HISTORY_GET_BY_ORDER_ID);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_PAYMENT_HISTORY_ORDER_ID", orderId);

        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest createGetByOrderIdRequest(String orderId) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_PAYMENT_HISTORY_GET_BY_ORDER_ID);
        Bundle bundle = new Bundle();
        // Unlike the delete-by-order-id and eGift variants, this leaves an empty or null order id
        // out of the Bundle instead of sending it.
        if (!TextUtils.isEmpty(orderId)) {
            bundle.putString("KEY_PAYMENT_HISTORY_ORDER_ID", orderId);
        }

        sendRequest(request, bundle, true);
        return request;
    }

    public AppRequest createGetByProductTypeRequest(String productType){
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_PAYMENT_HISTORY_GET_BY_PRODUCT_TYPE);
        Bundle bundle = new Bundle();
        // Product type is handled as in createDeleteByProductTypeRequest: a null or empty value
        // leaves the key out.
        if (!TextUtils.isEmpty(productType)) {
            bundle.putString("KEY_PAYMENT_HISTORY_PRODUCT_TYPE", productType);
        }

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Point-history requests use the plain key "MonthYear", not a KEY_ prefixed name. The value is
     * stored as given, with no format check here, so the controller receives whatever string the
     * caller passes, null included.
     */
    public AppRequest createGetByMonthYearRequest(String monthYear) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_LOCAL_USER_POINT_HISTORY_GET_BY_MONTH_YEAR);
        Bundle bundle = new Bundle();
        bundle.putString("MonthYear", monthYear);

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Passes -1 as the archive value, so the archive key is always in the Bundle even when the
     * caller gives none.
     */
    public AppRequest createGetAllByEgiftTypeRequest(int egiftType){
        return createGetAllByEgiftTypeArchiveRequest(egiftType,-1);
    }

    /**
     * Uses the same "MonthYear" key as the get and insert point-history requests, so all three
     * carry the month-year string the caller supplies, unchanged.
     */
    public AppRequest createDeleteByMonthYearRequest(String monthYear) {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_LOCAL_USER_POINT_HISTORY_DELETE_BY_MONTH_YEAR);
        Bundle bundle = new Bundle();
        bundle.putString("MonthYear", monthYear);

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Both ints are always written, so the controller finds both keys present. An archive of -1
     * comes from the one-argument overload.
     */
    public AppRequest createGetAllByEgiftTypeArchiveRequest(int egiftType,int archive){
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_EGIFT_HISTORY_GET_ALL_BY_EGIFT_TYPE);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_EGIFT_HISTORY_EGIFT_TYPE",egiftType);
        bundle.putInt("KEY_EGIFT_HISTORY_ARCHIVE",archive);

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * This shares the order-id key with createEgiftDetailDeleteByOrderIdRequest but sends
     * REQ_EGIFT_HISTORY_DELETE_BY_ORDER_ID, which handleRequest routes to getOrderPaymentTotal
     * instead of getPaymentCountByOrderId.
     */
    public AppRequest createEgiftDeleteByOrderIdRequest(String orderId){
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_EGIFT_HISTORY_DELETE_BY_ORDER_ID);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_PAYMENT_HISTORY_ORDER_ID", orderId);

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Receives a finished request's id and its result Bundle, finds which request it was and
     * broadcasts the result as the matching EventBus event.
     */
    @Override
    public void handleResult(int requestId, Bundle bundle) {
        // Holding this object's lock stops the lookup and dispatch for one result from
        // interleaving with another result handled on the same instance.
        synchronized (this) {
            // The lookup by id goes through removePendingRequest. If it returns null, no pending
            // request matches this id and nothing is dispatched.
            AppRequest request = SdkRegistry.getInstance().removePendingRequest(requestId);
            // A null bundle also ends the handling, after removePendingRequest has already been
            // called for this id, so that request produces no event.
            if(request == null || bundle == null)
                return;

            // Map the finished request type to the event its listeners wait for
            int eventType = 0;
            switch (request.requestType) {
                case REQ_PAYMENT_HISTORY_GET_ALL:
                    eventType = PAYMENT_HISTORY_GET_ALL;
                    break;
                case REQ_PAYMENT_HISTORY_GET_BY_PRODUCT_TYPE:
                    eventType = PAYMENT_HISTORY_GET_BY_PRODUCT_TYPE;
                    break;
                case REQ_PAYMENT_HISTORY_GET_BY_ORDER_ID:
                    eventType = PAYMENT_HISTORY_GET_BY_ORDER_ID;
                    break;
                case REQ_PAYMENT_HISTORY_INSERT_ALL:
                    eventType = PAYMENT_HISTORY_INSERT_ALL;
                    break;
                case REQ_PAYMENT_HISTORY_INSERT_ONE:
                    eventType = PAYMENT_HISTORY_INSERT_ONE;
                    break;
                case REQ_PAYMENT_HISTORY_INSERT_BY_PRODUCT_TYPE:
                    eventType = PAYMENT_HISTORY_INSERT_BY_PRODUCT_TYPE;
                    break;
                case REQ_PAYMENT_HISTORY_DELETE_ALL:
                    eventType = PAYMENT_HISTORY_DELETE_ALL;
                    break;
                case REQ_PAYMENT_HISTORY_DELETE_BY_PRODUCT_TYPE:
                    eventType = PAYMENT_HISTORY_DELETE_BY_PRODUCT_TYPE;
                    break;
                case REQ_EGIFT_HISTORY_GET_ALL_BY_EGIFT_TYPE:
                    eventType = EGIFT_HISTORY_GET_ALL_BY_EGIFT_TYPE;
                    break;
                case REQ_EGIFT_HISTORY_INSERT_ALL_BY_EGIFT_TYPE:
                    eventType = EGIFT_HISTORY_INSERT_ALL_BY_EGIFT_TYPE;
                    break;
                case REQ_EGIFT_HISTORY_UPDATE_BALANCE_AND_ARCHIVE_BY_ORDER_ID:
                    eventType = EGIFT_HISTORY_UPDATE_BALANCE_AND_ARCHIVE;
                    break;
                case REQ_EGIFT_HISTORY_UPDATE_DELIVERY_DATE_BY_ORDER_ID:
                    eventType = EGIFT_HISTORY_UPDATE_DELIVERY_DATE;
                    break;
                case REQ_EGIFT_HISTORY_DELETE_ALL_BY_EGIFT_TYPE:
                    eventType = EGIFT_HISTORY_DELETE_ALL_BY_EGIFT_TYPE;
                    break;
                case REQ_EGIFT_DETAIL_HISTORY_GET_BY_ORDER_ID:
                    eventType = EGIFT_DETAIL_HISTORY_GET_BY_ORDER_ID;
                    break;
                case REQ_EGIFT_DETAIL_HISTORY_INSERT:
                    eventType = EGIFT_DETAIL_HISTORY_INSERT;
                    break;
                case REQ_EGIFT_DETAIL_HISTORY_DELETE_BY_ORDER_ID:
                    eventType = EGIFT_DETAIL_HISTORY_DELETE_BY_ORDER_ID;
                    break;
                case REQ_EGIFT_HISTORY_DELETE_BY_ORDER_ID:
                    eventType = EGIFT_HISTORY_DELETE_BY_ORDER_ID;
                    break;
                case REQ_PAYMENT_HISTORY_DELETE_BY_ORDER_ID:
                    eventType = PAYMENT_HISTORY_DELETE_BY_ORDER_ID;
                    break;
                case REQ_LOCAL_USER_POINT_HISTORY_GET_BY_MONTH_YEAR:
                    eventType = POINT_HISTORY_GET_BY_MONTH_YEAR;
                    break;
                case REQ_LOCAL_USER_POINT_HISTORY_INSERT_ALL:
                    eventType = POINT_HISTORY_INSERT_ALL;
                    break;
                case REQ_LOCAL_USER_POINT_HISTORY_DELETE_BY_MONTH_YEAR:
                    eventType = POINT_HISTORY_DELETE_BY_MONTH_YEAR;
                    break;
                default:
                    break;
            }

            // Types with no case above leave eventType at 0 and dispatch nothing. The request's id
            // is passed along so listeners can tell which call this result answers.
            if (eventType > 0) {
                EventBus.getInstance().dispatch(eventType, bundle, request.id);
            }
        }
    }

    public AppRequest createInsertAllRequest(List<AccountPurchasedHistory> purchasedHistoryList) {
        AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_PAYMENT_HISTORY_INSERT_ALL);
        Bundle bundle = new Bundle();
        if (purchasedHistoryList != null && purchasedHistoryList.size() > 0) {
            // Copies the list into an ArrayList because Bundle.putParcelableArrayList takes only
            // an ArrayList. A null or empty list leaves the key out, so the controller finds no
            // list instead of an empty one.
            ArrayList<AccountPurchasedHistory> purchasedHistoryArrayList = new ArrayList(purchasedHistoryList.size());
            purchasedHistoryArrayList.addAll(purchasedHistoryList);

            bundle.putParcelableArrayList("KEY_ACCOUNT_PURCHASE_HISTORY", purchasedHistoryArrayList);
        }

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Same list handling as createInsertAllRequest plus an optional product type, so either key
     * may be missing. For example, a three-item list with a null product type sends only
     * KEY_ACCOUNT_PURCHASE_HISTORY.
     */
    public AppRequest createInsertByProductTypeRequest(List<AccountPurchasedHistory> purchasedHistoryList, String productType) {
        AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_PAYMENT_HISTORY_INSERT_BY_PRODUCT_TYPE);
        Bundle bundle = new Bundle();
        if (purchasedHistoryList != null && purchasedHistoryList.size() > 0) {
            ArrayList<AccountPurchasedHistory> purchasedHistoryArrayList = new ArrayList(purchasedHistoryList.size());
            purchasedHistoryArrayList.addAll(purchasedHistoryList);

            bundle.putParcelableArrayList("KEY_ACCOUNT_PURCHASE_HISTORY", purchasedHistoryArrayList);
        }

        if (!TextUtils.isEmpty(productType)) {
            bundle.putString("KEY_PAYMENT_HISTORY_PRODUCT_TYPE", productType);
        }

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * The single record goes under the same key the list inserts use but is stored with
     * putParcelable, so the reader must fetch it as one Parcelable, not as a list. A null record
     * leaves the key absent.
     */
    public AppRequest createInsertOneRequest(AccountPurchasedHistory accountPurchasedHistory) {
        AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_PAYMENT_HISTORY_INSERT_ONE);
        Bundle bundle = new Bundle();
        if (accountPurchasedHistory != null) {
            bundle.putParcelable("KEY_ACCOUNT_PURCHASE_HISTORY", accountPurchasedHistory);
        }

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Passes -1 as the archive value, like the other eGift-type overloads.
     */
    public AppRequest createInsertAllByEgiftTypeRequest(List<CardBeanObject> cardBeanList,int egiftType){
        return createInsertAllByEgiftTypeArchiveRequest(cardBeanList,egiftType,-1);
    }

    public AppRequest createInsertAllByEgiftTypeArchiveRequest(List<CardBeanObject> cardBeanList,int egiftType,int archive) {
        AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_EGIFT_HISTORY_INSERT_ALL_BY_EGIFT_TYPE);
        Bundle bundle = new Bundle();
        // A null or empty card list leaves KEY_CARD_BEAN out. The copy into an ArrayList is needed
        // for putParcelableArrayList.
        if (cardBeanList != null && cardBeanList.size() > 0) {
            ArrayList<CardBeanObject> cardBeanArrayList = new ArrayList(cardBeanList.size());
            cardBeanArrayList.addAll(cardBeanList);

            bundle.putParcelableArrayList("KEY_CARD_BEAN", cardBeanArrayList);
        }

        // Type and archive are written whether or not the card list was, so a request with an
        // empty list still carries both ints.
        bundle.putInt("KEY_EGIFT_HISTORY_EGIFT_TYPE", egiftType);
        bundle.putInt("KEY_EGIFT_HISTORY_ARCHIVE", archive);

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * All three values are always written, a null order id included, and the balance goes in as a
     * double.
     */
    public AppRequest createUpdateBalanceAndArchiveRequest(double balance, int archive, String orderId) {
        AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_EGIFT_HISTORY_UPDATE_BALANCE_AND_ARCHIVE_BY_ORDER_ID);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_PAYMENT_HISTORY_ORDER_ID", orderId);
        bundle.putDouble("KEY_EGIFT_HISTORY_BALANCE", balance);
        bundle.putInt("KEY_EGIFT_HISTORY_ARCHIVE", archive);

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * All three strings are stored as given, null included. The date and timezone are not parsed
     * or checked here.
     */
    public AppRequest createUpdateDeliveryDateRequest(String deliveryDate, String timezone, String orderId){
        AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_EGIFT_HISTORY_UPDATE_DELIVERY_DATE_BY_ORDER_ID);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_PAYMENT_HISTORY_ORDER_ID", orderId);
        bundle.putString("KEY_DELIVERY_DATE",deliveryDate);
        bundle.putString("KEY_DELIVERY_TIMEZONE", timezone);

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * Delegates with archive -1, matching the get and insert overloads.
     */
    public AppRequest createDeleteAllByEgiftTypeRequest(int egiftType){
        return createDeleteAllByEgiftTypeArchiveRequest(egiftType,-1);
    }

    public AppRequest createDeleteAllByEgiftTypeArchiveRequest(int egiftType,int archive){
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_EGIFT_HISTORY_DELETE_ALL_BY_EGIFT_TYPE);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_EGIFT_HISTORY_EGIFT_TYPE", egiftType);
        bundle.putInt("KEY_EGIFT_HISTORY_ARCHIVE",archive);

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * A null bean leaves KEY_ORDER_EGIFT_CARD_BEAN absent, and the request is still sent with an
     * empty Bundle.
     */
    public AppRequest createEgiftDetailInsertRequest(OrderEgiftCardBeanObject orderEgiftCardBean){
        AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_EGIFT_DETAIL_HISTORY_INSERT);
        Bundle bundle = new Bundle();
        if (orderEgiftCardBean != null) {
            bundle.putParcelable("KEY_ORDER_EGIFT_CARD_BEAN", orderEgiftCardBean);
        }

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * handleRequest routes this to getPaymentCountByOrderId, and its result is reported as
     * EGIFT_DETAIL_HISTORY_DELETE_BY_ORDER_ID.
     */
    public AppRequest createEgiftDetailDeleteByOrderIdRequest(String orderId){
        AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_EGIFT_DETAIL_HISTORY_DELETE_BY_ORDER_ID);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_PAYMENT_HISTORY_ORDER_ID", orderId);

        sendRequest(request, bundle, true);
        return request;
    }

    /**
     * monthYear is always written, but the "PointHistoryBeanList" key appears only for a non-empty
     * list. For example, an empty list sends only the "MonthYear" entry.
     */
    public AppRequest createPointHistoryInsertAllRequest(String monthYear, List<PointHistoryBean> pointHistoryBeanList){
        AppRequest request = new AppRequest(CONTENT_TYPE_CODE.CONTENT_PAYMENT_HISTORY, REQ_LOCAL_USER_POINT_HISTORY_INSERT_ALL);
        Bundle bundle = new Bundle();
        bundle.putString("MonthYear", monthYear);
        if (pointHistoryBeanList != null && pointHistoryBeanList.size() > 0) {
            ArrayList<PointHistoryBean> pointHistoryArrayList = new ArrayList<>(pointHistoryBeanList.size());
            pointHistoryArrayList.addAll(pointHistoryBeanList);

            bundle.putParcelableArrayList("PointHistoryBeanList", pointHistoryArrayList);
        }

        sendRequest(request, bundle, true);
        return request;
    }
}
