package app.util;

import android.graphics.Bitmap;

import com.hzy.libnsgif.GifDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Singleton that decodes GIF images
 */
public class GifLoader {

    public static final String TAG = "E";
    public static GifLoader instance;
    public GifDecoder decoder;

    /**
     * The cap is 256 MiB, which is 268,435,456 bytes.
     */
    public static final int MAX_GIF_BYTES = 256 * 1024 * 1024;

    public static synchronized GifLoader getInstance() {
        if (instance == null) {
            instance = new GifLoader();
        }
        return instance;
    }


    /**
     * Decodes the first frame of a GIF image
     *
     * @param gifPath path of the GIF file
     * @return the first frame in Bitmap format, or null if it could not be decoded
     */
    public synchronized Bitmap decodeGif(String gifPath) {
        FileInputStream fin = null;

        try {
            File f = new File(gifPath);

            // try to open file
            fin = new FileInputStream(f);

            // This check and the buffer size below both come from available().
            if (fin.available() > MAX_GIF_BYTES) { //do not decode too-large file
                return null;
            }

            // read in the file
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);

            // convert from byte[] to Bitmap
            decoder = new GifDecoder();
            decoder.load(buffer);
            decoder.decodeFirstFrame();
            return decoder.getBitmap();

        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            try {
                if (fin != null) {
                    fin.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
