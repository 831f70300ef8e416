/*
 * Maps DeliverMessageType constants by ordinal to small case numbers: PHOTO to 1, VIDEO to 2,
 * POST_CARD to 3, and every other constant to 0. A constant missing at runtime raises
 * NoSuchFieldError, which is caught so the remaining entries are still filled.
 */
package app.ui;

import com.valretia.zippie.enums.DeliverMessageType;

public class DeliverMessageTypeMap {

    public static final int[] $SwitchMap$com$valretia$zippie$enums$DeliverMessageType = new int[DeliverMessageType.values().length];

    static {
        try {
            $SwitchMap$com$valretia$zippie$enums$DeliverMessageType[DeliverMessageType.PHOTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$DeliverMessageType[DeliverMessageType.VIDEO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$DeliverMessageType[DeliverMessageType.POST_CARD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
