/*
 * Runs the upload-a-physical-card flow end to end under Robolectric. It signs up, opens the e-gift
 * screen from the home carousel and answers no to the confirm dialog to reach the card list. It
 * then picks a brand, photographs both faces, enters a balance and saves, and checks the detail
 * screen's card. Each step waits through GiftSteps.screen for the next fragment to be resumed, so
 * the steps must run in this order. The shadow camera and the secure lock screen are set up before
 * any screen opens.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.widget.EditText;

import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.ShadowNativeMemoryChunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A physical gift card of a brand, both faces photographed in the app with its balance, becomes one of the account's cards. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class EgiftUploadCardJobTest {

    @Test
    public void photographedCardIsKeptWithItsBalance() throws Exception {
        App.servers();
        // Registers camera id 0 as a back camera rotated 90 degrees, so the shadowed Camera API
        // reports one camera when the camera screen opens.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // Reports a secure lock screen, as GiftSteps.receiveAndOpenMyCards also does before these
        // same steps to the card list.
        org.robolectric.Shadows.shadowOf((android.app.KeyguardManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        com.valretia.zippie.activities.HomeActivity home = App.signUp("US", "2025550179", "Pat Hysical");
        GiftSteps.carousel(home, TopMenuSelectedMode.EGIFT);
        EGiftActivity egift = App.started(home, EGiftActivity.class);
        GiftSteps.screen(egift, EgiftMainFragment.class);
        App.tap(egift, R.id.egift_main_panel_lay_4_id);
        // Answering no to the dialog leads on to the card list, which the next step waits for.
        GiftSteps.view(GiftSteps.screen(egift, app.ui.dialog.ConfirmDialog.class), R.id.custom_dialog_confirm_button_no_id).performClick();
        GiftSteps.screen(egift, MyEgiftCardMainFragment.class);
        App.idle(1000);

        App.tap(egift, R.id.upload_your_physical_card_lay_id);
        GiftSteps.screen(egift, EGiftBrandFragment.class);
        App.idle(1000);
        // Row 1 is the list's second brand; tapping it leads to the card form that photograph
        // starts from.
        GiftSteps.tapRow((android.support.v7.widget.RecyclerView) egift.findViewById(R.id.egift_brand_list_product_id), 1);
        // The two faces get differently coloured pictures, blue for the front and green for the
        // back.
        photograph(egift, R.id.frame_card_front, Color.BLUE);
        photograph(egift, R.id.frame_card_back, Color.GREEN);
        EgiftCardFragment card = GiftSteps.screen(egift, EgiftCardFragment.class);
        ((EditText) GiftSteps.view(card, R.id.edt_balance)).setText("25");
        GiftSteps.view(card, R.id.btn_save_my_egift_card).performClick();

        EgiftCardDetailFragment detail = GiftSteps.screen(egift, EgiftCardDetailFragment.class);
        // compareTo is used instead of equals because BigDecimal.equals also compares scale; a
        // balance of 25.00 would fail equals but passes here.
        assertEquals(0, new BigDecimal("25").compareTo(detail.getCardBean().getBalance()));
        // The prefix check accepts both http and https addresses.
        assertTrue(detail.getCardBean().getFrontUrl().startsWith("http"));
    }

    /** Opens the camera for one side and hands the app the picture that the device's camera takes. */
    private static void photograph(EGiftActivity egift, int side, int color) throws Exception {
        GiftSteps.view(GiftSteps.screen(egift, EgiftCardFragment.class), side).performClick();
        CardCameraFragment camera = GiftSteps.screen(egift, CardCameraFragment.class);
        // The capture tap comes first, so the fragment has asked for a picture before it receives
        // one.
        GiftSteps.view(camera, R.id.img_capture).performClick();
        // A solid 1600 by 1200 image compressed to JPEG at quality 90 gives the same kind of bytes
        // that Camera.PictureCallback delivers.
        Bitmap picture = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The fragment's own camera field is passed, as the platform passes the camera that took
        // the picture.
        camera.onPictureTaken(jpeg.toByteArray(), camera.camera);
        // The short idle lets the picture be handled before the caller looks for the card form
        // again.
        App.idle(200);
    }
}
