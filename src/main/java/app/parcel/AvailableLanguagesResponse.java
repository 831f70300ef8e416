/*
 * Gson model for a JSON reply shaped as data.languages, a list of language entries; callers reach
 * the list through getData().getLanguages().
 */
package app.parcel;

import com.valretia.zippie.entities.AvailableTranslateCountryObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AvailableLanguagesResponse {

    @SerializedName("data")
    public LanguagesData data;

    /**
     * Null when the reply has no data key.
     */
    public LanguagesData getData() {
        return data;
    }

    public static class LanguagesData {
        @SerializedName("languages")
        public List<AvailableTranslateCountryObject> languages;

        public List<AvailableTranslateCountryObject> getLanguages() {
            return languages;
        }
    }
}
