/*
 * Stores ten battery values: health, small icon, level, plug state, presence, scale, status,
 * technology, temperature and voltage. Getters and setters expose each value. toJson turns them
 * into a JSONObject, while writeToParcel and the Parcel constructor move them through a parcel in
 * one fixed order, with the presence flag carried as a byte.
 */
package com.valretia.zippie.entities;

import app.parcel.BatteryInfoObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryInfoObject implements Parcelable {
	
	public static final Parcelable.Creator<BatteryInfoObject> CREATOR = new BatteryInfoObjectCreator();
	
	public int mHealth;
	public int mIconSmall;
	public int mLevel;
	public int mPlugged;
	public boolean mPresent;
	public int mScale;
	public int mStatus;
	public String mTechnology;
	public int mTemperature;
	public int mVoltage;
	
	public BatteryInfoObject() {}
	
	/**
	 * Builds the JSON through the getters, and the technology string goes under the key
	 * BatteryTechnology rather than the field's name. On a JSONException the partly filled object
	 * is dropped and an empty one is returned.
	 */
	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("Temperature", getTemperature());
			// org.json removes the key when given a null value, so a null technology leaves
			// BatteryTechnology out of the output.
			object.put("BatteryTechnology", getTechnology());
			object.put("Voltage", getVoltage());
			object.put("Health", getHealth());
			object.put("IconSmall", getIconSmall());
			object.put("Level", getLevel());
			object.put("Plugged", getPlugged());
			object.put("Present", isPresent());
			object.put("Scale", getScale());
			object.put("Status", getStatus());
			
			return object;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return new JSONObject();
	}
	
	public int getHealth() {
		return mHealth;
	}
	
	public int getIconSmall() {
		return mIconSmall;
	}
	
	public int getLevel() {
		return mLevel;
	}
	
	public int getPlugged() {
		return mPlugged;
	}
	
	public int getScale() {
		return mScale;
	}
	
	public int getStatus() {
		return mStatus;
	}
	
	public String getTechnology() {
		return mTechnology;
	}
	
	public int getTemperature() {
		return mTemperature;
	}
	
	public int getVoltage() {
		return mVoltage;
	}
	
	public boolean isPresent() {
		return mPresent;
	}
	
	public void setHealth(int health) {
		this.mHealth = health;
	}
	
	public void setIconSmall(int iconSmall) {
		this.mIconSmall = iconSmall;
	}
	
	public void setLevel(int level) {
		this.mLevel = level;
	}
	
	public void setPlugged(int plugged) {
		this.mPlugged = plugged;
	}
	
	public void setPresent(boolean present) {
		this.mPresent = present;
	}
	
	public void setScale(int scale) {
		this.mScale = scale;
	}
	
	public void setStatus(int status) {
		this.mStatus = status;
	}
	
	public void setTechnology(String technology) {
		this.mTechnology = technology;
	}
	
	public void setTemperature(int temperature) {
		this.mTemperature = temperature;
	}
	
	public void setVoltage(int voltage) {
		this.mVoltage = voltage;
	}
	
	/**
	 * Assigns all ten values as given, with no range checks.
	 */
	public BatteryInfoObject(int health, int iconSmall, int level, int plugged, boolean present, int scale, int status, String technology, int temperature, int voltage) {
		mHealth = health;
		mIconSmall = iconSmall;
		mLevel = level;
		mPlugged = plugged;
		mPresent = present;
		mScale = scale;
		mStatus = status;
		mTechnology = technology;
		mTemperature = temperature;
		mVoltage = voltage;
	}
	
	/**
	 * Reads in the exact order writeToParcel writes. The presence flag comes back true for any
	 * non-zero byte, so 1 gives true and 0 gives false.
	 */
	public BatteryInfoObject(Parcel in) {
		mHealth = in.readInt();
		mIconSmall = in.readInt();
		mLevel = in.readInt();
		mPlugged = in.readInt();
		mPresent = in.readByte() != 0;
		mScale = in.readInt();
		mStatus = in.readInt();
		mTechnology = in.readString();
		mTemperature = in.readInt();
		mVoltage = in.readInt();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mHealth);
		dest.writeInt(mIconSmall);
		dest.writeInt(mLevel);
		dest.writeInt(mPlugged);
		// The boolean is encoded as one byte, 1 for true and 0 for false, to match readByte in the
		// Parcel constructor.
		dest.writeByte((byte) (mPresent ? 1 : 0));
		dest.writeInt(mScale);
		dest.writeInt(mStatus);
		// Technology is written as it is, so a null value survives the round trip as null.
		dest.writeString(mTechnology);
		dest.writeInt(mTemperature);
		dest.writeInt(mVoltage);
	}
	
}
