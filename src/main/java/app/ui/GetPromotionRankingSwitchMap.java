/*
 * Maps each request-type ordinal to a small case number so a switch can branch on it; only the
 * promotion-ranking request gets 1, and every other slot stays 0.
 */
package app.ui;

import com.valretia.zippie.sdk.AppRequest;

public class GetPromotionRankingSwitchMap {
    public static final int[] $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE =
            new int[AppRequest.REQUEST_TYPE_CODE.values().length];
    
    static {
        // If the constant does not exist at run time, NoSuchFieldError is swallowed and its slot
        // stays 0, so the switch takes its default branch.
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[
                    AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_GET_PROMOTION_RANKING.ordinal()] = 1;
        } catch (NoSuchFieldError ex) { }
    }
}
