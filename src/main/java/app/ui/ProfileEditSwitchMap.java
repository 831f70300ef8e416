/*
 * Holds two ordinal-to-case tables used by switches. The first maps only the update-profile
 * request type to 1. The second maps the edit-profile kinds email, referral, birthday and gender
 * to 1 through 4. Every other ordinal stays 0 and falls to the switch's default.
 */
package app.ui;

import com.valretia.zippie.fragments.TopMenuSlidingSettingsProfileFragment;
import com.valretia.zippie.sdk.AppRequest;

public class ProfileEditSwitchMap {
    public static final int[] $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE =
            new int[AppRequest.REQUEST_TYPE_CODE.values().length];
    /**
     * A blank final field, so it must be assigned exactly once, which happens in the static block
     * below.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$fragments$TopMenuSlidingSettingsProfileFragment$EditProfile;
            
    static {
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[
                    AppRequest.REQUEST_TYPE_CODE.REQ_REGISTER_UPDATE_PROFILE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) { }
        
        // Sized from the enum's values at class load, so the table has one slot for each constant
        // present at run time.
        $SwitchMap$com$valretia$zippie$fragments$TopMenuSlidingSettingsProfileFragment$EditProfile =
                new int[TopMenuSlidingSettingsProfileFragment.EditProfile.values().length];
        
        // Each entry has its own try, so a missing constant leaves only its own slot at 0 and the
        // later entries are still filled.
        try {
            $SwitchMap$com$valretia$zippie$fragments$TopMenuSlidingSettingsProfileFragment$EditProfile[
                    TopMenuSlidingSettingsProfileFragment.EditProfile.EDIT_EMAIL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) { }
        
        try {
            $SwitchMap$com$valretia$zippie$fragments$TopMenuSlidingSettingsProfileFragment$EditProfile[
                    TopMenuSlidingSettingsProfileFragment.EditProfile.EDIT_REFERRAL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) { }
        
        try {
            $SwitchMap$com$valretia$zippie$fragments$TopMenuSlidingSettingsProfileFragment$EditProfile[
                    TopMenuSlidingSettingsProfileFragment.EditProfile.EDIT_BIRTHDAY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) { }
        
        try {
            $SwitchMap$com$valretia$zippie$fragments$TopMenuSlidingSettingsProfileFragment$EditProfile[
                    TopMenuSlidingSettingsProfileFragment.EditProfile.EDIT_GENDER.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) { }
    }
}
