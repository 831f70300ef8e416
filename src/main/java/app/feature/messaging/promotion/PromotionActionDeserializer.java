/*
 * Gson deserializer that turns a JSON array of wrapper objects into a list of promotion actions.
 * Each wrapper is checked for a known key, and the object under that key is passed back to the
 * Gson context to be bound to the matching action class. The concrete classes are therefore built
 * with whatever adapters the context has for them. The output keeps the order of the array.
 */
package app.feature.messaging.promotion;

import com.valretia.zippie.entities.promotionmessage.HyperlinkAction;
import com.valretia.zippie.entities.promotionmessage.ImageAction;
import com.valretia.zippie.entities.promotionmessage.LineAction;
import com.valretia.zippie.entities.promotionmessage.PromotionAction;
import com.valretia.zippie.entities.promotionmessage.SpaceAction;
import com.valretia.zippie.entities.promotionmessage.TextAction;
import com.valretia.zippie.entities.promotionmessage.VideoAction;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PromotionActionDeserializer implements JsonDeserializer<ArrayList<PromotionAction>> {

    @Override
    public ArrayList<PromotionAction> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ArrayList<PromotionAction> promotionActionList = new ArrayList<>();
        // Any input that is not an array yields an empty list instead of an exception.
        if (json instanceof JsonArray) {
            JsonArray array = (JsonArray) json;
            for (int j = 0; j < array.size(); j++) {
                // Each element wraps a single action under a key naming its kind
                JsonObject object = (JsonObject) array.get(j);
                // Keys are tested in a fixed order, so a wrapper holding several keys yields only
                // the first match; {text, image} becomes a TextAction. Wrappers with none of the
                // six keys are dropped. The casts throw ClassCastException when an element or its
                // value is not a JSON object.
                if (object.has("text")) {
                    promotionActionList.add(context.<TextAction> deserialize((JsonObject) object.get("text"), TextAction.class));
                } else if (object.has("hyperlink")) {
                    promotionActionList.add(context.<HyperlinkAction> deserialize((JsonObject) object.get("hyperlink"), HyperlinkAction.class));
                } else if (object.has("image")) {
                    promotionActionList.add(context.<ImageAction> deserialize((JsonObject) object.get("image"), ImageAction.class));
                } else if (object.has("video")) {
                    promotionActionList.add(context.<VideoAction> deserialize((JsonObject) object.get("video"), VideoAction.class));
                } else if (object.has("space")) {
                    promotionActionList.add(context.<SpaceAction> deserialize((JsonObject) object.get("space"), SpaceAction.class));
                } else if (object.has("line")) {
                    promotionActionList.add(context.<LineAction> deserialize((JsonObject) object.get("line"), LineAction.class));
                }
            }
        }
        // A new list is built on each call; it can be empty but is not null.
        return promotionActionList;
    }

}
