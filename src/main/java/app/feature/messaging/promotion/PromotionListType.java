/*
 * Captures ArrayList<PromotionAction> as a runtime type through a TypeToken subclass for Gson; the
 * parser reference is only stored.
 */
package app.feature.messaging.promotion;

import com.valretia.zippie.entities.promotionmessage.PromotionAction;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PromotionListType extends TypeToken<ArrayList<PromotionAction>> {


    public final PromotionActionParser parser;


    public PromotionListType(PromotionActionParser parser) {
        super();
        this.parser = parser;
    }

}
