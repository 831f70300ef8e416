package app.parcel;

import com.valretia.zippie.entities.DetectedLanguageObject;
import com.google.gson.annotations.SerializedName;

/**
 * Gson maps a JSON object's "data" key onto DetectionData, whose "detections" key becomes a
 * two-dimensional array of DetectedLanguageObject; a key missing from the JSON leaves its field
 * null.
 */
public class LanguageDetectionResponse {

    @SerializedName("data")
    public DetectionData data;

    public DetectionData getData() {
        return data;
    }

    public static class DetectionData {
        /**
         * An array of arrays, so each outer entry holds its own group of detections, and inner
         * groups may differ in length.
         */
        @SerializedName("detections")
        public DetectedLanguageObject[][] detections;

        public DetectedLanguageObject[][] getDetections() {
            return detections;
        }

        public void setDetections(DetectedLanguageObject[][] detections) {
            this.detections = detections;
        }
    }
}
