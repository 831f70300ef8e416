/*
 * Holds one promotion card's country code, icon, title, description, bonus and link, filled from
 * JSON by Gson and flattened to and rebuilt from an Android Parcel. All six fields are strings
 * with plain getters and setters. writeToParcel and the Parcel constructor handle them in the same
 * order with writeValue and readValue, which keep null fields as null.
 */
package com.valretia.zippie.entities;

import app.parcel.PromotionViewBeanCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionViewBean implements Parcelable {
  @Expose
  @SerializedName("CountryCodeA3")
  public String countryCodeA3;

  @Expose
  @SerializedName("Icon")
  public String icon;

  @Expose
  @SerializedName("Title")
  public String title;

  @Expose
  @SerializedName("Description")
  public String description;

  @Expose
  @SerializedName("Bonus")
  public String bonus;

  @Expose
  @SerializedName("Link")
  public String link;

  public String getBonus() {
    return bonus;
  }

  public String getCountryCodeA3() {
    return countryCodeA3;
  }

  public String getDescription() {
    return description;
  }

  public String getIcon() {
    return icon;
  }

  public String getLink() {
    return link;
  }

  public String getTitle() {
    return title;
  }

  public void setBonus(String bonus) {
    this.bonus = bonus;
  }

  public void setCountryCodeA3(String countryCodeA3) {
    this.countryCodeA3 = countryCodeA3;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  // PARCELABLE
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order here must match the reads in the Parcel constructor, so a new field has to be
    // added at the same position in both.
    dest.writeValue(countryCodeA3);
    dest.writeValue(icon);
    dest.writeValue(title);
    dest.writeValue(description);
    dest.writeValue(bonus);
    dest.writeValue(link);
  }

  public final static Creator<PromotionViewBean> CREATOR = new PromotionViewBeanCreator();

  public PromotionViewBean(){};

  public PromotionViewBean(Parcel in) {
    // readValue returns what writeValue tagged, either a String or null, so the String cast holds
    // in both cases.
    countryCodeA3 = ((String) in.readValue((String.class.getClassLoader())));
    icon = ((String) in.readValue((String.class.getClassLoader())));
    title = ((String) in.readValue((String.class.getClassLoader())));
    description = ((String) in.readValue((String.class.getClassLoader())));
    bonus = ((String) in.readValue((String.class.getClassLoader())));
    link = ((String) in.readValue((String.class.getClassLoader())));
  }
}
