// Stand-in for uCrop's com.yalantis.ucrop.view.TransformImageView (the served 2.2.0 lacks the five-argument crop callback): an image view that loads a picture from a Uri and moves, scales and rotates it by a matrix.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class TransformImageView extends ImageView {

    /**
     * Told when the image has loaded or failed to, and of each rotation and scale.
     */
    public interface TransformImageListener {

        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    /**
     * Longest side the picture is decoded at; larger pictures are sampled down.
     */
    static final int MAX_BITMAP_SIZE = 2048;

    final Matrix currentMatrix = new Matrix();
    final float[] matrixValues = new float[9];
    TransformImageListener transformImageListener;
    Bitmap bitmap;
    Uri outputUri;
    boolean imagePlaced;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    /**
     * Loads the picture at imageUri, turned upright by its EXIF orientation; the crop is later
     * saved at outputUri. The listener hears whether the load worked.
     */
    public void setImageUri(Uri imageUri, Uri outputUri) {
        this.outputUri = outputUri;
        try {
            bitmap = decode(imageUri);
        } catch (Exception e) {
            bitmap = null;
            if (transformImageListener != null) {
                transformImageListener.onLoadFailure(e);
            }
            return;
        }
        imagePlaced = false;
        setImageBitmap(bitmap);
        if (getWidth() > 0 && getHeight() > 0) {
            placeImage();
        }
        if (transformImageListener != null) {
            transformImageListener.onLoadComplete();
        }
    }

    Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + uri);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_BITMAP_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new IOException("Cannot decode " + uri);
        }
        int degrees = 0;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            // no EXIF data: the picture is taken as it is stored
        }
        if (degrees == 0) {
            return decoded;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees);
        return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotation, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bitmap != null && (changed || !imagePlaced) && getWidth() > 0 && getHeight() > 0) {
            placeImage();
        }
    }

    /**
     * Puts the loaded image at its starting place: centred, fitted inside the view.
     */
    void placeImage() {
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        currentMatrix.reset();
        currentMatrix.postScale(scale, scale);
        currentMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        setImageMatrix(currentMatrix);
        imagePlaced = true;
    }

    public float getCurrentScale() {
        currentMatrix.getValues(matrixValues);
        return (float) Math.hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        currentMatrix.getValues(matrixValues);
        return (float) -Math.toDegrees(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]));
    }

    /**
     * Where the image lies in the view, as the rectangle around it.
     */
    RectF getImageBounds() {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        currentMatrix.mapRect(bounds);
        return bounds;
    }

    /**
     * Turns the image by the given degrees about the centre of the view.
     */
    public void postRotate(float degrees) {
        if (bitmap == null) {
            return;
        }
        currentMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(currentMatrix);
        if (transformImageListener != null) {
            transformImageListener.onRotate(getCurrentAngle());
        }
    }

    void postScale(float factor, float px, float py) {
        currentMatrix.postScale(factor, factor, px, py);
        setImageMatrix(currentMatrix);
        if (transformImageListener != null) {
            transformImageListener.onScale(getCurrentScale());
        }
    }

    void postTranslate(float dx, float dy) {
        currentMatrix.postTranslate(dx, dy);
        setImageMatrix(currentMatrix);
    }
}
