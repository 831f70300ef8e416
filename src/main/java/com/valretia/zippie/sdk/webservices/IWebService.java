/*
 * Declares the app's HTTP calls as a Retrofit 1 interface. A RestAdapter turns it into a proxy
 * that maps each method's arguments onto a path template, query string, form fields, multipart
 * parts or a request body, and parses the reply into the declared return type. Nearly every call
 * to the app's own server repeats the query values public_key, check_sum and tk, and many add ts;
 * they are passed through verbatim and never computed here, so the caller must build them before
 * each call. Every method but one is synchronous: it blocks until the reply is parsed and throws
 * RetrofitError on a network failure or a non-2xx status, so on Android it must run off the main
 * thread. The single void uploadFileToServer overload returns at once and reports through its
 * Callback. Some paths belong to external search, translation, GIF and maps services with their
 * own key parameters, and a proxy sends every path to its adapter's one endpoint, so each group
 * needs a proxy built with the matching host.
 */
package com.valretia.zippie.sdk.webservices;

import app.file.upload.DeleteRequest;
import app.parcel.AccountStatusResponse;
import app.parcel.AvailableLanguagesResponse;
import app.parcel.CategoriesResponse;
import app.parcel.ContactBlockListResponse;
import app.parcel.ContactResponseEnvelope;
import app.parcel.FileAttachment;
import app.parcel.FileMessageResponse;
import app.parcel.GiphyItemsResponse;
import app.parcel.LanguageDetectionResponse;
import app.parcel.LanguageInfo;
import app.parcel.TranslationMapResponse;
import app.parcel.TranslationResponse;
import app.parcel.TranslationsResponse;
import app.parcel.VerifyCodeResponse;

import android.support.annotation.Nullable;

import com.valretia.zippie.entities.AccountFriendObject;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.AccountPresenceStatusObject;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.AccountResponseObject;
import com.valretia.zippie.entities.AccountUnLimitedInfoObject;
import com.valretia.zippie.entities.AddCreditCardResponse;
import com.valretia.zippie.entities.AvailableProductBean;
import com.valretia.zippie.entities.BalanceResponseObject;
import com.valretia.zippie.entities.BaseMoneyTransferResponseObject;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.CardBeanResponseObject;
import com.valretia.zippie.entities.CarrierObject;
import com.valretia.zippie.entities.CharityResponseObject;
import com.valretia.zippie.entities.ClaimBountyConfig;
import com.valretia.zippie.entities.ClaimBountyResponse;
import com.valretia.zippie.entities.CommonDescriptionObject;
import com.valretia.zippie.entities.CommonMerchantStoresObject;
import com.valretia.zippie.entities.ContactManualObject;
import com.valretia.zippie.entities.ContactSyncObject;
import com.valretia.zippie.entities.ContactSyncResponse;
import com.valretia.zippie.entities.ContestantObject;
import com.valretia.zippie.entities.CountryEGiftObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.CountryProductObject;
import com.valretia.zippie.entities.EGiftOrderInfoObject;
import com.valretia.zippie.entities.FileTransferResponse;
import com.valretia.zippie.entities.FriendInfoObject;
import com.valretia.zippie.entities.GeoBean;
import com.valretia.zippie.entities.GroupInfoBean;
import com.valretia.zippie.entities.InviteFriendResponse;
import com.valretia.zippie.entities.JsonLocationSearchObject;
import com.valretia.zippie.entities.LastSeenTimeResponse;
import com.valretia.zippie.entities.LovedOnesObject;
import com.valretia.zippie.entities.MakeOrderResponse;
import com.valretia.zippie.entities.MassResponse;
import com.valretia.zippie.entities.MoneyTransferAccountRestrictionResponse;
import com.valretia.zippie.entities.MoneyTransferAdditionalFieldResponse;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryResponse;
import com.valretia.zippie.entities.MoneyTransferBonusPromotionResponse;
import com.valretia.zippie.entities.MoneyTransferCountriesCurrenciesResponse;
import com.valretia.zippie.entities.MoneyTransferCountryStatesResponse;
import com.valretia.zippie.entities.MoneyTransferCurrentExchangeRateResponse;
import com.valretia.zippie.entities.MoneyTransferDataSendMoneyResponse;
import com.valretia.zippie.entities.MoneyTransferDestCountriesResponse;
import com.valretia.zippie.entities.MoneyTransferInformationVerificationResponse;
import com.valretia.zippie.entities.MoneyTransferPayerWithReceptionMethodsListObject;
import com.valretia.zippie.entities.MoneyTransferQuickQuoteResponse;
import com.valretia.zippie.entities.MoneyTransferRecentBeneficiaryResponse;
import com.valretia.zippie.entities.MoneyTransferRecentSendingMethodResponse;
import com.valretia.zippie.entities.MoneyTransferSendConfirmResponse;
import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewResponse;
import com.valretia.zippie.entities.MoneyTransferSendingMethodsNameListRespone;
import com.valretia.zippie.entities.MoneyTransferTransactionCancelRespone;
import com.valretia.zippie.entities.MoneyTransferTransactionDetailResponse;
import com.valretia.zippie.entities.MoneyTransferTransactionReceiptResponse;
import com.valretia.zippie.entities.MoneyTransferTransactionSummaryResponse;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRespone;
import com.valretia.zippie.entities.MoneyTransferUniTellerSendingMethodsDetailResponse;
import com.valretia.zippie.entities.MoneyTransferUniTellerSendingMethodsSummaryResp;
import com.valretia.zippie.entities.MoneyTransferUserLoginResponse;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.entities.OfferWallResponse;
import com.valretia.zippie.entities.OrderResponse;
import com.valretia.zippie.entities.ParseLinkObject;
import com.valretia.zippie.entities.PaymentFieldObject;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.PhoneResponse;
import com.valretia.zippie.entities.PointHistoryBean;
import com.valretia.zippie.entities.PointHistoryNewBean;
import com.valretia.zippie.entities.PostCardObject;
import com.valretia.zippie.entities.ProductDetailForRequestResponse;
import com.valretia.zippie.entities.ProductGroupCategoryObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.ProductTypePaymentObject;
import com.valretia.zippie.entities.PromoProductAdvertisingObject;
import com.valretia.zippie.entities.PromotionViewBean;
import com.valretia.zippie.entities.ProxyObject;
import com.valretia.zippie.entities.RaffleHistoryObject;
import com.valretia.zippie.entities.RaffleMonthObject;
import com.valretia.zippie.entities.RaffleObject;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.entities.RedeemGiftCodeResponseObject;
import com.valretia.zippie.entities.ReferralAccountStatusObject;
import com.valretia.zippie.entities.ReferralCodeByAccountBeanObject;
import com.valretia.zippie.entities.ResponseDeactivateBeneficiaryObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.RewardVideoResponse;
import com.valretia.zippie.entities.SettingBackgroundObject;
import com.valretia.zippie.entities.StickerBean;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.entities.TimeVoteObject;
import com.valretia.zippie.entities.UnlimitedAccountBean;
import com.valretia.zippie.entities.UnlimitedAccountResponse;
import com.valretia.zippie.entities.UnlimitedActionBeanObject;
import com.valretia.zippie.entities.UpdateDeviceDetailResponse;
import com.valretia.zippie.entities.ValueObject;
import com.valretia.zippie.entities.VodiOutRateCountryObject;
import com.valretia.zippie.entities.VodiWebVerifyObject;
import com.valretia.zippie.entities.VotingContestantObject;
import com.valretia.zippie.entities.VotingEventResponse;
import com.valretia.zippie.entities.VotingRoundResponseObject;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.entities.WishListFollowResponse;
import com.valretia.zippie.entities.WishListSyncObject;
import com.valretia.zippie.entities.ZippiOutObject;
import com.valretia.zippie.entities.ZippiOutRatePopularDestinationsObject;
import com.valretia.zippie.entities.ZippiOutTokenResponseObject;
import com.valretia.zippie.entities.search.google.GoogleSearchResponse;
import com.valretia.zippie.entities.search.microsoft.MicrosoftSearchResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

public interface IWebService {

    /**
     * Sends the three credential values as query strings and the payload as a raw TypedInput,
     * whose mime type becomes the Content-Type. With publicKey "pk", checkSum "cs" and
     * accountToken "t" the URL is /account/sign-in?public_key=pk&check_sum=cs&tk=t. Unlike most
     * calls further down, no ts value is sent.
     */
    @POST("/account/sign-in")
    AccountStatusResponse signIn(@Query("public_key") String publicKey,
                                 @Query("check_sum") String checkSum, @Query("tk") String accountToken, @Body TypedInput body);

    /**
     * Same query layout as signIn and also without ts; the only other argument is the TypedInput,
     * so anything specific to this request must be inside that body. The reply parses into a
     * VerifyCodeResponse.
     */
    @POST("/account/verify-code")
    VerifyCodeResponse verifyCode(@Query("public_key") String publicKey,
                                  @Query("check_sum") String checkSum, @Query("tk") String accountToken, @Body TypedInput body);

    /**
     * RCS_User_Id fills the path segment and disable is sent as a query string, so a flag such as
     * "true" travels as text. A null disable is dropped from the URL entirely, so the request then
     * carries no flag at all. The TypedInput body is still required, because a null body throws
     * before sending even though the data sits in the query.
     */
    @PUT("/account/rcs-user/presence/{RCS_User_Id}")
    AccountPresenceStatusObject updateSettingPresenceStatus(@Path("RCS_User_Id") String RCS_User_Id,
                                                            @Query("disable") String disable,
                                                            @Query("public_key") String publicKey,
                                                            @Query("check_sum") String checkSum,
                                                            @Query("tk") String accountToken,
                                                            @Query("ts") String timestamp,
                                                            @Body TypedInput body);


    /**
     * First of two overloads on the same POST path. This one sends no avatar_thumbnail_size, only
     * the credentials and the body, and the JSON array reply is read into an ArrayList of
     * AccountObject.
     */
    @POST("/account/v2/rcs-user")
    ArrayList<AccountObject> getAccountByRcsUserId_v2(@Query("public_key") String publicKey,
                                                      @Query("check_sum") String checkSum,
                                                      @Query("tk") String accountToken, @Body TypedInput body);

    /**
     * Second overload of getAccountByRcsUserId_v2, with the same path and body plus a leading int
     * avatar_thumbnail_size. A primitive cannot be null, so the value is always sent; 64 yields
     * /account/v2/rcs-user?avatar_thumbnail_size=64&public_key=... Java picks between the two
     * overloads by argument count, five here and four in the other.
     */
    @POST("/account/v2/rcs-user")
    ArrayList<AccountObject> getAccountByRcsUserId_v2(
            @Query("avatar_thumbnail_size") int avatar_thumbnail_size,
            @Query("public_key") String publicKey,
            @Query("check_sum") String checkSum,
            @Query("tk") String accountToken, @Body TypedInput body);

    /**
     * The argument named path fills {acct_id} and is URL-encoded, so an id containing a slash
     * becomes %2F and stays one segment. The timestamp travels as ts, and the changed fields
     * travel in the TypedInput body.
     */
    @PUT("/account/{acct_id}")
    AccountResponseObject updateAccountInfo(@Path("acct_id") String path,
                                            @Query("public_key") String publicKey,
                                            @Query("check_sum") String checkSum,
                                            @Query("tk") String accountToken,
                                            @Query("ts") String timestamp,
                                            @Body TypedInput body);

    @GET("/account/{acct-id}")
    AccountObject getAccountInfoById(@Path("acct-id") String path,
                                     @Query("public_key") String publicKey,
                                     @Query("check_sum") String checkSum,
                                     @Query("tk") String accountToken);

    /**
     * Looks up by the phone query value on /account/ with its trailing slash. The phone is
     * URL-encoded, so +15551234 reaches the server as %2B15551234 and is not read as a space. A
     * null phone is dropped, leaving only the credentials.
     */
    @GET("/account/")
    AccountObject getAccountInfoByPhone(@Query("phone") String phone,
                                        @Query("public_key") String publicKey,
                                        @Query("check_sum") String checkSum,
                                        @Query("tk") String accountToken);

    /**
     * Two path values fill the template, so accountId "7" and orderId "99" give
     * /account/7/purchased-history/99. Both are required, because a null path value throws
     * IllegalArgumentException before the request.
     */
    @GET("/account/{acct-id}/purchased-history/{order-id}")
    AccountPurchasedHistory getPurchasedHistoryByOrder(@Path("acct-id") String accountId,
                                                       @Path("order-id") String orderId,
                                                       @Query("public_key") String publicKey,
                                                       @Query("check_sum") String checkSum,
                                                       @Query("tk") String accountToken);

    /**
     * The single path argument fills {account-id} under the /referral prefix, and only the three
     * credential values follow, with no ts. The reply is an ArrayList of AccountFriendObject.
     */
    @GET("/referral/{account-id}/friend-summary")
    ArrayList<AccountFriendObject> getAccountFriendFromAccountId(@Path("account-id") String path,
                                                                 @Query("public_key") String publicKey,
                                                                 @Query("check_sum") String checkSum,
                                                                 @Query("tk") String accountToken);

    /**
     * Reads a list of PaymentTypeObject for the account in {acct-id}. There are no filter
     * arguments; commonPaymentTypeByCountry and getListPaymentType are the calls that take a
     * country-code value.
     */
    @GET("/account/{acct-id}/available-payment-type")
    ArrayList<PaymentTypeObject> getAvailablePayment(@Path("acct-id") String path,
                                                     @Query("public_key") String publicKey,
                                                     @Query("check_sum") String checkSum,
                                                     @Query("tk") String accountToken);

    @GET("/account/{account_id}/payment-setting")
    ArrayList<PaymentSettingObject> getListPaymentSettingByGroup(@Path("account_id") String path,
                                                                 @Query("type_group") String type_group,
                                                                 @Query("public_key") String publicKey,
                                                                 @Query("check_sum") String checkSum,
                                                                 @Query("tk") String accountToken);

    /**
     * day is a string query value, so a number such as 7 must be passed as "7". The path segment
     * is sent exactly as spelled here, birthday-comming, so any change to the spelling changes the
     * URL.
     */
    @GET("/contact/{acct-id}/birthday-comming")
    ArrayList<AccountObject> getUpComingBirthday(@Path("acct-id") String path,
                                                 @Query("day") String day, @Query("public_key") String publicKey,
                                                 @Query("check_sum") String checkSum,
                                                 @Query("tk") String accountToken);

    /**
     * Both path segments are required. dest_phone sits in the path, so +639171234567 is encoded as
     * %2B639171234567 and a space inside it becomes %20. There is no body, which Retrofit allows
     * for DELETE.
     */
    @DELETE("/account/{acct_id}/loved-ones/{dest_phone}")
    ResponseResult deleteNameLovedOnes(@Path("acct_id") String path,
                                       @Path("dest_phone") String dest_phone,
                                       @Query("public_key") String publicKey,
                                       @Query("check_sum") String checkSum,
                                       @Query("tk") String accountToken,
                                       @Query("ts") String timestamp);

    /**
     * The new name travels as a query value, and the TypedInput body is also required. In this
     * argument list the body comes before the credentials, unlike most methods, so positional
     * callers must follow this exact order.
     */
    @PUT("/account/{acct_id}/loved-ones/{dest_phone}")
    LovedOnesObject updateNameLovedOnes(@Path("acct_id") String path, @Path("dest_phone") String dest_phone,
                                        @Query("name") String name,
                                        @Body TypedInput body,
                                        @Query("public_key") String publicKey,
                                        @Query("check_sum") String checkSum,
                                        @Query("tk") String accountToken,
                                        @Query("ts") String timestamp);

    /**
     * dest_phone is a query value here, not a path segment as in the update and delete calls, and
     * the template keeps a trailing slash, giving /account/7/loved-ones/?dest_phone=...&name=... A
     * null dest_phone or name is simply left out of the URL.
     */
    @POST("/account/{acct_id}/loved-ones/")
    LovedOnesObject addNameLovedOnes(@Path("acct_id") String path, @Query("dest_phone") String dest_phone,
                                     @Query("name") String name, @Body TypedInput body, @Query("public_key") String publicKey,
                                     @Query("check_sum") String checkSum, @Query("tk") String accountToken,
                                     @Query("ts") String timestamp);

    /**
     * Has no paging arguments, so the whole ArrayList of LovedOnesObject comes back in one
     * response. ts is sent even though this is a GET.
     */
    @GET("/account/{acct_id}/loved-ones")
    ArrayList<LovedOnesObject> getLovedOnesList(@Path("acct_id") String path,
                                                @Query("public_key") String publicKey,
                                                @Query("check_sum") String checkSum,
                                                @Query("tk") String accountToken,
                                                @Query("ts") String timestamp);

    /**
     * delivery_method is optional and vanishes when null. is_archived is a primitive boolean and
     * is always sent as "true" or "false", so no request can leave that flag out. For ("7", null,
     * false, ...) the URL is /account/7/card?is_archived=false&public_key=...
     */
    @GET("/account/{acct_id}/card")
    CardBeanResponseObject getCardinAccount(@Path("acct_id") String path,
                                            @Query("delivery_method") @Nullable String delivery_method,
                                            @Query("is_archived") boolean is_archived,
                                            @Query("public_key") String publicKey,
                                            @Query("check_sum") String checkSum,
                                            @Query("tk") String accountToken,
                                            @Query("ts") String timestamp);

    /**
     * Mixes required and optional values. page and proxy-type are ints and always present, while
     * cid is dropped when category is null. ad-id and ad-id-enabled are strings with hyphenated
     * names that must keep that spelling. Page 0 is sent literally as page=0, and nothing here
     * checks its range.
     */
    @GET("/account/offerwall/{acct_id}")
    OfferWallResponse getListOfferWall(@Path("acct_id") String path, @Query("version") String version,
                                       @Query("device") String device, @Query("ad-id") String ad_id,
                                       @Query("ad-id-enabled") String ad_id_enabled,
                                       @Query("page") int page,
                                       @Query("cid") @Nullable String category,
                                       @Query("proxy-type") int proxyType,
                                       @Query("public_key") String publicKey,
                                       @Query("check_sum") String checkSum,
                                       @Query("tk") String accountToken,
                                       @Query("ts") String timestamp);

    /**
     * Takes only the account path and the credentials, and the reply parses into a ProxyObject. It
     * sends no proxy-type, unlike getListOfferWall and getRewardPointVideo, which take it as an
     * int argument.
     */
    @GET("/account/offerwall/{acct_id}/check-vpn")
    ProxyObject checkVpn(@Path("acct_id") String path,
                         @Query("public_key") String publicKey,
                         @Query("check_sum") String checkSum,
                         @Query("tk") String accountToken,
                         @Query("ts") String timestamp);

    /**
     * proxy-type is an int and always present, while is_check is a string that disappears when
     * null. For ("7", 1, "1", ...) the URL is
     * /account/offerwall/reward/7?proxy-type=1&is_check=1&public_key=...
     */
    @GET("/account/offerwall/reward/{acct_id}")
    RewardVideoResponse getRewardPointVideo(@Path("acct_id") String path,
                                            @Query("proxy-type") int proxyType,
                                            @Query("is_check") String is_check,
                                            @Query("public_key") String publicKey,
                                            @Query("check_sum") String checkSum,
                                            @Query("tk") String accountToken,
                                            @Query("ts") String timestamp);


    /**
     * POSTs to the /cb sub-path under the same reward prefix that getRewardPointVideo reads from.
     * The body carries the payload, and the four credential values follow as query strings.
     */
    @POST("/account/offerwall/reward/{acct_id}/cb")
    ResponseResult callbackRewardVideo(@Path("acct_id") String path, @Body TypedInput body,
                                       @Query("public_key") String publicKey,
                                       @Query("check_sum") String checkSum,
                                       @Query("tk") String accountToken,
                                       @Query("ts") String timestamp);


    /**
     * Both filters are optional and dropped when null, so ("7", null, null, ...) requests
     * /account/untl-profile/sending-methods-list/7 with only the credentials and ts. Its reply
     * type belongs to the same money-transfer family as the calls further down.
     */
    @GET("/account/untl-profile/sending-methods-list/{acct_id}")   //api of moneytransfer
    MoneyTransferUniTellerSendingMethodsSummaryResp getSendingMethodListMoneyTransfer(
            @Path("acct_id") String path,
            @Query("sending_method_name") @Nullable String sending_method_name,
            @Query("sending_method_status") @Nullable String sending_method_status,
            @Query("public_key") String publicKey,
            @Query("check_sum") String checkSum,
            @Query("tk") String accountToken,
            @Query("ts") String timestamp);

    /**
     * Both prod-type and limit are optional strings. limit is not parsed here, so a non-numeric
     * value is sent as it is. getPaymentHistoryByProductType uses the same path, puts prod-type
     * last and has no limit.
     */
    @GET("/account/{acct_id}/purchased-history")
    ArrayList<AccountPurchasedHistory> getPurchasedHistory(@Path("acct_id") String path,
                                                           @Query("prod-type") @Nullable String prod_type,
                                                           @Query("limit") @Nullable String limit,
                                                           @Query("public_key") String publicKey,
                                                           @Query("check_sum") String checkSum,
                                                           @Query("tk") String accountToken);

    /**
     * Same GET as getPurchasedHistory with prod-type declared last. Retrofit emits query values in
     * declaration order, so the URL reads ...?public_key=..&check_sum=..&tk=..&prod-type=.. rather
     * than starting with prod-type.
     */
    @GET("/account/{acct_id}/purchased-history")
    ArrayList<AccountPurchasedHistory> getPaymentHistoryByProductType(@Path("acct_id") String path,
                                                                      @Query("public_key") String publicKey,
                                                                      @Query("check_sum") String checkSum,
                                                                      @Query("tk") String accountToken,
                                                                      @Query("prod-type") String prod_type);

    /**
     * last_mass_id is an int and always sent, so a first request passing 0 goes out as
     * last_mass_id=0. The reply is a single MassResponse, not a list.
     */
    @GET("/account/{acct_id}/get-mass-message")
    MassResponse getMassMessage(@Path("acct_id") String path, @Query("last_mass_id") int last_mass_id,
                                @Query("public_key") String publicKey,
                                @Query("check_sum") String checkSum, @Query("tk") String accountToken,
                                @Query("ts") String timestamp);

    /**
     * Needs no body. It pairs with updateLastSeenTime on the same /account/{acct-id} prefix, and
     * both parse their reply into LastSeenTimeResponse.
     */
    @GET("/account/{acct-id}/get-last-seen")
    LastSeenTimeResponse getLastSeenTime(@Path("acct-id") String path,
                                         @Query("public_key") String publicKey,
                                         @Query("check_sum") String checkSum,
                                         @Query("tk") String accountToken,
                                         @Query("ts") String timestamp);

    @POST("/account/{acct-id}/update-last-seen")
    LastSeenTimeResponse updateLastSeenTime(@Path("acct-id") String path,
                                            @Query("last_seen_time") String last_seen_time,
                                            @Body String body,
                                            @Query("public_key") String publicKey,
                                            @Query("check_sum") String checkSum,
                                            @Query("tk") String accountToken,
                                            @Query("ts") String timestamp);

    /**
     * device_id is a query value and the body is the last parameter. A null device_id is omitted,
     * so the request then carries no device identifier at all.
     */
    @POST("/account/{account_id}/logout")
    ResponseResult logoutServer(@Path("account_id") String path,
                                @Query("device_id") String device_id,
                                @Query("public_key") String publicKey,
                                @Query("check_sum") String checkSum,
                                @Query("tk") String accountToken,
                                @Query("ts") String timestamp,
                                @Body TypedInput body);


    /**
     * The account id is sent twice, into the {account_id} path and as the account_id query value,
     * from two separate arguments. If a caller passes different values, both are sent unchanged.
     */
    @POST("/account/{account_id}/checkin-page")
    ResponseResult commonCheckinPage(@Path("account_id") String path,
                                     @Query("account_id") String account_id,
                                     @Query("page") String page,
                                     @Query("public_key") String publicKey,
                                     @Query("check_sum") String checkSum,
                                     @Query("tk") String accountToken,
                                     @Query("ts") String timestamp,
                                     @Body TypedInput body);

    /**
     * As in commonCheckinPage, the account id appears in both the path and the query. conv_id and
     * activity are dropped when null, so ("7", "7", null, "open", ...) yields
     * /account/7/activity?account_id=7&activity=open&public_key=...
     */
    @POST("/account/{account_id}/activity")
    ResponseResult commonCheckinUsage(@Path("account_id") String path,
                                      @Query("account_id") String account_id,
                                      @Query("conv_id") String conv_id,
                                      @Query("activity") String activity,
                                      @Query("public_key") String publicKey,
                                      @Query("check_sum") String checkSum,
                                      @Query("tk") String accountToken,
                                      @Query("ts") String timestamp,
                                      @Body TypedInput body);

    /**
     * Takes no body and no extra arguments. The DELETE targets /account/{account_id}/passcode with
     * only the four credential query values.
     */
    @DELETE("/account/{account_id}/passcode")
    ResponseResult deletePassCodeSetting(@Path("account_id") String path,
                                         @Query("public_key") String publicKey,
                                         @Query("check_sum") String checkSum,
                                         @Query("tk") String accountToken,
                                         @Query("ts") String timestamp);

    /**
     * Read side of the /restriction route whose POST side is updateAccountRestriction. Both
     * templates use {acct_id}, so the same id value addresses both.
     */
    @GET("/account/{acct_id}/restriction")
    MoneyTransferAccountRestrictionResponse getAccountRestrictionMoneyTransfer(@Path("acct_id") String path,
                                                                               @Query("public_key") String publicKey,
                                                                               @Query("check_sum") String checkSum,
                                                                               @Query("tk") String accountToken,
                                                                               @Query("ts") String timestamp);

    /**
     * POST side of the /restriction route read by getAccountRestrictionMoneyTransfer. The payload
     * goes in the body, and the reply is a generic ResponseResult rather than the restriction
     * type.
     */
    @POST("/account/{acct_id}/restriction")
    ResponseResult updateAccountRestriction(@Path("acct_id") String path,
                                            @Query("public_key") String publicKey,
                                            @Query("check_sum") String checkSum,
                                            @Query("tk") String accountToken,
                                            @Query("ts") String timestamp,
                                            @Body TypedInput body);

    /**
     * The route is /account/{acct_id}/installed-app. The body is passed through untouched, so its
     * encoding and mime type are entirely up to the caller.
     */
    @POST("/account/{acct_id}/installed-app")
    ResponseResult updateBitcoinWalletList(@Path("acct_id") String path,
                                           @Query("public_key") String publicKey,
                                           @Query("check_sum") String checkSum,
                                           @Query("tk") String accountToken,
                                           @Query("ts") String timestamp,
                                           @Body TypedInput body);

    @GET("/account/claim-bounty/{acct-id}")
    ClaimBountyResponse getAccountClaimBounty(@Path("acct-id") String path,
                                              @Query("public_key") String publicKey,
                                              @Query("check_sum") String checkSum,
                                              @Query("tk") String accountToken,
                                              @Query("ts") String timestamp);

    /**
     * The config segment comes before the id, giving /account/claim-bounty/config/7 for id 7. The
     * reply is a ClaimBountyConfig, not a ClaimBountyResponse.
     */
    @GET("/account/claim-bounty/config/{acct-id}")
    ClaimBountyConfig getClaimBountyConfig(@Path("acct-id") String path,
                                           @Query("public_key") String publicKey,
                                           @Query("check_sum") String checkSum,
                                           @Query("tk") String accountToken,
                                           @Query("ts") String timestamp);

    /**
     * POST to the same /account/claim-bounty/{id} route that getAccountClaimBounty reads with GET,
     * returning the same ClaimBountyResponse type. The payload goes in the last argument, the
     * body.
     */
    @POST("/account/claim-bounty/{acct_id}")
    ClaimBountyResponse verifyDocument(@Path("acct_id") String path,
                                       @Query("public_key") String publicKey,
                                       @Query("check_sum") String checkSum,
                                       @Query("tk") String accountToken,
                                       @Query("ts") String timestamp,
                                       @Body TypedInput body);

    //zippie contact
    @POST("/contact/{acct_id}/auto-sync")
    ContactSyncObject syncContactLastTime(@Path("acct_id") String path, @Query("time_sync") String time_sync,
                                          @Query("public_key") String publicKey,
                                          @Query("check_sum") String checkSum, @Query("tk") String accountToken,
                                          @Query("ts") String timestamp,
                                          @Body TypedInput body);

    //zippie contact
    @PUT("/contact/{acct_id}")
    ContactSyncObject syncContactSignUp(@Path("acct_id") String path,
                                        @Query("public_key") String publicKey,
                                        @Query("check_sum") String checkSum,
                                        @Query("tk") String accountToken,
                                        @Query("ts") String timestamp,
                                        @Body TypedInput body);

    //zippie contact
    @Multipart
    @POST("/contact/{acct-id}/file")
    ContactSyncResponse syncContactToServer(@Path("acct-id") String path,
                                            @Query("public_key") String publicKey,
                                            @Query("check_sum") String checkSum,
                                            @Query("tk") String accountToken,
                                            @Query("ts") String timestamp,
                                            @Part("file") TypedFile file);

    //zippie contact
    @POST("/contact/{acct_id}/contact-avatar")
    ContactResponseEnvelope getContactAvatar(@Path("acct_id") String path,
                                             @Query("avatar_thumbnail_size") @Nullable String avatar_thumbnail_size,
                                             @Query("public_key") String publicKey,
                                             @Query("check_sum") String checkSum,
                                             @Query("tk") String accountToken,
                                             @Query("ts") String timestamp,
                                             @Body TypedInput body);

    //zippie contact
    // DELETE request that carries a body
    @DeleteRequest("/contact/{account-id}")
    ResponseResult updateContact(@Path("account-id") String path,
                                 @Body TypedInput body,
                                 @Query("public_key") String publicKey,
                                 @Query("check_sum") String checkSum,
                                 @Query("tk") String accountToken,
                                 @Query("ts") String timestamp);

    /**
     * Shares /contact/{acct_id}/block-contact with getBlockContacts, and both parse their reply
     * into ContactBlockListResponse. The payload for this POST goes in the body.
     */
    @POST("/contact/{acct_id}/block-contact")
    ContactBlockListResponse blockContacts(@Path("acct_id") String path,
                                           @Query("public_key") String publicKey,
                                           @Query("check_sum") String checkSum,
                                           @Query("tk") String accountToken,
                                           @Query("ts") String timestamp,
                                           @Body TypedInput body);

    /**
     * type is the only filter and is dropped when null. The request then carries only the
     * credentials and ts, on the same route that blockContacts posts to.
     */
    @GET("/contact/{acct_id}/block-contact")
    ContactBlockListResponse getBlockContacts(@Path("acct_id") String path,
                                              @Query("type") String type,
                                              @Query("public_key") String publicKey,
                                              @Query("check_sum") String checkSum,
                                              @Query("tk") String accountToken,
                                              @Query("ts") String timestamp);

    //contact manual
    @POST("/contact/{acct-id}/add-contact")
    ContactManualObject addContactManual(@Path("acct-id") String path,
                                         @Query("info") String info,
                                         @Query("type") String type,
                                         @Query("public_key") String publicKey,
                                         @Query("check_sum") String checkSum,
                                         @Query("tk") String accountToken,
                                         @Query("ts") String timestamp,
                                         @Body TypedInput body);


    /**
     * Lists RechargeBean entries for {acct-id}, with no filter or paging. This and the other
     * auto-recharge calls below take the token through a parameter named tk.
     */
    @GET("/auto-recharge/{acct-id}")
    ArrayList<RechargeBean> getListAutoRecharge(@Path("acct-id") String path,
                                                @Query("public_key") String publicKey,
                                                @Query("check_sum") String checkSum,
                                                @Query("tk") String accountToken,
                                                @Query("ts") String timestamp);

    /**
     * This is a POST with a required body, even though it returns a single RechargeBean. Its query
     * values product-code, os, day and currency match setupAutoRecharge in name and order.
     */
    @POST("/auto-recharge/{acct-id}/product-detail")
    RechargeBean getProductDetailAutoRecharge(@Path("acct-id") String path,
                                              @Query("product-code") String productCode,
                                              @Query("os") String os,
                                              @Query("day") String day,
                                              @Query("currency") String currency,
                                              @Query("public_key") String publicKey,
                                              @Query("check_sum") String checkSum,
                                              @Query("tk") String tk,
                                              @Query("ts") String timestamp,
                                              @Body TypedInput body);

    /**
     * Takes the same query values as getProductDetailAutoRecharge, in the same order, so the two
     * URLs differ only in the last path segment, product-detail versus setup. The reply is a
     * generic ResponseResult.
     */
    @POST("/auto-recharge/{acct-id}/setup")
    ResponseResult setupAutoRecharge(@Path("acct-id") String path,
                                     @Query("product-code") String productCode,
                                     @Query("os") String os,
                                     @Query("day") String day,
                                     @Query("currency") String currency,
                                     @Query("public_key") String publicKey,
                                     @Query("check_sum") String checkSum,
                                     @Query("tk") String tk,
                                     @Query("ts") String timestamp,
                                     @Body TypedInput body);

    /**
     * Lives under /account rather than /auto-recharge and returns an AccountPurchasedHistory, not
     * a RechargeBean. The id argument is named accountId but binds to {acct-id} like the other
     * calls.
     */
    @GET("/account/{acct-id}/check-auto-recharge")
    AccountPurchasedHistory checkExistAutoRecharge(@Path("acct-id") String accountId,
                                                   @Query("public_key") String publicKey,
                                                   @Query("check_sum") String checkSum,
                                                   @Query("tk") String tk,
                                                   @Query("ts") String timestamp);

    /**
     * Apart from the path id, only product-code identifies the target. A null productCode is
     * dropped, and the POST then goes out with only the credentials and ts.
     */
    @POST("/auto-recharge/{acct-id}/cancel")
    ResponseResult cancelAutoRecharge(@Path("acct-id") String path,
                                      @Query("product-code") String productCode,
                                      @Query("public_key") String publicKey,
                                      @Query("check_sum") String checkSum,
                                      @Query("tk") String tk,
                                      @Query("ts") String timestamp,
                                      @Body TypedInput body);

    /**
     * Both lookup keys, phone and country_code_a3, are query values, and nothing here validates
     * them. A null in either is dropped, so the request can go out with a single key.
     */
    @GET("/unlimited/account-pinoy")
    UnlimitedAccountBean getAccountInfoByPhoneForUnlimited(@Query("phone") String phone,
                                                           @Query("country_code_a3") String country_code_a3,
                                                           @Query("public_key") String publicKey,
                                                           @Query("check_sum") String checkSum,
                                                           @Query("tk") String tk,
                                                           @Query("ts") String timestamp);

    /**
     * user_id and sku are both path segments, so an sku containing a slash is encoded to %2F and
     * stays one segment. ("7", "A1", ...) gives /unlimited/account/7/A1?public_key=...
     */
    @GET("/unlimited/account/{user_id}/{sku}")
    AccountUnLimitedInfoObject getUnlimitedAccountInfo(@Path("user_id") String user_id,
                                                       @Path("sku") String sku,
                                                       @Query("public_key") String publicKey,
                                                       @Query("check_sum") String checkSum,
                                                       @Query("tk") String tk,
                                                       @Query("ts") String timestamp);
    /**
     * Has the same reply type as getAccountInfoByPhoneForUnlimited but a different route and an
     * extra sku query value. A null sku is dropped, leaving phone and country_code_a3 as the
     * lookup values.
     */
    @GET("/unlimited/account-by-phone")
    UnlimitedAccountBean getUnlimitedAccountInfoByPhone(@Query("phone") String phone,
                                                        @Query("country_code_a3") String country_code_a3,
                                                        @Query("sku") String sku,
                                                        @Query("public_key") String publicKey,
                                                        @Query("check_sum") String checkSum,
                                                        @Query("tk") String accountToken,
                                                        @Query("ts") String timestamp);

    /**
     * Two path segments select the stored entry. is_default sits after ts and is optional, so
     * passing null leaves the flag out of the query entirely rather than sending false.
     */
    @PUT("/account/{acct-id}/payment-setting/cc/{payment-setting-id}")
    AddCreditCardResponse updateCreditCard(@Path("acct-id") String path,
                                           @Path("payment-setting-id") String payment_setting_id,
                                           @Query("public_key") String publicKey,
                                           @Query("check_sum") String checkSum,
                                           @Query("tk") String accountToken,
                                           @Query("ts") String timestamp,
                                           @Query("is_default") @Nullable String is_default,
                                           @Body TypedInput body);

    /**
     * Same query layout as updateCreditCard without the {payment-setting-id} segment. The card
     * data rides in the body.
     */
    @POST("/account/{acct-id}/payment-setting/cc")
    AddCreditCardResponse addCreditCard(@Path("acct-id") String path,
                                        @Query("public_key") String publicKey,
                                        @Query("check_sum") String checkSum,
                                        @Query("tk") String accountToken,
                                        @Query("ts") String timestamp,
                                        @Query("is_default") @Nullable String is_default,
                                        @Body TypedInput body);

    /**
     * Same argument list as addCreditCard and addBankAccount; only the last path segment, paypal,
     * differs. All three parse their reply into AddCreditCardResponse.
     */
    @POST("/account/{acct-id}/payment-setting/paypal")
    AddCreditCardResponse addPayPalAccount(@Path("acct-id") String path,
                                           @Query("public_key") String publicKey,
                                           @Query("check_sum") String checkSum,
                                           @Query("tk") String accountToken,
                                           @Query("ts") String timestamp,
                                           @Query("is_default") @Nullable String is_default,
                                           @Body TypedInput body);

    /**
     * Third of the payment-setting add calls, ending in /bankaccount. The same is_default rule
     * applies: null means the value is not sent.
     */
    @POST("/account/{acct-id}/payment-setting/bankaccount")
    AddCreditCardResponse addBankAccount(@Path("acct-id") String path,
                                         @Query("public_key") String publicKey,
                                         @Query("check_sum") String checkSum,
                                         @Query("tk") String accountToken,
                                         @Query("ts") String timestamp,
                                         @Query("is_default") @Nullable String is_default,
                                         @Body TypedInput body);

    /**
     * The two ids use underscore names, {account_id} and {payment_id}, unlike the hyphenated
     * {acct-id} in addCreditCard. This bodyless DELETE still parses its reply into
     * AddCreditCardResponse.
     */
    @DELETE("/account/{account_id}/payment-setting/{payment_id}")
    AddCreditCardResponse deletePaymentSetting(@Path("account_id") String path,
                                               @Path("payment_id") String payment_id,
                                               @Query("public_key") String publicKey,
                                               @Query("check_sum") String checkSum,
                                               @Query("tk") String accountToken,
                                               @Query("ts") String timestamp);

    /**
     * Sends no app credentials; the service key goes in api_key. offset and limit are strings, so
     * "0" and "25" produce ?api_key=...&offset=0&limit=25. A null offset is dropped rather than
     * set to zero here.
     */
    @GET("/v1/gifs/trending")
    GiphyItemsResponse getGiphyTrending(
            @Query("api_key") String api_key,
            @Query("offset") String offset,
            @Query("limit") String limit);

    /**
     * sort and limit are plain strings passed through unchanged. The reply type is
     * CategoriesResponse, not the item response returned by the other GIF calls.
     */
    @GET("/v1/gifs/categories")
    CategoriesResponse getGiphyCategory(
            @Query("api_key") String api_key,
            @Query("sort") String sort,
            @Query("limit") String limit);

    /**
     * Both category names are path segments and are encoded. Retrofit 1 turns the + that
     * URLEncoder emits for a space into %20 in paths, so "good vibes" is sent as good%20vibes.
     */
    @GET("/v1/gifs/categories/{category_name}/{category_sub_name}")
    GiphyItemsResponse getGiphyBySubCategoryName(
            @Path("category_name") String category_name,
            @Path("category_sub_name") String category_sub_name,
            @Query("api_key") String api_key,
            @Query("offset") String offset,
            @Query("limit") String limit);

    /**
     * The search text q is query-encoded, so spaces become + and a literal + becomes %2B. offset
     * and limit page through results in the same way as in getGiphyTrending.
     */
    @GET("/v1/gifs/search")
    GiphyItemsResponse getGiphyByKeyword(
            @Query("api_key") String api_key,
            @Query("q") String q,
            @Query("offset") String offset,
            @Query("limit") String limit);

    @GET("/product-group")
    ArrayList<ProductGroupObject> getListProductGroup(@Query("tags") String tags,
                                                      @Query("phone") @Nullable String phone,
                                                      @Query("acct_id") @Nullable String acct_id,
                                                      @Query("public_key") String publicKey,
                                                      @Query("check_sum") String checkSum,
                                                      @Query("tk") String accountToken);

    /**
     * Has no path id, so everything that identifies the group and the member must be inside the
     * body. The reply is a generic ResponseResult.
     */
    @POST("/common/remove-member-of-group")
    ResponseResult kickMember(@Body TypedInput body,
                              @Query("public_key") String publicKey,
                              @Query("check_sum") String checkSum, @Query("tk") String tk,
                              @Query("ts") String timestamp);


    /**
     * All three filters are optional, and null ones are omitted, so (null, "cafe", null, ...)
     * yields /product-group/search?name=cafe&public_key=... Three methods share this path, each
     * with different arguments.
     */
    @GET("/product-group/search")
    ArrayList<ProductGroupObject> searchProductGroup(@Query("tags") @Nullable String tags,
                                                     @Query("name") @Nullable String name,
                                                     @Query("phone") @Nullable String phone,
                                                     @Query("public_key") String publicKey,
                                                     @Query("check_sum") String checkSum,
                                                     @Query("tk") String accountToken);

    /**
     * Arguments bind by annotation, not by Java name: the one named tags is sent as phone, and the
     * one named tags2 is sent as tags. Of the three calls on this path, only this one adds ts.
     */
    @GET("/product-group/search")
    ArrayList<ProductGroupObject> getListProductGroupSearch(@Query("acct_id") String acct_id,
                                                            @Query("phone") @Nullable String tags,
                                                            @Query("tags") String tags2,
                                                            @Query("public_key") String publicKey,
                                                            @Query("check_sum") String checkSum,
                                                            @Query("tk") String tk,
                                                            @Query("ts") String timestamp);


    @GET("/product/gift-store")
    ArrayList<ProductObject> getListOfGift(@Query("public_key") String publicKey,
                                           @Query("check_sum") String checkSum, @Query("tk") String tk,
                                           @Query("acct_id") String acctId,
                                           @Query("tags") String tags,
                                           @Query("language") String language);

    @GET("/tag")
    ArrayList<ProductGroupCategoryObject> getListCategory(@Query("product-type") String type,
                                                          @Query("key") String key,
                                                          @Query("tags") @Nullable String tags,
                                                          @Query("public_key") String publicKey,
                                                          @Query("check_sum") String checkSum,
                                                          @Query("tk") String tk);

    /**
     * productType is the only filter. Passing null sends just the three credential values, with no
     * product-type in the query.
     */
    @GET("/country")
    ArrayList<CountryProductObject> getListCountry(@Query("product-type") @Nullable String productType,
                                                   @Query("public_key") String publicKey,
                                                   @Query("check_sum") String checkSum,
                                                   @Query("tk") String tk);

    /**
     * Takes only the credentials. It returns CountryObject items, a different element type from
     * the CountryProductObject returned by getListCountry.
     */
    @GET("/country/available")
    ArrayList<CountryObject> getListCountryAvailable(
            @Query("public_key") String publicKey, @Query("check_sum") String checkSum,
            @Query("tk") String tk);

    /**
     * Another reader of /product-group/search, with the credentials first and the location sent as
     * long then lat. ("...", "106.7", "10.8", ...) gives ...&long=106.7&lat=10.8&... Nothing
     * checks that the strings are numeric.
     */
    @GET("/product-group/search")
    ArrayList<ProductGroupObject> getListOfStore(@Query("public_key") String publicKey,
                                                 @Query("check_sum") String checkSum,
                                                 @Query("tk") String tk,
                                                 @Query("tags") String tags,
                                                 @Query("acct_id") String acctId,
                                                 @Query("long") String longitude,
                                                 @Query("lat") String latitude,
                                                 @Query("language") String language,
                                                 @Query("phone") String phone);

    @GET("/product")
    ArrayList<ProductObject> getListProduct(@Query("tags") String tags,
                                            @Query("acct_id") String acct_id,
                                            @Query("language") @Nullable String language,
                                            @Query("public_key") String publicKey,
                                            @Query("check_sum") String checkSum,
                                            @Query("tk") String tk);

    /**
     * Eight-argument overload of getListProduct. sku and action are appended after tk and dropped
     * when null, so with both null it builds the same URL as the six-argument form given the same
     * language.
     */
    @GET("/product")
    ArrayList<ProductObject> getListProduct(@Query("tags") String tags,
                                            @Query("acct_id") String acct_id,
                                            @Query("language") String language,
                                            @Query("public_key") String publicKey,
                                            @Query("check_sum") String checkSum,
                                            @Query("tk") String tk,
                                            @Query("sku") @Nullable String sku,
                                            @Query("action") @Nullable String action);



    @GET("/product/detail/{product-code}")
    ProductObject getProductDetail(@Path("product-code") String path,
                                   @Query("acct-id") String acctId,
                                   @Query("amount") String amount,
                                   @Query("fee") String fee,
                                   @Query("display_currency") String display_currency,
                                   @Query("point") String point,
                                   @Query("language") String language,
                                   @Query("limit_recent_payment") String limit_recent_payment,
                                   @Query("from_request") @Nullable String from_request,
                                   @Query("public_key") String publicKey,
                                   @Query("check_sum") String checkSum,
                                   @Query("tk") String tk);


    /**
     * Six optional values are dropped when null, so setting only the path and acct_id gives
     * /product/detail/P1/request?acct_id=7&public_key=... acct_id uses an underscore here, while
     * getProductDetail sends acct-id.
     */
    @GET("/product/detail/{prodgrcode}/request")
    ProductDetailForRequestResponse getProductDetailForRequest(@Path("prodgrcode") String path,
                                                               @Query("acct_id") String acct_id,
                                                               @Query("dest_amount") @Nullable String dest_amount,
                                                               @Query("dest_currency") @Nullable String dest_currency,
                                                               @Query("dest_phone") @Nullable String dest_phone,
                                                               @Query("sku") @Nullable String sku,
                                                               @Query("spt_code") @Nullable String spt_code,
                                                               @Query("public_key") String publicKey,
                                                               @Query("check_sum") String checkSum, @Query("tk") String tk
    );

    /**
     * Shares /product/advertising with getRaffleInfo and getProductAdvertising, which parse the
     * same route into different types. This variant lists acct-id first and is the only one of the
     * three to send prod-type and ts.
     */
    @GET("/product/advertising")
    ArrayList<PromoProductAdvertisingObject> downloadIntroduceFirstImage(@Query("acct-id") String acct_id,
                                                                         @Query("location") String location,
                                                                         @Query("prod-type") String prod_type,
                                                                         @Query("ratio") String ratio,
                                                                         @Query("public_key") String publicKey,
                                                                         @Query("check_sum") String checkSum,
                                                                         @Query("tk") String accountToken,
                                                                         @Query("ts") String timestamp);

    /**
     * The payload travels in the body. MakeOrderResponse is also returned by makeOrderContinue,
     * makeOrderInAppContinue and makeOrderVoting, which add more path segments after the
     * /order/{acct-id} prefix.
     */
    @POST("/order/{acct-id}")
    MakeOrderResponse makeOrderNew(@Path("acct-id") String path, @Body TypedInput body,
                                   @Query("public_key") String publicKey,
                                   @Query("check_sum") String checkSum,
                                   @Query("tk") String tk,
                                   @Query("ts") String timestamp);

    /**
     * All three values are path segments, so the receipt string is encoded into a single segment:
     * a slash becomes %2F and a space %20. This GET has no body, so a long receipt lengthens the
     * URL itself.
     */
    @GET("/order/{acct-id}/{order-id}/{receipt}")
    MakeOrderResponse makeOrderContinue(@Path("acct-id") String path, @Path("order-id") String orderId,
                                        @Path("receipt") String receipt,
                                        @Query("public_key") String publicKey,
                                        @Query("check_sum") String checkSum,
                                        @Query("tk") String tk,
                                        @Query("ts") String timestamp);

    /**
     * POST with both path ids and an optional tx_id query value that is dropped when null. The
     * body comes before the credential values in the argument list.
     */
    @POST("/order/inapps/{acct-id}/{order-id}")
    MakeOrderResponse makeOrderInAppContinue(@Path("acct-id") String path,
                                             @Path("order-id") String orderId,
                                             @Query("tx_id") @Nullable String tx_id,
                                             @Body TypedInput body,
                                             @Query("public_key") String publicKey,
                                             @Query("check_sum") String checkSum, @Query("tk") String tk,
                                             @Query("ts") String timestamp);

    /**
     * is_ok is a primitive boolean and is always sent. The reply is an OrderResponse, unlike the
     * MakeOrderResponse returned by the other order calls.
     */
    @POST("/order/store/{acct-id}/{order-id}")
    OrderResponse makeExchangeGif(@Path("acct-id") String path, @Path("order-id") String orderId,
                                  @Query("public_key") String publicKey,
                                  @Query("check_sum") String checkSum,
                                  @Query("tk") String tk,
                                  @Query("ts") String timestamp,
                                  @Query("is_ok") boolean is_ok,
                                  @Body TypedInput body);

    /**
     * Three path segments, so ("7", "O1", "C2") gives /order/7/offerwall/O1/C2. cid is a path
     * segment here but a query value in getListOfferWall.
     */
    @POST("/order/{acct-id}/offerwall/{offer-id}/{cid}")
    ResponseResult makeOfferWall(@Path("acct-id") String path,
                                 @Path("offer-id") String offer_id,
                                 @Path("cid") String cid,
                                 @Query("public_key") String publicKey,
                                 @Query("check_sum") String checkSum,
                                 @Query("tk") String tk,
                                 @Query("ts") String timestamp,
                                 @Body TypedInput body);

    /**
     * event-id and round-id are strings here, while votingEvents takes them as ints; either way
     * they end up as text in the path. The body sits between the path values and the credentials.
     */
    @POST("/order/{acct-id}/voting/{event-id}/{round-id}")
    MakeOrderResponse makeOrderVoting(@Path("acct-id") String path, @Path("event-id") String event_id,
                                      @Path("round-id") String round_id,
                                      @Body TypedInput body,
                                      @Query("public_key") String publicKey,
                                      @Query("check_sum") String checkSum, @Query("tk") String tk,
                                      @Query("ts") String timestamp);

    /**
     * The code is a path segment, so characters other than letters, digits and a few marks are
     * percent-encoded; code "AB 12" becomes AB%2012. The body is the last argument.
     */
    @POST("/order/{acct-id}/redeem/{code}")
    RedeemGiftCodeResponseObject makeRedeemUnlimitPinoy(@Path("acct-id") String path,
                                                        @Path("code") String code, @Query("public_key") String publicKey,
                                                        @Query("check_sum") String checkSum, @Query("tk") String tk,
                                                        @Query("ts") String timestamp,
                                                        @Body TypedInput body);

    /**
     * prod-type, os and country-code are plain strings sent as given. country-code is hyphenated
     * here, as in commonPaymentTypeByCountry and getCarrierByCountrys.
     */
    @GET("/common/payment-method")
    ArrayList<ProductTypePaymentObject> getListPaymentType(@Query("prod-type") String prod_type,
                                                           @Query("os") String os,
                                                           @Query("country-code") String country_code,
                                                           @Query("public_key") String publicKey,
                                                           @Query("check_sum") String checkSum,
                                                           @Query("tk") String tk,
                                                           @Query("ts") String timestamp);

    /**
     * Both acct-id and phone are query values, so "+84 90" is sent as %2B84+90. No ts is sent.
     */
    @GET("/common/standardlize-phone")
    PhoneObject getStadardlizePhone(@Query("acct-id") String acct_id, @Query("phone") String phone,
                                    @Query("public_key") String publicKey,
                                    @Query("check_sum") String checkSum, @Query("tk") String tk);



    /**
     * Fetches the whole list with no paging. getWishListById reads one entry by adding
     * {wishlist_id} to the same path.
     */
    @GET("/wishlist/{acct_id}/wishlist")
    ArrayList<WishListBean> getListWishList(@Path("acct_id") String path,
                                            @Query("public_key") String publicKey,
                                            @Query("check_sum") String checkSum,
                                            @Query("tk") String accountToken,
                                            @Query("ts") String timestamp);

    /**
     * Both ids are path segments, so a null wishlist_id throws before any request is made.
     */
    @GET("/wishlist/{acct_id}/wishlist/{wishlist_id}")
    WishListBean getWishListById(@Path("acct_id") String path,
                                 @Path("wishlist_id") String wishlist_id,
                                 @Query("public_key") String publicKey,
                                 @Query("check_sum") String checkSum,
                                 @Query("tk") String accountToken,
                                 @Query("ts") String timestamp);

    /**
     * The argument path2 is bound to the contact_acct_id query value, so it never appears in the
     * path. The reply is a WishListFollowResponse.
     */
    @GET("/wishlist/{acct_id}/exist-wishlist")
    WishListFollowResponse checkExistWishList(@Path("acct_id") String path,
                                              @Query("contact_acct_id") String path2,
                                              @Query("public_key") String publicKey,
                                              @Query("check_sum") String checkSum,
                                              @Query("tk") String accountToken,
                                              @Query("ts") String timestamp);

    /**
     * Unlike getWishListById, the wishlist id travels as a query value on the collection path. A
     * null wishlist_id is silently dropped, and the DELETE then goes out with no id.
     */
    @DELETE("/wishlist/{acct_id}/wishlist")
    ResponseResult deleteWishList(@Path("acct_id") String path,
                                  @Query("wishlist_id") String wishlist_id,
                                  @Query("public_key") String publicKey,
                                  @Query("check_sum") String checkSum,
                                  @Query("tk") String accountToken,
                                  @Query("ts") String timestamp);

    /**
     * Both ids are query values, and either is dropped when null. With both set the URL is
     * /wishlist/7/wishlist-detail?wishlist_id=..&detail_id=..&public_key=..
     */
    @DELETE("/wishlist/{acct_id}/wishlist-detail")
    ResponseResult deleteWishListDetail(@Path("acct_id") String path,
                                        @Query("wishlist_id") String wishlist_id,
                                        @Query("detail_id") String detail_id,
                                        @Query("public_key") String publicKey,
                                        @Query("check_sum") String checkSum,
                                        @Query("tk") String accountToken,
                                        @Query("ts") String timestamp);

    /**
     * POST to the same collection path that getListWishList reads and deleteWishList targets. The
     * body carries the payload, and the reply is only a ResponseResult.
     */
    @POST("/wishlist/{acct_id}/wishlist")
    ResponseResult onAddOrUpdateWishList(@Path("acct_id") String path,
                                         @Query("public_key") String publicKey,
                                         @Query("check_sum") String checkSum,
                                         @Query("tk") String accountToken,
                                         @Query("ts") String timestamp,
                                         @Body TypedInput body);

    /**
     * is_follow is a primitive boolean and is always sent, so the opposite case means passing
     * false rather than leaving it out. to_acct_id is a string and is dropped when null.
     */
    @POST("/wishlist/{acct_id}/follow")
    ResponseResult followWishList(@Path("acct_id") String path,
                                  @Query("to_acct_id") String to_acct_id,
                                  @Query("is_follow") boolean is_follow,
                                  @Query("public_key") String publicKey,
                                  @Query("check_sum") String checkSum,
                                  @Query("tk") String accountToken,
                                  @Query("ts") String timestamp,
                                  @Body TypedInput body);

    /**
     * Lives under /contact rather than /wishlist, and the body is the second argument, before the
     * credential values. The reply is a WishListSyncObject.
     */
    @POST("/contact/{acct_id}/sync-wishlist")
    WishListSyncObject syncWishList(@Path("acct_id") String path,
                                    @Body TypedInput body,
                                    @Query("public_key") String publicKey,
                                    @Query("check_sum") String checkSum,
                                    @Query("tk") String accountToken,
                                    @Query("ts") String timestamp);


    /**
     * Same /product/advertising route as downloadIntroduceFirstImage and getProductAdvertising,
     * parsed into a list of RaffleObject. It sends ts, location, acct-id and ratio, but no
     * prod-type.
     */
    @GET("/product/advertising")
    ArrayList<RaffleObject> getRaffleInfo(@Query("public_key") String publicKey,
                                          @Query("check_sum") String checkSum,
                                          @Query("tk") String accountToken,
                                          @Query("ts") String timestamp,
                                          @Query("location") String location,
                                          @Query("acct-id") String acct_id,
                                          @Query("ratio") String ratio);

    /**
     * Takes only location beyond the three credentials. No account id is sent, so nothing in this
     * request varies by account.
     */
    @GET("/product/check-previous-result")
    RaffleObject getRafflePreviousResult(@Query("public_key") String publicKey,
                                         @Query("check_sum") String checkSum,
                                         @Query("tk") String accountToken,
                                         @Query("location") String location);

    /**
     * Returns a list of RaffleMonthObject under /account/raffle. getRaffleHistoryByRaffleId
     * extends this path with /history.
     */
    @GET("/account/raffle/{acct_id}")
    ArrayList<RaffleMonthObject> getRaffleListMonth(@Path("acct_id") String path,
                                                    @Query("public_key") String publicKey,
                                                    @Query("check_sum") String checkSum,
                                                    @Query("tk") String accountToken);

    /**
     * raffle-id, page and page-size are string query values, so page 1 with 20 rows goes out as
     * page=1&page-size=20. Nothing here decides whether paging starts at 0 or 1.
     */
    @GET("/account/raffle/{acct_id}/history")
    RaffleHistoryObject getRaffleHistoryByRaffleId(@Path("acct_id") String path,
                                                   @Query("raffle-id") String raffle_id,
                                                   @Query("page") String page,
                                                   @Query("page-size") String page_size,
                                                   @Query("public_key") String publicKey,
                                                   @Query("check_sum") String checkSum,
                                                   @Query("tk") String accountToken);

    //referral
    @GET("/referral/{account-id}/friend-direct")
    ArrayList<FriendInfoObject> getReferalFriendDirect(@Path("account-id") String path,
                                                       @Query("public_key") String publicKey,
                                                       @Query("check_sum") String checkSum,
                                                       @Query("tk") String accountToken,
                                                       @Query("status") String status);

    /**
     * The account id is the acct_id query value here, not a path segment, so a null id is dropped
     * instead of throwing.
     */
    @GET("/premium-call/balance")
    BalanceResponseObject getPremiumBalance(@Query("acct_id") String acct_id,
                                            @Query("public_key") String publicKey,
                                            @Query("check_sum") String checkSum,
                                            @Query("tk") String tk,
                                            @Query("ts") String timestamp);

    /**
     * Same acct_id query layout as getPremiumBalance, but as a POST with a required body. The
     * reply is a ZippiOutObject.
     */
    @POST("/premium-call/account")
    ZippiOutObject getPremiumCallAccount(@Query("acct_id") String acct_id,
                                         @Body TypedInput body, @Query("public_key") String publicKey,
                                         @Query("check_sum") String checkSum,
                                         @Query("tk") String tk,
                                         @Query("ts") String timestamp);

    /**
     * Four call-specific query values come before the credentials. dest_phone is query-encoded, so
     * a leading + reaches the server as %2B. A null device_id or sku is dropped, not rejected.
     */
    @POST("/premium-call/auth-token")
    ZippiOutTokenResponseObject getTokenCallSku(@Query("acct_id") String acct_id,
                                                @Query("dest_phone") String dest_phone,
                                                @Query("device_id") String device_id,
                                                @Query("sku") String sku,
                                                @Query("public_key") String publicKey,
                                                @Query("check_sum") String checkSum,
                                                @Query("tk") String tk,
                                                @Query("ts") String timestamp,
                                                @Body TypedInput body);

    /**
     * Same shape as getTokenCallSku without acct_id or sku, on the /free-call sub-path. Both
     * return ZippiOutTokenResponseObject.
     */
    @POST("/premium-call/auth-token/free-call")
    ZippiOutTokenResponseObject getTokenVodiSupport(@Query("dest_phone") String dest_phone,
                                                    @Query("device_id") String device_id,
                                                    @Query("public_key") String publicKey,
                                                    @Query("check_sum") String checkSum,
                                                    @Query("tk") String tk,
                                                    @Query("ts") String timestamp,
                                                    @Body TypedInput body);

    /**
     * The only value besides the credentials is acct_id. The path segment ends in -v1, and the
     * list elements are VodiOutRateCountryObject.
     */
    @GET("/premium-call/prefix-popular-rates-v1")
    ArrayList<VodiOutRateCountryObject> getPremiumCallPopularRates(@Query("acct_id") String acct_id,
                                                                   @Query("public_key") String publicKey,
                                                                   @Query("check_sum") String checkSum,
                                                                   @Query("tk") String tk);

    /**
     * country_code_a3 narrows the reply. Passing null drops it, leaving only acct_id and the
     * credentials in the query.
     */
    @GET("/premium-call/country-rates")
    ArrayList<ZippiOutRatePopularDestinationsObject> getPremiumCallCountryRates(@Query("acct_id") String acct_id,
                                                                                @Query("country_code_a3") String country_code_a3,
                                                                                @Query("public_key") String publicKey,
                                                                                @Query("check_sum") String checkSum,
                                                                                @Query("tk") String tk);

    /**
     * This is a POST, so the request data travels in the body rather than the URL. The account id
     * is a path segment under /common.
     */
    @POST("/common/{acct_id}/phone-rates")
    PhoneResponse getPhoneRates(@Path("acct_id") String acct_id,
                                @Body TypedInput body, @Query("public_key") String publicKey,
                                @Query("check_sum") String checkSum,
                                @Query("tk") String tk,
                                @Query("ts") String timestamp);

    /**
     * country-code is the only filter. A null code is dropped, and no account value is sent at
     * all.
     */
    @GET("/common/paymenttype-country")
    ArrayList<PaymentTypeObject> commonPaymentTypeByCountry(@Query("country-code") String code,
                                                            @Query("public_key") String publicKey,
                                                            @Query("check_sum") String checkSum,
                                                            @Query("tk") String tk);

    /**
     * category is sent as given, and the reply is a list of SettingBackgroundObject. No account id
     * or ts is sent.
     */
    @GET("/common/background-image")
    ArrayList<SettingBackgroundObject> getSettingBackgroundImages(@Query("category") String category,
                                                                  @Query("public_key") String publicKey,
                                                                  @Query("check_sum") String checkSum,
                                                                  @Query("tk") String tk);

    /**
     * Credential-only GET. getPostCard and getPostCardCategory return the same element type,
     * PostCardObject.
     */
    @GET("/post-card/all")
    ArrayList<PostCardObject> getAllPostCard(@Query("public_key") String publicKey,
                                             @Query("check_sum") String checkSum,
                                             @Query("tk") String tk);

    /**
     * Adds a tags filter to /post-card. A null tags is dropped, leaving a credential-only request
     * on that route.
     */
    @GET("/post-card")
    ArrayList<PostCardObject> getPostCard(@Query("tags") String tags,
                                          @Query("public_key") String publicKey,
                                          @Query("check_sum") String checkSum,
                                          @Query("tk") String tk);

    /**
     * Credential-only GET on /post-card/category, parsed into PostCardObject like the card lists
     * above.
     */
    @GET("/post-card/category")
    ArrayList<PostCardObject> getPostCardCategory(@Query("public_key") String publicKey,
                                                  @Query("check_sum") String checkSum,
                                                  @Query("tk") String tk);

    /**
     * The query names are spelled pakage-id and sticker-id. Retrofit sends each annotation string
     * exactly as written, so the spelling must stay as it is.
     */
    @GET("/sticker/{acct-id}/sticker")
    StickerBean getStickerById(@Path("acct-id") String path,
                               @Query("pakage-id") String pakageId,
                               @Query("sticker-id") String stickerId,
                               @Query("public_key") String publicKey,
                               @Query("check_sum") String checkSum,
                               @Query("tk") String tk);

    /**
     * Route, arguments and return type are identical to getStickerPackageDetail. Both build
     * /sticker/{acct-id}/sticker-category?pakage-id=..., so either one sends the same request for
     * the same values.
     */
    @GET("/sticker/{acct-id}/sticker-category")
    StickerCategoryBean getStickerPackageById(@Path("acct-id") String path,
                                              @Query("pakage-id") String pakageId,
                                              @Query("public_key") String publicKey,
                                              @Query("check_sum") String checkSum,
                                              @Query("tk") String tk);

    /**
     * Identical in route, arguments and return type to getStickerPackageById, so both produce the
     * same request for the same values.
     */
    @GET("/sticker/{acct-id}/sticker-category")
    StickerCategoryBean getStickerPackageDetail(@Path("acct-id") String path,
                                                @Query("pakage-id") String pakageId,
                                                @Query("public_key") String publicKey,
                                                @Query("check_sum") String checkSum,
                                                @Query("tk") String tk);

    /**
     * type is the only filter, and the reply is a list of StickerCategoryBean. A null type is
     * dropped from the query.
     */
    @GET("/sticker/{acct-id}/list-stickers")
    ArrayList<StickerCategoryBean> getStickersList(@Path("acct-id") String path,
                                                   @Query("type") String type,
                                                   @Query("public_key") String publicKey,
                                                   @Query("check_sum") String checkSum,
                                                   @Query("tk") String tk);

    /**
     * proxy-type is an int and always sent, as in the offerwall calls. The reply is a list of
     * PromotionViewBean.
     */
    @GET("/product/{acct_id}/get-promotion-view")
    ArrayList<PromotionViewBean> getPromotionView(@Path("acct_id") String path,
                                                  @Query("proxy-type") int proxyType,
                                                  @Query("public_key") String publicKey,
                                                  @Query("check_sum") String checkSum,
                                                  @Query("tk") String accountToken,
                                                  @Query("ts") String timestamp);

    /**
     * country-code is the only filter. The reply is a list of CarrierObject, and no ts is sent.
     */
    @GET("/common/carrier-country")
    ArrayList<CarrierObject> getCarrierByCountrys(@Query("country-code") String code,
                                                  @Query("public_key") String publicKey,
                                                  @Query("check_sum") String checkSum,
                                                  @Query("tk") String tk);

    @GET("/common/merchant-stores")
    CommonMerchantStoresObject getCommonMerchantStores(@Query("public_key") String publicKey,
                                                       @Query("check_sum") String checkSum,
                                                       @Query("lat") String latitude,
                                                       @Query("limit") String limit,
                                                       @Query("lng") String longitude,
                                                       @Query("radius") String radius,
                                                       @Query("tk") String tk,
                                                       @Query("ts") String timestamp,
                                                       @Query("venue") String venue,
                                                       @Query("zipcode") @Nullable String zipcode);

    /**
     * ip is optional and dropped when null, leaving type and acct_id as the lookup values. The
     * reply is a GeoBean.
     */
    @GET("/country/lookup")
    GeoBean getCurrentLocation(@Query("ip") @Nullable String ip,
                               @Query("type") String type,
                               @Query("acct_id") String acct_id,
                               @Query("public_key") String publicKey,
                               @Query("check_sum") String checkSum,
                               @Query("tk") String tk,
                               @Query("ts") String timestamp);

    @GET("/product/detail/{prodcode}")
    ProductObject getProductDetail(@Path("prodcode") String path,
                                   @Query("acct-id") String acct_id,
                                   @Query("promo-code") @Nullable String promo_code,
                                   @Query("display_currency") String display_currency,
                                   @Query("amount") @Nullable String amount,
                                   @Query("fee") @Nullable String fee,
                                   @Query("point") @Nullable String point,
                                   @Query("language") @Nullable String language,
                                   @Query("dest_phone") @Nullable String dest_phone,
                                   @Query("limit_recent_payment") @Nullable String limit_recent_payment,
                                   @Query("payment_type") @Nullable String payment_type,
                                   @Query("from_request") @Nullable String from_request,
                                   @Query("public_key") String publicKey,
                                   @Query("check_sum") String checkSum,
                                   @Query("tk") String tk);

    /**
     * Third reader of /product/advertising. It sends location, acct-id and ratio after the
     * credentials, with no ts or prod-type, and parses PromoProductAdvertisingObject like
     * downloadIntroduceFirstImage.
     */
    @GET("/product/advertising")
    ArrayList<PromoProductAdvertisingObject> getProductAdvertising(@Query("public_key") String publicKey,
                                                                   @Query("check_sum") String checkSum,
                                                                   @Query("tk") String accountToken,
                                                                   @Query("location") String location,
                                                                   @Query("acct-id") String acctId,
                                                                   @Query("ratio") String ratio);

    //referral
    @GET("/account/referral-code")
    ResponseResult generateReferralCode(@Query("public_key") String publicKey,
                                        @Query("check_sum") String checkSum,
                                        @Query("tk") String accountToken,
                                        @Query("ts") String timestamp);

    //referral
    @POST("/account/referral/add")
    AccountStatusResponse addReferralCode(@Query("acct-id") String acctId,
                                          @Query("referral") String referral,
                                          @Query("public_key") String publicKey,
                                          @Query("check_sum") String checkSum,
                                          @Query("tk") String accountToken,
                                          @Query("ts") String timestamp,
                                          @Body TypedInput body);

    //referral
    @POST("/referral/{account-id}/invite")
    InviteFriendResponse sendReferalInviteFriend(@Path("account-id") String path,
                                                 @Body TypedInput body,
                                                 @Query("public_key") String publicKey,
                                                 @Query("check_sum") String checkSum,
                                                 @Query("tk") String accountToken,
                                                 @Query("ts") String timestamp,
                                                 @Query("language") String language);

    //referral
    @GET("/referral/{acct-id}/point-history")
    ArrayList<PointHistoryBean> getZPointEarnedHistory(@Path("acct-id") String path,
                                                       @Query("type") String type,
                                                       @Query("public_key") String publicKey,
                                                       @Query("check_sum") String checkSum,
                                                       @Query("tk") String accountToken,
                                                       @Query("ts") String timestamp);

    //referral
    @GET("/referral/{acct-id}/point-history/v1")
    PointHistoryNewBean getPointEarnedHistoryV1(@Path("acct-id") String path,
                                                @Query("type") String type,
                                                @Query("page") String page,
                                                @Query("page-size") String page_size,
                                                @Query("month") String month,
                                                @Query("year") String year,
                                                @Query("public_key") String publicKey,
                                                @Query("check_sum") String checkSum,
                                                @Query("tk") String accountToken,
                                                @Query("ts") String timestamp);

    //zippie contact
    @GET("/account/{acct-id}/referral-active")
    ReferralAccountStatusObject getZippieFriendStatus(@Path("acct-id") String path,
                                                      @Query("status") String status,
                                                      @Query("avatar_thumbnail_size") String avatar_thumbnail_size,
                                                      @Query("public_key") String publicKey,
                                                      @Query("check_sum") String checkSum,
                                                      @Query("tk") String accountToken,
                                                      @Query("ts") String timestamp);

    /**
     * PUT with the body as the second argument, ahead of the credential values. The reply is an
     * UpdateDeviceDetailResponse.
     */
    @PUT("/account/{acct-id}/device-detail")
    UpdateDeviceDetailResponse sendDeviceInfoDetails(@Path("acct-id") String path, @Body TypedInput body, @Query("public_key") String publicKey,
                                                     @Query("check_sum") String checkSum,
                                                     @Query("tk") String accountToken,
                                                     @Query("ts") String timestamp);

    /**
     * tracker_id is a path segment, so ("7", "T9") gives /account/7/campaign/T9. The body is the
     * last argument and must not be null.
     */
    @POST("/account/{acct_id}/campaign/{tracker_id}")
    ResponseResult sendKochavaTracker(@Path("acct_id") String path,
                                      @Path("tracker_id") String tracker_id,
                                      @Query("public_key") String publicKey,
                                      @Query("check_sum") String checkSum,
                                      @Query("tk") String accountToken,
                                      @Query("ts") String timestamp,
                                      @Body TypedInput body);

    /**
     * The body is the second argument. action, invite-referal-code and phone are appended after ts
     * and each is dropped when null, so a call without a phone sends only action and the code.
     */
    @POST("/referral/{account-id}/action-invite")
    ResponseResult sendReferralSubmitInviteFriendAction(@Path("account-id") String path,
                                                        @Body TypedInput body,
                                                        @Query("public_key") String publicKey,
                                                        @Query("check_sum") String checkSum,
                                                        @Query("tk") String accountToken,
                                                        @Query("ts") String timestamp,
                                                        @Query("action") String action,
                                                        @Query("invite-referal-code") String invite_referal_code,
                                                        @Query("phone") String phone);

    /**
     * The request carries only the credential values and the body, so whatever is acknowledged has
     * to be described inside the body.
     */
    @POST("/notification/ack")
    ResponseResult responseSeenAdminAck(@Query("public_key") String publicKey,
                                        @Query("check_sum") String checkSum,
                                        @Query("tk") String accountToken,
                                        @Query("ts") String accountId, @Body TypedInput body);

    /**
     * Returns a plain array of ValueObject rather than a list. acct_id is optional and dropped
     * when null, so the request can go out with no account value.
     */
    @GET("/common/config-all")
    ValueObject[] getConfigAll(@Query("acct_id") @Nullable String acctId,
                               @Query("public_key") String publicKey,
                               @Query("check_sum") String checkSum,
                               @Query("tk") String tk,
                               @Query("ts") String timestamp);

    /**
     * Single-key counterpart of getConfigAll. key is the only lookup value, and the reply is one
     * ValueObject, not an array.
     */
    @GET("/common/config")
    ValueObject getSystemConfigByKey(@Query("key") String key,
                                     @Query("public_key") String publicKey,
                                     @Query("check_sum") String checkSum,
                                     @Query("tk") String tk,
                                     @Query("ts") String timestamp);

    /**
     * Multipart POST with two file parts, file and file_thumb. Retrofit 1 skips a null part, so
     * passing null for file_thumb uploads the main file alone, and each TypedFile supplies its own
     * mime type. This synchronous form blocks until the upload finishes and the FileAttachment is
     * parsed.
     */
    @Multipart
    @POST("/file-transfer/{acct-id}")
    FileAttachment uploadFileToServer(@Path("acct-id") String path,
                                      @Query("group_id") String group_id,
                                      @Query("to-user-phone") String to_user_phone,
                                      @Query("public_key") String publicKey,
                                      @Query("check_sum") String checkSum,
                                      @Query("tk") String tk,
                                      @Query("ts") String timestamp,
                                      @Part("file") TypedFile file,
                                      @Part("file_thumb") TypedFile file_thumb);

    // asynchronous variant, the result is delivered to the callback
    @Multipart
    @POST("/file-transfer/{acct-id}")
    void uploadFileToServer(@Path("acct-id") String path, @Query("group_id") String group_id,
                            @Query("to-user-phone") String to_user_phone,
                            @Query("public_key") String publicKey,
                            @Query("check_sum") String checkSum, @Query("tk") String tk,
                            @Query("ts") String timestamp,
                            @Part("file") TypedFile file,
                            @Part("file_thumb") TypedFile file_thumb,
                            Callback<FileAttachment> callback);

    /**
     * One file part plus the call_id and dest_phone query values. The TypedFile's mime type and
     * length describe the part, and the reply is a generic ResponseResult.
     */
    @Multipart
    @POST("/account/{acct-id}/call-log-file")
    ResponseResult uploadCallingLogToServer(@Path("acct-id") String path,
                                            @Query("call_id") String call_id,
                                            @Query("dest_phone") String dest_phone,
                                            @Query("public_key") String publicKey,
                                            @Query("check_sum") String checkSum,
                                            @Query("tk") String tk,
                                            @Query("ts") String timestamp,
                                            @Part("file") TypedFile file);

    /**
     * The file id is a path segment, and group_id is an optional query value dropped when null. No
     * ts is sent.
     */
    @GET("/file-transfer/{acct-id}/{id}")
    FileMessageResponse getFileTransferById(@Path("acct-id") String path,
                                            @Path("id") String id, @Query("group_id") String group_id,
                                            @Query("public_key") String publicKey,
                                            @Query("check_sum") String checkSum,
                                            @Query("tk") String tk);

    /**
     * Same path as getFileTransferById plus /forward. group_id is optional, and the body is the
     * last argument.
     */
    @POST("/file-transfer/{acct-id}/{id}/forward")
    FileMessageResponse forwardFile(@Path("acct-id") String path, @Path("id") String id,
                                    @Query("group_id") String group_id,
                                    @Query("public_key") String publicKey,
                                    @Query("check_sum") String checkSum,
                                    @Query("tk") String tk, @Body TypedInput body);

    /**
     * Credentials come first, then acct-id and ratio. The reply is a TimeVoteObject, and no ts is
     * sent.
     */
    @GET("/product/check-time-vote")
    TimeVoteObject checkTimeVote(@Query("public_key") String publicKey,
                                 @Query("check_sum") String checkSum,
                                 @Query("tk") String accountToken,
                                 @Query("acct-id") String acctId,
                                 @Query("ratio") String ratio);

    /**
     * type is the only filter and is dropped when null. getVoteEventDetail adds /{id} to this
     * route to address one event.
     */
    @GET("/voting/{acct_id}/event")
    VotingEventResponse getProductVotingEvents(@Path("acct_id") String path,
                                               @Query("type") String type,
                                               @Query("public_key") String publicKey,
                                               @Query("check_sum") String checkSum,
                                               @Query("tk") String accountToken);

    @GET("/voting/{acct_id}/contestant/{event_id}/{round_id}/{contestant_id}")
    VotingContestantObject getContestantById(@Path("acct_id") String path,
                                             @Path(value = "event_id") String eventId,
                                             @Path(value = "round_id") String roundId,
                                             @Path(value = "contestant_id") String contestantId,
                                             @Query("public_key") String publicKey,
                                             @Query("check_sum") String checkSum,
                                             @Query("tk") String accountToken);

    /**
     * charityId is sent as the charity_id query value. getContestantAll uses the same route
     * without it, and that is the URL this call produces when charityId is null.
     */
    @GET("/account/miss-universe/{acct-id}/contestant")
    ArrayList<ContestantObject> getContestant(@Path("acct-id") String path,
                                              @Query("charity_id") String charityId,
                                              @Query("public_key") String publicKey,
                                              @Query("check_sum") String checkSum,
                                              @Query("tk") String tk,
                                              @Query("ts") String timestamp);

    /**
     * Same route as getContestant with no charity_id, so only the credentials and ts are sent.
     */
    @GET("/account/miss-universe/{acct-id}/contestant")
    ArrayList<ContestantObject> getContestantAll(@Path("acct-id") String path,
                                                 @Query("public_key") String publicKey,
                                                 @Query("check_sum") String checkSum,
                                                 @Query("tk") String tk,
                                                 @Query("ts") String timestamp);

    /**
     * Each of the three filters is dropped when null. getCharityAll sends the same route with none
     * of them.
     */
    @GET("/account/miss-universe/charity")
    ArrayList<CharityResponseObject> getCharity(@Query("charity_id") String charityId,
                                                @Query("charity_name") String charityName,
                                                @Query("category") String category,
                                                @Query("public_key") String publicKey,
                                                @Query("check_sum") String checkSum,
                                                @Query("tk") String accountToken);

    /**
     * Credential-only read of the route that getCharity filters; it builds the same request as
     * getCharity with all three filters null.
     */
    @GET("/account/miss-universe/charity")
    ArrayList<CharityResponseObject> getCharityAll(@Query("public_key") String publicKey,
                                                   @Query("check_sum") String checkSum,
                                                   @Query("tk") String accountToken);

    /**
     * eventId and roundId are ints turned into text, so 3 and 1 give /voting/7/vote/3/1.
     * makeOrderVoting takes the same kind of ids as strings.
     */
    @POST("/voting/{acct_id}/vote/{event_id}/{round_id}")
    ResponseResult votingEvents(@Path("acct_id") String path,
                                @Path("event_id") int eventId,
                                @Path("round_id") int roundId,
                                @Query("public_key") String publicKey,
                                @Query("check_sum") String checkSum,
                                @Query("tk") String accountToken,
                                @Query("ts") String timestamp,
                                @Body TypedInput body);

    /**
     * The query carries two key values, public-key from publicKeyAlt and public_key from
     * publicKey. If publicKeyAlt is null, only the underscore form is sent.
     */
    @GET("/egift/{acct-id}/{order-id}")
    EGiftOrderInfoObject getEGiftOrderInfo(@Path("acct-id") String path,
                                           @Path("order-id") String orderId,
                                           @Query("public-key") String publicKeyAlt,
                                           @Query("public_key") String publicKey,
                                           @Query("check_sum") String checkSum,
                                           @Query("tk") String accountToken,
                                           @Query("ts") String timestamp);

    /**
     * A GET with no body. Three path ids are followed by the same public-key and public_key pair
     * as getEGiftOrderInfo, with no ts.
     */
    @GET("/egift/{acct-id}/{order-id}/{card-id}/info")
    EGiftOrderInfoObject updateEGiftOrderInfo(@Path("acct-id") String path,
                                              @Path("order-id") String orderId,
                                              @Path("card-id") String cardId,
                                              @Query("public-key") String publicKeyAlt,
                                              @Query("public_key") String publicKey,
                                              @Query("check_sum") String checkSum,
                                              @Query("tk") String accountToken);

    /**
     * POST with all of the payload in the body. editBalance and archivedOrUnArchived have exactly
     * this argument list and differ only in the last path segment.
     */
    @POST("/egift/{acct_id}/update-delivery")
    ResponseResult updateDeliveryDate(@Path("acct_id") String path,
                                      @Query("public_key") String publicKey,
                                      @Query("check_sum") String checkSum,
                                      @Query("tk") String accountToken,
                                      @Query("ts") String timestamp,
                                      @Body TypedInput body);

    /**
     * Same shape as updateDeliveryDate, ending in /edit-balance. The reply is a generic
     * ResponseResult.
     */
    @POST("/egift/{acct_id}/edit-balance")
    ResponseResult editBalance(@Path("acct_id") String path,
                               @Query("public_key") String publicKey,
                               @Query("check_sum") String checkSum,
                               @Query("tk") String accountToken,
                               @Query("ts") String timestamp,
                               @Body TypedInput body);

    /**
     * Same shape as updateDeliveryDate, ending in /archived. The body is the only place to say
     * what changes.
     */
    @POST("/egift/{acct_id}/archived")
    ResponseResult archivedOrUnArchived(@Path("acct_id") String path,
                                        @Query("public_key") String publicKey,
                                        @Query("check_sum") String checkSum,
                                        @Query("tk") String accountToken,
                                        @Query("ts") String timestamp,
                                        @Body TypedInput body);

    /**
     * Takes only the credential values, and the reply is parsed as a generic ResponseResult.
     */
    @GET("/common/current-time")
    ResponseResult commonGetCurrentTime(@Query("public_key") String publicKey,
                                        @Query("check_sum") String checkSum,
                                        @Query("tk") String accountToken,
                                        @Query("ts") String timeStamp);

    /*...................... API MONEY TRANSFER............................*/

    @POST("/account/untl-security/signup/{acct_id}")
    MoneyTransferUserLoginResponse userLoginMoneyTransfer(@Path("acct_id") String path,
                                                          @Query("public_key") String publicKey,
                                                          @Query("check_sum") String checkSum,
                                                          @Query("tk") String accountToken,
                                                          @Query("ts") String timestamp,
                                                          @Body TypedInput body);

    /**
     * verify_code and is_login go in the query, and is_login is a primitive boolean that is always
     * sent. ssn is optional and dropped when null; when set, it travels in the URL, not the body.
     */
    @POST("/account/untl-security/verify-opt-code/{acct_id}")
    MoneyTransferInformationVerificationResponse verifyOTPCodeMoneyTransfer(@Path("acct_id") String path,
                                                                            @Query("verify_code") String verifyCode,
                                                                            @Query("is_login") boolean isLogin,
                                                                            @Query("ssn") @Nullable String ssn,
                                                                            @Query("public_key") String publicKey,
                                                                            @Query("check_sum") String checkSum,
                                                                            @Query("tk") String accountToken,
                                                                            @Query("ts") String timestamp,
                                                                            @Body TypedInput body);

    /**
     * email is optional and dropped when null. The reply is a BaseMoneyTransferResponseObject, and
     * no ts is sent.
     */
    @GET("/account/untl-security/resend-otp/{acct_id}")
    BaseMoneyTransferResponseObject resendOTPCodeMoneyTransfer(@Path("acct_id") String path,
                                                               @Query("email") @Nullable String email,
                                                               @Query("public_key") String publicKey,
                                                               @Query("check_sum") String checkSum,
                                                               @Query("tk") String accountToken);

    /**
     * Same argument list as scanDocumentMoneyTransfer, with everything specific in the body. The
     * reply type is shared with verifyOTPCodeMoneyTransfer.
     */
    @POST("/account/untl-security/verify-info/{acct_id}")
    MoneyTransferInformationVerificationResponse verifyAccountByAnswerQuestionsMoneyTransfer(@Path("acct_id") String path,
                                                                                             @Query("public_key") String publicKey,
                                                                                             @Query("check_sum") String checkSum,
                                                                                             @Query("tk") String accountToken,
                                                                                             @Query("ts") String timestamp,
                                                                                             @Body TypedInput body);

    /**
     * PUT on the /account/untl-profile/{id} route that getUserProfileMoneyTransfer reads, and both
     * parse into MoneyTransferUserProfileInfoResponse. This template uses {acct_id}, while the GET
     * uses {acct-id}.
     */
    @PUT("/account/untl-profile/{acct_id}")
    MoneyTransferUserProfileInfoResponse updateUserProfileMoneyTransfer(@Path("acct_id") String path,
                                                                        @Query("public_key") String publicKey,
                                                                        @Query("check_sum") String checkSum,
                                                                        @Query("tk") String accountToken,
                                                                        @Query("ts") String timestamp,
                                                                        @Body TypedInput body);

    @GET("/account/untl-profile/{acct-id}")
    MoneyTransferUserProfileInfoResponse getUserProfileMoneyTransfer(@Path("acct-id") String path,
                                                                     @Query("public_key") String publicKey,
                                                                     @Query("check_sum") String checkSum,
                                                                     @Query("tk") String accountToken,
                                                                     @Query("ts") String timestamp);

    /**
     * POST with everything in the body. It has the same reply type as verifyOTPCodeMoneyTransfer.
     */
    @POST("/account/untl-profile/scan-document/{acct_id}")
    MoneyTransferInformationVerificationResponse scanDocumentMoneyTransfer(@Path("acct_id") String path,
                                                                           @Query("public_key") String publicKey,
                                                                           @Query("check_sum") String checkSum,
                                                                           @Query("tk") String accountToken,
                                                                           @Query("ts") String timestamp,
                                                                           @Body TypedInput body);

    /**
     * country_iso_code and currency_iso_code are the two lookup values. No account id or ts is
     * sent.
     */
    @GET("/account/untl-common/payer-with-reception-methods-list")
    MoneyTransferPayerWithReceptionMethodsListObject getBankListByCountryCodeAndCurrencyMoneyTransfer(@Query("country_iso_code") String countryIsoCode,
                                                                                                      @Query("currency_iso_code") String currencyIsoCode,
                                                                                                      @Query("public_key") String publicKey,
                                                                                                      @Query("check_sum") String checkSum,
                                                                                                      @Query("tk") String accountToken);


    /**
     * Only country_iso_code is sent besides the credentials. A null value drops it and leaves a
     * credential-only GET.
     */
    @GET("/account/untl-common/country-currencies")
    MoneyTransferCountriesCurrenciesResponse geCountryCurrenciesMoneyTransfer(@Query("country_iso_code") String countryIsoCode,
                                                                              @Query("public_key") String publicKey,
                                                                              @Query("check_sum") String checkSum,
                                                                              @Query("tk") String accountToken);

    /**
     * Same single-filter shape as geCountryCurrenciesMoneyTransfer, on the country-states route.
     */
    @GET("/account/untl-common/country-states")
    MoneyTransferCountryStatesResponse getCountryStatesMoneyTransfer(@Query("country_iso_code") String countryIsoCode,
                                                                     @Query("public_key") String publicKey,
                                                                     @Query("check_sum") String checkSum,
                                                                     @Query("tk") String accountToken);

    /**
     * Credential-only read whose reply is a MoneyTransferDestCountriesResponse.
     */
    @GET("/account/untl-common/dest-country")
    MoneyTransferDestCountriesResponse getDestCountryMoneyTransfer(@Query("public_key") String publicKey,
                                                                   @Query("check_sum") String checkSum,
                                                                   @Query("tk") String accountToken);

    /**
     * Returns a bare list of PaymentFieldObject rather than a wrapper response. country_iso_code
     * filters the request, and ts is sent.
     */
    @GET("/account/untl-common/creditcard-field")
    ArrayList<PaymentFieldObject> getCreditFieldMoneyTransfer(@Query("country_iso_code") String countryIsoCode,
                                                              @Query("public_key") String publicKey,
                                                              @Query("check_sum") String checkSum,
                                                              @Query("tk") String accountToken,
                                                              @Query("ts") String timestamp);

    /**
     * POST with the payload only in the body. Its reply type is shared with
     * editBeneficiaryMoneyTransfer, getReceiveInfoMoneyTransfer and addReceiveInfoMoneyTransfer.
     */
    @POST("/account/untl-profile/add-beneficiary/{acct_id}")
    MoneyTransferBeneficiarySummaryResponse addBeneficiaryMoneyTransfer(@Path("acct_id") String path,
                                                                        @Query("public_key") String publicKey,
                                                                        @Query("check_sum") String checkSum,
                                                                        @Query("tk") String accountToken,
                                                                        @Query("ts") String timestamp,
                                                                        @Body TypedInput body);

    /**
     * Same argument list and reply type as addSendingMethodMoneyTransfer; only the path segment
     * differs.
     */
    @POST("/account/untl-profile/verify-sending-method/{acct_id}")
    MoneyTransferUniTellerAddSendingMethodRespone verifySendingMethodMoneyTransfer(@Path("acct_id") String path,
                                                                                   @Query("public_key") String publicKey,
                                                                                   @Query("check_sum") String checkSum,
                                                                                   @Query("tk") String accountToken,
                                                                                   @Query("ts") String timestamp,
                                                                                   @Body TypedInput body);

    /**
     * One of several untl-profile writes that parse into
     * MoneyTransferUniTellerAddSendingMethodRespone. All specific data goes in the body.
     */
    @POST("/account/untl-profile/add-sending-method/{acct_id}")
    MoneyTransferUniTellerAddSendingMethodRespone addSendingMethodMoneyTransfer(@Path("acct_id") String path,
                                                                                @Query("public_key") String publicKey,
                                                                                @Query("check_sum") String checkSum,
                                                                                @Query("tk") String accountToken,
                                                                                @Query("ts") String timestamp,
                                                                                @Body TypedInput body);

    /**
     * Same body-only shape as addSendingMethodMoneyTransfer, on its own send-...-link-detail
     * segment.
     */
    @POST("/account/untl-profile/send-plaid-link-detail/{acct_id}")
    MoneyTransferUniTellerAddSendingMethodRespone addBankAccountPlaidMoneyTransfer(@Path("acct_id") String path,
                                                                                   @Query("public_key") String publicKey,
                                                                                   @Query("check_sum") String checkSum,
                                                                                   @Query("tk") String accountToken,
                                                                                   @Query("ts") String timestamp,
                                                                                   @Body TypedInput body);

    /**
     * PUT with everything in the body. The only path slot is the account id, so any other
     * identifier must be inside the body.
     */
    @PUT("/account/untl-profile/edit-cc/{acct_id}")
    MoneyTransferUniTellerAddSendingMethodRespone editCreditCardMoneyTransfer(@Path("acct_id") String path,
                                                                              @Query("public_key") String publicKey,
                                                                              @Query("check_sum") String checkSum,
                                                                              @Query("tk") String accountToken,
                                                                              @Query("ts") String timestamp,
                                                                              @Body TypedInput body);

    /**
     * PUT, like editCreditCardMoneyTransfer, on the edit-manual-bank-account segment.
     */
    @PUT("/account/untl-profile/edit-manual-bank-account/{acct_id}")
    MoneyTransferUniTellerAddSendingMethodRespone editManualBankAccountMoneyTransfer(@Path("acct_id") String path,
                                                                                     @Query("public_key") String publicKey,
                                                                                     @Query("check_sum") String checkSum,
                                                                                     @Query("tk") String accountToken,
                                                                                     @Query("ts") String timestamp,
                                                                                     @Body TypedInput body);

    /**
     * Same body-only shape as the other edit calls, but sent as a POST rather than a PUT, so the
     * verb must stay as declared.
     */
    @POST("/account/untl-profile/edit-online-bank-account/{acct_id}")
    MoneyTransferUniTellerAddSendingMethodRespone editOnlineBankAccountMoneyTransfer(@Path("acct_id") String path,
                                                                                     @Query("public_key") String publicKey,
                                                                                     @Query("check_sum") String checkSum,
                                                                                     @Query("tk") String accountToken,
                                                                                     @Query("ts") String timestamp,
                                                                                     @Body TypedInput body);

    /**
     * Unlike the other edit calls, the sending method id is a second path segment, so ("7", "S3")
     * gives /account/untl-profile/edit-sending-method/7/S3.
     */
    @PUT("/account/untl-profile/edit-sending-method/{acct_id}/{sending_method_id}")
    MoneyTransferUniTellerAddSendingMethodRespone editSendingMethodMoneyTransfer(@Path("acct_id") String path,
                                                                                 @Path("sending_method_id") String sending_method_id,
                                                                                 @Query("public_key") String publicKey,
                                                                                 @Query("check_sum") String checkSum,
                                                                                 @Query("tk") String accountToken,
                                                                                 @Query("ts") String timestamp,
                                                                                 @Body TypedInput body);

    /**
     * Credential-only read with no account id or ts. The reply is a
     * MoneyTransferSendingMethodsNameListRespone.
     */
    @GET("/account/untl-common/sending-methods-name")
    MoneyTransferSendingMethodsNameListRespone getSendingMethodsNameListMoneyTransfer(@Query("public_key") String publicKey,
                                                                                      @Query("check_sum") String checkSum,
                                                                                      @Query("tk") String accountToken);

    /**
     * Body-only POST whose reply is a MoneyTransferSendMoneyPreviewResponse.
     * sendMoneyConfirmMoneyTransfer has the same shape on send-money-confirm.
     */
    @POST("/account/untl-remittance/send-money-preview/{acct_id}")
    MoneyTransferSendMoneyPreviewResponse sendMoneyPreviewMoneyTransfer(@Path("acct_id") String path,
                                                                        @Query("public_key") String publicKey,
                                                                        @Query("check_sum") String checkSum,
                                                                        @Query("tk") String accountToken,
                                                                        @Query("ts") String timestamp,
                                                                        @Body TypedInput body);

    /**
     * Same argument list as sendMoneyPreviewMoneyTransfer, on send-money-confirm, and parsed into
     * a MoneyTransferSendConfirmResponse.
     */
    @POST("/account/untl-remittance/send-money-confirm/{acct_id}")
    MoneyTransferSendConfirmResponse sendMoneyConfirmMoneyTransfer(@Path("acct_id") String path,
                                                                   @Query("public_key") String publicKey,
                                                                   @Query("check_sum") String checkSum,
                                                                   @Query("tk") String accountToken,
                                                                   @Query("ts") String timestamp,
                                                                   @Body TypedInput body);

    /**
     * currency and amount are plain strings sent as given, so an amount of 10.5 must be passed as
     * "10.5". from_request and dest_phone are optional and dropped when null.
     */
    @GET("/account/untl-remittance/apply-promotion/{acct_id}")
    MoneyTransferBonusPromotionResponse getBonusPromotionMoneyTransfer(@Path("acct_id") String path,
                                                                       @Query("currency") String currency,
                                                                       @Query("amount") String amount,
                                                                       @Query("from_request") @Nullable String fromRequest,
                                                                       @Query("dest_phone") @Nullable String destPhone,
                                                                       @Query("public_key") String publicKey,
                                                                       @Query("check_sum") String checkSum,
                                                                       @Query("tk") String accountToken,
                                                                       @Query("ts") String timestamp);

    /**
     * All three lookup values are optional. With all of them null, the URL is the data-send-money
     * path for the account plus the credentials and ts.
     */
    @GET("/account/untl-profile/data-send-money/{acct_id}")
    MoneyTransferDataSendMoneyResponse getDataSendMoneyTransfer(@Path("acct_id") String path,
                                                                @Query("dest_acct_id") @Nullable String destAcctId,
                                                                @Query("phone") @Nullable String phone,
                                                                @Query("amount") @Nullable String amount,
                                                                @Query("public_key") String publicKey,
                                                                @Query("check_sum") String checkSum,
                                                                @Query("tk") String accountToken,
                                                                @Query("ts") String timestamp);

    /**
     * The two ISO code values select the rate. ts is sent, and there is no account id.
     */
    @GET("/account/untl-remittance/current-exchange-rate")
    MoneyTransferCurrentExchangeRateResponse getCurrentExchangeRateMoneyTransfer(@Query("country_iso_code") String countryIsoCode,
                                                                                 @Query("currency_iso_code") String currencyIsoCode,
                                                                                 @Query("public_key") String publicKey,
                                                                                 @Query("check_sum") String checkSum,
                                                                                 @Query("tk") String accountToken,
                                                                                 @Query("ts") String timestamp);

    /**
     * The path ends in /v1 after the id, giving /account/untl-profile/deactivate-beneficiary/7/v1.
     * The reply is a ResponseDeactivateBeneficiaryObject.
     */
    @POST("/account/untl-profile/deactivate-beneficiary/{acct_id}/v1")
    ResponseDeactivateBeneficiaryObject deactivateBeneficiary(@Path("acct_id") String path,
                                                              @Query("public_key") String publicKey,
                                                              @Query("check_sum") String checkSum,
                                                              @Query("tk") String accountToken,
                                                              @Query("ts") String timestamp,
                                                              @Body TypedInput body);

    /**
     * PUT whose path also ends in /v1 after the id. The body carries the changes, and the reply
     * type matches addBeneficiaryMoneyTransfer.
     */
    @PUT("/account/untl-profile/edit-beneficiary/{acct_id}/v1")
    MoneyTransferBeneficiarySummaryResponse editBeneficiaryMoneyTransfer(@Path("acct_id") String path,
                                                                         @Query("public_key") String publicKey,
                                                                         @Query("check_sum") String checkSum,
                                                                         @Query("tk") String accountToken,
                                                                         @Query("ts") String timestamp,
                                                                         @Body TypedInput body);

    /**
     * Reads by account id in the path. getReceiveInfoByPhoneMoneyTransfer uses the same route name
     * without an id and reads by phone query value, and addReceiveInfoMoneyTransfer POSTs to this
     * route.
     */
    @GET("/account/untl-profile/receive-info/{acct_id}")
    MoneyTransferBeneficiarySummaryResponse getReceiveInfoMoneyTransfer(@Path("acct_id") String acct_id,
                                                                        @Query("public_key") String publicKey,
                                                                        @Query("check_sum") String checkSum,
                                                                        @Query("tk") String accountToken,
                                                                        @Query("ts") String timestamp);

    /**
     * Has no path id. phone is query-encoded, so a + prefix becomes %2B, and a null phone is
     * dropped.
     */
    @GET("/account/untl-profile/receive-info")
    MoneyTransferBeneficiarySummaryResponse getReceiveInfoByPhoneMoneyTransfer(@Query("phone") String phone,
                                                                               @Query("public_key") String publicKey,
                                                                               @Query("check_sum") String checkSum,
                                                                               @Query("tk") String accountToken,
                                                                               @Query("ts") String timestamp);

    /**
     * A POST, so any lookup key must ride in the body. The path argument is named acct_id here.
     */
    @POST("/account/untl-remittance/transaction-receipt/{acct_id}")
    MoneyTransferTransactionReceiptResponse getTransactionReceiptMoneyTransfer(@Path("acct_id") String acct_id,
                                                                               @Query("public_key") String publicKey,
                                                                               @Query("check_sum") String checkSum,
                                                                               @Query("tk") String accountToken,
                                                                               @Query("ts") String timestamp,
                                                                               @Body TypedInput body);

    /**
     * Same body-only POST shape as getTransactionReceiptMoneyTransfer, on the transaction-cancel
     * segment. The reply is a MoneyTransferTransactionCancelRespone.
     */
    @POST("/account/untl-remittance/transaction-cancel/{acct_id}")
    MoneyTransferTransactionCancelRespone cancelTransactionMoneyTransfer(@Path("acct_id") String acct_id,
                                                                         @Query("public_key") String publicKey,
                                                                         @Query("check_sum") String checkSum,
                                                                         @Query("tk") String accountToken,
                                                                         @Query("ts") String timestamp,
                                                                         @Body TypedInput body);

    /**
     * POST, not GET, so any filter or paging values must be inside the body. The reply is a
     * MoneyTransferTransactionSummaryResponse.
     */
    @POST("/account/untl-remittance/transaction-list/{acct_id}")
    MoneyTransferTransactionSummaryResponse getTransactionListMoneyTransfer(@Path("acct_id") String acct_id,
                                                                            @Query("public_key") String publicKey,
                                                                            @Query("check_sum") String checkSum,
                                                                            @Query("tk") String accountToken,
                                                                            @Query("ts") String timestamp,
                                                                            @Body TypedInput body);

    /**
     * POST to the same route that getReceiveInfoMoneyTransfer reads. Both parse their reply into
     * MoneyTransferBeneficiarySummaryResponse.
     */
    @POST("/account/untl-profile/receive-info/{acct_id}")
    MoneyTransferBeneficiarySummaryResponse addReceiveInfoMoneyTransfer(@Path("acct_id") String path,
                                                                        @Query("public_key") String publicKey,
                                                                        @Query("check_sum") String checkSum,
                                                                        @Query("tk") String accountToken,
                                                                        @Query("ts") String timestamp,
                                                                        @Body TypedInput body);

    /**
     * GET with only the account id, the credentials and ts. The reply type is
     * MoneyTransferRecentSendingMethodResponse.
     */
    @GET("/account/untl-profile/recent-sending-method/{acct_id}")
    MoneyTransferRecentSendingMethodResponse getRecentSendingMethodMoneyTransfer(@Path("acct_id") String acct_id,
                                                                                 @Query("public_key") String publicKey,
                                                                                 @Query("check_sum") String checkSum,
                                                                                 @Query("tk") String accountToken,
                                                                                 @Query("ts") String timestamp);

    /**
     * Both filters are optional and dropped when null. With both null, only the path, the
     * credentials and ts are sent.
     */
    @GET("/account/untl-profile/recent-beneficiary/{acct_id}")
    MoneyTransferRecentBeneficiaryResponse getRecentBeneficiaryMoneyTransfer(@Path("acct_id") String acct_id,
                                                                             @Query("country_iso_code") @Nullable String countryIsoCode,
                                                                             @Query("phone") @Nullable String phone,
                                                                             @Query("public_key") String publicKey,
                                                                             @Query("check_sum") String checkSum,
                                                                             @Query("tk") String accountToken,
                                                                             @Query("ts") String timestamp);

    /**
     * POST with no path or query slot for anything but the account id, so any further identifier
     * must be in the body.
     */
    @POST("/account/untl-profile/send-method-detail/{acct_id}")
    MoneyTransferUniTellerSendingMethodsDetailResponse getSendingMethodDetailMoneyTransfer(@Path("acct_id") String path,
                                                                                           @Query("public_key") String publicKey,
                                                                                           @Query("check_sum") String checkSum,
                                                                                           @Query("tk") String accountToken,
                                                                                           @Query("ts") String timestamp,
                                                                                           @Body TypedInput body);

    /**
     * Same body-only POST shape as getTransactionReceiptMoneyTransfer, on the transaction-detail
     * segment.
     */
    @POST("/account/untl-remittance/transaction-detail/{acct_id}")
    MoneyTransferTransactionDetailResponse getTransactionDetailMoneyTransfer(@Path("acct_id") String path,
                                                                             @Query("public_key") String publicKey,
                                                                             @Query("check_sum") String checkSum,
                                                                             @Query("tk") String accountToken,
                                                                             @Query("ts") String timestamp,
                                                                             @Body TypedInput body);

    /**
     * Arguments bind by annotation: the one named country_iso_code is sent as payer_specific_code.
     * currency_iso_code and reception_method_name are sent as given, with no ts.
     */
    @GET("/account/untl-common/additional-field")
    MoneyTransferAdditionalFieldResponse getAdditionalFieldMoneyTransfer(@Query("payer_specific_code") String country_iso_code,
                                                                         @Query("currency_iso_code") String currency_iso_code,
                                                                         @Query("reception_method_name") String reception_method_name,
                                                                         @Query("public_key") String publicKey,
                                                                         @Query("check_sum") String checkSum,
                                                                         @Query("tk") String accountToken);

    /**
     * No account path; the request data is in the body, and the reply is a
     * MoneyTransferQuickQuoteResponse.
     */
    @POST("/account/untl-common/quick-quote")
    MoneyTransferQuickQuoteResponse quickQuoteMoneyTransfer(@Query("public_key") String publicKey,
                                                            @Query("check_sum") String checkSum,
                                                            @Query("tk") String accountToken,
                                                            @Query("ts") String timestamp,
                                                            @Body TypedInput body);


    /**
     * Same reply type as getCardinAccount but on /sent-card. Its only filter is the optional
     * delivery_method, with no is_archived and no ts.
     */
    @GET("/account/{acct_id}/sent-card")
    CardBeanResponseObject trackSendCard(@Path("acct_id") String path,
                                         @Query("delivery_method") @Nullable String delivery_method,
                                         @Query("public_key") String publicKey,
                                         @Query("check_sum") String checkSum,
                                         @Query("tk") String accountToken);

    /**
     * Body-only POST under /egift. Unlike the other egift writes, it parses the reply into a
     * CardBeanObject.
     */
    @POST("/egift/{acct_id}/upload-card")
    CardBeanObject uploadEgiftCard(@Path("acct_id") String path,
                                   @Query("public_key") String publicKey,
                                   @Query("check_sum") String checkSum,
                                   @Query("tk") String accountToken,
                                   @Query("ts") String timestamp,
                                   @Body TypedInput body);

    /**
     * target and lang are query values sent after acct-id. The body is still required, so a caller
     * must pass one even when all the data is in the query.
     */
    @POST("/common/push-notification")
    ResponseResult pushNotificationCall(@Query("acct-id") String acct_id,
                                        @Query("target") String target,
                                        @Query("lang") String language,
                                        @Query("public_key") String publicKey,
                                        @Query("check_sum") String checkSum,
                                        @Query("tk") String tk,
                                        @Query("ts") String timestamp,
                                        @Body TypedInput body);

    /**
     * mode is an int and always sent. The reply is a GroupInfoBean, the same type that
     * getChatGroupLink returns.
     */
    @POST("/account/chat/{acct_id}/join-chat-group")
    GroupInfoBean joinChatGroup(@Path("acct_id") String path,
                                @Query("mode") int mode,
                                @Query("public_key") String publicKey,
                                @Query("check_sum") String checkSum,
                                @Query("tk") String accountToken,
                                @Query("ts") String timestamp,
                                @Body TypedInput body);

    /**
     * POST with all data in the body. The reply is a GroupInfoBean.
     */
    @POST("/account/chat/{acct_id}/get-chat-group-link")
    GroupInfoBean getChatGroupLink(@Path("acct_id") String path,
                                   @Query("public_key") String publicKey,
                                   @Query("check_sum") String checkSum,
                                   @Query("tk") String accountToken,
                                   @Query("ts") String timestamp,
                                   @Body TypedInput body);

    /**
     * Same URL shape as updateReferralCode, but the template uses {account-id}, there is no body,
     * and referral_code is the last query value, dropped when null.
     */
    @POST("/account/{account-id}/referral-code")
    ResponseResult createReferralCodeForAccount(@Path("account-id") String path,
                                                @Query("public_key") String publicKey,
                                                @Query("check_sum") String checkSum,
                                                @Query("tk") String accountToken,
                                                @Query("ts") String timestamp,
                                                @Query("referral_code") String referral_code);

    /**
     * The body sits between tk and ts in the argument list, so ts is still the last query value.
     * The reply is a ReferralCodeByAccountBeanObject.
     */
    @POST("/account/{acct_id}/referral-code")
    ReferralCodeByAccountBeanObject updateReferralCode(@Path("acct_id") String path,
                                                       @Query("referral_code") String referral_code,
                                                       @Query("public_key") String publicKey,
                                                       @Query("check_sum") String checkSum,
                                                       @Query("tk") String accountToken,
                                                       @Body TypedInput body,
                                                       @Query("ts") String timestamp);


    /**
     * A translation route whose only values are key and target, with none of the app credentials.
     */
    @GET("/language/translate/v2/languages")
    AvailableLanguagesResponse getGoogleLanguageSupportResponse(@Query("key") String key,
                                                                @Query("target") String target);

    /**
     * This GET puts the text in the query as q, URL-encoded, so long text lengthens the URL.
     * translateGoogleLanguagePostMethod sends the same four values as form fields instead.
     */
    @GET("/language/translate/v2")
    TranslationResponse translateGoogleLanguage(@Query("key") String key, @Query("q") String text, @Query("target") String target, @Query("source") String source);

    @FormUrlEncoded
    @POST("/language/translate/v2")
    TranslationResponse translateGoogleLanguagePostMethod(@Field("key") String key, @Field("q") String text, @Field("target") String target, @Field("source") String source);

    /**
     * GET detection with the text as q. The POST variant below sends the same two values as form
     * fields.
     */
    @GET("/language/translate/v2/detect")
    LanguageDetectionResponse detectGoogleLanguageResponse(@Query("key") String key, @Query("q") String text);

    /**
     * Form-encoded POST counterpart of detectGoogleLanguageResponse, which keeps the text out of
     * the URL.
     */
    @FormUrlEncoded
    @POST("/language/translate/v2/detect")
    LanguageDetectionResponse detectGoogleLanguageResponsePostMethod(@Field("key") String key, @Field("q") String text);

    /**
     * Only the keyword goes in the request; this method has no key argument.
     */
    @GET("/bing/v7.0/search")
    MicrosoftSearchResponse microsoftSearch(@Query("q") String keyword);

    /**
     * cx is passed through verbatim, and the parameter named json fills alt.
     */
    @GET("/customsearch/v1")
    GoogleSearchResponse googleSearch(@Query("key") String apiKey, @Query("cx") String cx, @Query("q") String keyword, @Query("alt") String json);

    /**
     * The api-version query is part of the path string, so every call carries api-version=3.0 and
     * the method takes no arguments at all.
     */
    @GET("/languages?api-version=3.0")
    TranslationMapResponse getMicrosoftTranslateLanguages();

    /**
     * The text to inspect must be in the body. The fixed api-version query comes from the path,
     * and the reply is a list of LanguageInfo.
     */
    @POST("/detect?api-version=3.0")
    ArrayList<LanguageInfo> detectMicrosoftLanguageByText(@Body TypedInput body);

    /**
     * from and to are appended after the fixed query, so ("en", "fr", body) gives
     * /translate?api-version=3.0&from=en&to=fr. A null sourceLanguage drops from and leaves only
     * to.
     */
    @POST("/translate?api-version=3.0")
    ArrayList<TranslationsResponse> getMicrosoftTranslateMessage(@Query("from") String sourceLanguage,
                                                                 @Query("to") String targetLanguage, @Body TypedInput body);

    /**
     * Body-only POST with the credentials. Its reply type, VodiWebVerifyObject, is shared with
     * getVodiWebLogin and verifyTokenVodiWeb.
     */
    @POST("/account/log-out-web")
    VodiWebVerifyObject logoutVodiWeb(@Query("public_key") String publicKey,
                                      @Query("check_sum") String checkSum,
                                      @Query("tk") String accountToken,
                                      @Query("ts") String timestamp,
                                      @Body TypedInput body);

    /**
     * Credential-only GET on /account/device-login; no account path id is sent.
     */
    @GET("/account/device-login")
    VodiWebVerifyObject getVodiWebLogin(@Query("public_key") String publicKey,
                                        @Query("check_sum") String checkSum,
                                        @Query("tk") String accountToken,
                                        @Query("ts") String timestamp);

    /**
     * The body comes first here, before the four credential values, and no other argument can
     * carry request data.
     */
    @POST("/account/verify-token")
    VodiWebVerifyObject verifyTokenVodiWeb(@Body TypedInput body,
                                           @Query("public_key") String publicKey,
                                           @Query("check_sum") String checkSum,
                                           @Query("tk") String accountToken,
                                           @Query("ts") String timestamp);

    //PARSE LINK-------------------------------------------
    @GET("/file-transfer/parse-link")
    ParseLinkObject getParseLink(@Query("url") String url,
                                 @Query("public_key") String publicKey,
                                 @Query("check_sum") String checkSum,
                                 @Query("tk") String accountToken);

    /**
     * acct-id and keyword are query values. No ts is sent, and the reply is a list of
     * CommonDescriptionObject.
     */
    @GET("/common/description")
    ArrayList<CommonDescriptionObject> getCommonDescription(@Query("acct-id") String accountId,
                                                            @Query("keyword") String keyword,
                                                            @Query("public_key") String publicKey,
                                                            @Query("check_sum") String checkSum,
                                                            @Query("tk") String accountToken);

    /**
     * Reads /available-product-type into a list of AvailableProductBean. There are no filter
     * arguments.
     */
    @GET("/account/{acct-id}/available-product-type")
    ArrayList<AvailableProductBean> getCircleMenuData(@Path("acct-id") String path,
                                                      @Query("public_key") String publicKey,
                                                      @Query("check_sum") String checkSum,
                                                      @Query("tk") String accountToken,
                                                      @Query("ts") String timestamp);


    //----------------------------------- API UNLIMITED--------------------------------
    @GET("/unlimited/account/{acct_id}/{sku}/{dest_phone}")
    UnlimitedActionBeanObject addUnlimitedBPhone(@Path("acct_id") String accountId,
                                                 @Path("sku") String sku, @Path("dest_phone") String destPhone,
                                                 @Query("dest_name") @Nullable String destName,
                                                 @Query("public_key") String publicKey,
                                                 @Query("check_sum") String checkSum,
                                                 @Query("tk") String accountToken,
                                                 @Query("ts") String timestamp);
    /**
     * A fixed /combo segment follows the sku. The reply is an UnlimitedAccountResponse, not the
     * AccountUnLimitedInfoObject that getUnlimitedAccountInfo returns.
     */
    @GET("/unlimited/account/{acct_id}/{sku}/combo")
    UnlimitedAccountResponse getUnlimitedComboAccountInfo(@Path("acct_id") String path,
                                                          @Path("sku") String sku, @Query("public_key") String publicKey,
                                                          @Query("check_sum") String checkSum,
                                                          @Query("tk") String tk,
                                                          @Query("ts") String timestamp);

    /**
     * DELETE on the same three-segment route that addUnlimitedBPhone reads with GET, and both
     * return UnlimitedActionBeanObject. dest_phone is path-encoded, so +63 becomes %2B63.
     */
    @DELETE("/unlimited/account/{acct_id}/{sku}/{dest_phone}")
    UnlimitedActionBeanObject removeUnlimitedBPhone(@Path("acct_id") String accountId,
                                                    @Path("sku") String sku, @Path("dest_phone") String destPhone,
                                                    @Query("public_key") String publicKey,
                                                    @Query("check_sum") String checkSum,
                                                    @Query("tk") String accountToken,
                                                    @Query("ts") String timestamp);

    /*...................... API GOOGLE MAP............................*/
    @GET("/maps/api/place/nearbysearch/json")
    JsonLocationSearchObject getJsonLocationNearBy(@Query("location") String location,
                                                   @Query("radius") String radius,
                                                   @Query("sensor") String sensor,
                                                   @Query("key") String key);

    /**
     * encodeValue = false puts components into the URL exactly as given, so a value such as
     * country:ph stays unencoded and the caller must escape any reserved characters. query and key
     * are encoded as usual.
     */
    @GET("/maps/api/place/textsearch/json")
    JsonLocationSearchObject getJsonLocationSearch(@Query("query") String query, @Query(value = "components", encodeValue = false) String components,
                                                   @Query("key") String key);

    /**
     * country-code is the only filter, and the reply is a list of CountryEGiftObject.
     */
    @GET("/country/egift-country")
    ArrayList<CountryEGiftObject> getListAvailableEGiftCountry(@Query("country-code") String code,
                                                               @Query("public_key") String publicKey,
                                                               @Query("check_sum") String checkSum,
                                                               @Query("tk") String accountToken);

    //File Tranfer
    @Multipart
    @POST("/file-transfer/{acct-id}/split")
    FileTransferResponse uploadFileToServerSlipFile(@Path("acct-id") String path,
                                                    @Query("cid") String cid,
                                                    @Query("file_size") String fileSize,
                                                    @Query("pid") String pid,
                                                    @Query("total") String total,
                                                    @Query("group_id") String group_id,
                                                    @Query("to-user-phone") String to_user_phone,
                                                    @Query("thumb") String thumb,
                                                    @Query("public_key") String publicKey,
                                                    @Query("check_sum") String checkSum,
                                                    @Query("tk") String accountToken,
                                                    @Query("ts") String timestamp,
                                                    @Part("file") TypedFile file);


    /**
     * The event id fills {id}, and code is optional and dropped when null. ("7", "E1", null, ...)
     * yields /voting/7/event/E1?public_key=...
     */
    @GET("/voting/{acct_id}/event/{id}")
    VotingRoundResponseObject getVoteEventDetail(@Path("acct_id") String path,
                                                 @Path("id") String eventId,
                                                 @Query("code") @Nullable String code,
                                                 @Query("public_key") String publicKey,
                                                 @Query("check_sum") String checkSum,
                                                 @Query("tk") String tk,
                                                 @Query("ts") String timestamp);

}
