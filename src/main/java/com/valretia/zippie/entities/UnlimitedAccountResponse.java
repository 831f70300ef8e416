/*
 * Gson response that wraps a list of accounts under "Accounts" and a combo product under
 * "ProductCombo". It parcels the list first and then the product, and the Parcel constructor reads
 * them back in that order.
 */
package com.valretia.zippie.entities;

import app.parcel.UnlimitedAccountResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnlimitedAccountResponse implements Parcelable {
    @SerializedName("Accounts")
    public List<UnlimitedAccountBean> mUnlimitedAccountBean;
    @SerializedName("ProductCombo")
    public ProductObject mProductCombo;

    public UnlimitedAccountResponse() {
    }

    public ProductObject getProductCombo() {
        return mProductCombo;
    }

    public List<UnlimitedAccountBean> getUnlimitedAccountBean() {
        return mUnlimitedAccountBean;
    }

    public void setProductCombo(ProductObject productCombo) {
        mProductCombo = productCombo;
    }

    public void setUnlimitedAccountBean(List<UnlimitedAccountBean> unlimitedAccountBean) {
        mUnlimitedAccountBean = unlimitedAccountBean;
    }

    public static final Parcelable.Creator<UnlimitedAccountResponse> CREATOR = new UnlimitedAccountResponseCreator();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(mUnlimitedAccountBean);

        if (mProductCombo != null) {
            parcel.writeParcelable(mProductCombo, 0);
        } else {
            // A null combo is written as a default ProductObject, so after a round trip the field
            // is non-null.
            parcel.writeParcelable(new ProductObject(), 0);
        }
    }

    public UnlimitedAccountResponse(Parcel parcel) {
        // Each account is rebuilt through UnlimitedAccountBean.CREATOR, so the account fields that
        // the bean leaves out of its parcel are lost here too.
        mUnlimitedAccountBean = parcel.createTypedArrayList(UnlimitedAccountBean.CREATOR);
        mProductCombo = parcel.readParcelable(ProductObject.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
