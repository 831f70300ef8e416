/*
 * Gson target whose translation key holds a JSON object. Gson reads it into a map from each key
 * string to an entity object, and the map is null when the key is absent.
 */
package app.parcel;

import com.valretia.zippie.entities.MicrosoftTranslateCountryObject;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class TranslationMapResponse {
    @SerializedName("translation")
    public Map<String, MicrosoftTranslateCountryObject> translation;

    public TranslationMapResponse() {
    }

    public Map<String, MicrosoftTranslateCountryObject> getTranslation() {
        return this.translation;
    }

    public void setTranslation(Map<String, MicrosoftTranslateCountryObject> translation) {
        this.translation = translation;
    }
}
