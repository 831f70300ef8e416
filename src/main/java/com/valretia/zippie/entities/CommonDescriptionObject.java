/*
 * Holds a keyword with its description, type and content, which Gson fills from the lowercase JSON
 * keys, and moves them through an Android Parcel as four strings. writeToParcel and the Parcel
 * constructor share the order keyword, description, type, content.
 */
package com.valretia.zippie.entities;

import app.parcel.CommonDescriptionObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CommonDescriptionObject extends BaseObject{
	@SerializedName("keyword")
	public String keyword;
	
	@SerializedName("description")
	public String description;
	
	@SerializedName("type")
	public String type;
	
	@SerializedName("content")
	public String content;

	public CommonDescriptionObject() {
		
	}
	
	public String getContent() {
		return content;
	}
	public String getDescription() {
		return description;
	}
	public String getKeyword() {
		return keyword;
	}
	public String getType() {
		return type;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null or empty values are written as "", so anything written here reads back as "" rather
		// than null.
		dest.writeString(TextUtils.isEmpty(keyword)?"":keyword);
		dest.writeString(TextUtils.isEmpty(description)?"":description);
		dest.writeString(TextUtils.isEmpty(type)?"":type);
		dest.writeString(TextUtils.isEmpty(content)?"":content);
	}
	public static final Parcelable.Creator<CommonDescriptionObject> CREATOR = new CommonDescriptionObjectCreator();
	public CommonDescriptionObject(Parcel in) {
		// Reads the four strings in write order. Only a NullPointerException is caught and
		// printed; any other exception reaches the caller. Fields left unread stay null.
		try {
			keyword = in.readString();
			description = in.readString();
			type = in.readString();
			content = in.readString();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
