package app.request;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.EgiftRequest;
import com.valretia.zippie.entities.MoneyTransferUniTellerSignupRequest;
import com.valretia.zippie.entities.PostCardObject;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.entities.VotingContestantBeanObject;
import com.valretia.zippie.entities.VotingRoundResponseObject;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.enums.AddContactType;
import com.valretia.zippie.enums.AdvertisingLocationType;
import com.valretia.zippie.enums.GetLocationAPIType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;
import org.json.JSONObject;

/**
 * Each method fills a Bundle with string keys, wraps it with an AppRequest built from a content
 * code and a request code, and hands both to the inherited sendRequest. The same request is then
 * returned to the caller. Key spellings differ between methods ("acct-id" versus "acct_id"), so
 * copy the existing key of each request type rather than normalising it.
 */
public class RequestFactory extends RequestDispatcher {

  //region SETUP AUTO RECHARGE REQUEST
  public AppRequest createSetupAutoRechargeRequest(String acct_id, String os,
      RechargeBean rechargeBean, boolean hasPaymentInfo, String currency) throws Exception {

    // A null bean sends nothing and returns null, so callers must null-check the result before
    // using it.
    if (rechargeBean == null) return null;
    Bundle bundle = new Bundle();
    // TextUtils.isEmpty is true for both null and "", so a missing optional value leaves its key
    // out rather than sending an empty string.
    if (!TextUtils.isEmpty(acct_id)) bundle.putString("acct-id", acct_id);
    if (!TextUtils.isEmpty(rechargeBean.getProductCode())) bundle.putString("product-code", rechargeBean.getProductCode());
    if (!TextUtils.isEmpty(os)) bundle.putString("os", os);
    // "day" is always present, even when it is 0.
    bundle.putString("day", String.valueOf(rechargeBean.getDay()));
    if (!TextUtils.isEmpty(currency)) bundle.putString("currency", currency);

    JSONObject object = new JSONObject();
    JSONObject paymentInfo = new JSONObject();
    // Each key is accumulated once into a fresh object, so it stays a single value rather than
    // becoming a JSON array.
    object.accumulate("Amount", rechargeBean.getAmount());
    object.accumulate("Type", rechargeBean.getPaymentTypeValue());
    // hasPaymentInfo picks which source supplies PaymentSettingId. If the chosen source is null,
    // the other one is not tried, and PaymentInfo goes out as an empty object.
    if (hasPaymentInfo) {
      if (rechargeBean.getPaymentSettingObject() != null) paymentInfo.accumulate("PaymentSettingId",
          rechargeBean.getPaymentSettingObject().getId());
    } else if (rechargeBean.getRechargePaymentInfo() != null && rechargeBean.getRechargePaymentInfo().getPaymentInfo() != null) {
      paymentInfo.accumulate("PaymentSettingId",
          rechargeBean.getRechargePaymentInfo().getPaymentInfo().getPaymentSettingId());
    }
    // PaymentInfo is always in the body, even as {}.
    object.accumulate("PaymentInfo", paymentInfo);

    // The body travels as a JSON string inside the bundle, not as a Parcelable.
    bundle.putString("body", object.toString());
    AppRequest request ;
    request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_SETUP_AUTO_RECHARGE);
    sendRequest(request, bundle, true);
    return request;

  }
  //endregion

  //region GET PRODUCT DETAIL AUTO RECHARGE
  public AppRequest createProductDetailAutoRechargeRequest(String acct_id, String productCode, String os, String currency,
      int paymentType) throws Exception {
    // Overload that defaults day to 1.
    return createProductDetailAutoRechargeRequest(acct_id, productCode, os, currency,
        paymentType, 1);
  }

  public AppRequest createProductDetailAutoRechargeRequest(String acct_id, String productCode, String os, String currency,
      int paymentType, int day) throws Exception {

    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(acct_id)) bundle.putString("acct-id", acct_id);
    if (!TextUtils.isEmpty(productCode)) bundle.putString("product-code", productCode);
    if (!TextUtils.isEmpty(os)) bundle.putString("os", os);
    bundle.putString("day", String.valueOf(day));
    if (!TextUtils.isEmpty(currency)) bundle.putString("currency", currency);

    JSONObject object = new JSONObject();
    // With paymentType of 0 or below, the body is just "{}" and has neither Type nor PaymentInfo.
    if (paymentType > 0) {
      object.accumulate("Type", paymentType);
      object.accumulate("PaymentInfo", new JSONObject());
    }

    bundle.putString("body", object.toString());
    AppRequest request ;
    request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_PRODUCT_DETAIL_AUTO_RECHARGE);
    sendRequest(request, bundle, true);
    return request;

  }

  //endregion

  //region GET POST CARD REQUEST
  public AppRequest createPostCardRequest(PostCardObject object) {
    if (object == null) return null;
    Bundle bundle = new Bundle();
    // Plain concatenation, so key "a" and value "b" give "a:b", and a null part turns into the
    // text "null".
    bundle.putString("tags", object.getKey() + ":" + object.getValue());
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_POST_CARD);
    sendRequest(request, bundle,true);
    return request;
  }

  //endregion

  //region GET LIST NEAR BY STORE REQUEST
  public AppRequest createNearbyLocationRequest(double latitude, double longitude,
      int radius, boolean sensor, String key) {
    Bundle bundle = new Bundle();
    // Longitude is written before latitude in this value, for example "106.7,10.8".
    bundle.putString("location", String.valueOf(longitude) + "," + String.valueOf(latitude));
    bundle.putString("radius", String.valueOf(radius));
    bundle.putString("sensor", String.valueOf(sensor));
    bundle.putString("key", key);

    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_JSON_LOCATION_NEAR_BY);
    sendRequest(request, bundle,true);
    return request;
  }
  //endregion

  //region GET MERCHANT STORES REQUEST
  public AppRequest createMerchantStoresRequest(double latitude, double longitude, float radius, int get_not_promotion_type, int venue_id,
      String zipcode) {
    Bundle bundle = new Bundle();
    bundle.putString("lng", String.valueOf(longitude));
    bundle.putString("lat", String.valueOf(latitude));
    bundle.putString("radius", String.valueOf(radius));
    bundle.putString("limit", String.valueOf(get_not_promotion_type));
    bundle.putString("venue", String.valueOf(venue_id));
    if (!TextUtils.isEmpty(zipcode)) bundle.putString("zipcode", zipcode);

    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_COMMON_LIST_MERCHANT_STORES);
    sendRequest(request, bundle,true);
    return request;
  }
  //endregion

  //region ADD CONTACT MANUAL REQUEST
  public AppRequest createAddContactManualRequest(String acct_id, AddContactType type, String info) {

    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(acct_id)) bundle.putString("acct-id", acct_id);
    if (!TextUtils.isEmpty(info)) bundle.putString("info", info);
    if (type != null) bundle.putString("type", type.getTypeCode());

    AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_ADD_CONTACT_MANUAL);
    sendRequest(request, bundle,true);
    return request;
  }
  //endregion

  //region GET CURRENT LOCATION REQUEST
  public AppRequest createCurrentLocationRequest(String ip, GetLocationAPIType type) {
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(ip)) bundle.putString("ip", ip);
    // Any type other than CITY is sent as "COUNTRY".
    if (type != null) bundle.putString("type", (type == GetLocationAPIType.CITY) ? "CITY" : "COUNTRY");

    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_GET_CURRENT_LOCATION);
    sendRequest(request, bundle,true);
    return request;
  }
  //endregion


  //region ADD LOVED ONE REQUEST
  public AppRequest createAddLovedOneRequest(String phoneNumber, String contentCard) {
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_ADD_LOVED_ONE);
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(phoneNumber)) bundle.putString("key_phone_number", phoneNumber);
    if (!TextUtils.isEmpty(contentCard)) bundle.putString("CONTENT", contentCard);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region GET PRODUCT ADVERTISING REQUEST

  /**
   * Create GET_PRODUCT_ADVERTISING Request
   *
   * @param type : AdvertisingLocationType
   */
  public AppRequest createProductAdvertisingRequest(AdvertisingLocationType type) {
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_GET_PRODUCT_ADVERTISING);
    Bundle bundle = new Bundle();
    // type must not be null, because getTypeCode is called on it without a check.
    bundle.putString("AdvertisingLocationType", type.getTypeCode());
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region GET LIST STORE
  public AppRequest createListOfStoreRequest(double latitude, double longitude) {
    Bundle bundle = new Bundle();
    bundle.putString("lng", String.valueOf(longitude));
    bundle.putString("lat", String.valueOf(latitude));
    AppRequest appRequest =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_OF_STORE);
    sendRequest(appRequest, bundle,true);
    return appRequest;
  }
  //endregion

  //region GET LIST AVAILABLE EGIFT COUNTRY REQUEST
  public AppRequest createAvailableEgiftCountryRequest(String countryCode, boolean sendNow) {
    AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_AVAILABLE_EGIFT_COUNTRY);
    Bundle bundle = new Bundle();
    bundle.putString("country-code", countryCode);
    // sendNow is passed through here, whereas the other methods in this class always pass true.
    sendRequest(request, bundle, sendNow);
    return request;
  }
  //endregion

  //region GET RAFFLE INFO DETAIL BY MONTH REQUEST
  public AppRequest createRaffleInfoDetailRequest(int raffleEventId, int targetYear, int targetMonth) {
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_GET_RAFFLE_INFO_DETAIL_BY_MONTH);
    Bundle bundle = new Bundle();
    bundle.putString("raffle-id", "" + raffleEventId);
    bundle.putString("page", "" + targetYear);
    bundle.putString("page-size", "" + targetMonth);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region GET CONTESTANT Request
  public AppRequest createContestantRequest(int charityId) {
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_GET_CONTESTANT);
    Bundle bundle = new Bundle();
    // Stored as an int rather than a string, so the reader must call getInt.
    bundle.putInt("charityId", charityId);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region GET ACTION_VOTING Request
  public AppRequest createVotingEventRequest(VotingRoundResponseObject votingRoundResponseObject,
      ArrayList<VotingContestantBeanObject> votingContestantBeanObjects) {
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_VOTING, AppRequest.REQUEST_TYPE_CODE.REQ_ACTION_VOTING_EVENT);
    Bundle bundle = new Bundle();
    // Both objects go in as Parcelables; a null list or round is put under its key as null.
    bundle.putParcelableArrayList("VotingContestantBeanObject", votingContestantBeanObjects);
    bundle.putParcelable("VotingRoundResponseObject", votingRoundResponseObject);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region GET GET_LIST_OFFER_WALL Request
  public AppRequest createOfferWallListRequest(String acct_id, String version, String device, String adId,
      String adIdEnable, int page, String cid, int paymentType) {
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_VOTING, AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_OFFER_WALL);
    Bundle bundle = new Bundle();
    // These values are put even when null or empty, unlike the optional keys elsewhere in this
    // class.
    bundle.putString("acct_id", acct_id);
    bundle.putString("version", version);
    bundle.putString("device", device);
    bundle.putString("ad-id", adId);
    bundle.putString("ad-id-enabled", adIdEnable);
    bundle.putInt("page", page);
    bundle.putString("cid", cid);
    // The payment type travels under the key "proxy-type".
    bundle.putInt("proxy-type", paymentType);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region GET GET_REWARD_POINT_VIDEO Request
  public AppRequest createRewardPointVideoRequest(String acct_id, int isCheck, int paymentType) {
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_VOTING, AppRequest.REQUEST_TYPE_CODE.REQ_GET_REWARD_POINT_VIDEO);
    Bundle bundle = new Bundle();
    bundle.putString("acct_id", acct_id);
    bundle.putInt("is_check", isCheck);
    bundle.putInt("proxy-type", paymentType);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region REQ_CALLBACK_REWARD_VIDEO Request
  public AppRequest createCallbackRewardVideoRequest(String acctId, String amount, String cId) {
    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_VOTING, AppRequest.REQUEST_TYPE_CODE.REQ_CALLBACK_REWARD_VIDEO);
    Bundle bundle = new Bundle();
    bundle.putString("acct-id", acctId);
    bundle.putString("amount", amount);
    bundle.putString("cid", cId);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region GET REQ_CHECK_EXIST_AUTO_RECHARGE REQUEST
  public AppRequest createCheckExistAutoRechargeRequest(String acct_id) {
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(acct_id)) bundle.putString("acct-id", acct_id);

    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_CHECK_EXIST_AUTO_RECHARGE);
    sendRequest(request, bundle,true);
    return request;
  }
  //endregion

  //region CREATE WISHLIST REQUEST
  public AppRequest createWishlistRequest(String acct_id, WishListBean body){
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(acct_id)) bundle.putString("acct_id", acct_id);
    // body is stored as a Parcelable and is not turned into JSON here. A null body leaves the key
    // absent.
    if (body != null) bundle.putParcelable("body", body);

    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_CREATE_WISHLIST);
    sendRequest(request, bundle,true);
    return request;
  }
  //endregion

  //region PROMOTION VIEW REQUEST

  public AppRequest createPromotionViewRequest(final String acct_id, final int type) {
    Bundle bundle = new Bundle();
    if(!TextUtils.isEmpty(acct_id)) bundle.putString("acct_id",acct_id);
    // "proxy-type" is always present, even when it is 0.
    bundle.putInt("proxy-type", type);

    AppRequest appRequest =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_GET_PROMOTION_VIEW);
    sendRequest(appRequest, bundle,true);
    return appRequest;
  }

  //endregion

  //region FOLLOW WISHLIST

  public AppRequest createFollowWishlistRequest(String acct_id,
      String to_acct_id, boolean is_follow) {
    Bundle bundle = new Bundle();
    if(!TextUtils.isEmpty(acct_id)) bundle.putString("acct_id",acct_id);
    if(!TextUtils.isEmpty(to_acct_id)) bundle.putString("to_acct_id",to_acct_id);
    // "is_follow" is always present; both true and false are sent.
    bundle.putBoolean("is_follow", is_follow);

    AppRequest appRequest =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_FOLLOW_WISHLIST);
    sendRequest(appRequest, bundle,true);
    return appRequest;
  }

  //endregion

  //region GET DATA OF WISHLIST
  public AppRequest createPurchaseWishlistDataRequest(String product_group_code, String product_type, @Nullable String product_code, @Nullable BigDecimal dest_amount, @Nullable String currency, @Nullable ContactObject contact) {
    // Example: group code "G1" gives "prodgrcode:G1;". An empty or null code gives "", which is
    // still put under both tag keys.
    String tagsProduct = !TextUtils.isEmpty(product_group_code) ? "prodgrcode:" + product_group_code + ";" : "";
    String tags = !TextUtils.isEmpty(product_group_code) ? "prodgrcode:" + product_group_code + ";" : "";

    Bundle bundle = new Bundle();
    bundle.putString("tags_list_product",tagsProduct);
    // The account id comes from the saved session, not from a parameter.
    bundle.putString("acct_id",SaveData.getInstance().getAccountId());
    // Language code of the device's default locale, for example "en".
    bundle.putString("language", Locale.getDefault().getLanguage());
    // product_code is put even when null, so the key is present with a null value.
    bundle.putString("product_code",product_code);
    bundle.putString("tags_list_product_group",tags);

    if(!TextUtils.isEmpty(product_type)) bundle.putString("product_type",product_type);
    if(!TextUtils.isEmpty(currency)) bundle.putString("dest_currency",currency);
    // Only a positive amount is sent, so null, zero and negative amounts are all left out. It is
    // converted to double, so 10.50 arrives as 10.5.
    if(dest_amount != null && dest_amount.compareTo(BigDecimal.ZERO) > 0) bundle.putDouble("dest_amount",dest_amount.doubleValue());
    if(contact != null) bundle.putParcelable("contact",contact);

    AppRequest appRequest =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_GET_DATA_PURCHASE_WISHLIST);
    sendRequest(appRequest, bundle,true);
    return appRequest;
  }

  //endregion

  //region ARCHIVED UNARCHIVED CARD
  public AppRequest createArchiveUnarchiveCardRequest(String acct_id, EgiftRequest body){
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(acct_id)) bundle.putString("acct_id", acct_id);
    if (body != null) bundle.putParcelable("body", body);

    AppRequest request =
        new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT,
            AppRequest.REQUEST_TYPE_CODE.REQ_ARCHIVED_UNARCHIVED_CARD);
    sendRequest(request, bundle,true);
    return request;
  }
  //endregion

  //region SIGNUP MONEY TRANSFER REQUEST
  /**
   * Create SIGNUP_MONEY_TRANSFER Request
   */
  public AppRequest createSignupMoneyTransferRequest(String acct_id, MoneyTransferUniTellerSignupRequest body) {
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(acct_id)) bundle.putString("acct_id", acct_id);
    // A null body leaves the "body" key absent rather than set to null.
    if (body != null) bundle.putParcelable("body", body);
    AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_SIGNUP_MONEY_TRANSFER);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

  //region VERIFY OTP CODE MONEY TRANSFER REQUEST
  /**
   * Create VERIFY_OTP_CODE_MONEY_TRANSFER Request
   */
  public AppRequest createVerifyOtpCodeMoneyTransferRequest(String acct_id, String verify_code, String ssn, boolean isLogin) {
    Bundle bundle = new Bundle();
    if (!TextUtils.isEmpty(acct_id)) bundle.putString("acct_id", acct_id);
    if (!TextUtils.isEmpty(verify_code)) bundle.putString("verify_code", verify_code);
    // Each credential key is added only when non-empty, so a blank code or ssn is left out
    // entirely.
    if (!TextUtils.isEmpty(ssn)) bundle.putString("ssn", ssn);

    // "is_login" is always present as a boolean.
    bundle.putBoolean("is_login", isLogin);
    AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_UNLIMITED_PRODUCT, AppRequest.REQUEST_TYPE_CODE.REQ_VERIFY_OTP_CODE_MONEY_TRANSFER);
    sendRequest(request, bundle, true);
    return request;
  }
  //endregion

}
