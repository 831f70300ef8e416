/*
 * Pairs a ProductGroupObject with a ProductObject, read by Gson from the ProductGroup and Product
 * keys. It carries both through a Parcel, group first and then product.
 */
package com.valretia.zippie.entities;

import app.parcel.ProductDetailForRequestResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductDetailForRequestResponse extends BaseObject
{

	@SerializedName("ProductGroup")
	public ProductGroupObject productGroup;
	
	@SerializedName("Product")
	public ProductObject product;

	public static final Parcelable.Creator<ProductDetailForRequestResponse> CREATOR = new ProductDetailForRequestResponseCreator();
	
	public ProductDetailForRequestResponse() {
	
	}
	public ProductDetailForRequestResponse(Parcel in) {
		try {
			// Each readParcelable uses the class loader of its own type so Parcel can find that
			// class, and a value written as null comes back null. A NullPointerException is
			// printed and swallowed, leaving any unread field null.
			productGroup = in.readParcelable(ProductGroupObject.class.getClassLoader());
			product = in.readParcelable(ProductObject.class.getClassLoader());
		} catch ( NullPointerException ex ) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * @return the product
	 */
	public ProductObject getProduct()
	{
		return product;
	}

	/**
	 * @return the productGroup
	 */
	public ProductGroupObject getProductGroup()
	{
		return productGroup;
	}

	/**
	 * @param product
	 *            the product to set
	 */
	public void setProduct(ProductObject product)
	{
		this.product = product;
	}

	/**
	 * @param productGroup
	 *            the productGroup to set
	 */
	public void setProductGroup(ProductGroupObject productGroup)
	{
		this.productGroup = productGroup;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match the constructor: group first, then product.
		dest.writeParcelable(productGroup, flags);
		dest.writeParcelable(product, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
