/*
 * Handles payment, e-gift and point history requests by reading inputs from the request Bundle,
 * calling the shared LocalStorage singleton, and writing the outcome back into the same Bundle,
 * mostly under "dataapiresult", before sendResult delivers it. Methods that need input keys answer
 * STATUS_FAILED when the bundle is null or a key is missing, and otherwise STATUS_FINISHED, even
 * when storage returns -1 or zero. The type stored under "dataapiresult" differs by method (long,
 * int, boolean, a parcelable or a list), so each caller must read the matching type. Several
 * insert methods first call a clear or delete for the same key and then insert the new rows.
 */
package app.request.handler;

import android.os.Bundle;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.OrderEgiftCardBeanObject;
import com.valretia.zippie.entities.PointHistoryBean;
import com.valretia.zippie.sdk.AppRequest;

import app.calllog.db.LocalStorage;

import java.util.ArrayList;
import java.util.List;

public class PaymentHistoryController extends BaseController {
    public static final String TAG = "PaymentHistoryController";

    /**
     * Filled lazily by getInstance; it is public and mutable, so assigning it directly replaces
     * the shared controller.
     */
    public static PaymentHistoryController INSTANCE;
    public PaymentHistoryController(ZippieApplication application) {
        super(application);
    }

    /**
     * Creates the controller on the first call only; later calls return that instance and ignore
     * their argument, so the application passed first is the one kept.
     */
    public static PaymentHistoryController getInstance(ZippieApplication application) {
        if (INSTANCE == null) {
            INSTANCE = new PaymentHistoryController(application);
        }
        return INSTANCE;
    }

    /**
     * Replaces the whole purchase history: clearPaymentHistory runs before any insert, so the
     * earlier rows are already gone by the time the new ones are written. The list under the key
     * must be non-null because the loop iterates it directly.
     */
    public void insertAccountPurchases(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("KEY_ACCOUNT_PURCHASE_HISTORY")) {
            LocalStorage.getInstance().clearPaymentHistory();
            List<AccountPurchasedHistory> historyList = bundle.getParcelableArrayList("KEY_ACCOUNT_PURCHASE_HISTORY");
            // Counts only inserts whose row id is not -1; for example three entries returning ids
            // 5, -1 and 7 give a count of 2.
            long count = 0;
            for (AccountPurchasedHistory history : historyList) {
                long id = LocalStorage.getInstance().insertPaymentHistory(history);
                if (id != -1) {
                    count++;
                }
            }

            if (bundle != null) {
                bundle.putLong("dataapiresult", count);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * A null bundle is answered with STATUS_FAILED, but sendResult drops a null bundle, so nothing
     * reaches the receiver in that case.
     */
    public void getAccountPurchaseHistory(AppRequest request, Bundle bundle) {
        if (bundle == null) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
            return;
        }

        // Starts as an empty list so that a null or empty storage result still sends an empty list
        // rather than nothing under the key.
        ArrayList<AccountPurchasedHistory> historyList = new ArrayList<>();
        List<AccountPurchasedHistory> historyListTmp = LocalStorage.getInstance().getPaymentHistory();

        if (historyListTmp != null && historyListTmp.size() > 0) {
            // The copy is needed because putParcelableArrayList takes an ArrayList, while storage
            // returns a plain List.
            historyList = new ArrayList<>(historyListTmp.size());
            historyList.addAll(historyListTmp);
        }

        bundle.putParcelableArrayList("dataapiresult", historyList);
        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    /**
     * Replaces the rows of one product type only: deletePaymentByProductType runs with the type
     * name before the new list is inserted. Both keys must be present, and the type falls back to
     * an empty string only when its key maps to null.
     */
    public void insertPurchasesByProductType(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("KEY_ACCOUNT_PURCHASE_HISTORY") && bundle.containsKey("KEY_PAYMENT_HISTORY_PRODUCT_TYPE")) {
            String productTypeName = bundle.getString("KEY_PAYMENT_HISTORY_PRODUCT_TYPE", "");
            LocalStorage.getInstance().deletePaymentByProductType(productTypeName);
            List<AccountPurchasedHistory> historyList = bundle.getParcelableArrayList("KEY_ACCOUNT_PURCHASE_HISTORY");
            // Same counting as insertAccountPurchases: each insert whose id is not -1 adds one to
            // the result.
            long insertResult = 0;
            for (AccountPurchasedHistory history : historyList) {
                long id = LocalStorage.getInstance().insertPaymentHistory(history);
                if (id != -1) {
                    insertResult++;
                }
            }

            if (bundle != null) {
                bundle.putLong("dataapiresult", insertResult);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * Inserts a single purchase without clearing anything and returns the raw row id under
     * KEY_PAYMENT_HISTORY_INSERT_RESULTS instead of dataapiresult, so a -1 reaches the caller
     * unchanged.
     */
    public void insertAccountPurchase(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("KEY_ACCOUNT_PURCHASE_HISTORY")) {
            AccountPurchasedHistory purchasedHistory = bundle.getParcelable("KEY_ACCOUNT_PURCHASE_HISTORY");

            long rowId = LocalStorage.getInstance().insertPaymentHistory(purchasedHistory);
            if (bundle != null) {
                bundle.putLong("KEY_PAYMENT_HISTORY_INSERT_RESULTS", rowId);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * Whatever getEGiftDetail returns for the order id, including null, is put under dataapiresult
     * and the status is still STATUS_FINISHED.
     */
    public void getOrderEgiftCard(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("KEY_PAYMENT_HISTORY_ORDER_ID")) {
            String orderId = bundle.getString("KEY_PAYMENT_HISTORY_ORDER_ID", "");
            OrderEgiftCardBeanObject orderEgiftCardBeanObject = LocalStorage.getInstance().getEGiftDetail(orderId);
            bundle.putParcelable("dataapiresult", orderEgiftCardBeanObject);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    public void insertOrderEgiftCard(AppRequest request, Bundle bundle) {
        // The bean must be non-null, since its order id is read before storage is touched.
        if (bundle != null && bundle.containsKey("KEY_ORDER_EGIFT_CARD_BEAN") && bundle.getParcelable("KEY_ORDER_EGIFT_CARD_BEAN") != null) {
            OrderEgiftCardBeanObject orderEgiftCardBeanObject = bundle.getParcelable("KEY_ORDER_EGIFT_CARD_BEAN");
            // The delete for this order id runs before the insert, so the new detail is written
            // after any existing one for the same order has been handled.
            LocalStorage.getInstance().deleteEGiftDetail(orderEgiftCardBeanObject.getOrderId());
            long rowId = LocalStorage.getInstance().insertEGiftDetail(orderEgiftCardBeanObject);

            if (bundle != null) {
                bundle.putLong("dataapiresult", rowId);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * Reports hasPaymentOrder for the order id as a boolean; a missing order id key gives
     * STATUS_FAILED rather than false.
     */
    public void checkPaymentOrder(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("KEY_PAYMENT_HISTORY_ORDER_ID")) {
            String orderId = bundle.getString("KEY_PAYMENT_HISTORY_ORDER_ID", "");
            boolean result = LocalStorage.getInstance().hasPaymentOrder(orderId);
            bundle.putBoolean("dataapiresult", result);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }


    /**
     * Needs no input key and always answers STATUS_FINISHED: it calls clearPaymentHistory and
     * stores the int it returns under dataapiresult; with a null bundle nothing is sent.
     */
    public void getPaymentHistoryCount(AppRequest request, Bundle bundle) {
        int num = LocalStorage.getInstance().clearPaymentHistory();
        if (bundle != null) {
            bundle.putInt("dataapiresult", num);
        }

        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
    }

    /**
     * Calls deleteEGiftDetail for the given order id and passes its int return back under
     * dataapiresult.
     */
    public void getPaymentCountByOrderId(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("KEY_PAYMENT_HISTORY_ORDER_ID")) {
            String orderId = bundle.getString("KEY_PAYMENT_HISTORY_ORDER_ID", "");
            int count = LocalStorage.getInstance().deleteEGiftDetail(orderId);
            if (bundle != null) {
                bundle.putInt("dataapiresult", count);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * The e-gift type key is required, but the archive filter falls back to -1 when
     * KEY_EGIFT_HISTORY_ARCHIVE is absent, and that value reaches countEGifts unchanged.
     */
    public void getEgiftCount(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("KEY_EGIFT_HISTORY_EGIFT_TYPE")) {
            int egiftType = bundle.getInt("KEY_EGIFT_HISTORY_EGIFT_TYPE", 0);
            int archived = bundle.getInt("KEY_EGIFT_HISTORY_ARCHIVE", -1);
            int count = LocalStorage.getInstance().countEGifts(egiftType, archived);

            if (bundle != null) {
                bundle.putInt("dataapiresult", count);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * Calls deleteEGiftHistory for the order id and returns its int result under dataapiresult.
     */
    public void getOrderPaymentTotal(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("KEY_PAYMENT_HISTORY_ORDER_ID")) {
            String orderId = bundle.getString("KEY_PAYMENT_HISTORY_ORDER_ID", "");
            int num = LocalStorage.getInstance().deleteEGiftHistory(orderId);
            if (bundle != null) {
                bundle.putInt("dataapiresult", num);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * Calls deletePaymentByProductType, the same call insertPurchasesByProductType makes before
     * inserting, and returns its int result.
     */
    public void getProductTypeCount(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("KEY_PAYMENT_HISTORY_PRODUCT_TYPE")) {
            String productTypeName = bundle.getString("KEY_PAYMENT_HISTORY_PRODUCT_TYPE", "");
            int count = LocalStorage.getInstance().deletePaymentByProductType(productTypeName);

            if (bundle != null) {
                bundle.putInt("dataapiresult", count);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * Calls deletePaymentByOrderId for the order id and returns its int result under
     * dataapiresult.
     */
    public void getOrderPaymentRecordCount(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("KEY_PAYMENT_HISTORY_ORDER_ID")) {
            String orderId = bundle.getString("KEY_PAYMENT_HISTORY_ORDER_ID", "");
            int count = LocalStorage.getInstance().deletePaymentByOrderId(orderId);
            if (bundle != null) {
                bundle.putInt("dataapiresult", count);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * Only the order id is required; a missing balance reaches updateEGiftBalance as -10.0 and a
     * missing archive flag as -1, unchanged.
     */
    public void getOrderPaymentAmountCount(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("KEY_PAYMENT_HISTORY_ORDER_ID")) {
            String orderId = bundle.getString("KEY_PAYMENT_HISTORY_ORDER_ID", "");
            double currentAmount = bundle.getDouble("KEY_EGIFT_HISTORY_BALANCE", -10.0);
            int archived = bundle.getInt("KEY_EGIFT_HISTORY_ARCHIVE", -1);

            int count = LocalStorage.getInstance().updateEGiftBalance(currentAmount, archived, orderId);
            if (bundle != null) {
                bundle.putInt("dataapiresult", count);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * Only the order id is required; a missing delivery date or time zone reaches
     * updateEGiftDelivery as an empty string.
     */
    public void getDeliveryOrderCount(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("KEY_PAYMENT_HISTORY_ORDER_ID")) {
            String orderId = bundle.getString("KEY_PAYMENT_HISTORY_ORDER_ID", "");
            String deliveryDate = bundle.getString("KEY_DELIVERY_DATE", "");
            String gmttimeZone = bundle.getString("KEY_DELIVERY_TIMEZONE", "");
            int count = LocalStorage.getInstance().updateEGiftDelivery(deliveryDate, gmttimeZone, orderId);
            if (bundle != null) {
                bundle.putInt("dataapiresult", count);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * Both status and order id keys must be present; the status falls back to -1 only when its key
     * maps to a non-int value, and the long from updatePaymentStatus is returned.
     */
    public void getOrderStatusResult(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("KEY_PAYMENT_HISTORY_STATUS") && bundle.containsKey("KEY_PAYMENT_HISTORY_ORDER_ID")) {
            int orderStatus = bundle.getInt("KEY_PAYMENT_HISTORY_STATUS", -1);
            String orderId = bundle.getString("KEY_PAYMENT_HISTORY_ORDER_ID", "");
            long insertId = LocalStorage.getInstance().updatePaymentStatus(orderStatus, orderId);
            if (bundle != null) {
                bundle.putLong("dataapiresult", insertId);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * Inserts every card in KEY_CARD_BEAN tagged with the given e-gift type and counts the inserts
     * whose id is not -1; for example four cards with one -1 give 3. The card list must be
     * non-null.
     */
    public void insertEgiftCards(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("KEY_CARD_BEAN") && bundle.containsKey("KEY_EGIFT_HISTORY_EGIFT_TYPE")) {
            int egiftType = bundle.getInt("KEY_EGIFT_HISTORY_EGIFT_TYPE", 0);
            int archived = bundle.getInt("KEY_EGIFT_HISTORY_ARCHIVE", -1);

            LocalStorage.getInstance().countEGifts(egiftType, archived);
            List<CardBeanObject> cardBeans = bundle.getParcelableArrayList("KEY_CARD_BEAN");
            long result = 0;
            for (CardBeanObject cardBean : cardBeans) {
                long id = LocalStorage.getInstance().insertEGiftCard(cardBean, egiftType);
                if (id != -1) {
                    result += 1;
                }
            }

            if (bundle != null) {
                bundle.putLong("dataapiresult", result);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * Lists cards of one type filtered by the archive value, which is -1 when its key is absent.
     */
    public void getEgiftCardList(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("KEY_EGIFT_HISTORY_EGIFT_TYPE")) {
            int egiftType = bundle.getInt("KEY_EGIFT_HISTORY_EGIFT_TYPE", 0);
            int archived = bundle.getInt("KEY_EGIFT_HISTORY_ARCHIVE", -1);

            ArrayList<CardBeanObject> cardBeans = new ArrayList<>();
            List<CardBeanObject> cardBeanList = LocalStorage.getInstance().getEGiftCards(egiftType, archived);
            if (cardBeanList != null && cardBeanList.size() > 0) {
                cardBeans = new ArrayList<>(cardBeanList.size());
                cardBeans.addAll(cardBeanList);
            }

            bundle.putParcelableArrayList("dataapiresult", cardBeans);
            // When listing unarchived cards, also report whether archived ones exist
            if (archived == 0) {
                // KEY_IS_EXIST_ARCHIVED is written only for archived == 0; for any other filter
                // the bundle keeps whatever the caller put there, or no entry.
                boolean isExistArchivedCards = false;
                List<CardBeanObject> cardBeanObjects = LocalStorage.getInstance().getEGiftCards(egiftType, 1);
                if (cardBeanObjects != null && cardBeanObjects.size() > 0) {
                    isExistArchivedCards = true;
                }
                bundle.putBoolean("KEY_IS_EXIST_ARCHIVED", isExistArchivedCards);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * Same empty-list fallback and ArrayList copy as getAccountPurchaseHistory, filtered by the
     * product type name.
     */
    public void getProductTypePurchaseList(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("KEY_PAYMENT_HISTORY_PRODUCT_TYPE")) {
            String productTypeName = bundle.getString("KEY_PAYMENT_HISTORY_PRODUCT_TYPE", "");
            ArrayList<AccountPurchasedHistory> historyList = new ArrayList<>();
            List<AccountPurchasedHistory> historyListTmp = LocalStorage.getInstance().getPaymentHistoryByProductType(productTypeName);

            if (historyListTmp != null && historyListTmp.size() > 0) {
                historyList = new ArrayList<>(historyListTmp.size());
                historyList.addAll(historyListTmp);
            }

            bundle.putParcelableArrayList("dataapiresult", historyList);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * Inserts one purchase like insertAccountPurchase but reports 1 or 0 instead of the row id; a
     * null parcelable is skipped and gives 0 with STATUS_FINISHED.
     */
    public void checkAccountPurchase(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("KEY_ACCOUNT_PURCHASE_HISTORY")) {
            AccountPurchasedHistory purchasedHistory = bundle.getParcelable("KEY_ACCOUNT_PURCHASE_HISTORY");
            long countTmp = 0;
            if (purchasedHistory != null) {
                long id = LocalStorage.getInstance().insertPaymentHistory(purchasedHistory);
                if (id != -1) {
                    countTmp = 1;
                }
            }
            if (bundle != null) {
                bundle.putLong("dataapiresult", countTmp);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * The MonthYear string is passed to getPointHistory as given, with no parsing or check; an
     * empty or null result becomes an empty list.
     */
    public void getPointHistoryList(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("MonthYear")) {
            String monthYear = bundle.getString("MonthYear", "");

            List<PointHistoryBean> pointHistoryBeanList = LocalStorage.getInstance().getPointHistory(monthYear);
            ArrayList<PointHistoryBean> pointHistoryBeans = new ArrayList<>();
            if (pointHistoryBeanList != null && pointHistoryBeanList.size() > 0) {
                pointHistoryBeans = new ArrayList<>(pointHistoryBeanList.size());
                pointHistoryBeans.addAll(pointHistoryBeanList);
            }
            bundle.putParcelableArrayList("dataapiresult", pointHistoryBeans);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * Replaces a month's points: deleteUserPoints runs for MonthYear, then each bean is inserted
     * under that same MonthYear, and the count of inserts whose id is not -1 is returned. The list
     * under PointHistoryBeanList must be non-null.
     */
    public void insertPointHistory(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("MonthYear") && bundle.containsKey("PointHistoryBeanList")) {
            String monthYear = bundle.getString("MonthYear", "");
            List<PointHistoryBean> pointHistoryBeans = bundle.getParcelableArrayList("PointHistoryBeanList");
            LocalStorage.getInstance().deleteUserPoints(monthYear);
            long result = 0;
            for (PointHistoryBean pointHistoryBean : pointHistoryBeans) {
                long id = LocalStorage.getInstance().insertPointHistory(monthYear, pointHistoryBean);
                if (id != -1) {
                    result += 1;
                }
            }
            if (bundle != null) {
                bundle.putLong("dataapiresult", result);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }

    /**
     * Calls deleteUserPoints for MonthYear and returns its int result, the same call
     * insertPointHistory makes before inserting.
     */
    public void getMonthYearCount(AppRequest request, Bundle bundle) {
        if (bundle != null && bundle.containsKey("MonthYear")) {
            String mothYear = bundle.getString("MonthYear", "");
            int count = LocalStorage.getInstance().deleteUserPoints(mothYear);
            if (bundle != null) {
                bundle.putInt("dataapiresult", count);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, bundle);
        }
    }
}
