package app.ui;

import android.app.Activity;
import android.widget.TextView;

import app.ui.dialog.CustomAlertDialog;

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
        Activity vodix = VodiXClaimJobTest.claim("2025550418", "Sam Ortiz", "sam.ortiz@example.com", "VDX-0000");
        CustomAlertDialog refused = Reach.dialog(vodix, CustomAlertDialog.class);
        assertEquals("The email or claim code is not right",
                ((TextView) refused.getView().findViewById(R.id.custom_dialog_alert_content_id)).getText().toString());
        Reach.await(vodix, R.id.fragment_vdx_container_id, ClaimBountyFragment.class);
    }
}
