/*
 * Retrofit 1 interface for the calling backend's HTTP endpoints. Each method returns its response
 * type directly, so every call blocks the calling thread and cannot run on Android's main thread.
 * Every request carries public_key, check_sum and tk as query values. Every POST also sends a raw
 * TypedInput body, which the caller must build and encode, plus a ts timestamp.
 */
package com.valretia.zippie.calling.api;

import app.calling.core.api.DataListResponse;
import app.calling.core.api.ServiceStatusResponse;
import app.calling.core.api.TokenResponse;

import android.support.annotation.Nullable;

import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.CallLogBeanObject;
import com.valretia.zippie.entities.CallLogHistoryObject;
import com.valretia.zippie.entities.PhoneResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedInput;

/**
 * The suppression only silences an IDE inspection for Retrofit interfaces and has no effect at
 * runtime.
 */
@SuppressWarnings("RetrofitJavaInspection")
public interface ApiService {

    /**
     * Lấy danh sách ICE Server.
     *
     * @return DataListResponse
     */
    @GET("/common/ice-server")
    DataListResponse getIceServers(@Query(value = "public_key") String publicKey,
                                   @Query(value = "check_sum") String checkSum,
                                   @Query(value = "tk") String token);

    /**
     * Get tỉ giá cuộc gọi cho các quốc gia.
     *
     * @return PhoneResponse
     */
    @POST("/common/{acct_id}/phone-rates")
    PhoneResponse getPhoneRates(@Path(value = "acct_id") String accountId,
                                @Body TypedInput body,
                                @Query(value = "public_key") String publicKey,
                                @Query(value = "check_sum") String checkSum,
                                @Query(value = "tk") String token,
                                @Query(value = "ts") String timestamp);

    /**
     * Get ra thông tin premium balance
     *
     * @return ServiceStatusResponse
     */
    @GET("/premium-call/balance")
    ServiceStatusResponse getPremiumBalance(@Query(value = "acct_id") String accountId,
                                            @Query(value = "public_key") String publicKey,
                                            @Query(value = "check_sum") String checkSum,
                                            @Query(value = "tk") String token);

    /**
     * Lấy token để request phone call function
     *
     * @return TokenResponse
     */
    @POST("/premium-call/auth-token")
    TokenResponse getPremiumToken(@Query(value = "acct_id") String accountId,
                                  @Query(value = "dest_phone") String phoneNumber,
                                  @Query(value = "device_id") String deviceId,
                                  @Nullable @Query(value = "sku") String sku,
                                  @Body TypedInput body,
                                  @Query(value = "public_key") String publicKey,
                                  @Query(value = "check_sum") String checkSum,
                                  @Query(value = "tk") String token,
                                  @Query(value = "ts") String timestamp);

    /**
     * Lấy token cho cuộc gọi miễn phí.
     *
     * @return TokenResponse
     */
    @POST("/premium-call/auth-token/free-call")
    TokenResponse getPremiumFreeToken(@Query(value = "dest_phone") String phoneNumber,
                                      @Query(value = "device_id") String deviceId,
                                      @Body TypedInput body,
                                      @Query(value = "public_key") String publicKey,
                                      @Query(value = "check_sum") String checkSum,
                                      @Query(value = "tk") String token,
                                      @Query(value = "ts") String timestamp);

    /**
     * Fetches the account's call log history; a null lastID leaves last-log-id out of the query,
     * since Retrofit 1 skips null query values. This is the only GET here that also sends ts.
     */
    @GET("/account/{acct_id}/call-log-client")
    CallLogHistoryObject getCallLogList(@Path(value = "acct_id") String accountId,
                                        @Nullable @Query(value = "last-log-id") String lastID,
                                        @Query(value = "public_key") String publicKey,
                                        @Query(value = "check_sum") String checkSum,
                                        @Query(value = "tk") String token,
                                        @Query(value = "ts") String timestamp);


    @GET("/account/{acct-id}")
    AccountObject getAccountInfoById(@Path(value = "acct-id") String userId,
                                     @Query(value = "public_key") String publicKey,
                                     @Query(value = "check_sum") String checkSum,
                                     @Query(value = "tk") String token);

    /**
     * Posts one call log entry for the account; the entry travels only as the TypedInput body, and
     * ts is sent with the other query values.
     */
    @POST("/account/{acct-id}/call-log")
    CallLogBeanObject addCallLogForUser(@Path(value = "acct-id") String userId,
                                        @Query(value = "public_key") String publicKey,
                                        @Query(value = "check_sum") String checkSum,
                                        @Query(value = "tk") String token,
                                        @Query(value = "ts") String timestamp,
                                        @Body TypedInput body);
}
