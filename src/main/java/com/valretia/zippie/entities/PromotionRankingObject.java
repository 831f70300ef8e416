/*
 * Holds a promotion leaderboard made of a header row, the user's own rank, a refresh time, notes
 * and the rank rows, as read from JSON by Gson and sent through an Android Parcel. The header and
 * each rank row are PromotionRankingValueObject holders around a string list. The getters and
 * setters for these unwrap and wrap the holders, so callers work only with List<String> and
 * List<List<String>>.
 */
package com.valretia.zippie.entities;

import app.parcel.PromotionRankingObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PromotionRankingObject implements Parcelable {
  @SerializedName("Header")
  public PromotionRankingValueObject mHeader;

  @SerializedName("UserRank")
  public UserRankObject mUserRank;

  @SerializedName("RefreshTime")
  public Integer mRefreshTime;

  @SerializedName("Notes")
  public String mNotes;

  @SerializedName("Ranks")
  public List<PromotionRankingValueObject> mRanks;

  public List<String> getHeader() {
    return mHeader != null ? mHeader.getValues() : null;
  }

  public String getNotes() {
    return mNotes;
  }

  /**
   * Rows that are null or have no values are dropped, and the inner lists returned are the stored
   * ones, not copies. When mRanks is null or empty the result is null rather than an empty list.
   * For example, rows [["1","Ann"], [], null] give [["1","Ann"]].
   */
  public List<List<String>> getRanks() {
    if (mRanks != null && mRanks.size() > 0) {

      List<List<String>> ranks = new ArrayList<>();

      for (PromotionRankingValueObject object : mRanks) {
        if (object != null && object.getValues() != null && object.getValues().size() > 0) {
          ranks.add(object.getValues());
        }
      }

      return ranks;
    }

    return null;
  }

  public Integer getRefreshTime() {
    return mRefreshTime;
  }

  public UserRankObject getUserRank() {
    return mUserRank;
  }

  /**
   * The holder is created on first use, so setHeader(null) still leaves a holder, and its null
   * values make getHeader return null.
   */
  public void setHeader(List<String> values) {
    if (mHeader == null) {
      mHeader = new PromotionRankingValueObject();
    }
    mHeader.setValues(values);
  }

  public void setNotes(String notes) {
    mNotes = notes;
  }

  /**
   * Wraps each non-empty row in a new holder. A null or empty argument sets the rows to null,
   * while a list whose rows are all empty leaves an empty list, which getRanks still reports as
   * null.
   */
  public void setRanks(List<List<String>> ranks) {
    if (ranks != null && ranks.size() > 0) {
      List<PromotionRankingValueObject> beans = new ArrayList<>();

      for (List<String> values : ranks) {
        if (values != null && values.size() > 0) {
          PromotionRankingValueObject bean = new PromotionRankingValueObject();
          bean.setValues(values);
          beans.add(bean);
        }
      }

      mRanks = beans;
    } else {
      mRanks = null;
    }
  }

  public void setRefreshTime(Integer refreshTime) {
    mRefreshTime = refreshTime;
  }

  public void setUserRank(UserRankObject userRank) {
    mUserRank = userRank;
  }

  // -- Parcelable --
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeParcelable(mHeader, flags);
    out.writeParcelable(mUserRank, flags);
    out.writeValue(mRefreshTime);
    out.writeString(mNotes);
    // Replaces a null row list on this object itself, so after a write mRanks is never null.
    if (mRanks == null) {
      mRanks = new ArrayList<>();
    }
    out.writeTypedList(mRanks);
  }

  public static final Creator<PromotionRankingObject> CREATOR = new PromotionRankingObjectCreator();

  public PromotionRankingObject (){};

  public PromotionRankingObject(Parcel in) {
    // Fields are read in the same order writeToParcel wrote them.
    mHeader = in.readParcelable(PromotionRankingValueObject.class.getClassLoader());
    mUserRank = in.readParcelable(UserRankObject.class.getClassLoader());
    mRefreshTime = (Integer) in.readValue(Integer.class.getClassLoader());
    mNotes = in.readString();
    if (mRanks == null) {
      mRanks = new ArrayList<>();
    }
    // readTypedList fills an existing list, so one is created first; an empty written list gives
    // an empty mRanks, which getRanks reports as null.
    in.readTypedList(mRanks, PromotionRankingValueObject.CREATOR);
  }
}
