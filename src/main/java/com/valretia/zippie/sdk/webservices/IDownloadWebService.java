/*
 * Declares Retrofit GET calls that all fetch a list of PromoProductAdvertisingObject from the same
 * /product/advertising endpoint and differ only in the query parameters they send. Each call sends
 * the account id, location and ratio plus public_key, check_sum, tk and ts, which the caller must
 * build and pass. Each method returns the list directly, with no callback, so a call blocks the
 * calling thread until the response is converted.
 */
package com.valretia.zippie.sdk.webservices;

import com.valretia.zippie.entities.PromoProductAdvertisingObject;

import java.util.ArrayList;

import retrofit.http.GET;
import retrofit.http.Query;

public interface IDownloadWebService {
    @GET("/product/advertising")
    ArrayList<PromoProductAdvertisingObject> getHomeGuideImage(
            @Query("acct-id") String accountId,
            @Query("location") String location,
            @Query("ratio") String ratio,
            @Query("public_key") String publicKey,
            @Query("check_sum") String checkSum,
            @Query("tk") String tk,
            @Query("ts") String ts);

    /**
     * Differs from getHomeGuideImage only by the added prod-type parameter.
     */
    @GET("/product/advertising")
    ArrayList<PromoProductAdvertisingObject> getIntroduceFirstImage(
            @Query("acct-id") String accountId,
            @Query("location") String location,
            @Query("prod-type") String prodType,
            @Query("ratio") String ratio,
            @Query("public_key") String publicKey,
            @Query("check_sum") String checkSum,
            @Query("tk") String tk,
            @Query("ts") String ts);

    /**
     * Takes the same parameters as getAdvertisingEgiftPromo, so with equal arguments the two calls
     * send the same request.
     */
    @GET("/product/advertising")
    ArrayList<PromoProductAdvertisingObject> getIntroduceImage(
            @Query("acct-id") String accountId,
            @Query("location") String location,
            @Query("country-code") String countryCode,
            @Query("ratio") String ratio,
            @Query("public_key") String publicKey,
            @Query("check_sum") String checkSum,
            @Query("tk") String tk,
            @Query("ts") String ts);

    @GET("/product/advertising")
    ArrayList<PromoProductAdvertisingObject> getAdvertisingEgiftPromo(
            @Query("acct-id") String accountId,
            @Query("location") String location,
            @Query("country-code") String countryCode,
            @Query("ratio") String ratio,
            @Query("public_key") String publicKey,
            @Query("check_sum") String checkSum,
            @Query("tk") String tk,
            @Query("ts") String ts);

    /**
     * Takes the same parameter set as getHomeGuideImage, so with equal arguments both calls send
     * the same request.
     */
    @GET("/product/advertising")
    ArrayList<PromoProductAdvertisingObject> getSlidingImage(
            @Query("acct-id") String accountId,
            @Query("location") String location,
            @Query("ratio") String ratio,
            @Query("public_key") String publicKey,
            @Query("check_sum") String checkSum,
            @Query("tk") String tk,
            @Query("ts") String ts);

}
