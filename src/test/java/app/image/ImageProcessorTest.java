package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.valretia.zippie.entities.OwnStickerObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

/**
 * An own sticker as its review screen makes it: the face, clipped by the mask, under each
 * template image, written as an animated GIF that Android's own decoder reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProcessorTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private String png(String name, int width, int height, int top, int bottom) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, y < height / 2 ? top : bottom);
            }
        }
        String path = new File(folder.getRoot(), name).getPath();
        ImageProcessor.save(bitmap, path);
        return path;
    }

    /** The GIF's palette is quantized, so a colour may come back a unit or two off. */
    private static void assertNear(int expected, int actual) {
        int off = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertEquals(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), true, off <= 8);
    }

    @Test
    public void anAnimatedOwnStickerIsAGifOfTheFaceUnderEachTemplate() throws Exception {
        String face = png("face.png", 20, 20, Color.RED, Color.RED);
        String mask = png("mask.png", 20, 20, Color.BLACK, Color.BLACK);
        OwnStickerObject sticker = new OwnStickerObject();
        sticker.setImages(Arrays.asList(png("frame1.png", 40, 30, Color.TRANSPARENT, Color.BLUE),
                png("frame2.png", 40, 30, Color.TRANSPARENT, Color.GREEN)));
        String output = new File(folder.getRoot(), "out/sticker.gif").getPath();

        String written = ImageProcessor.getInstance().createAnimatedSticker(face, mask, sticker, output, 0f)
                .toBlocking().single();

        assertEquals(output, written);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(written, options);
        assertEquals("image/gif", options.outMimeType);
        Bitmap first = BitmapFactory.decodeFile(written);
        assertNotNull(first);
        assertEquals(40, first.getWidth());
        assertEquals(30, first.getHeight());
        // The face shows through the template's clear half; the template covers the rest.
        assertNear(Color.RED, first.getPixel(20, 5));
        assertNear(Color.BLUE, first.getPixel(20, 25));
    }
}
