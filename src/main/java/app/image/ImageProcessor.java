package app.image;

import app.util.FileUtils;
import app.util.StorageUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.views.multitouch.PhotoSortView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

/**
 * Reads the parts of a media message's content and works on message images.
 * <p>
 * The content is JSON. Its "f" is the remote reference, or "thumb,file;remoteId" (one part alone
 * is "thumb,file" when it holds a comma, else the remote id); once downloaded, the content also
 * names "file" (or "path"), "thumb", "id", "name", "action" and "link", possibly nested in "f".
 * Fields are looked up wherever they stand, escaped or not.
 */
public class ImageProcessor {

    public static volatile ImageProcessor instance;

    public static ImageProcessor getInstance() {
        if (instance == null) {
            synchronized (ImageProcessor.class) {
                if (instance == null) {
                    instance = new ImageProcessor();
                }
            }
        }
        return instance;
    }

    /**
     * The value of the first "key": "value" in the content, or "".
     */
    public static String field(String content, String key) {
        if (TextUtils.isEmpty(content)) return "";
        Matcher m = Pattern.compile("\\\\*\"" + Pattern.quote(key) + "\\\\*\"\\s*:\\s*\\\\*\"(.*?)\\\\*\"").matcher(content);
        return m.find() ? m.group(1).replace("\\/", "/") : "";
    }

    /**
     * The parts of "f": [thumb, file, remote id], each "" when absent.
     */
    public static String[] fileParts(String content) {
        String f = field(content, "f");
        String[] parts = {"", "", ""};
        if (TextUtils.isEmpty(f) || f.startsWith("{")) return parts;
        String[] arr = f.split(";");
        String local = arr[0];
        if (arr.length == 2) {
            parts[2] = arr[1];
        } else if (arr.length == 1 && !local.contains(",")) {
            parts[2] = local;
            local = "";
        }
        String[] files = local.split(",");
        parts[0] = files[0];
        if (files.length > 1) parts[1] = files[1];
        return parts;
    }

    public static String firstOf(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) return value;
        }
        return "";
    }

    /**
     * The local file of the media, "" when not known.
     */
    public static String getLocalPath(String content) {
        return firstOf(field(content, "file"), field(content, "path"), fileParts(content)[1]);
    }

    public static String getThumbnailPath(String content) {
        return firstOf(field(content, "thumb"), fileParts(content)[0]);
    }

    /**
     * The remote reference (file id or url) of the media.
     */
    public static String getFileId(String content) {
        return firstOf(field(content, "id"), field(content, "url"), fileParts(content)[2]);
    }

    /**
     * The name that the media is downloaded and saved under: its file name, else its remote id.
     */
    public static String getFileName(String content) {
        return firstOf(field(content, "name"), getFileId(content));
    }

    public static String getAction(String content) {
        return field(content, "action");
    }

    public static String getLink(String content) {
        return field(content, "link");
    }

    /**
     * The content with JSON escapes dropped, to look for the codes in its links.
     */
    public static String normalizeContent(String content) {
        return content == null ? "" : content.replace("\\", "");
    }

    public static String getThumbnailDir() throws IOException {
        return StorageUtils.getExternalStoragePath() + "/Vodi/.message/thumbnail/";
    }

    public static String getThumbFileName(String seqSend) {
        return "thumbnail_" + seqSend + ".png";
    }

    public static String getThumbFilePath(String seqSend) {
        try {
            return getThumbnailDir() + getThumbFileName(seqSend);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True once the message's thumbnail is on the device.
     */
    public static boolean isImageDownloaded(String seqSend) {
        return FileUtils.exists(getThumbFilePath(seqSend));
    }

    /**
     * True once the gif message's file is on the device.
     */
    public static boolean isFileDownloaded(MessageObject messageObject) {
        String fileId = messageObject.getMessageContentBodyObject().getFileId();
        try {
            String dir = StorageUtils.getExternalStoragePath() + "/Vodi/.Vodi Gif Images/";
            return FileUtils.exists(dir + fileId + ".gif") || FileUtils.exists(dir + fileId + ".webp");
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Where an own sticker message's file is kept.
     */
    public static String resolvePath(String seqSend, boolean isGif) {
        try {
            return StorageUtils.getExternalStoragePath() + "/Vodi/.message/ownstickers/" + seqSend + (isGif ? ".gif" : ".png");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static File getFile(String path) {
        return new File(path);
    }

    /**
     * Transcoding needs a device codec pipeline, which is not built here: videos are uploaded as
     * they are.
     */
    public static boolean isSupported() {
        return false;
    }

    public void transcode(String sourcePath, String destPath, int sourceWidth, int sourceHeight, int width, int height, int rotation) {
        throw new UnsupportedOperationException("video transcoding is not supported");
    }

    /**
     * The frame of the video file at the given second, or null.
     */
    public Bitmap createVideoThumbnail(String videoPath, int second) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(second * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the photos as the user placed them in a view of the given size, scales the result to
     * the mask's size and saves it as a PNG at the path, which it emits.
     */
    public Observable<String> renderFaceImage(final int viewWidth, final int viewHeight, final ArrayList<PhotoSortView.Img> images,
                                              final int maskWidth, final int maskHeight, final String outputPath) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Bitmap face = Bitmap.createBitmap(Math.max(1, viewWidth), Math.max(1, viewHeight), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(face);
                for (PhotoSortView.Img img : images) img.draw(canvas);
                Bitmap scaled = Bitmap.createScaledBitmap(face, Math.max(1, maskWidth), Math.max(1, maskHeight), true);
                save(scaled, outputPath);
                return outputPath;
            }
        });
    }

    /**
     * Keeps the face only where the mask is opaque; the face is moved down by the padding first.
     */
    public Bitmap clipWithMask(String facePath, String maskPath, float padding) {
        Bitmap face = BitmapFactory.decodeFile(facePath);
        Bitmap mask = BitmapFactory.decodeFile(maskPath);
        if (face == null || mask == null) return face;
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(face, null, new RectF(0, padding, mask.getWidth(), mask.getHeight() + padding), null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        return result;
    }

    /**
     * Lays the template over the face, both at the template's size.
     */
    public Bitmap mergeWithTemplate(String templatePath, Bitmap face) {
        Bitmap template = BitmapFactory.decodeFile(templatePath);
        if (template == null) return face;
        Bitmap result = Bitmap.createBitmap(template.getWidth(), template.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (face != null) {
            canvas.drawBitmap(face, null, new Rect(0, 0, template.getWidth(), template.getHeight()), null);
        }
        canvas.drawBitmap(template, 0, 0, null);
        return result;
    }

    /**
     * Makes the animated sticker: the face clipped by the mask under each of the template's
     * images in turn, written as a looping GIF at the output path, which it emits. Frames last as
     * long as the sticker's metadata says (100 ms without one).
     */
    public Observable<String> createAnimatedSticker(final String facePath, final String maskPath, final OwnStickerObject sticker,
                                                    final String outputPath, final float padding) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Bitmap face = clipWithMask(facePath, maskPath, padding);
                int delay = sticker.getMetadata() != null ? FileUtils.getMetadataDuration(sticker.getMetadata()) : 0;
                File file = new File(outputPath);
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    GifEncoder encoder = new GifEncoder(out);
                    for (String template : sticker.getImages()) {
                        encoder.addFrame(mergeWithTemplate(template, face), delay > 0 ? delay : 100);
                    }
                    encoder.finish();
                } finally {
                    out.close();
                }
                return outputPath;
            }
        });
    }

    public static void save(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
