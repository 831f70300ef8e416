/*
 * Gson model for a translation reply nested as data.translations[].translatedText; callers walk
 * getData(), getTranslations() and getTranslatedText(), any of which can return null when a key is
 * missing.
 */
package app.parcel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TranslationResponse {
    @SerializedName("data")
    public TranslationData data;

    public TranslationData getData() {
        return data;
    }

    public static class TranslationData {
        @SerializedName("translations")
        public List<TranslationItem> translations;

        public List<TranslationItem> getTranslations() {
            return translations;
        }
    }

    /**
     * One entry of the translations array.
     */
    public static class TranslationItem {
        @SerializedName("translatedText")
        public String translatedText;

        public String getTranslatedText() {
            return translatedText;
        }
    }
}
