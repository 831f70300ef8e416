/*
 * Maps each DeliverMessageType ordinal to a case number: PHOTO to 1, VIDEO to 2 and POST_CARD to
 * 3, while every other constant keeps the array default of 0.
 */
package app.ui.adapter;

import com.valretia.zippie.enums.DeliverMessageType;

/**
 * Ordinal lookup table used when switching over {@link DeliverMessageType}.
 */
public class DeliverMessageTypeMapping {
    public static final int[] $SwitchMap$com$valretia$zippie$enums$DeliverMessageType = new int[DeliverMessageType.values().length];

    static {
        // Each store has its own try, so a constant missing from the enum at run time only leaves
        // its slot at 0 and does not stop class setup.
        try {
            $SwitchMap$com$valretia$zippie$enums$DeliverMessageType[DeliverMessageType.PHOTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$DeliverMessageType[DeliverMessageType.VIDEO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$DeliverMessageType[DeliverMessageType.POST_CARD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
