package app.request.handler;

import app.parcel.SignedRequest;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.AddCreditCardResponse;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MoneyTransferInformationVerificationResponse;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRespone;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.UnlimitedAccountBean;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.ProductTypeCode;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import app.file.upload.ServiceFactory;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.util.PhoneNumberFormatter;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import retrofit.mime.TypedString;

/**
 * Request handlers that read their inputs from the extras Bundle, call IWebService with a signed
 * parameter list, and write the outcome back into the same Bundle, mostly under "dataapiresult".
 * Every path ends in sendNoConnectionError, sendResult or handleError.
 */
public class ProductGroupProvider extends BaseController {
    public static ProductGroupProvider instance;

    public static final String TAG = "ga";


    public void verifyOtpMoneyTransfer(AppRequest request, Bundle extras) {

        // Returns before anything is signed or sent when there is no network.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, extras);
            return;
        }
        try {
            String ssn = null;
            JSONObject jsonObject = new JSONObject();
            List<NamedValue> listPrams = new ArrayList<>();
            // With null extras nothing is sent, and the request still finishes with a null Bundle.
            if (extras != null) {
                // acct_id is passed to the call but is not part of the signed list. Only the keys
                // actually present are signed.
                String acctNumber = extras.containsKey("acct_id") ? extras.getString("acct_id") : "";
                String code = "";
                if (extras.containsKey("verify_code")) {
                    code = extras.getString("verify_code");
                    listPrams.add(new NameValuePair("verify_code", code));
                }
                boolean isLogin = false;
                if (extras.containsKey("is_login")) {
                    isLogin = extras.getBoolean("is_login", false);
                    listPrams.add(new NameValuePair("is_login", String.valueOf(isLogin)));
                }
                if (extras.containsKey("ssn")) {
                    ssn = extras.getString("ssn");
                    listPrams.add(new NameValuePair("ssn", ssn));
                }

                IWebService zippieService = ServiceFactory.createBasicService(IWebService.class, true);

                SignedRequest signedRequest = new SignedRequest();
                signedRequest.signAndStore(listPrams, true);

                // The JSON body is always "{}" here, and code and ssn fall back to "" and null
                // when absent.
                MoneyTransferInformationVerificationResponse result = zippieService.verifyOTPCodeMoneyTransfer(acctNumber, code, isLogin, ssn, signedRequest.getAppKey(),
                        signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(),
                        new TypedString(jsonObject.toString()));

                if (result != null)
                    extras.putParcelable("dataapiresult", result);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, extras);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, extras, e);
        }
    }



    public void addBankAccount(AppRequest request, Bundle extras) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, extras);
            return;
        }
        try {
            String acctNumber = "";
            String isDefault = null;

            // An empty account_id is treated like a missing one and leaves acctNumber as "".
            if (extras != null && extras.containsKey("account_id") && !TextUtils.isEmpty(extras.getString("account_id"))) {
                acctNumber = extras.getString("account_id");
            }

            JSONObject jsonObject = new JSONObject();
            List<NamedValue> listPrams = new ArrayList<>();

            // is_default is both signed and passed as its own argument. It stays null when absent.
            if (extras != null && extras.containsKey("is_default")) {
                isDefault = extras.getString("is_default");
                listPrams.add(new NameValuePair("is_default", extras.getString("is_default")));
            }

            if (extras != null && extras.containsKey("PaymentMethodServiceValue")) {
                // Read with getInt, so a value stored under another type reads as 0.
                jsonObject.accumulate("PaymentMethodServiceValue", extras.getInt("PaymentMethodServiceValue"));
            }

            if (extras != null && extras.containsKey("ExtraData")) {
                jsonObject.accumulate("ExtraData", extras.getString(("ExtraData")));
            }

            TypedString typedJson = new TypedString(jsonObject.toString());

            IWebService zippieService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listPrams, true);
            AddCreditCardResponse result = zippieService.addBankAccount(acctNumber,  signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), isDefault, typedJson);
            // Result layout: index 0 is always a ResponseResult built from the response code and
            // message. The account payment setting follows only when the response has one.
            if (result != null) {
                ArrayList<Parcelable> data = new ArrayList<>();
                ResponseResult res = new ResponseResult();
                res.setStatus(ResponseCodeType.fromCode(result.getCode()));
                res.setMessages(result.getMessage());
                res.setStatusCode(result.getCode());
                data.add(res);
                if(result.getAccountPaymentSetting() != null) {
                    data.add(result.getAccountPaymentSetting());
                }
                extras.putParcelableArrayList("dataapiresult", data);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, extras);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, extras, e);
        }
    }

    public void loadProducts(AppRequest request, Bundle extras) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, extras);
            return;
        }

        try {
            final ArrayList<Parcelable> data = new ArrayList<>();
            String acctNumber = "";
            String language = null;
            IWebService zippieService = null;
            List<NamedValue> listPrams;
            SignedRequest signedRequest;
            String productTypeCode = "";
            String productCodePayTopUp = "";
            String destCurr = "";
            BigDecimal destAmount = null;
            if (extras != null) {

                if (extras.containsKey("product_type") && !TextUtils.isEmpty(extras.getString("product_type"))) {
                    productTypeCode = extras.getString("product_type");
                }

                if (extras.containsKey("product_code") && !TextUtils.isEmpty(extras.getString("product_code"))) {
                    productCodePayTopUp = extras.getString("product_code");
                }

                if (extras.containsKey("dest_currency") && !TextUtils.isEmpty(extras.getString("dest_currency"))) {
                    destCurr = extras.getString("dest_currency");
                }

                // A dest_amount of zero or below counts as absent, so destAmount stays null and
                // the amount fallback further down can never match.
                if (extras.containsKey("dest_amount") && extras.getDouble("dest_amount", 0) > 0) {
                    destAmount = new BigDecimal(extras.getDouble("dest_amount", 0));
                }

                if (extras.containsKey("acct_id") && !TextUtils.isEmpty(extras.getString("acct_id"))) {
                    acctNumber = extras.getString("acct_id");
                }
                if (extras.containsKey("language") && !TextUtils.isEmpty(extras.getString("language"))) {
                    language = extras.getString("language");
                }
            }
            List<ProductGroupObject> productGroups = null;
            if (!TextUtils.isEmpty(productTypeCode) && productTypeCode.equals(ProductTypeCode.PREMIUMCALL.getTypeCode())) {
                listPrams = new ArrayList<>();
                String tagsPrem = "prodtype:" + ProductType.PREMIUMCALL.getTypeCode();
                listPrams.add(new NameValuePair("tags", tagsPrem));
                listPrams.add(new NameValuePair("acct_id", SaveData.getInstance().getAccountId()));
                listPrams.add(new NameValuePair("phone", SaveData.getInstance().getPhoneNumber()));
                zippieService = ServiceFactory.createBasicService(IWebService.class, true);
                signedRequest = new SignedRequest();
                signedRequest.signAndStore(listPrams, true);
                productGroups = zippieService.getListProductGroupSearch(SaveData.getInstance().getAccountId(), SaveData.getInstance().getPhoneNumber(), tagsPrem,
                        signedRequest.getAppKey(),
                        signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());
                // A null or empty search result skips the filtering and goes straight to the
                // failure check.
                if (productGroups != null && productGroups.size() > 0) {
                    ArrayList<ProductGroupObject> productGroupsTmp = new ArrayList<>();
                    boolean isFound = false;
                    // Only the first group whose sub product type equals PREMIUMCALL_STANDARD
                    // (ignoring case) is kept. If none matches, productGroups becomes null and the
                    // check below fails the request with the no-amount message.
                    for (ProductGroupObject productGroupObject : productGroups) {
                        if (!TextUtils.isEmpty(productGroupObject.getSubProductTypeCode()) && productGroupObject.getSubProductTypeCode().equalsIgnoreCase(SubProductType.PREMIUMCALL_STANDARD.getTypeCode())) {
                            productGroupsTmp.add(productGroupObject);
                            isFound = true;
                            break;
                        }
                    }
                    if (!isFound)
                        productGroupsTmp = null;
                    productGroups = productGroupsTmp;
                }
            } else {
                listPrams = new ArrayList<>();
                String tagsList = "";
                if (extras != null && extras.containsKey("tags_list_product_group") && !TextUtils.isEmpty(extras.getString("tags_list_product_group"))) {
                    tagsList = extras.getString("tags_list_product_group");
                    listPrams.add(new NameValuePair("tags", tagsList));
                }
                zippieService = ServiceFactory.createBasicService(IWebService.class, true);
                signedRequest = new SignedRequest();
                signedRequest.signAndStore(listPrams, false);
                productGroups = zippieService.getListProductGroup(tagsList, null, null,
                        signedRequest.getAppKey(),
                        signedRequest.getParams(), signedRequest.getToken());
            }
            if (productGroups == null || productGroups.size() == 0) {
                extras.putString("key_message_error", application.getResources().getString(R.string.egift_no_amount_list_str));
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
                return;
            }
            // listPrams is reused from the group lookup, so it is cleared first; otherwise the
            // group tags and phone would also be signed for the product call.
            listPrams.clear();
            ProductObject productObjectFound = null;
            String productCodeAfterVali = "";
            List<ProductObject> products;

            // Products are always looked up for the first group only. A group code of "G1" gives
            // the tag "prodgrcode:G1;", trailing semicolon included.
            String tags = "prodgrcode:" + productGroups.get(0).getCode() + ";";

            listPrams.add(new NameValuePair("tags", tags));

            // acct_id and language enter the signed list only when non-empty, while the call
            // always receives them (acctNumber as "" and language as null when absent). Keep both
            // in step when adding a parameter.
            if (!TextUtils.isEmpty(acctNumber)) {
                listPrams.add(new NameValuePair("acct_id", acctNumber));
            }

            if (!TextUtils.isEmpty(language)) {
                listPrams.add(new NameValuePair("language", language));
            }
            // The signedRequest from the group lookup is reused and re-signed over the new list.
            // The false flag pairs with calls that take no timestamp argument; every true signing
            // in this class is followed by a call that passes getTimestamp().
            signedRequest.signAndStore(listPrams, false);
            products = zippieService.getListProduct(tags, acctNumber, language,
                    signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken());
            if (products == null || products.size() == 0) {
                extras.putString("key_message_error", application.getResources().getString(R.string.egift_no_amount_list_str));
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
                return;
            }

            // Only TOPUP and PREMIUMCALL narrow the result to one product, and EGIFT returns the
            // whole product list. Any other or empty type sets neither KEY_PRODUCT_CODE nor
            // KEY_PRODUCT_LIST_OBJECT, only the group and type.
            if(!TextUtils.isEmpty(productTypeCode)) {
                if (productTypeCode.equals(ProductTypeCode.TOPUP.getTypeCode()) || productTypeCode.equals(ProductTypeCode.PREMIUMCALL.getTypeCode())) {
                    // An exact product code match wins over the amount fallback. An empty
                    // product_code can match only a product whose code is itself empty.
                    for (ProductObject productObject : products) {
                        if (productObject.getProductCode().equals(productCodePayTopUp)) {
                            productObjectFound = productObject;
                            productCodeAfterVali = productCodePayTopUp;
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(productCodeAfterVali)) {
                        // Fallback when no product code matched: pick the first product whose
                        // destination currency matches case-insensitively and whose destination
                        // amount is equal when compared as double. Comparing doubles matters
                        // because destAmount comes from new BigDecimal(double); 0.1 becomes
                        // 0.1000000000000000055..., which compareTo would not equal a BigDecimal
                        // parsed from "0.1", yet both return 0.1 from doubleValue().
                        for (ProductObject productObject : products)// for case find by sent dest amount
                        {
                            if (!TextUtils.isEmpty(productObject.getDestCurr())
                                    && !TextUtils.isEmpty(destCurr)
                                    && destAmount != null
                                    && productObject.getDestAmount() != null
                                    && destAmount.doubleValue() == productObject.getDestAmount().doubleValue()
                                    && destCurr.equalsIgnoreCase(productObject.getDestCurr())) {
                                productObjectFound = productObject;
                                productCodeAfterVali = productObject.getProductCode();
                                break;
                            }
                        }
                    }

                    if (TextUtils.isEmpty(productCodeAfterVali) || productObjectFound == null) {
                        extras.putString("key_message_error", application.getResources().getString(R.string.egift_no_amount_list_str));
                        sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
                        return;
                    }
                    if (productTypeCode.equals(ProductTypeCode.PREMIUMCALL.getTypeCode())) {
                        ContactObject contactObject = null;

                        if (extras.containsKey("contact")) {
                            contactObject = extras.getParcelable("contact");
                        }

                        if (contactObject == null || contactObject.getListPhone() == null || contactObject.getListPhone().size() == 0) {
                            extras.putString("key_message_error", application.getResources().getString(R.string.cannot_make_payment));
                            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
                            return;
                        }

                        // Without an ISO alpha-3 country code on the contact, it is looked up from
                        // the account registered to the contact's first phone number. A missing
                        // account or country code fails the payment.
                        if (TextUtils.isEmpty(contactObject.getCountryCodeA3())) {
                            listPrams.clear();
                            listPrams.add(new NameValuePair("phone", contactObject.getListPhone().get(0)));

                            zippieService = ServiceFactory.createBasicService(IWebService.class, true);
                            SignedRequest signedRequest1 = new SignedRequest();
                            signedRequest1.signAndStore(listPrams, false);
                            AccountObject accountObject = zippieService.getAccountInfoByPhone(contactObject.getListPhone().get(0), signedRequest1.getAppKey(),
                                    signedRequest1.getParams(), signedRequest1.getToken());
                            if (accountObject == null || TextUtils.isEmpty(accountObject.getCountryCodeNameV3())) {
                                extras.putString("key_message_error", application.getResources().getString(R.string.cannot_make_payment));
                                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
                                return;
                            }
                            contactObject.setCountryCodeA3(accountObject.getCountryCodeNameV3());
                        }
                        // Product details are fetched for the contact's first phone number,
                        // formatted and prefixed with "+". A null result fails with the no-amount
                        // message.
                        productObjectFound = fetchProductDetail(productObjectFound, "+" + PhoneNumberFormatter.getInstance().formatPhone(contactObject.getListPhone().get(0)), false);

                        if (productObjectFound == null) {
                            extras.putString("key_message_error", application.getResources().getString(R.string.egift_no_amount_list_str));
                            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
                            return;
                        }
                        // A premium call product with no payment amount entries cannot be paid, so
                        // it is rejected rather than returned.
                        boolean hasBuddle = false;
                        if (productObjectFound.getProductDetailPaymentAmountBeans() != null
                                && productObjectFound.getProductDetailPaymentAmountBeans().size() > 0) {
                            hasBuddle = true;
                        }
                        if (!hasBuddle) {
                            extras.putString("key_message_error", application.getResources().getString(R.string.cannot_make_payment));
                            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, extras);
                            return;
                        }
                        // For PREMIUMCALL the list holds exactly the one selected product. TOPUP
                        // gets only KEY_PRODUCT_CODE.
                        data.add(productObjectFound);
                        extras.putParcelableArrayList("KEY_PRODUCT_LIST_OBJECT", data);
                    }
                    extras.putString("KEY_PRODUCT_CODE", productCodeAfterVali);
                }else if(productTypeCode.equals(ProductTypeCode.EGIFT.getTypeCode()))
                {
                    data.addAll(products);
                    extras.putParcelableArrayList("KEY_PRODUCT_LIST_OBJECT", data);
                }
            }
            // The reported group is always the first one, which is the same group the products
            // were loaded from.
            extras.putParcelable("dataapiresult", productGroups.get(0));
            extras.putString("messageproducttype", productTypeCode);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, extras);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, extras, e);
        }
    }

    public void getUnlimitedAccountByPhone(AppRequest request, Bundle extras) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, extras);
            return;
        }
        try {
            String phone = "";
            String sku = "";
            String country_code_a3 = "";
            List<NamedValue> listPrams = new ArrayList<>();

            // Absent keys are sent as "" but are left out of the signed list.
            if (extras != null && extras.containsKey("phone")) {
                phone = extras.getString("phone");
                listPrams.add(new NameValuePair("phone",phone));
            }

            if (extras != null && extras.containsKey("country_code_a3")) {
                country_code_a3 = extras.getString("country_code_a3");
                listPrams.add(new NameValuePair("country_code_a3",country_code_a3));
            }

            if (extras != null && extras.containsKey("sku")) {
                sku = extras.getString("sku");
                listPrams.add(new NameValuePair("sku",sku));
            }

            IWebService zippieService = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listPrams, true);
            UnlimitedAccountBean result = zippieService.getUnlimitedAccountInfoByPhone(phone, country_code_a3, sku, signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            if (result != null)
                extras.putParcelable("dataapiresult", result);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, extras);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, extras, e);
        }
    }
    public void verifySendingMethod(AppRequest request, Bundle extras) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, extras);
            return;
        }
        try {
            String acctNumber = "";
            // Nothing is signed here: listParams stays empty and all inputs travel in the JSON
            // body.
            List<NamedValue> listParams = new ArrayList<>();
            JSONObject jsonObject = new JSONObject();
            if (extras != null) {
                if (extras.containsKey("acct_id")) {
                    acctNumber = extras.getString("acct_id");
                }

                if (extras.containsKey("sendingMethodName")) {
                    jsonObject.accumulate("SendingMethodName", extras.getString("sendingMethodName"));
                }
                if (extras.containsKey("firstAmount")) {
                    jsonObject.accumulate("FirstAmount", extras.getString("firstAmount"));
                }
                if (extras.containsKey("secondsAmount")) {
                    // The input key "secondsAmount" maps to the body field "SecondAmount", and the
                    // other keys only change case.
                    jsonObject.accumulate("SecondAmount", extras.getString("secondsAmount"));
                }
                if (extras.containsKey("sendingMethodId")) {
                    jsonObject.accumulate("SendingMethodId", extras.getString("sendingMethodId"));
                }

                IWebService zippieService = ServiceFactory.createBasicService(IWebService.class, true);

                SignedRequest signedRequest1 = new SignedRequest();
                signedRequest1.signAndStore(listParams, true);
                MoneyTransferUniTellerAddSendingMethodRespone result = zippieService.verifySendingMethodMoneyTransfer(acctNumber, signedRequest1.getAppKey(),
                        signedRequest1.getParams(), signedRequest1.getToken(), signedRequest1.getTimestamp(),
                        new TypedString(jsonObject.toString()));
                // A null response leaves "dataapiresult" unset while still reporting
                // STATUS_FINISHED.
                if (result != null) {
                    extras.putParcelable("dataapiresult", result);
                }
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, extras);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, extras, e);
        }
    }
    public void addBankAccountPlaid(AppRequest request, Bundle extras) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, extras);
            return;
        }
        try {
            String acctNumber = "";
            // As with the sending method verification, listParams stays empty and the Plaid fields
            // go in the JSON body under their own key names.
            List<NamedValue> listParams = new ArrayList<>();
            JSONObject jsonObject = new JSONObject();
            if (extras != null) {
                if (extras.containsKey("acct_id")) {
                    acctNumber = extras.getString("acct_id");
                }

                if (extras.containsKey("PublicToken")) {
                    jsonObject.accumulate("PublicToken", extras.getString("PublicToken"));
                }
                if (extras.containsKey("InstitutionId")) {
                    jsonObject.accumulate("InstitutionId", extras.getString("InstitutionId"));
                }
                if (extras.containsKey("InstitutionName")) {
                    jsonObject.accumulate("InstitutionName", extras.getString("InstitutionName"));
                }
                if (extras.containsKey("AccountId")) {
                    jsonObject.accumulate("AccountId", extras.getString("AccountId"));
                }

                IWebService zippieService = ServiceFactory.createBasicService(IWebService.class, true);

                SignedRequest signedRequest1 = new SignedRequest();
                signedRequest1.signAndStore(listParams, true);
                MoneyTransferUniTellerAddSendingMethodRespone result = zippieService.addBankAccountPlaidMoneyTransfer(acctNumber, signedRequest1.getAppKey(),
                        signedRequest1.getParams(), signedRequest1.getToken(), signedRequest1.getTimestamp(),
                        new TypedString(jsonObject.toString()));
                if (result != null) {
                    extras.putParcelable("dataapiresult", result);
                }
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, extras);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, extras, e);
        }
    }


}
