/*
 * Maps request-type ordinals to switch case numbers; only the update-profile request gets 1, and
 * all other slots stay 0.
 */
package app.ui;

import com.valretia.zippie.sdk.AppRequest;

public class RegisterUpdateProfileSwitchMap {
    public static final int[] $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE =
            new int[AppRequest.REQUEST_TYPE_CODE.values().length];
            
    static {
        // A NoSuchFieldError for a missing constant is swallowed and its slot left at 0.
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[
                    AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_UPDATE_PROFILE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) { }
    }
}
