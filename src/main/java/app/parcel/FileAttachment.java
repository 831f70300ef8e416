/*
 * Describes an attached file: name, thumbnail, MIME type, id, link, checksum, labels, plus
 * fileType and messageContent. Four fields carry SerializedName keys for Gson. The others are
 * plain fields, and the getters and setters only read and write them.
 */
package app.parcel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileAttachment {
	@SerializedName("FileName")
	public String fileName;
	@SerializedName("Thumb")
	public String thumb;
	/**
	 * Without SerializedName, Gson uses the Java field name, here mimeType, as the JSON key unless
	 * its naming policy changes that.
	 */
	public String mimeType;
	@SerializedName("Id")
	public String id;
	@SerializedName("Link")
	public String link;
	public String checksum;
	/**
	 * Left null when the JSON has no labels key, since Gson leaves absent fields untouched.
	 */
	public List<String> labels;
	/**
	 * Kind of the file and the message body that goes with it, when the file is forwarded.
	 */
	public String fileType;
	public String messageContent;

	public String getFileName() {
		return fileName;
	}

	public String getThumb() {
		return thumb;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getId() {
		return id;
	}

	public String getLink() {
		return link;
	}

	public String getChecksum() {
		return checksum;
	}

	public List<String> getLabels() {
		return labels;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setLabels(List<String> labels) {
		this.labels = labels;
	}

}
