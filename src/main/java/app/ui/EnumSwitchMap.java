/*
 * Lookup tables indexed by enum ordinal: the entry is 1 for ContactChangeAction.ADD and for
 * ILoginListenerType.ON_IS_LOGIN, and 0 for every other constant. Each store is wrapped in a
 * NoSuchFieldError catch, so if that constant is absent from the loaded enum its entry stays 0
 * instead of failing class initialisation.
 */
package app.ui;

import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.listeners.sdklisteners.ILoginListener;

// Maps enum ordinals to switch case labels
public class EnumSwitchMap {
    public static final int[] $SwitchMap$com$valretia$zippie$enums$ContactChangeAction = new int[ContactChangeAction.values().length];
    public static final int[] $SwitchMap$com$valretia$zippie$listeners$sdklisteners$ILoginListener$ILoginListenerType;

    static {
        try {
            $SwitchMap$com$valretia$zippie$enums$ContactChangeAction[ContactChangeAction.ADD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$valretia$zippie$listeners$sdklisteners$ILoginListener$ILoginListenerType = new int[ILoginListener.ILoginListenerType.values().length];
        try {
            $SwitchMap$com$valretia$zippie$listeners$sdklisteners$ILoginListener$ILoginListenerType[ILoginListener.ILoginListenerType.ON_IS_LOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
