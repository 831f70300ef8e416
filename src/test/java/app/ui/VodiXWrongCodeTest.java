package app.ui;

import android.app.Activity;
import android.widget.TextView;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** VodiX: a claim with a code that isn't the bounty's is refused with the server's message, and the claim screen stays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class VodiXWrongCodeTest {

    @Test
    public void wrongClaimCodeIsRefused() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550418", "Sam Ortiz");
        Activity vodix = Reach.carousel(home, TopMenuSelectedMode.VODI_X);
        Reach.await(vodix, R.id.fragment_vdx_container_id, VodixIntroFragment.class);
        App.tap(vodix, R.id.vdx_claim_btn_id);
        Reach.await(vodix, R.id.fragment_vdx_container_id, VdxClaimStep1Fragment.class);
        App.type(vodix, R.id.vdx_receive_address_id, "0x52908400098527886E0F7030069857D2E4169EE7");
        App.tap(vodix, R.id.vdx_send_next_btn_id);
        Reach.await(vodix, R.id.fragment_vdx_container_id, ClaimBountyFragment.class);
        App.type(vodix, R.id.vdx_your_email_id, "sam.ortiz@example.com");
        App.type(vodix, R.id.vdx_verify_code_id, "VDX-0000");
        App.tap(vodix, R.id.vdx_claim_now_btn_id);
        CustomAlertDialog refused = Reach.dialog(vodix, CustomAlertDialog.class);
        assertEquals("The email or claim code is not right",
                ((TextView) refused.getView().findViewById(R.id.custom_dialog_alert_content_id)).getText().toString());
        Reach.await(vodix, R.id.fragment_vdx_container_id, ClaimBountyFragment.class);
    }
}
