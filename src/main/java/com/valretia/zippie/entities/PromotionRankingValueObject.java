/*
 * Wraps one row of leaderboard text as a list of strings, filled by Gson from the JSON Values key
 * and carried through a Parcel as a plain string list.
 */
package com.valretia.zippie.entities;

import app.parcel.PromotionRankingValueObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionRankingValueObject implements Parcelable {
  @SerializedName("Values")
  public List<String> mValues;

  public List<String> getValues() {
    return mValues;
  }

  public void setValues(List<String> values) {
    mValues = values;
  }

  // -- Parcelable --
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Pairs with createStringArrayList in the Parcel constructor; a null list is written as a
    // length of -1 and comes back as null.
    out.writeStringList(mValues);
  }

  public static final Creator<PromotionRankingValueObject> CREATOR = new PromotionRankingValueObjectCreator();

  public PromotionRankingValueObject(){};

  public PromotionRankingValueObject(Parcel in) {
    mValues = in.createStringArrayList();
  }
}
