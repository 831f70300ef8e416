/*
 * Holds lookup tables that turn enum constants into small switch case numbers, one table per enum,
 * each indexed by the constant's ordinal. A table entry is 1, 2 or 3 for a listed constant and 0
 * for any other ordinal. Each assignment is wrapped so that a constant missing from the enum at
 * runtime is skipped instead of failing class initialization.
 */
package app.ui;

import com.valretia.zippie.enums.ForgotPassCode;
import com.valretia.zippie.enums.PasscodeMode;
import com.valretia.zippie.sdk.AppRequest;

/**
 * Maps enum ordinals to switch case values.
 */
public class EnumCaseMap {
    /**
     * Sized from values(), so every ordinal of the enum is a valid index.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE = new int[AppRequest.REQUEST_TYPE_CODE.values().length];
    public static final int[] $SwitchMap$com$valretia$zippie$enums$ForgotPassCode;
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PasscodeMode;

    static {
        // NoSuchFieldError is thrown when the referenced constant no longer exists; the entry is
        // then left at 0.
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_UPDATE_PROFILE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$valretia$zippie$enums$ForgotPassCode = new int[ForgotPassCode.values().length];
        try {
            $SwitchMap$com$valretia$zippie$enums$ForgotPassCode[ForgotPassCode.REMOVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ForgotPassCode[ForgotPassCode.BACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ForgotPassCode[ForgotPassCode.CANCEL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$valretia$zippie$enums$PasscodeMode = new int[PasscodeMode.values().length];
        try {
            $SwitchMap$com$valretia$zippie$enums$PasscodeMode[PasscodeMode.VERIFY_PASSCODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PasscodeMode[PasscodeMode.ADD_NEW_PASSCODE_MAKE_ORDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
