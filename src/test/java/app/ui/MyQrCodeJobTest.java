/*
 * Signs an account up, opens its QR code screen from the settings' account section, and checks
 * that the picture kept on the phone decodes to the account's user id. The screen's scanner is
 * then handed the decoded QR code of a friend's account, downloaded from the address in that
 * account's data. The test waits until the friend is in the phone book.
 */
package app.ui;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.TopMenuSlidingMyQRCodeActivity;
import com.valretia.zippie.activities.TopMenuSlidingSettingsActivity;
import com.valretia.zippie.enums.TopMenuMainMode;
import com.valretia.zippie.utils.SaveData;

import app.contacts.PhoneBook;
import io.miltec.vodi.App;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The profile's QR code: the picture of the account that the server makes, shown and kept on the
 * phone; its scanner reads a friend's QR code and adds the friend to the phone book.
 */
@RunWith(RobolectricTestRunner.class)
public class MyQrCodeJobTest {

    /** What a QR code picture says, as a camera decodes it. */
    private static Result decode(byte[] picture) throws Exception {
        // Reads the image with ImageIO and takes its pixels as packed ARGB ints, row by row. ZXing
        // then binarizes them and tries each format it supports; decode throws NotFoundException
        // when no code is found.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))));
    }

    @Test
    public void myCodeShowsAndAFriendsCodeAddsTheFriend() throws Exception {
        App.servers();
        Party eve = Party.signUp("1", "2025550317", "Eve Moss");
        PhoneBook book = PhoneBook.install();
        HomeActivity home = App.signUp("US", "2025550316", "Max Moss");
        App.menu(home, TopMenuMainMode.SETTINGS);
        TopMenuSlidingSettingsActivity settings = App.started(home, TopMenuSlidingSettingsActivity.class);
        App.tap(settings, R.id.settings_general_account_lay_id);
        App.tap(settings, R.id.topmenu_sliding_qrcode_profile_id);
        TopMenuSlidingMyQRCodeActivity mine = App.started(settings, TopMenuSlidingMyQRCodeActivity.class);
        // A one-second idle lets the picture arrive and be stored before the fragment and the file
        // are checked.
        App.idle(1000);
        assertTrue(mine.getFragmentManager().findFragmentById(R.id.topmenu_sliding_myqrcode_content_lay) instanceof MyQrCodeFragment);
        // the picture that the screen shows, kept on the phone, is the code of this account
        assertEquals(SaveData.getInstance().getRCSUserId(), decode(Files.readAllBytes(new File(SaveData.getInstance().getUrlQrCode()).toPath())).getText());

        App.tap(mine, R.id.myqrcode_scan_btn_id);
        // Tapping scan puts the scanner in the same content frame, so it is looked up in that
        // container.
        QrScannerFragment scanner = (QrScannerFragment) mine.getFragmentManager().findFragmentById(R.id.topmenu_sliding_myqrcode_content_lay);
        byte[] evesCode;
        // The friend's picture is fetched over HTTP from the address in the account's QRCode
        // field, and try-with-resources closes the response.
        try (okhttp3.Response picture = new OkHttpClient().newCall(new Request.Builder().url(eve.account.get("QRCode").getAsString()).build()).execute()) {
            evesCode = picture.body().bytes();
        }
        WebLoginJobTest.scan(scanner.barcodeView, decode(evesCode));
        // Polls the phone book up to 100 times with 50 ms idles, about five seconds in all, for
        // the friend's contact.
        for (int i = 0; i < 100 && !book.has("Eve Moss"); i++) {
            App.idle(50);
        }
        assertTrue(book.has("Eve Moss"));
    }
}
