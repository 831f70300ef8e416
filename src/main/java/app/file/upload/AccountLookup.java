/*
 * Fetches account details or a premium balance from the web service, one blocking call per method.
 * Each method builds its request parameters, signs them with a fresh SignedRequest, and passes the
 * app key, signed params and token to an authenticated JSON service from ServiceFactory. The
 * balance call also passes a timestamp. The returned list holds the response on success, a mapped
 * error result on a Retrofit failure, or nothing on any other failure or a null response, so
 * callers must check both the size and the element type.
 */
package app.file.upload;

import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.parcel.SignedRequest;
import app.util.ErrorMapper;

import android.text.TextUtils;

import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.BalanceResponseObject;
import com.valretia.zippie.sdk.webservices.IWebService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class AccountLookup {
    /**
     * An empty parameter list is signed here, so the id itself is not among the signed values,
     * only passed to the call.
     */
    public static List<Object> getAccountById(String id)
    {
        List results = new ArrayList<>();
        try {
            IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(new ArrayList<NamedValue>(), false);
            AccountObject result = webService.getAccountInfoById(
                    id,
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken());
            if (result != null) results.add(result);
        } catch (RetrofitError e) {
            e.printStackTrace();
            results.add(ErrorMapper.getInstance().toErrorResult(e));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    public static List<Object> getAccountByPhone(String phone)
    {
        List results = new ArrayList<>();
        try {
            // The phone number is both signed as the "phone" parameter and passed directly to the
            // call.
            List<NamedValue> params = new ArrayList<>();
            NameValuePair item1 = new NameValuePair("phone", phone);
            params.add(item1);

            IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, false);
            AccountObject result = webService.getAccountInfoByPhone(phone,
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken());

            if (result != null) results.add(result);
        } catch (RetrofitError e) {
            e.printStackTrace();
            results.add(ErrorMapper.getInstance().toErrorResult(e));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * signAndStore is called with true here, and getTimestamp is sent as an extra argument, unlike
     * the two account lookups.
     */
    public static List<Object> getPremiumBalance(String account)
    {
        List results = new ArrayList<>();
        try {
            List<NamedValue> params = new ArrayList<>();
            NameValuePair item1 = new NameValuePair("acct_id", account);
            params.add(item1);

            IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            BalanceResponseObject result = webService.getPremiumBalance(account,
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken(),
                    signedRequest.getTimestamp());

            // A null response or an empty balance string adds nothing. A non-numeric string makes
            // BigDecimal throw NumberFormatException, which the generic catch turns into an empty
            // list. "12.50" becomes a BigDecimal of 12.50 with its scale of 2 kept.
            if (result != null && !TextUtils.isEmpty(result.getBalance())) results.add(new BigDecimal(result.getBalance()));

        } catch (RetrofitError e) {
            e.printStackTrace();
            results.add(ErrorMapper.getInstance().toErrorResult(e));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

}
