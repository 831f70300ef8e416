/*
 * Drives money transfer sign-up for a sender with no social security number through code
 * verification into the document photo screen. There it picks a passport and feeds each side a
 * camera picture built in memory, then submits and confirms to reach the contact choice.
 * Robolectric's camera shadow is given a back-facing camera before the activity opens. A native
 * memory shadow, with the image pipeline's package instrumented, is configured for the class.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import com.valretia.zippie.activities.MoneyTransferActivity;

import app.ui.dialog.HtmlConfirmDialog;
import app.ui.dialog.MoneyTransferChoiceDialog;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.ShadowNativeMemoryChunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/** A sender who gives no social security number shows both sides of an identity document, photographed in the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class MoneyTransferIdentityJobTest {

    @Test
    public void documentPhotosCompleteTheSignUp() throws Exception {
        App.servers();
        // Registers a back camera at index 0 with a 90 degree orientation before the activity
        // starts, so the camera screen has a device to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        MoneyTransferActivity activity = Transfer.open(App.signUp("US", "2025550172", "Ann Lee"));
        Transfer.profile(activity, "");
        VerificationFragment verification = Transfer.await(activity, VerificationFragment.class);
        verification.pinEntry.setText(Transfer.code("12025550172"));
        Transfer.tap(verification.getView(), R.id.btn_submit_id);

        TakeDocumentPhotoFragment document = Transfer.await(activity, TakeDocumentPhotoFragment.class);
        Transfer.tap(document.getView(), R.id.edit_choose_document_type_id);
        Transfer.tapText(Transfer.dialog(activity, MoneyTransferChoiceDialog.class), "PASSPORT");
        // Each side gets its own colour, so the two pictures handed in differ.
        photograph(activity, R.id.frame_front_side, Color.BLUE);
        photograph(activity, R.id.frame_back_side, Color.GREEN);
        document = Transfer.await(activity, TakeDocumentPhotoFragment.class);
        Transfer.tap(document.getView(), R.id.btn_submit);
        Transfer.tap(Transfer.dialog(activity, HtmlConfirmDialog.class), R.id.topup_schedule_dialog_back_id);
        Transfer.await(activity, ContactSelectFragment.class);
    }

    /** Opens the camera for one side and hands the app the picture that the device's camera takes. */
    private static void photograph(MoneyTransferActivity activity, int side, int color) throws Exception {
        Transfer.tap(Transfer.await(activity, TakeDocumentPhotoFragment.class).getView(), side);
        CardCameraFragment camera = Transfer.await(activity, CardCameraFragment.class);
        Transfer.tap(camera.getView(), R.id.img_capture);
        // Builds a 1600 by 1200 bitmap of one colour and encodes it as JPEG at quality 90. These
        // bytes are what onPictureTaken receives, together with the fragment's own camera object.
        Bitmap picture = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        camera.onPictureTaken(jpeg.toByteArray(), camera.camera);
        // Gives the app 200 ms to take in the picture before the next step looks up the photo
        // screen again.
        App.idle(200);
    }
}
