/*
 * Static helpers that decode, downsample, crop, mask and scale Bitmaps. The decode helpers make
 * two passes through BitmapFactory. A bounds-only pass fills outWidth and outHeight, a sample size
 * is worked out from them, and a second pass decodes the pixels. The file and resource decoders
 * then pass the result through resize. The other helpers crop centred squares or half strips, clip
 * a bitmap to an oval, mask a colour fill with an image, or scale a bitmap to fit inside a box.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapUtil {
    /**
     * Rounds each ratio and takes the smaller one, so the result need not be a power of two.
     * Example 4000x3000 against 1080x1920: widthRatio round(3.70) = 4, heightRatio round(1.56) =
     * 2, result 2. Math.max keeps the result at least 1 when only one side is too large and the
     * other ratio rounds to 0.
     */
    public static int calculateInSampleSize(

            BitmapFactory.Options options, int requestWidth, int requestHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > requestHeight || width > requestWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height
                    / (float) requestHeight);
            final int widthRatio = Math.round((float) width
                    / (float) requestWidth);

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = Math.max(1, heightRatio < widthRatio ? heightRatio : widthRatio);
        }

        return inSampleSize;
    }

    /**
     * Returns the largest power of two not above the smaller ratio. Example 4000x3000 against
     * 1000x1000: ratios 4 and 3, min 3, and the loop stops at 2 because 4 > 3. Sources smaller
     * than the request give 1.
     */
    public static int calculateInSampleSizev2(int reqWidth, int reqHeight, int width2, int height2) {
        double widthRatio = (double) width2 / (double) reqWidth;
        double heightRatio = (double) height2 / (double) reqHeight;
        double inSampleSize = Math.min(widthRatio, heightRatio);

        // largest power of two not above the smaller ratio
        float sampleSize = 1;
        while (sampleSize * 2 <= inSampleSize) {
            sampleSize *= 2;
        }

        return (int) sampleSize;
    }

    /**
     * Fills a requestW x requestH canvas with color. XOR clears the fill wherever the decoded
     * image is opaque, leaving a cut-out of the image shifted down by offsetY. DST_IN with a black
     * of the given alpha then scales all remaining alpha by alpha/255, so 128 leaves about half
     * opacity. Any exception prints its stack trace and returns null.
     */
    public static Bitmap createMaskBitmapByColor(int requestW, int requestH, String result, int reqWidth, int reqHeight, int color, int alpha, float offsetY) {
        Bitmap resultBm = null;
        Bitmap oldBm = null;
        try {
            oldBm = BitmapUtil.decodeSampledBitmapFromString(result, reqWidth,
                    reqHeight);
            resultBm = Bitmap.createBitmap(requestW, requestH,
                    Bitmap.Config.ARGB_8888);
            resultBm.eraseColor(color);// fill with the color before masking
            Canvas c = new Canvas(resultBm);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            c.drawBitmap(oldBm, 0, offsetY, paint);
            paint.setXfermode(null);
            // Only the low byte of alpha is used, moved into the colour's alpha channel.
            c.drawColor((alpha & 0xFF) << 24, PorterDuff.Mode.DST_IN);
            return resultBm;
        } catch (Exception ex) {

            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The first pass reads the bounds, and inSampleSize is chosen against the screen size.
     * inDensity and inTargetDensity then scale the result to screen width. Example: 4000x3000 on a
     * 1080x1920 screen gives sample 2 and target density 2160, so the 2000 px wide decode is
     * scaled by 2160/4000 to 1080.
     */
    public static Bitmap decodeBitmapFromByte(Context context, byte[] buffer) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        //-------------------Part 1------------------------
        options.inJustDecodeBounds = true;	//get w,h of image
        options.inMutable = true;
        options.inBitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
        //!!!important:
        //must call it to re-compute:
        options.inSampleSize = calculateInSampleSize(options,
                MetricUtils.getScreenWidth()
                , MetricUtils.getScreenHeight());
        options.inScaled = true;
        options.inDensity = options.outWidth;
        options.inTargetDensity = MetricUtils.getScreenWidth() * options.inSampleSize;
        //-------------------Part 2------------------------
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
    }

    public static Bitmap decodeBitmapFromResource(Resources res, int resId,
                                                  int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeResource(res, resId, options);
        // Resizes only when both sides differ from the request. If one side already matches, the
        // bitmap is returned as decoded.
        if (bm != null && (bm.getWidth() != reqWidth && bm.getHeight() != reqHeight)) {
            bm = resize(bm, reqWidth, reqHeight);
        }
        return bm;
    }

    public static Bitmap decodeSampledBitmapFromString(String path, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSizev2(reqWidth, reqHeight, options.outWidth, options.outHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        if (bm != null && (bm.getWidth() != reqWidth && bm.getHeight() != reqHeight)) {
            bm = resize(bm, reqWidth, reqHeight);
        }
        return bm;
    }

    /**
     * Only square input is cropped. Non-square bitmaps come back unchanged and null gives null.
     * The crop is the centred half-width strip, or the centred half-height band. For example,
     * 400x400 gives a 200x400 strip starting at x 100.
     */
    public static Bitmap getRectBitmapAtCenter(Bitmap originalImage, boolean isUseHalfWidth) {

        Bitmap newBitmap = null;
        if (originalImage != null) {

            if (originalImage.getWidth() != originalImage.getHeight())
                return originalImage;

            if (isUseHalfWidth) {
                newBitmap = Bitmap.createBitmap(originalImage, originalImage.getWidth() / 2 - originalImage.getWidth() / 4, 0,
                        originalImage.getWidth() / 2, originalImage.getHeight());

            } else {
                newBitmap = Bitmap.createBitmap(originalImage, 0, originalImage.getHeight() / 2 - originalImage.getHeight() / 4,
                        originalImage.getWidth(), originalImage.getHeight() / 2);
            }
        }
        return newBitmap;
    }

    /**
     * An oval covering the whole bitmap is drawn, and SRC_IN keeps only the source pixels inside
     * it, with transparent corners. When the hash codes differ the input is recycled, so callers
     * must not use it afterwards.
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        if (output.hashCode() != bitmap.hashCode()) {
            if (!bitmap.isRecycled())
                bitmap.recycle();
        }

        return output;
    }

    /**
     * Crops the largest centred square. For example, 400x300 starts at x = 200 - 150 = 50 and is
     * 300x300. Null gives null.
     */
    public static Bitmap getSquareBitmapAtCenter(Bitmap originalImage) {
        Bitmap newBitmap = null;
        if (originalImage != null) {

            if (originalImage.getWidth() >= originalImage.getHeight()) {

                newBitmap = Bitmap.createBitmap(originalImage, originalImage.getWidth() / 2 - originalImage.getHeight() / 2, 0,
                        originalImage.getHeight(), originalImage.getHeight());

            } else {

                newBitmap = Bitmap.createBitmap(originalImage, 0, originalImage.getHeight() / 2 - originalImage.getWidth() / 2,
                        originalImage.getWidth(), originalImage.getWidth());
            }
        }
        return newBitmap;
    }

    /**
     * A wide box (ratioMax > 1) keeps maxHeight and derives the width from the bitmap's aspect
     * ratio. Otherwise it keeps maxWidth and derives the height. Example 1000x2000 into 800x600:
     * finalWidth = 600 * 0.5 = 300, giving 300x600. A non-positive bound returns the input
     * unchanged.
     */
    public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > 1) {
                finalWidth = (int) ((float) maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float) maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }

    /**
     * Scales down by the larger of the two overflow ratios, so both sides fit and the aspect ratio
     * is kept. Example 2000x1000 into 800x600: ratios 2.5 and 1.67, so the width is fixed at 800
     * and the height is 1000 / 2.5 = 400. Null input, input that already fits, or non-positive
     * bounds return the source as is.
     */
    public static Bitmap resizeBitmap(Bitmap source, int maxWidth, int maxHeight) {
        if(source != null && (source.getWidth() > maxWidth || source.getHeight() > maxHeight) && maxHeight > 0 && maxWidth > 0) {
            int w = source.getWidth();
            int h = source.getHeight();
            float imageHW = (float)w / (float)maxWidth;
            float imageRatio = (float)h / (float)maxHeight;
            if(imageRatio > imageHW) {
                int resizedW = (int)((float)w / imageRatio);
                return Bitmap.createScaledBitmap(source, resizedW, maxHeight, true);
            } else {
                int resizedH = (int)((float)h / imageHW);
                return Bitmap.createScaledBitmap(source, maxWidth, resizedH, true);
            }
        } else {
            return source;
        }
    }
}
