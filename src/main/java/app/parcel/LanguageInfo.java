/*
 * Gson holder that reads the JSON key language into one string, which stays null when the key is
 * absent.
 */
package app.parcel;

import com.google.gson.annotations.SerializedName;

public class LanguageInfo {
    @SerializedName("language")
    public String language;

    public LanguageInfo() {
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
