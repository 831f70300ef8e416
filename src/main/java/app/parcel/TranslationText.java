/*
 * Gson holder that reads the JSON key text into one string, which is null when the key is absent.
 */
package app.parcel;

import com.google.gson.annotations.SerializedName;

public class TranslationText {
    @SerializedName("text")
    public String text;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TranslationText() {
    }
}
