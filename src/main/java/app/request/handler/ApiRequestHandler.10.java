package app.request.handler;

import app.api.SdkRegistry;
import app.file.upload.ServiceFactory;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.parcel.SignedRequest;
import app.util.FileUtils;
import app.util.PhoneNumberFormatter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryEGiftObject;
import com.valretia.zippie.entities.EgiftGroupRequest;
import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.entities.ReferralAccountStatusObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.UnlimitedActionBeanObject;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.mime.TypedString;

/**
 * Every request method here follows one pattern: check the network, read optional values from the
 * bundle, sign, call the web service, store the response under "dataapiresult" and report
 * STATUS_FINISHED. Exceptions go to handleError, except in callbackRewardVideo.
 */
public class ApiRequestHandler extends BaseController {

	public static ApiRequestHandler instance;

	public void loadWishListWithContacts(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {
			String wishListId = "";
			String accountId = "";
			List<NameValuePair> params = new ArrayList<>();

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
			signedRequest.sign(params, true);
			WishListBean wishListBean = webService.getWishListById(
					accountId,
					wishListId,
					signedRequest.getApiKey(),
					signedRequest.getTimestamp(),
					signedRequest.getSignature(),
					signedRequest.getAccessToken()
			);
			// The result list always starts with the wish list, even when it is null. A second
			// entry, the owner's contact, is added only when the wish list has both an id and an
			// account id.
			ArrayList<Parcelable> arrayList = new ArrayList<>();
			arrayList.add(wishListBean);
			if (wishListBean != null && !TextUtils.isEmpty(wishListBean.getWishListId()) && !TextUtils
					.isEmpty(wishListBean.getAccountId())) {
				// Use the locally known contact when there is one, otherwise fetch the owner's account.
				ContactObject contactFromNative = SdkRegistry.getInstance().getSettings().findContactByAccountId(wishListBean.getAccountId());
				List<ContactInfoDetail> listDetail = SdkRegistry.getInstance().getSettings().findContactDetailsByAccountId(wishListBean.getAccountId());

				// The local contact is used only when it has an RCS user id and at least one
				// stored detail, because the phone, country and RCS id are read from the first
				// detail.
				if (contactFromNative != null && !TextUtils.isEmpty(contactFromNative.getRcsUserid()) && listDetail != null && listDetail.size() > 0) {
					ContactObject contactObject = new ContactObject();
					ArrayList<String> ls = new ArrayList<>();
					// The normalized number from the first detail is prefixed with "+". The
					// account fallback below builds the phone the same way.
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
					// The fallback call takes no access token, so the request is signed again with
					// an empty parameter list and the flag false. Calls that send getAccessToken()
					// are signed with true, and calls that don't are signed with false.
					signedRequest.sign(new ArrayList<NameValuePair>(), false);
					AccountObject accountObject = webService.getAccountInfoById(
							wishListBean.getAccountId(),
							signedRequest.getApiKey(),
							signedRequest.getTimestamp(),
							signedRequest.getSignature()
					);

					if (accountObject != null) {
						ContactObject contactObject = new ContactObject();
						ArrayList<String> ls = new ArrayList<>();
						// The fallback contact carries only phone, country and RCS id. The name
						// and avatar are left unset.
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
			List<NameValuePair> params = new ArrayList<NameValuePair>();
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
					// Of the four values sent, only dest_name goes into the signed parameters.
					// destName stays null, not "", when the key is absent.
					params.add(new NamedValue("dest_name", destName));
				}
			}

			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.sign(params, true);
			UnlimitedActionBeanObject actionBeanObject =
					webService.addUnlimitedBPhone(acctId, sku, destPhone, destName,
							signedRequest.getApiKey(),
							signedRequest.getTimestamp(),
							signedRequest.getSignature(),
							signedRequest.getAccessToken()
					);
			// On a null response the result key is not set, but STATUS_FINISHED is still reported.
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

	public void loadEgiftCountries(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {
			String countryCode = "";
			List<NameValuePair> params = new ArrayList<>();

			// The country code is sent as "" when absent or empty, and it is signed only when
			// non-empty.
			if (requestData != null && requestData.containsKey("country-code") && !TextUtils.isEmpty(requestData.getString("country-code"))) {
				countryCode = requestData.getString("country-code");
				params.add(new NamedValue("country-code", countryCode));
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.sign(params, false);
			ArrayList<CountryEGiftObject> arrayCountries = webService.getListAvailableEGiftCountry(
					countryCode,
					signedRequest.getApiKey(),
					signedRequest.getTimestamp(),
					signedRequest.getSignature()
			);

			// A null response becomes an empty list, so neither the cache file nor the result is
			// ever null.
			if (arrayCountries == null) {
				arrayCountries = new ArrayList<>();
			}

			FileUtils.writeObject(application.getApplicationContext(), "list_egift_country.dat", arrayCountries);

			// The cache is read back after writing, and the fetch time is saved only when that
			// read yields a non-empty list. An empty response or a failed write therefore leaves
			// the previous time unchanged.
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

	public void loadWishList(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {
			String wishListId = "";
			String accountId = "";
			List<NameValuePair> params = new ArrayList<>();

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
			signedRequest.sign(params, true);
			WishListBean wishListBean = webService.getWishListById(
					accountId,
					wishListId,
					signedRequest.getApiKey(),
					signedRequest.getTimestamp(),
					signedRequest.getSignature(),
					signedRequest.getAccessToken()
			);
			// As with other single-object calls, a null response leaves "dataapiresult" unset
			// while the request still finishes.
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

			// When no body was passed, the empty object "{}" is still sent.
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

				// IsArchived is always written when a body exists, even though the id fields are
				// written only when non-empty.
				jo.accumulate("IsArchived", body.isArchived());

				// "Groups" is written only for a non-empty list, and null entries are skipped.
				if (body.getEgiftGroupRequests() != null && body.getEgiftGroupRequests().size() > 0) {
					JSONArray jArray = new JSONArray();
					for (EgiftGroupRequest temp : body.getEgiftGroupRequests()) {
						if (temp != null) {
							JSONObject object = new JSONObject();
							// With org.json, putting a null value removes the key, so null group
							// fields are left out of the object rather than written as null.
							object.put("SenderId", temp.getSenderId());
							object.put("ReceiverId", temp.getReceiverId());
							object.put("OrderId", temp.getOrderId());
							jArray.put(object);
						}
					}
					jo.put("Groups", jArray);
				}
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			TypedString paramRequestBody = new TypedString(jo.toString());
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.sign(params, true);
			ResponseResult responseResult =
					webService.archivedOrUnArchived(
							acctId,
							signedRequest.getApiKey(),
							signedRequest.getTimestamp(),
							signedRequest.getSignature(),
							signedRequest.getAccessToken(),
							paramRequestBody
					);
			if (responseResult != null) {
				requestData.putParcelable(
						"dataapiresult",
						responseResult
				);
				// The original request is returned with the result so the receiver can tell which
				// eGift was archived or unarchived.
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

	public void loadProductCategories(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {
			String tag = null;
			String key = null;
			String type = null;
			List<NameValuePair> params = new ArrayList<>();
			if (requestData != null) {
				if (requestData.containsKey("product-type") && !TextUtils.isEmpty(requestData.getString("product-type"))) {
					type = requestData.getString("product-type");
					params.add(new NamedValue("product-type", requestData.getString("product-type")));
				}
				if (requestData.containsKey("key") && !TextUtils.isEmpty(requestData.getString("key"))) {
					key = requestData.getString("key");
					params.add(new NamedValue("key", requestData.getString("key")));
				}
				if (requestData.containsKey("tags") && !TextUtils.isEmpty(requestData.getString("tags"))) {
					tag = requestData.getString("tags");
					params.add(new NamedValue("tags", requestData.getString("tags")));
				}
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.sign(params, false);
			ArrayList list = webService.getListCategory(
					type,
					key,
					tag,
					signedRequest.getApiKey(),
					signedRequest.getTimestamp(),
					signedRequest.getSignature()
			);
			// Sorting is skipped for lists of zero or one entries. A null list is passed on as the
			// result unchanged.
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

	public void loadZPointHistory(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		String accountId = "";
		String type = "";
		try {
			if (requestData != null) {

				// This method and the ones below read "acct-id" with a hyphen, while the methods
				// above read "acct_id". A caller using the other spelling gets an empty account
				// id.
				if (requestData.containsKey("acct-id")) {
					accountId = requestData.getString("acct-id");
				}

				if (requestData.containsKey("type")) {
					type = requestData.getString("type");
				}
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			List<NameValuePair> params = new ArrayList<>();
			// The type is always passed to the call, but it is added to the signed parameters only
			// when non-empty.
			if (!TextUtils.isEmpty(type)) {
				params.add(new NamedValue("type", type));
			}
			signedRequest.sign(params, true);
			ArrayList returnGetZPointEarnedHistory = webService.getZPointEarnedHistory(
					accountId,
					type,
					signedRequest.getApiKey(),
					signedRequest.getTimestamp(),
					signedRequest.getSignature(),
					signedRequest.getAccessToken()
			);

			requestData.putParcelableArrayList("dataapiresult", returnGetZPointEarnedHistory);

			sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, requestData);

		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(request, requestData, ex);
		}
	}

	/**
	 * Without a network this returns without sending any status, unlike the other methods, so the
	 * caller gets no result or error.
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

			JSONObject jo = new JSONObject();
			// Amount and Cid are always present in the body, as empty strings when the bundle
			// lacks them.
			jo.accumulate("Amount", amount);
			jo.accumulate("Cid", transactionId);
			TypedString body = new TypedString(jo.toString());

			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.sign(new ArrayList<NameValuePair>(), true);
			requestData.putParcelable("dataapiresult",
					webService.callbackRewardVideo(
							acctId,
							body,
							signedRequest.getApiKey(),
							signedRequest.getTimestamp(),
							signedRequest.getSignature(),
							signedRequest.getAccessToken()
					));

			sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, requestData);

		} catch (Exception ex) {
			// Failures are only printed. No error result is sent.
			ex.printStackTrace();
		}
	}

	public void loadCountries(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {
			String type = "";
			List<NameValuePair> params = new ArrayList<>();
			// The product type is sent as "" when absent, and it is signed only when present and
			// non-empty.
			if (requestData != null && requestData.containsKey("product-type") && !TextUtils.isEmpty(requestData.getString("product-type"))) {
				type = requestData.getString("product-type");
				params.add(new NamedValue("product-type", type));
			}

			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.sign(params, false);
			ArrayList list = webService.getListCountry(
					type,
					signedRequest.getApiKey(),
					signedRequest.getTimestamp(),
					signedRequest.getSignature()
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

	public void loadZippieFriendStatus(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {

			String acctId = "";
			String status = "";
			String avatarThumbnailSize = "";
			List<NameValuePair> params = new ArrayList<>();
			if (requestData != null) {
				// An empty account id is treated like a missing one and stays "". It is never
				// added to the signed parameters.
				if (requestData.containsKey("acct-id") && !TextUtils.isEmpty(requestData.getString("acct-id"))) {
					acctId = requestData.getString("acct-id");
				}
				if (requestData.containsKey("status") && !TextUtils.isEmpty(requestData.getString("status"))) {
					status = requestData.getString("status");
					params.add(new NamedValue("status", requestData.getString("status")));
				}

				if (requestData.containsKey("avatar_thumbnail_size") && !TextUtils.isEmpty(requestData.getString("avatar_thumbnail_size"))) {
					avatarThumbnailSize = requestData.getString("avatar_thumbnail_size");
					params.add(new NamedValue("avatar_thumbnail_size", requestData.getString("avatar_thumbnail_size")));
				}
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.sign(params, true);
			ReferralAccountStatusObject referralAccount =
					webService.getZippieFriendStatus(
							acctId,
							status,
							avatarThumbnailSize,
							signedRequest.getApiKey(),
							signedRequest.getTimestamp(),
							signedRequest.getSignature(),
							signedRequest.getAccessToken()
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

	public void cancelAutoRecharge(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {
			String acctId = "";
			String productCode = null;
			List<NameValuePair> params = new ArrayList<>();
			JSONObject jo = new JSONObject();

			// Without request data nothing is sent and no result is reported.
			if (requestData != null) {
				if (requestData.containsKey("acct-id")) {
					acctId = requestData.getString("acct-id");
				}
				// productCode stays null when the key is absent or empty, and only then is it left
				// out of the signed parameters.
				if (requestData.containsKey("product-code") && !TextUtils.isEmpty(requestData.getString("product-code"))) {
					productCode = requestData.getString("product-code");
					params.add(new NamedValue("product-code", requestData.getString("product-code")));
				}

				// The body is always the empty JSON object, because nothing is ever added to jo.
				// The product code travels as its own argument.
				TypedString body = new TypedString(jo.toString());
				IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
				SignedRequest signedRequest = new SignedRequest();
				signedRequest.sign(params, true);
				ResponseResult responseResult =
						webService.cancelAutoRecharge(
								acctId,
								productCode,
								signedRequest.getApiKey(),
								signedRequest.getTimestamp(),
								signedRequest.getSignature(),
								signedRequest.getAccessToken(),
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


	public void loadOfferWall(AppRequest request, Bundle requestData) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(request, requestData);
			return;
		}

		try {
			List<NameValuePair> params = new ArrayList<>();
			String type = "";
			String deviceVersion = "";
			String adId = "";
			String acctId = "";
			String adIdEnabled = "";
			String cid = "";
			int page = 0;
			int proxyType = 0;

			if (requestData != null) {
				if (requestData.containsKey("acct_id")) {
					acctId = requestData.getString("acct_id");
				}
				if (requestData.containsKey("version")) {
					// The "version" value is kept in a variable named type and passed in the type
					// position of the call.
					type = requestData.getString("version");
					params.add(new NamedValue("version", type));
				}
				if (requestData.containsKey("device")) {
					deviceVersion = requestData.getString("device");
					params.add(new NamedValue("device", deviceVersion));
				}
				if (requestData.containsKey("ad-id")) {
					adId = requestData.getString("ad-id");
					params.add(new NamedValue("ad-id", adId));
				}
				if (requestData.containsKey("ad-id-enabled")) {
					adIdEnabled = requestData.getString("ad-id-enabled");
					params.add(new NamedValue("ad-id-enabled", adIdEnabled));
				}
				if (requestData.containsKey("page")) {
					// The page number is signed in its string form, for example page 2 becomes
					// "2". When the key is absent, page stays 0 and is not signed, but 0 is still
					// passed to the call.
					page = requestData.getInt("page");
					params.add(new NamedValue("page", page + ""));
				}
				if (requestData.containsKey("cid")) {
					cid = requestData.getString("cid");
					params.add(new NamedValue("cid", cid));
				}
				if (requestData.containsKey("proxy-type")) {
					// As with page, proxy type defaults to 0 and is signed only when the bundle
					// holds the key.
					proxyType = requestData.getInt("proxy-type", 0);
					params.add(new NamedValue("proxy-type", proxyType + ""));
				}
			}
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.sign(params, true);
			requestData.putParcelable("dataapiresult", webService.getListOfferWall(
					acctId,
					type,
					deviceVersion,
					adId,
					adIdEnabled,
					page,
					cid,
					proxyType,
					signedRequest.getApiKey(),
					signedRequest.getTimestamp(),
					signedRequest.getSignature(),
					signedRequest.getAccessToken()
			));
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, request, requestData);
		} catch (Exception ex) {
			ex.printStackTrace();
			handleError(request, requestData, ex);
		}
	}

}
