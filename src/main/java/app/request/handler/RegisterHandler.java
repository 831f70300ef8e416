/*
 * Runs the app's account and registration requests against IWebService and records what they
 * return. Most request methods sign the call with a new SignedRequest and call the service
 * synchronously. They then either report status at once through sendResult, or gather the
 * response, or an ErrorMessage built by ErrorMapper, into a list for handleResult. handleResult
 * picks a branch by the request type, copies what the response carries into the SaveData singleton
 * that all methods here share, and reports FINISHED or FAILED. Phone verification must run in
 * order: the verification id kept from requestVerificationCode is what signIn sends when
 * activation is not by code, and a successful activation then wipes or restores local data by
 * comparing messaging user ids. A call-state hook also watches for calls from configured source
 * numbers while the user is still unverified.
 */
package app.request.handler;

import app.api.SdkRegistry;
import app.file.upload.AccountLookup;
import app.file.upload.ServiceFactory;
import app.calllog.db.DatabaseHelper;
import app.calllog.db.LocalStorage;
import app.download.StickerDownloadManager;
import app.event.EventDispatcher;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.offline.fetch.OfflineMessageFetcher;
import app.parcel.AccountStatusResponse;
import app.parcel.ErrorMessage;
import app.parcel.SignedRequest;
import app.parcel.VerifyCodeResponse;
import app.util.BitmapHelper;
import app.util.CountryLookup;
import app.util.CryptoHelper;
import app.util.DateUtils;
import app.util.ErrorMapper;
import app.util.ErrorMessageUtils;
import app.util.FileUtils;
import app.util.LogoutHelper;
import app.util.PhoneNumberFormatter;
import app.util.StickerRepository;
import app.util.StorageUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.SignUpActivity;
import com.valretia.zippie.calling.models.DidCall;
import com.valretia.zippie.entities.AccountCreaditObject;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.AccountResponseObject;
import com.valretia.zippie.entities.AvailableProductBean;
import com.valretia.zippie.entities.BackupDataObject;
import com.valretia.zippie.entities.LastSeenTimeResponse;
import com.valretia.zippie.entities.PromoProductAdvertisingObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.ValueObject;
import com.valretia.zippie.entities.VodiWebVerifyObject;
import com.valretia.zippie.enums.AccountCreditType;
import com.valretia.zippie.enums.AdvertisingLocationType;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.RegisterActivateType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.enums.UpgradeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.DeviceUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * The application field and the reporting calls sendResult, sendNoConnectionError,
 * sendGenericError and handleError come from BaseController. The web calls below run on the
 * calling thread, so each request method blocks until the server answers or fails.
 */
public class RegisterHandler extends BaseController {

	public static final String TAG = "pa";
	/**
	 * Shared handler created by the first getInstance call. The constructor is public as well, so
	 * other instances can still be created beside this one.
	 */
	public static RegisterHandler instance;
	/**
	 * Thread started by startCallMonitor when a source number rings. At IDLE, onMonitorCall takes
	 * a non-null value as proof that such a call was ringing, then interrupts it and sets it back
	 * to null.
	 */
	public Thread monitorThread;
	/**
	 * Creates the shared handler lazily. The application passed on the first call is the one kept;
	 * later calls return that same instance and ignore their argument.
	 */
	public static RegisterHandler getInstance(ZippieApplication instance) {
		if (RegisterHandler.instance == null) {
			RegisterHandler.instance = new RegisterHandler(instance);
		}
		return RegisterHandler.instance;
	}

	/**
	 * Hands the application to BaseController, where the methods below read it as application for
	 * contexts, the device id and the app version.
	 */
	public RegisterHandler(ZippieApplication app) {
		super(app);
	}

	//<editor-fold desc="Public Methods">
	public void getVodiWebLogin(AppRequest appRequest, Bundle bundle) {
		// Fetches the web login object when a network is available. A null response makes
		// getVodiWebObject throw, which lands in the generic-error branch rather than the Retrofit
		// one. No list reaches handleResult; status is reported directly.
		if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
			try {
				// The second argument of createBasicService is true here. Only signIn and
				// requestVerificationCode pass false.
				IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
				SignedRequest signedRequest = new SignedRequest();
				// sign() takes no parameter list here, unlike the signAndStore calls that the
				// other request methods use.
				signedRequest.sign();
				bundle.putSerializable("key_message_object_v2",
						iWebService.getVodiWebLogin(signedRequest.getAppKey(),
								signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp())
								.getVodiWebObject());
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
			} catch (RetrofitError ex) {
				ex.printStackTrace();
				// ErrorMapper turns the HTTP or network failure into an ErrorMessage. Its text is
				// copied only when present, and the request is marked FAILED either way.
				ErrorMessage error = ErrorMapper.getInstance().toErrorResult(ex);
				if (error != null && !TextUtils.isEmpty(error.getMessage())) {
					bundle.putString("key_message_error", error.getMessage());
				}
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
			} catch (Exception ex) {
				ex.printStackTrace();
				sendGenericError(appRequest, bundle);
			}
		} else {
			sendNoConnectionError(appRequest, bundle);
		}
	}


	public void logout(AppRequest appRequest, Bundle bundle) {
		// Asks the server to end the web login session. With no network it reports the
		// no-connection error without calling the service.
		if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
			try {
				IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
				SignedRequest signedRequest = new SignedRequest();
				signedRequest.sign();
				JSONObject json = new JSONObject();
				// The body is an empty JSON object, sent as {}.
				TypedString body = new TypedString(json.toString());
				VodiWebVerifyObject object = iWebService.logoutVodiWeb(signedRequest.getAppKey(),
						signedRequest.getParams(),
						signedRequest.getToken(),
						signedRequest.getTimestamp(),
						body);
				boolean isLogout = true;
				// Logout counts as done only when a response exists and its code parses to the
				// SUCCESS type code. A non-numeric code makes parseInt throw, which goes to the
				// generic-error branch.
				if (object == null || TextUtils.isEmpty(object.getCode()) || Integer.parseInt(object.getCode()) != ResponseCodeType.SUCCESS.getTypeCode()) {
					isLogout = false;
				}
				// The outcome goes under key_is_login, and the status is FINISHED even when the
				// server refused. Callers must read the boolean, not the status, to learn whether
				// logout happened.
				bundle.putBoolean("key_is_login", isLogout);
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
			} catch (RetrofitError ex) {
				ex.printStackTrace();
				ErrorMessage error = ErrorMapper.getInstance().toErrorResult(ex);
				if (error != null && !TextUtils.isEmpty(error.getMessage())) {
					bundle.putString("key_message_error", error.getMessage());
				}
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
			} catch (Exception ex) {
				ex.printStackTrace();
				sendGenericError(appRequest, bundle);
			}
		} else {
			sendNoConnectionError(appRequest, bundle);
		}
	}

	/**
	 * Sends phone, device and optional profile data with either a typed code or a stored
	 * verification id, and passes the AccountStatusResponse or ErrorMessage to handleResult. No
	 * network check is made first; a connection failure surfaces as a Retrofit error.
	 */
	public void signIn(AppRequest appRequest, Bundle bundle) {
		String countryCode = bundle.getString("key_national_code");
		String phoneNumber = bundle.getString("key_phone_number");
		String deviceId = bundle.getString("key_device_id");
		String verificationCode = bundle.getString("key_verification_code");
		String referralCode = bundle.getString("key_referral_code");
		String encryptedPassword = bundle.getString("key_encrypted_password");
		AccountObject accountObject = bundle.getParcelable("key_account_object");
		String trackerId = bundle.getString("key_tracker_id");
		boolean isSkipAddReferral = bundle.getBoolean("KEY_IS_SKIP_ADD_REFERRAL");
		boolean isRootedPhone = CommonUtils.isRooted(ZippieApplication.instance);
		// valueOf runs before the try block. A missing or unknown KEY_REGISTER_ACTIVATE_TYPE
		// therefore throws out of signIn to its caller instead of producing a failed result.
		RegisterActivateType registerActivateType = RegisterActivateType.valueOf(bundle.getString("KEY_REGISTER_ACTIVATE_TYPE"));
		List<Object> results = new ArrayList<>();

		try {
			JSONObject json = new JSONObject();
			json.accumulate("TrackerId", trackerId);
			json.accumulate("Phone", phoneNumber);
			// CountryCode is sent as a number. A non-numeric string throws here; the catch below
			// adds nothing for it, so handleResult gets an empty list and reports failure without
			// a server message.
			json.accumulate("CountryCode", Integer.parseInt(countryCode));
			json.accumulate("DeviceId", deviceId);
			// CODE activation sends the code the user typed. Any other type sends the
			// VerificationId that the REQ_REGISTER_WITH_SMS branch of handleResult stored, so
			// requestVerificationCode must have succeeded first.
			if (registerActivateType.equals(RegisterActivateType.CODE)) {
				json.accumulate("VerificationCode", verificationCode);
			} else {
				String verificationId = SaveData.getInstance().getVerificationId();
				json.accumulate("VerificationId", verificationId);
			}
			// CountryCodeA2 comes from the same country code string through CountryLookup, whose
			// country list getCountryList replaces.
			String countryCodeA2 = CountryLookup.getCodeNameByIso3(countryCode);
			json.accumulate("CountryCodeA2", countryCodeA2);
			json.accumulate("AndroidToken", SaveData.getInstance().getRegistrationId());
			json.accumulate("IsJailbreak", isRootedPhone);
			json.accumulate("EncPassword", encryptedPassword);
			json.accumulate("Referral", referralCode);
			// Profile fields are added only when an AccountObject came in the bundle. DeviceId was
			// already accumulated above, and org.json's accumulate on a key that exists turns its
			// value into an array holding both entries.
			if (accountObject != null) {
				json.accumulate("LastName", accountObject.getLastName());
				json.accumulate("FirstName", accountObject.getFirstName());
				json.accumulate("DisplayName", accountObject.getDisplayName());
				json.accumulate("Email", accountObject.getEmail());
				json.accumulate("FacebookId", accountObject.getFacebookId());
				json.accumulate("GooglePlusId", accountObject.getGooglePlusId());
				json.accumulate("DeviceId", accountObject.getDeviceId());
				json.accumulate("Currency", accountObject.getCurrency());
				json.accumulate("Language", accountObject.getLanguage());
				json.accumulate("Avatar", accountObject.getAvatar());
				json.accumulate("IsRemoveAvatar", accountObject.isRemoveAvatar());
				json.accumulate("IpAddress", accountObject.getIpAddress());
			}
			// Device data travels as a nested object: heap size, the screen width and height
			// stored in SaveData, and a fixed OS name.
			JSONObject deviceJson = new JSONObject();
			deviceJson.accumulate("Heap", Utils.getHeapSize(application));
			deviceJson.accumulate("Width", SaveData.getInstance().getDeviceWidth());
			deviceJson.accumulate("Height", SaveData.getInstance().getDeviceHeight());
			deviceJson.accumulate("OS", "Android");
			json.accumulate("ClassifyDeviceRequest", deviceJson);
			json.accumulate("SkipAddReferral", isSkipAddReferral);
			// The service flag is false here, as in requestVerificationCode; every other service
			// call in this class passes true.
			IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, false);
			TypedString body = new TypedString(json.toString());
			SignedRequest signedRequest = new SignedRequest();
			// Signed with an empty parameter list and the flag false. Unlike getConfigAll, this
			// call passes no timestamp to the service.
			signedRequest.signAndStore(new ArrayList<NamedValue>(), false);
			AccountStatusResponse response = iWebService.signIn(signedRequest.getAppKey(),
					signedRequest.getParams(),
					signedRequest.getToken(),
					body);
			// Only a non-null response is added; a null one leaves the list empty for
			// handleResult.
			if (response != null) {
				results.add(response);
			}
		} catch (Exception e) {
			// Only Retrofit failures become an ErrorMessage entry. JSON or number-format failures
			// leave results empty, so handleResult fails the request with ErrorMessageUtils' text
			// for a null error.
			if (e instanceof RetrofitError) {
				ErrorMessage em = ErrorMapper.getInstance().toErrorResult((RetrofitError) e);
				results.add(em);
			}
			e.printStackTrace();
		}

		handleResult(appRequest, bundle, results);
	}

	/**
	 * Loads the stored account and then its premium balance through AccountLookup and hands the
	 * combined list to handleResult. The optional KEY_VODI_IAN_TOKEN value is put back into the
	 * bundle before each handleResult call. The list shape matters: the account-info branches read
	 * index 0 as an AccountObject and index 1 as a BigDecimal balance.
	 */
	public void loadAccounts(AppRequest appRequest, Bundle bundle) {
		List<Object> resultList = new ArrayList<>();
		String vodiToken = null;
		if (bundle != null && bundle.containsKey("KEY_VODI_IAN_TOKEN")) {
			vodiToken = bundle.getString("KEY_VODI_IAN_TOKEN");
		}
		// The lookup runs synchronously for the account id in SaveData. An ErrorMessage as the
		// first element marks the whole list as an error.
		List<Object> accounts = AccountLookup.getAccountById(SaveData.getInstance().getAccountId());
		// A null or empty account list ends the method without calling handleResult, so no status
		// is reported for the request.
		if (accounts != null && accounts.size() > 0) {
			boolean isReturn = false;
			// An ErrorMessage first entry is passed on alone, and the balance lookup is skipped.
			if (accounts.get(0) instanceof ErrorMessage) {
				if (vodiToken != null) {
					bundle.putString("KEY_VODI_IAN_TOKEN", vodiToken);
				}
				isReturn = true;
				handleResult(appRequest, bundle, accounts);
			} else {
				for (Object obj : accounts) {
					resultList.add(obj);
				}
			}
			if (!isReturn) {
				// The balance is fetched only after the account lookup succeeded. Its entries are
				// appended after the account ones, giving for example [AccountObject, BigDecimal],
				// the shape the account-info branches expect.
				List<Object> premiums = AccountLookup.getPremiumBalance(SaveData.getInstance().getAccountId());
				// As with the accounts, a null or empty balance list reports nothing.
				if (premiums != null && premiums.size() > 0) {
					if (premiums.get(0) instanceof ErrorMessage) {
						if (vodiToken != null) {
							bundle.putString("KEY_VODI_IAN_TOKEN", vodiToken);
						}
						handleResult(appRequest, bundle, premiums);
					} else {
						for (Object obj : premiums) {
							resultList.add(obj);
						}
						if (vodiToken != null) {
							bundle.putString("KEY_VODI_IAN_TOKEN", vodiToken);
						}
						handleResult(appRequest, bundle, resultList);
					}
				}
			}
		}
	}

	/**
	 * Runs the same two AccountLookup calls, error checks, token handling and handleResult routing
	 * as loadAccounts, step for step.
	 */
	public void loadAccountsFallback(AppRequest appRequest, Bundle bundle) {
		List<Object> resultList = new ArrayList<>();
		String vodiToken = null;
		if (bundle != null && bundle.containsKey("KEY_VODI_IAN_TOKEN")) {
			vodiToken = bundle.getString("KEY_VODI_IAN_TOKEN");
		}
		List<Object> accounts = AccountLookup.getAccountById(SaveData.getInstance().getAccountId());
		if (accounts != null && accounts.size() > 0) {
			boolean isReturn = false;
			if (accounts.get(0) instanceof ErrorMessage) {
				if (vodiToken != null) {
					bundle.putString("KEY_VODI_IAN_TOKEN", vodiToken);
				}
				isReturn = true;
				handleResult(appRequest, bundle, accounts);
			} else {
				for (Object obj : accounts) {
					resultList.add(obj);
				}
			}
			if (!isReturn) {
				List<Object> premiums = AccountLookup.getPremiumBalance(SaveData.getInstance().getAccountId());
				if (premiums != null && premiums.size() > 0) {
					if (premiums.get(0) instanceof ErrorMessage) {
						if (vodiToken != null) {
							bundle.putString("KEY_VODI_IAN_TOKEN", vodiToken);
						}
						handleResult(appRequest, bundle, premiums);
					} else {
						for (Object obj : premiums) {
							resultList.add(obj);
						}
						if (vodiToken != null) {
							bundle.putString("KEY_VODI_IAN_TOKEN", vodiToken);
						}
						handleResult(appRequest, bundle, resultList);
					}
				}
			}
		}
	}

	/**
	 * The key_account_id value is used as a phone number here. The returned list, including an
	 * ErrorMessage entry or null, goes to handleResult unchanged.
	 */
	public void getAccountInfo(AppRequest appRequest, Bundle bundle) {
		String phoneNumberIn = bundle.getString("key_account_id");
		List<?> accounts = AccountLookup.getAccountByPhone(phoneNumberIn);
		handleResult(appRequest, bundle, accounts);
	}

	public void getAccountByType(AppRequest appRequest, Bundle bundle) {
		String id = bundle.getString("key_account_id");
		// Bundle.getInt yields 0 when the key is absent, so a missing type looks up by account id.
		int type = bundle.getInt("key_value_type_get_account");
		List<?> accounts = null;
		// Type 0 looks up by id and 1 by phone. Any other value leaves accounts null, which the
		// handleResult branches that check obj report as FAILED.
		if (type == 0) {
			accounts = AccountLookup.getAccountById(id);
		} else if (type == 1) {
			accounts = AccountLookup.getAccountByPhone(id);
		}
		handleResult(appRequest, bundle, accounts);
	}

	/**
	 * Downloads every server configuration entry as ValueObjects and hands them to handleResult,
	 * whose GET_CONFIG_ALL branch applies them to SaveData and then runs checkAppUpgrade.
	 */
	public void getConfigAll(AppRequest appRequest, Bundle bundle) {
		List<Object> resultList = new ArrayList<>();
		try {
			String accountId = null;
			List<NamedValue> params = new ArrayList<>();
			// The account id goes in as the signed acct_id parameter and as a call argument only
			// when one is stored. Before registration both are left out and null is passed.
			if (!TextUtils.isEmpty(SaveData.getInstance().getAccountId())) {
				accountId = SaveData.getInstance().getAccountId();
				params.add(new NameValuePair("acct_id", accountId));
			}
			IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.signAndStore(params, true);
			ValueObject[] valueObject = iWebService.getConfigAll(accountId,
					signedRequest.getAppKey(),
					signedRequest.getParams(),
					signedRequest.getToken(),
					signedRequest.getTimestamp());
			// Entries are copied in server order. handleResult applies them one by one, so for a
			// key that appears twice the later entry is applied last.
			if (valueObject != null && valueObject.length > 0) {
				resultList.addAll(Arrays.asList(valueObject));
			}
		} catch (RetrofitError ex) {
			// A Retrofit failure becomes the only list entry. Other exceptions leave the list
			// empty and put the exception text in key_message_error.
			ErrorMessage error = ErrorMapper.getInstance().toErrorResult(ex);
			resultList.add(error);
		} catch (Exception ex) {
			ex.printStackTrace();
			bundle.putString("key_message_error", ex.getMessage());
		}
		handleResult(appRequest, bundle, resultList);
	}

	/**
	 * Downloads the available countries, caches them and installs them in CountryLookup. Only the
	 * status is reported; the list itself is not put in the bundle.
	 */
	public void getCountryList(AppRequest appRequest, Bundle bundle) {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, bundle);
			return;
		} else {
			try {
				IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
				SignedRequest signedRequest = new SignedRequest();
				signedRequest.signAndStore(null, false);
				ArrayList countryList = iWebService.getListCountryAvailable(signedRequest.getAppKey(),
						signedRequest.getParams(),
						signedRequest.getToken());
				// Sorting with CountryNameComparator only happens when there are at least two
				// entries.
				if (countryList != null && countryList.size() > 1) {
					Collections.sort(countryList, new CountryNameComparator(this));
				}
				// A non-empty list is written to list_country.dat and given to CountryLookup
				// before FINISHED is sent. A null or empty list reports FAILED and leaves both the
				// cache file and the lookup unchanged.
				if (countryList != null && countryList.size() > 0) {
					FileUtils.writeObject(application.getApplicationContext(), "list_country.dat",
							countryList);
					CountryLookup.setCountries(countryList);
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
				} else {
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				handleError(appRequest, bundle, ex);
			}
		}
	}

	/**
	 * Fetches promoted products for a ranking location, the stored account and the screen ratio.
	 * The result goes straight into the bundle; handleResult is not used.
	 */
	public void getProductAdvertising(AppRequest appRequest, Bundle bundle) {
		// isOfferwallContest picks the RANKING_OFFERWALL location. An absent key or false selects
		// RANKING.
		boolean isOfferwallContest = bundle.getBoolean("isOfferwallContest", false);
		List<NamedValue> params = new ArrayList<>();
		AdvertisingLocationType type = isOfferwallContest
				? AdvertisingLocationType.RANKING_OFFERWALL : AdvertisingLocationType.RANKING;
		params.add(new NameValuePair("location", type.getTypeCode()));
		String accountId = SaveData.getInstance().getAccountId();
		params.add(new NameValuePair("acct-id", accountId));
		// The ratio is derived from the stored device width and height through
		// Utils.getScreenRatio.
		String ratio = Utils.getScreenRatio(SaveData.getInstance().getDeviceWidth(),
				SaveData.getInstance().getDeviceHeight());
		params.add(new NameValuePair("ratio", ratio));
		// The three parameters are sorted in place before signAndStore signs them. The same
		// location, account id and ratio are also passed as separate arguments to the service
		// call.
		CryptoHelper.getInstance().sortParams(params);
		try {
			type = isOfferwallContest ? AdvertisingLocationType.RANKING_OFFERWALL
					: AdvertisingLocationType.RANKING;
			ratio = Utils.getScreenRatio(SaveData.getInstance().getDeviceWidth(),
					SaveData.getInstance().getDeviceHeight());
			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.signAndStore(params, false);
			ArrayList<PromoProductAdvertisingObject> promoObjects = webService
					.getProductAdvertising(signedRequest.getAppKey(), signedRequest.getParams(),
							signedRequest.getToken(), type.getTypeCode(),
							SaveData.getInstance().getAccountId(), ratio);
			// A non-empty list goes under key_advertising_object. A null or empty list reports
			// FAILED with nothing added.
			if (promoObjects != null && promoObjects.size() > 0) {
				bundle.putParcelableArrayList("key_advertising_object", promoObjects);
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
			} else {
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
			}
		} catch (RetrofitError e) {
			// Retrofit failures are only logged and reported FAILED. No error text is put in the
			// bundle, unlike most other methods here.
			ErrorMessage errorMsg = ErrorMapper.getInstance().toErrorResult(e);
			ZippiLog.d(RegisterHandler.class.getName() + ":: message" + errorMsg.getMessage());
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
		} catch (Exception ex) {
			sendGenericError(appRequest, bundle);
		}
	}

	/**
	 * Makes no server call: it runs LogoutHelper's local logout with true, the value handleResult
	 * passes when the isshowalert flag is set, then reports FINISHED.
	 */
	public void syncSettings(AppRequest appRequest, Bundle bundle) {
		LogoutHelper.logout(true);
		sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
	}

	/**
	 * Tells the server this device is logging out. The response or ErrorMessage goes to
	 * handleResult, which decides whether the local logout runs.
	 */
	public void logoutServer(AppRequest appRequest, Bundle bundle) {
		String accountId = SaveData.getInstance().getAccountId();
		// The device id comes from Utils and is sent both as the signed device_id parameter and as
		// a call argument. The account id comes from SaveData.
		String deviceId = Utils.getDeviceId(application);
		List<NamedValue> params = new ArrayList<>();
		params.add(new NameValuePair("device_id", deviceId));
		List<Object> results = new ArrayList<>();
		try {
			IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.signAndStore(params, true);
			// The logout endpoint receives an empty body.
			TypedString body = new TypedString("");
			ResponseResult response = iWebService
					.logoutServer(accountId, deviceId, signedRequest.getAppKey(), signedRequest.getParams(),
							signedRequest.getToken(), signedRequest.getTimestamp(), body);
			if (response != null) {
				results.add(response);
			}
		} catch (RetrofitError ex) {
			ErrorMessage error = ErrorMapper.getInstance().toErrorResult(ex);
			results.add(error);
		} catch (Exception ex) {
			ex.printStackTrace();
			bundle.putString("key_message_error", ex.getMessage());
		}

		// When handled as REQ_REGISTER_LOGOUT_SERVER, a 401 ErrorMessage is treated like success,
		// so the local logout runs even when the server session is already gone.
		handleResult(appRequest, bundle, results);
	}

	/**
	 * Sends the profile fields present in key_account_object to the server as JSON. The response
	 * is handed to handleResult, which saves the account and starts any avatar follow-up.
	 */
	public void updateProfile(AppRequest appRequest, Bundle bundle) {
		AccountObject accountObjectUpdate = bundle.getParcelable("key_account_object");
		// KEY_BASE64_AVATAR decides whether Avatar carries the file contents as base64 or the
		// avatar value as given.
		boolean isUseAvatarBase64 = bundle.getBoolean("KEY_BASE64_AVATAR");
		try {
			ZippiLog.d("RegisterHandler::handleRegisterUpdateProfile start AndroidToken : " + accountObjectUpdate.getAndroidRegistrationId()
					+ " ,SaveData.getInstance().getRegistrationId(): " + SaveData.getInstance().getRegistrationId());
			if (accountObjectUpdate != null) {
				JSONObject json = new JSONObject();
				// Last name, first name, display name, email, birthday, referral code and passcode
				// are only checked for null, so an empty string is still sent. The other fields
				// are left out when empty. Example: FirstName "" goes out as "", while Gender ""
				// is omitted.
				if (accountObjectUpdate.getLastName() != null) {
					json.accumulate("LastName", accountObjectUpdate.getLastName().trim());
				}
				if (accountObjectUpdate.getFirstName() != null) {
					json.accumulate("FirstName",
							accountObjectUpdate.getFirstName().trim());
				}
				if (accountObjectUpdate.getDisplayName() != null) {
					json.accumulate("DisplayName",
							accountObjectUpdate.getDisplayName().trim());
				}
				if (accountObjectUpdate.getEmail() != null) {
					json.accumulate("Email", accountObjectUpdate.getEmail());
				}
				if (accountObjectUpdate.getBirthDay() != null) {
					json.accumulate("BirthDay", accountObjectUpdate.getBirthDay());
				}

				if (!TextUtils.isEmpty(accountObjectUpdate.getGender())) {
					json.accumulate("Gender", accountObjectUpdate.getGender());
				}
				if (!TextUtils.isEmpty(accountObjectUpdate.getAndroidRegistrationId())) {
					json.accumulate("AndroidToken", accountObjectUpdate.getAndroidRegistrationId());
				}
				if (!TextUtils.isEmpty(accountObjectUpdate.getFacebookId())) {
					json.accumulate("FacebookId", accountObjectUpdate.getFacebookId());
				}
				if (!TextUtils.isEmpty(accountObjectUpdate.getGooglePlusId())) {
					json.accumulate("GooglePlusId", accountObjectUpdate.getGooglePlusId());
				}
				if (!TextUtils.isEmpty(accountObjectUpdate.getDeviceId())) {
					json.accumulate("DeviceId", accountObjectUpdate.getDeviceId());
				}
				if (!TextUtils.isEmpty(accountObjectUpdate.getCurrency())) {
					json.accumulate("Currency", accountObjectUpdate.getCurrency());
				}
				if (!TextUtils.isEmpty(accountObjectUpdate.getLanguage())) {
					json.accumulate("Language", accountObjectUpdate.getLanguage());
				}
				// With the base64 flag the avatar value is treated as a file path and encoded by
				// BitmapHelper. An empty encoding leaves Avatar out of the body rather than
				// failing the request.
				if (!TextUtils.isEmpty(accountObjectUpdate.getAvatar())) {
					if (isUseAvatarBase64) {
						String fileNameEncoded = BitmapHelper.getInstance().fileToBase64(accountObjectUpdate.getAvatar());
						if (!TextUtils.isEmpty(fileNameEncoded)) {
							json.accumulate("Avatar", fileNameEncoded.trim());
						}
					} else {
						json.accumulate("Avatar", accountObjectUpdate.getAvatar());
					}
				}
				if (accountObjectUpdate.getReferralCode() != null) {
					json.accumulate("ReferralCode", accountObjectUpdate.getReferralCode());
				}

				// IsRemoveAvatar is sent unconditionally, so the server receives the remove choice
				// even when no avatar field is present.
				json.accumulate("IsRemoveAvatar", accountObjectUpdate.isRemoveAvatar());

				if (accountObjectUpdate.getPasscode() != null) {
					json.accumulate("Passcode", accountObjectUpdate.getPasscode());
				}

				IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
				SignedRequest signedRequest = new SignedRequest();
				// Signed with no query parameters. The account id travels as a call argument.
				signedRequest.signAndStore(new ArrayList<NamedValue>(), true);
				TypedString body = new TypedString(json.toString());
				AccountResponseObject response = iWebService.updateAccountInfo(accountObjectUpdate.getId(),
						signedRequest.getAppKey(),
						signedRequest.getParams(),
						signedRequest.getToken(),
						signedRequest.getTimestamp(),
						body);
				// The service response is wrapped in a one-entry list with no null check. The
				// REQ_REGISTER_UPDATE_PROFILE branch reads entry 0, and also re-reads
				// key_account_object from this same bundle to choose the avatar follow-up.
				List<Object> results = new ArrayList<Object>();
				results.add(response);

				handleResult(appRequest, bundle, results);
			} else {
				// A missing account object reaches handleResult as null, which the update branch
				// reports as FAILED.
				handleResult(appRequest, bundle, (Object) null);
			}
		} catch (RetrofitError e) {
			e.printStackTrace();
			// Both error paths store a message and pass null, so the update branch reports FAILED
			// with that text in the bundle.
			ErrorMessage error = ErrorMapper.getInstance().toErrorResult(e);
			bundle.putString("key_message_error", error.getMessage());
			handleResult(appRequest, bundle, null);
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("key_message_error", e.getMessage());
			handleResult(appRequest, bundle, null);

		}
		ZippiLog.d("RegisterHandler::handleRegisterUpdateProfile finish");
	}

	/**
	 * Asks the server to send a verification code to the phone. The VerifyCodeResponse or
	 * ErrorMessage goes to handleResult, whose REQ_REGISTER_WITH_SMS branch keeps the verification
	 * id that signIn later sends.
	 */
	public void requestVerificationCode(AppRequest appRequest, Bundle bundle) {
		String countryCode = bundle.getString("key_national_code");
		String phoneNumber = bundle.getString("key_phone_number");
		String deviceId = bundle.getString("key_device_id");
		String ipAddress = bundle.getString("key_ip_address");
		String verificationCodeType = bundle.getString("key_verification_code_type");
		boolean verificationCodeRegenerate = bundle.getBoolean("KEY_VERIFICATION_CODE_REGENERATE");
		boolean isRootedPhone = CommonUtils.isRooted(ZippieApplication.instance);
		List<Object> results = new ArrayList<Object>();
		try {
			JSONObject json = new JSONObject();
			json.accumulate("Phone", phoneNumber);
			// A non-numeric country code throws here. It is caught below without a list entry, so
			// the request fails without a server message.
			json.accumulate("CountryCode", Integer.parseInt(countryCode));
			json.accumulate("DeviceId", deviceId);
			json.accumulate("IpAddress", ipAddress);
			json.accumulate("VerificationCodeType", verificationCodeType);
			// SecurityData is a nested object with a single DeviceFingerprint field.
			JSONObject securityData = new JSONObject();
			securityData.accumulate("DeviceFingerprint", "");
			json.accumulate("SecurityData", securityData);
			json.accumulate("ReGenerate", verificationCodeRegenerate);
			// put is used, and the device info object is stored as its string form. DeviceDetail
			// therefore arrives as a JSON-encoded string, not as a nested object.
			json.put("DeviceDetail", DeviceUtils.getDeviceInfo(application.getApplicationContext()).toString());
			json.accumulate("IsJailbreak", isRootedPhone);
			ZippiLog.d("RegisterHandler::handleRegisterWithSMS Phone: " + phoneNumber + " ,DeviceId: " + deviceId);
			IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, false);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.signAndStore(new ArrayList<NamedValue>(), false);
			TypedString body = new TypedString(json.toString());
			VerifyCodeResponse response = iWebService.verifyCode(signedRequest.getAppKey(),
					signedRequest.getParams(),
					signedRequest.getToken(),
					body);
			// Only a non-null response is added. A null one leaves the list empty, which the SMS
			// branch reports as FAILED.
			if (response != null) {
				results.add(response);
			}
		} catch (Exception e) {
			if (e instanceof RetrofitError) {
				ErrorMessage em = ErrorMapper.getInstance().toErrorResult((RetrofitError) e);
				results.add(em);
			}
			e.printStackTrace();
		}

		handleResult(appRequest, bundle, results);
	}

	/**
	 * Attaches a referral code to an account and passes the AccountStatusResponse or ErrorMessage
	 * to handleResult.
	 */
	public void addReferralCode(AppRequest appRequest, Bundle bundle) {
		String referralCode = bundle.getString("key_referral_code");
		String accountId = bundle.getString("key_account_id");
		// Both the referral code and the account id must be non-empty. Otherwise handleResult gets
		// null, and the referral branch reports FAILED without any network call.
		if (!TextUtils.isEmpty(referralCode) && !TextUtils.isEmpty(accountId)) {
			List<NamedValue> params = new ArrayList<NamedValue>();
			params.add(new NameValuePair("referral", referralCode));
			params.add(new NameValuePair("acct-id", accountId));
			List<Object> result = new ArrayList<Object>();
			try {
				IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
				SignedRequest signedRequest = new SignedRequest();
				signedRequest.signAndStore(params, true);
				TypedString body = new TypedString("");
				// The account id and code are passed both as signed parameters (referral, acct-id)
				// and as call arguments, with an empty body.
				AccountStatusResponse response = iWebService.addReferralCode(accountId, referralCode,
						signedRequest.getAppKey(),
						signedRequest.getParams(),
						signedRequest.getToken(),
						signedRequest.getTimestamp(),
						body);
				if (response != null) {
					result.add(response);
				}
			} catch (RetrofitError ex) {
				ErrorMessage error = ErrorMapper.getInstance().toErrorResult(ex);
				result.add(error);
			} catch (Exception ex) {
				ex.printStackTrace();
				bundle.putString("key_message_error", ex.getMessage());
			}
			handleResult(appRequest, bundle, result);
		} else {
			handleResult(appRequest, bundle, (Object) null);
		}
	}

	/**
	 * Sends the tracker id from key_tracker_id for the stored account when a network is available.
	 * Signing uses an empty parameter list and the body is empty. A response, even a null one, is
	 * wrapped in a list for handleResult.
	 */
	public void sendKochavaTracker(AppRequest appRequest, Bundle bundle) {
		if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
			try {
				String value = bundle.getString("key_tracker_id");
				ArrayList<NamedValue> params = new ArrayList<>();
				TypedString body = new TypedString("");
				IWebService iWebService = ServiceFactory
						.createBasicService(IWebService.class, true);
				SignedRequest signedRequest = new SignedRequest();
				signedRequest.signAndStore(params, true);
				ResponseResult response = iWebService
						.sendKochavaTracker(SaveData.getInstance().getAccountId(), value,
								signedRequest.getAppKey(),
								signedRequest.getParams(),
								signedRequest.getToken(),
								signedRequest.getTimestamp(),
								body);
				List<Object> results = new ArrayList<>();
				results.add(response);
				handleResult(appRequest, bundle, results);
			} catch (RetrofitError ex) {
				ex.printStackTrace();
				ErrorMessage error = ErrorMapper.getInstance().toErrorResult(ex);
				// Server text is copied only when the mapped error has a positive code and a
				// non-empty message; the status is FAILED regardless.
				if (error != null && error.getCode() > 0 && !TextUtils.isEmpty(error.getMessage())) {
					bundle.putString("key_message_error", error.getMessage());
				}
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
			} catch (Exception ex) {
				ex.printStackTrace();
				sendGenericError(appRequest, bundle);
			}
		} else {
			sendNoConnectionError(appRequest, bundle);
		}
	}

	/**
	 * Uploads the value from key_bitcoin_wallet_list_id for the stored account when a network is
	 * available, then marks the upload as done in SaveData.
	 */
	public void updateBitcoinWalletList(AppRequest appRequest, Bundle bundle) {
		if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
			try {
				// The body is built by string concatenation: a value x gives {"InstalledApp":"x"},
				// and an absent key gives the text null inside the quotes.
				String value = "{\"InstalledApp\":\"" + bundle.getString("key_bitcoin_wallet_list_id") + "\"}";
				ArrayList<NamedValue> params = new ArrayList<>();
				// Sent as UTF-8 bytes with an application/json type instead of a TypedString.
				TypedByteArray body = new TypedByteArray("application/json", (value).getBytes("UTF-8"));
				IWebService iWebService = ServiceFactory
						.createBasicService(IWebService.class, true);
				SignedRequest signedRequest = new SignedRequest();
				signedRequest.signAndStore(params, true);
				ResponseResult response = iWebService
						.updateBitcoinWalletList(SaveData.getInstance().getAccountId(),
								signedRequest.getAppKey(),
								signedRequest.getParams(),
								signedRequest.getToken(),
								signedRequest.getTimestamp(),
								body);
				List<Object> results = new ArrayList<>();
				results.add(response);
				handleResult(appRequest, bundle, results);
				// Runs only after handleResult returns without throwing; any exception skips it.
				// It passes a boolean, while the BITCOIN_WALLET_LIST config entry stores a string
				// through the same setter name.
				SaveData.getInstance().setBitcoinWalletList(true);
			} catch (RetrofitError ex) {
				ex.printStackTrace();
				ErrorMessage error = ErrorMapper.getInstance().toErrorResult(ex);
				if (error != null && error.getCode() > 0 && !TextUtils.isEmpty(error.getMessage())) {
					bundle.putString("key_message_error", error.getMessage());
				}
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
			} catch (Exception ex) {
				ex.printStackTrace();
				sendGenericError(appRequest, bundle);
			}
		} else {
			sendNoConnectionError(appRequest, bundle);
		}
	}

	/**
	 * Compares the latest version from config with the installed app version, stores the resulting
	 * upgrade type and dispatches it through EventDispatcher. It runs at the end of the
	 * GET_CONFIG_ALL branch, after LATEST_VERSION and IS_FORCE may have been updated.
	 */
	public void checkAppUpgrade() {
		String appLastestVersion = SaveData.getInstance().getLatestVersion();
		String appCurrentVesion = Utils.getAppVersion(
				application);
		boolean isForceUpdate = SaveData.getInstance()
				.isForceUpdate();
		UpgradeType upgradeType = UpgradeType.NONE;
		// Both versions must be non-empty; otherwise the type stays NONE.
		if (!TextUtils.isEmpty(appLastestVersion) && !TextUtils
				.isEmpty(appCurrentVesion)) {
			try {
				// An upgrade is offered only when compareVersion ranks the latest version above
				// the current one. The stored force flag then picks FORCE, otherwise OPTION. An
				// exception from the comparison leaves NONE.
				if (Utils.compareVersion(appLastestVersion, appCurrentVesion) > 0) {
					upgradeType = isForceUpdate ? UpgradeType.FORCE : UpgradeType.OPTION;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// The type is saved and dispatched even when it is NONE, so it replaces any type stored
		// earlier.
		SaveData.getInstance().setAppUpgradeType(upgradeType);
		EventDispatcher.getInstance().notifyUpgrade(upgradeType);
	}

	/**
	 * Verifies a web token with the server and returns the raw response in the bundle.
	 */
	public void verifyTokenVodiWeb(AppRequest appRequest, Bundle bundle) {
		// Without KEY_VODI_TOKEN_WEB the request fails at once with no network call. No
		// connectivity check is made before the call, unlike getVodiWebLogin.
		if (bundle != null && bundle.containsKey("KEY_VODI_TOKEN_WEB")) {
			String vodiToken = bundle.getString("KEY_VODI_TOKEN_WEB");
			try {
				IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
				SignedRequest signedRequest = new SignedRequest();
				signedRequest.sign();
				// The token is wrapped as {"Token": token}.
				JSONObject body = new JSONObject();
				body.put("Token", vodiToken);
				// Unlike getVodiWebLogin, the whole response object is stored under
				// key_message_object_v2, not an inner object.
				bundle.putSerializable("key_message_object_v2",
						iWebService.verifyTokenVodiWeb(new TypedString(body.toString()),
								(signedRequest.getAppKey()),
								signedRequest.getParams(),
								signedRequest.getToken(),
								signedRequest.getTimestamp()));
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
			} catch (RetrofitError ex) {
				ex.printStackTrace();
				ErrorMessage error = ErrorMapper.getInstance().toErrorResult(ex);
				if (error != null && !TextUtils.isEmpty(error.getMessage())) {
					bundle.putString("key_message_error", error.getMessage());
				}
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
			} catch (Exception ex) {
				ex.printStackTrace();
				sendGenericError(appRequest, bundle);
			}
		} else {
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
		}
	}
	//</editor-fold>

	//<editor-fold desc="Handle Method">
	@SuppressLint("DefaultLocale")
	public void handleResult(AppRequest appRequest, Bundle bundle, Object obj) {
		// Interprets the list that a request method produced, with the branch chosen by
		// appRequest.requestType. Most branches treat null, an empty list or an ErrorMessage at
		// index 0 as failure. Otherwise they read the typed response at index 0, copy what it
		// carries into SaveData, and report FINISHED or FAILED. Request types with no case fall to
		// default and report nothing.
		List<Object> resultList;
		Object object;
		switch (appRequest.requestType) {
			case REQ_REGISTER_WITH_SMS:
				if (obj != null) {
					// Unchecked cast: the request methods in this class pass either a List or null
					// here.
					resultList = (List<Object>) obj;
					if (resultList == null || resultList.size() == 0
							|| (obj != null && resultList.size() > 0
							&& resultList.get(0) instanceof ErrorMessage)) {
						// For an ErrorMessage, the readable text, the numeric code and the raw
						// server message go into three keys. For an empty list, error stays null
						// and only ErrorMessageUtils' text for null is stored.
						ErrorMessage error = null;
						if (obj != null && resultList.size() > 0 && resultList
								.get(0) instanceof ErrorMessage) {
							error = (ErrorMessage) resultList.get(0);
							if (error != null) {
								bundle.putString("key_message_error",
										ErrorMessageUtils.getMessage(application, error));
								bundle.putString("key_message_error_code",
										String.valueOf(error.getCode()));
								bundle.putString("key_message_error_message",
										error.getMessage());
							}
						}
						bundle.putString("key_message_error", ErrorMessageUtils.getMessage(application, error));
						sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);

					} else {
						// A non-error entry is cast to VerifyCodeResponse. Success also needs a
						// non-empty verification id, which is stored for signIn's non-CODE path.
						VerifyCodeResponse response = (VerifyCodeResponse) resultList.get(0);
						if (response != null) {
							if (response.getCode() == ResponseCodeType.SUCCESS.getTypeCode()) {
								if (!TextUtils.isEmpty(response.getVerificationId())) {
									SaveData.getInstance()
											.setVerificationId(response.getVerificationId());
									sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
								} else {
									sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
								}
							} else {
								// A non-success code is copied into a ResponseResult, so callers
								// get the same key_response_result and error keys that the other
								// branches use.
								ResponseResult result = new ResponseResult();
								result.setStatusCode(response.getCode());
								result.setMessages(response.getMessages());
								bundle.putParcelable("key_response_result", result);
								bundle.putString("key_message_error", result.getMessages());
								bundle.putString("key_message_error_code",
										String.valueOf(result.getStatusCode()));
								bundle.putString("key_message_error_message",
										result.getMessages());
								sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest,
										bundle);
							}
						} else {
							sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
						}
					}
				} else {
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
				}

				break;
			// Handles the sign-in result. On success it resets local state for the new session,
			// keeping or wiping earlier data depending on the messaging user id, then stores the
			// account and sends FINISHED.
			case REQ_REGISTER_ACTIVATE_CODE:
				if (obj != null) {
					resultList = (List<Object>) obj;
					if (resultList == null || resultList.size() == 0
							|| (obj != null && resultList.size() > 0
							&& resultList.get(0) instanceof ErrorMessage)) {
						ErrorMessage error = null;
						if (obj != null && resultList.size() > 0 && resultList
								.get(0) instanceof ErrorMessage) {
							error = (ErrorMessage) resultList.get(0);
						}
						bundle.putString("key_message_error", ErrorMessageUtils.getMessage(application, error));
						sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);

					} else {
						// responseResult mirrors any non-null response, so the FAILED branches
						// below can pass its status and message whenever a response exists.
						ResponseResult responseResult = null;
						AccountStatusResponse response = (AccountStatusResponse) resultList.get(0);
						if (response != null) {
							responseResult = new ResponseResult();
							responseResult.setStatus(ResponseCodeType.fromCode(response.getCode()));
							responseResult.setMessages(response.getMessage());
						}
						if (response != null
								&& response.getCode() == ResponseCodeType.SUCCESS.getTypeCode()) {
							AccountObject accountObject = response.getAccount();
							if (accountObject != null) {
								// These two directories are removed on every successful activation
								// that returns an account, whether or not the account changed.
								LogoutHelper.deleteAppDirectory("/Vodi/.Home guide image/");
								LogoutHelper.deleteAppDirectory("/Vodi/.contact/avatars/");
								// Read before any preferences are backed up or restored. The
								// encrypted password is written back near the end of this branch;
								// the registration id is only logged, and SaveData's copy is
								// cleared further down.
								String tempRegistrationID = SaveData.getInstance().getRegistrationId();
								String encryptedPassword = SaveData.getInstance().getEncryptedPassword();

								Utils.backupSharedPreferences();
								// get previos rcs userID
								String preRcsUserId = SaveData.getInstance().getPreviousRcsUserId();
								// With no previous messaging user id in SaveData, it is taken from
								// backup_data.dat. That file also restores the archive query
								// timestamp, and it fills the tracker id only when none is stored.
								if (TextUtils.isEmpty(preRcsUserId)) {
									Object backupObject = FileUtils
											.readObject(ZippieApplication.instance,
													"backup_data.dat");
									if (backupObject != null && backupObject instanceof BackupDataObject) {
										BackupDataObject backupData = (BackupDataObject) backupObject;
										preRcsUserId = backupData.getRcsUserId();
										//get last time last query stamp
										SaveData.getInstance().setLastTimeStampArchive(backupData.getLastTimeStampQueryMessageArchive());
										// Check and apply kochava tracker ID
										if (TextUtils.isEmpty(SaveData.getInstance().getKochavaTrackerId())
												&& !TextUtils.isEmpty(backupData.getKochavaTrackerId())) {
											SaveData.getInstance().setKochavaTrackerId(backupData.getKochavaTrackerId());
										}
									}
								}
								ZippiLog.d("iRegistrationId::" + tempRegistrationID
										+ "::getPreviousRcsUserId::" + preRcsUserId
										+ "::rcs userid::" + accountObject.getVerificationCode().getmRcsUserId());
								// A stored previous id decides the path. A different id wipes the
								// database, the backup folder, cached media directories and
								// account data. The same id restores preferences from the backup
								// folder.
								if (!TextUtils.isEmpty(preRcsUserId)) {
									// The new id is lowercased before the comparison. Example:
									// previous "u1" and new "U1" match and take the restore path;
									// "u2" takes the wipe path.
									if ((!preRcsUserId.equals(accountObject.getVerificationCode().getmRcsUserId()
											.toLowerCase()))) {
										// The database is deleted and recreated empty, so the new
										// account starts without the earlier account's rows.
										DatabaseHelper.getInstance().deleteDatabase();
										DatabaseHelper.getInstance().ensureDatabase();

										String dir = ZippieApplication.instance.getFilesDir().getParent() + "/back_up_folder/";
										File dirCopy = new File(dir);
										try {
											FileUtils.deleteDirectory(dirCopy);
										} catch (IOException e) {
											e.printStackTrace();
											ZippiLog.d("Can not delete backup folder due to::" + e.toString());
										}
										LogoutHelper.deleteAppDirectory("/Vodi/.contact/myavatar/");
										Utils.deleteSharedChatImages();
										LogoutHelper.deleteAppDirectory("/Vodi/.Vodi Gif Images/");
										LogoutHelper.deleteAppDirectory("/Vodi/LOG");
										LogoutHelper.deleteAppDirectory("/Vodi/.message/stickersemoji/");
										LogoutHelper.deleteAppDirectory("/Vodi/.payment/barcode/");
										LogoutHelper.deleteAppDirectory("/Vodi/.app_image/");
										StickerRepository.getInstance().clearOptions();
										FileUtils.deleteFile(ZippieApplication.instance, "list_country_code_name.dat");

										ZippiLog.d("diffirence account copy over write bundle data");

										// The wipe path records false for same-account login; the
										// restore path below records true.
										Utils.clearAccountData();
										Utils.setSameAccountLogin(false);


									} else if (preRcsUserId.equals(accountObject.getVerificationCode().getmRcsUserId()
											.toLowerCase())) {
										ZippiLog.d("same account not copy");
										// copy backup folder
										String dir = ZippieApplication.instance.getFilesDir().getParent() + "/back_up_folder/shared_prefs/";
										File dirCopy = new File(dir);
										Map<String, List<String>> excludedFiles = new HashMap<>();
										List<String> items = new ArrayList<>();
										items.add("EncryptedPassword");
										items.add("RegistrationId");
										excludedFiles.put("Vodi", items);
										SaveData.getInstance().restoreAllShareReferenceFile(dirCopy.getAbsolutePath(), excludedFiles);
										// Set after the restore so these three sync flags override
										// whatever the backup brought back: the first two are
										// cleared and the system one is set.
										SaveData.getInstance().setSynsContactInit(false);
										SaveData.getInstance().setSyncContactWishList(false);
										SaveData.getInstance().setSyncContactSystem(true);
										Utils.setSameAccountLogin(true);


										//get group chat counter and single chat counter
										Object backupObject = FileUtils
												.readObject(ZippieApplication.instance,
														"backup_data.dat");
										if (backupObject != null && backupObject instanceof BackupDataObject) {
											BackupDataObject backupData = (BackupDataObject) backupObject;
											// Conversation check-in counters come back only when
											// the backup's user id ends with the account's
											// getRcsUserId value, a different getter from the one
											// compared above.
											if (backupData.getRcsUserId().endsWith(accountObject.getRcsUserId())) {
												SaveData.getInstance().setGroupConversationsCheckIn(backupData.getGroupConversationsCheckIn());
												SaveData.getInstance().setSingleConversationsCheckIn(backupData.getSingleConversationsCheckIn());
												SaveData.getInstance().setLastTimeCheckInUsageMessageGroup(backupData.getLastTimeCheckInUsageMessageGroup());
												SaveData.getInstance().setLastTimeCheckinUsageMesssage(backupData.getLastTimeCheckInUsageMessage());
											}

										}

									}
									// Reset preRcsUserId
									SaveData.getInstance().setPreviousRcsUserId("");
								} else if (!TextUtils.isEmpty(accountObject.getVerificationCode().getmRcsUserId())) {
									// With no previous id at all, a non-empty new messaging id is
									// recorded as not a same-account login.
									Utils.setSameAccountLogin(false);
								}

								//Clear the backup data file
								FileUtils.deleteFile(ZippieApplication.instance, "backup_data.dat");
								// clear money transfer cache file
								FileUtils.deleteFile(ZippieApplication.instance, "money_transfer_cache_transaction.dat");
								SaveData.getInstance().setVerified(true);
								// The messaging user id and password are stored lowercased,
								// matching the lowercasing used in the comparison above.
								String rcsUserId = accountObject.getVerificationCode().getmRcsUserId().toLowerCase();
								String rcsPassword = accountObject.getVerificationCode().getRcsPassword().toLowerCase();
								SaveData.getInstance().setRCSUserId(rcsUserId);
								SaveData.getInstance().setRCSUserPassword(rcsPassword);
								SaveData.getInstance().setAccountId(accountObject.getId());
								// getLastSeenTime makes a synchronous server call here. A result
								// of -1 or 0 falls back to the current time, and the value becomes
								// the archive query start.
								long dateTime = getLastSeenTime();
								if (dateTime <= 0) {
									dateTime = System.currentTimeMillis();
								}
								SaveData.getInstance().setLastTimeStampArchive(dateTime);
								String countryCodeLogin = PhoneNumberFormatter.getInstance().getRegionCode(accountObject.getCountryCode());
								SaveData.getInstance().setCountryCode(countryCodeLogin);
								SaveData.getInstance().setAccountCreatedDate(accountObject.getCreated());
								SaveData.getInstance().setRegistrationId("");
								SaveData.getInstance().setEncryptedPassword(encryptedPassword);
								// The national number is the full phone number minus a prefix as
								// long as the country code. Example: country code "44" and phone
								// "4412345" give "12345". The phone must be at least as long as
								// the code.
								String nationalPhoneNo = accountObject.getPhoneNumber().substring(
										accountObject.getCountryCode().length());
								ZippiLog.d("RegisterHandler::handleResultFinished::REQ_REGISTER_ACTIVATE_CODE countryCode: " + accountObject.getCountryCode()
										+ ", nationalPhone: " + nationalPhoneNo + " , iRegistrationId: " + tempRegistrationID);
								SaveData.getInstance().setPhoneNumber(nationalPhoneNo);
								if (!TextUtils.isEmpty(accountObject.getCountryCodeNameV3())) {
									SaveData.getInstance().setCountryCodeNameV3(accountObject.getCountryCodeNameV3());
									String countryName = CountryLookup.getCodeNameByIso3(accountObject.getCountryCodeNameV3());
									if (!TextUtils.isEmpty(countryName)) {
										SaveData.getInstance().setCurrentCountryCodeName(countryName);
									}
								}
								SaveData.getInstance().setDisplayCurrency(accountObject.getCurrency());
								// Own stickers are copied only when a messaging user id was stored
								// just above.
								if (!TextUtils.isEmpty(SaveData.getInstance().getRCSUserId())) {
									SdkRegistry.getInstance().getMedia().requestCopyOwnSticker(false);
								}
								// A missing premium balance is stored as "0", so a balance from an
								// earlier account is replaced either way.
								if (accountObject.getPremiumCallBalance() != null) {
									SaveData.getInstance().setPremiumCallBalance(
											accountObject.getPremiumCallBalance().toString());
								} else {
									SaveData.getInstance().setPremiumCallBalance("0");
								}
								// saveAccountData copies points, profile fields and privacy
								// settings; false keeps the stored avatar.
								saveAccountData(accountObject, false);
								SaveData.getInstance().setUrlQrCodeServer(accountObject.getUrlQrCode());
								// A server avatar clears the locally cached avatar path.
								if (!TextUtils.isEmpty(accountObject.getAvatar())) {
									SaveData.getInstance().setMyAvatar("");
								}
								StickerDownloadManager.getInstance().startQueue();

								bundle.putParcelable("key_account_object", accountObject);
								// Tracking maps are created with defaults only when none exist, so
								// stored tracking state survives a second activation.
								if (SaveData.getInstance().getTrackingPageListMap() == null
										|| SaveData.getInstance().getTrackingPageListMap().size() == 0) {
									Map<String, Boolean> trackingList = Utils.createTrackingPageList();
									SaveData.getInstance().setTrackingPageListMap(trackingList);

									Map<String, Integer> pointsList = Utils.createPointTrackingPageList();
									SaveData.getInstance().setPointTrackingPageListMap(pointsList);
								}

								if (accountObject.getPromo() != null && accountObject.getPromo().size() > 0) {
									Map<String, Boolean> trackingList = SaveData.getInstance().getTrackingPageListMap();
									Map<String, Integer> pointsList = SaveData.getInstance().getPointTrackingPageListMap();
									// Promo entries have the form code/points. Example: "ABC/20"
									// sets 20 points for ABC and its tracking flag to false, but
									// only when ABC is already a tracking key. Entries without a
									// slash are skipped, and the second part must parse as an int.
									for (String promoItem : accountObject.getPromo()) {
										if (promoItem.contains("/")) {
											String[] pair = promoItem.split("/");
											String promoCode = pair[0];
											int promoPoint = Integer.parseInt(pair[1]);
											if (trackingList.containsKey(promoCode)) {
												pointsList.put(promoCode, promoPoint);
												trackingList.put(promoCode, false);
												// A FIRST_LOGIN promo also sets the first-login
												// check-in flag.
												if (PageType.fromValue(promoCode) == PageType.FIRST_LOGIN) {
													SaveData.getInstance().setCheckinPageFirstLogin(true);
												}
											}
										}
									}
									//Update promo list
									SaveData.getInstance().setTrackingPageListMap(trackingList);
									SaveData.getInstance().setPointTrackingPageListMap(pointsList);
								}
								SaveData.getInstance().setGetSyncAccount(true);
								SaveData.getInstance().setVersionApp(Utils.getAppVersion(ZippieApplication.instance));
								// FINISHED is sent after every SaveData write above and before the
								// intro download is requested.
								sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
								// New sign-ups reset the start-promo download status and at once
								// request the intro advertising image through
								// AdvertisingRequestHandler.
								if (accountObject.isSignUp()) {
									SaveData.getInstance().setStatusDownloadStartPromo(0);
									AppRequest getProductAvaRequest = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_DOWNLOAD,
											AppRequest.REQUEST_TYPE_CODE.REQ_DOWNLOAD_ADVERTISING_INTRO);
									AdvertisingRequestHandler.getInstance(ZippieApplication.instance).downloadIntroduceFirstImage(getProductAvaRequest, new Bundle());
								}

							} else if (responseResult != null) {
								// A success code without an account object fails with the server
								// message.
								bundle.putParcelable("key_response_result", responseResult);
								bundle.putString("key_message_error", responseResult.getMessages());
								sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
							} else {
								sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
							}
						} else if (responseResult != null) {
							// A non-success code passes the mapped status and message back to the
							// caller.
							bundle.putParcelable("key_response_result", responseResult);
							bundle.putString("key_message_error", responseResult.getMessages());
							sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
						} else {
							sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
						}
					}

				} else {
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
				}

				break;
			case REQ_REGISTER_GET_ACCOUNT_PROFILE:
				if (obj != null) {
					resultList = (List<Object>) obj;
					if (resultList == null || resultList.size() == 0
							|| (obj != null && resultList.size() > 0
							&& resultList.get(0) instanceof ErrorMessage)) {
						ErrorMessage error = null;
						if (obj != null && resultList.size() > 0 && resultList
								.get(0) instanceof ErrorMessage) {
							error = (ErrorMessage) resultList.get(0);
						}
						bundle.putString("key_message_error", ErrorMessageUtils.getMessage(application, error));
						sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);

					} else {
						AccountObject result = (AccountObject) resultList.get(0);
						// A non-empty WS value replaces the stored call URL domain. The created
						// date and the account object are stored either way.
						if (result != null && !TextUtils.isEmpty(result.getWS())) {
							ZippiLog.d("App Upgrade update call url domain " + result.getWS());
							SaveData.getInstance().setCallUrlDomain(result.getWS());
						}
						SaveData.getInstance().setAccountCreatedDate(result.getCreated());
						bundle.putParcelable("key_account_object", result);
						sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
					}
				} else {
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
				}

				break;
			case REQ_REGISTER_UPDATE_PROFILE:
				if (obj != null) {
					// updateProfile passes either null or a list holding exactly the service
					// response, so entry 0 is read directly.
					AccountResponseObject response = (AccountResponseObject) ((List<Object>) obj)
							.get(0);
					// An account object in the response means the update was applied; without one,
					// the response message becomes the error text.
					AccountObject accountObject = response.getAccountObject();
					if (accountObject != null) {
						// The requested object is re-read from the bundle that updateProfile
						// received, so the avatar follow-up depends on what was asked for, not on
						// what the server returned.
						AccountObject accountObjectUpdate = bundle.getParcelable("key_account_object");
						boolean isRemoveAvatar = false;
						// A new avatar clears the cached path and queues a download of the
						// server's avatar URL through AdvertisingRequestHandler. A removal deletes
						// the local file and makes saveAccountData clear the avatar setting.
						if (!TextUtils.isEmpty(accountObjectUpdate.getAvatar()) && !accountObjectUpdate.isRemoveAvatar()) {
							SaveData.getInstance().setMyAvatar("");

							AppRequest downAvatarRequest = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_DOWNLOAD,
									AppRequest.REQUEST_TYPE_CODE.REQ_DOWNLOAD_CACHE_AVATAR);
							Bundle downAvatarBundle = new Bundle();
							downAvatarBundle.putString("key_avatar_server",
									accountObject.getAvatar());
							AdvertisingRequestHandler
									.getInstance(ZippieApplication.instance)
									.downloadAvatar(downAvatarRequest, downAvatarBundle);
						} else if (accountObjectUpdate.isRemoveAvatar()) {
							isRemoveAvatar = true;
							deleteAvatarFile();
						}
						saveAccountData(accountObject, isRemoveAvatar);

						bundle.putParcelable("key_account_object", accountObject);
						sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
					} else {
						bundle.putString("key_message_error", response.getMessage());
						sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
					}

				} else {
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
				}
				break;
			case REQ_REGISTER_LOGOUT_SERVER:
				// isshowalert defaults to false when absent and is passed to LogoutHelper.logout.
				boolean isShowAlert = false;
				if (bundle != null && bundle.containsKey("isshowalert")) {
					isShowAlert = bundle.getBoolean("isshowalert");
				}
				if (obj != null) {
					resultList = (List<Object>) obj;
					if (resultList == null || resultList.size() == 0
							|| (obj != null && resultList.size() > 0
							&& resultList.get(0) instanceof ErrorMessage)) {
						// A 401 Unauthorized from the server counts as a completed logout: the
						// local logout still runs and the request reports FINISHED. Any other
						// error fails without logging out.
						if (resultList.size() > 0 && ((ErrorMessage) resultList.get(0)).getCode() == 401) {
							LogoutHelper.logout(isShowAlert);
							sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
						} else {
							sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
						}

					} else {
						object = resultList.get(0);
						if (object instanceof ResponseResult) {
							ResponseResult result = (ResponseResult) object;
							// A ResponseResult with SUCCESS status runs the local logout. Other
							// statuses or entry types fail without logging out.
							if (result.getStatus().equals(ResponseCodeType.SUCCESS)) {
								LogoutHelper.logout(isShowAlert);
								sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
							} else {
								sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
							}
						} else {
							sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
						}
					}
				} else {
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
				}

				break;
			// Applies server configuration entries to SaveData. Unknown keys are ignored. Most
			// numeric and JSON entries have their own try, so a bad value in one entry leaves the
			// other entries applied.
			case REQ_REGISTER_GET_CONFIG_ALL:
				if (obj != null) {
					resultList = (List<Object>) obj;
					if (resultList == null || resultList.size() == 0
							|| (resultList != null
							&& resultList.size() > 0
							&& resultList
							.get(0) != null
							&& resultList
							.get(0) instanceof ErrorMessage)) {
						sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
						// A failed config request skips the upgrade check below.
						break;
					} else {
						if (resultList != null && !resultList.isEmpty()) {
							// Entries are applied in list order; null or non-ValueObject items are
							// skipped.
							for (Object objItem : resultList) {
								if (objItem != null && objItem instanceof ValueObject) {
									ValueObject value = (ValueObject) objItem;
									switch (value.getKey()) {
										case "UPCOMING_BIRTHDAY_DAY":
											SaveData.getInstance().setLimitUpComingBirthday(value.getValue());
											break;
										case "ORDER_EXPIRED_DATE":
											SaveData.getInstance().setLimitOrderExpiredDate(value.getValue());
											break;
										case "LIMIT_FRIEND":
											SaveData.getInstance().setLimitFriend(value.getValue());
											break;
										case "CUSTOMER_SEVICE_PHONE":

											String numberPhone;
											if (!TextUtils.isEmpty(value.getValue())) {
												numberPhone = value.getValue();
											} else {
												numberPhone = "";
											}
											// The customer service phone is normalised, with an
											// empty string used when the value is empty.
											SaveData.getInstance().setCustomServicePhone(PhoneNumberFormatter.getInstance().normalize(numberPhone));
											break;
										case "SRC_NUM":
											// SRC_NUM holds the JSON object that isSrcNumber
											// searches when a call rings during registration.
											SaveData.getInstance().setSrcNum(value.getValue());
											break;
										case "REFERRAL_CODE_ACCOUNT":
											SaveData.getInstance().setReferralCodeAccount(value.getValue());
											break;
										case "LIMIT_REFERRAL":
											SaveData.getInstance().setLimitReferralCodeAccount(value.getValue());
											break;
										case "LIMIT_VERIFY_WRONG_PER_DAY":
											SaveData.getInstance().setLimitVerifyWrongPerDay(value.getValue());
											break;
										case "FREE_EXPIRED_DATE":
											SaveData.getInstance().setLimitFreeExpiredDate(value.getValue());
											break;
										case "SUPPORT_TEAM":
											SaveData.getInstance().setSupportTeam(value.getValue());
											break;
										case "FROM_EMAIL":
											SaveData.getInstance().setFromEmail(value.getValue());
											break;
										case "MAX_REWARD_POINT_PERCENT":
											SaveData.getInstance().setMaxRewardPointPercent(value.getValue());
											break;
										case "TIME_REUSE_VERIFICATION_CODE":
											SaveData.getInstance().setTimeReuseverificationCode(value.getValue());
											break;
										case "RETRY_GENERATE_SECURITY_TOKEN":
											SaveData.getInstance().setRetryGenerateSecurityToken(value.getValue());
											break;
										case "IMAGE_LIMIT_SIZE":
											// Integer settings like this one are stored only when
											// the value is non-empty and parses; otherwise the
											// previous setting stays.
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int size = Integer.parseInt(value.getValue());
													SaveData.getInstance().setImageLimitSize(size);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "TOPUP_RECENT_LIMIT":
											SaveData.getInstance().setTopupRecentLimit(value.getValue());
											break;
										case "VIDEO_LIMIT_TIME":
											SaveData.getInstance().setVideoLimitTime(value.getValue());
											break;
										case "AVATAR_DIMENSION":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int avatarDimension = Integer.parseInt(value.getValue());
													SaveData.getInstance().setImageAvatarDimention(avatarDimension);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "IMAGE_DIMENSION":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int dimension = Integer.parseInt(value.getValue());
													SaveData.getInstance().setImageDimension(dimension);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "VIDEO_LIMIT_SIZE":
											SaveData.getInstance().setVideoLimitSize(value.getValue());
											break;
										case "LIMIT_SMS_SEND_PER_PHONE_PER_DAY":
											SaveData.getInstance().setLimitSMSSendPerPhonePerDay(value.getValue());
											break;
										case "TIMEOUT_API":
											SaveData.getInstance().setTimeOutApi(value.getValue());
											break;
										case "LATEST_VERSION":
											// checkAppUpgrade compares this value with the
											// installed version after the loop.
											SaveData.getInstance().setLatestVersion(value.getValue());
											break;
										// Only the exact text "1" forces an update. "true" or "0"
										// store false, and an empty value also stores false.
										case "IS_FORCE":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													boolean isFoceUpdate = false;
													if (value.getValue().equals("1")) {
														isFoceUpdate = true;
													}
													SaveData.getInstance()
															.setIsForceUpdate(isFoceUpdate);
												} else {
													SaveData.getInstance().setIsForceUpdate(false);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "CSR_CALL_OUT_PREFIX_TOKEN":
											SaveData.getInstance().setCsrCallOutPrefixToken(value.getValue());
											break;
										case "RETRY_GENERATE_SECURITY_PAYMENT_TOKEN":
											SaveData.getInstance().setRetryGenerateSecurityPaymentToken(value.getValue());
											break;
										case "IS_RED_DUMMY":
											SaveData.getInstance().setRedDummy(value.getValue());
											break;
										case "PREMIUM_CALL_SKU":
											SaveData.getInstance().setPremiumCallSku(value.getValue());
											break;
										case "MAX_LENGTH_FIRST_WORD_DISPLAYNAME":
											SaveData.getInstance().setMaxLengthFirstWordDisplayName(value.getValue());
											break;
										case "LIMIT_VERIFICATION_CODE":
											SaveData.getInstance().setLimitVerificationCode(value.getValue());
											break;
										case "MIN_CHARGE_POINT":
											SaveData.getInstance().setMinChargePoint(value.getValue());
											break;
										case "MAX_GROUP_PER_USER":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int maxGroup = Integer.parseInt(value.getValue());
													SaveData.getInstance().setMaxGroupCanCreate(maxGroup);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "MAX_USER_PER_GROUP":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int maxMemberInGroup = Integer.parseInt(value.getValue());
													SaveData.getInstance().setMaxMemberInGroup(maxMemberInGroup);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "MAX_USER_PER_INVITE":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int maxUSerPerInvite = Integer.parseInt(value.getValue());
													SaveData.getInstance().setMaxUserPerInvite(maxUSerPerInvite);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "ENABLE_VODI_WEB":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													// Boolean.valueOf yields true only for "true", in
													// any letter case; any other text stores false.
													boolean isEnable = Boolean.valueOf(value.getValue());
													SaveData.getInstance().setEnableVodiWebFunction(isEnable);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "ENABLE_HOME_GUIDE":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													boolean IsEnable = Boolean.valueOf(value.getValue());
													SaveData.getInstance().setEnableHomeGuide(IsEnable);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "ENABLE_INTRO_GUIDE":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													boolean IsEnable = Boolean.valueOf(value.getValue());
													SaveData.getInstance().setEnableIntroGuide(IsEnable);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										// The first-page sequence only rises: with 3 stored, 5 is
										// saved and 2 is ignored.
										case "FIRST_PAGE_SEQ":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int newSequence = Integer.parseInt(value.getValue());
													ZippiLog.d("janedoe FIRST_PAGE_SEQ old value: "
															+ SaveData.getInstance().getFirstPageSeq() + " new value: " + newSequence);
													if (newSequence > SaveData.getInstance().getFirstPageSeq()) {
														SaveData.getInstance().setFirstPageSeq(newSequence);
													}
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "FIRST_PAGE":
											// The page is taken only when the sequence is above
											// the last one applied, and that sequence is then
											// recorded as applied. Example: sequence 5 and applied
											// 3 take the page and set applied to 5; a later
											// response with sequence 5 is skipped. If FIRST_PAGE
											// precedes FIRST_PAGE_SEQ in the list, the sequence
											// from an earlier response is used.
											if (SaveData.getInstance().getFirstPageSeq()
													> SaveData.getInstance().getFirstPageSeqOld()) {
												ZippiLog.d("janedoe Update first page from server");
												SaveData.getInstance().setFirstPageFromServer(value.getValue());
												SaveData.getInstance().setFirstPageSeqOld(SaveData.getInstance().getFirstPageSeq());
											}
											break;
										case "ENABLE_GIVEAWAYS":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													boolean IsEnable = Boolean.valueOf(value.getValue());
													SaveData.getInstance().setEnableGiveAways(IsEnable);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "ENABLE_CONTEST":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													// The value is read twice: first as a plain boolean,
													// then as JSON whose Enabled field, when present,
													// overrides it. Example: "true" stores true and the
													// JSON parse failure is caught;
													// {"Enabled":"false","Text":"t"} stores false and
													// the text t.
													boolean IsEnable = Boolean.valueOf(value.getValue());
													SaveData.getInstance().setEnableContest(IsEnable);
													try {
														String textTopupPromotion = value.getValue();
														JSONObject jsonObject = new JSONObject(textTopupPromotion);
														if (jsonObject.has("Enabled")) {
															SaveData.getInstance().setEnableContest(
																	Boolean.valueOf(jsonObject.getString("Enabled")));
														}
														if (jsonObject.has("Text")) {
															SaveData.getInstance().setTextContest(jsonObject.getString("Text"));
														}
														if (jsonObject.has("Icon")) {
															SaveData.getInstance().setIconContest(jsonObject.getString("Icon"));
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "ENABLE_RAFFLES":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													// Raffles accept only the JSON form; a plain "true"
													// fails to parse and changes nothing.
													try {
														String textBottomPromotion = value.getValue();
														JSONObject jsonObjectBottom = new JSONObject(textBottomPromotion);
														if (jsonObjectBottom.has("Enabled")) {
															SaveData.getInstance().setEnableRaffles(
																	Boolean.valueOf(jsonObjectBottom.getString("Enabled")));
														}
														if (jsonObjectBottom.has("Text")) {
															SaveData.getInstance().setTextRaffles(jsonObjectBottom.getString("Text"));
														}
														if (jsonObjectBottom.has("Icon")) {
															SaveData.getInstance().setIconRaffles(jsonObjectBottom.getString("Icon"));
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "ENABLED_OFFERWALL_CONTEST":
											// There is no empty check here: an empty value fails
											// JSON parsing and the entry is skipped.
											try {
												String textTopupPromotion = value.getValue();
												JSONObject jsonObject = new JSONObject(textTopupPromotion);
												if (jsonObject.has("Enabled")) {
													SaveData.getInstance().setEnableOfferwallContest(
															Boolean.valueOf(jsonObject.getString("Enabled")));
												}
												if (jsonObject.has("Text")) {
													SaveData.getInstance().setTextOfferwallContest(jsonObject.getString("Text"));
												}
												if (jsonObject.has("Icon")) {
													SaveData.getInstance().setIconOfferwallContest(jsonObject.getString("Icon"));
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "MIXPANEL_ENABLE":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													boolean IsEnable = Boolean.valueOf(value.getValue());
													SaveData.getInstance().setEnableMixpanel(IsEnable);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "ENABLE_USER_POINT_BOTTOM_BANNER":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													boolean isEnable = Boolean.valueOf(value.getValue());
													SaveData.getInstance().setEnableUserPointBottomBanner(isEnable);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "CONTEST_RESULT":
											SaveData.getInstance().setContestResult(value.getValue());
											break;
										case "OFFERWALL_CONTEST_RESULT":
											SaveData.getInstance().setOfferwallContestResult(value.getValue());
											break;
										case "RAFFLE_RESULT":
											SaveData.getInstance().setRaffleResult(value.getValue());
											break;
										case "MIN_REFERRAL_CODE_LENGTH":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int minLength = Integer.parseInt(value.getValue());
													SaveData.getInstance().setMinReferralCodeLength(minLength);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "MAX_REFERRAL_CODE_LENGTH":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int maxLength = Integer.parseInt(value.getValue());
													SaveData.getInstance().setMaxReferralCodeLength(maxLength);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "SECONDS_SHOW_CALL_END":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int second = Integer.parseInt(value.getValue());
													SaveData.getInstance().setSecondsShowCallEnd(second);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "SECONDS_CALL_END_AUTO_CLOSE":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int second = Integer.parseInt(value.getValue());
													SaveData.getInstance()
															.setSecondsCallEndAutoClose(second);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "SECONDS_SHOW_RATE_APP":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int second = Integer.parseInt(value.getValue());
													SaveData.getInstance()
															.setSecondsShowRateApp(second);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "LATEST_UPDATE_BANNER":
											try {
												String text = value.getValue();
												JSONObject jsonObj = new JSONObject(text);
												// HOME_SLIDING must match yyyy-MM-dd'T'HH:mm:ssZ
												// with a numeric offset such as +0000. Text that
												// fails to parse ends this entry in the outer catch.
												if (jsonObj.has("HOME_SLIDING")) {
													String strDate = jsonObj.getString("HOME_SLIDING");
													SimpleDateFormat formatter = new SimpleDateFormat(
															"yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
													Date date = null;
													try {
														date = formatter.parse(strDate);
													} catch (ParseException e) {
														e.printStackTrace();
													}
													long timeStamp = date.getTime();
													// A changed timestamp resets the sliding-image and
													// circle-menu flags, requests the intro sliding
													// images when an account id is stored, and records
													// the new timestamp. An unchanged one does nothing.
													if (timeStamp != SaveData.getInstance().getLastTimeUpdateBanner()) {
														SaveData.getInstance().setDownloadedSlidingImage(false);
														SaveData.getInstance().setLoadCircleMenu(false);
														if(!TextUtils.isEmpty(SaveData.getInstance().getAccountId())) {
															SdkRegistry.getInstance().
																	getNotifications().requestIntroPromoSlidingImages();
														}
														ZippiLog.d("janedoe -New Bg avaible ready to download in background");
														SaveData.getInstance().setTimeBannerUpdate(timeStamp);
													}
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "VODI_ADMIN_NAME":
											ZippiLog.d("reget config all");
											// The value is a JSON array of objects keyed by
											// language code, each holding a list of {Id, Name}.
											// The device language's list is used, with the first
											// English list as fallback. Example with language fr:
											// [{"en":[{"Id":"1","Name":"A"}]},{"fr":[{"Id":"1","Name":"B"}]}]
											// stores {1=B}, and {1=A} as the English map.
											String parseJSONValue = value.getValue();
											Map<String, String> vodiAdminMapList = new HashMap<>();
											Map<String, String> vodiAdminMapListByEN = new HashMap<>();
											String strLang = Utils.getLanguageCode();
											try {
												JSONArray jsonArray = new JSONArray(parseJSONValue);
												JSONArray vodiAdminList = null;
												JSONArray vodiAdminEngList = null;
												// An empty language code skips the scan, so both
												// maps end up empty.
												if (!TextUtils.isEmpty(strLang)) {
													for (int index = 0; index < jsonArray.length(); index++) {
														JSONObject jsonObject = jsonArray
																.optJSONObject(index);
														// A later object holding the language replaces an
														// earlier list. The scan stops once the language
														// list is found after the English list has been
														// captured.
														if (!jsonObject.isNull(strLang)) {
															vodiAdminList = new JSONArray(
																	jsonObject
																			.optJSONArray(
																					strLang)
																			.toString());

															if (!TextUtils.isEmpty(vodiAdminList.toString()) &&
																	vodiAdminEngList != null) {
																break;
															}
														}
														if (vodiAdminEngList == null
																&& !jsonObject.isNull("en")) {
															vodiAdminEngList = new JSONArray(
																	jsonObject
																			.optJSONArray(
																					"en")
																			.toString());
														}
													}
												}
												if (vodiAdminList == null && vodiAdminEngList != null) {
													vodiAdminList = vodiAdminEngList;
												}
												if (vodiAdminList != null) {
													vodiAdminMapList = parseAdminNames(
															vodiAdminList);
												}
												if (vodiAdminEngList != null) {
													vodiAdminMapListByEN = parseAdminNames(
															vodiAdminEngList);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											// Both maps are stored even when empty, so a malformed
											// value clears the names stored before.
											SaveData.getInstance().setVodiAdminListMap(vodiAdminMapList);
											SaveData.getInstance().setVodiAdminListMapByEnglish(vodiAdminMapListByEN);
											break;
										case "CALL_SETTING_WEBRTC":
											try {
												// One try covers this whole entry: a non-integer in
												// NETWORK_OPTIONS stops the reading, and values set
												// before it are kept.
												String rtcSettings = value.getValue();
												JSONObject jsonCallSettings = new JSONObject(
														rtcSettings);
												JSONObject jsonSettings = jsonCallSettings
														.optJSONObject("CALL_SETTINGS");
												if (jsonSettings != null) {
													JSONObject jsonNetworkOption = jsonSettings
															.optJSONObject("NETWORK_OPTIONS");
													JSONObject jsonCallOption = jsonSettings
															.optJSONObject("CALL_OPTIONS");
													if (jsonNetworkOption != null) {
														if (jsonNetworkOption
																.has("VIDEO_INCOMING_BITRATE_HIGH")) {
															int rtcValue = jsonNetworkOption
																	.getInt("VIDEO_INCOMING_BITRATE_HIGH");
															SaveData.getInstance().setCallVideoHighBandwidthMin(rtcValue);
														}
														if (jsonNetworkOption
																.has("VIDEO_INCOMING_BITRATE_MEDIUM")) {
															int rtcValue = jsonNetworkOption
																	.getInt("VIDEO_INCOMING_BITRATE_MEDIUM");
															SaveData.getInstance().setCallVideoStdBandwidthMin(rtcValue);
														}
														if (jsonNetworkOption
																.has("VIDEO_INCOMING_BITRATE_LOW")) {
															int rtcValue = jsonNetworkOption
																	.getInt("VIDEO_INCOMING_BITRATE_LOW");
															SaveData.getInstance().setCallVideoLowBandwidthMin(rtcValue);
														}
														// Get Voice bitrate
														if (jsonNetworkOption
																.has("VOICE_INCOMING_BITRATE_HIGH")) {
															int rtcValue = jsonNetworkOption
																	.getInt("VOICE_INCOMING_BITRATE_HIGH");
															SaveData.getInstance().setCallVoiceHighBandwidthMin(rtcValue);
														}
														if (jsonNetworkOption
																.has("VOICE_INCOMING_BITRATE_MEDIUM")) {
															int rtcValue = jsonNetworkOption
																	.getInt("VOICE_INCOMING_BITRATE_MEDIUM");
															SaveData.getInstance().setCallVoiceStdBandwidthMin(rtcValue);
														}
														if (jsonNetworkOption
																.has("VOICE_INCOMING_BITRATE_LOW")) {
															int rtcValue = jsonNetworkOption
																	.getInt("VOICE_INCOMING_BITRATE_LOW");
															SaveData.getInstance().setCallVoiceLowBandwidthMin(rtcValue);
														}
														// Get other fields
														if (jsonNetworkOption
																.has("TIMEOUT_GET_NETWORK_STATUS")) {
															int rtcValue = jsonNetworkOption
																	.getInt("TIMEOUT_GET_NETWORK_STATUS");
															// Timeouts arrive in seconds and are stored in
															// milliseconds: 5 becomes 5000.
															rtcValue = rtcValue * 1000;
															SaveData.getInstance().setCallTimeOutWhileCheckNetwork(rtcValue);
														}
														if (jsonNetworkOption
																.has("WEBRTC_TIMEOUT_ENDCALL_BITRATE_NULL")) {
															int rtcValue = jsonNetworkOption
																	.getInt("WEBRTC_TIMEOUT_ENDCALL_BITRATE_NULL");
															rtcValue = rtcValue * 1000;
															SaveData.getInstance().setCallTimeoutEndCallBitrateNull(rtcValue);
														}
														if (jsonNetworkOption
																.has("VIDEO_MINIMUM_BITRATE_TO_VOICE")) {
															int rtcValue = jsonNetworkOption
																	.getInt("VIDEO_MINIMUM_BITRATE_TO_VOICE");
															SaveData.getInstance().setCallVideoMinimumBitrateToVoice(rtcValue);
														}
													}
													if (jsonCallOption != null) {
														JSONObject jsonDefaultOption = jsonCallOption
																.optJSONObject("DEFAULT");
														JSONObject jsonHighOption = jsonCallOption
																.optJSONObject("HIGH");
														JSONObject jsonStdOption = jsonCallOption
																.optJSONObject("MEDIUM");
														JSONObject jsonLowOption = jsonCallOption
																.optJSONObject("LOW");
														// Only the keys listed in the matching Constants map
														// are copied from each quality level, and only when
														// non-empty; other keys in the JSON are ignored.
														if (jsonDefaultOption != null) {
															Map<String, String> operationList = Constants
																	.create_DEFAULT_CALL_QUALITY_OPT();
															for (Map.Entry<String, String> entry : operationList
																	.entrySet()) {
																String key = entry.getKey();
																String rtcValue = jsonDefaultOption
																		.optString(key);

																if (!TextUtils.isEmpty(rtcValue)) {
																	SaveData.getInstance().setCallDefaultQualityOption(key, rtcValue);
																}
															}
														}
														if (jsonHighOption != null) {
															Map<String, String> operationList = Constants
																	.create_HIGHT_CALL_QUALITY_OPT();
															for (Map.Entry<String, String> entry : operationList
																	.entrySet()) {
																String key = entry.getKey();
																String rtcValue = jsonHighOption
																		.optString(key);

																if (!TextUtils.isEmpty(rtcValue)) {
																	SaveData.getInstance().setCallHighQualityOption(key, rtcValue);
																}
															}
														}
														if (jsonStdOption != null) {
															Map<String, String> operationList = Constants
																	.create_STD_CALL_QUALITY_OPT();
															for (Map.Entry<String, String> entry : operationList
																	.entrySet()) {
																String key = entry.getKey();
																String rtcValue = jsonStdOption
																		.optString(key);

																if (!TextUtils.isEmpty(rtcValue)) {
																	SaveData.getInstance().setCallStdQualityOption(key, rtcValue);
																}
															}
														}
														if (jsonLowOption != null) {
															Map<String, String> operationList = Constants
																	.create_LOW_CALL_QUALITY_OPT();
															for (Map.Entry<String, String> entry : operationList
																	.entrySet()) {
																String key = entry.getKey();
																String rtcValue = jsonLowOption
																		.optString(key);

																if (!TextUtils.isEmpty(rtcValue)) {
																	SaveData.getInstance().setCallLowQualityOption(key, rtcValue);
																}
															}
														}
													}
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "MW_VODI_SETTING": {
											// Present keys are collected as ints. A non-numeric
											// value stops parsing, but the keys read before it are
											// still stored, and the map replaces the stored one
											// even when empty. Example: {"moderator":2} stores
											// {moderator=2} and drops any earlier moderator_tips.
											String MWValue = value.getValue();
											Map<String,Integer> map = new HashMap<String, Integer>();
											try {
												JSONObject json = new JSONObject(MWValue);
												if (json.has("moderator_contests")) {
													int moderatorsContests = json.getInt("moderator_contests");
													map.put("moderator_contests",moderatorsContests);
												}
												if (json.has("moderator_tips")) {
													int moderatorsTips = json.getInt("moderator_tips");
													map.put("moderator_tips",moderatorsTips);
												}
												if (json.has("moderator_promotion")) {
													int moderatorsProm = json.getInt("moderator_promotion");
													map.put("moderator_promotion",moderatorsProm);
												}
												if (json.has("moderator")) {
													int moderators = json.getInt("moderator");
													map.put("moderator",moderators);
												}
												if (json.has("moderator_raffle")) {
													int moderatorsRaff = json.getInt("moderator_raffle");
													map.put("moderator_raffle",moderatorsRaff);
												}

											} catch (Exception e) {
												e.printStackTrace();
											}
											SaveData.getInstance().setMWSetting(map);
											break;
										}
										case "FEELIGO_AUTO_ENABLE":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													boolean IsEnable = Boolean.valueOf(value.getValue());
													SaveData.getInstance().setFeeligoAutoEnable(IsEnable);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "NUM_PHOTO_LIMIT_PER_MESSAGE":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int number = Integer.parseInt(value.getValue());
													SaveData.getInstance().setMaxPhotoNumberPerMessage(number);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "WAIT_FOR_SYNACK_TIMEOUT":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int second = Integer.parseInt(value.getValue());
													// Seconds are converted to milliseconds, as for the
													// call timeouts: 10 becomes 10000.
													SaveData.getInstance().setWaitForSynackTimeOut(second * 1000);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "RETRY_PACKET_TIMES":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int times = Integer.parseInt(value.getValue());
													SaveData.getInstance().setRetryPacketTimes(times);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "LATEST_MASS_ID":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													Integer masId = Integer.parseInt(value.getValue());
													// Mass messages are requested from the stored id,
													// not the new one: stored 10 and server 12 request
													// from 10. The stored id is not changed here.
													if (masId.intValue() > SaveData.getInstance()
															.getLatestMassId()) {
														SdkRegistry.getInstance().
																getMedia().requestGetMassMessage(SaveData.getInstance().getAccountId(),
																SaveData.getInstance().getLatestMassId());

													}
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "INDEX_TAB_CONTACTS":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int tabIndex = Integer.parseInt(value.getValue());
													SaveData.getInstance().setIndexTabContacts(tabIndex);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "RESEND_SMS_INTERVAL":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int time = Integer.parseInt(value.getValue());
													SaveData.getInstance().setResendSmsInterval(time);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "LATEST_UPDATE_STICKER":
											try {
												String json = value.getValue();
												JSONObject jsonArg = new JSONObject(json);
												String newDefaultSticker = "";
												// A non-empty DefaultCategory replaces the default
												// sticker package.
												if (jsonArg.has("DefaultCategory")) {
													newDefaultSticker = jsonArg.getString("DefaultCategory");
													if (!TextUtils.isEmpty(newDefaultSticker)) {
														SaveData.getInstance().setDefaultStickerPackageID(newDefaultSticker);
													}
												}
												JSONArray jsonArray = jsonArg.optJSONArray("Updated");
												if (jsonArray != null) {
													HashMap<String, String> map = new HashMap<>();
													boolean hasUpdate = false;
													for (int i = 0; i < jsonArray.length(); i++) {
														if (jsonArray.get(i) != null) {
															JSONObject itemJSON = jsonArray.getJSONObject(i);
															String changed = "";
															String packageID = "";
															if (itemJSON.has("Changed")) {
																changed = itemJSON.getString("Changed");
															}
															if (itemJSON.has("PackageId")) {
																packageID = itemJSON.getString("PackageId");
															}
															// Each item needs both Changed and PackageId.
															// hasUpdate becomes true when any package's Changed
															// differs from its backup in LocalStorage. Example:
															// backup "a" and Changed "b" for the same package
															// mark an update.
															if (!TextUtils.isEmpty(changed) && !TextUtils.isEmpty(packageID)) {
																map.put(packageID, changed);
																String backupChangedProperty = LocalStorage.getInstance().getStickerPackageBackup(packageID);
																if (!changed.equals(backupChangedProperty)) {
																	hasUpdate = true;
																}
															}
														}
													}
													// An update is requested only for a registered user
													// with at least one changed package. The stored map
													// is replaced only when its content differs.
													if (map.size() > 0 && (hasUpdate && SaveData.getInstance().isRegistered())) {
														if (!map.equals(SaveData.getInstance().getStickerPackageUpdateListMap())) {
															SaveData.getInstance().setStickerPackageUpdateListMap(map);
														}

														SdkRegistry.getInstance().
																getMedia().requestUpdateNewStickerPackageData();
													}
												}

											} catch (Exception exception) {
												exception.printStackTrace();
											}
											break;
										case "INDEX_BANNER_MSGLIST":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													SaveData.getInstance().setIndexBannerMessageList(value.getValue());
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "INDEX_BANNER_MSGLIST_DISTANCE":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													SaveData.getInstance().setIndexBannerMessageListDistance(value.getValue());
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "RECHARGE_PROMOTION_URL":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													SaveData.getInstance().setRechargePromotionUrl(value.getValue());
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "MAX_MONTH_POINT_HISTORY":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													SaveData.getInstance().setMaxMonthPointhistory(Integer.parseInt(value.getValue()));
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "MIN_USER_GROUP_CHECKIN":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													SaveData.getInstance().setMinUserGroupCheckIn(Integer.parseInt(value.getValue()));
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "PO_UPDATE_LAST_SEEN":
											try {
												String text = value.getValue();
												JSONObject json = new JSONObject(text);
												// NUM_MINUTES and NUM_MESSAGE are stored
												// independently, and either may be absent.
												if (json.has("NUM_MINUTES")) {
													int timeUsageLastMessages = json.getInt("NUM_MINUTES");
													SaveData.getInstance().setPeriodUpdateLastArchiveMessage(timeUsageLastMessages);
												}
												if (json.has("NUM_MESSAGE")) {
													int messages = json.getInt("NUM_MESSAGE");
													SaveData.getInstance().setMessageCountUpdateLastArchiveMessage(messages);
												}

											} catch (Exception e) {
												e.printStackTrace();
											}
											break;
										case "CHAT_PROMO_CONFIG":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													SaveData.getInstance().setChatPromoConfig(value.getValue());
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "CALL_TIMEOUT": // Timeout in seccond unit
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													int timeOut = Integer.parseInt(value.getValue());
													// Example: 30 becomes 30000.
													SaveData.getInstance().setCallTimeOut(timeOut * 1000);
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "BITCOIN_WALLET_LIST":
											SaveData.getInstance().setBitcoinWalletList(value.getValue());
											break;
										case "DEFAULT_BITCOIN_WALLET":
											SaveData.getInstance().setDefaultBitcoinWallet(value.getValue());
											break;
										case "WISHLIST_BG_COLOR":
											try {
												if (!TextUtils.isEmpty(value.getValue())) {
													SaveData.getInstance().setWishListBackGroundColor(String.valueOf(value.getValue()));
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "TUTORIAL_URL":
											SaveData.getInstance().setTutorialUrl(String.valueOf(value.getValue()));
											break;
										case "ENABLE_INVITE_CHAT_LINK":
											try {
												boolean IsEnable = Boolean.valueOf(value.getValue());
												SaveData.getInstance().setEnableInviteLinkFunction(IsEnable);
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "PROMOTION_URL":
											SaveData.getInstance().setPromotionUrl(String.valueOf(value.getValue()));
											break;
										case "VODI_X_URL":
											SaveData.getInstance().setVodiXUrl(String.valueOf(value.getValue()));
											break;
										case "VODI_INTERACTIVE_URL":
											SaveData.getInstance().setVodiInteractiveUrl(String.valueOf(value.getValue()));
											break;
										case "UNI_ACH_URL":
											SaveData.getInstance().setUniAchUrl(String.valueOf(value.getValue()));
											break;

										case "IRS_APP_KEY_ANDROID":
											SaveData.getInstance().setIronSourceAppKey(String.valueOf(value.getValue()));
											break;
										case "DID_STATUS":
											try {
												// DidCall parses this value itself; its failures are
												// caught here.
												DidCall.getInstance().parseJson(String.valueOf(value.getValue()));
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "SHOW_HINT_CHAT":
											try {
												SaveData.getInstance().setShowHintChatServer(Boolean.valueOf(value.getValue()));
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										case "NOT_ALLOW_CLAIM_BOUNTY_COUNTRY":
											try {
												// Each array element is stored as its string form;
												// an empty array stores an empty list.
												JSONArray jsonArr = new JSONArray(String.valueOf(value.getValue()));
												List<String> list = new ArrayList<>();
												if (jsonArr.length() > 0) {
													for (int i = 0; i < jsonArr.length(); i++) {
														list.add(jsonArr.get(i).toString());
													}
												}
												SaveData.getInstance().setVdxBountyNotAlowCountry(list);
											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;

										case "UNI_SUPPORT_COUNTRY":
											try {
												String jsonString = String.valueOf(value.getValue());
												JSONObject jsonObj = new JSONObject(jsonString);
												// Send and Request are required. A missing Send
												// skips the whole entry, while a missing Request
												// keeps the Send list already stored.
												JSONArray jsonArr = jsonObj.getJSONArray("Send");
												List<String> list = new ArrayList<String>();
												if (jsonArr != null && jsonArr.length() > 0) {
													for (int i = 0; i < jsonArr.length(); i++) {
														list.add(jsonArr.get(i).toString());
													}
												}
												SaveData.getInstance().setUniSupportCountrySend(list);

												jsonArr = jsonObj.getJSONArray("Request");
												list = new ArrayList<String>();
												if (jsonArr != null && jsonArr.length() > 0) {
													for (int i = 0; i < jsonArr.length(); i++) {
														list.add(jsonArr.get(i).toString());
													}
												}
												SaveData.getInstance().setUniSupportCountryRequest(list);

												// Save min max send money
												try {
													// MinSend, MaxSend and CountDown share one try, so a
													// missing MinSend also skips the other two.
													String amount = jsonObj.getString("MinSend");
													if (!TextUtils.isEmpty(amount)) {
														SaveData.getInstance().setUniSupportCountryMinSend(Double.parseDouble(amount));
													}
													amount = jsonObj.getString("MaxSend");
													if (!TextUtils.isEmpty(amount)) {
														SaveData.getInstance().setUniSupportCountryMaxSend(Double.parseDouble(amount));
													}
													amount = jsonObj.getString("CountDown");
													if (!TextUtils.isEmpty(amount)) {
														SaveData.getInstance().setMoneyTransferCountDownOTP(Integer.parseInt(amount));
													}
												} catch (Exception ex) {
													ex.printStackTrace();
												}

												// Save card url
												String cardUrl = "";
												try {
													// CardUrl is stored as the object's JSON text, or as
													// an empty string when missing or empty, replacing
													// the previous value.
													JSONObject cardUrlObjects = jsonObj.getJSONObject("CardUrl");
													if (cardUrlObjects != null && cardUrlObjects.length() > 0) {
														cardUrl = cardUrlObjects.toString();
													}
												} catch (Exception ex) {
													cardUrl = "";
													ex.printStackTrace();
												}
												SaveData.getInstance().setCardUrl(cardUrl);

												// Save default request amount
												try {
													String defaultRequest = jsonObj.getString("DefaultRequest");

													if (!TextUtils.isEmpty(defaultRequest)) {
														SaveData.getInstance()
																.setMoneyTransferDefaultRequest(defaultRequest);
													}
												} catch (Exception ex) {
													ex.printStackTrace();
												}

											} catch (Exception ex) {
												ex.printStackTrace();
											}
											break;
										// Both keys share one parser: a JSON object from product
										// type to integer priority. Example: {"A":2,"B":1} becomes
										// a list of types ordered by ProductPriorityComparator and
										// is stored for the key that matched. An empty object
										// stores null.
										case "PRODUCT_TYPE_LEFT_MENU":
										case "PRODUCT_TYPE_JCAROSEL":
											try {
												String jsonString = String.valueOf(value.getValue());
												JSONObject jsonObj = new JSONObject(jsonString);
												if (jsonObj.length() > 0) {
													List<AvailableProductBean> availableProducts = new ArrayList<>();
													Iterator<String> jsonKeys = jsonObj.keys();
													while (jsonKeys.hasNext()) {
														AvailableProductBean bean = new AvailableProductBean();
														String productType = jsonKeys.next();
														bean.setProductType(productType);
														bean.setPriority(jsonObj.getInt(productType));
														availableProducts.add(bean);
													}

													if (availableProducts.size() > 0) {
														Collections.sort(availableProducts, new ProductPriorityComparator(this));
														List<String> productTypes = new ArrayList<>();
														for (int ii = 0; ii < availableProducts.size(); ii++) {
															Object itemObj = availableProducts.get(ii);
															if (itemObj instanceof AvailableProductBean) {
																AvailableProductBean item = (AvailableProductBean) itemObj;
																productTypes.add(item.getProductType());
															}
														}
														// The key, compared ignoring case, picks which of
														// the two settings receives the list.
														if (value.getKey().equalsIgnoreCase("PRODUCT_TYPE_LEFT_MENU")) {
															SaveData.getInstance().setProductLeftMenu(productTypes);
														} else {
															SaveData.getInstance().setProductCarousel(productTypes);
														}
													} else {
														if (value.getKey().equalsIgnoreCase("PRODUCT_TYPE_LEFT_MENU")) {
															SaveData.getInstance().setProductLeftMenu(null);
														} else {
															SaveData.getInstance().setProductCarousel(null);
														}
													}
												} else {
													if (value.getKey().equalsIgnoreCase("PRODUCT_TYPE_LEFT_MENU")) {
														SaveData.getInstance().setProductLeftMenu(null);
													} else {
														SaveData.getInstance().setProductCarousel(null);
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											break;
										case "gg_Key":
											try {
												SaveData.getInstance().setGGKey(String.valueOf(value.getValue()));
												ZippiLog.e("JaneDoe GG_key received");
											} catch (Exception ex) {
												ex.printStackTrace();
												ZippiLog.e("JaneDoe Cant get GG_key");
											}
											break;
										default:
											break;
									}

								}
							}
						}
						// The fetch time is recorded only after a non-error list has been applied.
						SaveData.getInstance().setLastTimeGetConfigAll(System.currentTimeMillis());
						sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
					}
				} else {
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
				}
				// Reached after a successful apply or when obj was null. It uses the
				// LATEST_VERSION and IS_FORCE values the loop may just have stored.
				checkAppUpgrade();
				break;
			// These account-info types share one handler. The _BY_GCM type also records in
			// SaveData whether the account sync succeeded.
			case REQ_REGISTER_GET_ACCOUNT_INFO_IAN:
			case REQ_REGISTER_GET_ACCOUNT_INFO_V2:
			case REQ_REGISTER_GET_ACCOUNT_INFO_BY_GCM:
			case REQ_REGISTER_GET_ACCOUNT_INFO:
				if (obj != null) {
					resultList = (List<Object>) obj;
					if (resultList == null || resultList.size() == 0
							|| (obj != null && resultList.size() > 0
							&& resultList.get(0) instanceof ErrorMessage)) {
						sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
						// The _BY_GCM sync flag is set to false on every failure path and to true
						// only after FINISHED.
						if (appRequest.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_ACCOUNT_INFO_BY_GCM) {
							SaveData.getInstance().setGetSyncAccount(false);
						}

					} else {
						// At least two entries are needed, as loadAccounts builds them: an
						// AccountObject at index 0 and a BigDecimal premium balance at index 1. A
						// shorter list fails.
						if (resultList.size() >= 2) {
							if (resultList.get(0) instanceof AccountObject) {
								AccountObject account = (AccountObject) resultList.get(0);
								if (account != null) {
									if (account.getCredits() != null && account.getCredits().size() > 0) {
										// Each POINT credit with a balance overwrites the stored
										// points, so with several such credits the last one in the
										// list wins.
										for (AccountCreaditObject item : account.getCredits()) {
											if (item != null && item.getType().equals(AccountCreditType.POINT)) {
												if (item.getBalance() != null) {
													SaveData.getInstance().setYourPoint(item.getBalance().toString());
												}
											}
										}
									}
									// A changed, non-empty status level is stored and flagged as a
									// status change.
									if (!TextUtils.isEmpty(account.getStatusLevel()) &&
											!account.getStatusLevel().equals(SaveData.getInstance().getAccountLevel())) {
										SaveData.getInstance().setAccountLevel(account.getStatusLevel());
										SaveData.getInstance().setAccountStatusChange(true);

									}
								}
							}
							// The premium balance is stored as the BigDecimal's string form; an
							// index-1 entry of any other type is ignored.
							if (resultList.get(1) instanceof BigDecimal) {
								BigDecimal bigDecimal = (BigDecimal) resultList.get(1);
								if (bigDecimal != null) {
									SaveData.getInstance().setPremiumCallBalance(bigDecimal.toString());
								}
							}

							sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
							if (appRequest.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_ACCOUNT_INFO_BY_GCM) {
								SaveData.getInstance().setGetSyncAccount(true);
							}
						} else {
							sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
							if (appRequest.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_ACCOUNT_INFO_BY_GCM) {
								SaveData.getInstance().setGetSyncAccount(false);
							}
						}

					}
				} else {
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
					if (appRequest.requestType == AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_ACCOUNT_INFO_BY_GCM) {
						SaveData.getInstance().setGetSyncAccount(false);
					}
				}

				break;
			case REQ_REGISTER_GET_ACCOUNT_INFO_BY_PHONE:
				if (obj != null) {
					resultList = (List<Object>) obj;
					if (resultList == null || resultList.size() == 0
							|| (obj != null && resultList.size() > 0
							&& resultList.get(0) instanceof ErrorMessage)) {
						sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);

					} else {
						object = resultList.get(0);
						// Only an AccountObject at index 0 counts; it is returned under
						// key_account_object.
						if (object instanceof AccountObject) {
							bundle.putParcelable("key_account_object", (AccountObject) object);
							sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
						} else {
							sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
						}

					}
				} else {
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
				}

				break;
			case REQ_REGISTER_ADD_REFERRAL_CODE:
				if (obj != null) {
					resultList = (List<Object>) obj;
					if (resultList == null || resultList.size() == 0
							|| (obj != null && resultList.size() > 0
							&& resultList.get(0) instanceof ErrorMessage)) {
						ErrorMessage error = null;
						if (obj != null && resultList.size() > 0 && resultList
								.get(0) instanceof ErrorMessage) {
							error = (ErrorMessage) resultList.get(0);
						}
						bundle.putString("key_message_error", ErrorMessageUtils.getMessage(application, error));
						sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);

					} else {
						object = resultList.get(0);
						if (object instanceof AccountStatusResponse) {
							// A success code returns the updated account when one is present; any
							// other code returns the mapped status and message.
							ResponseResult result = null;
							AccountStatusResponse response = (AccountStatusResponse) object;
							if (response != null) {
								result = new ResponseResult();
								result.setStatus(ResponseCodeType.fromCode(response.getCode()));
								result.setMessages(response.getMessage());
							}
							if (response != null
									&& response.getCode() == ResponseCodeType.SUCCESS.getTypeCode()) {
								if (response.getAccount() != null) {
									bundle.putParcelable("key_account_object",
											response.getAccount());

								}
								sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest,
										bundle);
							} else if (result != null) {
								bundle.putParcelable("key_response_result", result);
								bundle.putString("key_message_error", result.getMessages());
								sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest,
										bundle);
							} else {
								sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest,
										bundle);
							}
						} else {
							sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
						}
					}

				} else {
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
				}

				break;
			case REQ_SEND_KOCHAVA_TRACKER:
				if (obj != null) {
					resultList = (List<Object>) obj;
					if (resultList == null || resultList.size() == 0
							|| (obj != null && resultList.size() > 0
							&& resultList.get(0) instanceof ErrorMessage)) {
						ErrorMessage error = null;
						if (obj != null && resultList.size() > 0 && resultList
								.get(0) instanceof ErrorMessage) {
							error = (ErrorMessage) resultList.get(0);
						}
						bundle.putString("key_message_error", ErrorMessageUtils.getMessage(application, error));
						sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);

					} else {
						// Entry 0 is cast to ResponseResult, and success means SUCCESS status.
						ResponseResult responseResult = (ResponseResult) resultList.get(0);
						if (responseResult != null
								&& responseResult.getStatus() == ResponseCodeType.SUCCESS) {
							bundle.putParcelable("key_response_result", responseResult);
							sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest,
									bundle);
						} else if (responseResult != null) {
							bundle.putParcelable("key_response_result", responseResult);
							bundle.putString("key_message_error", responseResult.getMessages());
							sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest,
									bundle);
						} else {
							sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
						}

					}
				} else {
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
				}
				break;
			default:
				break;
		}
	}
	//</editor-fold>

	//<editor-fold desc="Private Methods">
	private void deleteAvatarFile() {
		// Deletes the cached own-avatar image under external storage. A missing file is left
		// alone, and the result of delete is not checked. The IOException comes from resolving the
		// storage path.
		try {
			String avatarPath = StorageUtils.getExternalStoragePath() + "/Vodi/.contact/myavatar/my_avatar.png";
			File file = new File(avatarPath);
			if (file.exists()) {
				file.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds an Id-to-Name map from a JSON array of objects. Entries that are not objects, or lack
	 * a non-empty Id or Name, are skipped, and a repeated Id keeps the later name. A null or empty
	 * array gives an empty map.
	 */
	private Map<String, String> parseAdminNames(JSONArray vodiAdminList) {
		Map<String, String> vodiAdminMapList = new HashMap<>();
		try {
			if (vodiAdminList != null && vodiAdminList.length() > 0) {
				for (int index = 0; index < vodiAdminList.length(); index++) {
					JSONObject vodiAdminItem = vodiAdminList.optJSONObject(index);
					if (vodiAdminItem != null) {
						String Id = "";
						String Name = "";
						if (!vodiAdminItem.isNull("Id")) {
							Id = vodiAdminItem.optString("Id");
						}
						if (!vodiAdminItem.isNull("Name")) {
							Name = vodiAdminItem.optString("Name");
						}
						if (!TextUtils.isEmpty(Id) && !TextUtils.isEmpty(Name)) {
							vodiAdminMapList.put(Id, Name);
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return vodiAdminMapList;
	}

	/**
	 * Copies account fields into SaveData after activation or a profile update. Points default to
	 * "0". Referral code, server avatar, birthday, gender, level and name keep the stored value
	 * when the new one is empty, while email is replaced by an empty string.
	 */
	private void saveAccountData(AccountObject accountObject, boolean isRemoveAvatar) {
		if (accountObject.getPoint() != null) {
			SaveData.getInstance().setYourPoint(accountObject.getPoint().toString());
		} else {
			SaveData.getInstance().setYourPoint("0");
		}
		String birthday = null;
		// The birthday is parsed and reformatted with the same MM/dd pattern, which normalises it
		// before storage.
		if (!TextUtils.isEmpty(accountObject.getBirthDay())) {
			birthday = DateUtils
					.formatDate(DateUtils.parseDate("MM/dd", accountObject.getBirthDay()),
							"MM/dd");
		}
		if (accountObject.getPrivacy() != null) {
			// Chat presence true maps to setting 0 and false to 1; a missing privacy object leaves
			// the setting unchanged.
			if (accountObject.getPrivacy().getChatPresence()) {
				SaveData.getInstance().setSettingPresenceStatus(0);
			} else {
				SaveData.getInstance().setSettingPresenceStatus(1);
			}
		}
		SaveData.getInstance().setReferralCode(!TextUtils.isEmpty(accountObject.getReferralCode()) ? accountObject.getReferralCode() : SaveData.getInstance().getReferralCode());
		SaveData.getInstance().setAvatarServer(!TextUtils.isEmpty(accountObject.getAvatar()) ? accountObject.getAvatar() : SaveData.getInstance().getAvatarServer());
		SaveData.getInstance().setBirthDay(!TextUtils.isEmpty(birthday) ? birthday : SaveData.getInstance().getBirthDay());
		SaveData.getInstance().setGender(!TextUtils.isEmpty(accountObject.getGender()) ? accountObject.getGender() : SaveData.getInstance().getGender());
		SaveData.getInstance().setAccountLevel(!TextUtils.isEmpty(accountObject.getStatusLevel()) ? accountObject.getStatusLevel() : SaveData.getInstance().getAccountLevel());
		SaveData.getInstance().setMyName(!TextUtils.isEmpty(accountObject.getDisplayName()) ? accountObject.getDisplayName() :
				SaveData.getInstance().getMyName());
		SaveData.getInstance().setMyEmail(!TextUtils.isEmpty(accountObject.getEmail()) ? accountObject.getEmail() : "");
		ZippiLog.dAndToast("Log: Referral Code: " + SaveData.getInstance().getReferralCode());
		// Removal stores null as the avatar, after the server avatar has already been stored
		// above.
		if (isRemoveAvatar) {
			SaveData.getInstance().setMyAvatar(null);
		}

		if (!TextUtils.isEmpty(accountObject.getLanguage())) {
			SaveData.getInstance().setAccountLanguage(accountObject.getLanguage());
		}
		// A passcode on the account marks it as uploaded; an empty one leaves the flag as it was.
		if (accountObject != null && !TextUtils.isEmpty(accountObject.getPasscode())) {
			SaveData.getInstance().setPassCodeUploadedToServer(true);
		}
	}
	//</editor-fold>


	/**
	 * Get Last seen time.
	 */

	public long getLastSeenTime() {
		// Fetches the account's last seen time synchronously and returns it as epoch milliseconds.
		// It returns -1 when the call fails, returns nothing, or gives text that does not parse.
		// Only Retrofit failures are caught; other exceptions reach the caller.
		ArrayList<NamedValue> parameters = new ArrayList<>();

		LastSeenTimeResponse response = null;
		try {
			IWebService iWebService = ServiceFactory.createBasicService(
					IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			// Signed with an empty parameter list through the list-taking sign overload.
			signedRequest.sign(parameters);
			response = iWebService.getLastSeenTime(
					SaveData.getInstance().getAccountId(), signedRequest.getAppKey(),
					signedRequest.getParams(), signedRequest.getToken(),
					signedRequest.getTimestamp());
		} catch (RetrofitError e) {
			e.printStackTrace();
		}
		if (response != null && response.getLastSeenTime() != null) {
			Date date = null;
			try {
				// ARCHIVE_DATE_FORMAT is a shared SimpleDateFormat, which is not thread-safe, so
				// parsing holds its lock.
				synchronized (OfflineMessageFetcher.ARCHIVE_DATE_FORMAT) {
					date = OfflineMessageFetcher.ARCHIVE_DATE_FORMAT
							.parse(response.getLastSeenTime());
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (date != null) {
				return date.getTime();
			}
		}
		return -1;
	}

	/**
	 * Starts a new MonitorRunnable thread and keeps it in monitorThread, replacing any earlier
	 * reference. onMonitorCall at IDLE interrupts only the thread stored here.
	 */
	public void startCallMonitor() {
		monitorThread = new Thread(
				new MonitorRunnable(this));
		monitorThread.start();
	}

	/**
	 * This acts only while the user is unverified, a country code and phone are stored, and the
	 * caller is a configured source number. RINGING starts the monitor. IDLE, which names no number,
	 * stops it and opens SignUpActivity with action "CALL".
	 */
	public void onMonitorCall(int CALL, String phoneNumber) {
		switch (CALL) {
			case TelephonyManager.CALL_STATE_IDLE:
				ZippiLog.d("JohnRoe-->RegisterHandler::onMonitorCall::CALL_IDLE phoneNumber: "
						+ phoneNumber);
				if (!SaveData.getInstance().isVerified()
						&& !TextUtils.isEmpty(SaveData.getInstance().getCountryCode())
						&& !TextUtils.isEmpty(SaveData.getInstance().getPhoneNumber())
						// the end of a call names no number: the monitor tells that it rang from one
						&& (!TextUtils.isEmpty(phoneNumber) && isSrcNumber(phoneNumber) || monitorThread != null)) {
					// Interrupting and clearing the thread before opening the screen means that a
					// later IDLE with no number and no new ringing does not open it again.
					if (monitorThread != null) {
						monitorThread.interrupt();
						monitorThread = null;
					}
					Intent intent = new Intent(application, SignUpActivity.class);
					// NEW_TASK is needed because the activity is started from the application
					// context, not from an activity. SINGLE_TOP reuses the sign-up screen if it is
					// already on top.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setAction("CALL");
					application.startActivity(intent);
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				ZippiLog.d("JohnRoe-->RegisterHandler::onMonitorCall::CALL_INBOUND phoneNumber: "
						+ phoneNumber);
				if (!SaveData.getInstance().isVerified()
						&& !TextUtils.isEmpty(SaveData.getInstance().getCountryCode())
						&& !TextUtils.isEmpty(SaveData.getInstance().getPhoneNumber())
						&& !TextUtils.isEmpty(phoneNumber) && isSrcNumber(phoneNumber)) {
					startCallMonitor();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Checks the incoming number against the SRC_NUM config, a JSON object whose values are phone
	 * numbers keyed by a country code. Matching is exact string equality: with {"K":"123"}, "123"
	 * matches and "+123" does not. An empty or malformed config returns false.
	 */
	private boolean isSrcNumber(String phoneNumber) {
		boolean result = false;
		String srcNumbers = SaveData.getInstance().getSrcNum();
		if (!TextUtils.isEmpty(srcNumbers)) {
			try {
				JSONObject jsonObj = new JSONObject(srcNumbers);
				Iterator<String> jsonKeys = jsonObj.keys();
				while (jsonKeys.hasNext()) {
					String countryCodeV3 = jsonKeys.next();
					String phoneNumberObserve = jsonObj.getString(countryCodeV3);
					ZippiLog.d("JohnRoe-->RegisterHandler::getSrcNum countryCodeV3: "
							+ countryCodeV3 + ", phoneNumber: " + phoneNumberObserve);
					if (!TextUtils.isEmpty(phoneNumberObserve)
							&& phoneNumberObserve.equals(phoneNumber)) {
						result = true;
						break;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
}
