/*
 * Lazily created shared parser that registers the promotion deserializer for
 * ArrayList<PromotionAction> and turns JSON strings into action lists.
 */
package app.feature.messaging.promotion;

import com.valretia.zippie.entities.promotionmessage.PromotionAction;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PromotionActionParser {

    public static volatile PromotionActionParser instance = null;

    public Gson gson;
    public Type type;


    public PromotionActionParser() {
        final GsonBuilder builder = new GsonBuilder();

        // The same Type is used for registration and in parse, so fromJson routes through the
        // custom deserializer.
        type = new PromotionListType(this).getType();
        builder.registerTypeAdapter(type, new PromotionActionDeserializer());
        gson = builder.create();
    }


    public static PromotionActionParser getInstance() {
        // Double-checked locking: the volatile field is read into a local and checked again under
        // the lock, so concurrent first calls create one instance.
        PromotionActionParser localInstance = instance;
        if (localInstance == null) {
            synchronized (PromotionAction.class) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = new PromotionActionParser();
                    instance = localInstance;
                }
            }
        }
        return localInstance;
    }


    public ArrayList<PromotionAction> parse(String content) {
        return gson.fromJson(content, type);
    }

}
