/*
 * Turns requests from the rest of the app into calls on a remote web service and hands the results
 * back. Each public handler takes an AppRequest and a Bundle, reads its inputs from Bundle keys,
 * and builds a list of name/value pairs for SignedRequest.signAndStore (the "signing list" below).
 * It then gets an IWebService proxy from ServiceFactory and passes the stored key, params, token
 * and often timestamp into the service call. Results go back into the same Bundle, mostly under
 * "dataapiresult", and are reported through the inherited sendResult, sendNoConnectionError and
 * handleError. State is shared through SaveData (account id, country, translate type, screen size)
 * and through files written with FileUtils, such as the pending in-app purchase list.
 */
package app.request.handler;

import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.parcel.SignedRequest;
import app.file.upload.ServiceFactory;
import app.util.FileUtils;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.BalanceResponseObject;
import com.valretia.zippie.entities.InAppPurchaseOrderPendingObject;
import com.valretia.zippie.entities.MakeOrderResponse;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryResponse;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRequest;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRespone;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.ZippiOutObject;
import com.valretia.zippie.entities.ZippiOutRatePopularDestinationsObject;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.Utils;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import retrofit.mime.TypedString;
import app.profiling.BaseConfig;
import app.profiling.ProfilingConfig;
import app.profiling.ProfilingManager;
import android.os.Build;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.ClaimBountyConfig;
import com.valretia.zippie.entities.ClaimBountyResponse;
import com.valretia.zippie.entities.MoneyTransferExtraFieldObject;
import com.valretia.zippie.entities.MoneyTransferQuickQuoteRequest;
import com.valretia.zippie.entities.MoneyTransferQuickQuoteResponse;
import com.valretia.zippie.entities.MoneyTransferSendConfirmRequest;
import com.valretia.zippie.entities.MoneyTransferSendConfirmResponse;
import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewRequest;
import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewResponse;
import com.valretia.zippie.entities.MoneyTransferUICReceiptModeObject;
import com.valretia.zippie.entities.PromotionViewBean;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.enums.MoneyTransferPaymentMethod;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.sdk.AppRequest.REQUEST_STATUS;
import com.threatmetrix.TrustDefender.internal.D2;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;
import com.valretia.zippie.entities.BaseMoneyTransferResponseObject;
import com.valretia.zippie.entities.MoneyTransferAccountRestrictionResponse;
import com.valretia.zippie.entities.MoneyTransferAdditionalFieldResponse;
import com.valretia.zippie.entities.MoneyTransferDocumentImageObject;
import com.valretia.zippie.entities.MoneyTransferInformationVerificationResponse;
import com.valretia.zippie.entities.MoneyTransferUploadDocumentRequest;
import com.valretia.zippie.entities.PostCardObject;
import com.valretia.zippie.entities.UnlimitedAccountBean;
import com.valretia.zippie.entities.search.google.GoogleSearchResponse;
import com.valretia.zippie.entities.search.microsoft.MicrosoftSearchResponse;
import com.valretia.zippie.enums.AdvertisingLocationType;
import com.valretia.zippie.enums.TranslateType;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import java.util.Collections;
import static com.valretia.zippie.sdk.AppRequest.REQUEST_STATUS.STATUS_FAILED;
import static com.valretia.zippie.sdk.AppRequest.REQUEST_STATUS.STATUS_FINISHED;
import app.calllog.db.ContactDataStore;
import app.notify.UiNotificationCenter;
import app.util.PhoneNumberFormatter;
import com.valretia.zippie.entities.CardBeanResponseObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MoneyTransferBonusPromotionResponse;
import com.valretia.zippie.entities.MoneyTransferRecentBeneficiaryResponse;
import com.valretia.zippie.entities.MoneyTransferRecentSendingMethodResponse;
import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.WishListSyncObject;
import io.miltec.vodi.R;
import java.util.Map;
import com.valretia.zippie.entities.AddCreditCardResponse;
import com.valretia.zippie.entities.CommonDescriptionObject;
import com.valretia.zippie.entities.CommonMerchantStoresObject;
import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.entities.MerchantStoreObject;
import com.valretia.zippie.entities.MoneyTransferSendingMethodsNameListRespone;
import com.valretia.zippie.entities.MoneyTransferUniTellerSendingMethodsDetailResponse;
import com.valretia.zippie.entities.StoresObject;
import app.download.StickerDownloadManager;
import com.valretia.zippie.entities.AccountPresenceStatusObject;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.EGiftOrderInfoObject;
import com.valretia.zippie.entities.MoneyTransferCountriesCurrenciesResponse;
import com.valretia.zippie.entities.MoneyTransferCountryStatesResponse;
import com.valretia.zippie.entities.MoneyTransferUpdateUserProfileRequest;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.entities.PaymentFieldObject;
import com.valretia.zippie.entities.ReferralCodeByAccountBeanObject;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.utils.log.ZippiLog;
import app.util.CountryLookup;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.AccountUnLimitedInfoObject;
import com.valretia.zippie.entities.ClaimBountyVerifyRequest;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.GeoBean;
import com.valretia.zippie.entities.MoneyTransferCountryObject;
import com.valretia.zippie.entities.MoneyTransferCurrentExchangeRateResponse;
import com.valretia.zippie.entities.MoneyTransferDestCountriesResponse;
import com.valretia.zippie.entities.MoneyTransferInformationVerificationRequest;
import com.valretia.zippie.entities.MoneyTransferTransactionDetailRequest;
import com.valretia.zippie.entities.MoneyTransferTransactionDetailResponse;
import com.valretia.zippie.entities.MoneyTransferTransactionReceiptResponse;
import com.valretia.zippie.entities.MoneyTransferTransactionSummaryResponse;
import com.valretia.zippie.entities.MoneyTransferUniTellerSignupRequest;
import com.valretia.zippie.entities.MoneyTransferUserLoginResponse;
import com.valretia.zippie.entities.ContactManualObject;
import com.valretia.zippie.entities.MoneyTransferDataSendMoneyResponse;
import com.valretia.zippie.entities.UnlimitedAccountResponse;
import com.valretia.zippie.entities.VotingContestantBeanObject;
import com.valretia.zippie.entities.VotingRoundResponseObject;
import org.json.JSONArray;
import com.valretia.zippie.entities.JsonLocationSearchObject;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.entities.VotingEventResponse;
import app.api.SdkRegistry;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.CountryEGiftObject;
import com.valretia.zippie.entities.EgiftGroupRequest;
import com.valretia.zippie.entities.ReferralAccountStatusObject;
import com.valretia.zippie.entities.UnlimitedActionBeanObject;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.entities.LovedOnesObject;
import com.valretia.zippie.entities.MoneyTransferTransactionCancelRequestObject;
import com.valretia.zippie.entities.MoneyTransferTransactionCancelRespone;
import com.valretia.zippie.entities.MoneyTransferUniTellerSendingMethodsSummaryResp;
import com.valretia.zippie.entities.ProductTypePaymentObject;
import com.valretia.zippie.entities.ProxyObject;
import com.valretia.zippie.entities.WishListFollowResponse;
import app.file.upload.AccountLookup;
import com.valretia.zippie.entities.ProductObject;
import java.util.Locale;

/**
 * Holds every handler of the class; the Bundle reporting helpers, the application field and the
 * Comparators used for sorting come from outside this class, since none of them is declared here.
 */
public class ApiRequestHandler extends ProductGroupProvider {

    public static final String TAG = "ga";

    /**
     * Shared handler that getInstance creates on its first call; being public and static, it can
     * also be read directly once set.
     */
    public static ApiRequestHandler instance;

    public ApiRequestHandler(ZippieApplication app) {
        super(app);
    }

    /**
     * Returns the one shared handler, creating it from the given application only on the first
     * call. Later calls return the stored handler and ignore the app argument, so passing a
     * different application has no effect after the first call.
     */
    static public ApiRequestHandler getInstance(ZippieApplication app) {
        if (instance == null) {
            instance = new ApiRequestHandler(app);
        }
        return instance;
    }

    /**
     * Edits a saved money-transfer beneficiary for the account in "acct_id". The beneficiary
     * parcel under "body" is sent as {"BeneficiarySummary": {...}}. The signing list stays empty,
     * so the account id reaches the service only as a call argument. Missing keys leave the
     * account id or body as empty strings, and those are still sent.
     */
    public void editBeneficiaryMoneyTransfer(AppRequest request, Bundle data) {
        
        // Without a network the caller gets the no-connection error and nothing is sent. The check
        // comes before any Bundle key is read, so even a null Bundle takes this path without
        // touching the service.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, data);
            return;
        }

        try {
        	
        	List<NamedValue> pairs = new ArrayList<NamedValue>();
        	String acct_id = "", body = "";
        	
        	if (data != null) {
	        	if (data.containsKey("acct_id")) {
	        		acct_id = data.getString("acct_id");
	            }
	        	
	        	if (data.containsKey("body")) {
	        		MoneyTransferBeneficiarySummaryObject beneficiaryObject = data.getParcelable("body");
	        		// The Gson text is parsed back into a JSONObject so that accumulate nests the
	        		// summary as an object; passing the raw string would put it in the body as one
	        		// quoted string value.
	        		String benSumStr = new Gson().toJson(beneficiaryObject);
	        		JSONObject bodyObject = new JSONObject();
	        		bodyObject.accumulate("BeneficiarySummary", new JSONObject(benSumStr));
	        		body = bodyObject.toString();
	        	}
        	}
        	
        	// Builds the service proxy used for this one call. A new proxy and a new SignedRequest
        	// are made on every handler call; nothing is cached between calls.
        	IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            
            SignedRequest signedRequest = new SignedRequest();
            // signAndStore has to run before the getters used in the call below, because those
            // getters read what it stored on this SignedRequest.
            signedRequest.signAndStore(pairs, true);
            
            MoneyTransferBeneficiarySummaryResponse response = service.editBeneficiaryMoneyTransfer(acct_id, signedRequest.getAppKey(), signedRequest.getParams(), 
            		signedRequest.getToken(), signedRequest.getTimestamp(), new TypedString(body));
            
            // A null response is not treated as an error: the request still finishes, just without
            // a "dataapiresult" entry, so whoever reads the Bundle must check for the key.
            if (response != null) {
            	data.putParcelable("dataapiresult", response);
            }
            
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
        }
        catch (Exception e) {
            // Any failure, from Bundle parsing, JSON building or the service call, is printed and
            // then reported through handleError with the same request and Bundle.
            e.printStackTrace();
            handleError(request, data, e);
        }
    }
    
    /**
     * Reads the premium balance of one account and returns it as a string under "dataapiresult".
     * Only the account id is sent; there is no request body.
     */
    public void getPremiumBalance(AppRequest request, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, data);
            return;
        }

        try {
            String acctIdValue = "";
            List<NamedValue> pairs = new ArrayList<NamedValue>();

            if (data != null) {
                // Only a non-empty "acct_id" goes on the signing list; if it is missing or empty,
                // the path argument is an empty string and the signing list stays empty.
                if (data.containsKey("acct_id") && !TextUtils.isEmpty(data.getString("acct_id"))) {
                    acctIdValue = data.getString("acct_id");
                    pairs.add(new NameValuePair("acct_id", acctIdValue));
                }
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(pairs, true);
            
            BalanceResponseObject balanceResponse = service.getPremiumBalance(acctIdValue, signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            if (balanceResponse != null) {
                // The balance is passed through BigDecimal to check that it is a number and to
                // return its canonical text: "012.50" becomes "12.50", keeping two decimals. Text
                // such as "abc" throws, the inner catch prints it, and the request still finishes
                // with no result key.
                if (!TextUtils.isEmpty(balanceResponse.getBalance())) {
                    try {
                        data.putString("dataapiresult", new BigDecimal(balanceResponse.getBalance()).toString());
                        
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
        }
        catch (Exception e) {
            e.printStackTrace();
            handleError(request, data, e);
        }
    }

    /**
     * Continues an in-app purchase order and keeps a pending list on disk. Offline, or when the
     * call fails, the order is appended to the file "list_in_app_purchase_order_pending.dat"
     * unless an equal entry is already there. After any non-null response the matching entry is
     * removed. Entries are equal when account id, order id and tx id all match, ignoring case.
     */
    public void continueInAppPurchaseOrder(AppRequest request, Bundle data) {
    	
    	// Created before the try block so that the outer catch can still save some object to the
    	// pending list if the failure happens before the real values are read.
    	InAppPurchaseOrderPendingObject pendingObject = new InAppPurchaseOrderPendingObject();
    	
        try {
            List<NamedValue> pairs = new ArrayList<NamedValue>();
            String acctIdValue = "";
            String orderIdValue = "";
            String txIdValue = "";
            String body = "";

            if (data != null) {
                // These keys use hyphens ("acct-id", "order-id") while the transaction key is
                // "tx_id"; only the transaction id goes on the signing list, the other two travel
                // as call arguments.
                if (data.containsKey("acct-id")) {
                    acctIdValue = data.getString("acct-id");
                }

                if (data.containsKey("order-id")) {
                    orderIdValue = data.getString("order-id");
                }

                if (data.containsKey("tx_id")) {
                    txIdValue = data.getString("tx_id");
                    pairs.add(new NameValuePair("tx_id", txIdValue));
                }

                if (data.containsKey("body") && !TextUtils.isEmpty(data.getString("body"))) {
                    body = data.getString("body");
                }
            }
            
            // Combines the four request values; the body is kept along with the ids so the saved
            // entry holds everything needed to repeat the call.
            pendingObject = new InAppPurchaseOrderPendingObject(acctIdValue, orderIdValue, txIdValue, body);
            
            // When offline the order is stored instead of being sent, and the caller still gets
            // the usual no-connection error.
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {            
            	//save request to list pending
	            try {          
	            	// Reads the pending list; a null result, a value that is not a List, or an
	            	// empty list all leave a fresh empty list in use.
	            	Object obj = FileUtils.readObject(ZippieApplication.instance, "list_in_app_purchase_order_pending.dat");
	            	boolean exist = false;
	    			List<InAppPurchaseOrderPendingObject> listPending = new ArrayList<InAppPurchaseOrderPendingObject>();
	    			if (obj != null) {
	    				if (obj instanceof List<?>) {
	    					List<InAppPurchaseOrderPendingObject> newListObj = (List<InAppPurchaseOrderPendingObject>) obj;
	    			        // Only a non-empty stored list replaces the fresh one and is scanned
	    			        // for a duplicate; the stored list object itself is then the one that
	    			        // gets appended to.
	    			        if (newListObj.size() > 0) {
	    			        	listPending = newListObj;
	    			        	for (InAppPurchaseOrderPendingObject item : listPending) {
	    			        		// Duplicate check on all three ids ignoring case. Example: a
	    			        		// stored entry ("A1", "O9", "T5") matches a new ("a1", "o9",
	    			        		// "t5"), so nothing is added and the file is not rewritten.
	    			        		if (pendingObject.getAccountId().equalsIgnoreCase(item.getAccountId()) 
	    									&& pendingObject.getOrderId().equalsIgnoreCase(item.getOrderId())
	    									&& pendingObject.getTxId().equalsIgnoreCase(item.getTxId())) {
	    								exist = true;
	    								break;
	    							}
	    			        		
	    			        	}
	    			        }			        
	    				}
	    			}
	    			
	    			// The file is rewritten only when a new entry was appended, so repeated
	    			// offline attempts for the same order do not grow the list.
	    			if (!exist) {
	    				listPending.add(pendingObject);
	        			FileUtils.writeObject(ZippieApplication.instance, "list_in_app_purchase_order_pending.dat", listPending);
	    			}
	            	
	            	
	    		} catch (Exception error) {
	    			// File errors while saving are only printed; they never stop the no-connection
	    			// error from being sent.
	    			error.printStackTrace();
	    		}
	            
	            sendNoConnectionError(request, data);
	            return;
            }

            // JSON service with a timeout argument of 3 * 60 * 1000 = 180000, three minutes when
            // read as milliseconds, longer than the basic services used elsewhere.
            IWebService service = ServiceFactory.createJsonService(IWebService.class, true, 3 * 60 * 1000);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(pairs, true);

            MakeOrderResponse response = service.makeOrderInAppContinue(acctIdValue, orderIdValue, txIdValue, 
            		new TypedString(body), signedRequest.getAppKey(), signedRequest.getParams(), 
                    signedRequest.getToken(), signedRequest.getTimestamp());

            // The result list always has a ResponseResult first, built from the response code,
            // message and current time, with the status mapped through ResponseCodeType.fromCode;
            // the order object follows only when the response has one.
            if (response != null) {
                ArrayList<Parcelable> listApiResultObj = new ArrayList<Parcelable>();

                ResponseResult result = new ResponseResult();
                result.setStatus(ResponseCodeType.fromCode(response.getCode()));
                result.setMessages(response.getMessage());
                result.setStatusCode(response.getCode());
                result.setCurrentTime(response.getCurrentTime());

                listApiResultObj.add(result);

                if (response.getOrderObject() != null) {
                    listApiResultObj.add(response.getOrderObject());
                }

                data.putParcelableArrayList("dataapiresult", listApiResultObj);

                //delete request pending
                try {
	            	// Any non-null response, whatever its code, clears the matching pending entry.
	            	// A null response leaves the entry on disk while the request still finishes.
	            	Object obj = FileUtils.readObject(ZippieApplication.instance, "list_in_app_purchase_order_pending.dat");
	    			List<InAppPurchaseOrderPendingObject> listPending = new ArrayList<InAppPurchaseOrderPendingObject>();
	    			if (obj != null) {
	    				if (obj instanceof List<?>) {
	    					List<InAppPurchaseOrderPendingObject> newListObj = (List<InAppPurchaseOrderPendingObject>) obj;
	    			        if (newListObj.size() > 0) {
	    			        	listPending = newListObj;
	    			        	for (InAppPurchaseOrderPendingObject item : listPending) {
	    			        		if (pendingObject.getAccountId().equalsIgnoreCase(item.getAccountId()) 
	    									&& pendingObject.getOrderId().equalsIgnoreCase(item.getOrderId())
	    									&& pendingObject.getTxId().equalsIgnoreCase(item.getTxId())) {
	    			        			// Removing and then breaking at once matters: going on
	    			        			// with the for-each after removing from an ArrayList would
	    			        			// throw ConcurrentModificationException on the next step.
	    			        			listPending.remove(item);
										// The shortened list is written straight away, inside the
										// loop, before the break; if no entry matches, the file is
										// left unchanged.
										FileUtils.writeObject(ZippieApplication.instance, "list_in_app_purchase_order_pending.dat", listPending);
	    			        			break;
	    			        		}
	    			        	}
	    			        }			        
	    				}
	    			}		
	    			
	    		} catch (Exception error) {
	    			error.printStackTrace();
	    		}
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
        }
        catch (Exception e) {
        	//save request to list pending of fail
        	try {
            	// A failed call is saved exactly as an offline one: the same read, duplicate check
            	// and append, so the order can still be found in the pending file afterwards.
            	Object obj = FileUtils.readObject(ZippieApplication.instance, "list_in_app_purchase_order_pending.dat");
            	boolean exist = false;
    			List<InAppPurchaseOrderPendingObject> listPending = new ArrayList<InAppPurchaseOrderPendingObject>();
    			if (obj != null) {
    				if (obj instanceof List<?>) {
    					List<InAppPurchaseOrderPendingObject> newListObj = (List<InAppPurchaseOrderPendingObject>) obj;
    			        if (newListObj.size() > 0) {
    			        	listPending = newListObj;
    			        	for (InAppPurchaseOrderPendingObject item : listPending) {
    			        		if (pendingObject.getAccountId().equalsIgnoreCase(item.getAccountId()) 
    									&& pendingObject.getOrderId().equalsIgnoreCase(item.getOrderId())
    									&& pendingObject.getTxId().equalsIgnoreCase(item.getTxId())) {
    								exist = true;
    								break;
    							}	
    			        	}
    			        }			        
    				}
    			}
    			
    			if (!exist) {
    				listPending.add(pendingObject);
        			FileUtils.writeObject(ZippieApplication.instance, "list_in_app_purchase_order_pending.dat", listPending);
    			}
            	
            	
    		} catch (Exception error) {
    			error.printStackTrace();
    		}
            
            e.printStackTrace();
            // The error is reported only after the pending list has been updated, so the file is
            // already current when the caller sees the failure.
            handleError(request, data, e);
        }
    }
    
    /**
     * Creates a new order for the account in "acct-id" with the JSON text in "body", using the
     * same three-minute JSON service as the in-app continue call. Neither value is on the signing
     * list; both go into the call directly.
     */
    public void createOrder(AppRequest request, Bundle data) {
    
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, data);
            return;
        }

        try {
            String acctIdValue = "";
            String body = "";
            List<NamedValue> pairs = new ArrayList<NamedValue>();

            if (data != null) {
                if (data.containsKey("acct-id")) {
                    acctIdValue = data.getString("acct-id");
                }
                
                if (data.containsKey("body") && !TextUtils.isEmpty(data.getString("body"))) {
                    body = data.getString("body");
                }
            }

            IWebService service = ServiceFactory.createJsonService(IWebService.class, true, 3 * 60 * 1000);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(pairs, true);

            MakeOrderResponse response = service.makeOrderNew(acctIdValue, new TypedString(body), 
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            // Same result shape as the other order calls: a ResponseResult first, then the order
            // object when the response carries one.
            if (response != null) {
                ArrayList<Parcelable> listApiResultObj = new ArrayList<Parcelable>();

                ResponseResult result = new ResponseResult();
                result.setStatus(ResponseCodeType.fromCode(response.getCode()));
                result.setMessages(response.getMessage());
                result.setStatusCode(response.getCode());
                result.setCurrentTime(response.getCurrentTime());

                listApiResultObj.add(result);

                if (response.getOrderObject() != null) {
                    listApiResultObj.add(response.getOrderObject());
                }

                data.putParcelableArrayList("dataapiresult", listApiResultObj);
            }
           
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
        }
        catch (Exception e) {
            e.printStackTrace();
            handleError(request, data, e);
        }
    }

    /**
     * Edits a card sending method. The whole parcel under "add_sending_object" is turned into JSON
     * with Gson and sent as the body; the signing list is empty.
     */
    public void editCreditCardMoneyTransfer(AppRequest request, Bundle data) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, data);
            return;
        }

        try {
            String body = "";    
            String acctIdValue = "";
            
            if (data.containsKey("acct_id")) {
            	acctIdValue = data.getString("acct_id");
            }
            
            // Without this key the body stays an empty string, which is still sent.
            if (data.containsKey("add_sending_object")) {     
            	MoneyTransferUniTellerAddSendingMethodRequest addSendingMethodRequest = data.getParcelable("add_sending_object");
            	body = new Gson().toJson(addSendingMethodRequest);
            }

            List<NamedValue> pairs = new ArrayList<NamedValue>();

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(pairs, true);

            MoneyTransferUniTellerAddSendingMethodRespone addSendingMethodRespone = service.editCreditCardMoneyTransfer(acctIdValue, signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), new TypedString(body));

            if (addSendingMethodRespone != null) {
                data.putParcelable("dataapiresult", addSendingMethodRespone);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
        }
        catch (Exception e) {
            e.printStackTrace();
            handleError(request, data, e);
        }
    }
    
    /**
     * Edits a manually entered bank account used as a sending method. The JSON body carries only
     * the fields present in the Bundle, and "SendingMethodId" is sent under the name "Id". With a
     * null Bundle no call is made and the request still finishes.
     */
    public void editManualBankAccountMoneyTransfer(AppRequest request, Bundle data) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, data);
            return;
        }

        try {
        	String acctIdValue = "";
            
            List<NamedValue> pairs = new ArrayList<NamedValue>();
            JSONObject bodyJson = new JSONObject();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            
            // The service call sits inside this null check, so the result is reported as finished
            // even when nothing was sent.
            if (data != null) {
            	if (data.containsKey("acct_id")) {
            		acctIdValue = data.getString("acct_id");
	            }
            	
            	if (data.containsKey("NickName")) {
            		bodyJson.accumulate("NickName", data.getString("NickName"));
            	}
            	if (data.containsKey("BankName")) {
            		bodyJson.accumulate("BankName", data.getString("BankName"));
            	}
            	if (data.containsKey("AccountType")) {
            		bodyJson.accumulate("AccountType", data.getString("AccountType"));
            	}
            	if (data.containsKey("RoutingNumber")) {
            		bodyJson.accumulate("RoutingNumber", data.getString("RoutingNumber"));
            	}
            	if (data.containsKey("SendingMethodName")) {
            		bodyJson.accumulate("SendingMethodName", data.getString("SendingMethodName"));
            	}  
            	// The Bundle key and the JSON name differ here: "SendingMethodId" is read but
            	// written as "Id".
            	if (data.containsKey("SendingMethodId")) {
            		bodyJson.accumulate("Id", data.getString("SendingMethodId"));
            	}         	

	            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

	            SignedRequest signedRequest = new SignedRequest();
	            signedRequest.signAndStore(pairs, true);

	            MoneyTransferUniTellerAddSendingMethodRespone addSendingMethodRespone = service.editManualBankAccountMoneyTransfer(acctIdValue, signedRequest.getAppKey(),
	                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), new TypedString(bodyJson.toString()));

	            if (addSendingMethodRespone != null) {
	                data.putParcelable("dataapiresult", addSendingMethodRespone);
	            }
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
        }
        catch (Exception e) {
            e.printStackTrace();
            handleError(request, data, e);
        }
    }

    
    /**
     * Edits an online bank account sending method. The body holds "PublicToken" and
     * "SendingMethodId" when present; as in the manual edit, nothing is sent when the Bundle is
     * null.
     */
    public void editOnlineBankAccountMoneyTransfer(AppRequest request, Bundle data) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, data);
            return;
        }

        try {
        	String acctIdValue = "";
            
            List<NamedValue> pairs = new ArrayList<NamedValue>();
            JSONObject bodyJson = new JSONObject();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            
            if (data != null) {
            	if (data.containsKey("acct_id")) {
            		acctIdValue = data.getString("acct_id");
	            }
            	
            	if (data.containsKey("PublicToken")) {
            		bodyJson.accumulate("PublicToken", data.getString("PublicToken"));
            	}
            	
            	if (data.containsKey("SendingMethodId")) {
            		bodyJson.accumulate("SendingMethodId", data.getString("SendingMethodId"));
            	}       	

	            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

	            SignedRequest signedRequest = new SignedRequest();
	            signedRequest.signAndStore(pairs, true);

	            MoneyTransferUniTellerAddSendingMethodRespone addSendingMethodRespone = service.editOnlineBankAccountMoneyTransfer(acctIdValue, signedRequest.getAppKey(),
	                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), new TypedString(bodyJson.toString()));

	            if (addSendingMethodRespone != null) {
	                data.putParcelable("dataapiresult", addSendingMethodRespone);
	            }
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
        }
        catch (Exception e) {
            e.printStackTrace();
            handleError(request, data, e);
        }
    }

    /**
     * Fetches the premium call account for "acct_id", which is both signed and passed as the path
     * argument.
     */
    public void getPremiumCallAccount(AppRequest request, Bundle data) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, data);
            return;
        }

        try {
            String acctIdValue = "";
            List<NamedValue> pairs = new ArrayList<NamedValue>();

            if (data != null) {
                if (data.containsKey("acct_id")) {
                    acctIdValue = data.getString("acct_id");
                    pairs.add(new NameValuePair("acct_id", acctIdValue));
                }
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(pairs, true);

            // the request body is an empty JSON object
            JSONObject bodyJson = new JSONObject();
            ZippiOutObject zippiOut = service.getPremiumCallAccount(acctIdValue, new TypedString(bodyJson.toString()), 
            		signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            if (zippiOut != null) {
                data.putParcelable("dataapiresult", zippiOut);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
        }
        catch (Exception e) {
            e.printStackTrace();
            handleError(request, data, e);
        }
    }

    /**
     * Fetches premium call rates for one country, by the three-letter code in "country_code_a3",
     * for an account. Both values go on the signing list only when non-empty.
     */
    public void getPremiumCallCountryRates(AppRequest request, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, data);
            return;
        }

        try {
            List<NamedValue> pairs = new ArrayList<NamedValue>();
            String acctIdValue = "";
            String countryA3Value = "";

            if (data != null) {
                if (data.containsKey("country_code_a3") && !TextUtils.isEmpty(data.getString("country_code_a3"))) {
                    countryA3Value = data.getString("country_code_a3");
                    pairs.add(new NameValuePair("country_code_a3", countryA3Value));
                }
                
                if (data.containsKey("acct_id") && !TextUtils.isEmpty(data.getString("acct_id"))) {
                    acctIdValue = data.getString("acct_id");
                    pairs.add(new NameValuePair("acct_id", acctIdValue));
                }
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest signedRequest = new SignedRequest();
            // Signed with false, and this call passes no timestamp; the calls signed with true in
            // this class mostly pass one.
            signedRequest.signAndStore(pairs, false);

            
            ArrayList<ZippiOutRatePopularDestinationsObject> getPremiumCallCountryRatesResponseObject = service.getPremiumCallCountryRates(acctIdValue, countryA3Value,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            // An empty list is treated like a null one: no result key is written, so the caller
            // cannot tell the two apart.
            if (getPremiumCallCountryRatesResponseObject != null && getPremiumCallCountryRatesResponseObject.size() > 0) {
                data.putParcelableArrayList("dataapiresult", getPremiumCallCountryRatesResponseObject);
            }
            
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
        }
        catch (Exception e) {
            e.printStackTrace();
            handleError(request, data, e);
        }
    }

    /**
     * Submits votes as an order for one event round. Account, event and round ids come from
     * hyphenated keys and are passed as call arguments, and the JSON body is sent as given.
     */
    public void submitVoting(AppRequest request, Bundle data) {

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, data);
            return;
        }

        try {
            String acctIdValue = "";
            String eventIdValue = "";
            String roundIdValue = "";
            String body = "";

            List<NamedValue> pairs = new ArrayList<NamedValue>();

            if (data != null) {
                if (data.containsKey("acct-id")) {
                    acctIdValue = data.getString("acct-id");
                }

                if (data.containsKey("event-id")) {
                    eventIdValue = data.getString("event-id");
                }

                if (data.containsKey("round-id")) {
                    roundIdValue = data.getString("round-id");
                }

                if (data.containsKey("body") && !TextUtils.isEmpty(data.getString("body"))) {
                    body = data.getString("body");
                }
            }

            // Uses the three-minute JSON service, like the other order calls.
            IWebService service = ServiceFactory.createJsonService(IWebService.class, true, 3 * 60 * 1000);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(pairs, true);

            MakeOrderResponse response = service.makeOrderVoting(acctIdValue, eventIdValue, roundIdValue, 
                    new TypedString(body), signedRequest.getAppKey(), signedRequest.getParams(), 
                    signedRequest.getToken(), signedRequest.getTimestamp());

            // The result list has the same shape as in createOrder: status first, order object
            // second when present.
            if (response != null) {
                ArrayList<Parcelable> listApiResultObj = new ArrayList<Parcelable>();

                ResponseResult result = new ResponseResult();
                result.setStatus(ResponseCodeType.fromCode(response.getCode()));
                result.setMessages(response.getMessage());
                result.setStatusCode(response.getCode());
                result.setCurrentTime(response.getCurrentTime());

                listApiResultObj.add(result);

                if (response.getOrderObject() != null) {
                    listApiResultObj.add(response.getOrderObject());
                }

                data.putParcelableArrayList("dataapiresult", listApiResultObj);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
        }
        catch (Exception e) {
            e.printStackTrace();
            handleError(request, data, e);
        }
    }


    /**
     * Sends money in two server steps: a preview built from the "body" parcel, then a confirmation
     * built from the preview's answer. A preview error with a message and a code other than
     * SUCCESS fails the request with that message under "key_message_error". Card payments that
     * carry both profiling ids hand the confirmation to a callback; all other cases confirm here
     * and return [preview, confirm].
     */
    public void sendMoney(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }

        try {

            List<NamedValue> params = new ArrayList<NamedValue>();
            Gson parser = new Gson();
            String acct_id = "";
            String beneficiaryID = "";
            String sendingMethodId = "";
            String bodyQueryString = "";
            if (bundle != null) {
                if (bundle.containsKey("acct_id")) {
                    acct_id = bundle.getString("acct_id");
                }
                if (bundle.containsKey("beneficiary_id")) {
                    beneficiaryID = bundle.getString("beneficiary_id");
                }
                if (bundle.containsKey("sending_method_id")) {
                    sendingMethodId = bundle.getString("sending_method_id");
                }
                if (bundle.containsKey("body")) {
                    MoneyTransferSendMoneyPreviewRequest body = bundle.getParcelable("body");
                    bodyQueryString = parser.toJson(body);
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);

            final MoneyTransferSendMoneyPreviewResponse response = service.sendMoneyPreviewMoneyTransfer(acct_id,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                    signedRequest.getTimestamp(), new TypedString(bodyQueryString));
            // canTransfer becomes true only when the preview and its payload exist. A null preview
            // leads to a finished result with no data.
            boolean canTransfer = false;
            if (response != null && response.getSendMoneyPreview() != null) {
                canTransfer = true;
                // A message alone does not fail the request; it fails only when the error code
                // also differs from the SUCCESS type code. A message paired with SUCCESS carries
                // on to the confirmation.
                if (!TextUtils.isEmpty(response.getSendMoneyPreview().getErrorCode().getErrorMessage())) {
                    if (!response.getSendMoneyPreview().getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.SUCCESS.getTypeCode())) {
                        canTransfer = false;
                        bundle.putString("key_message_error", response.getSendMoneyPreview().getErrorCode().getErrorMessage());
                        // The failure is reported through sendResult with STATUS_FAILED, not
                        // handleError, so the caller gets the server's own message.
                        sendResult(REQUEST_STATUS.STATUS_FAILED, request, bundle);
                        return;
                    }
                }
            }

            if (canTransfer) {

                // The same pair list is cleared and reused for the confirmation; it goes to
                // signAndStore empty, and in the profiling branch it is handed to the callback.
                params.clear();
                IWebService servicePreview = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signedRequestPreview = new SignedRequest();
                signedRequestPreview.signAndStore(params, true);

                // The confirmation takes the phone, sending method, amount, currency and internal
                // reference from the preview, and the beneficiary and sending method ids from the
                // Bundle.
                MoneyTransferSendConfirmRequest moneyTransferSendConfirmRequest = new MoneyTransferSendConfirmRequest();
                moneyTransferSendConfirmRequest.setDestPhone(response.getSendMoneyPreview().getBeneficiaryPhone());
                moneyTransferSendConfirmRequest.setFromRequest(false);
                moneyTransferSendConfirmRequest.setSendingMethodName(response.getSendMoneyPreview().getSendingMethodName());

                // The amount is turned into text with String.valueOf before it becomes a
                // BigDecimal, so a floating value such as 0.1 becomes exactly 0.1 rather than its
                // binary expansion. A null amount stays null.
                BigDecimal convertAmount = response.getSendMoneyPreview().getTxAmount() != null ? new BigDecimal(String.valueOf(response.getSendMoneyPreview().getTxAmount())) : null;
                moneyTransferSendConfirmRequest.setTransactionAmount(convertAmount);
                moneyTransferSendConfirmRequest.setTransactionCurrencyISOCode(response.getSendMoneyPreview().getPaymentCurrency());
                // The internal reference is narrowed to an int with intValue.
                moneyTransferSendConfirmRequest.setTransactionInternalReference(response.getSendMoneyPreview().getTransactionInternalReference().intValue());
                // UIC and promotion code are always sent as empty strings on this path.
                moneyTransferSendConfirmRequest.setUic("");
                moneyTransferSendConfirmRequest.setPromotionCode("");
                moneyTransferSendConfirmRequest.setBeneficiaryId(beneficiaryID);
                moneyTransferSendConfirmRequest.setSendingMethodId(sendingMethodId);
                // Picks the UIC receipt mode: "Mobile", ignoring case, wins at once; otherwise the
                // first non-empty mode is kept. Example: ["", "Email", "Mobile"] gives "Mobile";
                // ["Email", "Pickup"] gives "Email"; no modes gives "".
                String uicReceiptMode = "";
                if (response.getSendMoneyPreview() != null && response.getSendMoneyPreview().getUicReceiptMode() != null && response.getSendMoneyPreview().getUicReceiptMode().size() > 0) {
                    for (int i = 0; i < response.getSendMoneyPreview().getUicReceiptMode().size(); i++) {
                        MoneyTransferUICReceiptModeObject receiptModeObject = response.getSendMoneyPreview().getUicReceiptMode().get(i);
                        if (!TextUtils.isEmpty(receiptModeObject.getSourceMode())) {
                            if ("Mobile".equalsIgnoreCase(receiptModeObject.getSourceMode())) {
                                uicReceiptMode = receiptModeObject.getSourceMode();
                                break;
                            } else if (TextUtils.isEmpty(uicReceiptMode)) {
                                uicReceiptMode = receiptModeObject.getSourceMode();
                            }
                        }
                    }
                }
                moneyTransferSendConfirmRequest.setUicReceiptMode(uicReceiptMode);
                String orgId = "";
                String sessionId = "";
                // Scans the extra fields for "ORG_ID" and "WEB_SESSION_ID", ignoring case. If a
                // name repeats, the later entry wins because the loop does not stop on a match.
                if (response.getSendMoneyPreview().getExtraFields() != null) {
                    List<MoneyTransferExtraFieldObject> extraFieldObjects = response.getSendMoneyPreview().getExtraFields();
                    for (int i = 0; i < extraFieldObjects.size(); i++) {
                        if ("ORG_ID".equalsIgnoreCase(extraFieldObjects.get(i).getName())) {
                            orgId = extraFieldObjects.get(i).getValue();
                        } else if ("WEB_SESSION_ID".equalsIgnoreCase(extraFieldObjects.get(i).getName())) {
                            sessionId = extraFieldObjects.get(i).getValue();
                        }
                    }
                }

                // Device profiling runs only when both ids are non-empty and the sending method
                // name equals the credit or debit card value, ignoring case; any other method goes
                // straight to the confirmation.
                if (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(sessionId)) {
                    if (MoneyTransferPaymentMethod.CREDIT_CARD.getPaymentMethodValue().equalsIgnoreCase(moneyTransferSendConfirmRequest.getSendingMethodName()) ||
                            MoneyTransferPaymentMethod.DEBIT_CARD.getPaymentMethodValue().equalsIgnoreCase(moneyTransferSendConfirmRequest.getSendingMethodName())) {

                        // Profiling setup: the app context, the organisation id from the preview,
                        // a scan interval of 10 seconds, a fixed host and location collection
                        // turned on.
                        ProfilingConfig profilingConfig = new ProfilingConfig();
                        profilingConfig.setContext(ZippieApplication.instance);
                        profilingConfig.setOrgId(orgId);
                        profilingConfig.setScanInterval(10, TimeUnit.SECONDS);
                        profilingConfig.setHost("h.online-metrix.net");
                        profilingConfig.setCollectLocation(true);

                        ((D2) ProfilingManager.getInstance()).b(profilingConfig);

                        // Five profile tags in a fixed order: brand, manufacturer, model, display
                        // build string and the device id from Utils.
                        List<String> profileTags = new ArrayList<>();

                        profileTags.add(Build.BRAND);
                        profileTags.add(Build.MANUFACTURER);
                        profileTags.add(Build.MODEL);
                        profileTags.add(Build.DISPLAY);
                        profileTags.add(Utils.getDeviceId(ZippieApplication.instance));
                        //doProfiling
                        BaseConfig baseConfig = new BaseConfig();
                        // The web session id from the preview's extra fields becomes the device
                        // session id for profiling.
                        baseConfig.setDeviceSessionId(sessionId);

                        // From here the confirmation is left to
                        // MoneyTransferPreviewConfirmCallback, which receives the cleared params,
                        // the built request, the account id, the preview response, the Bundle and
                        // the request. This branch itself never calls sendResult.
                        baseConfig.setProfileTags(profileTags);

                        ((D2) ProfilingManager.getInstance()).a(baseConfig, new MoneyTransferPreviewConfirmCallback(ApiRequestHandler.this, params,
                                moneyTransferSendConfirmRequest, acct_id, response, bundle, request));
                    } else {
                        // A card method whose names match but that lacks profiling ids is
                        // confirmed directly, with the request serialised to JSON by Gson.
                        final MoneyTransferSendConfirmResponse confirmResponse = servicePreview.sendMoneyConfirmMoneyTransfer(acct_id,
                                signedRequestPreview.getAppKey(), signedRequestPreview.getParams(), signedRequestPreview.getToken(),
                                signedRequestPreview.getTimestamp(), new TypedString(parser.toJson(moneyTransferSendConfirmRequest)));

                        if (confirmResponse != null) {
                            // The result list holds the preview first and the confirmation second,
                            // written only when the confirmation is non-null.
                            ArrayList<Parcelable> dataAPIResult = new ArrayList<Parcelable>();
                            dataAPIResult.add(response);
                            dataAPIResult.add(confirmResponse);
                            bundle.putParcelableArrayList("dataapiresult", dataAPIResult);
                        }
                        sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
                    }
                } else {
                    // Same direct confirmation as above, for the case where either profiling id is
                    // missing.
                    final MoneyTransferSendConfirmResponse confirmResponse = servicePreview.sendMoneyConfirmMoneyTransfer(acct_id,
                            signedRequestPreview.getAppKey(), signedRequestPreview.getParams(), signedRequestPreview.getToken(),
                            signedRequestPreview.getTimestamp(), new TypedString(parser.toJson(moneyTransferSendConfirmRequest)));

                    if (confirmResponse != null) {
                        ArrayList<Parcelable> dataAPIResult = new ArrayList<Parcelable>();
                        dataAPIResult.add(response);
                        dataAPIResult.add(confirmResponse);
                        bundle.putParcelableArrayList("dataapiresult", dataAPIResult);
                    }
                    sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
                }
            } else {
                // Reached when the preview or its payload was null: the request finishes with no
                // result list.
                sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }
    }

    /**
     * Reads the claim-bounty status for the account in "acct_id"; the signing list is empty.
     */
    public void getClaimBounty(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }

        try {

            List<NamedValue> params = new ArrayList<NamedValue>();
            String acct_id = "";
            if (bundle != null) {
                if (bundle.containsKey("acct_id")) {
                    acct_id = bundle.getString("acct_id");
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);

            ClaimBountyResponse claimBountyResponse = service.getAccountClaimBounty(acct_id, signedRequest.getAppKey(), signedRequest.getParams(),
                    signedRequest.getToken(), signedRequest.getTimestamp());
            if (claimBountyResponse != null) {
                bundle.putParcelable("dataapiresult", claimBountyResponse);
            }
            sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }
    }

    /**
     * Fetches the promotion view for an account and proxy type. The proxy type defaults to 0 and
     * is always on the signing list as text, so a missing key is signed as "0".
     */
    public void getPromotionView(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }
        try {
            List<NamedValue> params = new ArrayList<NamedValue>();
            String acctId = "";
            int proxyType = 0;
            if (bundle != null) {
                if (bundle.containsKey("acct_id")) {
                    acctId = bundle.getString("acct_id");
                }
                if (bundle.containsKey("proxy-type")) {
                    proxyType = bundle.getInt("proxy-type", 0);
                }
            }

            // Example: a proxy type of 2 is signed as "2" and also passed as the int 2.
            params.add(new NameValuePair("proxy-type", proxyType + ""));
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            ArrayList<PromotionViewBean> listPromotionObject = service
                    .getPromotionView(acctId, proxyType, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());
            if (listPromotionObject != null) {
                bundle.putParcelableArrayList("dataapiresult", listPromotionObject);
            }
            sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }
    }

    /**
     * Asks for a quick quote from the "body" parcel alone; no account id is read or sent, and
     * without the key the body is an empty string.
     */
    public void quickQuoteMoneyTransfer(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }
        try {
            List<NamedValue> params = new ArrayList<NamedValue>();
            Gson parser = new Gson();
            String bodyQueryString = "";
            if (bundle != null) {
                if (bundle.containsKey("body")) {
                    MoneyTransferQuickQuoteRequest body = bundle.getParcelable("body");
                    bodyQueryString = parser.toJson(body);
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);

            MoneyTransferQuickQuoteResponse quickQuoteResponse = service.quickQuoteMoneyTransfer(
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                    signedRequest.getTimestamp(), new TypedString(bodyQueryString));
            if (quickQuoteResponse != null) {
                bundle.putParcelable("dataapiresult", quickQuoteResponse);
            }
            sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }
    }

    /**
     * Reads the claim-bounty configuration for "acct_id"; the response object is returned as is.
     */
    public void getClaimBountyConfig(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }

        try {
            List<NamedValue> params = new ArrayList<NamedValue>();
            String acct_id = "";
            if (bundle != null) {
                if (bundle.containsKey("acct_id")) {
                    acct_id = bundle.getString("acct_id");
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            ClaimBountyConfig claimBountyConfig = service
                    .getClaimBountyConfig(acct_id, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());
            if (claimBountyConfig != null) {
                bundle.putParcelable("dataapiresult", claimBountyConfig);
            }
            sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);

        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }
    }

    /**
     * Loads the purchase history and sorts each entry into display groups. Failed, invalid,
     * failed-return and void payments are dropped. Group 0 holds unfinished ones, group 1
     * successes and returns, group 2 everything else. Bitcoin amounts are reformatted or cleared.
     */
    public void getPurchasedHistory(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }
        try {
            List<NamedValue> listNamedValue = new ArrayList<NamedValue>();
            String acctId = "";
            // prodType and limit stay null when absent, so the service gets null rather than an
            // empty string; both are signed only when present.
            String prodType = null;
            String limit = null;
            if (bundle != null) {
                if (bundle.containsKey("account_id")) {
                    acctId = bundle.getString("account_id");
                }
                if (bundle.containsKey("prod-type")) {
                    prodType = bundle.getString("prod-type");
                    listNamedValue.add(new NameValuePair("prod-type", bundle.getString("prod-type")));
                }
                if (bundle.containsKey("limit")) {
                    limit = bundle.getString("limit");
                    listNamedValue.add(new NameValuePair("limit", bundle.getString("limit")));
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            // Signed with false, and the call passes no timestamp.
            signedRequest.signAndStore(listNamedValue, false);

            ArrayList<AccountPurchasedHistory> arrAccountPurchasedHistory = service
                    .getPurchasedHistory(acctId, prodType, limit, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());
            ArrayList<AccountPurchasedHistory> result = new ArrayList<>();
            // A null element in the list is skipped and not added to the result.
            for (AccountPurchasedHistory accountPurchasedHistory : arrAccountPurchasedHistory) {
                if (accountPurchasedHistory != null) {
                    PaymentStatus paymentStatus = PaymentStatus.fromCode(accountPurchasedHistory.getStatusServer());
                    // These four statuses are left out of the result entirely.
                    if (paymentStatus == PaymentStatus.FAILED ||
                            paymentStatus == PaymentStatus.INVALID || paymentStatus == PaymentStatus.RETURN_FAIL || paymentStatus == PaymentStatus.VOID) {
                        continue;
                    } else {
                        // Unfinished payments form group 0 with an order inside it: product
                        // processing and challenge 0, payment processing and pending 1, expired 2.
                        if (paymentStatus == PaymentStatus.PENDING || paymentStatus == PaymentStatus.PRODUCT_PROCESSING ||
                                paymentStatus == PaymentStatus.PAYMENT_PROCESSING || paymentStatus == PaymentStatus.EXPIRED || paymentStatus == PaymentStatus.CHALLENGE) {
                            if (paymentStatus == PaymentStatus.PRODUCT_PROCESSING || paymentStatus == PaymentStatus.CHALLENGE) {
                                accountPurchasedHistory.setSortInGroup(0);
                            } else if (paymentStatus == PaymentStatus.PAYMENT_PROCESSING || paymentStatus == PaymentStatus.PENDING) {
                                accountPurchasedHistory.setSortInGroup(1);
                            } else if (paymentStatus == PaymentStatus.EXPIRED) {
                                accountPurchasedHistory.setSortInGroup(2);
                            }
                            accountPurchasedHistory.setGroupPaymentType(0);
                        } else if (paymentStatus == PaymentStatus.SUCCESS || paymentStatus == PaymentStatus.RETURN) {
                            accountPurchasedHistory.setGroupPaymentType(1);
                        } else {
                            accountPurchasedHistory.setGroupPaymentType(2);
                        }
                        // The mapped enum replaces the raw server status.
                        accountPurchasedHistory.setStatus(paymentStatus);
                    }

                    // Bitcoin amounts are reformatted with at most nine decimals and no trailing
                    // zeros: 1.23456789012 becomes "1.23456789". The integer part is optional in
                    // the pattern, so 0.5 becomes ".5". Zero, negative or unparseable amounts
                    // become empty strings.
                    if (!TextUtils.isEmpty(accountPurchasedHistory.getBitcoinAmount())) {
                        // has BTC Payment
                        try {
                            double btcNumber = Double.parseDouble(accountPurchasedHistory.getBitcoinAmount());
                            if (btcNumber > 0) {
                                String btc = new DecimalFormat("###.#########").format(btcNumber);
                                accountPurchasedHistory.setBitcoinAmount(btc);
                            } else {
                                accountPurchasedHistory.setBitcoinAmount("");
                            }
                        } catch (NumberFormatException exe) {
                            exe.printStackTrace();
                            accountPurchasedHistory.setBitcoinAmount("");
                        }
                    }
                    result.add(accountPurchasedHistory);
                }
            }
            // The filtered list is always written, even when empty, unlike handlers that skip
            // empty results.
            bundle.putParcelableArrayList("dataapiresult", result);
            sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }
    }

    /**
     * Removes a phone from an unlimited plan, using "acct_id", "sku" and "dest_phone" as call
     * arguments.
     */
    public void removeUnlimitedBPhone(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }

        try {
            String acctId = "";
            String dest_phone = "";
            String skuValue = "";
            if (bundle != null) {
                if (bundle.containsKey("acct_id")) {
                    acctId = bundle.getString("acct_id");
                }
                if (bundle.containsKey("sku")) {
                    skuValue = bundle.getString("sku");
                }
                if (bundle.containsKey("dest_phone")) {
                    dest_phone = bundle.getString("dest_phone");
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            // signAndStore is given null rather than a list, so no pair is signed here.
            signedRequest.signAndStore(null, true);
            // The service result is stored directly, so a null response is written as a null
            // Parcelable under the key.
            bundle.putParcelable("dataapiresult",
                    service.removeUnlimitedBPhone(acctId, skuValue, dest_phone, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                            signedRequest.getTimestamp()));
            sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }

    }

    /**
     * Looks up an account by the phone in "phone". A non-empty phone is signed and passed;
     * otherwise an empty string is sent. The result is stored even when null.
     */
    public void getAccountInfoByPhone(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }
        try {
            String phone = "";
            List<NamedValue> listNamedValue = new ArrayList<NamedValue>();
            if (bundle != null && bundle.containsKey("phone") && !TextUtils.isEmpty(bundle.getString("phone"))) {
                phone = bundle.getString("phone");
                listNamedValue.add(new NameValuePair("phone", bundle.getString("phone")));
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signParam = new SignedRequest();
            signParam.signAndStore(listNamedValue, false);

            bundle.putParcelable("dataapiresult",
                    service.getAccountInfoByPhone(phone, signParam.getAppKey(), signParam.getParams(), signParam.getToken()));
            sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }
    }

    /**
     * Reads one purchase by account and order id. It uses the same grouping and bitcoin formatting
     * as the history list but drops nothing: failed, invalid, failed-return and void orders land
     * in group 2.
     */
    public void getPurchasedHistoryByOrder(final AppRequest request, final Bundle bundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, bundle);
            return;
        }
        try {
            List<NamedValue> params = new ArrayList<NamedValue>();
            String acctId = "";
            String orderId = "";
            if (bundle != null) {
                if (bundle.containsKey("acct-id")) {
                    acctId = bundle.getString("acct-id");
                }
                if (bundle.containsKey("order-id")) {
                    orderId = bundle.getString("order-id");
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            // Signed with false, and the call passes no timestamp.
            signedRequest.signAndStore(params, false);
            AccountPurchasedHistory  accountPurchasedHistory =
                    service.getPurchasedHistoryByOrder(acctId, orderId, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            if (accountPurchasedHistory != null) {
                PaymentStatus paymentStatus = PaymentStatus.fromCode(accountPurchasedHistory.getStatusServer());
                if (paymentStatus == PaymentStatus.PENDING || paymentStatus == PaymentStatus.PRODUCT_PROCESSING ||
                        paymentStatus == PaymentStatus.PAYMENT_PROCESSING || paymentStatus == PaymentStatus.EXPIRED || paymentStatus == PaymentStatus.CHALLENGE) {
                    if (paymentStatus == PaymentStatus.PRODUCT_PROCESSING || paymentStatus == PaymentStatus.CHALLENGE) {
                        accountPurchasedHistory.setSortInGroup(0);
                    } else if (paymentStatus == PaymentStatus.PAYMENT_PROCESSING || paymentStatus == PaymentStatus.PENDING) {
                        accountPurchasedHistory.setSortInGroup(1);
                    } else if (paymentStatus == PaymentStatus.EXPIRED) {
                        accountPurchasedHistory.setSortInGroup(2);
                    }
                    accountPurchasedHistory.setGroupPaymentType(0);
                } else if (paymentStatus == PaymentStatus.SUCCESS || paymentStatus == PaymentStatus.RETURN) {
                    accountPurchasedHistory.setGroupPaymentType(1);
                } else {
                    accountPurchasedHistory.setGroupPaymentType(2);
                }
                accountPurchasedHistory.setStatus(paymentStatus);

                if (!TextUtils.isEmpty(accountPurchasedHistory.getBitcoinAmount())) {
                    // has BTC Payment
                    try {
                        double btcNumber = Double.parseDouble(accountPurchasedHistory.getBitcoinAmount());
                        if (btcNumber > 0) {
                            String btc = new DecimalFormat("###.#########").format(btcNumber);
                            accountPurchasedHistory.setBitcoinAmount(btc);
                        } else {
                            accountPurchasedHistory.setBitcoinAmount("");
                        }
                    } catch (NumberFormatException exe) {
                        exe.printStackTrace();
                        accountPurchasedHistory.setBitcoinAmount("");
                    }
                }
            }
            // Written even when the response was null, so the key is always present.
            bundle.putParcelable("dataapiresult", accountPurchasedHistory);
            sendResult(REQUEST_STATUS.STATUS_FINISHED, request, bundle);

        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(request, bundle, ex);
        }
    }


    /**
     * Asks the server to resend the money-transfer one-time code for "acct_id", optionally to the
     * address in "email". With a null Bundle no call is made and the request still finishes.
     */
    public void resendOtpMoneyTransfer(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }
        try {
            String accountId = "";
            String emailAddress = null;
            List<NamedValue> nameValues = new ArrayList<>();
            if (data != null) {
                if (data.containsKey("acct_id")) {
                    accountId = data.getString("acct_id");
                }

                // The email is signed and sent only when non-empty; otherwise null is passed.
                if (data.containsKey("email") && !TextUtils.isEmpty(data.getString("email"))) {
                    emailAddress = data.getString("email");
                    nameValues.add(new NameValuePair("email", emailAddress));
                }

                IWebService service = ServiceFactory.createBasicService(IWebService.class, true);


                SignedRequest sr = new SignedRequest();
                sr.signAndStore(nameValues, false);

                BaseMoneyTransferResponseObject result = service.resendOTPCodeMoneyTransfer(accountId, emailAddress, sr.getAppKey(), sr.getParams(), sr.getToken());

                if (result != null) {
                    data.putParcelable("dataapiresult", result);
                }
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }


    /**
     * Reads unlimited-plan information for a phone and country, with the plan SKU deciding which
     * endpoint is used.
     */
    public void getUnlimitedAccountInfo(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }

        try {
            List<NamedValue> nameValues = new ArrayList<>();
            String phone = "";
            String countryCode = "";
            String skuUser = "";
            if (data != null) {

                // Each present key is signed even when its value is empty, unlike handlers that
                // check for empty values.
                if (data.containsKey("phone")) {
                    phone = data.getString("phone");
                    nameValues.add(new NameValuePair("phone", phone));
                }

                if (data.containsKey("country_code_a3")) {

                    countryCode = data.getString("country_code_a3");
                    nameValues.add(new NameValuePair("country_code_a3", countryCode));
                }

                if (data.containsKey("sku")) {
                    skuUser = data.getString("sku");
                    nameValues.add(new NameValuePair("sku", skuUser));
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            UnlimitedAccountBean unlimitedAccountInfo = null;
            SignedRequest sr = new SignedRequest();
            sr.signAndStore(nameValues, true);
            // A non-empty SKU uses the SKU-specific lookup; an empty one uses the lookup by phone
            // and country alone.
            if (!TextUtils.isEmpty(skuUser)) {
                unlimitedAccountInfo = service.getUnlimitedAccountInfoByPhone(phone, countryCode, skuUser, sr.getAppKey(), sr.getParams(), sr.getToken(), sr.getTimestamp());
            } else {
                unlimitedAccountInfo = service.getAccountInfoByPhoneForUnlimited(phone, countryCode, sr.getAppKey(), sr.getParams(), sr.getToken(), sr.getTimestamp());
            }
            if (unlimitedAccountInfo != null) {
                data.putParcelable("dataapiresult", unlimitedAccountInfo);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }


    /**
     * Reads the raffle history page for one raffle. Absent keys become empty strings, and only
     * non-empty values are signed.
     */
    public void getRaffleHistory(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }

        try {
            String raffleId = "";
            String page = "";
            String pageSize = "";
            if (data != null) {
                raffleId = data.containsKey("raffle-id") ? data.getString("raffle-id") : "";
                page = data.containsKey("page") ? data.getString("page") : "";
                pageSize = data.containsKey("page-size") ? data.getString("page-size") : "";
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest sr = new SignedRequest();
            List<NamedValue> nameValues = new ArrayList<>();
            if (!TextUtils.isEmpty(raffleId)) {
                nameValues.add(new NameValuePair("raffle-id", raffleId));
            }
            if (!TextUtils.isEmpty(page)) {
                nameValues.add(new NameValuePair("page", page));
            }
            if (!TextUtils.isEmpty(pageSize)) {
                nameValues.add(new NameValuePair("page-size", pageSize));
            }
            sr.signAndStore(nameValues, false);

            // The account id comes from SaveData, not from the Bundle; the result is stored even
            // when null.
            data.putParcelable("dataapiresult", service.getRaffleHistoryByRaffleId(SaveData.getInstance().getAccountId(),
                    raffleId, page, pageSize, sr.getAppKey(), sr.getParams(), sr.getToken()));

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }


    /**
     * Uploads identity-document images for money-transfer verification. The "body" parcel gets a
     * two-item image list, front first from "front_url" and back second from "back_url", before
     * being turned into JSON.
     */
    public void scanDocumentMoneyTransfer(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }
        try {

            String accountId = "";
            String jsonString = "";
            ArrayList<NamedValue> nameValues = new ArrayList<>();
            if (data != null) {
                accountId = data.containsKey("acct_id") ? data.getString("acct_id") : "";

                if (data.containsKey("body")) {
                    MoneyTransferUploadDocumentRequest request = data.getParcelable("body");
                    ArrayList<MoneyTransferDocumentImageObject> imageData = new ArrayList<>();
                    String frontUrl = data.getString("front_url");
                    String backUrl = data.getString("back_url");

                    // The labels "FRONT" and "BACK" travel with each image, so the order in the
                    // list does not decide which side is which.
                    MoneyTransferDocumentImageObject front = Utils.createMoneyTransferImage(frontUrl, "FRONT");
                    imageData.add(front);

                    MoneyTransferDocumentImageObject back = Utils.createMoneyTransferImage(backUrl, "BACK");

                    imageData.add(back);

                    request.setMoneyTransferDocumentImageObject(imageData);
                    jsonString = new Gson().toJson(request);
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest sr = new SignedRequest();
            sr.signAndStore(nameValues, true);

            MoneyTransferInformationVerificationResponse result = service.scanDocumentMoneyTransfer(accountId, sr.getAppKey(), sr.getParams(), sr.getToken(), sr.getTimestamp(), new TypedString(jsonString));


            if (result != null) {
                data.putParcelable("dataapiresult", result);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }

    /**
     * Reads the money-transfer restrictions on the account in "acct_id"; the signing list is
     * empty.
     */
    public void getAccountRestrictionMoneyTransfer(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }
        try {

            String accountId = "";
            ArrayList<NamedValue> nameValues = new ArrayList<>();
            if (data != null) {
                accountId = data.containsKey("acct_id") ? data.getString("acct_id") : "";
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest sr = new SignedRequest();
            sr.signAndStore(nameValues, true);

            MoneyTransferAccountRestrictionResponse result = service.getAccountRestrictionMoneyTransfer(accountId, sr.getAppKey(), sr.getParams(), sr.getToken(), sr.getTimestamp());

            if (result != null) {
                data.putParcelable("dataapiresult", result);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }

    /**
     * Fetches raffle information for an advertising location, the saved account id and the screen
     * ratio.
     */
    public void getRaffleInfo(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }

        try {
            // Without the key the location stays NONE, and its type code is still sent.
            AdvertisingLocationType lcType = AdvertisingLocationType.NONE;
            if (data != null && data.containsKey("AdvertisingLocationType")) {
                lcType = AdvertisingLocationType.fromTypeCode(data.getString("AdvertisingLocationType"));
            }

            // The ratio is worked out by Utils from the width and height stored in SaveData.
            String ratio = Utils.getDisplayRatio(SaveData.getInstance().getDeviceWidth(), SaveData.getInstance().getDeviceHeight());


            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest sr = new SignedRequest();
            List<NamedValue> nameValues = new ArrayList<>();
            // Location, account id and ratio are all signed and passed again as separate call
            // arguments, in the same values.
            nameValues.add(new NameValuePair("location", lcType.getTypeCode()));
            nameValues.add(new NameValuePair("acct-id", SaveData.getInstance().getAccountId()));
            nameValues.add(new NameValuePair("ratio", ratio));
            sr.signAndStore(nameValues, true);

            data.putParcelableArrayList("dataapiresult", service.getRaffleInfo(sr.getAppKey(),
                    sr.getParams(), sr.getToken(), sr.getTimestamp(),
                    lcType.getTypeCode(), SaveData.getInstance().getAccountId(), ratio));

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }

    /**
     * Runs a web search with the engine chosen by the stored translate type. It first makes sure a
     * type is set; a type above 0 selects Microsoft search for the Microsoft type and Google
     * search for any other, and a type of 0 fails the request.
     */
    public void searchText(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }

        try {
            // The search text is read without checking the Bundle for null, and it is passed as
            // given.
            String searchText = data.getString("search_text");

            // Sets the stored translate type from the account's translation engine when it is
            // still 0, so the test below usually sees 1 or 2.
            updateTranslateType();

            int translateType = SaveData.getInstance().getTranslateType();

            if (translateType > 0) {
                if (TranslateType.fromTypeCode(translateType) == TranslateType.MICROSOFT_TRANS) {
                    //Microsoft
                    IWebService service = ServiceFactory.createBingService(IWebService.class);
                    MicrosoftSearchResponse result = service.microsoftSearch(searchText);

                    if (result != null) {
                        data.putParcelable("dataapiresult", result);
                    }

                } else {

                    // The Google path passes a key from Utils, a fixed search engine id, the text
                    // and "json" as the format.
                    IWebService service = ServiceFactory.createGoogleService(IWebService.class);
                    //google
                    GoogleSearchResponse result = service.googleSearch(Utils.getDecryptedGGKey(), Constants.GOOGLE_SEARCH_ENGINE_ID, searchText, "json");

                    if (result != null) {
                        data.putParcelable("dataapiresult", result);
                    }
                }

                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);
            } else {
                // Reached when the type is still 0, for example when the account could not be
                // found locally; the failure carries no message.
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, actionId, data);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(actionId, data, ex);
        }

    }

    /**
     * Fetches the extra fields a payer needs for one currency and reception method. Each present
     * key is signed and passed, empty or not.
     */
    public void getAdditionalFieldMoneyTransfer(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }
        try {

            String payerSpecificCode = "";
            String currencyCode = "";
            String receiverMethodName = "";
            List<NamedValue> nameValues = new ArrayList<>();
            if (data != null) {
                if (data.containsKey("payer_specific_code")) {
                    payerSpecificCode = data.getString("payer_specific_code");
                    nameValues.add(new NameValuePair("payer_specific_code", payerSpecificCode));
                }

                if (data.containsKey("currency_iso_code")) {
                    currencyCode = data.getString("currency_iso_code");
                    nameValues.add(new NameValuePair("currency_iso_code", currencyCode));
                }

                if (data.containsKey("reception_method_name")) {
                    receiverMethodName = data.getString("reception_method_name");
                    nameValues.add(new NameValuePair("reception_method_name", receiverMethodName));
                }
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest sr = new SignedRequest();
            sr.signAndStore(nameValues, false);

            MoneyTransferAdditionalFieldResponse result = service.getAdditionalFieldMoneyTransfer(payerSpecificCode, currencyCode, receiverMethodName, sr.getAppKey(), sr.getParams(), sr.getToken());
            if (result != null) {
                data.putParcelable("dataapiresult", result);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }


    /**
     * Lists the raffle months for the saved account, with an empty signing list; the result list
     * is stored even when null.
     */
    public void getRaffleListMonth(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }

        try {
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest sr = new SignedRequest();
            ArrayList<NamedValue> nameValues = new ArrayList<>();
            sr.signAndStore(nameValues, false);

            data.putParcelableArrayList("dataapiresult", service.getRaffleListMonth(SaveData.getInstance().getAccountId(), sr.getAppKey(), sr.getParams(), sr.getToken()));

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }


    /**
     * Searches product groups by tags, name and phone, but only when a non-empty "methodid" is
     * given. Without it nothing is sent and an empty list is returned as a finished result.
     */
    public void searchProductGroup(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }
        try {
            String tags = null;
            String name = null;
            String phone = null;
            List<NamedValue> nameValues = new ArrayList<>();
            String methodid = null;
            if (data != null) {
                if (data.containsKey("tags") && !TextUtils.isEmpty(data.getString("tags"))) {
                    tags = data.getString("tags");
                    nameValues.add(new NameValuePair("tags", data.getString("tags")));
                }

                if (data.containsKey("name") && !TextUtils.isEmpty(data.getString("name"))) {
                    name = data.getString("name");
                    nameValues.add(new NameValuePair("name", data.getString("name")));
                }

                if (data.containsKey("phone") && !TextUtils.isEmpty(data.getString("phone"))) {
                    phone = data.getString("phone");
                    nameValues.add(new NameValuePair("phone", data.getString("phone")));
                }

                // Reading the method id sits in its own try, so a failure there only leaves it
                // null and the handler goes on to return the empty list.
                try {
                    final String methodId = "methodid";
                    if (data.containsKey(methodId) && !TextUtils.isEmpty(data.getString(methodId))) {
                        methodid = data.getString(methodId);
                    }
                } catch (Exception ex) {
                    // a missing method id leaves the search skipped
                }


            }


            // A raw list, so the service can return any element type; it stays empty when the
            // search is skipped.
            ArrayList result = new ArrayList<>();

            // the search only runs when a method id was given
            boolean isDoWork = true;
            if (TextUtils.isEmpty(methodid)) {
                isDoWork = false;
            }

            if (isDoWork) {
                IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

                SignedRequest sr = new SignedRequest();
                sr.signAndStore(nameValues, false);
                // tags, name and phone are null when not given, and are passed as null.
                result = service.searchProductGroup(tags, name, phone, sr.getAppKey(), sr.getParams(), sr.getToken());

                if (result != null) {
                    // The result is sorted with SearchProductGroupNameComparator only when it has more
                    // than one entry.
                    if (result.size() > 1) {
                        Collections.sort(result, new SearchProductGroupNameComparator(this));
                    }
                }
            }

            // Written even when the service returned null, so the key may hold null.
            data.putParcelableArrayList("dataapiresult", result);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);
        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(actionId, data, ex);
        }

    }


    /**
     * Lists every post card, with no inputs and an empty signing list; empty or null lists are not
     * written.
     */
    public void getAllPostCards(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }
        try {

            ArrayList<NamedValue> params = new ArrayList<>();

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest sr = new SignedRequest();
            sr.signAndStore(params, false);

            ArrayList<PostCardObject> result = service.getAllPostCard(sr.getAppKey(),
                    sr.getParams(), sr.getToken());
            if (result != null && result.size() > 0) {
                data.putParcelableArrayList("dataapiresult", result);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception ex) {
            ex.printStackTrace();
            handleError(actionId, data, ex);
        }
    }


    /**
     * Reads the previous raffle result for an advertising location, defaulting to NONE; only the
     * location is signed.
     */
    public void getRafflePreviousResult(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }

        try {
            AdvertisingLocationType lcType = AdvertisingLocationType.NONE;
            if (data != null && data.containsKey("AdvertisingLocationType")) {
                lcType = AdvertisingLocationType.fromTypeCode(data.getString("AdvertisingLocationType"));
            }


            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest sr = new SignedRequest();
            List<NamedValue> nameValues = new ArrayList<>();
            nameValues.add(new NameValuePair("location", lcType.getTypeCode()));
            sr.signAndStore(nameValues, false);

            data.putParcelable("dataapiresult", service.getRafflePreviousResult(sr.getAppKey(),
                    sr.getParams(), sr.getToken(), lcType.getTypeCode()));

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }


    /**
     * Confirms a prepared money transfer from the parcel in "body". Card payments with both
     * "org_id" and "web_session_id" set go through device profiling and
     * MoneyTransferConfirmCallback; every other request is confirmed here.
     */
    public void sendMoneyConfirm(AppRequest actionId, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(actionId, data);
            return;
        }

        try {

            String accountId = "";
            String orgId = "";
            String webSessionId = "";
            String obj = "";
            MoneyTransferSendConfirmRequest moneyTransferSendConfirmRequest = null;


            ArrayList<NamedValue> nameValues = new ArrayList<>();

            if (data != null) {
                if (data.containsKey("acct_id")) {
                    accountId = data.getString("acct_id");
                }

                if (data.containsKey("org_id")) {
                    orgId = data.getString("org_id");
                }

                if (data.containsKey("web_session_id")) {
                    webSessionId = data.getString("web_session_id");
                }

                if (data.containsKey("body")) {

                    // The parcel is kept both as an object, for the profiling branch, and as Gson
                    // JSON, for the direct call.
                    moneyTransferSendConfirmRequest = data.getParcelable("body");
                    obj = new Gson().toJson(moneyTransferSendConfirmRequest);
                }
            }



            // card payments run device profiling before the confirmation is sent
            if (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(webSessionId) && (
                    MoneyTransferPaymentMethod.CREDIT_CARD.getPaymentMethodValue().equalsIgnoreCase(moneyTransferSendConfirmRequest.getSendingMethodName()) ||
                            MoneyTransferPaymentMethod.DEBIT_CARD.getPaymentMethodValue().equalsIgnoreCase(moneyTransferSendConfirmRequest.getSendingMethodName()))) {
                // Same profiling setup as in sendMoney: the app context, the given organisation
                // id, a 10-second scan interval, a fixed host and location collection turned on.
                ProfilingConfig config = new ProfilingConfig();
                config.setContext(ZippieApplication.instance);
                config.setOrgId(orgId);
                config.setScanInterval(10, TimeUnit.SECONDS);
                config.setHost("h.online-metrix.net");
                config.setCollectLocation(true);
                ((D2) ProfilingManager.getInstance()).b(config);

                // The same five device tags as in sendMoney: brand, manufacturer, model, display
                // and device id, in that order.
                List<String> profileTags = new ArrayList<>();
                profileTags.add(Build.BRAND);
                profileTags.add(Build.MANUFACTURER);
                profileTags.add(Build.MODEL);
                profileTags.add(Build.DISPLAY);
                profileTags.add(Utils.getDeviceId(ZippieApplication.instance));

                // After this setup the confirmation and its result are left to
                // MoneyTransferConfirmCallback; this branch does not call sendResult.
                BaseConfig profileConfig = new BaseConfig();
                profileConfig.setDeviceSessionId(webSessionId);
                profileConfig.setProfileTags(profileTags);


                ((D2) ProfilingManager.getInstance()).a(profileConfig, new MoneyTransferConfirmCallback(this, nameValues, moneyTransferSendConfirmRequest, accountId, data, actionId));

            } else {
                // Direct confirmation: the JSON built above is sent, and the result is written
                // only when non-null.
                IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

                SignedRequest sr = new SignedRequest();
                sr.signAndStore(nameValues, true);

                MoneyTransferSendConfirmResponse result = service.sendMoneyConfirmMoneyTransfer(accountId, sr.getAppKey(), sr.getParams(), sr.getToken(), sr.getTimestamp(), new TypedString(obj));


                if (result != null) {
                    data.putParcelable("dataapiresult", result);
                }

                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, actionId, data);
            }


        } catch (Exception e) {
            e.printStackTrace();
            handleError(actionId, data, e);
        }
    }


	/**
	 * Checking list of beneficiary country supported or not by contact object, 
	 * if in the list, it will return destination country object,
	 * otherwise, not return.
	 */
	public void checkBeneficiaryByContact(AppRequest appRequest, Bundle data) {
		// Offline requests get the no-connection error before the contact is looked at.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			// The account id for the optional phone check comes from SaveData, not from the
			// Bundle.
			String accountID = SaveData.getInstance().getAccountId();
			ContactObject thisContact = null;
			String currencyCodeId = "";
			String phone = "";
			boolean isNeedVerifyPhone = false;
			// get phone information from contact, if exist --> check
			List<NamedValue> params = new ArrayList<NamedValue>();
			if (data != null) {
				if (data.containsKey("contact")) {
					thisContact = data.getParcelable("contact");
				}
				if (data.containsKey("country_iso_code")) {
					currencyCodeId = data.getString("country_iso_code");
				}
				if (data.containsKey("is_need_verify_phone")) {
					isNeedVerifyPhone = data.getBoolean("is_need_verify_phone");
				}
			}

			// A missing contact or one without phones fails with the cannot_make_payment text, not
			// an exception.
			if (thisContact == null || thisContact.getListPhone() == null || thisContact.getListPhone().size() == 0) {
				// contact is null
				data.putString("key_message_error", application.getResources()
						.getString(R.string.cannot_make_payment));
				sendResult(STATUS_FAILED, appRequest, data);
				return;
			}
			// Only the first phone is used; it is parsed and then normalized before being signed
			// and sent.
			phone = thisContact.getListPhone().get(0);
			phone = PhoneNumberFormatter.getInstance().normalize(PhoneNumberFormatter.getInstance().parse(phone));
			params.clear();
			params.add(new NameValuePair("phone", phone));
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(params, true);
			MoneyTransferBeneficiarySummaryResponse result = webService.getReceiveInfoByPhoneMoneyTransfer(phone,
					signReq.getAppKey(), signReq.getParams(), signReq.getToken(), signReq.getTimestamp());
			MoneyTransferBeneficiarySummaryObject beneficiarySummaryObject = null;
			// The beneficiary is kept only when its destination country matches
			// "country_iso_code", ignoring case. A missing key leaves that value empty, so any
			// summary with a non-empty country is dropped.
			if (result != null && result.getBeneficiarySummary() != null
					&& currencyCodeId.equalsIgnoreCase(result.getBeneficiarySummary().getDestCountryISOCode())) {
				 beneficiarySummaryObject = result.getBeneficiarySummary();
			}
			PhoneObject phoneObject = null;
			// If phone invalid, it will require standardize phone
			if (isNeedVerifyPhone && beneficiarySummaryObject == null) {
				// The phone check runs only when the caller asked for it and no matching
				// beneficiary was found; it is signed with false and passes no timestamp.
				params.clear();
				params.add(new NameValuePair("phone", phone));
				params.add(new NameValuePair("acct-id", accountID));
				IWebService webServicePhone = ServiceFactory.createBasicService(IWebService.class, true);
				SignedRequest signReqPhone = new SignedRequest();
				signReqPhone.signAndStore(params, false);
				phoneObject = webServicePhone.getStadardlizePhone(accountID, phone,
						signReqPhone.getAppKey(), signReqPhone.getParams(), signReqPhone.getToken());
			}
			// Fixed positions for the reader: 0 the contact, 1 the beneficiary or null, 2 the
			// standardized phone or null.
			ArrayList objects = new ArrayList();
			objects.add(thisContact);
			objects.add(beneficiarySummaryObject);
			objects.add(phoneObject);
			data.putParcelableArrayList("dataapiresult", objects);
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * fetch receive info by phone
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void fetchReceiveInfoByPhone(AppRequest appRequest, Bundle data) {
		// Looks up receiver details by the phone in "phone"; an absent phone sends an empty string
		// with an empty signing list.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			String phone = "";
			List<NamedValue> params = new ArrayList<NamedValue>();
			if (data != null && data.containsKey("phone")) {
				phone = data.getString("phone");
				params.add(new NameValuePair("phone", phone));
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(params, true);
			MoneyTransferBeneficiarySummaryResponse response = webService.getReceiveInfoByPhoneMoneyTransfer(phone,
					signReq.getAppKey(), signReq.getParams(), signReq.getToken(), signReq.getTimestamp());
			if (response != null) {
				data.putParcelable("dataapiresult", response);
			}
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * preview send money request
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void previewSendMoney(AppRequest appRequest, Bundle data) {
		// Previews a send-money request from the parcel in "body" for "acct_id" and returns the
		// raw preview; no checks run on its error code here, unlike sendMoney.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			ArrayList<NamedValue> params = new ArrayList<NamedValue>();
			String contentJson = "";
			String accountId = "";
			if (data != null) {
				if (data.containsKey("acct_id")) {
					accountId = (data.getString("acct_id"));
				}
				if (data.containsKey("body")) {
					MoneyTransferSendMoneyPreviewRequest sendMoneyPreviewRequest = data
							.getParcelable("body");
					Gson gson = new Gson();
					contentJson = gson.toJson(sendMoneyPreviewRequest);
				}

			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(params, true);
			MoneyTransferSendMoneyPreviewResponse result = webService.sendMoneyPreviewMoneyTransfer(accountId,
					signReq.getAppKey(), signReq.getParams(), signReq.getToken(), signReq.getTimestamp(),
					new TypedString(contentJson));
			if (result != null) {
				data.putParcelable("dataapiresult", result);
			}
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * get list of all available payment method
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void getAvailablePayments(AppRequest appRequest, Bundle data) {
		// Lists the payment methods open to an account; the id from "acct-id" is passed but not
		// signed, and an empty list is not written.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			ArrayList<NamedValue> params = new ArrayList<NamedValue>();
			String accountId = "";
			if (data != null && data.containsKey("acct-id") && !TextUtils.isEmpty(data.getString("acct-id"))) {
				accountId = data.getString("acct-id");
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(params, false);
			ArrayList<PaymentTypeObject> response = webService.getAvailablePayment(accountId,
					signReq.getAppKey(), signReq.getParams(), signReq.getToken());
			if (response != null && response.size() > 0) {
				data.putParcelableArrayList("dataapiresult", response);
			}
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * get receive info by using account_id
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void getReceiveInfo(AppRequest appRequest, Bundle data) {
		// Reads the receive information of the account in "acct_id"; the signing list is empty.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			ArrayList<NamedValue> params = new ArrayList<NamedValue>();
			String accountId = "";
			if (data != null && data.containsKey("acct_id")) {
				accountId = data.getString("acct_id");
			}

			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(params, true);
			MoneyTransferBeneficiarySummaryResponse response = webService.getReceiveInfoMoneyTransfer(accountId,
					signReq.getAppKey(), signReq.getParams(), signReq.getToken(), signReq.getTimestamp());
			if (response != null) {
				data.putParcelable("dataapiresult", response);
			}
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * set up auto recharge service
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void setupAutoRecharge(AppRequest appRequest, Bundle data) {
		// Sets up auto recharge for an account. Product code, OS, day and currency are each signed
		// and passed only when non-empty, and "body" is sent as the JSON text.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			List<NamedValue> params = new ArrayList<NamedValue>();
			String content = "";
			String acctID = "";
			String productCode = "";
			String os = "";
			String day = "";
			String currency = "";
			if (data != null) {
				if (data.containsKey("acct-id")) {
					acctID = data.getString("acct-id");
				}

				if (data.containsKey("product-code") && !TextUtils.isEmpty(data.getString("product-code"))) {
					params.add(new NameValuePair("product-code", data.getString("product-code")));
					productCode = data.getString("product-code");
				}
				if (data.containsKey("os") && !TextUtils.isEmpty(data.getString("os"))) {
					params.add(new NameValuePair("os", data.getString("os")));
					os = data.getString("os");
				}
				if (data.containsKey("day") && !TextUtils.isEmpty(data.getString("day"))) {
					params.add(new NameValuePair("day", data.getString("day")));
					day = data.getString("day");
				}
				if (data.containsKey("currency") && !TextUtils.isEmpty(data.getString("currency"))) {
					params.add(new NameValuePair("currency", data.getString("currency")));
					currency = data.getString("currency");
				}
				if (data.containsKey("body") && !TextUtils.isEmpty(data.getString("body"))) {
					content = (data.getString("body"));
				}
			}

			// An absent or empty body is sent as an empty string.
			TypedString typedString = new TypedString(content);
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(params, true);
			ResponseResult result = webService.setupAutoRecharge(acctID, productCode, os, day, currency,
					signReq.getAppKey(), signReq.getParams(), signReq.getToken(), signReq.getTimestamp(),
					typedString);
			if (result != null) {
				data.putParcelable("dataapiresult", result);
			}
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * get bank list by country code and currency code
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void getBankListByCountry(AppRequest appRequest, Bundle data) {
		// Lists banks for a country and currency; each value is signed only when non-empty, and
		// the result is stored even when null.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			List<NamedValue> params = new ArrayList<NamedValue>();
			String countryCode = "";
			String currencyCodeId = "";
			if (data != null) {
				if (data.containsKey("country_iso_code") && !TextUtils.isEmpty(data.getString("country_iso_code"))){
					countryCode = data.getString("country_iso_code");
					params.add(new NameValuePair("country_iso_code", data.getString("country_iso_code")));
				}
				if (data.containsKey("currency_iso_code") && !TextUtils.isEmpty(data.getString("currency_iso_code"))){
					currencyCodeId = data.getString("currency_iso_code");
					params.add(new NameValuePair("currency_iso_code", data.getString("currency_iso_code")));
				}
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(params, false);
			data.putParcelable("dataapiresult", webService.getBankListByCountryCodeAndCurrencyMoneyTransfer(countryCode,
					currencyCodeId, signReq.getAppKey(), signReq.getParams(), signReq.getToken()));
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * get recent sent beneficiary
	 * 
	 * below parameters are optional:
	 * 
	 * - country_iso_code
	 * 
	 * - phone
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void getRecentBeneficiary(AppRequest appRequest, Bundle data) {
		// Reads recently used beneficiaries, optionally filtered by country and phone. Both
		// filters stay null when absent and are signed only when non-empty, so an empty-string
		// value is passed but not signed.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			String acctID = "";
			List<NamedValue> namedValues = new ArrayList<NamedValue>();
			String countryISOCode = null;
			String phone = null;
			if (data != null) {
				if (data.containsKey("acct_id")) {
					acctID = data.getString("acct_id");
				}
				if (data.containsKey("country_iso_code")) {
					countryISOCode = data.getString("country_iso_code");
				}
				if (data.containsKey("phone")) {
					phone = data.getString("phone");
				}
			}
			if (!TextUtils.isEmpty(countryISOCode)) {
				namedValues.add(new NameValuePair("country_iso_code", countryISOCode));
			}
			if (!TextUtils.isEmpty(phone)) {
				namedValues.add(new NameValuePair("phone", phone));
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(namedValues, true);
			MoneyTransferRecentBeneficiaryResponse recentSentBeneficiaries = webService
					.getRecentBeneficiaryMoneyTransfer(acctID, countryISOCode, phone, signReq.getAppKey(),
							signReq.getParams(), signReq.getToken(), signReq.getTimestamp());
			if (recentSentBeneficiaries != null) {
				data.putParcelable("dataapiresult", recentSentBeneficiaries);
			}
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * sync wish list status
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void syncWishList(AppRequest appRequest, Bundle data) {
		// Syncs the wish-list flags of contacts. Each returned entry is written to
		// ContactDataStore, the sync flag is saved, and the synced event is posted.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			JSONObject jsonBody = new JSONObject();
			String accountID = "";
			if (data != null && data.containsKey("acct_id")) {
				accountID = data.getString("acct_id");
			}
			// The body is always an empty JSON object; only the account id tells the server whose
			// list to return.
			TypedString typedString = new TypedString(jsonBody.toString());
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(new ArrayList<NamedValue>(), true);
			WishListSyncObject wishListSyncObject = webService.syncWishList(accountID, typedString, signReq.getAppKey(),
					signReq.getParams(), signReq.getToken(), signReq.getTimestamp());
			if (wishListSyncObject != null) {
				// Each entry pairs a key with a Boolean and is written one by one; nothing is
				// removed locally for keys the server leaves out.
				for (Map.Entry<String, Boolean> entry : wishListSyncObject.getmWishList().entrySet()) {
					ContactDataStore.getInstance().updateWishList(entry);
				}
				// The flag is set only after every entry was written; an exception part way
				// through leaves it as it was.
				SaveData.getInstance().setSyncContactWishList(true);
			}
			
			// The event follows the saved flag, not this call's outcome, so a flag set by an
			// earlier sync still posts the event after a null response.
			if (SaveData.getInstance().isSyncContactWishList()) {
				UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_WISH_LIST_SYNCED, null);
			}
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * get bonus promotion
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void getBonusPromotion(AppRequest appRequest, Bundle data) {
		// Reads the bonus promotion for a transfer. Each present key is signed and passed. The
		// "from_request" value, kept in transactionCode, stays null when absent, while the other
		// values default to empty strings.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			List<NamedValue> namedValues = new ArrayList<NamedValue>();
			String accountId = "";
			String currencyId = "";
			String amount = "";
			String transactionCode = null;
			String destPhone = "";
			if (data != null) {
				if (data.containsKey("acct_id")) {
					accountId = data.getString("acct_id");
				}
				if (data.containsKey("currency")) {
					currencyId = data.getString("currency");
					namedValues.add(new NameValuePair("currency", currencyId));
				}
				if (data.containsKey("amount")) {
					amount = data.getString("amount");
					namedValues.add(new NameValuePair("amount", amount));
				}
				if (data.containsKey("from_request")) {
					transactionCode = data.getString("from_request");
					namedValues.add(new NameValuePair("from_request", transactionCode));
				}
				if (data.containsKey("dest_phone")) {
					destPhone = data.getString("dest_phone");
					namedValues.add(new NameValuePair("dest_phone", destPhone));
				}
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(namedValues, true);
			MoneyTransferBonusPromotionResponse bonusPromotionResponse = webService.getBonusPromotionMoneyTransfer(
					accountId, currencyId, amount, transactionCode, destPhone, signReq.getAppKey(),
					signReq.getParams(), signReq.getToken(), signReq.getTimestamp());
			if (bonusPromotionResponse != null) {
				data.putParcelable("dataapiresult", bonusPromotionResponse);
			}
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * get all of the receiving methods which the customer has been sent by the
	 * customer.
	 * 
	 * @param appRequest
	 * @param data
	 */
	public void getRecentSendingMethod(AppRequest appRequest, Bundle data) {
		// Lists the sending methods the account used recently; the signing list is empty.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			ArrayList<NamedValue> namedValues = new ArrayList<NamedValue>();
			String accountId = "";
			if (data != null && data.containsKey("acct_id")) {
				accountId = data.getString("acct_id");
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			signReq.signAndStore(namedValues, true);
			MoneyTransferRecentSendingMethodResponse recentSendingMethodResponse = webService.
					getRecentSendingMethodMoneyTransfer(accountId, signReq.getAppKey(), signReq.getParams(),
					signReq.getToken(), signReq.getTimestamp());
			if (recentSendingMethodResponse != null) {
				data.putParcelable("dataapiresult", recentSendingMethodResponse);
			}
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

	/**
	 * 
	 * get track detail of transactions
	 * 
	 * 
	 * ArrayList<CardBeanObject> object
	 */
	public void trackSendCard(AppRequest appRequest, Bundle data) {
		// Reads tracking details of sent cards, optionally for one delivery method. The card list
		// is always returned, empty when the response or its list is null.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, data);
			return;
		}
		try {
			String accountID = "";
			String delivery_method = null;
			ArrayList<NamedValue> postData = new ArrayList<NamedValue>();
			if (data != null) {
				if (data.containsKey("acct-id")) {
					accountID = data.getString("acct-id");
				}
				if (data.containsKey("delivery_method") && !TextUtils.isEmpty(data.getString("delivery_method"))) {
					delivery_method = data.getString("delivery_method");
					postData.add(new NameValuePair("delivery_method", data.getString("delivery_method")));
				}
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signReq = new SignedRequest();
			// Signed with false, and the call passes no timestamp.
			signReq.signAndStore(postData, false);
			CardBeanResponseObject cardBeanResponseObject = webService.trackSendCard(accountID, delivery_method,
					signReq.getAppKey(), signReq.getParams(), signReq.getToken());
			ArrayList result = new ArrayList();
			if (cardBeanResponseObject != null) {
				if (cardBeanResponseObject.getCardBeanObjects() != null) {
					result.addAll(cardBeanResponseObject.getCardBeanObjects());
				}
				// The archived flag is written only when the response exists; readers must allow
				// for the key being absent.
				data.putBoolean("KEY_IS_EXIST_ARCHIVED", cardBeanResponseObject.isExistArchived());
			}
			data.putParcelableArrayList("dataapiresult", result);
			sendResult(STATUS_FINISHED, appRequest, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(appRequest, data, ex);
		}
	}

    /*
     *  <p> A request handler</p>
     */



    public void loadCardinAccount(AppRequest req, Bundle data) {
        // Loads cards held in an account, optionally by delivery method and archived state. The
        // result shape matches trackSendCard: a card list that is always present, plus the
        // archived flag.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            String acctId = "";
            String deliveryMethod = null;
            boolean isArchived = false;
            List<NamedValue> values = new ArrayList<>();
            if (data != null) {
                if (data.containsKey("acct-id"))
                    acctId = data.getString("acct-id");
                if (data.containsKey("delivery_method")) {
                    if (!TextUtils.isEmpty(data.getString("delivery_method"))) {
                        deliveryMethod = data.getString("delivery_method");
                        values.add(new NameValuePair("delivery_method", data.getString("delivery_method")));
                    }
                }
                // The boolean is signed as "true" or "false" and passed as a boolean; without the
                // key it stays false and is neither signed nor written.
                if (data.containsKey("is_archived")) {
                    isArchived = data.getBoolean("is_archived");
                    values.add(new NameValuePair("is_archived", isArchived + ""));
                }
            }
            IWebService webService = ServiceFactory.createBasicService(IWebService.class,
                    true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(values, true);

            CardBeanResponseObject cardBeanResponseObject = webService
                    .getCardinAccount(acctId, deliveryMethod, isArchived,
                            signedRequest.getAppKey(),
                            signedRequest.getParams(),
                            signedRequest.getToken(),
                            signedRequest.getTimestamp());

            ArrayList arrayList = new ArrayList<>();

            if (cardBeanResponseObject != null){
                if (cardBeanResponseObject.getCardBeanObjects() != null) {
                    arrayList.addAll(cardBeanResponseObject.getCardBeanObjects());
                }
                data.putBoolean("KEY_IS_EXIST_ARCHIVED", cardBeanResponseObject.isExistArchived());
            }

            data.putParcelableArrayList("dataapiresult", arrayList);

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }

    /**
     * Reads the reward-point video offer for an account. proxy-type and is_check default to 0 and
     * are both always signed as text.
     */
    public void loadRewardPointVideo(AppRequest req, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            String acctId = "";
            int isCheck = 0 ;
            int proxyType = 0;
            List<NamedValue> values = new ArrayList<>();
            if (data != null) {
                if (data.containsKey("acct_id"))
                    acctId = data.getString("acct_id");

                if (data.containsKey("is_check"))
                    isCheck = data.getInt("is_check", 0);

                if (data.containsKey("proxy-type")) {
                    proxyType = data.getInt("proxy-type", 0);
                }
            }
            values.add(new NameValuePair("proxy-type", proxyType + ""));
            values.add(new NameValuePair("is_check", isCheck + ""));

            IWebService webService = ServiceFactory.createBasicService(IWebService.class,
                    true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(values, true);

            // is_check goes to the service as text, while proxy-type goes as an int.
            data.putParcelable("dataapiresult", webService.getRewardPointVideo(
                    acctId,
                    proxyType,
                    isCheck + "",
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken(),
                    signedRequest.getTimestamp()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }

    /**
     * Sends updated money-transfer restrictions for the saved account. The parcel under
     * "money_transfer_account_restriction" is turned into JSON, held in acctId, and sent as the
     * body.
     */
    public void updateAccountRestriction(AppRequest req, Bundle data){
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            String acctId = "";
            MoneyTransferAccountRestrictionResponse moneyTransferAccountRestrictionResponse = null;
            ArrayList<NamedValue> values = new ArrayList<>();

            if (data != null) {

                if (data.containsKey("money_transfer_account_restriction")) {
                    moneyTransferAccountRestrictionResponse = data.getParcelable("money_transfer_account_restriction");
                    Gson gson = new Gson();
                    // acctId holds the JSON body here, not an account id; an absent parcel leaves
                    // it an empty string.
                    acctId = gson.toJson(moneyTransferAccountRestrictionResponse);
                }
            }

            TypedString body = new TypedString(acctId);
            IWebService iWebService = ServiceFactory.createBasicService(IWebService.class,
                    true);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(values, true);

            // The account id in the path comes from SaveData.
            ResponseResult responseResult = iWebService.updateAccountRestriction(
                    SaveData.getInstance().getAccountId(),
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken(),
                    signedRequest.getTimestamp(),
                    body
            );

            // The restrictions are saved locally only when the server returns status code 1 and
            // the parcel had a non-empty list. Other codes still return the response without
            // changing local data.
            if (responseResult!= null){
                if (moneyTransferAccountRestrictionResponse != null){
                    if (moneyTransferAccountRestrictionResponse.getListMoneyTransferAccountRestrictionObject() != null
                            && moneyTransferAccountRestrictionResponse.getListMoneyTransferAccountRestrictionObject().size() > 0){
                        if (responseResult.getStatusCode() == 1){
                            SaveData.getInstance().setAccountRestriction(moneyTransferAccountRestrictionResponse.getListMoneyTransferAccountRestrictionObject());
                        }
                    }
                }
                data.putParcelable("dataapiresult", responseResult);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }

    }

    /**
     * Loads charities: one charity by "charityId" when given, otherwise the full list. Both paths
     * sign with false and pass no timestamp.
     */
    public void loadCharity(AppRequest req, Bundle data){
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            String charityId = "";
            String charityName = "";
            String category = "";
            if (data != null) {
                if (data.containsKey("charityId"))
                    charityId = data.getString("charityId");

                if (data.containsKey("charity_name"))
                    charityName = data.getString("charity_name");

                if (data.containsKey("category"))
                    category = data.getString("category");
            }

            IWebService webService = ServiceFactory.createBasicService(IWebService.class,
                    true);
            SignedRequest signedRequest = new SignedRequest();
            List<NamedValue> mainParamsPost = new ArrayList<>();

            // With an id, name and category are signed and passed even when empty.
            if (!TextUtils.isEmpty(charityId)) {

                mainParamsPost.add(new NameValuePair("charity_id", charityId));
                mainParamsPost.add(new NameValuePair("charity_name", charityName));
                mainParamsPost.add(new NameValuePair("category", category));
                signedRequest.signAndStore(mainParamsPost, false);

                data.putParcelableArrayList("dataapiresult", webService.getCharity(
                        charityId,
                        charityName,
                        category,
                        signedRequest.getAppKey(),
                        signedRequest.getParams(),
                        signedRequest.getToken()));

            } else {

                // Without an id the signing list stays empty and the full list is requested.
                signedRequest.signAndStore(mainParamsPost, false);
                data.putParcelableArrayList("dataapiresult", webService.getCharityAll(signedRequest.getAppKey(),
                        signedRequest.getParams(),
                        signedRequest.getToken()));
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }

    /**
     * Reads one sending method's details. The JSON body holds the name and id when present; a null
     * Bundle skips the call and still finishes.
     */
    public void loadSendingMethodDetail(AppRequest req, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            String acctId = "";
            String sendingMethodId = "" ;
            String sendingMethodName = "" ;
            ArrayList<NamedValue> values = new ArrayList<>();

            JSONObject bodyValue = new JSONObject();
            List<String> lists = new ArrayList<>();

            if (data != null) {

                if (data.containsKey("acct_id")) {
                    acctId = data.getString("acct_id");
                }

                if (data.containsKey("SendingMethodName")) {
                    sendingMethodName = data.getString("SendingMethodName");
                    bodyValue.accumulate("SendingMethodName", sendingMethodName);
                }

                if (data.containsKey("SendingMethodId")) {
                    sendingMethodId = data.getString("SendingMethodId");
                    bodyValue.accumulate("SendingMethodId", sendingMethodId);
                }

                IWebService webService = ServiceFactory.createBasicService(IWebService.class,
                        true);
                SignedRequest signedRequest = new SignedRequest();
                signedRequest.signAndStore(values, true);

                TypedString body = new TypedString(bodyValue.toString());

                MoneyTransferUniTellerSendingMethodsDetailResponse moneyTransferUniTellerSendingMethodsDetailResponse = webService.getSendingMethodDetailMoneyTransfer(
                        acctId,
                        signedRequest.getAppKey(),
                        signedRequest.getParams(),
                        signedRequest.getToken(),
                        signedRequest.getTimestamp(),
                        body
                );

                if (moneyTransferUniTellerSendingMethodsDetailResponse != null){
                    data.putParcelable("dataapiresult", moneyTransferUniTellerSendingMethodsDetailResponse);
                }
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }

    /**
     * Updates a saved card for "account_id" and "PaymentSettingId". "is_default" is signed and
     * passed separately; the service value, extra data and public key go in the JSON body.
     */
    public void updateCreditCard(AppRequest req, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            String acctId = "", is_default = null, paymentSettingId = "" ;
            JSONObject jSonValue = new JSONObject();
            List<NamedValue> pairs = new ArrayList<>();

            if (data != null) {

                if (data.containsKey("account_id") && !TextUtils.isEmpty(data.getString("account_id"))) {
                    acctId = data.getString("account_id");
                }

                if (data.containsKey("PaymentSettingId")) {
                    paymentSettingId = data.getString("PaymentSettingId");
                }

                // is_default stays null when absent, so the service gets null and nothing is
                // signed.
                if (data.containsKey("is_default")) {
                    is_default = data.getString("is_default");
                    pairs.add(new NameValuePair("is_default", data.getString("is_default")));
                }

                if (data.containsKey("PaymentMethodServiceValue")) {
                    // The service value is read as an int and written to the JSON body as a
                    // number.
                    jSonValue.accumulate("PaymentMethodServiceValue", data.getInt("PaymentMethodServiceValue"));
                }

                if (data.containsKey("ExtraData")) {
                    jSonValue.accumulate("ExtraData", data.getString("ExtraData"));
                }

                if (data.containsKey("PublicKey")) {
                    jSonValue.accumulate("PublicKey", data.getString("PublicKey"));
                }
            }

            TypedString body = new TypedString(jSonValue.toString());

            IWebService webService = ServiceFactory.createBasicService(IWebService.class,
                    true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(pairs, true);

            AddCreditCardResponse addCreditCardResponse = webService.updateCreditCard(
                    acctId,
                    paymentSettingId,
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken(),
                    signedRequest.getTimestamp(),
                    is_default,
                    body
            );

            // The result list starts with a ResponseResult mapped from the response code and
            // message, then the payment setting when present.
            if (addCreditCardResponse != null) {
                ArrayList arrayList = new ArrayList();

                ResponseResult responseResult = new ResponseResult();
                responseResult.setStatus(ResponseCodeType.fromCode(addCreditCardResponse.getCode()));
                responseResult.setMessages(addCreditCardResponse.getMessage());
                responseResult.setStatusCode(addCreditCardResponse.getCode());

                arrayList.add(responseResult);

                if (addCreditCardResponse.getAccountPaymentSetting() != null) {
                    arrayList.add(addCreditCardResponse.getAccountPaymentSetting());
                }

                data.putParcelableArrayList("dataapiresult", arrayList);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }

    /**
     * Loads common description entries by account and keyword; each is signed only when non-empty,
     * and the call passes no timestamp.
     */
    public void loadCommonDescription(AppRequest req, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            List<NamedValue> pairs = new ArrayList<>();
            String accountId = "", keyword = "" ;

            if (data != null) {

                if (data.containsKey("acct-id") && !TextUtils.isEmpty(data.getString("acct-id"))) {
                    accountId = data.getString("acct-id");
                    pairs.add(new NameValuePair("acct-id", accountId));
                }

                if (data.containsKey("keyword") && !TextUtils.isEmpty(data.getString("keyword"))) {
                    keyword = data.getString("keyword");
                    pairs.add(new NameValuePair("keyword", keyword));
                }

            }

            IWebService webService = ServiceFactory.createBasicService(IWebService.class,
                    true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(pairs, false);

            ArrayList<CommonDescriptionObject> arrayList = webService.getCommonDescription(
                    accountId,
                    keyword,
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken());

            if (arrayList != null) {
                data.putParcelableArrayList("dataapiresult", arrayList);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }

    /**
     * Lists the names of sending methods. The call needs no inputs, but it runs only when the
     * Bundle is not null.
     */
    public void loadSendingMethodsNameList(AppRequest req, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            ArrayList<NamedValue> values = new ArrayList<>();
            List<String> lists = new ArrayList<>();

            if (data != null) {

                IWebService webService = ServiceFactory.createBasicService(IWebService.class,
                        true);
                SignedRequest signedRequest = new SignedRequest();
                signedRequest.signAndStore(values, false);

                MoneyTransferSendingMethodsNameListRespone responseResult = webService.getSendingMethodsNameListMoneyTransfer(
                        signedRequest.getAppKey(),
                        signedRequest.getParams(),
                        signedRequest.getToken()
                );

                if (responseResult!= null){
                    data.putParcelable("dataapiresult", responseResult);
                }
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }

    /**
     * Changes the delivery date of an e-gift. The parcel under "body" fills a JSON body with only
     * its non-empty sender, receiver, order, date and timezone values.
     */
    public void updateDeliveryDate(AppRequest req, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {
            String acctId = "" ;
            EgiftRequest egiftRequest = null ;
            JSONObject bodyValue = new JSONObject();
            ArrayList<NamedValue> values = new ArrayList<>();

            if (data != null) {

                if (data.containsKey("acct_id")) {
                    acctId = data.getString("acct_id");
                }

                if (data.containsKey("body")) {
                    egiftRequest = data.getParcelable("body");
                }

                if (egiftRequest != null) {
                    if (!TextUtils.isEmpty(egiftRequest.getSenderId()))
                        bodyValue.accumulate("SenderId", egiftRequest.getSenderId());

                    if (!TextUtils.isEmpty(egiftRequest.getReceiverId()))
                        bodyValue.accumulate("ReceiverId", egiftRequest.getReceiverId());

                    if (!TextUtils.isEmpty(egiftRequest.getOrderId()))
                        bodyValue.accumulate("OrderId", egiftRequest.getOrderId());

                    if (!TextUtils.isEmpty(egiftRequest.getDeliveryDate()))
                        bodyValue.accumulate("DeliveryDate", egiftRequest.getDeliveryDate());

                    if (!TextUtils.isEmpty(egiftRequest.getDeliveryTimezone()))
                        bodyValue.accumulate("DeliveryTimezone", egiftRequest.getDeliveryTimezone());
                }
            }

            IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(values, true);
            TypedString body = new TypedString(bodyValue.toString());

            ResponseResult responseResult = webService.updateDeliveryDate(
                    acctId,
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken(),
                    signedRequest.getTimestamp(),
                    body
            );

            // The request parcel is returned under "KEY_EGIFT_REQUEST" next to the response, so
            // the caller can match the result to what it sent; both are written only when the
            // response exists.
            if (responseResult != null){
                data.putParcelable("dataapiresult", responseResult);
                data.putParcelable("KEY_EGIFT_REQUEST", egiftRequest);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }

    /**
     * Finds merchant stores near a point and flattens each one into a MerchantStoreObject. A
     * status object goes under "responseapiresult", and the flattened list, which may be empty,
     * under "dataapiresult".
     */
    public void loadMerchantStores(AppRequest req, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(req, data);
            return;
        }
        try {

            String lng = "" ;
            String lat = "";
            String radius = "";
            String limit = "";
            String venueName = "";
            // zipcode stays null when absent, while the other filters default to empty strings;
            // each is signed only when non-empty.
            String zipcode = null;
            List<NamedValue> pairs = new ArrayList<>();

            if (data != null) {

                if (data.containsKey("lng") && !TextUtils.isEmpty(data.getString("lng"))){
                    lng = data.getString("lng");
                    pairs.add(new NameValuePair("lng", lng));
                }

                if (data.containsKey("lat") && !TextUtils.isEmpty(data.getString("lat"))){
                    lat = data.getString("lat");
                    pairs.add(new NameValuePair("lat", lat));
                }

                if (data.containsKey("radius") && !TextUtils.isEmpty(data.getString("radius"))){
                    radius = data.getString("radius");
                    pairs.add(new NameValuePair("radius", radius));
                }

                if (data.containsKey("limit") && !TextUtils.isEmpty(data.getString("limit"))){
                    limit = data.getString("limit");
                    pairs.add(new NameValuePair("limit", limit));
                }

                if (data.containsKey("venue") && !TextUtils.isEmpty(data.getString("venue"))){
                    venueName = data.getString("venue");
                    pairs.add(new NameValuePair("venue", venueName));
                }

                if (data.containsKey("zipcode") && !TextUtils.isEmpty(data.getString("zipcode"))){
                    zipcode = data.getString("zipcode");
                    pairs.add(new NameValuePair("zipcode", zipcode));
                }
            }

            IWebService webService = ServiceFactory.createBasicService(IWebService.class,
                    true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(pairs, true);

            // The argument order of this service call differs from the build order above: key,
            // params, lat, limit, lng, radius, token, timestamp, venue, zipcode.
            CommonMerchantStoresObject commonMerchantStoresObject = webService.getCommonMerchantStores(
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    lat,
                    limit,
                    lng,
                    radius,
                    signedRequest.getToken(),
                    signedRequest.getTimestamp(),
                    venueName,
                    zipcode
            );

            // Both the list and a blank ResponseResult are made up front, so the Bundle always
            // gets both keys, even after a null response.
            ArrayList<MerchantStoreObject> merchantStoreObjectArrayList = new ArrayList<>();
            ResponseResult responseResult = new ResponseResult();
            if (commonMerchantStoresObject != null){
                if (commonMerchantStoresObject.getStores() != null && commonMerchantStoresObject.getStores().size() > 0 ){
                    int size = commonMerchantStoresObject.getStores().size();
                    for (int index = 0; index <size; index++){
                        MerchantStoreObject merchantStoreObject = new MerchantStoreObject();
                        StoresObject storesObject = commonMerchantStoresObject.getStores().get(index);
                        // Null stores are skipped; each other store becomes one flat object, with
                        // fields left unset when their source is missing or empty.
                        if (storesObject != null){

                            if (storesObject.getMerchant() != null){

                                if (!TextUtils.isEmpty(storesObject.getMerchant().getLogoUrl()))
                                    merchantStoreObject.setLogoUrl(storesObject.getMerchant().getLogoUrl());

                                if (!TextUtils.isEmpty(storesObject.getMerchant().getId()))
                                    merchantStoreObject.setId(storesObject.getMerchant().getId());

                                if (!TextUtils.isEmpty(storesObject.getMerchant().getName()))
                                    merchantStoreObject.setName(storesObject.getMerchant().getName());
                            }

                            // Distance is copied as is, without a null check.
                            merchantStoreObject.setDistance(storesObject.getDistance());

                            if (storesObject.getGeoBean() != null){
                                merchantStoreObject.setLat(storesObject.getGeoBean().getLatitude());
                                merchantStoreObject.setLng(storesObject.getGeoBean().getLongitude());
                            }

                            if (storesObject.getAddress() != null){
                                if (!TextUtils.isEmpty(storesObject.getAddress().getCity()))
                                    merchantStoreObject.setCity(storesObject.getAddress().getCity());

                                // The first address line goes to setAddress and the second to
                                // setAddress1.
                                if (!TextUtils.isEmpty(storesObject.getAddress().getAddress1()))
                                    merchantStoreObject.setAddress(storesObject.getAddress().getAddress1());

                                if (!TextUtils.isEmpty(storesObject.getAddress().getAddress2()))
                                    merchantStoreObject.setAddress1(storesObject.getAddress().getAddress2());

                                if (!TextUtils.isEmpty(storesObject.getAddress().getZipCode()))
                                    merchantStoreObject.setZipcode(storesObject.getAddress().getZipCode());

                                if (!TextUtils.isEmpty(storesObject.getAddress().getCounty()))
                                    merchantStoreObject.setCounty(storesObject.getAddress().getCounty());

                                if (!TextUtils.isEmpty(storesObject.getAddress().getState()))
                                    merchantStoreObject.setState(storesObject.getAddress().getState());

                                if (!TextUtils.isEmpty(storesObject.getAddress().getFormattedAddress()))
                                    merchantStoreObject.setFormattedAddress(storesObject.getAddress().getFormattedAddress());

                                if (!TextUtils.isEmpty(storesObject.getAddress().getCountry()))
                                    merchantStoreObject.setCountry(storesObject.getAddress().getCountry());
                            }

                            // The phone list is stored as a whole when present.
                            if (storesObject.getPhones() != null){
                                merchantStoreObject.setPhoneNumber(storesObject.getPhones());
                            }
                            merchantStoreObjectArrayList.add(merchantStoreObject);
                        }
                    }
                }

                // Status and message come from the response even when it holds no stores.
                responseResult.setStatus(ResponseCodeType.fromCode(commonMerchantStoresObject.getCode()));
                if (!TextUtils.isEmpty(commonMerchantStoresObject.getMessage()))
                    responseResult.setMessages(commonMerchantStoresObject.getMessage());
            }
            data.putParcelable("responseapiresult", responseResult);
            data.putParcelableArrayList("dataapiresult", merchantStoreObjectArrayList);

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, req, data);

        } catch (Exception e) {
            e.printStackTrace();
            handleError(req, data, e);
        }
    }


    /**
     * Asks the server for a standardized form of the phone in "phone", for "acct-id". Each is
     * signed only when non-empty, and the call passes no timestamp.
     */
    public void standardizePhone(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strAcctId = "", strPhone = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("phone") && !TextUtils.isEmpty(reqBundle.getString("phone"))) {
                    strPhone = reqBundle.getString("phone");
                    listParams.add(new NameValuePair("phone", strPhone));
                }
                if (reqBundle.containsKey("acct-id") && !TextUtils.isEmpty(reqBundle.getString("acct-id"))) {
                    strAcctId = reqBundle.getString("acct-id");
                    listParams.add(new NameValuePair("acct-id", strAcctId));
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, false);

            PhoneObject phoneObject = client.getStadardlizePhone(strAcctId, strPhone,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            if (phoneObject != null) {
                reqBundle.putParcelable("dataapiresult", phoneObject);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Updates an e-gift order with a card. Account, order and card ids go in the path; only a
     * non-empty public key is signed, and the call passes no timestamp.
     */
    public void updateEgiftOrder(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strAcctId = "", strOrderId = "", strCardId = "", strPublicKey = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("acct-id") && !TextUtils.isEmpty(reqBundle.getString("acct-id"))) {
                    strAcctId = reqBundle.getString("acct-id");
                }
                if (reqBundle.containsKey("order-id") && !TextUtils.isEmpty(reqBundle.getString("order-id"))) {
                    strOrderId = reqBundle.getString("order-id");
                }
                if (reqBundle.containsKey("card-id") && !TextUtils.isEmpty(reqBundle.getString("card-id"))) {
                    strCardId = reqBundle.getString("card-id");
                }
                if (reqBundle.containsKey("public-key") && !TextUtils.isEmpty(reqBundle.getString("public-key"))) {
                    strPublicKey = reqBundle.getString("public-key");
                    listParams.add(new NameValuePair("public-key", reqBundle.getString("public-key")));
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, false);

            EGiftOrderInfoObject response = client.updateEGiftOrderInfo(strAcctId, strOrderId, strCardId, strPublicKey,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            // Only the order inside the response is returned; a response without an order leaves
            // no result key.
            if (response != null && response.getOrder() != null) {
                reqBundle.putParcelable("dataapiresult", response.getOrder());
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Lists voting contestants, for one charity when "charityId" is a non-zero int, otherwise all
     * of them.
     */
    public void getContestants(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            int iCharityId = 0;
            String strCharityId = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("charityId")) {
                    iCharityId = reqBundle.getInt("charityId");
                }
                // 0 stands for no charity: an absent key or a stored 0 both give an empty id and
                // the full list.
                strCharityId = iCharityId != 0 ? iCharityId + "" : "";
            }
            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            if (!TextUtils.isEmpty(strCharityId)) {
                listParams.add(new NameValuePair("charity_id", strCharityId));
            }
            signedRequest.signAndStore(listParams, true);

            // The account id comes from SaveData for both endpoints; the result is stored even
            // when null.
            reqBundle.putParcelableArrayList("dataapiresult", TextUtils.isEmpty(strCharityId) ? client.getContestantAll(
                    SaveData.getInstance().getAccountId(),
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                    signedRequest.getTimestamp()) : client.getContestant(
                    SaveData.getInstance().getAccountId(), strCharityId,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                    signedRequest.getTimestamp()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Fetches a sticker package's details and starts its download through StickerDownloadManager
     * with the saved account id. The Bundle gets no data; the request finishes after
     * downloadPackage returns.
     */
    public void downloadStickerPackage(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strAcctId = "", strPackageId = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("acct-id") && !TextUtils.isEmpty(reqBundle.getString("acct-id"))) {
                    strAcctId = reqBundle.getString("acct-id");
                }
                // The key is spelled "pakage-id" in both the Bundle and the signing list.
                if (reqBundle.containsKey("pakage-id") && !TextUtils.isEmpty(reqBundle.getString("pakage-id"))) {
                    strPackageId = reqBundle.getString("pakage-id");
                    listParams.add(new NameValuePair("pakage-id", strPackageId));
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, false);

            StickerCategoryBean response = client.getStickerPackageDetail(strAcctId, strPackageId,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            //continue perform action download when finish got package info
            if (response != null) {
                ZippiLog.d("jdoe -Start download update data for package id: " + strPackageId);
                // The package id is taken from the server response, not from the Bundle, and the
                // last argument is the application instance.
                StickerDownloadManager.getInstance().downloadPackage(SaveData.getInstance().getAccountId(), response.getPackageId(), response, null, ZippieApplication.instance);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Sets a referral code for an account. The code is signed and sent as a parameter, and the
     * body is an empty JSON object.
     */
    public void updateReferralCode(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strAcctId = "", strRef = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("acct-id") && !TextUtils.isEmpty(reqBundle.getString("acct-id"))) {
                    strAcctId = reqBundle.getString("acct-id");
                }
                if (reqBundle.containsKey("referral_code") && !TextUtils.isEmpty(reqBundle.getString("referral_code"))) {
                    strRef = reqBundle.getString("referral_code");
                    listParams.add(new NameValuePair("referral_code", strRef));
                }
            }
            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, true);

            JSONObject obj = new JSONObject();
            TypedString body = new TypedString(obj.toString());

            ReferralCodeByAccountBeanObject referralCodeObject = client.updateReferralCode(strAcctId, strRef,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), body,
                    signedRequest.getTimestamp());

            // A status object built from the referral response goes under "responseapiresult"; the
            // referral code, as a string, goes under "dataapiresult" only when the server returned
            // a non-empty one.
            if (referralCodeObject != null) {
                ResponseResult responseResult = new ResponseResult();
                responseResult.setStatusCode(referralCodeObject.getStatusCode());
                responseResult.setInternalMessage(referralCodeObject.getInternalMessage());
                responseResult.setMessages(referralCodeObject.getMessages());
                responseResult.setCurrentTime(referralCodeObject.getCurrentTime());
                reqBundle.putParcelable("responseapiresult", responseResult);
                if (referralCodeObject.getReferralCodeByAccountResponseObject() != null &&
                        !TextUtils.isEmpty(referralCodeObject.getReferralCodeByAccountResponseObject().getReferralCode())) {
                    reqBundle.putString("dataapiresult",
                            referralCodeObject.getReferralCodeByAccountResponseObject().getReferralCode());
                }
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Lists the currencies of a country for money transfer; a non-empty country code is signed,
     * and the call passes no timestamp.
     */
    public void getCountryCurrencies(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strIso = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("country_iso_code") && !TextUtils.isEmpty(reqBundle.getString("country_iso_code"))) {
                    strIso = reqBundle.getString("country_iso_code");
                    listParams.add(new NameValuePair("country_iso_code", reqBundle.getString("country_iso_code")));
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, false);

            MoneyTransferCountriesCurrenciesResponse response = client.geCountryCurrenciesMoneyTransfer(strIso,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            if (response != null) {
                reqBundle.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Fetches a sticker package's details without downloading anything, unlike
     * downloadStickerPackage, and returns them.
     */
    public void getStickerPackage(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strAcctId = "", strPackageId = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("acct-id") && !TextUtils.isEmpty(reqBundle.getString("acct-id"))) {
                    strAcctId = reqBundle.getString("acct-id");
                }
                if (reqBundle.containsKey("pakage-id") && !TextUtils.isEmpty(reqBundle.getString("pakage-id"))) {
                    strPackageId = reqBundle.getString("pakage-id");
                    listParams.add(new NameValuePair("pakage-id", strPackageId));
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, false);

            StickerCategoryBean response = client.getStickerPackageDetail(strAcctId, strPackageId,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            if (response != null) {
                reqBundle.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Turns the presence status setting on or off for the user id in "RCS_User_Id", sending the
     * value in "disable".
     */
    public void updatePresenceStatus(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strAcctId = "", strStatus = "";

            if (reqBundle != null) {
                if (reqBundle.containsKey("RCS_User_Id") && !TextUtils.isEmpty(reqBundle.getString("RCS_User_Id"))) {
                    strAcctId = reqBundle.getString("RCS_User_Id");
                }
                if (reqBundle.containsKey("disable") && !TextUtils.isEmpty(reqBundle.getString("disable"))) {
                    strStatus = reqBundle.getString("disable");
                    listParams.add(new NameValuePair("disable", strStatus));
                }
            }
            JSONObject obj = new JSONObject();
            TypedString body = new TypedString(obj.toString());
            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, true);

            AccountPresenceStatusObject response = client.updateSettingPresenceStatus(strAcctId, strStatus,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), body);

            if (response != null) {
                // The local setting changes only when the server returns code 1. Boolean.valueOf
                // gives true only for "true", ignoring case, so "true" stores 1 and any other
                // value, "" included, stores 0.
                if (response.getCode() == 1) {
                    try {
                        SaveData.getInstance().setSettingPresenceStatus(Boolean.valueOf(strStatus) == false ? 0 : 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                reqBundle.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Lists the states of a country for money transfer; a non-empty code is signed, and the call
     * passes no timestamp.
     */
    public void getCountryStates(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strIso = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("country_iso_code") && !TextUtils.isEmpty(reqBundle.getString("country_iso_code"))) {
                    strIso = reqBundle.getString("country_iso_code");
                    listParams.add(new NameValuePair("country_iso_code", reqBundle.getString("country_iso_code")));
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, false);

            MoneyTransferCountryStatesResponse response = client.getCountryStatesMoneyTransfer(strIso,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            if (response != null) {
                reqBundle.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Lists sticker packages of one type and keeps only those whose sticker type equals
     * "sticker-type", "NORMAL" by default.
     */
    public void getStickers(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }
        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strAcctId = "", strType = "";
            String hasRecean = "NORMAL";
            if (reqBundle != null) {
                if (reqBundle.containsKey("acct-id") && !TextUtils.isEmpty(reqBundle.getString("acct-id"))) {
                    strAcctId = reqBundle.getString("acct-id");
                }
                if (reqBundle.containsKey("type") && !TextUtils.isEmpty(reqBundle.getString("type"))) {
                    strType = reqBundle.getString("type");
                    listParams.add(new NameValuePair("type", strType));
                }
                if (reqBundle.containsKey("sticker-type") && !TextUtils.isEmpty(reqBundle.getString("sticker-type"))) {
                    hasRecean = reqBundle.getString("sticker-type");
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, false);

            ArrayList<StickerCategoryBean> response = client.getStickersList(strAcctId, strType,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            if (response != null) {
                // keep only the packages of the requested sticker type
                ArrayList<StickerCategoryBean> responses = new ArrayList<StickerCategoryBean>();
                // The match is exact and case-sensitive: a package typed "normal" would not match
                // the default "NORMAL".
                for (StickerCategoryBean bean : response) {
                    if (bean.getStickerType().equals(hasRecean)) {
                        responses.add(bean);
                    }
                }
                reqBundle.putParcelableArrayList("dataapiresult", responses);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Sends a money-transfer profile update from the parcel under "update_user_profile_request"
     * for the saved account.
     */
    public void updateUserProfile(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }
        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strBody = "";

            if (reqBundle != null && reqBundle.containsKey("update_user_profile_request")) {

                MoneyTransferUpdateUserProfileRequest request1 = reqBundle.getParcelable("update_user_profile_request");
                strBody = new Gson().toJson(request1);
            }
            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, true);

            TypedString body = new TypedString(strBody);

            MoneyTransferUserProfileInfoResponse response = client.updateUserProfileMoneyTransfer(SaveData.getInstance().getAccountId(),
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(),
                    signedRequest.getTimestamp(), body);

            if (response != null) {
                reqBundle.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Lists the credit fields for a country; the code is signed when the key is present, even if
     * empty.
     */
    public void getCreditFields(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            String strIso = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("country_iso_code")) {
                    strIso = reqBundle.getString("country_iso_code");
                    listParams.add(new NameValuePair("country_iso_code", strIso));
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, true);

            ArrayList<PaymentFieldObject> responses = client.getCreditFieldMoneyTransfer(strIso,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            if (responses != null) {
                reqBundle.putParcelableArrayList("dataapiresult", responses);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Reads one system setting by "key"; a non-empty key is signed, and the result is stored even
     * when null.
     */
    public void getSystemConfig(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            String strKey = "";
            if (reqBundle != null) {
                if (reqBundle.containsKey("key")) {
                    strKey = reqBundle.getString("key");
                }
            }

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            if (!TextUtils.isEmpty(strKey)) {
                listParams.add(new NameValuePair("key", strKey));
            }
            signedRequest.signAndStore(listParams, true);

            reqBundle.putParcelable("dataapiresult", client.getSystemConfigByKey(strKey, signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }

    /**
     * Uploads an e-gift card. The JSON body holds the non-empty front URL, back URL, product group
     * code and balance from the "body" parcel; the signing list is empty.
     */
    public void uploadEgiftCard(AppRequest request, Bundle reqBundle) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, reqBundle);
            return;
        }

        try {
            String strAcctId = "";
            JSONObject obj = new JSONObject();
            List<NamedValue> listParams = new ArrayList<NamedValue>();
            if (reqBundle != null) {
                if (reqBundle.containsKey("acct_id")) {
                    strAcctId = reqBundle.getString("acct_id");
                }
                if (reqBundle.containsKey("body")) {
                    EgiftRequest egiftRequest = reqBundle.getParcelable("body");
                    if (egiftRequest != null) {
                        if (!TextUtils.isEmpty(egiftRequest.getFrontUrl())) {
                            obj.accumulate("FrontUrl", egiftRequest.getFrontUrl());
                        }
                        if (!TextUtils.isEmpty(egiftRequest.getBackUrl())) {
                            obj.accumulate("BackUrl", egiftRequest.getBackUrl());
                        }
                        if (!TextUtils.isEmpty(egiftRequest.getProductGroupCode())) {
                            obj.accumulate("ProductGroupCode", egiftRequest.getProductGroupCode());
                        }
                        if (!TextUtils.isEmpty(egiftRequest.getBalance())) {
                            obj.accumulate("Balance", egiftRequest.getBalance());
                        }
                    }
                }
            }
            TypedString body = new TypedString(obj.toString());

            IWebService client = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(listParams, true);

            CardBeanObject response = client.uploadEgiftCard(strAcctId, signedRequest.getAppKey(), signedRequest.getParams(),
                    signedRequest.getToken(), signedRequest.getTimestamp(), body);
            if (response != null) {
                reqBundle.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, reqBundle);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, reqBundle, e);
        }
    }


    /**
     * call webservice getCurrentExchangeRate
     *
     * @param appRequest
     * @param data
     */
    public void getCurrentExchangeRate(AppRequest appRequest, Bundle data) {
        // Fetches the current exchange rate for a country and currency. This method tests for a
        // network up front and puts the no-connection error in the else branch, with the same
        // effect as the early return used elsewhere.
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                final List<NamedValue> param = new ArrayList<NamedValue>();
                String countryIsoCode = null;
                String currencyIsoCode = null;

                if (data != null) {
                    if (data.containsKey("country_iso_code")) {
                        countryIsoCode = data.getString("country_iso_code");
                        param.add(new NameValuePair("country_iso_code", countryIsoCode));
                    }

                    if (data.containsKey("currency_iso_code")) {
                        currencyIsoCode = data.getString("currency_iso_code");
                        param.add(new NameValuePair("currency_iso_code", currencyIsoCode));
                    }
                }

                final IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                getToken.signAndStore(param, true);
                MoneyTransferCurrentExchangeRateResponse moneyTransferCurrentExchangeRateResponse = service.getCurrentExchangeRateMoneyTransfer(countryIsoCode, currencyIsoCode, getToken.getAppKey(), getToken.getParams(), getToken.getToken(), getToken.getTimestamp());
                if (moneyTransferCurrentExchangeRateResponse != null) {
                    data.putParcelable("dataapiresult", moneyTransferCurrentExchangeRateResponse);
                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }

    /**
     * call webservice getTransactionDetail
     *
     * @param appRequest
     * @param data
     */
    public void getTransactionDetail(AppRequest appRequest, Bundle data) {
        // Fetches the detail of one transfer from the parcel under "money_detail_request", sent as
        // JSON.
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                String body = "";
                MoneyTransferTransactionDetailRequest moneyTransferTransactionDetailRequest;
                final ArrayList<NamedValue> arrParams = new ArrayList<NamedValue>();

                // The saved account id is the default, and "account_id" in the Bundle overrides
                // it.
                String accountId = SaveData.getInstance().getAccountId();

                if (data != null) {
                    if (data.containsKey("money_detail_request")) {
                        moneyTransferTransactionDetailRequest = data.getParcelable("money_detail_request");
                        Gson gson = new Gson();
                        body = gson.toJson(moneyTransferTransactionDetailRequest);
                    }

                    if (data.containsKey("account_id")) {
                        accountId = data.getString("account_id");
                    }
                }

                final IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                getToken.signAndStore(arrParams, true);
                MoneyTransferTransactionDetailResponse moneyTransferTransactionDetailResponse = service.getTransactionDetailMoneyTransfer(accountId, getToken.getAppKey(), getToken.getParams(), getToken.getToken(), getToken.getTimestamp(), new TypedString(body));
                if (moneyTransferTransactionDetailResponse != null) {
                    data.putParcelable("dataapiresult", moneyTransferTransactionDetailResponse);
                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }

    /**
     * login account
     *
     * @param appRequest
     * @param data
     */
    public void userLogin(AppRequest appRequest, Bundle data) {
        // Logs in to the money-transfer account with the parcel in "body", sent as JSON.
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                MoneyTransferUniTellerSignupRequest moneyTransferUniTellerSignupRequest = null;
                final ArrayList<NamedValue> arrParams = new ArrayList<NamedValue>();

                String accountID = "";
                String body = "";

                if (data != null) {
                    if (data.containsKey("acct_id")) {
                        accountID = data.getString("acct_id");
                    }

                    if (data.containsKey("body")) {
                        moneyTransferUniTellerSignupRequest = data.getParcelable("body");
                        Gson gson = new Gson();
                        body = gson.toJson(moneyTransferUniTellerSignupRequest);
                    }
                }

                final IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                getToken.signAndStore(arrParams, true);
                MoneyTransferUserLoginResponse moneyTransferUserLoginResponse = service.userLoginMoneyTransfer(accountID, getToken.getAppKey(), getToken.getParams(), getToken.getToken(), getToken.getTimestamp(), new TypedString(body));
                if (moneyTransferUserLoginResponse != null) {
                    data.putParcelable("dataapiresult", moneyTransferUserLoginResponse);
                    // The login request parcel is returned under "key_account_object" next to the
                    // response, so the caller keeps the details it sent.
                    data.putParcelable("key_account_object", moneyTransferUniTellerSignupRequest);

                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }

    /**
     * @param appRequest
     * @param data
     */
    public void getTransactionList(AppRequest appRequest, Bundle data) {
        // Lists the transfers of the account in "acct_id"; the body is always an empty JSON
        // object.
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                final ArrayList<NamedValue> arrParams = new ArrayList<NamedValue>();

                String accountID = "";

                if (data != null) {
                    if (data.containsKey("acct_id")) {
                        accountID = data.getString("acct_id");
                    }
                }

                final IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                getToken.signAndStore(arrParams, true);
                JSONObject param = new JSONObject();
                MoneyTransferTransactionSummaryResponse moneyTransferTransactionSummaryResponse = service.getTransactionListMoneyTransfer(accountID, getToken.getAppKey(), getToken.getParams(), getToken.getToken(), getToken.getTimestamp(), new TypedString(param.toString()));
                if (moneyTransferTransactionSummaryResponse != null) {

                    data.putParcelable("dataapiresult", moneyTransferTransactionSummaryResponse);
                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }

    /**
     * @param appRequest
     * @param data
     */
    public void verifyAccountByAnswerQuestions(AppRequest appRequest, Bundle data) {
        // Verifies the account with answers to questions from the parcel in "body", sent as JSON.
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                final ArrayList<NamedValue> arrParams = new ArrayList<NamedValue>();
                MoneyTransferInformationVerificationRequest moneyTransferInformationVerificationRequest;

                String accountID = "";
                String body = "";

                if (data != null) {

                    if (data.containsKey("acct_id")) {
                        accountID = data.getString("acct_id");
                    }

                    if (data.containsKey("body")) {
                        moneyTransferInformationVerificationRequest = data.getParcelable("body");

                        Gson gson = new Gson();
                        body = gson.toJson(moneyTransferInformationVerificationRequest);
                    }
                }

                final IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                getToken.signAndStore(arrParams, true);
                MoneyTransferInformationVerificationResponse moneyTransferInformationVerificationResponse = service.verifyAccountByAnswerQuestionsMoneyTransfer(accountID, getToken.getAppKey(), getToken.getParams(), getToken.getToken(), getToken.getTimestamp(), new TypedString(body));
                if (moneyTransferInformationVerificationResponse != null) {
                    data.putParcelable("dataapiresult", moneyTransferInformationVerificationResponse);
                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }

    public void getCurrentLocation(AppRequest appRequest, Bundle data) {
        // Looks up the current location, optionally by IP and type; each is signed only when
        // non-empty, and ipAddress stays null otherwise.
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                final List<NamedValue> param = new ArrayList<NamedValue>();
                String ipAddress = null;
                String type = "";

                if (data != null) {

                    if (data.containsKey("ip") && !TextUtils.isEmpty(data.getString("ip"))) {
                        ipAddress = data.getString("ip");
                        param.add(new NameValuePair("ip", ipAddress));
                    }

                    if (data.containsKey("type") && !TextUtils.isEmpty(data.getString("type"))) {
                        type = data.getString("type");
                        param.add(new NameValuePair("type", type));
                    }
                }
                // The saved account id is always signed last and passed as its own argument.
                param.add(new NameValuePair("acct_id", SaveData.getInstance().getAccountId()));
                IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                getToken.signAndStore(param, true);
                GeoBean bean = iWebService.getCurrentLocation(ipAddress, type, SaveData.getInstance().getAccountId(), getToken.getAppKey(), getToken.getParams(), getToken.getToken(), getToken.getTimestamp());
                if (bean != null) {
                    data.putParcelable("dataapiresult", bean);
                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }

    public void getTransactionReceipt(AppRequest appRequest, Bundle data) {
        // Fetches the receipt of one transfer for "account_id".
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                final List<NamedValue> param = new ArrayList<NamedValue>();
                String transactionId = "";
                String accountId = "";

                if (data != null) {

                    if (data.containsKey("transaction_number")) {
                        transactionId = data.getString("transaction_number");
                    }
                    if (data.containsKey("account_id")) {
                        accountId = data.getString("account_id");
                    }
                }

                // The body is {"TransactionNumber": id}; without the key the number is sent as an
                // empty string.
                JSONObject requestBody = new JSONObject();
                requestBody.accumulate("TransactionNumber", transactionId);

                TypedString body = new TypedString(requestBody.toString());
                IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                getToken.signAndStore(param, true);
                MoneyTransferTransactionReceiptResponse bean = iWebService.getTransactionReceiptMoneyTransfer(accountId, getToken.getAppKey(), getToken.getParams(), getToken.getToken(), getToken.getTimestamp(), body);
                if (bean != null) {
                    data.putParcelable("dataapiresult", bean);
                    // The account id is returned under "key_rcs_user_id" with the receipt, written
                    // only when the receipt exists.
                    data.putString("key_rcs_user_id", accountId);
                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }

    public void verifyDocument(AppRequest appRequest, Bundle data) {
        // Sends a claim-bounty document check from the parcel under
        // "claim_bounty_verify_document", for the saved account.
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                String body = "";
                final List<NamedValue> param = new ArrayList<NamedValue>();

                if (data != null) {

                    if (data.containsKey("claim_bounty_verify_document")) {
                        ClaimBountyVerifyRequest claimBountyVerifyRequest = data.getParcelable("claim_bounty_verify_document");
                        Gson gson = new Gson();
                        body = gson.toJson(claimBountyVerifyRequest);
                    }

                }

                IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                getToken.signAndStore(param, true);
                ClaimBountyResponse claimBountyResponse = iWebService.verifyDocument(SaveData.getInstance().getAccountId(), getToken.getAppKey(), getToken.getParams(), getToken.getToken(), getToken.getTimestamp(), new TypedString(body));
                if (claimBountyResponse != null) {
                    data.putParcelable("dataapiresult", claimBountyResponse);
                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }

    /**
     * Gathers everything needed to start a transfer to a contact: its country, the matching
     * destination country, the beneficiary (added to the user's own list when found) and the
     * user's profile. Each step can fail the request with a message under "key_message_error"; on
     * success the four values go in a fixed order.
     */
    public void prepareMoneyTransfer(AppRequest appRequest, Bundle data) {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                ContactObject contactObject = null;
                String currencyTie = "";
                String receiveAmount = "";
                String accountId = SaveData.getInstance().getAccountId();
                final List<NamedValue> param = new ArrayList<NamedValue>();

                if (data != null) {

                    if (data.containsKey("dest_currency") && !TextUtils.isEmpty(data.getString("dest_currency"))) {
                        currencyTie = data.getString("dest_currency");
                    }

                    if (data.containsKey("dest_amount") && !TextUtils.isEmpty(data.getString("dest_amount"))) {
                        // The default "" in getString has no effect here, because the key was
                        // already checked to be present and non-empty.
                        receiveAmount = data.getString("dest_amount", "");
                    }

                    if (data.containsKey("contact")) {
                        contactObject = data.getParcelable("contact");
                    }

                }

                // A missing contact or one without phones fails with the cannot_make_payment text.
                if (contactObject == null || contactObject.getListPhone() == null || contactObject.getListPhone().size() == 0) {
                    data.putString("key_message_error", application.getResources().
                            getString(R.string.cannot_make_payment));
                    sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, data);
                    return;
                }

                // Only the first phone is used, normalized without the parse step that
                // checkBeneficiaryByContact applies.
                String phoneNumber = contactObject.getListPhone().get(0);

                phoneNumber = PhoneNumberFormatter.getInstance().normalize(phoneNumber);

                // Contacts without a three-letter country code get it from the account found by
                // phone; if no such account or code exists, the request fails.
                if (TextUtils.isEmpty(contactObject.getCountryCodeA3())) {

                    param.clear();
                    param.add(new NameValuePair("phone", phoneNumber));
                    IWebService iWebService1 = ServiceFactory.createBasicService(IWebService.class, true);
                    final SignedRequest getToken1 = new SignedRequest();
                    getToken1.signAndStore(param, false);

                    AccountObject resultTmp = iWebService1.getAccountInfoByPhone(phoneNumber, getToken1.getAppKey(), getToken1.getParams(), getToken1.getToken());

                    if (resultTmp == null || TextUtils.isEmpty(resultTmp.getCountryCodeNameV3())) {
                        data.putString("key_message_error", application.getResources().
                                getString(R.string.cannot_make_payment));
                        sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, data);
                        return;
                    }

                    // The contact parcel itself is changed, so the code found here is also in the
                    // returned contact.
                    contactObject.setCountryCodeA3(resultTmp.getCountryCodeNameV3());
                }
                // Destination countries are signed with false, and the call passes no timestamp.
                param.clear();
                IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken = new SignedRequest();
                getToken.signAndStore(param, false);
                MoneyTransferDestCountriesResponse moneyTransferDestCountriesResponse = iWebService.getDestCountryMoneyTransfer(getToken.getAppKey(), getToken.getParams(), getToken.getToken());
                MoneyTransferCountryObject transferCountryObject = null;

                if (moneyTransferDestCountriesResponse != null && moneyTransferDestCountriesResponse.getDestinationCountriesList() != null
                        && moneyTransferDestCountriesResponse.getDestinationCountriesList().size() > 0) {
                    // A destination matches when its ISO code equals the code name of the country
                    // found from the contact's three-letter code, ignoring case; the first match
                    // wins.
                    for (MoneyTransferCountryObject transferCountryObjectTmp : moneyTransferDestCountriesResponse.getDestinationCountriesList()) {

                        CountryObject countryObject = CountryLookup.getCountryByIso3(contactObject.getCountryCodeA3());
                        if (countryObject != null && countryObject.getCountryCodeName().equalsIgnoreCase(transferCountryObjectTmp.getIsoCode())) {
                            transferCountryObject = transferCountryObjectTmp;
                            break;
                        }
                    }
                }

                // A contact in a country the service does not list fails with the
                // msg_cannot_purchase_product_in_friend_region_str text.
                if (transferCountryObject == null) {
                    data.putString("key_message_error", application.getResources().
                            getString(R.string.msg_cannot_purchase_product_in_friend_region_str));
                    sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, data);
                    return;
                }

                param.clear();
                IWebService iWebService2 = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken2 = new SignedRequest();
                getToken2.signAndStore(param, true);
                // The contact's user id is used to read its receive information.
                MoneyTransferBeneficiarySummaryResponse moneyTransferBeneficiarySummaryResponse = iWebService2.getReceiveInfoMoneyTransfer(contactObject.getRcsUserid(), getToken2.getAppKey(), getToken2.getParams(), getToken2.getToken(), getToken2.getTimestamp());

                MoneyTransferBeneficiarySummaryObject transferBeneficiarySummaryObject = null;

                // A summary counts as good when its error code is absent or equals SUCCESS; any
                // other code fails the request with the server's message. With no summary at all,
                // the flow goes on with a null beneficiary.
                if (moneyTransferBeneficiarySummaryResponse != null && moneyTransferBeneficiarySummaryResponse.getBeneficiarySummary() != null) {

                    if (moneyTransferBeneficiarySummaryResponse.getErrorCode() == null || MoneyTransferErrorCodeType.SUCCESS.getTypeCode().equals(moneyTransferBeneficiarySummaryResponse.getErrorCode().getErrorCode())) {
                        transferBeneficiarySummaryObject = moneyTransferBeneficiarySummaryResponse.getBeneficiarySummary();
                    } else {
                        data.putString("key_message_error", moneyTransferBeneficiarySummaryResponse.getErrorCode().getErrorMessage());
                        sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, data);
                        return;
                    }

                }

                // A good summary is then added to the current user's beneficiaries, wrapped as
                // {"BeneficiarySummary": {...}}.
                if (transferBeneficiarySummaryObject != null) {
                    //add to Beneficiary
                    param.clear();
                    IWebService addService = ServiceFactory.createBasicService(IWebService.class, true);
                    final SignedRequest addToken = new SignedRequest();
                    addToken.signAndStore(param, true);
                    Gson gson = new Gson();
                    JSONObject body = new JSONObject();
                    body.accumulate("BeneficiarySummary", new JSONObject(gson.toJson(transferBeneficiarySummaryObject)));
                    MoneyTransferBeneficiarySummaryResponse moneyTransferBeneficiarySummaryResponse1 = addService.addBeneficiaryMoneyTransfer(accountId, addToken.getAppKey(), addToken.getParams(), addToken.getToken(), addToken.getTimestamp(), new TypedString(body.toString()));
                    // The added summary replaces the fetched one only when the add returns a
                    // summary with no error or SUCCESS; a null add response keeps the fetched
                    // summary.
                    if (moneyTransferBeneficiarySummaryResponse1 != null && moneyTransferBeneficiarySummaryResponse1.getBeneficiarySummary() != null) {
                        if (moneyTransferBeneficiarySummaryResponse1.getErrorCode() == null || MoneyTransferErrorCodeType.SUCCESS.getTypeCode().equals(moneyTransferBeneficiarySummaryResponse1.getErrorCode().getErrorCode())) {
                            transferBeneficiarySummaryObject = moneyTransferBeneficiarySummaryResponse1.getBeneficiarySummary();
                        } else {
                            data.putString("key_message_error", moneyTransferBeneficiarySummaryResponse1.getErrorCode().getErrorMessage());
                            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, data);
                            return;
                        }
                    }
                }

                // The profile is fetched last; a null profile does not fail the request.
                param.clear();
                IWebService iWebService3 = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getToken3 = new SignedRequest();
                getToken3.signAndStore(param, true);

                MoneyTransferUserProfileInfoResponse profileInfoResponse = iWebService3.getUserProfileMoneyTransfer(accountId, getToken3.getAppKey(), getToken3.getParams(), getToken3.getToken(), getToken3.getTimestamp());

                // Fixed positions: 0 contact, 1 destination country, 2 beneficiary or null, 3
                // profile or null.
                ArrayList data1 = new ArrayList();
                data1.add(contactObject);
                data1.add(transferCountryObject);
                data1.add(transferBeneficiarySummaryObject);
                data1.add(profileInfoResponse);

                data.putParcelableArrayList("dataapiresult", data1);
                // The destination currency and amount from the Bundle are returned under their own
                // keys, empty when they were not given.
                data.putString("KEY_CURRENCY_CASH_TIE", currencyTie);
                data.putString("KEY_RECEIVE_AMOUNT_MONEY", receiveAmount);
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);

            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }


    /**
     * Reads the current user's own unlimited-plan information, using the saved account id and an
     * optional "sku".
     */
    public void getOwnUnlimitedAccountInfo(AppRequest appRequest, Bundle data) {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                final String accountId = SaveData.getInstance().getAccountId();
                String sku = "";
                if (data != null && data.containsKey("sku")) {
                    sku = data.getString("sku");
                }

                final IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                final SignedRequest getSignedRequest = new SignedRequest();
                // signAndStore is given null, so nothing is signed for this call.
                getSignedRequest.signAndStore(null, true);
                AccountUnLimitedInfoObject result = service.getUnlimitedAccountInfo(accountId, sku, getSignedRequest.getAppKey(),
                        getSignedRequest.getParams(), getSignedRequest.getToken(), getSignedRequest.getTimestamp());
                if (result != null) {
                    data.putParcelable("dataapiresult", result);
                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendNoConnectionError(appRequest, data);
        }
    }


    /**
     * Checks that the current user's own country is a money-transfer destination, then returns the
     * contact, that destination and the user's profile.
     */
    public void loadMoneyTransferContact(AppRequest request, Bundle state) {

        // Send result without executions if network not available
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, state);
            return;
        }

        try {
            String contactListSource = "";
            String acctId = SaveData.getInstance().getAccountId();
            String rcsUserId = "";
            // Despite its name, this is the signing list; it stays empty for both calls here.
            List<NamedValue> listError = new ArrayList<>();

            ContactObject contact = null;
            if (state != null) {
                if (state.containsKey("rcs_user_id") && !TextUtils.isEmpty(state.getString("rcs_user_id"))) {
                    rcsUserId = state.getString("rcs_user_id");
                }
                if (state.containsKey("product_outside_type") && !TextUtils.isEmpty(state.getString("product_outside_type"))) {
                    contactListSource = state.getString("product_outside_type", "");
                }
                if (state.containsKey("contact")) {
                    contact = state.getParcelable("contact");
                }
            }
            // A missing contact or one without phones fails with the cannot_make_payment text.
            if (contact == null || contact.getListPhone() == null || contact.getListPhone().size() == 0) {
                state.putString("key_message_error", application.getResources().getString(R.string.cannot_make_payment));
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, state);
                return;
            }

            listError.clear();
            IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signature = new SignedRequest();

            signature.signAndStore(listError, false);
            MoneyTransferDestCountriesResponse destCountries = webService.getDestCountryMoneyTransfer(signature.getAppKey(),
                    signature.getParams(), signature.getToken());
            // The country checked is the user's own, from SaveData, not the contact's;
            // loadSendMoneyData checks the contact's country instead.
            CountryObject countryCurrent = CountryLookup.getCountryByIso3(SaveData.getInstance().getCountryCodeNameV3());

            MoneyTransferCountryObject countryObject = null;
            if (destCountries != null && destCountries.getDestinationCountriesList() != null
                    && destCountries.getDestinationCountriesList().size() > 0
                    && countryCurrent != null) {

                for (MoneyTransferCountryObject transferCountryObject : destCountries.getDestinationCountriesList()) {
                    if (countryCurrent.getCountryCodeName().equalsIgnoreCase(transferCountryObject.getIsoCode())) {
                        countryObject = transferCountryObject;
                        break;
                    }
                }
            }

            // An unknown own country, or one not in the destination list, fails with
            // common_product_not_available_str.
            if (countryObject == null) {
                state.putString("key_message_error", application.getResources().getString(R.string.common_product_not_available_str));
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, state);
                return;
            }
            listError.clear();
            IWebService serviceMoneyTransfer = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signatureObj = new SignedRequest();

            signatureObj.signAndStore(listError, true);

            MoneyTransferUserProfileInfoResponse moneyTransferUserProfileInfoResponse = serviceMoneyTransfer.getUserProfileMoneyTransfer(acctId,
                    signatureObj.getAppKey(), signatureObj.getParams(), signatureObj.getToken(), signatureObj.getTimestamp());


            // Fixed positions: 0 contact, 1 destination country, 2 profile, which may be null.
            ArrayList<Parcelable> parcelables = new ArrayList<>();
            parcelables.add(contact);
            parcelables.add(countryObject);
            parcelables.add(moneyTransferUserProfileInfoResponse);
            state.putParcelableArrayList("dataapiresult", parcelables);
            state.putString("KEY_PRODUCT_OUTSIDE_TYPE", contactListSource);
            // The source type and user id from the Bundle are returned under their own keys, empty
            // when not given.
            state.putString("key_rcs_user_id", rcsUserId);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, state);

        } catch (Exception e) {
            e.printStackTrace();
            this.handleError(request, state, e);
        }
    }

    /**
     * Reads combined unlimited-plan information for an account and SKU. Both default to empty
     * strings, and nothing is signed.
     */
    public void loadUnlimitedAccountInfo(AppRequest request, Bundle state) {

        // Send result without executions if network not available
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, state);
            return;
        }

        try {
            String accountNumber = "";
            String skuCode = "";
            if (state != null) {
                accountNumber = state.containsKey("acct_id") ? state.getString("acct_id") : "";
                skuCode = state.containsKey("sku") ? state.getString("sku") : "";
            }

            IWebService webServiceUPA = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest signaturePhysical = new SignedRequest();
            signaturePhysical.signAndStore(null, true);
            UnlimitedAccountResponse unlimitedAccountInfo = webServiceUPA
                    .getUnlimitedComboAccountInfo(accountNumber, skuCode, signaturePhysical.getAppKey(),
                            signaturePhysical.getParams(), signaturePhysical.getToken(),
                            signaturePhysical.getTimestamp());

            if (unlimitedAccountInfo != null) {
                state.putParcelable("dataapiresult", unlimitedAccountInfo);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, state);
        } catch (Exception e) {
            e.printStackTrace();
            this.handleError(request, state, e);
        }
    }


    /**
     * Submits votes for one round as a JSON list. The contestant list comes from
     * "VotingContestantBeanObject" and the event and round from "VotingRoundResponseObject".
     */
    public void submitVotingEvents(AppRequest request, Bundle state) {

        // Send result without executions if network not available
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, state);
            return;
        }

        try {
            // Defaults are an empty list and a blank round object, so missing keys send {"Votes":
            // []} with the blank round's ids.
            ArrayList<VotingContestantBeanObject> votingData = new ArrayList<>();
            VotingRoundResponseObject votingRoundResponseObject = new VotingRoundResponseObject();
            if (state != null) {
                if (state.containsKey("VotingContestantBeanObject")) {
                    votingData = state.getParcelableArrayList("VotingContestantBeanObject");
                }
                if (state.containsKey("VotingRoundResponseObject")) {
                    votingRoundResponseObject = state.getParcelable("VotingRoundResponseObject");
                }
            }
            JSONObject jsonPostBodyObject = new JSONObject();
            JSONArray votingJsonArray = new JSONArray();
            JSONObject objectView;

            // Example: two contestants with ids 5 and 8 and 3 and 1 votes give {"Votes":
            // [{"ContestantId": 5, "NumVotes": 3}, {"ContestantId": 8, "NumVotes": 1}]}.
            for (VotingContestantBeanObject votingContestantBeanObject : votingData) {
                objectView = new JSONObject();
                objectView.put("ContestantId", votingContestantBeanObject.getId());
                objectView.put("NumVotes", votingContestantBeanObject.getVoteCount());
                votingJsonArray.put(objectView);
            }

            jsonPostBodyObject.put("Votes", votingJsonArray);


            List<NamedValue> listNamedValue = new ArrayList<>();

            final IWebService webServiceAsset = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signature = new SignedRequest();
            signature.signAndStore(listNamedValue, true);
            TypedString typedString = new TypedString(jsonPostBodyObject.toString());
            // Votes go out under the saved account id; the result is stored even when null.
            state.putParcelable("dataapiresult", webServiceAsset.votingEvents(
                    SaveData.getInstance().getAccountId(), votingRoundResponseObject.getEventId(),
                    votingRoundResponseObject.getRoundId(), signature.getAppKey(),
                    signature.getParams(), signature.getToken(), signature.getTimestamp(), typedString));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, state);
        } catch (Exception e) {
            e.printStackTrace();
            this.handleError(request, state, e);
        }
    }


    /**
     * Adds a beneficiary from the parcel in "body", wrapped as {"BeneficiarySummary": {...}}, for
     * "acct_id".
     */
    public void addBeneficiary(AppRequest request, Bundle state) {

        // Send result without executions if network not available
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, state);
            return;
        }

        try {
            List<NamedValue> listError = new ArrayList<>();
            String accountNumber = "";
            String body = "";
            if (state != null) {
                accountNumber = state.containsKey("acct_id") ? state.getString("acct_id") : "";
                if (state.containsKey("body")) {
                    MoneyTransferBeneficiarySummaryObject beneficiarySummaryRequest = state.getParcelable("body");
                    Gson gson = new Gson();
                    String json = gson.toJson(beneficiarySummaryRequest);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.accumulate("BeneficiarySummary", new JSONObject(json));
                    body = jsonObject.toString();
                }
            }

            IWebService webServiceUPA = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest signaturePhysical = new SignedRequest();
            signaturePhysical.signAndStore(listError, true);
            MoneyTransferBeneficiarySummaryResponse beneficiarySummaryResponse = webServiceUPA
                    .addBeneficiaryMoneyTransfer(accountNumber, signaturePhysical.getAppKey(),
                            signaturePhysical.getParams(), signaturePhysical.getToken(),
                            signaturePhysical.getTimestamp(), new TypedString(body));

            if (beneficiarySummaryResponse != null) {
                state.putParcelable("dataapiresult", beneficiarySummaryResponse);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, state);
        } catch (Exception e) {
            e.printStackTrace();
            this.handleError(request, state, e);
        }
    }

    /**
     * Gets all send-money data for a contact in one server call and releases each part only when
     * the part before it is present: beneficiary, then exchange rate, then sending methods, then
     * quick quote. A missing contact, no destination match or a beneficiary error fails with a
     * message.
     */
    public void loadSendMoneyData(AppRequest request, Bundle state) {

        // Send result without executions if network not available
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, state);
            return;
        }

        try {
            String contactListSource = "";
            String rcsUserId = null;
            String accountNumber = SaveData.getInstance().getAccountId();
            String sendingAmount = null;
            List<NamedValue> listError = new ArrayList<>();

            ContactObject contact = null;
            if (state != null) {
                if (state.containsKey("rcs_user_id") && !TextUtils.isEmpty(state.getString("rcs_user_id"))) {
                    rcsUserId = state.getString("rcs_user_id");
                }
                if (state.containsKey("product_outside_type") && !TextUtils.isEmpty(state.getString("product_outside_type"))) {
                    contactListSource = state.getString("product_outside_type", "");
                }
                if (state.containsKey("contact")) {
                    contact = state.getParcelable("contact");
                }
                if (state.containsKey("sending_amount") && !TextUtils.isEmpty(state.getString("sending_amount"))) {
                    sendingAmount = state.getString("sending_amount");
                }
            }

            if (contact == null || contact.getListPhone() == null || contact.getListPhone().size() == 0) {
                state.putString("key_message_error", application.getResources().getString(R.string.cannot_make_payment));
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, state);
                return;
            }
            // Only the first phone is used, after normalizing.
            String firstPhoneFormat = PhoneNumberFormatter.getInstance().normalize(contact.getListPhone().get(0));

            // Contacts without a three-letter country code get it from the account found by phone;
            // if that fails, so does the request.
            if (TextUtils.isEmpty(contact.getCountryCodeA3())) {
                listError.clear();
                listError.add(new NameValuePair("phone", firstPhoneFormat));
                //Load account information by phone
                IWebService webServiceUPA = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signaturePhysical = new SignedRequest();
                signaturePhysical.signAndStore(listError, false);

                AccountObject accountObject = webServiceUPA.getAccountInfoByPhone(firstPhoneFormat,
                        signaturePhysical.getAppKey(), signaturePhysical.getParams(), signaturePhysical.getToken());

                if (accountObject == null || TextUtils.isEmpty(accountObject.getCountryCodeNameV3())) {
                    state.putString("key_message_error", application.getResources().getString(R.string.cannot_make_payment));
                    sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, state);
                    return;
                }
                contact.setCountryCodeA3(accountObject.getCountryCodeNameV3());
            }

            // The contact's own user id wins; the Bundle id fills it in only when the contact has
            // none. Afterwards rcsUserId holds whichever id the contact ends up with.
            if (TextUtils.isEmpty(contact.getRcsUserid()) && !TextUtils.isEmpty(rcsUserId)) {
                contact.setRcsUserid(rcsUserId);
            }
            if (!TextUtils.isEmpty(contact.getRcsUserid())) {
                rcsUserId = contact.getRcsUserid();
            }


            // The destination id, phone and amount are signed only when non-empty, while all three
            // are always passed to the call, possibly as null.
            listError.clear();
            if (!TextUtils.isEmpty(rcsUserId)) {
                listError.add(new NameValuePair("dest_acct_id", rcsUserId));
            }
            if (!TextUtils.isEmpty(firstPhoneFormat)) {
                listError.add(new NameValuePair("phone", firstPhoneFormat));
            }
            if (!TextUtils.isEmpty(sendingAmount)) {
                listError.add(new NameValuePair("amount", sendingAmount));
            }
            //Load the data needed for sending money
            IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signature = new SignedRequest();
            signature.signAndStore(listError, true);
            MoneyTransferDataSendMoneyResponse dataSendMoneyResponse = webService.getDataSendMoneyTransfer(accountNumber, rcsUserId,
                    firstPhoneFormat, sendingAmount,
                    signature.getAppKey(), signature.getParams(), signature.getToken(), signature.getTimestamp());

            // A null combined response fails with the cannot_make_payment text.
            if (dataSendMoneyResponse == null) {
                state.putString("key_message_error", application.getResources().getString(R.string.cannot_make_payment));
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, state);
                return;
            }

            MoneyTransferDestCountriesResponse destCountries = dataSendMoneyResponse.getDestCountries();
            // Unlike loadMoneyTransferContact, the country checked here is the contact's.
            CountryObject countryCurrent = CountryLookup.getCountryByIso3(contact.getCountryCodeA3());
            MoneyTransferCountryObject countryObject = null;
            if (destCountries != null && destCountries.getDestinationCountriesList() != null
                    && destCountries.getDestinationCountriesList().size() > 0 && countryCurrent != null) {

                for (MoneyTransferCountryObject transferCountryObject : destCountries.getDestinationCountriesList()) {
                    if (countryCurrent.getCountryCodeName().equalsIgnoreCase(transferCountryObject.getIsoCode())) {
                        countryObject = transferCountryObject;
                        break;
                    }
                }
            }

            if (countryObject == null) {
                state.putString("key_message_error", application.getResources().getString(R.string.common_product_not_available_str));
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, state);
                return;
            }
            MoneyTransferBeneficiarySummaryResponse beneficiaryDetail = dataSendMoneyResponse.getBeneficiaryDetail();
            MoneyTransferBeneficiarySummaryObject beneficiarySummary = null;
            if (beneficiaryDetail != null && beneficiaryDetail.getBeneficiarySummary() != null) {
                // Only an error code that is present and is not SUCCESS fails the request; a
                // missing error code counts as success.
                if (beneficiaryDetail.getErrorCode() != null && !MoneyTransferErrorCodeType.SUCCESS.getTypeCode()
                        .equals(beneficiaryDetail.getErrorCode().getErrorCode())) {
                    state.putString("key_message_error", beneficiaryDetail.getErrorCode().getErrorMessage());
                    sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, state);
                    return;
                } else {
                    beneficiarySummary = beneficiaryDetail.getBeneficiarySummary();
                }
            }

            MoneyTransferUserProfileInfoResponse moneyTransferUserProfileInfoResponse = dataSendMoneyResponse.getUserProfileInfo();
            MoneyTransferCurrentExchangeRateResponse exchangeRate = null;
            // The exchange rate is used only when both the profile and the beneficiary exist.
            if (moneyTransferUserProfileInfoResponse != null && beneficiarySummary != null) {
                exchangeRate = dataSendMoneyResponse.getExchangeRate();
            }

            MoneyTransferRecentSendingMethodResponse sendingMethod = null;
            // Sending methods are used only when an exchange rate with a rate value exists.
            if (exchangeRate != null && exchangeRate.getExchangeRate() != null) {
                sendingMethod = dataSendMoneyResponse.getSendingMethod();
            }

            MoneyTransferQuickQuoteResponse quickQuoteResponse = null;
            // A quick quote is used only when an amount was given and at least one recent sending
            // method exists.
            if (!TextUtils.isEmpty(sendingAmount) && sendingMethod != null
                    && sendingMethod.getRecentSendingMethod() != null
                    && sendingMethod.getRecentSendingMethod().size() > 0) {
                quickQuoteResponse = dataSendMoneyResponse.getQuickQuotes();
            }

            // Fixed positions: 0 contact, 1 country, 2 profile, 3 beneficiary, 4 rate, 5 sending
            // methods, 6 quick quote; items 2 to 6 may be null.
            ArrayList<Parcelable> parcelables = new ArrayList<>();
            parcelables.add(contact);
            parcelables.add(countryObject);
            parcelables.add(moneyTransferUserProfileInfoResponse);
            parcelables.add(beneficiarySummary);
            parcelables.add(exchangeRate);
            parcelables.add(sendingMethod);
            parcelables.add(quickQuoteResponse);
            state.putParcelableArrayList("dataapiresult", parcelables);

            state.putString("KEY_PRODUCT_OUTSIDE_TYPE", contactListSource);
            state.putString("key_rcs_user_id", rcsUserId);
            // The amount is echoed only when given, so the key is absent otherwise.
            if (!TextUtils.isEmpty(sendingAmount))
                state.putString("KEY_SEND_AMOUNT_MONEY", sendingAmount);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, state);
        } catch (Exception e) {
            e.printStackTrace();
            this.handleError(request, state, e);
        }
    }


    /**
     * Lists contacts with birthdays coming up. A non-empty "day" is signed; an empty account id is
     * passed when "acct-id" is missing or empty.
     */
    public void loadUpcomingBirthdays(AppRequest request, Bundle state) {

        // Send result without executions if network not available
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, state);
            return;
        }

        try {
            String day = "";
            String accountId = "";
            List<NamedValue> listError = new ArrayList<>();
            if (state != null) {
                accountId = state.containsKey("acct-id")
                        && !TextUtils.isEmpty(state.getString("acct-id"))
                        ? state.getString("acct-id") : "";
                if (state.containsKey("day") && !TextUtils.isEmpty(state.getString("day"))) {
                    day = state.getString("day");
                    listError.add(new NameValuePair("day", day));
                }
            }

            IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signature = new SignedRequest();
            signature.signAndStore(listError, false);

            ArrayList<AccountObject> accountObjectArrayList = webService.getUpComingBirthday(accountId, day,
                    signature.getAppKey(), signature.getParams(), signature.getToken());

            // An empty list is not written, so callers see the same thing as for a null response.
            if (accountObjectArrayList != null && accountObjectArrayList.size() > 0) {
                state.putParcelableArrayList("dataapiresult", accountObjectArrayList);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, state);
        } catch (Exception e) {
            e.printStackTrace();
            this.handleError(request, state, e);
        }

    }


    /**
     * Adds a contact by hand from "info" and "type" for an account; both are signed only when
     * non-empty, and the body is an empty JSON object.
     */
    public void addManualContact(AppRequest request, Bundle state) {

        // Send result without executions if network not available
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, state);
            return;
        }

        try {

            String accountNumber = "";
            String infoPhone = "";
            String type = "";
            List<NamedValue> listError = new ArrayList<>();
            if (state != null) {
                accountNumber = state.containsKey("acct-id")
                        && !TextUtils.isEmpty(state.getString("acct-id"))
                        ? state.getString("acct-id") : "";
                if (state.containsKey("info") && !TextUtils.isEmpty(state.getString("info"))) {
                    infoPhone = state.getString("info");
                    listError.add(new NameValuePair("info", infoPhone));
                }
                if (state.containsKey("type") && !TextUtils.isEmpty(state.getString("type"))) {
                    type = state.getString("type");
                    listError.add(new NameValuePair("type", type));
                }
            }

            IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signature = new SignedRequest();
            signature.signAndStore(listError, true);
            JSONObject jsonBody = new JSONObject();
            TypedString body = new TypedString(jsonBody.toString());

            ContactManualObject object = webService.addContactManual(accountNumber, infoPhone, type,
                    signature.getAppKey(), signature.getParams(), signature.getToken(), signature.getTimestamp(), body);

            // The response becomes a status object under "responseapiresult", and the account
            // inside it, when present, goes under "dataapiresult".
            if (object != null) {
                ResponseResult response = new ResponseResult();
                response.setMessages(object.getMessage());
                response.setStatus(ResponseCodeType.fromCode(object.getCode()));
                state.putParcelable("responseapiresult", response);
                AccountObject accountObject = object.getmAccountObject();
                if (accountObject != null)
                    state.putParcelable("dataapiresult", accountObject);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, state);
        } catch (Exception e) {
            e.printStackTrace();
            this.handleError(request, state, e);
        }
    }

    /**
     * Lists every money-transfer destination country; no inputs, signed with false and no
     * timestamp.
     */
    public void loadDestinationCountries(AppRequest request, Bundle state) {

        // Send result without executions if network not available
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, state);
            return;
        }

        try {
            List<NamedValue> listError = new ArrayList<>();
            IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signature = new SignedRequest();
            signature.signAndStore(listError, false);
            MoneyTransferDestCountriesResponse destCountries = webService.getDestCountryMoneyTransfer(signature.getAppKey(),
                    signature.getParams(), signature.getToken());
            if (destCountries != null) {
                state.putParcelable("dataapiresult", destCountries);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, state);

        } catch (Exception e) {
            e.printStackTrace();
            this.handleError(request, state, e);
        }
    }


    /**
     * Reads the money-transfer profile of the account in "acct_id".
     */
    public void getUserProfileMoneyTransfer(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            String acctId = "";
            if (urlParam != null && urlParam.containsKey("acct_id")) {
                acctId = urlParam.getString("acct_id");
            }

            List<NamedValue> params = new ArrayList<>();

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            MoneyTransferUserProfileInfoResponse response = service.getUserProfileMoneyTransfer(acctId, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            if (response != null) {
                urlParam.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    /**
     * Adds a card for "account_id". An optional "is_default" is signed and passed separately; the
     * service value, extra data and public key go in the JSON body, as in updateCreditCard.
     */
    public void addCreditCard(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            String acctId = "";
            String derterminedAsDefault = null;
            JSONObject paramCreditCard = new JSONObject();

            List<NamedValue> parameters = new ArrayList<>();
            if (urlParam != null) {
                if (urlParam.containsKey("account_id") && !TextUtils.isEmpty(urlParam.getString("account_id"))) {
                    acctId = urlParam.getString("account_id");
                }
                if (urlParam.containsKey("is_default")) {
                    derterminedAsDefault = urlParam.getString("is_default");
                    parameters.add(new NameValuePair("is_default", urlParam.getString("is_default")));
                }
                if (urlParam.containsKey("PaymentMethodServiceValue")) {
                    paramCreditCard.accumulate("PaymentMethodServiceValue", urlParam.getInt("PaymentMethodServiceValue"));
                }
                if (urlParam.containsKey("ExtraData")) {
                    paramCreditCard.accumulate("ExtraData", urlParam.getString("ExtraData"));
                }
                if (urlParam.containsKey("PublicKey")) {
                    paramCreditCard.accumulate("PublicKey", urlParam.getString("PublicKey"));
                }
            }

            // Missing keys leave the JSON body as "{}".
            TypedString param = new TypedString(paramCreditCard.toString());

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(parameters, true);

            AddCreditCardResponse response = service.addCreditCard(acctId, signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), derterminedAsDefault, param);
            // Same result list as updateCreditCard: status first, payment setting second when
            // present.
            if (response != null) {
                ArrayList datas = new ArrayList<>();
                ResponseResult res = new ResponseResult();
                res.setStatus(ResponseCodeType.fromCode(response.getCode()));
                res.setMessages(response.getMessage());
                res.setStatusCode(response.getCode());
                datas.add(res);
                if (response.getAccountPaymentSetting() != null) {
                    datas.add(response.getAccountPaymentSetting());
                }
                urlParam.putParcelableArrayList("dataapiresult", datas);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    /**
     * Reads an e-gift order by account, order id and an optional public key, which is the only
     * signed value.
     */
    public void getEGiftOrderInfo(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            String acctId = "";
            String orderId = "";
            String publicKey = "";
            List<NamedValue> parameters = new ArrayList<>();
            if (urlParam != null) {
                if (urlParam.containsKey("acct-id") && !TextUtils.isEmpty(urlParam.getString("acct-id"))) {
                    acctId = urlParam.getString("acct-id");
                }
                if (urlParam.containsKey("order-id") && !TextUtils.isEmpty(urlParam.getString("order-id"))) {
                    orderId = urlParam.getString("order-id");
                }
                if (urlParam.containsKey("public-key") && !TextUtils.isEmpty(urlParam.getString("public-key"))) {
                    publicKey = urlParam.getString("public-key");
                    parameters.add(new NameValuePair("public-key", urlParam.getString("public-key")));
                }
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(parameters, true);
            EGiftOrderInfoObject response = service.getEGiftOrderInfo(acctId, orderId, publicKey, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            // The same key holds either the order or, when the response has no order, a
            // ResponseResult built from the code, message, time and internal message, so readers
            // must check the type.
            if (response != null) {
                if (response.getOrder() != null) {
                    urlParam.putParcelable("dataapiresult", response.getOrder());
                } else {
                    ResponseResult res = new ResponseResult();
                    res.setStatus(ResponseCodeType.fromCode(response.getCode()));
                    res.setMessages(response.getMessage());
                    res.setStatusCode(response.getCode());
                    res.setCurrentTime(response.getCurrentTime());
                    res.setInternalMessage(response.getInternalMessage());
                    urlParam.putParcelable("dataapiresult", res);
                }

            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    /**
     * Reads one contestant of an event round. All four ids default to empty strings, and the
     * signing list is an empty raw list.
     */
    public void getContestantById(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        String acctId = "";
        String eventId = "";
        String roundId = "";
        String contestantId = "";
        try {
            if (urlParam != null) {
                acctId = urlParam.containsKey("acct_id") ? urlParam.getString("acct_id") : "";
                eventId = urlParam.containsKey("event_id") ? urlParam.getString("event_id") : "";
                roundId = urlParam.containsKey("round_id") ? urlParam.getString("round_id") : "";
                contestantId = urlParam.containsKey("contestant_id") ? urlParam.getString("contestant_id") : "";
            }
            if (TextUtils.isEmpty(contestantId)) {
                sendNoConnectionError(request, urlParam);
                return;
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(new ArrayList(), false);

            urlParam.putParcelable("dataapiresult", service.getContestantById(acctId, eventId, roundId, contestantId, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    /**
     * Adds a PayPal account for "account_id". It has the same shape as addCreditCard except that
     * the body holds only the service value and extra data.
     */
    public void addPayPalAccount(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            String acctId = "";
            String derterminedAsDefault = null;
            JSONObject paramPayPalAccount = new JSONObject();

            List<NamedValue> parameters = new ArrayList<>();
            if (urlParam != null) {
                if (urlParam.containsKey("account_id") && !TextUtils.isEmpty(urlParam.getString("account_id"))) {
                    acctId = urlParam.getString("account_id");
                }
                if (urlParam.containsKey("is_default")) {
                    derterminedAsDefault = urlParam.getString("is_default");
                    parameters.add(new NameValuePair("is_default", urlParam.getString("is_default")));
                }
                if (urlParam.containsKey("PaymentMethodServiceValue")) {
                    paramPayPalAccount.accumulate("PaymentMethodServiceValue", urlParam.getInt("PaymentMethodServiceValue"));
                }
                if (urlParam.containsKey("ExtraData")) {
                    paramPayPalAccount.accumulate("ExtraData", urlParam.getString("ExtraData"));
                }
            }

            TypedString param = new TypedString(paramPayPalAccount.toString());
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(parameters, true);

            AddCreditCardResponse response = service.addPayPalAccount(acctId, signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), derterminedAsDefault, param);
            if (response != null) {
                ArrayList datas = new ArrayList<>();
                ResponseResult res = new ResponseResult();
                res.setStatus(ResponseCodeType.fromCode(response.getCode()));
                res.setMessages(response.getMessage());
                res.setStatusCode(response.getCode());
                datas.add(res);
                if (response.getAccountPaymentSetting() != null) {
                    datas.add(response.getAccountPaymentSetting());
                }
                urlParam.putParcelableArrayList("dataapiresult", datas);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    /**
     * Searches for places near a point through a token service built on Constants.URL_DOMAIN. The
     * location, radius, sensor flag and key are passed directly, and there is no signing.
     */
    public void getNearbyLocations(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        String location = "";
        String radius = "";
        String sensor = "";
        String key = "";
        try {
            if (urlParam != null) {
                location = urlParam.containsKey("location") && !TextUtils.isEmpty(urlParam.getString("location")) ? urlParam.getString("location") : "";
                radius = urlParam.containsKey("radius") && !TextUtils.isEmpty(urlParam.getString("radius")) ? urlParam.getString("radius") : "";
                sensor = urlParam.containsKey("sensor") && !TextUtils.isEmpty(urlParam.getString("sensor")) ? urlParam.getString("sensor") : "";
                key = urlParam.containsKey("key") ? urlParam.getString("key") : "";
            }

            IWebService service = ServiceFactory.createTokenService(IWebService.class, Constants.URL_DOMAIN, null);
            JsonLocationSearchObject response = service.getJsonLocationNearBy(location, radius, sensor, key);

            // Only a non-empty place list is written.
            if (response != null && response.getListPlace() != null && response.getListPlace().size() > 0) {
                urlParam.putParcelableArrayList("dataapiresult", response.getListPlace());
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    /**
     * Reads the detail of a voting event. "code" is signed and passed only when non-empty, and is
     * otherwise null.
     */
    public void getVoteEventDetail(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            String acctId = "";
            String id = "";
            String codeDetail = null;
            List<NamedValue> params = new ArrayList<>();
            if (urlParam != null) {
                acctId = urlParam.containsKey("acct_id") ? urlParam.getString("acct_id") : "";
                id = urlParam.containsKey("id") ? urlParam.getString("id") : "";
                codeDetail = urlParam.containsKey("code") ? urlParam.getString("code") : null;
            }
            if (!TextUtils.isEmpty(codeDetail)) {
                params.add(new NameValuePair("code", codeDetail));
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            // Starts as a blank object, so the key always holds a round object, blank when the
            // account or event id is missing.
            VotingRoundResponseObject response = new VotingRoundResponseObject();
            if (!TextUtils.isEmpty(acctId) && !TextUtils.isEmpty(id)) {
                // the request itself is made with the saved account id
                response = service.getVoteEventDetail(SaveData.getInstance().getAccountId(), id, codeDetail, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());
            }

            urlParam.putParcelable("dataapiresult", response);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    /**
     * Adds receive information from the parcel in "body", wrapped as {"BeneficiarySummary":
     * {...}}.
     */
    public void addReceiveInfoMoneyTransfer(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            String acctId = "";
            String jsonBody = "";
            if (urlParam != null) {
                acctId = urlParam.containsKey("acct_id") ? urlParam.getString("acct_id") : "";
                if (urlParam.containsKey("body")) {
                    MoneyTransferBeneficiarySummaryObject summaryObject = urlParam.getParcelable("body");

                    String obj = new Gson().toJson(summaryObject);
                    JSONObject object = new JSONObject();
                    object.accumulate("BeneficiarySummary", new JSONObject(obj));
                    jsonBody = object.toString();
                }
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            ArrayList<NamedValue> params = new ArrayList<>();
            signedRequest.signAndStore(params, true);
            MoneyTransferBeneficiarySummaryResponse response = service.addReceiveInfoMoneyTransfer(acctId, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), new TypedString(jsonBody));
            if (response != null) {
                urlParam.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    /**
     * Searches places by text, with an optional country filter and key, through the token service
     * and without signing.
     */
    public void searchLocations(AppRequest request, Bundle urlParam) {
        String search = "";
        String country = "";
        String key = "";
        try {
            if (urlParam != null) {
                search = urlParam.containsKey("query") ? urlParam.getString("query") : "";
                // The country is sent with a prefix: "US" becomes "country:US", while an absent
                // country stays an empty string.
                country = urlParam.containsKey("country") ? "country:" + urlParam.getString("country") : "";
                key = urlParam.containsKey("key") ? urlParam.getString("key") : "";
            }

            IWebService service = ServiceFactory.createTokenService(IWebService.class, Constants.URL_DOMAIN, null);
            JsonLocationSearchObject response = service.getJsonLocationSearch(search, country, key);

            if (response != null) {
                ResponseResult res = new ResponseResult();
                // "OK" and "ZERO_RESULTS" both count as success; any other status gives INVALID
                // with the service's error message.
                if (!response.getStatus().equals("OK") && !response.getStatus().equals("ZERO_RESULTS")) {
                    res.setStatus(ResponseCodeType.INVALID);
                    res.setMessages(response.getErrorMessage());
                } else {
                    res.setStatus(ResponseCodeType.SUCCESS);
                }
                urlParam.putParcelable("responseapiresult", res);
                // The place list is written only when non-empty; the status under
                // "responseapiresult" is written for any non-null response.
                if (response.getListPlace() != null && response.getListPlace().size() > 0) {
                    urlParam.putParcelableArrayList("dataapiresult", response.getListPlace());
                }
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    /**
     * Lists voting events of type "ALL" for the saved account; the type is both signed and passed.
     */
    public void getProductVotingEvents(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            List<NamedValue> params = new ArrayList<>();
            params.add(new NameValuePair("type", "ALL"));

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, false);
            VotingEventResponse response = service.getProductVotingEvents(SaveData.getInstance().getAccountId(), "ALL", signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());
            ArrayList votingEventObjects = new ArrayList<>();
            // Events are returned only for a SUCCESS code; otherwise the key holds an empty list.
            if (response != null && ResponseCodeType.fromCode(response.getCode()) == ResponseCodeType.SUCCESS) {
                votingEventObjects = response.getVotingEvents();
            }
            urlParam.putParcelableArrayList("dataapiresult", votingEventObjects);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    /**
     * Adds a sending method, card or bank, from the parcel in "add_sending_object", copying each
     * of its fields into a JSON body by name.
     */
    public void addSendingMethodMoneyTransfer(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            String accountId = "";
            JSONObject paramSendingMethod = new JSONObject();
            MoneyTransferUniTellerAddSendingMethodRequest addSendingMethodRequest = null;
            if (urlParam.containsKey("acct_id")) {
                accountId = urlParam.getString("acct_id");
            }
            if (urlParam.containsKey("add_sending_object")) {
                addSendingMethodRequest = urlParam.getParcelable("add_sending_object");
            }

            List<NamedValue> parameters = new ArrayList<>();
            if (urlParam != null && addSendingMethodRequest != null) {
                // With Android's JSONObject, accumulate with a null value leaves the name out, so
                // unset fields are simply missing from the body rather than sent as null.
                paramSendingMethod.accumulate("SendingMethodName", addSendingMethodRequest.getSendingMethodName());
                paramSendingMethod.accumulate("BankName", addSendingMethodRequest.getBankName());
                paramSendingMethod.accumulate("AccountType", addSendingMethodRequest.getAccountType());
                paramSendingMethod.accumulate("RoutingNumber", addSendingMethodRequest.getRoutingNumber());
                paramSendingMethod.accumulate("AccountNumber", addSendingMethodRequest.getAccountNumber());
                paramSendingMethod.accumulate("NickName", addSendingMethodRequest.getNickName());
                paramSendingMethod.accumulate("CardType", addSendingMethodRequest.getCardType());
                paramSendingMethod.accumulate("CardNumber", addSendingMethodRequest.getCardNumber());
                paramSendingMethod.accumulate("ExpireDate", addSendingMethodRequest.getExpireDate());
                paramSendingMethod.accumulate("CvvNumber", addSendingMethodRequest.getCvvNumber());
                paramSendingMethod.accumulate("billingPhone", addSendingMethodRequest.getBillingPhone());
                paramSendingMethod.accumulate("ExtraData", addSendingMethodRequest.getExtraData());

                // The billing address is nested under "BillingAddress" only when the parcel has
                // one.
                JSONObject billingAddress = new JSONObject();
                if (addSendingMethodRequest.getBillingAddress() != null) {
                    billingAddress.accumulate("address1", addSendingMethodRequest.getBillingAddress().getAddress1());
                    billingAddress.accumulate("address2", addSendingMethodRequest.getBillingAddress().getAddress2());
                    billingAddress.accumulate("city", addSendingMethodRequest.getBillingAddress().getCity());
                    billingAddress.accumulate("state", addSendingMethodRequest.getBillingAddress().getState());
                    billingAddress.accumulate("stateName", addSendingMethodRequest.getBillingAddress().getStateName());
                    billingAddress.accumulate("country", addSendingMethodRequest.getBillingAddress().getCountry());
                    billingAddress.accumulate("countryISOCode", addSendingMethodRequest.getBillingAddress().getCountryISOCode());
                    billingAddress.accumulate("zipCode", addSendingMethodRequest.getBillingAddress().getZipCode());

                    paramSendingMethod.accumulate("BillingAddress", billingAddress);
                }

            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(parameters, true);

            MoneyTransferUniTellerAddSendingMethodRespone response =
                    service.addSendingMethodMoneyTransfer(accountId, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), new TypedString(paramSendingMethod.toString()));

            if (response != null) {
                urlParam.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }

    /**
     * Reads the auto-recharge settings of an account and returns only the first entry in the list.
     */
    public void getAutoRechargeList(AppRequest request, Bundle urlParam) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, urlParam);
            return;
        }

        try {
            String acctId = "";
            if (urlParam != null) {
                acctId = urlParam.containsKey("acct-id") ? urlParam.getString("acct-id") : "";
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(new ArrayList<NamedValue>(), true);

            ArrayList<RechargeBean> autoRecharges = service.getListAutoRecharge(acctId, signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            if (autoRecharges != null && autoRecharges.size() > 0) {
                urlParam.putParcelable("dataapiresult", autoRecharges.get(0));
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, urlParam);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(request, urlParam, e);
        }
    }


	/**
	 * Loads a wish list and, when it names an owner account, a contact for that owner. The contact
	 * comes from local settings when they hold a user id and details, otherwise from an account
	 * lookup. The list holds the wish list first, possibly null, and the contact second when one
	 * was built.
	 */
	public void loadWishListWithContacts(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {
			String wishListId = "";
			String accountId = "";
			List<NamedValue> params = new ArrayList<>();

			if (requestData != null) {
				if (requestData.containsKey("acct_id")) {
					accountId = requestData.getString("acct_id");
				}
				if (requestData.containsKey("wishlist_id")) {
					wishListId = requestData.getString("wishlist_id");
				}
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.signAndStore(params, true);
			// In this call the timestamp comes before the params, unlike most calls in this class.
			WishListBean wishListBean = webService.getWishListById(
					accountId,
					wishListId,
					signedRequest.getAppKey(),
					signedRequest.getTimestamp(),
					signedRequest.getParams(),
					signedRequest.getToken()
			);
			ArrayList<Parcelable> arrayList = new ArrayList<>();
			// The wish list is added even when null, so position 0 always exists.
			arrayList.add(wishListBean);
			// The owner lookup runs only when the wish list has both a non-empty id and an account
			// id.
			if (wishListBean != null && !TextUtils.isEmpty(wishListBean.getWishListId()) && !TextUtils
					.isEmpty(wishListBean.getAccountId())) {
				// Use the locally known contact when there is one, otherwise fetch the owner's account.
				ContactObject contactFromNative = SdkRegistry.getInstance().getSettings().findContactByAccountId(wishListBean.getAccountId());
				List<ContactInfoDetail> listDetail = SdkRegistry.getInstance().getSettings().findContactDetailsByAccountId(wishListBean.getAccountId());

				// The local path needs a contact with a user id and at least one detail entry; the
				// first detail gives the phone, country and user id, and the contact gives the
				// names and avatar.
				if (contactFromNative != null && !TextUtils.isEmpty(contactFromNative.getRcsUserid()) && listDetail != null && listDetail.size() > 0) {
					ContactObject contactObject = new ContactObject();
					ArrayList<String> ls = new ArrayList<>();
					// A plus sign is put in front of the normalized number.
					ls.add("+" + PhoneNumberFormatter.getInstance().normalize(listDetail.get(0).getPhoneNumber()));
					contactObject.setListPhone(ls);
					contactObject.setCountryCodeA3(listDetail.get(0).getCountryCodeA3());
					contactObject.setRcsUserid(listDetail.get(0).getRCSUserId());
					contactObject.setFirstName(contactFromNative.getFirstName());
					contactObject.setLastName(contactFromNative.getLastName());
					contactObject.setDisplayName(contactFromNative.getDisplayName());
					contactObject.setURLAvatar(contactFromNative.getURLAvatar());
					arrayList.add(contactObject);
				} else {
					// The same SignedRequest is stored again with an empty list and false before
					// the account lookup; the earlier values are no longer used.
					signedRequest.signAndStore(new ArrayList<NamedValue>(), false);
					AccountObject accountObject = webService.getAccountInfoById(
							wishListBean.getAccountId(),
							signedRequest.getAppKey(),
							signedRequest.getTimestamp(),
							signedRequest.getParams()
					);

					// From the account, only the phone, with a plus sign, the three-letter country
					// and the user id are filled in; names stay unset.
					if (accountObject != null) {
						ContactObject contactObject = new ContactObject();
						ArrayList<String> ls = new ArrayList<>();
						ls.add("+" + PhoneNumberFormatter.getInstance().normalize(accountObject.getPhoneNumber()));
						contactObject.setListPhone(ls);
						contactObject.setCountryCodeA3(accountObject.getCountryCodeNameV3());
						contactObject.setRcsUserid(accountObject.getRcsUserId());
						arrayList.add(contactObject);
					}
				}
			}

			requestData.putParcelableArrayList(
					"dataapiresult",
					arrayList
			);
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, requestData);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(request, requestData, ex);
		}
	}

	/**
	 * Adds a phone to an unlimited plan. Only a present "dest_name" is signed; account, SKU and
	 * phone are passed as call arguments.
	 */
	public void addUnlimitedPhone(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {
			String acctId = "";
			String sku = "";
			String destPhone = "";
			String destName = null;
			List<NamedValue> params = new ArrayList<NamedValue>();
			if (requestData != null) {
				if (requestData.containsKey("acct_id")) {
					acctId = requestData.getString("acct_id");
				}
				if (requestData.containsKey("sku")) {
					sku = requestData.getString("sku");
				}
				if (requestData.containsKey("dest_phone")) {
					destPhone = requestData.getString("dest_phone");
				}

				if (requestData.containsKey("dest_name")) {
					destName = requestData.getString("dest_name");
					params.add(new NameValuePair("dest_name", destName));
				}
			}

			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.signAndStore(params, true);
			UnlimitedActionBeanObject actionBeanObject =
					webService.addUnlimitedBPhone(acctId, sku, destPhone, destName,
							signedRequest.getAppKey(),
							signedRequest.getTimestamp(),
							signedRequest.getParams(),
							signedRequest.getToken()
					);
			if (actionBeanObject != null) {
				requestData.putParcelable(
						"dataapiresult",
						actionBeanObject
				);
			}
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, requestData);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(request, requestData, ex);
		}
	}

	/**
	 * Lists the countries that offer e-gifts, saves them to "list_egift_country.dat" and records
	 * the time of the fetch.
	 */
	public void loadEgiftCountries(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {
			String countryCode = "";
			List<NamedValue> params = new ArrayList<>();

			if (requestData != null && requestData.containsKey("country-code") && !TextUtils.isEmpty(requestData.getString("country-code"))) {
				countryCode = requestData.getString("country-code");
				params.add(new NameValuePair("country-code", countryCode));
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.signAndStore(params, false);
			ArrayList<CountryEGiftObject> arrayCountries = webService.getListAvailableEGiftCountry(
					countryCode,
					signedRequest.getAppKey(),
					signedRequest.getTimestamp(),
					signedRequest.getParams()
			);

			// A null response becomes an empty list so that both the file and the result hold a
			// list.
			if (arrayCountries == null) {
				arrayCountries = new ArrayList<>();
			}

			// The file is written and then read back; the fetch time is saved only when the
			// read-back list is non-empty, so an empty result does not refresh it.
			FileUtils.writeObject(application.getApplicationContext(), "list_egift_country.dat", arrayCountries);

			Object list = FileUtils.readObject(application.getApplicationContext(), "list_egift_country.dat");
			if (list != null && list instanceof List && ((List) list).size() > 0) {
				SaveData.getInstance().setLastTimeGetAvailableEGiftCountry(System.currentTimeMillis());
			}

			requestData.putParcelableArrayList(
					"dataapiresult",
					arrayCountries
			);
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, requestData);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(request, requestData, ex);
		}
	}

	/**
	 * Reads one wish list by account and id, with no owner lookup; the result is written only when
	 * non-null.
	 */
	public void loadWishList(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {
			String wishListId = "";
			String accountId = "";
			List<NamedValue> params = new ArrayList<>();

			if (requestData != null) {
				if (requestData.containsKey("acct_id")) {
					accountId = requestData.getString("acct_id");
				}
				if (requestData.containsKey("wishlist_id")) {
					wishListId = requestData.getString("wishlist_id");
				}
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.signAndStore(params, true);
			WishListBean wishListBean = webService.getWishListById(
					accountId,
					wishListId,
					signedRequest.getAppKey(),
					signedRequest.getTimestamp(),
					signedRequest.getParams(),
					signedRequest.getToken()
			);
			if (wishListBean != null) {
				requestData.putParcelable(
						"dataapiresult",
						wishListBean
				);
			}
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, requestData);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(request, requestData, ex);
		}
	}

	/**
	 * Archives or unarchives e-gifts. The "body" parcel gives sender, receiver and order ids when
	 * non-empty, the archived flag, and an optional group list.
	 */
	public void archiveEgift(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {

			String acctId = "";
			EgiftRequest body = null;
			if (requestData != null) {
				if (requestData.containsKey("acct_id")) {
					acctId = requestData.getString("acct_id");
				}
				if (requestData.containsKey("body")) {
					body = (EgiftRequest) requestData.getParcelable("body");
				}
			}

			JSONObject jo = new JSONObject();
			if (body != null) {
				if (!TextUtils.isEmpty(body.getSenderId())) {
					jo.accumulate("SenderId", body.getSenderId());

				}
				if (!TextUtils.isEmpty(body.getReceiverId())) {
					jo.accumulate("ReceiverId", body.getReceiverId());

				}
				if (!TextUtils.isEmpty(body.getOrderId())) {
					jo.accumulate("OrderId", body.getOrderId());
				}

				// IsArchived is always written when a parcel exists, so false is sent explicitly.
				jo.accumulate("IsArchived", body.isArchived());

				// Groups become a "Groups" array with one object per non-null entry; put, unlike
				// accumulate, is used for these objects.
				if (body.getEgiftGroupRequests() != null && body.getEgiftGroupRequests().size() > 0) {
					JSONArray jArray = new JSONArray();
					for (EgiftGroupRequest temp : body.getEgiftGroupRequests()) {
						if (temp != null) {
							JSONObject object = new JSONObject();
							object.put("SenderId", temp.getSenderId());
							object.put("ReceiverId", temp.getReceiverId());
							object.put("OrderId", temp.getOrderId());
							jArray.put(object);
						}
					}
					jo.put("Groups", jArray);
				}
			}
			List<NamedValue> params = new ArrayList<NamedValue>();
			TypedString paramRequestBody = new TypedString(jo.toString());
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.signAndStore(params, true);
			ResponseResult responseResult =
					webService.archivedOrUnArchived(
							acctId,
							signedRequest.getAppKey(),
							signedRequest.getTimestamp(),
							signedRequest.getParams(),
							signedRequest.getToken(),
							paramRequestBody
					);
			// The request parcel is echoed under "KEY_EGIFT_REQUEST" next to the response.
			if (responseResult != null) {
				requestData.putParcelable(
						"dataapiresult",
						responseResult
				);
				requestData.putParcelable(
						"KEY_EGIFT_REQUEST",
						body
				);
			}
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, requestData);

		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(request, requestData, ex);
		}
	}

	/**
	 * Lists product categories by type, key and tags, each signed only when non-empty, and sorts
	 * the list with ProductGroupCategoryNameComparator when it has more than one entry.
	 */
	public void loadProductCategories(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {
			String tag = null;
			String key = null;
			String type = null;
			List<NamedValue> params = new ArrayList<>();
			if (requestData != null) {
				if (requestData.containsKey("product-type") && !TextUtils.isEmpty(requestData.getString("product-type"))) {
					type = requestData.getString("product-type");
					params.add(new NameValuePair("product-type", requestData.getString("product-type")));
				}
				if (requestData.containsKey("key") && !TextUtils.isEmpty(requestData.getString("key"))) {
					key = requestData.getString("key");
					params.add(new NameValuePair("key", requestData.getString("key")));
				}
				if (requestData.containsKey("tags") && !TextUtils.isEmpty(requestData.getString("tags"))) {
					tag = requestData.getString("tags");
					params.add(new NameValuePair("tags", requestData.getString("tags")));
				}
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.signAndStore(params, false);
			ArrayList list = webService.getListCategory(
					type,
					key,
					tag,
					signedRequest.getAppKey(),
					signedRequest.getTimestamp(),
					signedRequest.getParams()
			);
			if (list != null && list.size() > 1) {
				Collections.sort(list, new ProductGroupCategoryNameComparator(this));
			}
			requestData.putParcelableArrayList(
					"dataapiresult",
					list
			);

			sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, requestData);

		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(request, requestData, ex);
		}
	}

	/**
	 * Lists Z-point earning history for an account, optionally by type; a non-empty type is
	 * signed, and the result is stored even when null.
	 */
	public void loadZPointHistory(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		String accountId = "";
		String type = "";
		try {
			if (requestData != null) {

				if (requestData.containsKey("acct-id")) {
					accountId = requestData.getString("acct-id");
				}

				if (requestData.containsKey("type")) {
					type = requestData.getString("type");
				}
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			List<NamedValue> params = new ArrayList<>();
			if (!TextUtils.isEmpty(type)) {
				params.add(new NameValuePair("type", type));
			}
			signedRequest.signAndStore(params, true);
			ArrayList returnGetZPointEarnedHistory = webService.getZPointEarnedHistory(
					accountId,
					type,
					signedRequest.getAppKey(),
					signedRequest.getTimestamp(),
					signedRequest.getParams(),
					signedRequest.getToken()
			);

			requestData.putParcelableArrayList("dataapiresult", returnGetZPointEarnedHistory);

			sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, requestData);

		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(request, requestData, ex);
		}
	}

	/**
	 * Reports a finished reward video with the amount and "cid" in a JSON body. Offline, it
	 * returns without sending any result, and exceptions are only printed, so the caller gets no
	 * callback in either case.
	 */
	public void callbackRewardVideo(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			return;
		}

		try {
			String acctId = "";
			String amount = "";
			String transactionId = "";

			if (requestData != null) {
				if (requestData.containsKey("acct-id")) {
					acctId = requestData.getString("acct-id");
				}

				if (requestData.containsKey("amount")) {
					amount = requestData.getString("amount");
				}

				if (requestData.containsKey("cid")) {
					transactionId = requestData.getString("cid");
				}
			}

			// Both fields are always written, as empty strings when missing.
			JSONObject jo = new JSONObject();
			jo.accumulate("Amount", amount);
			jo.accumulate("Cid", transactionId);
			TypedString body = new TypedString(jo.toString());

			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.signAndStore(new ArrayList<NamedValue>(), true);
			requestData.putParcelable("dataapiresult",
					webService.callbackRewardVideo(
							acctId,
							body,
							signedRequest.getAppKey(),
							signedRequest.getTimestamp(),
							signedRequest.getParams(),
							signedRequest.getToken()
					));

			sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, requestData);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Lists countries, optionally for a product type; the type is signed only when non-empty.
	 */
	public void loadCountries(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {
			String type = "";
			List<NamedValue> params = new ArrayList<>();
			if (requestData != null && requestData.containsKey("product-type") && !TextUtils.isEmpty(requestData.getString("product-type"))) {
				type = requestData.getString("product-type");
				params.add(new NameValuePair("product-type", type));
			}

			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.signAndStore(params, false);
			ArrayList list = webService.getListCountry(
					type,
					signedRequest.getAppKey(),
					signedRequest.getTimestamp(),
					signedRequest.getParams()
			);

			requestData.putParcelableArrayList(
					"dataapiresult",
					list
			);
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, requestData);

		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(request, requestData, ex);
		}
	}

	/**
	 * Reads the status of invited friends for an account, optionally filtered by status and avatar
	 * size; each filter is signed only when non-empty.
	 */
	public void loadZippieFriendStatus(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {

			String acctId = "";
			String status = "";
			String avatarThumbnailSize = "";
			List<NamedValue> params = new ArrayList<>();
			if (requestData != null) {
				if (requestData.containsKey("acct-id") && !TextUtils.isEmpty(requestData.getString("acct-id"))) {
					acctId = requestData.getString("acct-id");
				}
				if (requestData.containsKey("status") && !TextUtils.isEmpty(requestData.getString("status"))) {
					status = requestData.getString("status");
					params.add(new NameValuePair("status", requestData.getString("status")));
				}

				if (requestData.containsKey("avatar_thumbnail_size") && !TextUtils.isEmpty(requestData.getString("avatar_thumbnail_size"))) {
					avatarThumbnailSize = requestData.getString("avatar_thumbnail_size");
					params.add(new NameValuePair("avatar_thumbnail_size", requestData.getString("avatar_thumbnail_size")));
				}
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.signAndStore(params, true);
			ReferralAccountStatusObject referralAccount =
					webService.getZippieFriendStatus(
							acctId,
							status,
							avatarThumbnailSize,
							signedRequest.getAppKey(),
							signedRequest.getTimestamp(),
							signedRequest.getParams(),
							signedRequest.getToken()
					);

			if (referralAccount != null) {
				requestData.putParcelable(
						"dataapiresult",
						referralAccount
				);
			}
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, requestData);

		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(request, requestData, ex);
		}
	}

	/**
	 * Cancels auto recharge for an account and an optional product code; the product code is
	 * signed when non-empty and is null otherwise.
	 */
	public void cancelAutoRecharge(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {
			String acctId = "";
			String productCode = null;
			List<NamedValue> params = new ArrayList<>();
			JSONObject jo = new JSONObject();

			// Without request data nothing is sent and no result is reported.
			if (requestData != null) {
				if (requestData.containsKey("acct-id")) {
					acctId = requestData.getString("acct-id");
				}
				if (requestData.containsKey("product-code") && !TextUtils.isEmpty(requestData.getString("product-code"))) {
					productCode = requestData.getString("product-code");
					params.add(new NameValuePair("product-code", requestData.getString("product-code")));
				}

				// The body is always an empty JSON object.
				TypedString body = new TypedString(jo.toString());
				IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
				SignedRequest signedRequest = new SignedRequest();
				signedRequest.signAndStore(params, true);
				ResponseResult responseResult =
						webService.cancelAutoRecharge(
								acctId,
								productCode,
								signedRequest.getAppKey(),
								signedRequest.getTimestamp(),
								signedRequest.getParams(),
								signedRequest.getToken(),
								body
						);
				if (responseResult != null) {
					requestData.putParcelable(
							"dataapiresult",
							responseResult
					);
				}
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, requestData);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(request, requestData, ex);
		}
	}


	/**
	 * Loads one page of the offer wall. Every present key is signed; page and proxy type are ints
	 * turned into text for signing and passed as ints.
	 */
	public void loadOfferWall(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {
			List<NamedValue> params = new ArrayList<>();
			String type = "";
			String deviceVersion = "";
			String adId = "";
			String acctId = "";
			String adIdEnabled = "";
			String cid = "";
			// page and proxy type default to 0 and stay unsigned when their keys are missing.
			int page = 0;
			int proxyType = 0;

			if (requestData != null) {
				if (requestData.containsKey("acct_id")) {
					acctId = requestData.getString("acct_id");
				}
				if (requestData.containsKey("version")) {
					type = requestData.getString("version");
					params.add(new NameValuePair("version", type));
				}
				if (requestData.containsKey("device")) {
					deviceVersion = requestData.getString("device");
					params.add(new NameValuePair("device", deviceVersion));
				}
				if (requestData.containsKey("ad-id")) {
					adId = requestData.getString("ad-id");
					params.add(new NameValuePair("ad-id", adId));
				}
				if (requestData.containsKey("ad-id-enabled")) {
					adIdEnabled = requestData.getString("ad-id-enabled");
					params.add(new NameValuePair("ad-id-enabled", adIdEnabled));
				}
				if (requestData.containsKey("page")) {
					page = requestData.getInt("page");
					params.add(new NameValuePair("page", page + ""));
				}
				if (requestData.containsKey("cid")) {
					cid = requestData.getString("cid");
					params.add(new NameValuePair("cid", cid));
				}
				if (requestData.containsKey("proxy-type")) {
					proxyType = requestData.getInt("proxy-type", 0);
					params.add(new NameValuePair("proxy-type", proxyType + ""));
				}
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.signAndStore(params, true);
			requestData.putParcelable("dataapiresult", webService.getListOfferWall(
					acctId,
					type,
					deviceVersion,
					adId,
					adIdEnabled,
					page,
					cid,
					proxyType,
					signedRequest.getAppKey(),
					signedRequest.getTimestamp(),
					signedRequest.getParams(),
					signedRequest.getToken()
			));
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, requestData);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(request, requestData, ex);
		}
	}

    /*
     * This class handles API requests
     */


    public void addLovedOne(AppRequest baseRequest, Bundle data) {
        // Offline requests fail through sendResult with STATUS_FAILED instead of the no-connection
        // error used by most handlers.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, baseRequest, data);
            return;
        }

        // Adds a name for a loved one's phone under the saved account; both phone and name are
        // signed.
        try {
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();

            List<NamedValue> params = new ArrayList<NamedValue>();
            String phone_number = "";
            String name = "";
            if (data != null) {
                if (data.containsKey("key_phone_number")) {
                    phone_number = data.getString("key_phone_number");
                    // The name defaults to the phone number, and "CONTENT" overrides it when
                    // present.
                    name = data.getString("key_phone_number");
                }
                if (data.containsKey("CONTENT")) {
                    name = data.getString("CONTENT");
                }
            }
            params.add(new NameValuePair("dest_phone", phone_number));
            params.add(new NameValuePair("name", name));

            signedRequest.signAndStore(params, true);

            JSONObject jsonObject = new JSONObject();
            TypedString body = new TypedString(jsonObject.toString());
            LovedOnesObject response = service.addNameLovedOnes(SaveData.getInstance().getAccountId(), phone_number, name, body, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            // The response is written only when it carries a non-empty destination phone.
            if (!TextUtils.isEmpty(response.getDestPhone())) {
                data.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    /**
     * Renames a loved one; only the name is signed, while the phone goes only in the path.
     */
    public void updateLovedOne(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, baseRequest, data);
            return;
        }

        try {
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();

            List<NamedValue> params = new ArrayList<NamedValue>();
            String phone_number = "";
            String name = "";
            if (data != null) {
                if (data.containsKey("key_phone_number")) {
                    phone_number = data.getString("key_phone_number");
                    name = data.getString("key_phone_number");
                }
                if (data.containsKey("CONTENT")) {
                    name = data.getString("CONTENT");
                }
            }
            params.add(new NameValuePair("name", name));

            signedRequest.signAndStore(params, true);

            JSONObject jsonObject = new JSONObject();
            TypedString body = new TypedString(jsonObject.toString());

            LovedOnesObject response = service.updateNameLovedOnes(SaveData.getInstance().getAccountId(), phone_number, name, body, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());
            if (!TextUtils.isEmpty(response.getDestPhone())) {
                data.putParcelable("dataapiresult", response);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    /**
     * Removes a loved one's name by phone; the signing list is empty.
     */
    public void deleteLovedOne(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, baseRequest, data);
            return;
        }

        try {
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();

            List<NamedValue> params = new ArrayList<NamedValue>();
            String phone_number = "";
            if (data != null) {
                if (data.containsKey("key_phone_number")) {
                    phone_number = data.getString("key_phone_number");
                }
            }

            signedRequest.signAndStore(params, true);

            ResponseResult response = service.deleteNameLovedOnes(SaveData.getInstance().getAccountId(), phone_number, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());
            // The status enum is filled in from the numeric status code before the result is
            // returned.
            response.setStatus(ResponseCodeType.fromCode(response.getStatusCode()));

            data.putParcelable("dataapiresult", response);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    /**
     * Lists products by tags, account and language, each signed when non-empty, and sorts by
     * ProductAmountComparator when more than one product comes back.
     */
    public void getProducts(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            String tags = "";
            List<NamedValue> params = new ArrayList<NamedValue>();

            String acctId = "";
            String language = null;

            if (data != null) {
                if (data.containsKey("tags") && !TextUtils.isEmpty(data.getString("tags"))) {
                    tags = data.getString("tags");
                    params.add(new NameValuePair("tags", data.getString("tags")));
                }
                if (data.containsKey("acct_id") && !TextUtils.isEmpty(data.getString("acct_id"))) {
                    acctId = data.getString("acct_id");
                    params.add(new NameValuePair("acct_id", data.getString("acct_id")));
                }
                if (data.containsKey("language") && !TextUtils.isEmpty(data.getString("language"))) {
                    language = data.getString("language");
                    params.add(new NameValuePair("language", data.getString("language")));
                }
            }

            signedRequest.signAndStore(params, false);

            ArrayList response = service.getListProduct(tags, acctId, language, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());
            if (response != null && response.size() > 1) {
                Collections.sort(response, new ProductAmountComparator(this));
            }

            // Written even when the response was null.
            data.putParcelableArrayList("dataapiresult", response);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    /**
     * Lists product groups by tags, with null for the two other filters, and sorts by
     * ProductGroupNameComparatorCopy when more than one group comes back.
     */
    public void getProductGroups(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {
            String tags = "";
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();

            List<NamedValue> params = new ArrayList<NamedValue>();
            if (data != null) {
                if (data.containsKey("tags") && !TextUtils.isEmpty(data.getString("tags"))) {
                    tags = data.getString("tags");
                    params.add(new NameValuePair("tags", data.getString("tags")));
                }
            }

            signedRequest.signAndStore(params, false);

            ArrayList response = service.getListProductGroup(tags, null, null, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());
            if (response != null && response.size() > 1) {
                Collections.sort(response, new ProductGroupNameComparatorCopy(this));
            }

            data.putParcelableArrayList("dataapiresult", response);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    /**
     * Cancels a transfer from the parcel under "transaction_request_object", for the saved
     * account.
     */
    public void cancelMoneyTransfer(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }
        try {
            String bodyRequest = "";
            List<NamedValue> params = new ArrayList<NamedValue>();
            if (data != null && data.containsKey("transaction_request_object")) {
                MoneyTransferTransactionCancelRequestObject cancelRequest = data.getParcelable("transaction_request_object");
                Gson gson = new Gson();
                bodyRequest = gson.toJson(cancelRequest);
            }
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            TypedString bodyTyped = new TypedString(bodyRequest);
            MoneyTransferTransactionCancelRespone tranfering = service.cancelTransactionMoneyTransfer
                    (SaveData.getInstance().getAccountId(), signedRequest.getAppKey(),
                            signedRequest.getParams(), signedRequest.getToken(),
                            signedRequest.getTimestamp(), bodyTyped);
            if (tranfering != null) {
                data.putParcelable("dataapiresult", tranfering);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    /**
     * Lists the carriers of a country. The code is read from "CONTENT" and always signed as
     * "country-code", even when empty; offline requests fail with STATUS_FAILED.
     */
    public void getCarriersByCountry(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, baseRequest, data);
            return;
        }

        try {
            String country_code = "";

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            List<NamedValue> params = new ArrayList<NamedValue>();
            if (data != null) {
                if (data.containsKey("CONTENT")) {
                    country_code = data.getString("CONTENT");
                }
            }
            params.add(new NameValuePair("country-code", country_code));

            signedRequest.signAndStore(params, false);

            data.putParcelableArrayList("dataapiresult", service.getCarrierByCountrys(country_code, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    /**
     * Lists payment types by product type, OS and country, each signed only when non-empty; an
     * empty list is not written.
     */
    public void getPaymentTypes(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {
            String type_group = "";
            String os = "";
            String country_code = "";

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();

            List<NamedValue> params = new ArrayList<NamedValue>();
            if (data != null) {
                if (data.containsKey("prod-type") && !TextUtils.isEmpty(data.getString("prod-type"))) {
                    type_group = data.getString("prod-type");
                    params.add(new NameValuePair("prod-type", data.getString("prod-type")));
                }
                if (data.containsKey("os") && !TextUtils.isEmpty(data.getString("os"))) {
                    os = data.getString("os");
                    params.add(new NameValuePair("os", data.getString("os")));
                }

                if (data.containsKey("country-code") && !TextUtils.isEmpty(data.getString("country-code"))) {
                    country_code = data.getString("country-code");
                    params.add(new NameValuePair("country-code", data.getString("country-code")));
                }
            }

            signedRequest.signAndStore(params, true);

            ArrayList<ProductTypePaymentObject> response = service.getListPaymentType(type_group, os, country_code, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            if (response != null && response.size() > 0) {
                data.putParcelableArrayList("dataapiresult", response);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    /**
     * Lists payment settings of an account for one group; only the group is signed.
     */
    public void getPaymentSettingsByGroup(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {
            String acct_id = "";
            String type_group = "";

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();

            List<NamedValue> params = new ArrayList<NamedValue>();
            if (data != null) {
                if (data.containsKey("account_id") && !TextUtils.isEmpty(data.getString("account_id"))) {
                    acct_id = data.getString("account_id");
                }

                if (data.containsKey("type_group") && !TextUtils.isEmpty(data.getString("type_group"))) {
                    type_group = data.getString("type_group");
                    params.add(new NameValuePair("type_group", data.getString("type_group")));
                }
            }

            signedRequest.signAndStore(params, false);

            data.putParcelableArrayList("dataapiresult", service.getListPaymentSettingByGroup(acct_id, type_group, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    /**
     * Checks voting time for an account and screen ratio. Both are always signed, as empty strings
     * when missing; offline requests fail with STATUS_FAILED.
     */
    public void checkTimeVote(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, baseRequest, data);
            return;
        }

        try {
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();

            String acct_id = "";
            String ratio = "";

            List<NamedValue> params = new ArrayList<NamedValue>();
            if (data != null) {
                if (data.containsKey("acct-id")) {
                    acct_id = data.getString("acct-id");
                }

                if (data.containsKey("ratio")) {
                    ratio = data.getString("ratio");
                }
            }

            params.add(new NameValuePair("acct-id", acct_id));
            params.add(new NameValuePair("ratio", ratio));

            signedRequest.signAndStore(params, false);

            data.putParcelable("dataapiresult", service.checkTimeVote(signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), acct_id, ratio));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    //Get current time
    public void getServerTime(AppRequest baseRequest, Bundle data) {
        // Asks the server for its current time and returns it as a string.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {
            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            List<NamedValue> params = new ArrayList<NamedValue>();
            signedRequest.signAndStore(params, true);

            // Only the time string is kept; the rest of the response is dropped.
            data.putString("dataapiresult", service.commonGetCurrentTime(signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp()).getCurrentTime());
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    /**
     * Checks whether a contact has a wish list; only the contact id is signed.
     */
    public void checkWishList(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {

            String acctId = "";
            String contact_acct_id = "";
            List<NamedValue> params = new ArrayList<NamedValue>();

            if (data != null) {
                if (data.containsKey("acct_id")) {
                    acctId = data.getString("acct_id");
                }
                if (data.containsKey("contact_acct_id")) {
                    contact_acct_id = data.getString("contact_acct_id");
                    params.add(new NameValuePair("contact_acct_id", contact_acct_id));
                }
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            WishListFollowResponse checking = service.checkExistWishList(acctId,
                    contact_acct_id,
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken(),
                    signedRequest.getTimestamp());

            if (checking != null) {
                data.putParcelable("dataapiresult", checking);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    /**
     * Checks whether auto recharge exists for the account in "acct-id"; the result is stored even
     * when null.
     */
    public void checkAutoRecharge(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {
            List<NamedValue> params = new ArrayList<NamedValue>();
            String account_id = "";
            if (data != null) {
                if (data.containsKey("acct-id") && !TextUtils.isEmpty(data.getString("acct-id"))) {
                    account_id = data.getString("acct-id");
                }
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);

            data.putParcelable("dataapiresult", service.checkExistAutoRecharge(account_id,
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken(),
                    signedRequest.getTimestamp()));
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    /**
     * Asks the server for the proxy or VPN state of an account; the signing list is empty.
     */
    public void checkVpn(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {
            String accountId = "";
            List<NamedValue> params = new ArrayList<NamedValue>();

            if (data != null) {
                if (data.containsKey("acct_id")) {
                    accountId = data.getString("acct_id");
                }
            }


            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            ProxyObject checking = service.checkVpn(accountId,
                    signedRequest.getAppKey(),
                    signedRequest.getParams(),
                    signedRequest.getToken(),
                    signedRequest.getTimestamp());

            if (checking != null) {
                data.putParcelable("dataapiresult", checking);
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    /**
     * Lists gifts for the saved account, language and country. Offline requests fail with
     * STATUS_FAILED.
     */
    public void getGifts(AppRequest baseRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, baseRequest, data);
            return;
        }

        try {
            // The tag is the saved three-letter country with a prefix, such as "countrycode:USA".
            String tags = "countrycode:" + SaveData.getInstance().getCountryCodeNameV3();

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            List<NamedValue> params = new ArrayList<NamedValue>();

            params.add(new NameValuePair("acct_id", SaveData.getInstance().getAccountId()));
            params.add(new NameValuePair("tags", tags));
            params.add(new NameValuePair("language", SaveData.getInstance().getAccountLanguage()));

            signedRequest.signAndStore(params, false);

            data.putParcelableArrayList("dataapiresult", service.getListOfGift(signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), SaveData.getInstance().getAccountId(), tags, SaveData.getInstance().getAccountLanguage()));

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }

    //MONEYTRASNFER

    public void getSendingMethods(AppRequest baseRequest, Bundle data) {
        // Lists the account's sending methods, optionally by name and status. The Bundle keys
        // "sendingMethodName" and "sendingMethodStatus" are signed as "sending_method_name" and
        // "sending_method_status".
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(baseRequest, data);
            return;
        }

        try {
            String accId = "";
            List<NamedValue> params = new ArrayList<NamedValue>();

            if (data != null) {
                if (data.containsKey("acct_id")) {
                    accId = data.getString("acct_id");
                }
                String sendingMethodName = null;
                if (data.containsKey("sendingMethodName") && !TextUtils.isEmpty(data.getString("sendingMethodName"))) {
                    sendingMethodName = data.getString("sendingMethodName");
                    params.add(new NameValuePair("sending_method_name", sendingMethodName));
                }

                String  sendingMethodStatus = null;
                if (data.containsKey("sendingMethodStatus") && !TextUtils.isEmpty(data.getString("sendingMethodStatus"))){
                    sendingMethodStatus = data.getString("sendingMethodStatus");
                    params.add(new NameValuePair("sending_method_status", sendingMethodStatus));
                }

                // The call runs only when the Bundle is not null; otherwise the request finishes
                // with nothing sent.
                IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
                SignedRequest signedRequest = new SignedRequest();
                signedRequest.signAndStore(params, true);

                MoneyTransferUniTellerSendingMethodsSummaryResp response = service.getSendingMethodListMoneyTransfer(accId,
                        sendingMethodName,
                        sendingMethodStatus,
                        signedRequest.getAppKey(),
                        signedRequest.getParams(),
                        signedRequest.getToken(),
                        signedRequest.getTimestamp());
                if (response != null) {
                    data.putParcelable("dataapiresult", response);
                }
            }
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, baseRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(baseRequest, data, e);
        }
    }


    /**
     * Fetches product adverts for a location, the saved account and the screen ratio; offline
     * requests fail with STATUS_FAILED.
     */
    public void getAdvertising(AppRequest appRequest, Bundle data) {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            try {
                AdvertisingLocationType advType = AdvertisingLocationType.NONE;
                if (data != null) {
                    // The location is read whenever the Bundle exists, with no check that the key
                    // is present; only a null Bundle keeps NONE.
                    advType = AdvertisingLocationType.fromTypeCode(data.getString("AdvertisingLocationType"));
                }

                String ratio = Utils.getDisplayRatio(SaveData.getInstance().getDeviceWidth(), SaveData.getInstance().getDeviceHeight());
                IWebService webServiceApi = ServiceFactory
                        .createBasicService(IWebService.class, true);

                SignedRequest signedRequest = new SignedRequest();
                List<NamedValue> params = new ArrayList<NamedValue>();
                params.add(new NameValuePair("location", advType.getTypeCode()));
                params.add(new NameValuePair("acct-id", SaveData.getInstance().getAccountId()));
                params.add(new NameValuePair("ratio", ratio));
                signedRequest.signAndStore(params, false);

                ArrayList<? extends Parcelable> results = webServiceApi
                        .getProductAdvertising(signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), advType.getTypeCode(), SaveData.getInstance().getAccountId(), ratio);
                data.putParcelableArrayList("dataapiresult", results);
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
            } catch (Exception e) {
                e.printStackTrace();
                handleError(appRequest, data, e);
            }
        } else {
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, data);
        }
    }


      /**
       * Deletes one entry from a wish list; the list id and entry id are signed when present.
       */
      public void deleteWishListDetail(AppRequest appRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(appRequest, data);
            return;
        }

        try {
            String acctId = "";
            String wishListId = "";
            String wishDetailId = "";


            List<NamedValue> params = new ArrayList<NamedValue>();
            if (data != null) {
                if (data.containsKey("acct_id")) {
                    acctId = data.getString("acct_id");
                }

                if (data.containsKey("wishlist_id")) {
                    wishListId = data.getString("wishlist_id");
                    params.add(new NameValuePair("wishlist_id", wishListId));
                }


                if (data.containsKey("detail_id")) {
                    wishDetailId = data.getString("detail_id");
                    params.add(new NameValuePair("detail_id", wishDetailId));
                }

            }

            IWebService webServiceApi = ServiceFactory
                    .createBasicService(IWebService.class, true);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);

            ResponseResult responseResult = webServiceApi.deleteWishListDetail(
                    acctId, wishListId, wishDetailId,
                    signedRequest.getAppKey(), signedRequest.getParams(),
                    signedRequest.getToken(), signedRequest.getTimestamp());

            if (responseResult != null) {
                data.putParcelable("dataapiresult", responseResult);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(appRequest, data, e);
        }
    }

    /**
     * Lists post cards by tags; the tags value is always signed, as an empty string when absent.
     */
    public void getPostCards(AppRequest appRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(appRequest, data);
            return;
        }

        try {
            IWebService webServiceApi;
            ArrayList<PostCardObject> results;
            SignedRequest signedRequest;

            String tags = "";

            List<NamedValue> signParams = new ArrayList<NamedValue>();
            if (data != null && data.containsKey("tags") && !TextUtils.isEmpty(data.getString("tags"))) {
                tags = data.getString("tags");
            }
            signParams.add(new NameValuePair("tags", tags));


            webServiceApi = ServiceFactory.createBasicService(IWebService.class, true);
            signedRequest = new SignedRequest();
            signedRequest.signAndStore(signParams, false);
            results = webServiceApi.getPostCard(tags, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            if (results != null && results.size() > 0) {
                data.putParcelableArrayList("dataapiresult", results);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(appRequest, data, e);
        }
    }

    /**
     * Records the start of an offer-wall offer for an account, offer and "cid". The ids go as call
     * arguments with an empty JSON body. Offline, it returns without a result, and errors are only
     * printed.
     */
    public void makeOfferWall(AppRequest appRequest,
                               Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            return;
        }

        try {
            String accountId = "";
            String offerId = "";
            String cid = "";
            JSONObject body = new JSONObject();

            if (data != null) {
                if (data.containsKey("acct-id")) {
                    accountId = data.getString("acct-id");
                }

                if (data.containsKey("offer-id")) {
                    offerId = data.getString("offer-id");
                }

                if (data.containsKey("cid")) {
                    cid = data.getString("cid");
                }

            }

            TypedString typedString = new TypedString(body.toString());
            IWebService webServiceApi = ServiceFactory
                    .createBasicService(IWebService.class, true);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(new ArrayList<NamedValue>(), true);

            data.putParcelable("dataapiresult", webServiceApi.makeOfferWall(accountId,
                    offerId, cid, signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), typedString));

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes an e-gift balance. The JSON body holds the non-empty balance, sender, receiver and
     * order ids from the "body" parcel.
     */
    public void editBalance(AppRequest appRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(appRequest, data);
            return;
        }

        try {
            ResponseResult responseResult;
            IWebService webServiceApi;
            SignedRequest signedRequest;

            EgiftRequest balanceRequest = null;
            JSONObject body = new JSONObject();
            String accountId = "";

            List<NamedValue> params = new ArrayList<NamedValue>();
            if (data != null) {
                if (data.containsKey("acct_id")) {
                    accountId = data.getString("acct_id");
                }
                if (data.containsKey("body")) {
                    balanceRequest = data.getParcelable("body");
                    if (balanceRequest != null) {
                        if (!TextUtils.isEmpty(balanceRequest.getBalance())) {
                            body.accumulate("Balance", balanceRequest.getBalance());
                        }
                        if (!TextUtils.isEmpty(balanceRequest.getSenderId())) {
                            body.accumulate("SenderId", balanceRequest.getSenderId());
                        }
                        if (!TextUtils.isEmpty(balanceRequest.getReceiverId())) {
                            body.accumulate("ReceiverId", balanceRequest.getReceiverId());
                        }
                        if (!TextUtils.isEmpty(balanceRequest.getOrderId())) {
                            body.accumulate("OrderId", balanceRequest.getOrderId());
                        }

                    }
                }
            }

            TypedString typedString = new TypedString(body.toString());
            webServiceApi = ServiceFactory.createBasicService(IWebService.class, true);

            signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            responseResult = webServiceApi
                    .editBalance(accountId, signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp(), typedString);

            // The request parcel is echoed under "KEY_EGIFT_REQUEST" next to the response.
            if (responseResult != null) {
                data.putParcelable("dataapiresult", responseResult);
                data.putParcelable("KEY_EGIFT_REQUEST", balanceRequest);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(appRequest, data, e);
        }
    }

    /**
     * Lists post card categories with an empty signing list; empty lists are not written.
     */
    public void getPostCardCategories(AppRequest appRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(appRequest, data);
            return;
        }

        try {
            IWebService webServiceApi;
            ArrayList<PostCardObject> results;
            SignedRequest signedRequest;

            List<NamedValue> signParams = new ArrayList<NamedValue>();

            webServiceApi = ServiceFactory.createBasicService(IWebService.class, true);
            signedRequest = new SignedRequest();
            signedRequest.signAndStore(signParams, false);

            results = webServiceApi.getPostCardCategory(signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());
            if (results != null && results.size() > 0) {
                data.putParcelableArrayList("dataapiresult", results);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(appRequest, data, e);
        }
    }

    /**
     * Continues an order with a purchase receipt, using the JSON service with a timeout argument
     * of 180000, the same three minutes as the other order calls.
     */
    public void continueOrder(AppRequest appRequest, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(appRequest, data);
            return;
        }

        try {
            String acctId = "";
            String orderNumber = "";
            String receiptData = "";
            MakeOrderResponse responseProduct;

            List<NamedValue> params = new ArrayList<NamedValue>();
            if (data != null) {
                if (data.containsKey("acct-id")) {
                    acctId = data.getString("acct-id");
                }

                if (data.containsKey("order-id")) {
                    orderNumber = data.getString("order-id");
                }

                if (data.containsKey("receipt")) {
                    receiptData = data.getString("receipt");
                }
            }

            IWebService webServiceApi = ServiceFactory.createJsonService(IWebService.class, true, 180000);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);
            responseProduct = webServiceApi
                    .makeOrderContinue(acctId, orderNumber, receiptData, signedRequest.getAppKey(),
                            signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());

            // Same result list as the other order calls: status first, order object second when
            // present.
            if (responseProduct != null) {
                ArrayList responseObjects = new ArrayList();

                ResponseResult result = new ResponseResult();
                result.setStatus(ResponseCodeType.fromCode(responseProduct.getCode()));
                result.setMessages(responseProduct.getMessage());
                result.setStatusCode(responseProduct.getCode());
                result.setCurrentTime(responseProduct.getCurrentTime());

                responseObjects.add(result);
                if (responseProduct.getOrderObject() != null) {
                    responseObjects.add(responseProduct.getOrderObject());
                }

                data.putParcelableArrayList("dataapiresult", responseObjects);
            }

            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, data);
        } catch (Exception e) {
            e.printStackTrace();
            handleError(appRequest, data, e);
        }
    }

    /**
     * Fills in the stored translate type when it is still 0, from the current account's
     * translation engine: engine 0 stores 1, and any other engine stores 2. The type is left at 0
     * when the lookup returns nothing or its first item is not an AccountObject.
     */
    public void updateTranslateType() {
        List<Object> objects;
        AccountObject accountObject;
        int translateType = SaveData.getInstance().getTranslateType();
        // A type already set is never changed here, so a later change of the account's engine is
        // not picked up.
        if (translateType == 0) {
            objects = AccountLookup.getAccountById(SaveData.getInstance().getAccountId());
            // Only the first object of the lookup is checked.
            if (objects != null && objects.size() > 0 && objects.get(0) instanceof AccountObject) {
                accountObject = (AccountObject) objects.get(0);
                if (accountObject.getTranslationEngine() == 0) {
                    SaveData.getInstance().setTranslateType(1);
                } else {
                    SaveData.getInstance().setTranslateType(2);
                }
            }
        }
    }
}
