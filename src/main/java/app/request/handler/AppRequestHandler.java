/*
 * Serves background app requests. Most public methods take an AppRequest and a Bundle of inputs,
 * call a signed IWebService endpoint or query MediaStore, put outputs back into that Bundle, and
 * report through the inherited sendResult, sendGenericError or sendNoConnectionError. Network
 * handlers share one pattern: build NamedValue params, sign them with a fresh SignedRequest, make
 * a blocking service call, and turn a RetrofitError into key_message_error through ErrorMapper.
 * Check-in handlers keep their state in the SaveData singleton as last check-in times,
 * per-conversation counters and page tracking maps. Media loaders hand their albums to
 * NotificationCenter listeners, not to the Bundle.
 */
package app.request.handler;

import app.parcel.SignedRequest;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.file.upload.ServiceFactory;
import app.api.SdkRegistry;
import app.notify.NotificationCenter;
import app.notify.NotificationCenter;
import app.calllog.db.ContactDataStore;
import app.calllog.db.GroupMemberDao;
import app.calllog.db.MessageDao;
import app.comparators.FriendDisplayNameComparator;
import app.parcel.ErrorMessage;
import app.parcel.RecipientSelection;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.ErrorMapper;
import app.util.PhoneNumberFormatter;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountFriendObject;
import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.entities.AvailableProductBean;
import com.valretia.zippie.entities.BatteryInfoObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.FriendInfoObject;
import com.valretia.zippie.entities.GroupInfoBean;
import com.valretia.zippie.entities.InviteFriendResponse;
import com.valretia.zippie.entities.InvitedUser;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageGroupObject;
import com.valretia.zippie.entities.MessageInviteContent;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.UpdateDeviceDetailResponse;
import com.valretia.zippie.enums.ConstantsContactType;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.NotificationType;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.DeviceUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import io.fabric.sdk.android.services.common.CommonUtils;
import io.miltec.vodi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedString;

/**
 * Subclass of BaseController, which supplies the application field and the sendResult and error
 * helpers used by every handler.
 */
public class AppRequestHandler extends BaseController {

	/**
	 * Prefix that the check-in methods put in front of their ZippiLog debug lines.
	 */
	public static final String LOG_TAG = "e";
    /**
     * Lazily created shared handler. It is public and mutable, so any code can read it and any
     * code can replace it.
     */
    public static AppRequestHandler instance;

    /**
     * Hands the application to BaseController. The inherited application field is read later for
     * string resources and the context.
     */
    public AppRequestHandler(ZippieApplication application) {
        super(application);
    }

    /**
     * Creates the handler on the first call only. Later calls return the same object and ignore
     * the application they are given.
     */
    public static AppRequestHandler getInstance(ZippieApplication application) {
        if (instance == null) {
            instance = new AppRequestHandler(application);
        }
        return instance;
    }

    /**
     * Reports a usage check-in (app open or message sent) to the server, then records when the
     * next check-in of that kind is due. The time comes from the server's current time, moved to
     * 23:59:59 and carried over to the device clock.
     */
    public void handleCheckinUsage(AppRequest appRequest, Bundle bundle) {
        NamedValue nameValuePair;
		IWebService webService;
		// The account id is sent twice, as the first two service arguments, and also goes into the
		// signed params.
		String key = bundle.getString("key_account_id");
		String alias = bundle.getString("checkin_page_usage");
        ResponseResult result;
		String rcsUserID;
		List<NamedValue> params = new ArrayList<NamedValue>();
		// If fromValue gives null, the method returns before any sendResult, so the caller gets no
		// status for that request.
		PageType pageType = PageType.fromValue(alias);

		// Without key_rcs_user_id, conv_id and the per-conversation counters use an empty id.
		if(bundle.containsKey("key_rcs_user_id")) {
			rcsUserID = bundle.getString("key_rcs_user_id");
		} else {
			rcsUserID = "";
		}

		if (pageType == null) {
			return;
		}

		// Only these four page types build params. OPEN_APP sends the alias as "page"; the three
		// message types send it as "activity", together with conv_id.
		switch (pageType) {
			case OPEN_APP: {
				nameValuePair = new NameValuePair("account_id", key);
				params.add(nameValuePair);
				nameValuePair = new NameValuePair("page", alias);
				params.add(nameValuePair);
				break;
			}
			case SEND_MSG: {
				nameValuePair = new NameValuePair("account_id", key);
				params.add(nameValuePair);
				nameValuePair = new NameValuePair("activity", alias);
				params.add(nameValuePair);
				nameValuePair = new NameValuePair("conv_id", rcsUserID);
				params.add(nameValuePair);
				break;
			}
			case SEND_MSG_GROUP: {
				nameValuePair = new NameValuePair("account_id", key);
				params.add(nameValuePair);
				nameValuePair = new NameValuePair("activity", alias);
				params.add(nameValuePair);
				nameValuePair = new NameValuePair("conv_id", rcsUserID);
				params.add(nameValuePair);
				break;
			}
			case SEND_MSG_GROUP_ACTIVE:{
				nameValuePair = new NameValuePair("account_id", key);
				params.add(nameValuePair);
				nameValuePair = new NameValuePair("activity", alias);
				params.add(nameValuePair);
				nameValuePair = new NameValuePair("conv_id", rcsUserID);
				params.add(nameValuePair);
				break;
			}
		}
		// The params are signed before the call, and the SignedRequest getters then supply the app
		// key, params, token and timestamp arguments.
		webService = ServiceFactory.createBasicService(IWebService.class, true);
        SignedRequest signedRequest = new SignedRequest();
        signedRequest.signAndStore(params, true);

		// The request body is always the empty JSON object; the data travels in the signed params
		// and the call arguments.
		JSONObject json = new JSONObject();

		TypedString request = new TypedString(json.toString());

		// For a page type with no case below, no service call is made and this fresh
		// ResponseResult decides the outcome.
		result = new ResponseResult();
		try {
			switch (pageType) {
				// OPEN_APP goes to the page check-in endpoint; every message type goes to the
				// usage endpoint with the conversation id.
				case OPEN_APP:{
					result = webService.commonCheckinPage(
							key,
							key,
							alias,
							signedRequest.getAppKey(),
							signedRequest.getParams(),
							signedRequest.getToken(),
							signedRequest.getTimestamp(),
							request
					);
					break;
				}
				case SEND_MSG:{
					result = webService.commonCheckinUsage(
							key,
							key,
							rcsUserID,
							alias,
							signedRequest.getAppKey(),
							signedRequest.getParams(),
							signedRequest.getToken(),
							signedRequest.getTimestamp(),
							request
					);
					break;
				}
				case SEND_MSG_GROUP:{
					result = webService.commonCheckinUsage(
							key,
							key,
							rcsUserID,
							alias,
							signedRequest.getAppKey(),
							signedRequest.getParams(),
							signedRequest.getToken(),
							signedRequest.getTimestamp(),
							request
					);
					break;
				}
				case SEND_MSG_GROUP_ACTIVE: {
					result = webService.commonCheckinUsage(
							key,
							key,
							rcsUserID,
							alias,
							signedRequest.getAppKey(),
							signedRequest.getParams(),
							signedRequest.getToken(),
							signedRequest.getTimestamp(),
							request
					);
					break;
				}
			}
			// A success status with an empty current time still takes the FAILED branch, because
			// the time is needed to compute when the check-in is due.
			if (result.getStatus() == ResponseCodeType.SUCCESS && !TextUtils.isEmpty(result.getCurrentTime())) {
				try {
					// The pattern has no zone, so the server time is read in the device's default
					// time zone.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
					Date dateNow = sdf.parse(result.getCurrentTime());
					// Parsed a second time so that d can be moved to end of day while dateNow
					// keeps the original fields.
					Date d = sdf.parse(result.getCurrentTime());
					d.setHours(23);
					d.setMinutes(59);
					d.setSeconds(59);
					// Adds the gap between server time and end of day to the device clock. With
					// server time 14:20:30 the gap is +9 h +39 min +29 s, so a device at 14:20:30
					// gets 23:59:59 that night.
					Date dateForTracking = new Date(System.currentTimeMillis());
					Calendar cal = Calendar.getInstance();
					cal.setTime(dateForTracking);
					// These are field differences, not a true interval. Minutes or seconds can
					// come out negative, but each sum still lands on the same total offset.
					int secondUsage = d.getSeconds()-dateNow.getSeconds();
					int minuteUsage = d.getMinutes()-dateNow.getMinutes();
					int hourUsage = d.getHours()-dateNow.getHours();
					cal.add(Calendar.HOUR, hourUsage);
					cal.add(Calendar.MINUTE, minuteUsage);
					cal.add(Calendar.SECOND, secondUsage);
					ZippiLog.d(LOG_TAG + ":: handleCommonCheckInUsage get Date tracking " + alias + " again : " + cal.getTime());

					// OPEN_APP and SEND_MSG_GROUP_ACTIVE store the computed due time directly.
					// SEND_MSG hands the server time to updateTrackingTime, and SEND_MSG_GROUP
					// does both.
					switch (pageType) {
						case OPEN_APP: {
							SaveData.getInstance().setLastTimeCheckinUsageOpenApp(cal.getTimeInMillis() + "");
							break;
						}
						case SEND_MSG: {
							updateTrackingTime(pageType, rcsUserID, result.getCurrentTime());
							break;
						}
						case SEND_MSG_GROUP: {
							updateTrackingTime(pageType, rcsUserID, result.getCurrentTime());
							// A group message also resets the group-active due time, so one call
							// covers both kinds of group tracking.
							SaveData.getInstance().setLastTimeCheckInUsageMessageGroupActive(cal.getTimeInMillis() + "");
							break;
						}
						case SEND_MSG_GROUP_ACTIVE: {
							SaveData.getInstance().setLastTimeCheckInUsageMessageGroupActive(cal.getTimeInMillis() + "");
							break;
						}
					}
				} catch (ParseException e) {
					// A malformed server time skips the stored times, but the request still
					// reports FINISHED just below.
					e.printStackTrace();
				}
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
			} else {
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
			}
		} catch (RetrofitError error) {
			error.printStackTrace();
            // The mapped message is copied into the bundle only when present. Either way the
            // caller gets FAILED.
            ErrorMessage errorMessage = ErrorMapper.getInstance().toErrorResult(error);
			if(errorMessage != null && !TextUtils.isEmpty(errorMessage.getMessage())) {
				bundle.putString("key_message_error", errorMessage.getMessage());
			}
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
		} catch (Exception e) {
			e.printStackTrace();
			// Anything other than a network error, such as a runtime failure while parsing the
			// response, becomes the generic error result.
			sendGenericError(appRequest, bundle);
		}
	}

	/**
	 * Records, for one- or group-conversation messages, when the message check-in window ends, and
	 * counts check-ins per conversation. The window length comes from the chat promo config.
	 */
	private void updateTrackingTime(PageType mType, String rcsUserID, String currentTime) {
		if(mType == null) {
			return;
		}
		// If there is no config, or it has no single or group section, nothing is stored for that
		// type.
		RecipientSelection configObject = SaveData.getInstance().getChatPromoConfig();
		Date d;
		int secondDiff = 0;
		int minuteDiff = 0;
		int hourDiff = 0;
		Date dateNow = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		try {
			// Parse failures land in the catch at the end, and the counters are then left
			// unchanged.
			dateNow = sdf.parse(currentTime);
			d = sdf.parse(currentTime);
			switch (mType) {
                case SEND_MSG: {
                    if(configObject != null && configObject.getSingle() != null) {
                        // Integer division: 72 gives 3 and 30 gives 1, while anything under 24
                        // gives 0, which moves the date back one day below.
                        int limitDay = configObject.getSingle().getDuration() / 24;
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(d);
                        // The window covers the current day, so only limitDay - 1 extra days are
                        // added; 3 means today plus two more days.
                        cal.add(Calendar.DATE, limitDay - 1);
                        d = cal.getTime();
                        // The end of the window is the last second of its final day.
                        d.setHours(23);
                        d.setMinutes(59);
                        d.setSeconds(59);

                        Date dateForTracking = new Date(System.currentTimeMillis());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(dateForTracking);
                        // Only the time-of-day fields are compared, so the day shift is not part
                        // of these differences and is added on its own below.
                        secondDiff = d.getSeconds() - dateNow.getSeconds();
                        minuteDiff = d.getMinutes() - dateNow.getMinutes();
                        hourDiff = d.getHours() - dateNow.getHours();
                        // Example: limitDay 3 and server time 10:00:00 give +2 days +13 h +59 min
                        // +59 s, so a device at 10:00:00 lands on 23:59:59 two days later.
                        calendar.add(Calendar.DATE, limitDay - 1);
                        calendar.add(Calendar.HOUR, hourDiff);
                        calendar.add(Calendar.MINUTE, minuteDiff);
                        calendar.add(Calendar.SECOND, secondDiff);
                        ZippiLog.d(LOG_TAG + ":: updateTimeForTrackingMessageNew:: get Date tracking " + PageType.SEND_MSG + " again : " + calendar.getTime());

                        // The window end is written only when no value is stored yet, so later
                        // messages inside a window do not push it forward.
                        if (TextUtils.isEmpty(SaveData.getInstance().getLastTimeCheckinUsageMesssage())) {
                            SaveData.getInstance().setLastTimeCheckinUsageMesssage(calendar.getTimeInMillis() + "");
                        }
                        // Per-conversation check-in counts: the first message to a conversation
                        // stores 1, and each later one adds 1.
                        Map<String, Integer> mapSingle = SaveData.getInstance().getSingleConversationsCheckIn();
                        if (mapSingle.containsKey(rcsUserID)) {
                            mapSingle.put(rcsUserID, mapSingle.get(rcsUserID) + 1);
                        } else {
                            mapSingle.put(rcsUserID, 1);
                        }
                        // The map is written back explicitly, so changes made here reach storage
                        // only through this setter.
                        SaveData.getInstance().setSingleConversationsCheckIn(mapSingle);
                    }
                }
                break;
                // Same as the single-conversation case, but it reads the group section of the
                // config and uses the group's stored time and counter map.
                case SEND_MSG_GROUP: {
                    if(configObject != null && configObject.getGroup() != null) {
                        int limitDay = configObject.getGroup().getDuration() / 24;
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(d);
                        cal.add(Calendar.DATE, limitDay - 1);
                        d = cal.getTime();
                        d.setHours(23);
                        d.setMinutes(59);
                        d.setSeconds(59);

                        Date dateForTracking = new Date(System.currentTimeMillis());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(dateForTracking);
                        secondDiff = d.getSeconds() - dateNow.getSeconds();
                        minuteDiff = d.getMinutes() - dateNow.getMinutes();
                        hourDiff = d.getHours() - dateNow.getHours();
                        calendar.add(Calendar.DATE, limitDay - 1);
                        calendar.add(Calendar.HOUR, hourDiff);
                        calendar.add(Calendar.MINUTE, minuteDiff);
                        calendar.add(Calendar.SECOND, secondDiff);
                        ZippiLog.d(LOG_TAG + ":: updateTimeForTrackingMessageNew:: get Date tracking " + PageType.SEND_MSG_GROUP + " again : " + calendar.getTime());

                        // Like the single case, the stored group window end is kept until it is
                        // cleared elsewhere.
                        if (TextUtils.isEmpty(SaveData.getInstance().getLastTimeCheckInUsageMessageGroup())) {
                            SaveData.getInstance().setLastTimeCheckInUsageMessageGroup(calendar.getTimeInMillis() + "");
                        }
                        Map<String, Integer> mapSingle = SaveData.getInstance().getGroupConversationsCheckIn();
                        if (mapSingle.containsKey(rcsUserID)) {
                            mapSingle.put(rcsUserID, mapSingle.get(rcsUserID) + 1);
                        } else {
                            mapSingle.put(rcsUserID, 1);
                        }
                        SaveData.getInstance().setGroupConversationsCheckIn(mapSingle);
                    }
                }
                break;
            }
		} catch (ParseException e) {
			// A parse error is only printed, and no stored value is touched.
			e.printStackTrace();
		}
	}

	/**
	 * Reports that the user visited a page. On success it marks the page as tracked, pays out any
	 * pending points notice, and stores the device time of the visit for pages that PageType
	 * recognises.
	 */
	public void handleCheckinPage(AppRequest appRequest, Bundle bundle) {
		ResponseResult result;
		IWebService webService;

		// The bundle is read before the null check below, so a null bundle makes this line throw
		// and the outer catch reports FAILED.
		String key = bundle.getString("key_account_id");
		String alias = bundle.getString("checkin_page_key");

		try {
			webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			List<NamedValue> params = new ArrayList<NamedValue>();
			// The account id and page alias are signed as params and also passed as plain call
			// arguments.
			params.add(new NameValuePair("account_id", key));
			params.add(new NameValuePair("page", alias));
			signedRequest.signAndStore(params, true);

			JSONObject json = new JSONObject();
			TypedString request = new TypedString(json.toString());
			// The account id is sent twice, matching the page check-in call in handleCheckinUsage,
			// with the same empty JSON body.
			result = webService.commonCheckinPage(
					key,
					key,
					alias,
					signedRequest.getAppKey(),
					signedRequest.getParams(),
					signedRequest.getToken(),
					signedRequest.getTimestamp(),
					request
			);
			if (result == null || bundle == null) {
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
			} else {
				if(result.getStatus() == ResponseCodeType.SUCCESS) {
					// Reads the same key as alias above.
					String alias1 = bundle.getString("checkin_page_key");
					Map<String, Boolean> mapTracking = SaveData.getInstance().getTrackingPageListMap();
					// A page is marked tracked only if the map already lists it and it is still
					// false; unknown pages are not added.
					if (mapTracking.containsKey(alias1)) {
						if (!mapTracking.get(alias1)) {
							mapTracking.put(alias1, true);
							SaveData.getInstance().setTrackingPageListMap(mapTracking);
						}
					}
					Map<String, Integer> mapPointTracking = SaveData.getInstance().getPointTrackingPageListMap();
					if (mapPointTracking.containsKey(alias1)) {
						// Pending points for the page trigger one push request carrying the point
						// count as text, for example "50".
						if (mapPointTracking.get(alias1) > 0) {
							int point = mapPointTracking.get(alias1);
							SdkRegistry.getInstance().getProfile().createPushIanRequest(NotificationType.IAN_NOTIFICATION_CODE_113, point + "", false);
							// Reset to 0 so the same points do not trigger another push on the
							// next check-in of this page.
							mapPointTracking.put(alias1, 0);
							SaveData.getInstance().setPointTrackingPageListMap(mapPointTracking);
						}
					}
					// Check page và lưu lại thời gian thực hiện checkinpage
					if (PageType.fromValue(alias1) == null) {
						// Pages that PageType does not map keep no check-in time.
					} else if (PageType.fromValue(alias1).equals(PageType.CONTACT)) {
						// Each recognised page stores the device clock, not the server time that
						// handleCheckinUsage uses.
						SaveData.getInstance().setLastTimeCheckinPageContact(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.EGIFT)) {
						SaveData.getInstance().setLastTimeCheckinPageEgift(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.INVITE_FRIEND)) {
						SaveData.getInstance().setLastTimeCheckinPageInviteFriend(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.RECHARGE_F_MOBILE)) {
						SaveData.getInstance().setLastTimeCheckinPageTopupFriend(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.RECHARGE_MY_MOBILE)) {
						SaveData.getInstance().setLastTimeCheckinPageTopupMyMobile(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.REDEEM)) {
						SaveData.getInstance().setLastTimeCheckinPageRedeem(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.Z_LEVELS)) {
						SaveData.getInstance().setLastTimeCheckinPageVodiStatus(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.Z_POINTS)) {
						SaveData.getInstance().setLastTimeCheckinPageUserPoint(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.ZIPPI_NETWORK)) {
						SaveData.getInstance().setLastTimeCheckinPageInviteVodiNetWork(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.ZIPPI_OUT)) {
						SaveData.getInstance().setLastTimeCheckinPageVodiOut(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.ALL_CONTACT)) {
						SaveData.getInstance().setLastTimeCheckinPageAllContact(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.CHAT)) {
						SaveData.getInstance().setLastTimeCheckinPageChat(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.HOME)) {
						SaveData.getInstance().setLastTimeCheckinPageHome(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.STICKER)) {
						SaveData.getInstance().setLastTimeCheckinPageSticker(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.CONTEST)) {
						SaveData.getInstance().setLastTimeCheckinPageContest(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.GIVEAWAYS)) {
						SaveData.getInstance().setLastTimeCheckinPageGiveAways(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.MENU)) {
						SaveData.getInstance().setLastTimeCheckinPageMenuSliding(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.CALL)) {
						SaveData.getInstance().setLastTimeCheckinPageCall(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.GIF)) {
						SaveData.getInstance().setLastTimeCheckinPageGifphy(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.TRANSLATE)) {
						SaveData.getInstance().setLastTimeCheckinPageTranslate(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.OWNER_STICKER)) {
						SaveData.getInstance().setLastTimeCheckinPageOwnSticker(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.FIRST_LOGIN)) {
						// The first-login page is marked tracked only when the map already has
						// that key. The map is saved either way and the first-login flag is
						// cleared.
						Map<String, Boolean> mapFirstLogin = SaveData.getInstance().getTrackingPageListMap();
						if(mapFirstLogin.containsKey(alias1)) {
							mapFirstLogin.put(alias1, true);
						}
						SaveData.getInstance().setTrackingPageListMap(mapFirstLogin);
						SaveData.getInstance().setCheckinPageFirstLogin(false);
					} else if (PageType.fromValue(alias1).equals(PageType.SEND_STICKER)) {
						SaveData.getInstance().setLastTimeSendTicker(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.SEND_GIFPHY)) {
						SaveData.getInstance().setLastTimeSendGifphy(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.OPEN_HYPERLINK)) {
						SaveData.getInstance().setLastTimeOpenHyperLink(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.USE_TRANSLATION)) {
						SaveData.getInstance().setLastTimeUseTranslation(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.MISS_UNIVERSE_FANPAGE)) {
						SaveData.getInstance().setLastTimeCheckinMissuniverseFanpage(System.currentTimeMillis());
					} else if (PageType.fromValue(alias1).equals(PageType.MISS_UNIVERSE_VOTE)) {
						SaveData.getInstance().setLastTimeCheckinMissuniverseVote(System.currentTimeMillis());
					}
					// Any success reports FINISHED, including pages that matched no branch and
					// stored no time.
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
				} else {
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
				}

			}
		} catch (RetrofitError error) {
			error.printStackTrace();
            // The mapped error is discarded here, so the caller gets FAILED without
            // key_message_error.
            ErrorMapper.getInstance().toErrorResult(error);
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
		} catch (Exception error) {
			// Unlike most handlers, other exceptions also report plain FAILED here, not the
			// generic error.
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
		}
	}

	/**
	 * Fetches the shareable link for a chat group, or revokes and renews it when KEY_IS_REVOKE is
	 * set, and returns the server's GroupInfoBean under KEY_GROUP_BEAN_INFO.
	 */
	public void handleGroupChatLink(AppRequest appRequest, Bundle bundle) {
        IWebService webService;

		// With no bundle there is nowhere to put a result, so the method returns without reporting
		// any status.
		if (bundle == null) {
			return;
		}
        String xmppId = bundle.getString("key_group_id");
        // Bundle.getBoolean gives false for a missing key, so link revocation happens only when it
        // is asked for.
        boolean isRevoke = bundle.getBoolean("KEY_IS_REVOKE");
		List<NamedValue> params = new ArrayList<NamedValue>();
		try {
			webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            // The signed params list is empty; the group data goes in the JSON body.
            signedRequest.signAndStore(params, true);

			JSONObject json = new JSONObject();
            // The group id is resolved to a full conference JID so that its domain can be read.
            String groupJid = ContactHelper.resolveConferenceJid(xmppId);
			String groupDomain = "";
			if(groupJid.contains("@conference.")) {
				groupDomain = groupJid.substring(groupJid.lastIndexOf("@conference.") + "@conference.".length());
			}
			json.put("GroupId", ContactHelper.getLocalPart(xmppId));
			json.put("GroupDomain", groupDomain);
			// Sent as the text "true" or "false", not as a JSON boolean.
			json.put("IsRevoke", Boolean.toString(isRevoke));
			TypedString request = new TypedString(json.toString());

            GroupInfoBean info = webService.getChatGroupLink(
					SaveData.getInstance().getAccountId(),
					signedRequest.getAppKey(),
					signedRequest.getParams(),
					signedRequest.getToken(),
					signedRequest.getTimestamp(),
					request
			);

			// The bean is stored as returned, even if it is null, and a call that does not throw
			// always reports FINISHED.
			bundle.putParcelable("KEY_GROUP_BEAN_INFO", info);
            sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
		} catch (RetrofitError error) {
			error.printStackTrace();
            ErrorMessage errorMessage = ErrorMapper.getInstance().toErrorResult(error);
			if(errorMessage != null && !TextUtils.isEmpty(errorMessage.getMessage())) {
				bundle.putString("key_message_error", errorMessage.getMessage());
			}
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
		} catch (IllegalArgumentException error) {
			error.printStackTrace();
            sendGenericError(appRequest, bundle);
		} catch (Exception error) {
			error.printStackTrace();
            sendGenericError(appRequest, bundle);
		}
	}

	/**
	 * Loads the product types for the circle menu, orders them by priority, and caches the ordered
	 * types in SaveData.
	 */
	public void loadCircleMenu(AppRequest appRequest, Bundle bundle) {
		List<NamedValue> params;
		IWebService webService;
		SignedRequest signedRequest;
		// The account id comes from SaveData, not from the bundle, so the bundle is only needed
		// for the status call.
		String key = SaveData.getInstance().getAccountId();
		try {
			params = new ArrayList<NamedValue>();
			webService = ServiceFactory.createBasicService(IWebService.class, true);
			signedRequest = new SignedRequest();
			signedRequest.signAndStore(params, true);
			ArrayList<AvailableProductBean> resultList = webService.getCircleMenuData(
					key,
					signedRequest.getAppKey(),
					signedRequest.getParams(),
					signedRequest.getToken(),
					signedRequest.getTimestamp()
			);

			// Only a null or empty list, or a null bundle, reports FAILED. A successful load is
			// announced through EVENT_ID_10, which the carousel screens hear.
			if (resultList != null && resultList.size() > 0 && bundle != null) {
				// The comparator is built with this handler as its argument before the list is
				// sorted.
				Collections.sort(resultList, new AvailableProductPriorityComparator(this));
				List<String> list = new ArrayList<String>();
				for(int i = 0; i < resultList.size(); i++) {
					// Null entries fail the instanceof test and are skipped, so the cached type
					// list can be shorter than the server list.
					Object item = resultList.get(i);
					if(item instanceof AvailableProductBean) {
						list.add(((AvailableProductBean) item).getProductType());
					}
				}
				// The types are copied into an ArrayList because that is the type
				// setCircleMenuData is given.
				ArrayList<String> panelServiceList = new ArrayList<String>();
				if (list.size() > 0) {
					for (String type : list) {
						panelServiceList.add(type);
					}
					SaveData.getInstance().setCircleMenuData(panelServiceList);
					// The loaded flag is set only after the data is stored, so a reader that sees
					// true also finds the list.
					SaveData.getInstance().setLoadCircleMenu(true);
					NotificationCenter.getInstance().postNotification(NotificationCenter.EVENT_ID_10);
				}
			} else {
				// A null bundle goes to sendResult unchanged.
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
			}
		} catch (RetrofitError error) {
			error.printStackTrace();
            ErrorMapper.getInstance().toErrorResult(error);
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
		} catch (Exception error) {
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
		}
	}

	/**
	 * Builds one album of every non-GIF image, newest first, and posts it with ALL_PHOTOS_LOADED.
	 * The album is null when there are no images or the query fails.
	 */
	public void loadAllPhotos(AppRequest appRequest, Bundle bundle) {
		Cursor cursor = null;
		AlbumEntry allPhotosAlbum = null;
		try {
			// Sorting by datetaken DESC makes the first kept row the newest image, and that image
			// seeds the album.
			cursor = MediaStore.Images.Media.query(ZippieApplication.instance.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Constants.projectionPhotos, "", null, "datetaken DESC");
			if (cursor != null) {
				// Column indexes are looked up once before the loop. A missing column gives -1,
				// and reading it throws into the catch below.
				int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
				int orientationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

				while (cursor.moveToNext()) {
					int imageId = cursor.getInt(imageIdColumn);
					int bucketId = cursor.getInt(bucketIdColumn);
					String path = cursor.getString(dataColumn);
					long dateTaken = cursor.getLong(dateColumn);
					int orientation = cursor.getInt(orientationColumn);

					String fileExtension = Utils.getExtensionWithDot(path);
					// Rows with no path or no extension are skipped. The GIF check is an exact
					// match, so only a lower-case ".gif" is dropped.
					if (path == null || path.length() == 0 || fileExtension == null || fileExtension.equals(".gif")) {
						continue;
					}

					PhotoEntry photoEntry = new PhotoEntry(bucketId, imageId, dateTaken, path, orientation, "", false, "");
					if (allPhotosAlbum == null) {
						// The newest kept photo is passed to the constructor and then also added
						// with addPhoto on the next line.
						allPhotosAlbum = new AlbumEntry(0, ZippieApplication.instance.getString(R.string.common_all_photos_str), photoEntry);
					}
					allPhotosAlbum.addPhoto(photoEntry);
				}
			}
		} catch (Exception error) {
			// Errors are only logged. Photos read so far stay in the album, and the request still
			// finishes normally below.
			ZippiLog.e(getClass().getSimpleName() + "::" + error.toString());
		} finally {
			// Closing is done in finally so the cursor is freed on every path, and a failure to
			// close is only logged.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception error) {
					ZippiLog.e(AppRequestHandler.class.getSimpleName() + "::Can not close cursor due to:: " + error.toString());
				}
			}
		}
		// The album goes out by notification and the bundle carries nothing, so listeners must
		// handle a null album.
		NotificationCenter.getInstance().postNotification(NotificationCenter.ALL_PHOTOS_LOADED, allPhotosAlbum);
		sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
	}

	/**
	 * Same scan as loadAllPhotos, but it wraps the all-photos album in a list for
	 * PHOTO_ALBUMS_LOADED. The list is empty when no image qualifies.
	 */
	public void loadPhotoAlbums(AppRequest appRequest, Bundle bundle) {
		List<AlbumEntry> photoAlbums = new ArrayList<AlbumEntry>();
		AlbumEntry allPhotosAlbum = null;
		Cursor cursor = null;
		try {
			cursor = MediaStore.Images.Media.query(ZippieApplication.instance.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Constants.projectionPhotos, "", null, "datetaken DESC");
			if (cursor != null) {
				int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
				int orientationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

				while (cursor.moveToNext()) {
					int imageId = cursor.getInt(imageIdColumn);
					int bucketId = cursor.getInt(bucketIdColumn);
					String path = cursor.getString(dataColumn);
					long dateTaken = cursor.getLong(dateColumn);
					int orientation = cursor.getInt(orientationColumn);

					String fileExtension = Utils.getExtensionWithDot(path);
					if (path == null || path.length() == 0 || fileExtension == null || fileExtension.equals(".gif")) {
						continue;
					}

					PhotoEntry photoEntry = new PhotoEntry(bucketId, imageId, dateTaken, path, orientation, "", false, "");
					if (allPhotosAlbum == null) {
						allPhotosAlbum = new AlbumEntry(0, ZippieApplication.instance.getString(R.string.common_all_photos_str), photoEntry);
						// Inserted at index 0 so the all-photos album heads the list.
						photoAlbums.add(0, allPhotosAlbum);
					}
					if (allPhotosAlbum != null) {
						allPhotosAlbum.addPhoto(photoEntry);
					}
				}
			}
		} catch (Exception error) {
			ZippiLog.e(getClass().getSimpleName() + "::" + error.toString());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception error) {
					ZippiLog.e(AppRequestHandler.class.getSimpleName() + "::Can not close cursor due to:: " + error.toString());
				}
			}
		}
		// Partial or empty lists are posted after an error too, and the status is always FINISHED.
		NotificationCenter.getInstance().postNotification(NotificationCenter.PHOTO_ALBUMS_LOADED, photoAlbums);
		sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
	}

	/**
	 * Builds the all-photos album plus one album per MediaStore bucket, with the camera bucket
	 * moved to the front, and posts the list with PHOTO_BUCKET_ALBUMS_LOADED.
	 */
	public void loadPhotoAlbumsWithCamera(AppRequest appRequest, Bundle bundle) {
		List<AlbumEntry> photoAlbums = new ArrayList<AlbumEntry>();
		HashMap<Integer, AlbumEntry> mapPhoto = new HashMap<Integer, AlbumEntry>();
		AlbumEntry allPhotosAlbum = null;
		// Path prefix of the public DCIM/Camera folder, used to pick out the camera bucket by file
		// path.
		String cameraFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";

		Cursor cursor = null;
		try {
			cursor = MediaStore.Images.Media.query(ZippieApplication.instance.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Constants.projectionPhotos, "", null, "datetaken DESC");
			if (cursor != null) {
				int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
				int orientationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

				// Holds the bucket id once a camera bucket has been placed, so only the first
				// matching bucket is moved to the front.
				Integer cameraAlbumId = null;
				while (cursor.moveToNext()) {
					int imageId = cursor.getInt(imageIdColumn);
					int bucketId = cursor.getInt(bucketIdColumn);
					// A bucket's display name is taken from its first (newest) row only.
					String bucketName = cursor.getString(bucketNameColumn);
					String path = cursor.getString(dataColumn);
					long dateTaken = cursor.getLong(dateColumn);
					int orientation = cursor.getInt(orientationColumn);

					String fileExtension = Utils.getExtensionWithDot(path);
					if (path == null || path.length() == 0 || fileExtension == null || fileExtension.equals(".gif")) {
						continue;
					}

					PhotoEntry photoEntry = new PhotoEntry(bucketId, imageId, dateTaken, path, orientation, "", false, "");
					if (allPhotosAlbum == null) {
						allPhotosAlbum = new AlbumEntry(0, ZippieApplication.instance.getString(R.string.common_all_photos_str), photoEntry);
						photoAlbums.add(0, allPhotosAlbum);
					}
					if (allPhotosAlbum != null) {
						allPhotosAlbum.addPhoto(photoEntry);
					}

					// Buckets are grouped by id through mapPhoto, so each bucket gets one
					// AlbumEntry, seeded with its newest photo.
					AlbumEntry albumEntry = mapPhoto.get(bucketId);
					if (albumEntry == null) {
						albumEntry = new AlbumEntry(bucketId, bucketName, photoEntry);
						mapPhoto.put(bucketId, albumEntry);
						// Example: rows from buckets A, Camera, B give [All, A], then [Camera,
						// All, A], then [Camera, All, A, B].
						if (cameraAlbumId == null && cameraFolder != null && path != null && path.startsWith(cameraFolder)) {
							photoAlbums.add(0, albumEntry);
							cameraAlbumId = bucketId;
						} else {
							photoAlbums.add(albumEntry);
						}
					}
					// Each photo sits in both the all-photos album and its bucket album.
					albumEntry.addPhoto(photoEntry);
				}
			}
		} catch (Exception error) {
			ZippiLog.e(getClass().getSimpleName() + "::" + error.toString());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception error) {
					ZippiLog.e(AppRequestHandler.class.getSimpleName() + "::Can not close cursor due to:: " + error.toString());
				}
			}
		}
		// The bundle is not used for the albums; listeners get the list through the notification.
		NotificationCenter.getInstance().postNotification(NotificationCenter.PHOTO_BUCKET_ALBUMS_LOADED, photoAlbums);
		sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
	}

	/**
	 * Fetches the referred friends with the given status, fills in display names from local
	 * contacts, sorts them, and returns them under key_message_object_v2.
	 */
	public void loadReferralFriends(AppRequest appRequest, Bundle bundle) {
		// All three inputs are required. With any of them missing the request fails at once,
		// without a network call.
		if (bundle == null || !bundle.containsKey("key_account_id") || !bundle.containsKey("key_value_type_get_account") || !bundle.containsKey("CONTENT")) {
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
			return;
		}

		SignedRequest signedRequest;
		IWebService webService;

		String key = bundle.getString("key_account_id");
		String statusType = bundle.getString("key_value_type_get_account");
		// CONTENT holds the friend count the caller already knows, and it is compared with the new
		// list to detect changes.
		int size = bundle.getInt("CONTENT");
		try {
			webService = ServiceFactory.createBasicService(IWebService.class, true);
			signedRequest = new SignedRequest();
			List<NamedValue> params = new ArrayList<NamedValue>();
			params.add(new NameValuePair("status", statusType));
			// The status is both signed and sent as a call argument, and this endpoint takes no
			// timestamp argument.
			signedRequest.signAndStore(params, false);

			ArrayList<FriendInfoObject> resultList = webService.getReferalFriendDirect(
					key,
					signedRequest.getAppKey(),
					signedRequest.getParams(),
					signedRequest.getToken(),
					statusType
			);

			if (resultList != null && resultList.size() > 0) {
				// A change in count, for example 4 known against 5 returned, posts
				// REFERRAL_FRIENDS_CHANGED before the list is returned.
				if(resultList.size() != size) {
					NotificationCenter.getInstance().postNotification(NotificationCenter.REFERRAL_FRIENDS_CHANGED);
				}
				for (FriendInfoObject friend : resultList) {
					if(TextUtils.isEmpty(friend.getName())){
						// A friend with no name shows the normalised phone number instead.
						friend.setName(PhoneNumberFormatter.getInstance().normalize(friend.getPhoneNumber()));
					}
					ContactObject contact = ContactDataStore.getInstance().getContactByPhone(PhoneNumberFormatter.getInstance().normalize(friend.getPhoneNumber()));
					// A local contact with a positive id gives the display name; otherwise the raw
					// number with a leading "+" is used. The contact, or null, is attached either
					// way.
					friend.setLocalDisplayName(contact!= null && contact.getId() > 0 ? ContactHelper.getDisplayName(contact) : "+"+ friend.getPhoneNumber());
					friend.setContactObject(contact);
				}

				// The list is sorted only after the local display names are set, since the
				// comparator follows them.
				Collections.sort(resultList, new FriendDisplayNameComparator());
				bundle.putParcelableArrayList("key_message_object_v2", resultList);
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
			} else {
				// A null or empty list also posts REFERRAL_FRIENDS_CHANGED, so listeners clear
				// their copy, and then reports FAILED.
				NotificationCenter.getInstance().postNotification(NotificationCenter.REFERRAL_FRIENDS_CHANGED);
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
			}
		} catch (RetrofitError error) {
			error.printStackTrace();
            ErrorMessage errorMessage = ErrorMapper.getInstance().toErrorResult(error);
			if(errorMessage != null && !TextUtils.isEmpty(errorMessage.getMessage())) {
				bundle.putString("key_message_error", errorMessage.getMessage());
			}
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
		} catch (IllegalArgumentException error) {
			error.printStackTrace();
            sendGenericError(appRequest, bundle);
		} catch (Exception error) {
			error.printStackTrace();
            sendGenericError(appRequest, bundle);
		}
	}

	/**
	 * Builds the all-videos album, skipping videos shorter than one second, and posts it in a list
	 * with VIDEO_ALBUMS_LOADED.
	 */
	public void loadVideoFiles(AppRequest appRequest, Bundle bundle) {
		Cursor cursor = null;
		AlbumEntry allVideosAlbum = null;
		List<AlbumEntry> videoAlbums = new ArrayList<AlbumEntry>();
		try {
			// The images helper is pointed at the video URI with the video projection, so the rows
			// are videos.
			cursor = MediaStore.Images.Media.query(ZippieApplication.instance.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Constants.projectionVideo, "", null, "datetaken DESC");
			if (cursor != null) {
				int imageIdColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
				int bucketIdColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
				int bucketNameColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
				int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
				int dateColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
				int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
				int sizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);

				while (cursor.moveToNext()) {
					int imageId = cursor.getInt(imageIdColumn);
					int bucketId = cursor.getInt(bucketIdColumn);
					String bucketName = cursor.getString(bucketNameColumn);
					String path = cursor.getString(dataColumn);
					long dateTaken = cursor.getLong(dateColumn);
					long duration = cursor.getLong(durationColumn);
					long size = cursor.getLong(sizeColumn);
					// MediaStore durations are in milliseconds, so under 1000 means under one
					// second.
					if (path == null || path.length() == 0 || duration < 1000) {
						continue;
					}

					// The video overload of PhotoEntry, which also carries the duration and file
					// size; orientation is fixed at 0.
					PhotoEntry photoEntry = new PhotoEntry(bucketId, imageId, dateTaken, path, 0, "", true, duration, size, "");
					if (allVideosAlbum == null) {
						allVideosAlbum = new AlbumEntry(0, ZippieApplication.instance.getString(R.string.common_all_videos_str), photoEntry);
						videoAlbums.add(0, allVideosAlbum);
					}
					allVideosAlbum.addPhoto(photoEntry);
				}
			}
		} catch (Exception error) {
			error.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception error) {
					error.printStackTrace();
				}
			}
		}
		// The list holds at most one album, and it is empty when no video qualifies.
		NotificationCenter.getInstance().postNotification(NotificationCenter.VIDEO_ALBUMS_LOADED, videoAlbums);
		sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
	}

	/**
	 * Like loadVideoFiles but with no duration filter. It posts a single album, or null, with
	 * ALL_VIDEOS_LOADED.
	 */
	public void loadAllVideos(AppRequest appRequest, Bundle bundle) {
		Cursor cursor = null;
		AlbumEntry allVideosAlbum = null;
		try {
			cursor = MediaStore.Images.Media.query(ZippieApplication.instance.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Constants.projectionVideo, "", null, "datetaken DESC");
			if (cursor != null) {
				int imageIdColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
				int bucketIdColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
				int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
				int dateColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
				int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
				int sizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);

				while (cursor.moveToNext()) {
					int imageId = cursor.getInt(imageIdColumn);
					int bucketId = cursor.getInt(bucketIdColumn);
					String path = cursor.getString(dataColumn);
					long dateTaken = cursor.getLong(dateColumn);
					long duration = cursor.getLong(durationColumn);
					long size = cursor.getLong(sizeColumn);

					// Only rows with no path are skipped here, so very short videos are included.
					if (path == null || path.length() == 0) {
						continue;
					}

					PhotoEntry photoEntry = new PhotoEntry(bucketId, imageId, dateTaken, path, 0, "", true, duration, size, "");
					if (allVideosAlbum == null) {
						allVideosAlbum = new AlbumEntry(0, ZippieApplication.instance.getString(R.string.common_all_videos_str), photoEntry);
					}
					allVideosAlbum.addPhoto(photoEntry);
				}
			}
		} catch (Exception error) {
			error.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception error) {
					error.printStackTrace();
				}
			}
		}
		// Listeners receive null when there are no videos or the query fails before the first kept
		// row.
		NotificationCenter.getInstance().postNotification(NotificationCenter.ALL_VIDEOS_LOADED, allVideosAlbum);
		sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
	}

	/**
	 * Video counterpart of loadPhotoAlbumsWithCamera: the all-videos album plus one album per
	 * bucket, with the first camera bucket at the front, posted with VIDEO_BUCKET_ALBUMS_LOADED.
	 */
	public void loadVideoAlbums(AppRequest appRequest, Bundle bundle) {
		List<AlbumEntry> videoAlbums = new ArrayList<AlbumEntry>();
		HashMap<Integer, AlbumEntry> mapPhoto = new HashMap<Integer, AlbumEntry>();
		AlbumEntry allVideosAlbum = null;
		String cameraFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";
		Cursor cursor = null;
		try {
			mapPhoto.clear();
			cursor = MediaStore.Images.Media.query(ZippieApplication.instance.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Constants.projectionVideo, "", null, "datetaken DESC");
			if (cursor != null) {
				int imageIdColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
				int bucketIdColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
				int bucketNameColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
				int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
				int dateColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
				int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
				int sizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);

				Integer cameraAlbumId = null;
				while (cursor.moveToNext()) {
					int imageId = cursor.getInt(imageIdColumn);
					int bucketId = cursor.getInt(bucketIdColumn);
					String bucketName = cursor.getString(bucketNameColumn);
					String path = cursor.getString(dataColumn);
					long dateTaken = cursor.getLong(dateColumn);
					long duration = cursor.getLong(durationColumn);
					long size = cursor.getLong(sizeColumn);
					// There is no duration filter here, unlike loadVideoFiles.
					if (path == null || path.length() == 0) {
						continue;
					}

					PhotoEntry photoEntry = new PhotoEntry(bucketId, imageId, dateTaken, path, 0, "", true, duration, size, "");
					if (allVideosAlbum == null) {
						allVideosAlbum = new AlbumEntry(0, ZippieApplication.instance.getString(R.string.common_all_videos_str), photoEntry);
						videoAlbums.add(0, allVideosAlbum);
					}
					if (allVideosAlbum != null) {
						allVideosAlbum.addPhoto(photoEntry);
					}

					AlbumEntry albumEntry = mapPhoto.get(bucketId);
					if (albumEntry == null) {
						albumEntry = new AlbumEntry(bucketId, bucketName, photoEntry);
						mapPhoto.put(bucketId, albumEntry);
						// Only the first bucket whose first video lies under DCIM/Camera moves to
						// the front, ahead of the all-videos album.
						if (cameraAlbumId == null && cameraFolder != null && path != null && path.startsWith(cameraFolder)) {
							videoAlbums.add(0, albumEntry);
							cameraAlbumId = bucketId;
						} else {
							videoAlbums.add(albumEntry);
						}
					}
					albumEntry.addPhoto(photoEntry);
				}
			}
		} catch (Exception error) {
			error.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception error) {
					error.printStackTrace();
				}
			}
		}
		// An error still posts whatever was built and reports FINISHED.
		NotificationCenter.getInstance().postNotification(NotificationCenter.VIDEO_BUCKET_ALBUMS_LOADED, videoAlbums);
		sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
	}

	/**
	 * Fetches the friends linked to an account and returns them under key_message_object_v2.
	 */
	public void loadAccountFriends(AppRequest appRequest, Bundle bundle) {
        // Connectivity is checked first, so an offline device gets the no-connection result and
        // the bundle is not checked.
        if(Utils.isNetworkAvailable(ZippieApplication.instance)){
            SignedRequest signedRequest;
            IWebService webService;
            // Without an account id it reports the generic error, not FAILED.
            if (bundle == null || !bundle.containsKey("key_account_id")) {
                sendGenericError(appRequest, bundle);
            } else {
                String key = bundle.getString("key_account_id");
                try {
                    webService = ServiceFactory.createBasicService(IWebService.class, true);
                    signedRequest = new SignedRequest();
                    // Signed with no params, and this endpoint takes no timestamp argument.
                    signedRequest.signAndStore(null, false);

                    ArrayList<AccountFriendObject> result = webService.getAccountFriendFromAccountId(
                            key,
                            signedRequest.getAppKey(),
                            signedRequest.getParams(),
                            signedRequest.getToken()
                    );

                    // An empty list counts as failure, so FINISHED always comes with at least one
                    // friend.
                    if (result != null && result.size() > 0) {
                        bundle.putParcelableArrayList("key_message_object_v2", result);
                        sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
                    } else {
                        sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
                    }
                } catch (RetrofitError error) {
                    error.printStackTrace();
                    ErrorMessage errorMessage = ErrorMapper.getInstance().toErrorResult(error);
                    // The mapped message is passed on only when its code is positive and its text
                    // is not empty.
                    if(errorMessage != null && errorMessage.getCode() > 0 && !TextUtils.isEmpty(errorMessage.getMessage())) {
                        bundle.putString("key_message_error", errorMessage.getMessage());
                    }
                    sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
                } catch (Exception error) {
                    error.printStackTrace();
                    sendGenericError(appRequest, bundle);
                }
            }
        } else {
            sendNoConnectionError(appRequest, bundle);
        }

	}

	/**
	 * Joins a chat group from a raw invite code, stores or restores the group locally, saves a
	 * join-link message, starts the group join, and returns that message.
	 */
	public void joinGroupByCode(AppRequest appRequest, Bundle bundle){
        // A null bundle returns silently and no status is sent.
        if (bundle == null) {
        	return;
        }
		IWebService webService;
        String codeRaw = bundle.getString("KEY_GROUP_CODE_RAW");
        // Bundle.getInt gives 0 when the mode is missing.
        int mode = bundle.getInt("KEY_JOIN_GROUP_MODE");
		List<NamedValue> params = new ArrayList<NamedValue>();
		// The mode is signed as a param and also passed as its own call argument.
		params.add(new NameValuePair("mode", String.valueOf(mode)));
        try {
			webService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            signedRequest.signAndStore(params, true);

			JSONObject json = new JSONObject();
			// The raw code goes in the JSON body, for example {"CodeRaw":"..."}.
			json.put("CodeRaw", codeRaw);
			TypedString request = new TypedString(json.toString());

            GroupInfoBean bean = webService.joinChatGroup(
					SaveData.getInstance().getAccountId(),
					mode,
					signedRequest.getAppKey(),
					signedRequest.getParams(),
					signedRequest.getToken(),
					signedRequest.getTimestamp(),
					request
			);

			// A missing bean or missing group id means the join did not happen. The server message
			// is copied only when the bean carries a non-success code.
			if (bean == null || TextUtils.isEmpty(bean.getGroupId())) {
				if(bean != null)  {
					if(bean.getCode() != ResponseCodeType.SUCCESS.getTypeCode()) {
						bundle.putString("key_message_error", bean.getMessage());
						sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
					} else {
						sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
					}
				} else {
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
				}
			} else {
				boolean isInsertSuccessOrUpdate = false;
				String groupID = bean.getGroupId();
				// For a group already known, only a group marked deleted is restored and allowed a
				// new join message; an active group gets none.
				if(GroupMemberDao.getInstance().isGroupPresent(groupID)){
					MessageGroupObject messageGroupObject = GroupMemberDao.getInstance().getGroup(groupID);
					if(messageGroupObject != null){
						if(messageGroupObject.isDeleted()){
							GroupMemberDao.getInstance().updateGroupDeleted(groupID, 0);
							isInsertSuccessOrUpdate = true;
						}
					}
				} else {
					// An unknown group gets a new row with empty description and type.
					MessageGroupObject group = new MessageGroupObject();
					// The creator is the text before the first "_". For "123_456" it is "123"; an
					// id without "_" leaves the creator unset.
					String sliptGroupID[]= groupID.split("_");
					if(sliptGroupID!= null && sliptGroupID.length >= 2){
						group.setMessageGroupCreatorId(sliptGroupID[0]);
					}
					group.setMessageGroupDescription("");

					group.setMessageGroupId(groupID);
					group.setMessageGroupType("");
					GroupMemberDao.getInstance().insertGroup(group);
					isInsertSuccessOrUpdate = true;
				}
				// A missing or non-positive server time is replaced by the local time for the
				// message only.
				long createGroupTime = bean.getCurrentTime();
				if(createGroupTime <= 0){
					createGroupTime = DateUtils.now();
				}
				// The join message is keyed by group id with the join-link media type and marked
				// below as received.
				MessageObject messageObject = new MessageObject(bean.getGroupId(), "", createGroupTime, 0, MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode());
				MessageInviteContent messageInviteContent = new MessageInviteContent();
				MessageContentBodyObject bodyObject = new MessageContentBodyObject();
				bodyObject.setMediaType(MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode());
				ArrayList<InvitedUser> invitedUsers = new ArrayList<InvitedUser>();
				// The invited user is the current account, built from the stored server domains,
				// the country code joined to the phone number, and the account's user id.
				InvitedUser invitedUser = new InvitedUser();
				invitedUser.setIM(SaveData.getInstance().getXmppServer());
				invitedUser.setVM(SaveData.getInstance().getVMServerFreeDomain());
				invitedUser.setPhoneNumber(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
				invitedUser.setRcsUserId(SaveData.getInstance().getRCSUserId());
				invitedUsers.add(invitedUser);
				messageInviteContent.setInvitedUsers(invitedUsers);
				messageInviteContent.setGroupId(bean.getGroupId());
				messageInviteContent.setMode(mode);
				bodyObject.setMessageInviteContent(messageInviteContent);
				bodyObject.setGroupId(bean.getGroupId());
				bodyObject.setSeqSend(bean.getMessageId());
				messageObject.setIsReceiver(1);
				messageObject.setMessageContentBodyObject(bodyObject);
				// The body is turned into JSON and parsed back into the same object before the
				// message is stored.
				String content = messageObject.getMessageContentBodyObject().getJsonMessage();
				messageObject.getMessageContentBodyObject().parseJson(content);
				// The message is stored only for a new or restored group, but it is returned to
				// the caller in every successful case.
				if(isInsertSuccessOrUpdate) {
					MessageDao.getInstance().insertMessage(messageObject);
				}
				// The join gets the server time as sent, even when the message used the local
				// fallback time.
				SdkRegistry.getInstance().getContacts().joinGroupFull(groupID, false, true, bean.getCurrentTime(), false);

				try {
					// Waits two seconds before reporting. An interrupt is printed and the method
					// goes on.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				bundle.putParcelable("key_message_object_v2", messageObject);
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
            }
		} catch (RetrofitError error) {
			error.printStackTrace();
			ErrorMessage errorMessage = ErrorMapper.getInstance().toErrorResult(error);
			if(errorMessage != null && !TextUtils.isEmpty(errorMessage.getMessage())) {
				bundle.putString("key_message_error", errorMessage.getMessage());
			}
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
		} catch (IllegalArgumentException error) {
			error.printStackTrace();
			sendGenericError(appRequest, bundle);
		} catch (Exception error) {
			error.printStackTrace();
			sendGenericError(appRequest, bundle);
		}
	}

	/**
	 * Registers a referral code for the account. If no code is given, it first asks the server to
	 * generate one, and it returns the registration result with the code in its messages.
	 */
	public void createReferralCode(AppRequest appRequest, Bundle bundle) {
        // Offline devices get the no-connection result without any call.
        if(Utils.isNetworkAvailable(ZippieApplication.instance)){
            ResponseResult result;
            String referralCode = "";
            SignedRequest signedRequest;
            IWebService webService;
            try {
                if (bundle != null && bundle.containsKey("key_referral_code")) {
                    referralCode = bundle.getString("key_referral_code");
                }
                webService = ServiceFactory.createBasicService(IWebService.class, true);
                // An empty code, or one missing from the bundle, triggers the generate call first.
                if (TextUtils.isEmpty(referralCode)) {
                    signedRequest = new SignedRequest();
                    // Signed with no params, since the generate call has none.
                    signedRequest.sign();
                    result = webService.generateReferralCode(
                            signedRequest.getAppKey(),
                            signedRequest.getParams(),
                            signedRequest.getToken(),
                            signedRequest.getTimestamp()
                    );
                    // If generation fails, the request fails before anything is registered.
                    if (ResponseCodeType.fromCode(result.getStatusCode()) != ResponseCodeType.SUCCESS) {
                        sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
                        return;
                    } else {
                        // The generated code is read from the internal message field of the
                        // result.
                        referralCode = result.getInternalMessage();
                    }
                }
                // A fresh SignedRequest is built because the registration signs different params.
                signedRequest = new SignedRequest();
                List<NamedValue> params = new ArrayList<NamedValue>();
                params.add(new NameValuePair("referral_code", referralCode));
                signedRequest.sign(params);
                result = webService.createReferralCodeForAccount(
                        SaveData.getInstance().getAccountId(),
                        signedRequest.getAppKey(),
                        signedRequest.getParams(),
                        signedRequest.getToken(),
                        signedRequest.getTimestamp(),
                        referralCode
                );
                if (ResponseCodeType.fromCode(result.getStatusCode()) == ResponseCodeType.SUCCESS) {
                    // On success the code is put into the messages so the caller can read it from
                    // the result.
                    result.setMessages(referralCode);
                }
                // The result is returned with FINISHED even when its status code is not success,
                // so callers must check the status inside.
                bundle.putParcelable("key_message_object_v2", result);
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
            } catch (RetrofitError error) {
                error.printStackTrace();
                ErrorMessage errorMessage = ErrorMapper.getInstance().toErrorResult(error);
                if(errorMessage != null && !TextUtils.isEmpty(errorMessage.getMessage())) {
                    bundle.putString("key_message_error", errorMessage.getMessage());
                }
                sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
            } catch (Exception error) {
                error.printStackTrace();
                sendGenericError(appRequest, bundle);
            }
        } else {
            sendNoConnectionError(appRequest, bundle);
        }
	}

	/**
	 * Sends invitations to one friend or to a list of contacts. On success it returns the invite
	 * bean with a phone summary, then reports the invite action to the server without blocking the
	 * result.
	 */
	public void sendInviteFriends(AppRequest appRequest, Bundle bundle) {
		List<ContactObject> listContact = new ArrayList<ContactObject>();
		// Checked before the bundle, so offline calls never read the inputs.
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			sendNoConnectionError(appRequest, bundle);
			return;
		}

		if (bundle != null && bundle.containsKey("key_account_id")) {
			// Invite a single friend passed in the bundle
			Object object = bundle.getParcelable("key_account_id");
			if (object instanceof FriendInfoObject) {
				FriendInfoObject friend = (FriendInfoObject)object;
				if (friend != null) {
					ContactObject contact = new ContactObject();
					contact.setFirstName(friend.getName());
					ArrayList<String> listPhone = new ArrayList<String>();
					String phone = friend.getPhoneNumber();
					// Single-friend numbers are given a leading "+" when it is missing.
					if (!TextUtils.isEmpty(phone) && !phone.startsWith("+")) {
						phone = "+" + phone;
					}
					listPhone.add(phone);
					contact.setListPhone(listPhone);
					// INVITE_CONTACT marks numbers that already carry their country code, which
					// the formatting below relies on.
					contact.setContactType(ConstantsContactType.INVITE_CONTACT);
					listContact.add(contact);
				}
			}
		} else {
			// invitation from contact
			if (bundle == null || !bundle.containsKey("KEY_LIST_CONTACT_OBJECT")) {
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
				return;
			}
			// The list comes straight from the bundle and may be null; null is handled by the
			// checks below.
			listContact = bundle.getParcelableArrayList("KEY_LIST_CONTACT_OBJECT");
		}

		try {
			// The payload is one JSON object per phone number, so a contact with two numbers gives
			// two entries with the same name.
			JSONArray array = new JSONArray();
			if (listContact != null) {
				for (ContactObject contact : listContact) {
					List<String> phones = contact.getListPhone();
					String name = ContactHelper.getFullName(contact);
					if (phones != null && phones.size() > 0) {
						for (String phone : phones) {
							JSONObject json = new JSONObject();
							// An empty phone is sent as an empty normalised number and not
							// skipped.
							if(TextUtils.isEmpty(phone)){
								phone = "";
							}
							json.accumulate("Phone", PhoneNumberFormatter.getInstance().normalizeNumber(phone));
							if (!TextUtils.isEmpty(name)) {
								json.accumulate("Name", name);
							} else {
								json.accumulate("Name", "");
							}
							array.put(json);
						}
					}
				}
			}

			List<NamedValue> params = new ArrayList<>();
			// The device language, for example "en", is signed and also sent as its own argument.
			String language = Locale.getDefault().getLanguage();
			params.add(new NameValuePair("language", language));

			IWebService webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			signedRequest.sign(params);

			TypedString request = new TypedString(array.toString());

			InviteFriendResponse response = webService.sendReferalInviteFriend(
					SaveData.getInstance().getAccountId(),
					request,
					signedRequest.getAppKey(),
					signedRequest.getParams(),
					signedRequest.getToken(),
					signedRequest.getTimestamp(),
					language
			);

			// Success is judged by the response code, mapped through ResponseCodeType.
			if (ResponseCodeType.fromCode(response.getCode()) == ResponseCodeType.SUCCESS) {
				boolean isInviteSinglePhone = false;
				String phonePackage = "";

				if (listContact != null && listContact.size() > 0) {
					if(listContact.size() == 1) {
						// One contact with exactly one non-empty number counts as a single invite
						// and sets the check flag on the bean.
						if(listContact.get(0).getListPhone().size() == 1 && !TextUtils.isEmpty(listContact.get(0).getListPhone().get(0))) {
							isInviteSinglePhone = true;
							// The number is formatted according to the contact type: invite
							// contacts get only a "+", manual contacts are normalised, and any
							// other contact is normalised, looked up and prefixed with "+".
							if (listContact.get(0).getContactType() == ConstantsContactType.INVITE_CONTACT) {
								phonePackage = listContact.get(0).getListPhone().get(0);
								if (!TextUtils.isEmpty(phonePackage)) {
									if (!phonePackage.startsWith("+")) {
										phonePackage = "+" + phonePackage;
									}
								} else {
									phonePackage = "";
								}
							} else if (listContact.get(0).getContactType() != null && listContact.get(0).getContactType() == ConstantsContactType.ADD_CONTACT_MANUAL) {
								phonePackage = PhoneNumberFormatter.getInstance().normalize(listContact.get(0).getListPhone().get(0));
							} else {
								phonePackage = "+" + formatPhoneNumber(PhoneNumberFormatter.getInstance().normalizeNumber(listContact.get(0).getListPhone().get(0)));
							}
						} else {
							// A lone contact with several numbers, or with an empty one, is
							// summarised like a list instead.
							for (int i = 0; i < listContact.size(); i++) {
								if (listContact.get(i).getListPhone() != null && listContact.get(i).getListPhone().size() > 0) {
									for (int j = 0; j < listContact.get(i).getListPhone().size(); j++) {
										String s = "";
										// With one contact, index 0 and index i are the same, so
										// the type check applies to that contact.
										if (listContact.get(0).getContactType() == ConstantsContactType.INVITE_CONTACT) {
											s = "+" + listContact.get(i).getListPhone().get(j);
										} else {
											String rawPhone = listContact.get(i).getListPhone().get(j);
											if (TextUtils.isEmpty(rawPhone)) {
												rawPhone = "";
											}
											s = PhoneNumberFormatter.getInstance().normalizeNumber(rawPhone);
											if(!TextUtils.isEmpty(s)){
												s = "+" + formatPhoneNumber(s);
											} else {
												s = "";
											}
										}
										// Each number ends with ";", so two numbers give
										// "+111;+222;".
										phonePackage = phonePackage + s + ";";
									}
								}
							}
						}
					} else {
						// For several contacts each one uses its own type. INVITE_CONTACT numbers
						// get "+" prepended as they are.
						for (int i = 0; i < listContact.size(); i++) {
							if (listContact.get(i).getListPhone() != null && listContact.get(i).getListPhone().size() > 0) {
								for (int j = 0; j < listContact.get(i).getListPhone().size(); j++) {
									String s = listContact.get(i).getListPhone().get(j);
									if (listContact.get(i).getContactType() == ConstantsContactType.INVITE_CONTACT) {
										s = "+" + s;
									} else {
										if (TextUtils.isEmpty(s)) {
											s = "";
										}
										s = "+" + formatPhoneNumber(PhoneNumberFormatter.getInstance().normalizeNumber(s));
									}
									phonePackage = phonePackage + s + ";";
								}
							}
						}
					}
				} else {
					// With no contacts there is nothing to summarise, so even a successful send
					// reports FAILED with the invalid-number message.
					bundle.putString("key_message_error", application.getApplicationContext().getResources().getString(R.string.invite_invalid_phone_number_str));
					sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
					return;
				}
				response.getInviteFriendBean().setPhoneNumber(phonePackage);
				response.getInviteFriendBean().setCheck(isInviteSinglePhone);

				bundle.putParcelable("key_message_object_v2", response.getInviteFriendBean());
				// The caller is answered before the follow-up action report below, so a slow or
				// failing report does not delay it.
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);

				// Reports the INVITE action with the referral code and the list of invited
				// numbers.
				List<NamedValue> params1 = new ArrayList<>();
				String action;
				action = "INVITE";
				params1.add(new NameValuePair("action", action));

				String referralCode;
				referralCode = response.getInviteFriendBean().getReferralCode();
				params1.add(new NameValuePair("invite-referal-code", referralCode));


				String phones = "";
				JSONArray phoneJsonArray = new JSONArray();
				JSONObject json;
				for (ContactObject contact : listContact) {
					List<String> temp = contact.getListPhone();
					if (temp != null && temp.size() > 0) {
						for (String phone : temp) {
							if (TextUtils.isEmpty(phone)) {
								phone = "";
							}
							// Each number is normalised and parsed for the default region; numbers
							// that do not parse are left out of the report.
							PhoneObject phoneObject = PhoneNumberFormatter.getInstance().parse(PhoneNumberFormatter.getInstance().normalize(phone), PhoneNumberFormatter.getInstance().getDefaultRegion());
							if (phoneObject != null) {
								json = new JSONObject();
								// Country code 1 with national number 5551234 adds "15551234;"
								// here and "+15551234" as the Value below.
								phones = phones + phoneObject.getCountryCode() + phoneObject.getNationalNumber() + ";";
								json.accumulate("Value", "+" + phoneObject.getCountryCode() + phoneObject.getNationalNumber());
								json.accumulate("Key", "INVITE_BODY");
								phoneJsonArray.put(json);
							}
						}
					}
				}
				params1.add(new NameValuePair("phone", phones));

				SignedRequest signedRequest1 = new SignedRequest();
				signedRequest1.sign(params1);
				TypedString request1 = new TypedString(phoneJsonArray.toString());
				// A network failure of the report is only printed, since the caller already has
				// FINISHED.
				try {
					webService.sendReferralSubmitInviteFriendAction(
							SaveData.getInstance().getAccountId(),
							request1,
							signedRequest1.getAppKey(),
							signedRequest1.getParams(),
							signedRequest1.getToken(),
							signedRequest1.getTimestamp(),
							action,
							referralCode,
							phones
					);
				} catch (RetrofitError actionError) {
					actionError.printStackTrace();
				}

			} else {// Failure
				// The server message is used only when there were contacts; otherwise the
				// invalid-number message is shown.
				if(response != null && !TextUtils.isEmpty(response.getMessage()) && listContact != null && listContact.size() > 0) {
					bundle.putString("key_message_error", response.getMessage());
				} else {
					bundle.putString("key_message_error", application.getApplicationContext().getResources().getString(R.string.invite_invalid_phone_number_str));
				}
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
				return;
			}
		} catch (RetrofitError error) {
			error.printStackTrace();
			ErrorMessage errorMessage = ErrorMapper.getInstance().toErrorResult(error);
			if(errorMessage != null && !TextUtils.isEmpty(errorMessage.getMessage())) {
				bundle.putString("key_message_error", errorMessage.getMessage());
			}
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
		} catch (Exception error) {
			error.printStackTrace();
			sendGenericError(appRequest, bundle);
		}
	}

	/**
	 * Sends device details and the rooted flag to the server. If the server reports a country
	 * change, it reloads the full config before the status is reported.
	 */
	public void sendDeviceInfo(AppRequest appRequest, Bundle bundle) {
		IWebService webService;

		UpdateDeviceDetailResponse updateDeviceDetailResponse;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			// Any JSON error while adding the battery state reports FAILED at once and stops the
			// method.
			BatteryInfoObject batteryInfoObject = DeviceUtils.getBatteryInfo();
			if(batteryInfoObject != null) {
                jsonObject.put("BatteryState", batteryInfoObject.toJson());
            }
		} catch (JSONException error) {
			error.printStackTrace();
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
			return;
		}
		try {
			// The rooted check is sent as IsJailbreak next to the device details.
			boolean isJailbreak = CommonUtils.isRooted(ZippieApplication.instance);
			jsonObject.put("IsRoot", isJailbreak);

			JSONObject DeviceJSON = new JSONObject();
			// The device info is sent as its string form inside the JSON, not as a nested object.
			DeviceJSON.put("DeviceDetail", DeviceUtils.getDeviceInfo(application.getApplicationContext()).toString());
			DeviceJSON.put("IsJailbreak", isJailbreak);

			webService = ServiceFactory.createBasicService(IWebService.class, true);
			SignedRequest signedRequest = new SignedRequest();
			// Signed with no params, since everything else is in the body.
			signedRequest.sign();
			TypedString request = new TypedString(DeviceJSON.toString());

			updateDeviceDetailResponse = webService.sendDeviceInfoDetails(
					SaveData.getInstance().getAccountId(),
					request,
					signedRequest.getAppKey(),
					signedRequest.getParams(),
					signedRequest.getToken(),
					signedRequest.getTimestamp()
			);

			// The config reload starts before the status check, so it also runs when the status is
			// not success.
			if (updateDeviceDetailResponse.isCountryChange()) {
                SdkRegistry.getInstance().getNetwork().requestConfigAll();
			}

			if(ResponseCodeType.fromCode(updateDeviceDetailResponse.getStatusCode()) == ResponseCodeType.SUCCESS) {
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FINISHED, appRequest, bundle);
			} else {
				sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
			}
		} catch (RetrofitError error) {
			error.printStackTrace();
			ErrorMessage errorMessage = ErrorMapper.getInstance().toErrorResult(error);
			if (errorMessage != null && !TextUtils.isEmpty(errorMessage.getMessage())) {
				bundle.putString("key_message_error", errorMessage.getMessage());
			}
			sendResult(AppRequest.REQUEST_STATUS.STATUS_FAILED, appRequest, bundle);
		} catch (Exception error) {
			error.printStackTrace();
			sendGenericError(appRequest, bundle);
		}
	}

	/**
	 * Turns a normalised raw number into the form held by the contact data store;
	 * sendInviteFriends uses it when building its phone summary.
	 */
	public static String formatPhoneNumber(String rawPhone) {
		return ContactDataStore.getInstance().getPhoneByRawPhone(rawPhone);
	}

}
