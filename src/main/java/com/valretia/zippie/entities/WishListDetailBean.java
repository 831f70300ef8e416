/*
 * Holds one wish-list item as sent by the server, read from JSON by Gson through the annotated
 * keys and passed between Android components as a Parcel. Each JSON field maps to one public
 * field, and the plain getters and setters only read and write those fields. Parceling is the only
 * place with logic: writeToParcel and the Parcel constructor must walk the same thirteen fields in
 * the same order. That order is the whole wire format, and nothing in the stream names the fields.
 */
package com.valretia.zippie.entities;

import app.parcel.WishListDetailBeanParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class WishListDetailBean extends BaseObject {

    @SerializedName("WishlistId")
    @Expose
    public String wishListId;

    @SerializedName("Id")
    @Expose
    public String id;

    /**
     * BigDecimal keeps the amount exact. A JSON value of 10.10 stays 10.10, where a double would
     * hold only the nearest binary value.
     */
    @SerializedName("DestAmount")
    @Expose
    public BigDecimal destAmount;

    @SerializedName("DestCurrency")
    @Expose
    public String destCurrency;


    @SerializedName("ImageUrl")
    @Expose
    public String imageUrl;

    @SerializedName("ProductCode")
    @Expose
    public String productCode;

    @SerializedName("ProductGroupCode")
    @Expose
    public String productGroupCode;

    @SerializedName("ProductGroupName")
    @Expose
    public String productGroupName;

    @SerializedName("ProductTypeCode")
    @Expose
    public String productTypeCode;


    @SerializedName("Sku")
    @Expose
    public String sku;

    @SerializedName("CountryCodeA3")
    @Expose
    public String countryCodeA3;


    @SerializedName("Url")
    @Expose
    public String url;

    @SerializedName("Flag")
    @Expose
    public String flag;

    /**
     * The empty constructor lets Gson and callers build a bean and fill its fields one by one.
     */
    public WishListDetailBean() {
    }

    /**
     * @return The countryCodeA3
     */
    public String getCountryCodeA3() {
        return countryCodeA3;
    }

    /**
     * @param countryCodeA3 The countryCodeA3
     */
    public void setCountryCodeA3(String countryCodeA3) {
        this.countryCodeA3 = countryCodeA3;
    }

    /**
     * @return The wishListId
     */
    public String getWishListId() {
        return wishListId;
    }

    /**
     * @param wishListId The wishListId
     */
    public void setWishListId(String wishListId) {
        this.wishListId = wishListId;
    }

    /**
     * @return The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url The url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return The productGroupName
     */
    public String getProductGroupName() {
        return productGroupName;
    }

    /**
     * @param productGroupName The productGroupName
     */
    public void setProductGroupName(String productGroupName) {
        this.productGroupName = productGroupName;
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The Id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The flag
     */
    public String getFlag() {
        return flag;
    }

    /**
     * @param flag The flag
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * @return The destAmount
     */
    public BigDecimal getDestAmount() {
        return destAmount;
    }

    /**
     * @param destAmount The DestAmount
     */
    public void setDestAmount(BigDecimal destAmount) {
        this.destAmount = destAmount;
    }

    /**
     * @return The destCurrency
     */
    public String getDestCurrency() {
        return destCurrency;
    }

    /**
     * @param destCurrency The DestCurrency
     */
    public void setDestCurrency(String destCurrency) {
        this.destCurrency = destCurrency;
    }

    /**
     * @return The imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @param imageUrl The ImageUrl
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * @return The productCode
     */
    public String getProductCode() {
        return productCode;
    }

    /**
     * @param productCode The ProductCode
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * @return The productGroupCode
     */
    public String getProductGroupCode() {
        return productGroupCode;
    }

    /**
     * @param productGroupCode The ProductGroupCode
     */
    public void setProductGroupCode(String productGroupCode) {
        this.productGroupCode = productGroupCode;
    }

    /**
     * @return The productTypeCode
     */
    public String getProductTypeCode() {
        return productTypeCode;
    }

    /**
     * @param productTypeCode The ProductTypeCode
     */
    public void setProductTypeCode(String productTypeCode) {
        this.productTypeCode = productTypeCode;
    }

    /**
     * @return The sku
     */
    public String getSku() {
        return sku;
    }

    /**
     * @param sku The Sku
     */
    public void setSku(String sku) {
        this.sku = sku;
    }


    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue puts a type tag before each value, so a null field comes back as null rather than
     * as an empty string. destAmount is none of Parcel's built-in types, so it goes through Java
     * serialization. Adding a field means adding it here and in the Parcel constructor at the same
     * position, or every later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(wishListId);
        dest.writeValue(id);
        dest.writeValue(destAmount);
        dest.writeValue(destCurrency);
        dest.writeValue(imageUrl);
        dest.writeValue(productCode);
        dest.writeValue(productGroupCode);
        dest.writeValue(productGroupName);
        dest.writeValue(productTypeCode);
        dest.writeValue(sku);
        dest.writeValue(countryCodeA3);
        dest.writeValue(url);
        dest.writeValue(flag);
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds an instance from a
     * Parcel.
     */
    public static final Parcelable.Creator<WishListDetailBean> CREATOR = new WishListDetailBeanParcelCreator();
    /**
     * Reads the thirteen values back in the exact order writeToParcel wrote them. Each cast holds
     * only while that order matches.
     */
    public WishListDetailBean(Parcel in) {

        wishListId = (String) in.readValue(String.class.getClassLoader());
       id = (String) in.readValue(String.class.getClassLoader());
        // The BigDecimal comes back through deserialization. The class loader passed in is the one
        // used to resolve its class.
        destAmount = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
       destCurrency = (String) in.readValue(String.class.getClassLoader());
      imageUrl = (String) in.readValue(String.class.getClassLoader());
        productCode = (String) in.readValue(String.class.getClassLoader());
       productGroupCode = (String) in.readValue(String.class.getClassLoader());
       productGroupName = (String) in.readValue(String.class.getClassLoader());
       productTypeCode = (String) in.readValue(String.class.getClassLoader());
       sku = (String) in.readValue(String.class.getClassLoader());
       countryCodeA3 = (String) in.readValue(String.class.getClassLoader());
        url = (String) in.readValue(String.class.getClassLoader());
       flag = (String) in.readValue(String.class.getClassLoader());

    }
}
