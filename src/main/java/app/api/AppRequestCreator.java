/*
 * Rebuilds AppRequest objects from a Parcel by handing the parcel to AppRequest's Parcel
 * constructor, and allocates typed arrays for Android's Parcelable machinery.
 */
package app.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.sdk.AppRequest;

public final class AppRequestCreator implements Parcelable.Creator<AppRequest>
{
	@Override 
	public AppRequest createFromParcel(Parcel in)
	{
		AppRequest entity = new AppRequest(in);
		return entity;
	}

	@Override 
	public AppRequest[] newArray(int size)
	{
		return new AppRequest[size];
	}
}
