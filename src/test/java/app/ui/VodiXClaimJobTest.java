/*
 * Walks the VodiX claim flow from sign-up to its outcome. claim signs up, opens VodiX from the
 * home carousel, and waits for each fragment in the shared container before typing into it or
 * tapping it. It leaves the final claim tap unanswered, so the caller decides what to await next.
 * The test here expects the result fragment with its status, the amount and the address typed at
 * the first step.
 */
package app.ui;

import android.app.Activity;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** VodiX: a bounty claimed with its email and code, through to its result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class VodiXClaimJobTest {

    /** Signs up, opens VodiX from the home carousel and claims a bounty with that email and code to an address. */
    static Activity claim(String number, String name, String email, String code) throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", number, name);
        Activity vodix = Reach.carousel(home, TopMenuSelectedMode.VODI_X);
        // Each await pins which fragment the container holds before its views are touched, so a
        // step that fails to advance fails at its own await rather than at a later view lookup.
        Reach.await(vodix, R.id.fragment_vdx_container_id, VodixIntroFragment.class);
        App.tap(vodix, R.id.vdx_claim_btn_id);
        Reach.await(vodix, R.id.fragment_vdx_container_id, VdxClaimStep1Fragment.class);
        // The receiving address is typed at the first step and must come back unchanged on the
        // result screen.
        App.type(vodix, R.id.vdx_receive_address_id, "0x52908400098527886E0F7030069857D2E4169EE7");
        App.tap(vodix, R.id.vdx_send_next_btn_id);
        Reach.await(vodix, R.id.fragment_vdx_container_id, ClaimBountyFragment.class);
        App.type(vodix, R.id.vdx_your_email_id, email);
        App.type(vodix, R.id.vdx_verify_code_id, code);
        // There is no await after this tap, so a caller can expect either a result fragment or a
        // refusal dialog.
        App.tap(vodix, R.id.vdx_claim_now_btn_id);
        return vodix;
    }

    @Test
    public void bountyIsClaimedToTheReceivingAddress() throws Exception {
        Activity vodix = claim("2025550405", "Ann Lee", "ann.lee@example.com", "VDX-4821");
        // The result fragment is awaited in the same container that held every earlier step.
        VdxClaimResultFragment result = Reach.await(vodix, R.id.fragment_vdx_container_id, VdxClaimResultFragment.class);
        assertEquals("PROCESSING", result.statusTv.getText().toString());
        // The amount is read from the edit text that the result field wraps, not from the field
        // itself.
        assertEquals("50 VDX", result.vdxReceiveEt.getEditText().getText().toString());
        assertEquals("0x52908400098527886E0F7030069857D2E4169EE7", result.addTv.getText().toString());
    }
}
