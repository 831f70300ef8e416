/*
 * Collects the choices for one order (delivery details, contact, brand, product, product type,
 * phone number and a destination country) and passes them between Android components as a
 * Parcelable. writeToParcel replaces each null nested object with a freshly built empty one and a
 * null phone with "", so the reading constructor gets an object at each nested slot it reads. The
 * product type travels as its type code string and is mapped back with ProductType.fromTypeCode.
 * Both parcel methods catch every exception and only print it.
 */
package com.valretia.zippie.entities;

import app.parcel.OrderInfoObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.enums.ProductType;

public class OrderInfoObject implements Parcelable {
    public OrderInfoObject(){}
    public ContactObject mContact;
    public DeliveryObject mDeliveryObject;
    public ProductGroupObject mBrand;
    public ProductObject mProduct;
    public String mPhoneNumber;
    /**
     * Not written to the parcel, so an instance rebuilt from a parcel has this field null.
     */
    public CountryEGiftObject mCountryEGiftObjectPrevious;
    public CountryEGiftObject mCountryEGiftObject;

    public CountryEGiftObject getCountryEGiftObjectPrevious() {
        return mCountryEGiftObjectPrevious;
    }

    public void setCountryEGiftObjectPrevious(CountryEGiftObject pCountryEGiftObjectPrevious) {
        mCountryEGiftObjectPrevious = pCountryEGiftObjectPrevious;
    }

    public CountryEGiftObject getCountryEGiftObject() {
        return mCountryEGiftObject;
    }

    public void setCountryEGiftObject(CountryEGiftObject pCountryEGiftObject) {
        mCountryEGiftObject = pCountryEGiftObject;
    }


    public ProductType mProductType;


    public ProductGroupObject getBrand() {
        return mBrand;
    }

    public ContactObject getContact() {
        return mContact;
    }

    public DeliveryObject getDeliveryObject() {
        return mDeliveryObject;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public ProductObject getProduct() {
        return mProduct;
    }

    public ProductType getProductType() {
        return mProductType;
    }

    public void setBrand(ProductGroupObject pBrand) {
        mBrand = pBrand;
    }

    public void setContact(ContactObject pContact) {
        mContact = pContact;
    }

    public void setDeliveryObject(DeliveryObject pDeliveryObject) {
        mDeliveryObject = pDeliveryObject;
    }

    public void setPhoneNumber(String pPhoneNumber) {
        mPhoneNumber = pPhoneNumber;
    }

    public void setProduct(ProductObject pProduct) {
        mProduct = pProduct;
    }

    public void setProductType(ProductType pProductType) {
        mProductType = pProductType;
    }

    public static final Creator<OrderInfoObject> CREATOR = new OrderInfoObjectParcelCreator();
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pParcel, int i) {
        // Write order is delivery, contact, brand, product, type code, phone, country, and the
        // reading constructor must follow the same order. Empty default objects stand in for
        // nulls.
        try {
            if (mDeliveryObject != null) {
                pParcel.writeParcelable(mDeliveryObject, 0);
            } else {
                pParcel.writeParcelable(new DeliveryObject(), 0);
            };
            if (mContact != null) {
                pParcel.writeParcelable(mContact, 0);
            } else {
                pParcel.writeParcelable(new ContactObject(), 0);
            };
            if (mBrand != null) {
                pParcel.writeParcelable(mBrand, 0);
            } else {
                pParcel.writeParcelable(new ProductGroupObject(), 0);
            };
            if (mProduct != null) {
                pParcel.writeParcelable(mProduct, 0);
            } else {
                pParcel.writeParcelable(new ProductObject(), 0);
            };
            // A null type, or a type whose code is null, is written as the code of
            // ProductType.NONE, so the reader always gets a code to map back.
            if (mProductType != null && mProductType.getTypeCode() != null) {
                pParcel.writeString(mProductType.getTypeCode());
            } else {
                pParcel.writeString(ProductType.NONE.getTypeCode());
            };
            if (mPhoneNumber != null) {
                pParcel.writeString(mPhoneNumber);
            } else {
                pParcel.writeString("");
            };
            if (mCountryEGiftObject != null) {
                pParcel.writeParcelable(mCountryEGiftObject, 0);
            } else {
                pParcel.writeParcelable(new CountryEGiftObject(), 0);
            };
        } catch (Exception ex) {
            // The exception is printed and not rethrown, so a failure part way leaves the parcel
            // holding only the entries written before it.
            ex.printStackTrace();
        }
    }
    /**
     * Accepts a creator argument but ignores it and delegates to the single-argument constructor.
     */
    public OrderInfoObject(Parcel in, OrderInfoObjectParcelCreator creator) {
        this(in);
    }

    public OrderInfoObject(Parcel pParcel) {
        try {
            // Each nested object is read with its own class's loader so it can be unmarshalled.
            mDeliveryObject = pParcel.readParcelable(DeliveryObject.class.getClassLoader());
            mContact = pParcel.readParcelable(ContactObject.class.getClassLoader());
            mBrand = pParcel.readParcelable(ProductGroupObject.class.getClassLoader());
            mProduct = pParcel.readParcelable(ProductObject.class.getClassLoader());
            // Maps the written type code back to a ProductType.
            mProductType = ProductType.fromTypeCode(pParcel.readString());
            mPhoneNumber = pParcel.readString();
            mCountryEGiftObject = pParcel.readParcelable(CountryEGiftObject.class.getClassLoader());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
