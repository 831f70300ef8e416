/*
 * Gson target that reads the JSON array under translations into a list of TranslationText items.
 * The list stays null when the array is absent.
 */
package app.parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TranslationsResponse {
    @SerializedName("translations")
    public ArrayList<TranslationText> translations;

    public ArrayList<TranslationText> getTranslations() {
        return this.translations;
    }

    public void setTranslations(ArrayList<TranslationText> translations) {
        this.translations = translations;
    }

    public TranslationsResponse() {
    }
}
