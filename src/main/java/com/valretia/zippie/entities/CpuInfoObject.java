/*
 * Holds CPU details as text fields plus an array of BogoMIPS values, and offers two outputs.
 * toJson builds a JSONObject from ten of the text fields under fixed keys. writeToParcel and the
 * Parcel constructor copy all eleven fields in one order. The class carries no Gson annotations,
 * so its JSON form comes only from toJson.
 */
package com.valretia.zippie.entities;

import app.parcel.CpuInfoObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CpuInfoObject implements Parcelable {

	public static final Parcelable.Creator<CpuInfoObject>	CREATOR	= new CpuInfoObjectCreator();

	// FIELDS
	public String							mProcessor;
	/**
	 * Parcelled as a double array but left out of toJson.
	 */
	public double							mBogoMIPS[];
	public String							mFeatures;
	public String							mImplementer;
	public String							mArchitecture;
	public String							mVariant;
	public String							mPart;
	public String							mRevision;
	public String							mHardware;
	public String							mCpuRevision;
	public String							mSerial;

	// CONSTRUCTOR
	public CpuInfoObject() {
		super();
	}

	// METHODS
	public JSONObject toJson() {
		// JSONObject.put with a null value removes the key, so fields never set are absent from
		// the result rather than written as null.
		JSONObject json = new JSONObject();
		try {
			json.put("Processor", getProcessor());
			json.put("Features", getFeatures());
			// Several keys differ from the getter names: the implementer, architecture, variant
			// and part gain a "Cpu" prefix. Also, mCpuRevision goes under "CpuRevision" while
			// mRevision goes under "Revision".
			json.put("CpuImplementer", getImplementer());
			json.put("CpuArchitecture", getArchitecture());
			json.put("CpuVariant", getVariant());
			json.put("CpuPart", getPart());
			json.put("CpuRevision", getCpuRevision());
			json.put("Hardware", getHardware());
			json.put("Revision", getRevision());
			json.put("Serial", getSerial());
		} catch (JSONException e) {
			// On a JSONException, any keys already added are dropped and an empty object is
			// returned, so callers always get a non-null JSONObject.
			json = new JSONObject();
			e.printStackTrace();
		}
		return json;
	}

	public String getArchitecture() {
		return mArchitecture;
	}

	public double[] getBogoMIPS() {
		return mBogoMIPS;
	}

	public String getCpuRevision() {
		return mCpuRevision;
	}

	public String getFeatures() {
		return mFeatures;
	}

	public String getHardware() {
		return mHardware;
	}

	public String getImplementer() {
		return mImplementer;
	}

	public String getPart() {
		return mPart;
	}

	public String getProcessor() {
		return mProcessor;
	}

	public String getRevision() {
		return mRevision;
	}

	public String getSerial() {
		return mSerial;
	}

	public String getVariant() {
		return mVariant;
	}

	public void setArchitecture(String architecture) {
		this.mArchitecture = architecture;
	}

	public void setBogoMIPS(double[] bogoMIPS) {
		this.mBogoMIPS = bogoMIPS;
	}

	public void setCpuRevision(String cpuRevision) {
		this.mCpuRevision = cpuRevision;
	}

	public void setFeatures(String features) {
		this.mFeatures = features;
	}

	public void setHardware(String hardware) {
		this.mHardware = hardware;
	}

	public void setImplementer(String implementer) {
		this.mImplementer = implementer;
	}

	public void setPart(String part) {
		this.mPart = part;
	}

	public void setProcessor(String processor) {
		this.mProcessor = processor;
	}

	public void setRevision(String revision) {
		this.mRevision = revision;
	}

	public void setSerial(String serial) {
		this.mSerial = serial;
	}

	public void setVariant(String variant) {
		this.mVariant = variant;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mProcessor);
		// writeDoubleArray writes the length before the values, with a null array written as -1.
		// createDoubleArray in the constructor reads that length back and returns null for -1.
		dest.writeDoubleArray(mBogoMIPS);
		dest.writeString(mFeatures);
		dest.writeString(mImplementer);
		dest.writeString(mArchitecture);
		dest.writeString(mVariant);
		dest.writeString(mPart);
		dest.writeString(mRevision);
		dest.writeString(mHardware);
		dest.writeString(mCpuRevision);
		dest.writeString(mSerial);
	}

	/**
	 * Reads the eleven fields in the exact order writeToParcel wrote them, with the array second;
	 * shifting either side misaligns every later string.
	 */
	public CpuInfoObject(Parcel source) {
		mProcessor = source.readString();
		mBogoMIPS = source.createDoubleArray();
		mFeatures = source.readString();
		mImplementer = source.readString();
		mArchitecture = source.readString();
		mVariant = source.readString();
		mPart = source.readString();
		mRevision = source.readString();
		mHardware = source.readString();
		mCpuRevision = source.readString();
		mSerial = source.readString();
	}
}
