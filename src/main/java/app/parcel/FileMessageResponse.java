/*
 * Gson maps this response from capitalized JSON keys. It carries a file name, thumbnail, link,
 * several ids, a numeric code, a current-time string and two message strings. Only some fields
 * have getters: currentTime, message and internalMessage are read through the public fields.
 */
package app.parcel;

import com.google.gson.annotations.SerializedName;

public class FileMessageResponse {
    @SerializedName("FileName")
    public String fileName;
    @SerializedName("Thumb")
    public String thumb;
    /**
     * An int, so a response without Code leaves it at 0.
     */
    @SerializedName("Code")
    public int code;
    @SerializedName("Cid")
    public String cid;
    @SerializedName("PartId")
    public String partId;
    /**
     * Named messageId in Java but read from the JSON key Id.
     */
    @SerializedName("Id")
    public String messageId;
    @SerializedName("Link")
    public String link;
    @SerializedName("CurrentTime")
    public String currentTime;
    @SerializedName("Message")
    public String message;
    @SerializedName("InternalMessage")
    public String internalMessage;
    /**
     * Kind of the forwarded file and the message body that goes with it.
     */
    @SerializedName("FileType")
    public String fileType;
    @SerializedName("MessageContent")
    public String messageContent;

    public String getCid() {
        return cid;
    }

    public int getCode() {
        return code;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getFileType() {
        return fileType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getLink() {
        return link;
    }

    public String getPartId() {
        return partId;
    }

    public String getThumb() {
        return thumb;
    }
}
