package app.request.handler;

import app.parcel.SignedRequest;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AddCreditCardResponse;
import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.entities.ResponseDeactivateBeneficiaryObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import app.file.upload.ServiceFactory;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

import retrofit.mime.TypedString;

/*
 * Request handlers that fetch payment types, product lists and details, stores,
 * loved-ones lists, wish lists, payment history and point history from the web service.
 */
public class ProductGroupProvider extends BaseController {

	public static ProductGroupProvider instance;

	/*
	 * Common request get payment type by country
	 */
	public void getPaymentTypesByCountry(final AppRequest request,
			Bundle parameters) {
		// Need to check network connectivity
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			// When offline, no service is created and nothing is signed.
			sendNoConnectionError(request, parameters);
		} else {
			try {
				String addKey = "";
				final List<NamedValue> param = new ArrayList<NamedValue>();
				if (parameters != null
						&& parameters.containsKey("country-code")) {
					final String addKeyParam = parameters
							.getString("country-code");
					// An empty country code is neither signed nor sent, and addKey then stays "".
					if (!TextUtils.isEmpty(addKeyParam)) {
						addKey = parameters.getString("country-code");
						param.add(new NameValuePair("country-code", addKey));
					}
				}

				final IWebService webservice = ServiceFactory
						.createBasicService(IWebService.class, true);
				// Each call builds its own SignedRequest. Its app key, params and token are read
				// only after signAndStore has run.
				final SignedRequest sr = new SignedRequest();
				// Handlers that sign with false send only the app key, params and token. Those
				// that sign with true also pass sr.getTimestamp(). Keep the flag and the service
				// call's arguments in step.
				sr.signAndStore(param, false);
				final ArrayList<PaymentTypeObject> paymentTypes = webservice
						.commonPaymentTypeByCountry(addKey, sr.getAppKey(),
								sr.getParams(), sr.getToken());
				// The result key is written only for a non-empty list. On an empty or null reply
				// the UI gets the bundle without dataapiresult but still with STATUS_FINISHED.
				if (paymentTypes != null && paymentTypes.size() > 0) {
					parameters.putParcelableArrayList("dataapiresult",
							paymentTypes);
				}
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (final Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}

	public void getProductList(final AppRequest request, Bundle parameters) {
		// Need to check network connectivity
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, parameters);
		} else {
			try {
				// Prepare parameters
				final List<NamedValue> param = new ArrayList<NamedValue>();
				String tagparam = "";
				String acctidparam = "";
				String languageparam = "";
				String skuparam = null;
				String actionparam = null;
				if (parameters != null) {
					if (parameters.containsKey("tags")) {
						tagparam = parameters.getString("tags");
						param.add(new NameValuePair("tags", tagparam));
					}
					if (parameters.containsKey("acct_id")) {
						acctidparam = parameters.getString("acct_id");
						param.add(new NameValuePair("acct_id", acctidparam));
					}
					if (parameters.containsKey("language")) {
						languageparam = parameters.getString("language");
						param.add(new NameValuePair("language", languageparam));
					}
					// tags, acct_id and language are signed whenever their key exists, even if
					// empty. sku and action are signed only when non-empty, and they stay null for
					// the service call when their key is absent.
					if (parameters.containsKey("sku")) {
						skuparam = parameters.getString("sku");
						if (!TextUtils.isEmpty(skuparam)) {
							param.add(new NameValuePair("sku", skuparam));
						}
					}
					if (parameters.containsKey("action")) {
						actionparam = parameters.getString("action");
						if (!TextUtils.isEmpty(actionparam)) {
							param.add(new NameValuePair("action", actionparam));
						}
					}
				}
				final IWebService webservice = ServiceFactory
						.createBasicService(IWebService.class, true);
				final SignedRequest sr = new SignedRequest();
				sr.signAndStore(param, false);
				// Call get product list API and use dataapiresult as a key to return data to ui
				parameters.putParcelableArrayList("dataapiresult", webservice
						.getListProduct(tagparam, acctidparam, languageparam,
								sr.getAppKey(), sr.getParams(), sr.getToken(),
								skuparam, actionparam));
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (final Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}
	
	public void getStoreList(AppRequest request, Bundle parameters) {
		// With a null bundle nothing is reported back, so the caller gets no result at all.
		if (parameters != null) {
			final String longParam = parameters.getString("lng");
			final String latParam = parameters.getString("lat");
			if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
				try {
					final IWebService webService = ServiceFactory
							.createBasicService(IWebService.class, true);
					final SignedRequest sr = new SignedRequest();
					final List<NamedValue> param = new ArrayList<NamedValue>();
					param.add(new NameValuePair("acct_id"
							, SaveData.getInstance().getAccountId()));
					param.add(new NameValuePair("phone"
							, SaveData.getInstance().getPhoneNumber()));
					// The tag passed to the service call must equal this signed value, so both
					// places use the same literal.
					param.add(new NameValuePair("tags", "prodtype:EXCHANGEGIFT"));
					param.add(new NameValuePair("language"
							, SaveData.getInstance().getAccountLanguage()));
					// The bundle key is "lng" but the signed name is "long". The service call
					// receives the same values that were signed here.
					param.add(new NameValuePair("long", longParam));
					param.add(new NameValuePair("lat", latParam));
					sr.signAndStore(param, false);

					// Pass the store list to ui
					parameters.putParcelableArrayList("dataapiresult"
							, webService
							.getListOfStore(sr.getAppKey(), sr.getParams()
							, sr.getToken(), "prodtype:EXCHANGEGIFT"
							, SaveData.getInstance().getAccountId(), longParam
							, latParam, SaveData.getInstance()
									.getAccountLanguage()
							, SaveData.getInstance().getPhoneNumber()));
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
				} catch (final Exception e) {
					e.printStackTrace();
					handleError(request, parameters, e);
				}
			} else {
				// Offline is reported as a plain STATUS_FAILED here, not through
				// sendNoConnectionError.
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, parameters);
			}
		}

	}
	
	public void deactivateBeneficiary(final AppRequest request,
			final Bundle parameters) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, parameters);
		} else {
			try {

				JSONObject jsonParams = new JSONObject();
				final List<NamedValue> param = new ArrayList<NamedValue>();
				if (parameters != null) {
					if (parameters.containsKey("money_transfer_list_deactivate_beneficiary")) {
						// accumulate stores a plain value when the key is new, and it runs at most
						// once here. The body is either one ListBeneficiaryId entry or just {}
						// when the bundle lacks the key.
						jsonParams.accumulate("ListBeneficiaryId",parameters.getString("money_transfer_list_deactivate_beneficiary"));
					}
				}
				final IWebService webservice = ServiceFactory
						.createBasicService(IWebService.class, true);
				final SignedRequest sr = new SignedRequest();
				TypedString jsonString = new TypedString(jsonParams.toString());
				// The signed list stays empty. The beneficiary ids travel only in the JSON body
				// built above.
				sr.signAndStore(param, true);
				final ResponseDeactivateBeneficiaryObject response = webservice
						.deactivateBeneficiary(SaveData.getInstance().getAccountId(),
						        sr.getAppKey(), sr.getParams(), sr.getToken(),
						        sr.getTimestamp(), jsonString);
				if (null != response) {
					parameters.putParcelable("dataapiresult",
							response);
				}
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (final Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}

	public void getProductDetail(AppRequest request, Bundle parameters) {
		//need to check network connectivity
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, parameters);
		} else {
			try {
				//prepare parameters
				List<NamedValue> param = new ArrayList<NamedValue>();
				String productcodeparam = "";
				String accountdidparam = "";
				String amountparam = "";
				// fee and point default to "0" rather than "" when the caller omits them.
				String feeparam = "0";
				String displaycurrencyparam = "";
				String languageparam = "";
				String pointparam = "0";
				String limitrercentpayment = "";
				String fromRequestParam = null;
				
				if (parameters != null) {
					// product-code goes only to the service call and is not added to the signed
					// list, unlike the other fields.
					if (parameters.containsKey("product-code")) {
						productcodeparam = parameters.getString("product-code");
					}
					if (parameters.containsKey("acct-id")) {
						accountdidparam = parameters.getString("acct-id");
						param.add(new NameValuePair("acct-id", accountdidparam));
					}
					if (parameters.containsKey("promo-code")) {
						String promocode = parameters.getString("promo-code");
						param.add(new NameValuePair("promo-code", promocode));
					}
					if (parameters.containsKey("amount")) {
						amountparam = parameters.getString("amount");
						param.add(new NameValuePair("amount", amountparam));
					}
					if (parameters.containsKey("fee")) {
						feeparam = parameters.getString("fee");
						param.add(new NameValuePair("fee", feeparam));
					}
					if (parameters.containsKey("display_currency")) {
						displaycurrencyparam = parameters
								.getString("display_currency");
						param.add(new NameValuePair("display_currency",
								displaycurrencyparam));
					}
					if (parameters.containsKey("point")) {
						pointparam = parameters.getString("point");
						param.add(new NameValuePair("point", pointparam));
					}
					if (parameters.containsKey("language")) {
						languageparam = parameters.getString("language");
						param.add(new NameValuePair("language",
								languageparam));
					}
					if (parameters.containsKey("limit_recent_payment")) {
						limitrercentpayment = parameters.getString("limit_recent_payment");
						param.add(new NameValuePair("limit_recent_payment",
								limitrercentpayment));
					}
					
					if (parameters.containsKey("from_request")) {
						fromRequestParam = parameters.getString("from_request");
						param.add(new NameValuePair("from_request",
								fromRequestParam));
					}
				}
				//call get product detail in web service
				IWebService webservice = ServiceFactory.createBasicService(
						IWebService.class, true);
				
				SignedRequest sr = new SignedRequest();
				sr.signAndStore(param, false);
				parameters.putParcelable("dataapiresult", webservice.getProductDetail(productcodeparam,
						accountdidparam, amountparam, feeparam,
						displaycurrencyparam, pointparam, languageparam,
						limitrercentpayment, fromRequestParam, sr.getAppKey(), sr.getParams(),
						sr.getToken()));
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}
	
	public void getLovedOnesList(AppRequest request, Bundle parameters) {
		// No bundle checks are made, and offline is reported as STATUS_FAILED instead of a
		// no-connection error.
		if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
			try {
				IWebService webService = ServiceFactory
						.createBasicService(IWebService.class, true);

				SignedRequest sr = new SignedRequest();
				// Nothing from the bundle is signed here. The account id is taken from SaveData.
				sr.signAndStore(null, true);

				parameters.putParcelableArrayList("dataapiresult",
						webService
						.getLovedOnesList(
								SaveData.getInstance().getAccountId(),
								sr.getAppKey(), sr.getParams(), sr.getToken(),
								sr.getTimestamp()));
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		} else {
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, parameters);
		}
	}
	
	public void deletePassCodeSetting(final AppRequest request,
			final Bundle parameters) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, parameters);
		} else {
			try {
				final List<NamedValue> param = new ArrayList<NamedValue>();
				String accountId = "";
				// The account id is sent but never signed. A missing or empty value is sent as "".
				if (parameters != null && parameters.containsKey("account_id")) {
					final String addKeyParam = parameters
							.getString("account_id");
					if (!TextUtils.isEmpty(addKeyParam)) {
						accountId = parameters.getString("account_id");
					}
				}

				final IWebService webservice = ServiceFactory
						.createBasicService(IWebService.class, true);
				final SignedRequest sr = new SignedRequest();
				sr.signAndStore(param, true);
				final ResponseResult response = webservice
						.deletePassCodeSetting(accountId, sr.getAppKey(),
								sr.getParams(), sr.getToken(), sr.getTimestamp());

				if (null != response) {
					// The reply is repackaged as a one-element list of a new ResponseResult whose
					// status is derived from its status code. Callers read it like the other list
					// results.
					final ArrayList<ResponseResult> results = new ArrayList<ResponseResult>();
					final ResponseResult result = new ResponseResult();
					result.setStatus(ResponseCodeType.fromCode(response
							.getStatusCode()));
					result.setMessages(response.getMessages());
					result.setStatusCode(response.getStatusCode());
					result.setCurrentTime(response.getCurrentTime());
					result.setInternalMessage(response.getInternalMessage());
					results.add(result);
					parameters.putParcelableArrayList("dataapiresult", results);
				}
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (final Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}
	
	public void getProductGroupSearchList(final AppRequest request,Bundle parameters) {
				if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
					sendNoConnectionError(request, parameters);
				} else {
					try {
						final List<NamedValue> param = new ArrayList<NamedValue>();
						String addKey = "", tags = "";
						// phone stays null when absent, while tags and acct_id default to "".
						String phone = null;
						boolean isSortByLastUsedDate = false;
						if (parameters != null) {
							if (parameters.containsKey("tags")) {
								String value = parameters.getString("tags");
								tags = value;
								param.add(new NameValuePair("tags", value));
							}
							if (parameters.containsKey("acct_id")) {
								String value = parameters.getString("acct_id");
								addKey = value;
								param.add(new NameValuePair("acct_id", value));
							}
							if (parameters.containsKey("phone")) {
								String value = parameters.getString("phone");
								phone = value;
								param.add(new NameValuePair("phone", value));
							}
							if (parameters.containsKey("is_sort")) {
								isSortByLastUsedDate = parameters.getBoolean("is_sort");
							}
						}
						final IWebService webservice = ServiceFactory
								.createBasicService(IWebService.class, true);
						final SignedRequest sr = new SignedRequest();
						sr.signAndStore(param, true);
						// call get product group search list in web service
						final ArrayList producgroup = webservice.getListProductGroupSearch(
								addKey, phone, tags, sr.getAppKey()
										, sr.getParams(), sr.getToken(),
								sr.getTimestamp());
						// Sorting runs only when is_sort is set and there are at least two items.
						// It happens before the list goes into the bundle, so the UI receives the
						// sorted order.
						if (isSortByLastUsedDate && producgroup != null && producgroup.size() > 1) {
							Collections.sort(producgroup, new ProductGroupNameComparator(this));
						}
						// A null reply is stored as null under the key and still reported as
						// finished.
						parameters.putParcelableArrayList("dataapiresult",producgroup);
						sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
					} catch (final Exception e) {
						e.printStackTrace();
						handleError(request, parameters, e);
					}
				}
	}
	
	public void getPaymentHistoryByProductType(AppRequest request, Bundle parameters) {
		if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
			try {
				IWebService webService = ServiceFactory
						.createBasicService(IWebService.class, true);
				// Without CONTENT the request fails at once and no call is made. The product type
				// is signed as "prod-type" and also passed as the last argument.
				if (parameters.containsKey("CONTENT")) {
					String productType = parameters.getString("CONTENT");
					SignedRequest sr = new SignedRequest();
					List<NamedValue> param = new ArrayList<NamedValue>();
					param.add(new NameValuePair("prod-type",
							productType));
					sr.signAndStore(param, false);
					parameters.putParcelableArrayList("dataapiresult",
							webService
							.getPaymentHistoryByProductType(
									SaveData.getInstance().getAccountId(),
									sr.getAppKey(), sr.getParams(), sr.getToken(),
									productType));
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
				} else {
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, parameters);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		} else {
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, parameters);
		}
	}
	
	
	
	public void deletePaymentSetting(AppRequest request, Bundle parameters) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, parameters);
		} else {
			try {
				final List<NamedValue> param = new ArrayList<NamedValue>();
				String accountId = "";
				String paymentId = "";
				// An empty string is treated like a missing key, so that id is sent as "". Neither
				// id is signed.
				if (parameters != null) {
					if (parameters.containsKey("account_id")
							&& !TextUtils.isEmpty(parameters
									.getString("account_id"))) {
						accountId = parameters.getString("account_id");
					}
					if (parameters.containsKey("payment_id")
							&& !TextUtils.isEmpty(parameters
									.getString("payment_id"))) {
						paymentId = parameters.getString("payment_id");
					}
				}
				final IWebService webservice = ServiceFactory
						.createBasicService(IWebService.class, true);
				final SignedRequest sr = new SignedRequest();
				sr.signAndStore(param, true);
				final AddCreditCardResponse response = webservice
						.deletePaymentSetting(accountId, paymentId,
								sr.getAppKey(), sr.getParams(), sr.getToken(),
								sr.getTimestamp());

				if (null != response) {
					// The list mixes types. Index 0 is always the ResponseResult built from the
					// response code. Index 1 holds the account payment setting only when the
					// server returned one, so readers must check the size before reading it.
					final ArrayList results = new ArrayList();
					final ResponseResult result = new ResponseResult();
					result.setStatus(ResponseCodeType.fromCode(response
							.getCode()));
					result.setMessages(response.getMessage());
					result.setStatusCode(response.getCode());
					results.add(result);
					if (response.getAccountPaymentSetting() != null) {
						results.add(response.getAccountPaymentSetting());
				}
					parameters.putParcelableArrayList("dataapiresult", results);
				}
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (final Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}
	
	public void getWishList(final AppRequest request, final Bundle parameters) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, parameters);
		} else {
			try {
				final List<NamedValue> param = new ArrayList<NamedValue>();
				String addKey = "";
				// acct_id is passed to the service but not signed, so the signed list stays empty.
				if (parameters != null && parameters.containsKey("acct_id")) {
					addKey = parameters.getString("acct_id");
				}

				final IWebService webservice = ServiceFactory
						.createBasicService(IWebService.class, true);

				final SignedRequest sr = new SignedRequest();
				sr.signAndStore(param, true);
				final ArrayList<WishListBean> response = webservice.getListWishList(addKey, 
						sr.getAppKey(), sr.getParams(), sr.getToken(),
						sr.getTimestamp());
				// A null reply leaves dataapiresult unset while still reporting STATUS_FINISHED.
				if (null != response) {
					parameters.putParcelableArrayList("dataapiresult", response);
				}
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (final Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}
	
	/*
	 * get common setting background image
	 * @param request
	 * @param parameters
	 */
	public void getSettingBackgroundImages(AppRequest request, Bundle parameters) {
		if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
			try {
				List<NamedValue> param = new ArrayList<NamedValue>();
				String category = "";
				if (parameters != null && parameters.containsKey("category")) {
					category = parameters.getString("category");
				}
				// category is always signed, as "" when absent, so the signed value always matches
				// the one sent.
				param.add(new NameValuePair("category", category));
				IWebService webservice = ServiceFactory.createBasicService(
						IWebService.class, true);
				SignedRequest sr = new SignedRequest();
				sr.signAndStore(param, false);
				parameters.putParcelableArrayList("dataapiresult", webservice
						.getSettingBackgroundImages(category, sr.getAppKey(), sr.getParams(),
								sr.getToken()));
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		} else {
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, request, parameters);
		}
	}
	
	
	public void deleteWishList(AppRequest request, Bundle parameters) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, parameters);
		} else {
			try {
				List<NamedValue> param = new ArrayList<NamedValue>();
				String accountId = "";
				String wishlistId = "";

				if (parameters != null) {
					// acct_id is sent unsigned, and only wishlist_id joins the signed list.
					if (parameters.containsKey("acct_id")) {
						accountId = parameters.getString("acct_id");
					}

					if (parameters.containsKey("wishlist_id")) {
						wishlistId = parameters.getString("wishlist_id");
						param.add(new NameValuePair("wishlist_id", wishlistId));
					}
				}

				IWebService webService = ServiceFactory.createBasicService(
						IWebService.class, true);
				SignedRequest sr = new SignedRequest();
				sr.signAndStore(param, true);

				ResponseResult result = webService.deleteWishList(accountId,
						wishlistId, sr.getAppKey(), sr.getParams(),
						sr.getToken(), sr.getTimestamp());
				if (result != null) {
					parameters.putParcelable("dataapiresult", result);
				}

				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}
	
	public void getPointEarnedHistory(AppRequest request, Bundle parameters) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, parameters);
		} else {
			try {
				// Prepare parameters
				final List<NamedValue> param = new ArrayList<NamedValue>();
				String acctidparam = "";
				String typePram = "";
				String pagePam = "";
				String sizePam = "";
				String monthPam = "";
				String yearPaam = "";
				if (parameters != null) {
					// acct-id goes only into the service call. The type, paging and date filters
					// are signed when present and default to "" otherwise.
					if (parameters.containsKey("acct-id")) {
						acctidparam = parameters.getString("acct-id");
					}
					if (parameters.containsKey("type")) {
						typePram = parameters.getString("type");
						param.add(new NameValuePair("type", typePram));
					}
					if (parameters.containsKey("page")) {
						pagePam = parameters.getString("page");
						param.add(new NameValuePair("page", pagePam));
					}
					if (parameters.containsKey("page-size")) {
						sizePam = parameters.getString("page-size");
						param.add(new NameValuePair("page-size", sizePam));
					}
					if (parameters.containsKey("month")) {
						monthPam = parameters.getString("month");
						param.add(new NameValuePair("month", monthPam));
					}
					if (parameters.containsKey("year")) {
						yearPaam = parameters.getString("year");
						param.add(new NameValuePair("year", yearPaam));
					}
				}
				final IWebService webservice = ServiceFactory
						.createBasicService(IWebService.class, true);
				final SignedRequest sr = new SignedRequest();
				sr.signAndStore(param, true);
				// call get point earned history in web service and
				// use dataapiresult as a key to return data to ui
				parameters.putParcelable("dataapiresult", webservice
						.getPointEarnedHistoryV1(acctidparam, typePram, pagePam,
								sizePam, monthPam, yearPaam, sr.getAppKey(), sr.getParams(),
								sr.getToken(), sr.getTimestamp()));
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, parameters);
			} catch (final Exception e) {
				e.printStackTrace();
				handleError(request, parameters, e);
			}
		}
	}
}
