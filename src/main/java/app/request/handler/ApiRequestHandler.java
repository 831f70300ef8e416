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

public class ApiRequestHandler extends BaseController {

    public static final String TAG = "ga";

    public static ApiRequestHandler instance;

    public ApiRequestHandler(ZippieApplication app) {
        super(app);
    }

    /**
     * The instance is created lazily on the first call. The app passed on any later call is
     * ignored.
     */
    static public ApiRequestHandler getInstance(ZippieApplication app) {
        if (instance == null) {
            instance = new ApiRequestHandler(app);
        }
        return instance;
    }

    public void editBeneficiaryMoneyTransfer(AppRequest request, Bundle data) {
        
        // When offline, no service is built and nothing is sent, and the caller gets a
        // no-connection error instead.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, data);
            return;
        }

        try {
        	
        	// The pairs list stays empty here, so acct_id goes into the service call but not into
        	// the signed pairs.
        	List<NamedValue> pairs = new ArrayList<NamedValue>();
        	String acct_id = "", body = "";
        	
        	if (data != null) {
	        	if (data.containsKey("acct_id")) {
	        		acct_id = data.getString("acct_id");
	            }
	        	
	        	if (data.containsKey("body")) {
	        		MoneyTransferBeneficiarySummaryObject beneficiaryObject = data.getParcelable("body");
	        		String benSumStr = new Gson().toJson(beneficiaryObject);
	        		JSONObject bodyObject = new JSONObject();
	        		// The serialized beneficiary is wrapped as {"BeneficiarySummary": {...}}. On a
	        		// fresh JSONObject, accumulate simply puts the value.
	        		bodyObject.accumulate("BeneficiarySummary", new JSONObject(benSumStr));
	        		body = bodyObject.toString();
	        	}
        	}
        	
        	IWebService service = ServiceFactory.createBasicService(IWebService.class, true);
            
            SignedRequest signedRequest = new SignedRequest();
            // Signing happens before the service call, which reads the app key, params, token and
            // timestamp from this request.
            signedRequest.signAndStore(pairs, true);
            
            MoneyTransferBeneficiarySummaryResponse response = service.editBeneficiaryMoneyTransfer(acct_id, signedRequest.getAppKey(), signedRequest.getParams(), 
            		signedRequest.getToken(), signedRequest.getTimestamp(), new TypedString(body));
            
            if (response != null) {
            	data.putParcelable("dataapiresult", response);
            }
            
            // The request finishes with STATUS_FINISHED even when the response was null. In that
            // case "dataapiresult" is simply absent.
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, data);
        }
        catch (Exception e) {
            e.printStackTrace();
            handleError(request, data, e);
        }
    }
    
    public void getPremiumBalance(AppRequest request, Bundle data) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            sendNoConnectionError(request, data);
            return;
        }

        try {
            String acctIdValue = "";
            List<NamedValue> pairs = new ArrayList<NamedValue>();

            if (data != null) {
                // An empty acct_id is neither signed nor used, so the call goes out with an empty
                // account id.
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
                if (!TextUtils.isEmpty(balanceResponse.getBalance())) {
                    try {
                        // Going through BigDecimal rewrites the balance in canonical form, for
                        // example "0012.50" becomes "12.50". A non-numeric balance throws here.
                        data.putString("dataapiresult", new BigDecimal(balanceResponse.getBalance()).toString());
                        
                    }
                    catch (Exception e) {
                        // A balance that fails to parse is only logged. The request still
                        // finishes, but without a "dataapiresult" value.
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

    public void continueInAppPurchaseOrder(AppRequest request, Bundle data) {
    	
    	InAppPurchaseOrderPendingObject pendingObject = new InAppPurchaseOrderPendingObject();
    	
        try {
            List<NamedValue> pairs = new ArrayList<NamedValue>();
            String acctIdValue = "";
            String orderIdValue = "";
            String txIdValue = "";
            String body = "";

            if (data != null) {
                // This method, createOrder and submitVoting read hyphenated keys such as "acct-id"
                // and "order-id", while tx_id and the other methods use underscores. Callers must
                // match each method's spelling.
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

                // A missing or empty body is sent as an empty string, not as an empty JSON object.
                if (data.containsKey("body") && !TextUtils.isEmpty(data.getString("body"))) {
                    body = data.getString("body");
                }
            }
            
            // The pending entry is built before the network check, so an offline attempt can be
            // saved and retried later.
            pendingObject = new InAppPurchaseOrderPendingObject(acctIdValue, orderIdValue, txIdValue, body);
            
            // When offline, the order goes into the pending list in
            // list_in_app_purchase_order_pending.dat, and the caller still gets a no-connection
            // error.
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {            
            	//save request to list pending
	            try {          
	            	// A missing file, a null read or a value that is not a List all start a fresh
	            	// empty list. A stored list that is empty is also replaced by a fresh one.
	            	Object obj = FileUtils.readObject(ZippieApplication.instance, "list_in_app_purchase_order_pending.dat");
	            	boolean exist = false;
	    			List<InAppPurchaseOrderPendingObject> listPending = new ArrayList<InAppPurchaseOrderPendingObject>();
	    			if (obj != null) {
	    				if (obj instanceof List<?>) {
	    					List<InAppPurchaseOrderPendingObject> newListObj = (List<InAppPurchaseOrderPendingObject>) obj;
	    			        if (newListObj.size() > 0) {
	    			        	listPending = newListObj;
	    			        	// An entry matches only when account id, order id and tx id are
	    			        	// all equal, ignoring case. For example, "AB1" and "ab1" count as
	    			        	// the same order. A match means the order is already queued.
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
	    			
	    			// The file is rewritten only when a new entry is added, so repeated offline
	    			// attempts for the same order leave one entry.
	    			if (!exist) {
	    				listPending.add(pendingObject);
	        			FileUtils.saveObject(ZippieApplication.instance, "list_in_app_purchase_order_pending.dat", listPending);
	    			}
	            	
	            	
	    		} catch (Exception error) {
	    			// Storage failures are only logged, so the no-connection error below is still
	    			// sent.
	    			error.printStackTrace();
	    		}
	            
	            sendNoConnectionError(request, data);
	            return;
            }

            // 3 * 60 * 1000 = 180000, written as minutes × seconds × milliseconds. The same value
            // is used by createOrder and submitVoting.
            IWebService service = ServiceFactory.createJsonService(IWebService.class, true, 3 * 60 * 1000);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(pairs, true);

            MakeOrderResponse response = service.makeOrderInAppContinue(acctIdValue, orderIdValue, txIdValue, 
            		new TypedString(body), signedRequest.getAppKey(), signedRequest.getParams(), 
                    signedRequest.getToken(), signedRequest.getTimestamp());

            if (response != null) {
                // Callers read this list by position. The ResponseResult is always at index 0, and
                // the order object is at index 1 only when the response carries one.
                ArrayList<Parcelable> listApiResultObj = new ArrayList<Parcelable>();

                ResponseResult result = new ResponseResult();
                // The status enum and the raw code both come from the same response code.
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
	            	// After the server answers with a non-null response, the matching pending
	            	// entry is removed. A null response leaves the queue untouched.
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
	    			        			// The break must follow the remove. Continuing the
	    			        			// for-each after removing from the list would make the
	    			        			// iterator throw ConcurrentModificationException. Only the
	    			        			// first matching entry is removed.
	    			        			listPending.remove(item);
										FileUtils.saveObject(ZippieApplication.instance, "list_in_app_purchase_order_pending.dat", listPending);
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
            	// Any exception, including one from the service call itself, queues the order for
            	// a later retry. The same matching rule keeps this from duplicating an entry added
            	// while offline.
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
        			FileUtils.saveObject(ZippieApplication.instance, "list_in_app_purchase_order_pending.dat", listPending);
    			}
            	
            	
    		} catch (Exception error) {
    			error.printStackTrace();
    		}
            
            // The original exception is reported only after the queue attempt, whatever that
            // attempt's outcome.
            e.printStackTrace();
            handleError(request, data, e);
        }
    }
    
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
            
            if (data.containsKey("add_sending_object")) {     
            	MoneyTransferUniTellerAddSendingMethodRequest addSendingMethodRequest = data.getParcelable("add_sending_object");
            	// Here the body is the request object's JSON with no wrapping key, unlike the
            	// beneficiary edit.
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
            
            if (data != null) {
            	if (data.containsKey("acct_id")) {
            		acctIdValue = data.getString("acct_id");
	            }
            	
            	// Only keys present in the Bundle appear in the body. A missing key is left out
            	// rather than sent as null.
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
            	if (data.containsKey("SendingMethodId")) {
            		// The Bundle key SendingMethodId is sent in the body as "Id". The online bank
            		// edit keeps the name "SendingMethodId".
            		bodyJson.accumulate("Id", data.getString("SendingMethodId"));
            	}         	

	            // The service call sits inside the data null check. With a null Bundle, nothing is
	            // sent and the request still finishes with STATUS_FINISHED.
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
            	
            	// The body holds only the PublicToken and SendingMethodId keys that are present in
            	// the Bundle.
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
                    // Unlike getPremiumBalance, acct_id is added to the signed pairs even when it
                    // is empty.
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
                
                // Signed pairs are added in the order country code, then account id.
                if (data.containsKey("acct_id") && !TextUtils.isEmpty(data.getString("acct_id"))) {
                    acctIdValue = data.getString("acct_id");
                    pairs.add(new NameValuePair("acct_id", acctIdValue));
                }
            }

            IWebService service = ServiceFactory.createBasicService(IWebService.class, true);

            SignedRequest signedRequest = new SignedRequest();
            // Unlike the other calls, this one signs with false and passes no timestamp to the
            // service.
            signedRequest.signAndStore(pairs, false);

            
            ArrayList<ZippiOutRatePopularDestinationsObject> getPremiumCallCountryRatesResponseObject = service.getPremiumCallCountryRates(acctIdValue, countryA3Value,
                    signedRequest.getAppKey(), signedRequest.getParams(), signedRequest.getToken());

            // A null or empty rate list leaves "dataapiresult" unset, so callers see no key rather
            // than an empty list.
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

            IWebService service = ServiceFactory.createJsonService(IWebService.class, true, 3 * 60 * 1000);

            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(pairs, true);

            MakeOrderResponse response = service.makeOrderVoting(acctIdValue, eventIdValue, roundIdValue, 
                    new TypedString(body), signedRequest.getAppKey(), signedRequest.getParams(), 
                    signedRequest.getToken(), signedRequest.getTimestamp());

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
}
