package app.request;

import android.os.Bundle;
import android.text.TextUtils;
import com.valretia.zippie.sdk.AppRequest;

/**
 * Each method builds an AppRequest under CONTENT_UNLIMITED_PRODUCT, sends it with a Bundle of
 * parameters through sendRequest, and returns that same request object.
 */
public class RequestFactory extends RequestDispatcher {

    /**
     * Get Transaction List for Money Transfer
     */
    public AppRequest getTransactionListMoneyTransfer(String acctId)
    {
        Bundle bundle = new Bundle();

        // TextUtils.isEmpty is true for null and for "", so in either case the acct_id key is left
        // out instead of being sent empty.
        if(!TextUtils.isEmpty(acctId))
            bundle.putString("acct_id", acctId);

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_TRANSACTION_LIST_MONEY_TRANSFER);
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Get Account Info
     */
    public  AppRequest getAccountInfo(String sku)
    {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_UNLIMITED_GET_ACCOUNT_INFO);

        Bundle bundle = new Bundle();
        // Unlike acctId, sku is put without a check, so null or "" goes into the bundle as is.
        bundle.putString("sku", sku);
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Get User Profile for Money Transfer
     */
    public AppRequest getUserProfileMoneyTransfer(String acctId) {
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(acctId))
            bundle.putString("acct_id", acctId);

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_USER_PROFILE_MONEY_TRANSFER);
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Get Zpoints Earned History
     */
    public AppRequest getZpointEarnedHistory(String acctId)
    {
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(acctId))
            bundle.putString("acct-id", acctId);

        // Always sent, so callers cannot ask for any other type through this method.
        bundle.putString("type", "EARNING");

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_GET_ZPOINT_EARNED_HISTORY);
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Make Redeem
     */
    public AppRequest makeRedeem(String code)
    {
        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_MAKE_REDEEM);

        Bundle bundle = new Bundle();
        // Code is put without an emptiness check, the same as sku.
        bundle.putString("code", code);
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Search Engine
     */
    public AppRequest searchEngine(String searchText)
    {
        Bundle bundle = new Bundle();
        // Search text is sent unchecked; an empty string is passed through.
        bundle.putString("search_text", searchText);

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_SEARCH_ENGINE);
        sendRequest(request, bundle, true);

        return request;
    }

    /**
     * Sync Wishlist
     */
    public AppRequest syncWishlist(String acctId)
    {
        Bundle bundle = new Bundle();

        if(!TextUtils.isEmpty(acctId))
            bundle.putString("acct_id", acctId);

        AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
                AppRequest.REQUEST_TYPE_CODE.REQ_SYNC_WISHLIST);
        sendRequest(request, bundle, true);

        return request;
    }
}
