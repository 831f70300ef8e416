/*
 * Decodes images from resources, assets, files, byte arrays, Base64 text, file descriptors and
 * media store entries. It also reshapes them by scaling, rotating by EXIF orientation, cropping,
 * circular and rounded masks, contrast and saturation changes and color replacement, and writes
 * them out as PNG or JPEG files, byte arrays or Base64 strings. Most decoders follow one pattern:
 * a first BitmapFactory pass with inJustDecodeBounds reads only the dimensions,
 * calculateSampleSize or ImageFetcher.calculateInSampleSize turns them into a sample size, and a
 * second pass decodes the reduced bitmap. Instance methods are reached through the lazily created
 * shared instance from getInstance. Many of them read display density, assets and resources from
 * the application object's static instance, so that object must exist before they run.
 * composeGroupAvatar recycles every bitmap in the list it is given, so callers must not draw those
 * bitmaps afterwards.
 */
package app.util;

import app.image.cache.ImageFetcher;
import app.notify.NotificationCenter;
import app.util.io.IoUtils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.media.ExifInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.amulyakhare.textdrawable.TextDrawable;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.BitmapUtil;
import com.valretia.zippie.views.MetricUtils;

import io.miltec.vodi.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 
 * Helper class for Bitmap operations
 * 
 */
public class BitmapHelper {

	/**
	 * Shared instance, created on the first getInstance call; it is public, so it can also be read
	 * or replaced directly.
	 */
	public static BitmapHelper instance;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static BitmapHelper getInstance() {
		if (instance == null) {
			instance = new BitmapHelper();
		}
		return instance;
	}
	
	/**
	 * Returns a new ARGB_8888 copy of src in which each pixel exactly equal to colorToReplace
	 * becomes colorToSubstitute; src itself is only read. The comparison covers all four ARGB
	 * channels, so a half-transparent black does not match opaque black. A null src gives null.
	 */
	@Nullable
	public static Bitmap replaceColor(@Nullable Bitmap src, int colorToReplace, int colorToSubstitute) {
		if (src == null) {
		    return null;
		}
	    // Source image size
	    int width = src.getWidth();
	    int height = src.getHeight();
	    // One int per pixel, filled row by row with a stride equal to the width; a 100x50 image
	    // needs 5000 entries.
	    int[] pixels = new int[width * height];
	    // get pixels
	    Bitmap bmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Config.ARGB_8888);
	    // Drawing src into a fresh ARGB_8888 bitmap gives a mutable copy in a known pixel format,
	    // so the setPixels call below works whatever the config or mutability of src.
	    Canvas canvas = new Canvas(bmap);
	    canvas.drawBitmap(src, 0, 0, null);
	    bmap.getPixels(pixels, 0, bmap.getWidth(), 0, 0, bmap.getWidth(), bmap.getHeight());
	    for (int i = 0; i < pixels.length; i++) {
	        if (pixels[i] == colorToReplace) {
	            pixels[i] = colorToSubstitute;
	        }
	    }
	    // create result bitmap output
	    bmap.setPixels(pixels, 0, bmap.getWidth(), 0, 0, bmap.getWidth(), bmap.getHeight());
	    return bmap;
	}

	
	/**
	 * Decodes a drawable resource at full size in ARGB_8888 from the application resources, with
	 * inDensity set to the current screen density.
	 */
	public Bitmap loadResource(int resourceId) {
		Options options = new Options();

		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inDensity = ZippieApplication.instance.getResources().getDisplayMetrics().densityDpi;

		return BitmapFactory.decodeResource(ZippieApplication.instance.getResources(), resourceId, options);
	}
	
	/**
	 * Same decode as loadResource, but against the given context's resources and with an explicit
	 * sample size of 1 so the full resolution is kept. A null context returns null instead of
	 * throwing.
	 */
	public Bitmap loadResourceWithContext(final Context context, int resourceId) {
		if(context==null) {
			return  null;
		}
		Options options = new Options();

		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inSampleSize = 1;
		options.inDensity = context.getResources().getDisplayMetrics().densityDpi;

		return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
	}

	/**
	 * Two-pass decode of a resource. The first call only fills outWidth and outHeight,
	 * calculateSampleSize turns them into a reduction factor for reqWidth by reqHeight, and the
	 * second call decodes the reduced bitmap. The result can still be larger than the request,
	 * because the factor is a rounded ratio rather than an exact fit.
	 */
	public Bitmap decodeResourceSampled(final Context context, int resId, int reqWidth, int reqHeight) {
		final Resources res = context.getResources();
	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // With inJustDecodeBounds set, the decoder allocates no pixels and returns null; only the
	    // out fields of options are written.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(res, resId, options);
	    // Calculate inSampleSize
	    options.inSampleSize = calculateSampleSize(options, reqWidth,  reqHeight);
	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;

	    // These settings are set only after the bounds pass, so they affect only the real decode.
	    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inDensity = context.getResources().getDisplayMetrics().densityDpi;
	    return BitmapFactory.decodeResource(res, resId, options);
	}
	
	/**
	 * 
	 * @param name
	 * @return image Bitmap from asset 
	 */
	public Bitmap loadAsset(final String name) throws IOException {
		// Opens the named file from the application assets and decodes it at full size in
		// ARGB_8888 at screen density. An unknown name makes assetManager.open throw IOException
		// to the caller.
		final AssetManager assetManager = ZippieApplication.instance.getAssets();
		final InputStream is = assetManager.open(name);
		final Options options = new Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inDensity = ZippieApplication.instance.getResources().getDisplayMetrics().densityDpi;
		final Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		
		if(is!=null) {
		
			is.close();
		}
	    return bitmap;
	}

	
	/**
	 * Reads the file into memory, decodes the bytes in ARGB_8888 at display density and logs the
	 * elapsed time. Any exception, including a missing file, is printed and turns into a null
	 * result; bytes that are not an image also yield null from the decoder.
	 */
	public Bitmap loadFile(final String path) {
		final long startTime = System.nanoTime();
		Bitmap bitmap = null;
		try {
		
			FileInputStream fis = new FileInputStream(path);
			BufferedInputStream stream  = new BufferedInputStream(fis);

			byte[] data = new byte[stream.available()];
			stream.read(data);
			
			final Options options = new Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inDensity = ZippieApplication.instance.getResources().getDisplayMetrics().densityDpi;
			
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		
			fis.close();
	        
			stream.close();
			final long endTime = System.nanoTime();
			// Nanoseconds divided by 1,000,000 give whole milliseconds, so 2,500,000 ns is logged
			// as 2 ms.
			ZippiLog.v("==> getBitmapFromFile - Took: " + (endTime - startTime) / 1000000 + " ms");

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	    return bitmap;
	}
	
	/**
	 * Treats a path as a valid image when it is non-empty, the file exists and a sampled decode
	 * returns a bitmap. Asking for a 1x1 target makes calculateSampleSize pick a large factor, for
	 * example round(4000 / 1) = 4000 for a 4000x3000 photo, so the check decodes very few pixels.
	 */
	public boolean isValidImage(final String path) {
		if(TextUtils.isEmpty(path)) {
			return false;
		}
		if(!FileUtils.exists(path)) {
			return false;
		}
		final Bitmap bitmap = getInstance().decodeFileSampled(path, 1, 1);
		if(bitmap==null) {
			return  false;
		}
		return true;
	}
	
	/**
	 * 
	 * @param backGroundBitmap
	 * @param overlayBitmap
	 * @param x coordinate
	 * @param y coordinate
	 * @param opacity between 0 and 255
	 * @return resultBitmap (transparent or translucent)
	 */
	public Bitmap overlayBitmap(Bitmap backGroundBitmap, Bitmap overlayBitmap, float x, float y, int opacity) {
		// Draws backGroundBitmap unchanged into a new ARGB_8888 bitmap of its size, then draws a
		// non-null overlayBitmap with its top-left corner at (x, y). Only the overlay is faded:
		// opacity becomes the paint alpha, so 255 draws it opaque, 128 about half transparent and
		// 0 invisible. Parts of the overlay outside the background are clipped.
		final Bitmap resultBitmap = Bitmap.createBitmap(backGroundBitmap.getWidth(), backGroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(resultBitmap);
		final Paint paint2 = new Paint();
		paint2.setAlpha(opacity);
		canvas.drawBitmap(backGroundBitmap, 0.0f, 0.0f, null);
		if (overlayBitmap != null) {
			canvas.drawBitmap(overlayBitmap, x, y, paint2);
		}
		return resultBitmap;
	}
	
	/**
	 * Reads the asset fully into memory so the same bytes can feed both the bounds pass and the
	 * real decode, then fits the result into reqWidth by reqHeight with scaleToFit. A failure to
	 * open the asset propagates as IOException.
	 */
	public Bitmap loadScaledAsset(final String name, final int reqWidth, final int reqHeight) throws IOException {
		InputStream is = null;
		BufferedInputStream stream = null;
		Bitmap bitmap = null;

			final AssetManager assetManager = ZippieApplication.instance.getAssets();
			is = assetManager.open(name);
			
			final Options options = new Options();

			stream = new BufferedInputStream(is);
			byte[] data = new byte[stream.available()];
			stream.read(data);
			
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			
			options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			
			options.inPurgeable = true;
			// RGB_565 uses two bytes per pixel instead of four and has no alpha channel, so
			// transparent areas of the asset do not survive the decode.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inDensity = ZippieApplication.instance.getResources().getDisplayMetrics().densityDpi;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			if(bitmap!=null) {
				// Sampling only gets close to the target; scaleToFit then scales the bitmap to fit
				// inside the requested bounds while keeping its aspect ratio.
				bitmap = scaleToFit(bitmap, reqWidth, reqHeight);
			}
			
			if(is!=null) {
				is.close();
			}
			
			if(stream!=null) {
				stream.close();
			}
	    return bitmap;
	}

	/**
	 * File counterpart of loadScaledAsset without the final scaleToFit, so the result is reduced
	 * only by the sample size. A 3000x2000 file with a 1000x1000 request gets round(3000 / 1000) =
	 * 3 as its factor. Exceptions are printed and give null.
	 */
	public Bitmap loadScaledFile(final String path, final int reqWidth, final int reqHeight) {
		long startTime = System.nanoTime();
		Bitmap bitmap = null;
		BufferedInputStream stream = null;
		try {
			FileInputStream fis = new FileInputStream(path);

			stream = new BufferedInputStream(fis);
			
			byte[] data = new byte[stream.available()];
			stream.read(data);
			
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			
			options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;	

			options.inPurgeable = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inDensity = ZippieApplication.instance.getResources().getDisplayMetrics().densityDpi;
			
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			
			fis.close();
			
			stream.close();
			long endTime = System.nanoTime();
			ZippiLog.v("==> getBitmapFromFile - Took: " + (endTime - startTime) / 1000000 + " ms");

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	    return bitmap;
	}

	/**
	 * Two-pass sampled decode from an open file descriptor: dimensions first, then pixels, reading
	 * the descriptor twice. It keeps the default decode config and density. Nothing here closes
	 * fd, so that stays with the caller.
	 */
	public Bitmap decodeDescriptor(final FileDescriptor fd, final int reqWidth, final int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fd, null, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFileDescriptor(fd, null, options);
	}
	
	/**
	 * Single-pass full-size decode of the stream in ARGB_8888 at display density. Any exception is
	 * printed and gives null, and the stream is left for the caller to close.
	 */
	public Bitmap decodeStream(final InputStream inputStream) {
		Bitmap b;
		try {
			BitmapFactory.Options bfo = new BitmapFactory.Options();

			bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bfo.inPurgeable = true;
			bfo.inDensity = ZippieApplication.instance.getResources().getDisplayMetrics().densityDpi;
			
			b = BitmapFactory.decodeStream(inputStream, null, bfo);
		} catch (Exception e) {
			b = null;
			e.printStackTrace();
		}
		return b;
	}
    
    /**
     * Copies the whole stream into a byte array first, because a stream can be read only once
     * while the bounds pass and the real decode each need the data. The target is fixed at 200x200
     * and the factor comes from ImageFetcher.calculateInSampleSize. Any exception is printed and
     * gives null.
     */
    public Bitmap decodeStreamSampled(InputStream inputStream) {
        
        Bitmap b = null;
        try {
            
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inDensity = ZippieApplication.instance.getResources().getDisplayMetrics().densityDpi;
            
            options.inJustDecodeBounds = true;
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            IoUtils.copy(inputStream, buffer);
            final byte[] data = buffer.toByteArray();
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Calculate inSampleSize
            int reqWidth = 200;
            int reqHeight = 200;
            options.inSampleSize = ImageFetcher.calculateInSampleSize(options, reqWidth, reqHeight);
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            
            b = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            
        } catch (Exception e) {
            b = null;
            e.printStackTrace();
        }
        return b;
    }
	
	/**
	 * Sampled decode of a file that swaps the requested width and height for photos stored
	 * sideways, so the sample size is computed against the axes the image will have once turned.
	 * It does not rotate the pixels itself; loadOrientedThumbnail does that afterwards.
	 */
	public Bitmap decodeFileSampled(final String filePath, int reqWidth, int reqHeight) {
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPurgeable = true;
		BitmapFactory.decodeFile(filePath, options);
		
		// Check orientation, if needed swap width and height
		try {
			final ExifInterface exif = new ExifInterface(filePath);
			// EXIF orientations 6 and 8 are the quarter turns (90 and 270 degrees clockwise),
			// which exchange width and height; 3 is a half turn that keeps them. A 400x300 request
			// on a photo tagged 6 is computed against 300x400. A missing tag reads as normal, and
			// an unreadable file only prints the exception and keeps the request as given.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation != 1) {
				if (orientation == 6) {
					final int swap = reqHeight;
					reqHeight = reqWidth;
					reqWidth = swap;
				} else if (orientation == 3) {
					// nothing to do
				} else if (orientation == 8) {
					final int swap = reqHeight;
					reqHeight = reqWidth;
					reqWidth = swap;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Calculate inSampleSize
		options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		
		return BitmapFactory.decodeFile(filePath, options);
	}
	
	/**
	 * Scales the bitmap to a square of maxDimension if either side is larger
	 * @param bmp
	 * @param maxDimension
	 * @return
	 */
	public Bitmap scaleDown(final Bitmap bmp, int maxDimension) {
		// A null or recycled input gives null, and a bitmap with both sides within maxDimension
		// comes back as the same object. Otherwise the bitmap becomes exactly maxDimension by
		// maxDimension, so 1000x500 with maxDimension 200 becomes 200x200 and its aspect ratio is
		// lost.
		if (bmp == null || bmp.isRecycled()) {
			return null;
		}
		if (bmp.getWidth() > maxDimension || bmp.getHeight() > maxDimension) {
	        int newWidth = maxDimension;
	        int newHeight = maxDimension;
	        return Bitmap.createScaledBitmap(bmp, newWidth, newHeight, false);
		}
		return bmp;
	}
    
    /**
     * Scales each axis independently to reach newWidth by newHeight; the parameter order is height
     * before width. A 200x100 bitmap with newHeight 50 and newWidth 50 gets factors 0.25 and 0.5
     * and comes out 50x50.
     */
    public Bitmap resizeBitmap(final Bitmap bitmap, int newHeight, int newWidth) {
	   final int width = bitmap.getWidth();
	   final int height = bitmap.getHeight();
	   final float scaleWidth = ((float) newWidth) / width;
	   final float scaleHeight = ((float) newHeight) / height;
	   // createa matrix for the manipulation
	   final Matrix matrix = new Matrix();
	   // resize the bit map
	   matrix.postScale(scaleWidth, scaleHeight);
	   // recreate the new Bitmap
	   final Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
	   return resizedBitmap;
    }
    
    /**
     * Same scaling as resizeBitmap with the same height-first parameter order; the aspect ratio is
     * not kept.
     */
    public Bitmap stretchBitmap(final Bitmap bm, int newFixedHeight, int newFixedWidth) {
		final int width = bm.getWidth();
        final int height = bm.getHeight();
        final Matrix matrix = new Matrix();
        final float scaleWidth = ((float) newFixedWidth) / width;
        final float scaleHeight = ((float) newFixedHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        final Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }
    
    /*
     * fit the entire bitmap into the given bounds, keeping its aspect ratio
     */
    public Bitmap scaleToFit(final Bitmap bitmapToScale, int newWidth, int newHeight) {
    	// Matrix.setRectToRect with ScaleToFit.CENTER uses the smaller of the two axis factors so
    	// the whole image fits. A 400x200 bitmap fitted into 100x100 gets min(0.25, 0.5) = 0.25
    	// and becomes 100x50; the centering offset does not enlarge it, because createBitmap sizes
    	// its output to the transformed bounds. Null, recycled or empty bitmaps and non-positive
    	// targets give null. Filtering is on for smoother scaling.
    	if (bitmapToScale == null || bitmapToScale.isRecycled()) {
			return null;
		}
		if (newWidth <= 0 || newHeight <= 0) {
			return null;
		}
		if (bitmapToScale.getHeight() == 0 || bitmapToScale.getWidth() == 0) {
			return null;
		}
	    final Matrix m = new Matrix();
	    m.setRectToRect(new RectF(0, 0, bitmapToScale.getWidth(), bitmapToScale.getHeight()), 
				new RectF(0, 0, newWidth, newHeight), Matrix.ScaleToFit.CENTER);
	    final Bitmap scaledBitmap = Bitmap.createBitmap(bitmapToScale, 0, 0, bitmapToScale.getWidth(), 
	    		bitmapToScale.getHeight(), m, true);
	    return scaledBitmap;
    }

    /**
     * Appends the scale to the caller's matrix with postScale, so any rotation already in the
     * matrix is applied first, and the matrix object stays changed for the caller. The factors
     * come from the unrotated source: a 300x200 bitmap with newWidth 150 and newHeight 100 gets
     * 0.5 on both axes.
     */
    public Bitmap transformBitmap(final Bitmap bitmap, int newHeight, int newWidth, Matrix matrix) {
	   final int width = bitmap.getWidth();
	   final int height = bitmap.getHeight();
	   final float scaleWidth = ((float) newWidth) / width;
	   final float scaleHeight = ((float) newHeight) / height;
	   // resize the bit map
	   matrix.postScale(scaleWidth, scaleHeight);
	   // recreate the new Bitmap
	   final Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
	   return resizedBitmap;
    }
    
    /**
     * Returns the ratio between the image's larger side and the matching requested side, rounded
     * to the nearest integer, or 1 when the image already fits. Width is used only when it is
     * strictly larger than height. A 4000x3000 image with 800x600 requested gives round(4000 /
     * 800) = 5, and a 1000x1000 image with 300x300 gives round(3.33) = 3. options must already
     * hold outWidth and outHeight from a bounds pass. A zero request side against a larger image
     * divides to infinity, which rounds to Integer.MAX_VALUE.
     */
    public int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            } else {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            }
        }
        
        return inSampleSize;    
    }

    /**
     * Full-size ARGB_8888 decode without a density setting. A null array or any other exception is
     * printed and gives null.
     */
    public Bitmap decodeBytes(byte[] bytes) {
    	try {
    		Options options = new Options();
    		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    		options.inPurgeable = true;
    		return(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    } 
    
    /**
     * Decodes standard Base64 text, then the image bytes with default options. Malformed Base64
     * makes Base64.decode throw IllegalArgumentException to the caller, while valid Base64 that is
     * not an image gives null.
     */
    public Bitmap decodeBase64(final String strBase64) {
        byte[] decodedString = Base64.decode(strBase64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }
    
    /**
     * Reads the whole file and encodes it with NO_WRAP, giving one line of Base64 without line
     * breaks; a 3,000,000-byte file becomes 4,000,000 characters. System.gc() only asks the
     * collector to run before these large allocations. An IOException is printed and gives null.
     */
    public String fileToBase64(final String path) {
    	final File file = new File(path);
    	System.gc();
    	try {
	    	final byte[] bytes = FileUtils.readBytes(file);
	    	final String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
	    	return base64;
    	} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
    }
    
    /**
     * Same as decodeBytes, but with inDensity set to the screen density like the other loaders in
     * this class.
     */
    public Bitmap decodeBytesDensity(byte[] bytes) {
    	try {
    		Options options = new Options();
    		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    		options.inPurgeable = true;
    		options.inDensity = ZippieApplication.instance.getResources().getDisplayMetrics().densityDpi;
    		return (BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options));
    	} catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	}
    }
    
    /**
     * Encodes the bitmap as PNG; the quality value of 100 has no effect on the lossless PNG
     * format. A null bitmap returns null.
     */
    public byte[] toPngBytes(Bitmap bitmap) {
    	if(bitmap!=null) {
    		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
    		bitmap.compress(CompressFormat.PNG, 100, stream);
    		return stream.toByteArray();
    	}
    	return null;
    }
    
	/**
	 * Saves the bitmap to a PNG or JPEG image file (Quality 90)
	 * 
	 * @param path
	 * @param ext
	 * @return true if the save was successful, otherwise false
	 */
    public static boolean saveBitmap(Bitmap bitmap, String path, final String ext) {
    	// Static, so it can be used without getInstance. The ext value picks the format
    	// case-insensitively: "png" gives PNG, "jpg" or "jpeg" gives JPEG at quality 90, and
    	// anything else returns false before any file is touched. The result is compress's own
    	// success flag; an IOException is printed and gives false.
    	if(bitmap==null) {
            return false;
        }
    	CompressFormat compressFormat = null;
    	if(ext.equalsIgnoreCase("png")) {
    		compressFormat = CompressFormat.PNG;
    	} else if (ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("jpg")) {
    		compressFormat = CompressFormat.JPEG;
    	} else {
    		return false;
    	}
    	
		FileOutputStream stream;
		try {
			stream = new FileOutputStream(path);
			final boolean success = bitmap.compress(compressFormat, 90, stream);
			stream.flush();
			stream.close();
			return success;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
    
    /*
     * Saves bitmap in specified format(PNG or JPEG) and quality 70
     */
    public boolean saveBitmapLowQuality(Bitmap icon, String path, final String ext) {
		// Same format choice as saveBitmap, with quality 70 instead of 90. An IOException returns
		// false without being logged.
		if(icon==null) {
			return false;
		}
		CompressFormat compressFormat = null;
    	if(ext.equalsIgnoreCase("png")) {
    		compressFormat = CompressFormat.PNG;
    	} else if (ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("jpg")) {
    		compressFormat = CompressFormat.JPEG;
    	} else {
    		return false;
    	}
    	
		FileOutputStream stream;
		try {
			stream = new FileOutputStream(path);
			final boolean success = icon.compress(compressFormat, 70, stream);
			stream.close();
			return success;
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Draws the view's current state into a new width by height ARGB_8888 bitmap without measuring
	 * or laying it out first. The view must already have a size for anything to appear, and
	 * content beyond the given size is cut off.
	 */
	public Bitmap viewToBitmap(View view,int width,int height){
	 	final Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
	 	final Canvas canvas = new Canvas(bitmap);
	 	view.draw(canvas);
	 	return bitmap;
	}
	
	/**
	 * Estimates memory as width x height x 4 bytes, the ARGB_8888 cost, whatever the bitmap's
	 * actual config. A 1000x1000 bitmap counts as 4,000,000 bytes, which exceeds the
	 * 2,097,152-byte limit for maxBitmapKbytes 2048, so it is scaled to a maxDimension square
	 * without keeping its aspect ratio. Otherwise the same object comes back.
	 */
	public Bitmap scaleIfLarge(Bitmap bmp, int maxDimension, int maxBitmapKbytes) {
		if (bmp == null || bmp.isRecycled()) {
			return null;
		}
		final int bytesPerPixel = 4;
		final int maxBitmapSize = maxBitmapKbytes * 1024;
		final int bitmapSize = bmp.getWidth() * bmp.getHeight() * bytesPerPixel;
		if (bitmapSize > maxBitmapSize) {
	        int newWidth = maxDimension;
	        int newHeight = maxDimension;
	        // Scale Down
	
	        return Bitmap.createScaledBitmap(bmp, newWidth, newHeight, false);
		}
		return bmp;
	}
	
	/**
	 * Composes a file background with a foreground asset scaled to foregroundWidth by
	 * foregroundHeight and drawn at (shiftX, shiftY) with the given opacity. When the asset cannot
	 * be opened, the exception is printed and overlayBitmap draws the background alone.
	 */
	public Bitmap composeFileBitmaps(String backgroundPath, String foregroundAsset, 
			int shiftX, int shiftY, int foregroundWidth, int foregroundHeight, int opacity) {

		final Bitmap backgroundBitmap = loadFile(backgroundPath);
		Bitmap foreGroundBitmap = null;
		try {
			foreGroundBitmap = loadAsset(foregroundAsset);
			
			foreGroundBitmap = Bitmap.createScaledBitmap(foreGroundBitmap, foregroundWidth, foregroundHeight, true);
		
			} catch (IOException e) {
			e.printStackTrace();
		}
		final Bitmap composedBitmap = overlayBitmap(backgroundBitmap, foreGroundBitmap, shiftX, shiftY, opacity);
		return composedBitmap;
	}
	
	/**
	 * Like composeFileBitmaps, but with an already decoded background; that bitmap is drawn into a
	 * new one and not changed.
	 */
	public Bitmap composeAssetBitmap(Bitmap backgroundBitmap, String foregroundAsset, 
			int shiftX, int shiftY, int foregroundWidth, int foregroundHeight, int opacity) {

		Bitmap foreGroundBitmap = null;
		try {
			foreGroundBitmap = loadAsset(foregroundAsset);	
			foreGroundBitmap = Bitmap.createScaledBitmap(foreGroundBitmap, foregroundWidth, foregroundHeight, true);
		
			} catch (IOException e) {
			e.printStackTrace();
		}
		final Bitmap composedBitmap = overlayBitmap(backgroundBitmap, foreGroundBitmap, shiftX, shiftY, opacity);
		return composedBitmap;
	}	
	

    /**
     * Maps an EXIF orientation to clockwise degrees. Normal, undefined and all mirrored
     * orientations give 0, so flips are ignored.
     */
    public static int exifOrientationToDegrees(int exifOrientation) {       
        if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { 
        	//Landscape right
            return 90; 
        }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {  
        	//Portrait upside down
            return 180;
        }
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
        	//Landscape left
            return 270;  
        }            
        return 0;    
    }
	
	/**
	 * videoPath is decoded as an image file through loadOrientedThumbnail with isThumbnail true.
	 * The 800 by 800 arguments therefore play no part, and the size comes from the thumbnail
	 * dimension resource. A null bitmap from that step makes saveBitmapLowQuality return false.
	 */
	public boolean saveThumbnail(final Context context, final String videoPath, final String destinationFile, final String compressFormat) {

		final Bitmap bitmap = loadOrientedThumbnail(context, videoPath, true, 800, 800);

		final boolean isSaved = getInstance().saveBitmapLowQuality(bitmap, destinationFile, compressFormat);
		return isSaved;
	}
	
	/*
	 * Decodes the image sampled to the thumbnail size (or at most 800x800) and rotates it by its EXIF orientation
	 */
	public Bitmap loadOrientedThumbnail(final Context context, final String path, boolean isThumbnail, int maxWidth, int maxHeight) {
		// The EXIF reader is opened before decoding. A failure is printed and leaves exif null,
		// which makes the method return null after the decode.
		ExifInterface exif;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
			exif = null;
		}
		// In thumbnail mode both sides come from the same height dimension, giving a square target
		// in pixels. Otherwise each side is capped at 800, so a 1200x600 request becomes 800x600.
		int reqWidth;
		int reqHeight;
		if (isThumbnail) {
			reqWidth = (int) context.getResources().getDimension(R.dimen.message_thumnails_height_dim);
			reqHeight = (int) context.getResources().getDimension(R.dimen.message_thumnails_height_dim);
		} else {
			reqWidth = maxWidth > 800 ? 800 : maxWidth;
			reqHeight = maxHeight > 800 ? 800 : maxHeight;
		}
		// decodeFileSampled already swaps the requested sides for sideways photos, before the
		// rotation below turns the pixels.
		final Bitmap bitmap = getInstance().decodeFileSampled(path, reqWidth, reqHeight);
		if (bitmap == null) {
			return null;
		}
		if (exif == null) {
			return null;
		}
		final Matrix matrix = new Matrix();
		final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		int degrees;
		// Only the three pure rotations turn the image. Every other value, including normal and
		// the mirrored ones, maps to -1, and the decoded bitmap is returned unrotated.
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_180:
			degrees = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			degrees = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degrees = 270;
			break;
		default:
			degrees = -1;
			break;
		}
		if (degrees == -1) {
			return bitmap;
		}
		matrix.postRotate(degrees);
		// createBitmap can hand back the same object when the matrix changes nothing, so the
		// source is recycled only when a distinct rotated bitmap was made.
		final Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (!bitmap.isRecycled() && rotatedBitmap != bitmap) {
			bitmap.recycle();
		}
		return rotatedBitmap;
	}
	
	/**
	 * Bounds pass, then a sampled decode with reqSize for both sides and the factor from
	 * ImageFetcher.calculateInSampleSize. Clearing inJustDecodeBounds before that call does no
	 * harm, because outWidth and outHeight are already filled. Any exception, including a null
	 * array, is printed and gives null.
	 */
	public Bitmap decodeSampledBytes(byte[] bitmapBytes, int reqSize) {
		try {
			Options options = new Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, options);
			// Calculate inSampleSize
			options.inJustDecodeBounds = false;
			options.inSampleSize = ImageFetcher.calculateInSampleSize(options, reqSize, reqSize);

			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inDensity = ZippieApplication.instance.getResources().getDisplayMetrics().densityDpi;
			
			return(BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, options));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Reads the embedded picture of the audio track with the given media store id and decodes it
	 * reduced to roughly 100 pixels per side. The retriever is released in finally on every path,
	 * and any exception gives null without logging.
	 */
	public Bitmap loadAudioArt(Context context, long id) {
		final MediaMetadataRetriever mmr = new MediaMetadataRetriever( );
		try {
			byte[ ] image = null ;
		    Bitmap bitmap = null;
		    // bitmap options
		    final Options options = new Options();
		    // Set the bitmap in Bounds mode: bitmap is not loaded in memory
		    options.inJustDecodeBounds = true;
		    // extract the track art into a bitmap
			mmr.setDataSource(context, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
			image = mmr.getEmbeddedPicture();
			if (image != null) {
				bitmap = BitmapFactory.decodeByteArray(image, 0 , image.length , options) ;
		    }
			//Getting width and height of the embedded picture
					int wid = (int) Math.ceil(options.outHeight/100f);
					// Each factor is the ceiling of a side divided by 100, and sampling applies
					// only when both factors exceed 1, taking the larger. A picture 500 tall by
					// 300 wide gives 5 and 3, so the sample size is 5. Without an embedded picture
					// the out sizes stay 0, no factor is set and null is returned.
					int hei = (int) Math.ceil(options.outWidth/100f);
					//caluculate sample size
					if(wid > 1 && hei > 1){
						if(wid > hei){
							options.inSampleSize = wid;
					    }else{
							options.inSampleSize = hei;
					    }
					 }
		    
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inPurgeable = true;
					options.inDensity = context.getResources().getDisplayMetrics().densityDpi;
					
					final Bitmap oldbmp = image != null ? BitmapFactory.decodeByteArray(image, 0, image.length, options) : null;
					return oldbmp;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				mmr.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Fetches the media store micro thumbnail for the image id twice: first with
	 * inJustDecodeBounds to read its size, then to decode it with the same per-100-pixel sample
	 * rule as loadAudioArt.
	 */
	public Bitmap loadImageThumbnail(Context context, long id) {
		Options options = new Options();
		options.inJustDecodeBounds = true;

		MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, options);
		//Getting image widht and height of gallery thumbnail
		int wid = (int) Math.ceil(options.outHeight/100f);
		// Same rule as in loadAudioArt: the ceiling of each side over 100, used only when both
		// exceed 1. A 96x96 thumbnail gives 1 and 1, so it is decoded at full size.
		int hei = (int) Math.ceil(options.outWidth/100f);
		//caluculate sample size
		if(wid > 1 && hei > 1){
			if(wid > hei){
				options.inSampleSize = wid;
		    }else{
				options.inSampleSize = hei;
		    }
		 }
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inDensity = context.getResources().getDisplayMetrics().densityDpi;
		final Bitmap oldbmp = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, options);
		return oldbmp;
	}
	
	/**
	 * Asks ThumbnailUtils for a MINI_KIND frame of the video and saves it through
	 * saveBitmapLowQuality. When no frame can be extracted the bitmap is null and false is
	 * returned.
	 */
	public boolean saveVideoThumbnail(String videoPath, String fileName, String compressFormat) {
			final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
			final boolean isSaved = getInstance().saveBitmapLowQuality(bitmap, fileName, compressFormat);
			return isSaved;
	}
	
	/**
	 * Builds a new bitmap pixel by pixel with the factor ((100 + value) / 100)^2, pushing each
	 * color channel away from or toward mid-gray while alpha is copied. With value 50 the factor
	 * is 2.25, so red 200 becomes ((200/255 - 0.5) x 2.25 + 0.5) x 255 = 290, clamped to 255.
	 * Value -100 gives factor 0, and every channel becomes 127.
	 */
	public static Bitmap adjustContrast(Bitmap src, double value) {
		  // image size
	 	int width = src.getWidth();
	 	int height = src.getHeight();
	 	// create output bitmap
	 	Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
	 	// color information
	 	int A, R, G, B;
	 	int pixel;
	 	// get contrast value
	 	double contrast = Math.pow((100 + value) / 100, 2);
	 	// scan through all pixels
	 	for (int x = 0; x < width; ++x) {
	 		for (int y = 0; y < height; ++y) {
	 			// get pixel color
	 			pixel = src.getPixel(x, y);
	 			// apply filter contrast for every channel R, G, B
	 			A = Color.alpha(pixel);
	 			R = Color.red(pixel);
	 			R = (int)(((((R / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
	 			// Clamping is needed because a factor above 1 pushes values outside 0..255. The
	 			// int cast truncates toward zero first, so -3.7 becomes -3 and then 0.
	 			if(R < 0) { R = 0; }
	 			else if(R > 255) { R = 255; }
	
	 			G = Color.green(pixel);
	 			G = (int)(((((G / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
	 			if(G < 0) { G = 0; }
	 			else if(G > 255) { G = 255; }
	
	 			B = Color.blue(pixel);
	 			B = (int)(((((B / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
	 			if(B < 0) { B = 0; }
	 			else if(B > 255) { B = 255; }
	
	 			// set new pixel color to output bitmap
	 			bmOut.setPixel(x, y, Color.argb(A, R, G, B));
	 		}
	 	}
	
	 	// return final image
	 	return bmOut;
	}

	/**
	 * Redraws the bitmap through a ColorMatrix saturation filter into a new RGB_565 bitmap;
	 * saturation 0 gives grayscale and 1 keeps the colors. RGB_565 has no alpha, so transparent
	 * pixels do not stay transparent.
	 */
	public Bitmap desaturate(Bitmap old, float saturation) { //0-1
		int width = old.getWidth();
	    int height = old.getHeight();
	    Bitmap res = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
	    Canvas c = new Canvas(res);
	    Paint paint = new Paint();
	    ColorMatrix cm = new ColorMatrix();
	    cm.setSaturation(saturation);
	    ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
	    paint.setColorFilter(f);
	    c.drawBitmap(old, 0, 0, paint);
	    return res;
    }
    
    /**
     * mutate gives this drawable its own state, so the gray filter does not spread to other
     * drawables loaded from the same resource. SRC_IN keeps the drawable's alpha shape and paints
     * every visible pixel gray.
     */
    public static Drawable tintGray(Drawable drawable) {
    	if(drawable==null) {
    		return null;
    	}
        drawable = drawable.mutate();
		drawable.setColorFilter(Color.GRAY, Mode.SRC_IN);
    	return drawable;
    }
	    
    /**
     * Takes the top-left pixel's color as the background and makes every pixel with exactly that
     * ARGB value transparent, including matching pixels inside the image. The result is a new
     * ARGB_8888 bitmap, and the input is not changed.
     */
    public Bitmap removeBackgroundColor(Bitmap bmap) {
		if(bmap==null) {
			return null;
		}
		
		int [] allpixels = new int [bmap.getWidth()*bmap.getHeight()];
		bmap.getPixels(allpixels, 0, bmap.getWidth(), 0, 0, bmap.getWidth(), bmap.getHeight());
		final int colorToRemove = bmap.getPixel(0, 0);
		for(int i=0;i<allpixels.length;i++)
		{
		  if(allpixels[i]==colorToRemove)
		  {
		   allpixels[i]=Color.TRANSPARENT;
		  }
		}
		
		bmap = Bitmap.createBitmap(allpixels, bmap.getWidth(), bmap.getHeight(), Config.ARGB_8888);
		return bmap;
    }
    
    /*
     * Drawables without an intrinsic size are drawn into a fixedWidth x fixedWidth bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable, Context context, int fixedWidth) {
        // A BitmapDrawable hands back its own bitmap rather than a copy, so recycling the result
        // also affects the drawable.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        Bitmap bitmap;
        // Drawables without an intrinsic size report -1; such a drawable is drawn into a
        // fixedWidth by fixedWidth square instead.
        if (drawable.getIntrinsicWidth() == -1 || drawable.getIntrinsicHeight() == -1) {
        	bitmap = Bitmap.createBitmap(fixedWidth, fixedWidth, Config.ARGB_8888);
       } else {
		   bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Config.ARGB_8888);
	   }

        Canvas canvas = new Canvas(bitmap);
        // Bounds cover the whole canvas, so the drawable stretches to fill the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    
	/**
	 * Optionally rotates the bitmap 90 degrees clockwise and writes it as a quality-100 JPEG named
	 * filename plus ".jpg" in the public Pictures directory, then reports the file through
	 * Utils.notifyFileSaved. Exceptions are only printed, so the path is returned whether or not
	 * the write succeeded.
	 */
	public String saveToPictures(Bitmap src, boolean rotate, String filename, Context context) {
		Bitmap bm = src;
		
		if(rotate){					
       			Matrix matrix = new Matrix();
		    	matrix.postRotate(90);
		    	bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true); 			
		}
		
		File sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dest = new File(sdDir, filename+".jpg");
        try {
            FileOutputStream out = new FileOutputStream(dest);
            bm.compress(CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			Utils.notifyFileSaved(context, dest.toString());
        }catch (Exception e) {
			e.printStackTrace();
        }
		return dest.toString();
	}
	
	/*
	 * Measures and lays out the view, then draws it with its background (white if it has none)
	 */
	public Bitmap measureViewToBitmap(View view, int heightMeasureSpec) {
		// The width spec reuses the view's last measured width as an AT_MOST limit, so a view that
		// was never measured gets a zero width limit; the height spec comes from the caller.
		// Laying out at (0, 0) then fixes the size used for the bitmap.
		view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.AT_MOST), heightMeasureSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		final Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		final Drawable background = view.getBackground();
		// A view with no background drawable gets a white fill, so the bitmap is not left
		// transparent behind its content.
		if (background != null) {
			background.draw(canvas);
		} else {
			canvas.drawColor(Color.WHITE);
		}
		view.draw(canvas);
		return bitmap;
	}
	
	/**
	 * Writes src as a quality-80 JPEG. The file at path is created or truncated even when src is
	 * null, and false is then returned. On OutOfMemoryError the stream is closed quietly and
	 * NotificationCenter is told with EVENT_ID_13; other exceptions are printed. Otherwise the
	 * result is compress's success flag.
	 */
	public static boolean saveJpeg(Bitmap src, String path) {
		File file = new File(path);
		boolean oveRall = false;
        FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if(src!=null) {
				oveRall = src.compress(Bitmap.CompressFormat.JPEG, 80, out);
			}
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			NotificationCenter.getInstance().postNotification(NotificationCenter.EVENT_ID_13);
			IoUtils.closeQuietly(out);
		}
		
		return oveRall;
	}
	 
	/**
	 * Decodes camera bytes through BitmapUtil.decodeBitmapFromByte, rotates them when rotation is
	 * non-zero, and writes a quality-100 JPEG named name plus ".jpg" into a photocache folder
	 * under the image cache directory. An empty string comes back only when decoding yields no
	 * bitmap. After other failures the exception is printed and the file path is still returned.
	 */
	public static String cacheJpeg(byte[] src, int rotation, String name, Context context, boolean isFrontCam) {
		
		// mkdirs also creates any missing parent folders of the photocache directory.
		final File mediaStorageDir = new File(ImageFetcher.getImageCacheDir(), "photocache");
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		}
		final File file = new File(mediaStorageDir, name + ".jpg");
		try {
			Bitmap bm = BitmapUtil.decodeBitmapFromByte(context, src);
			if (bm != null) {
				if(rotation!=0) {
					Matrix matrix = new Matrix();
					// For the front camera, preScale mirrors the image horizontally before
					// postRotate turns it. Mirroring happens only together with a non-zero
					// rotation.
					if(isFrontCam) {
						matrix.preScale(-1, 1);
					}
					matrix.postRotate(rotation);
					Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false); 
					if(!bm.isRecycled()) {
						bm.recycle();
					}
					bm = rotatedBitmap;
				}
			} else {
				return "";
			}
			if (bm == null) {
				return "";
			}
	       	final FileOutputStream fOut = new FileOutputStream(file);
	       	bm.compress(CompressFormat.JPEG, 100, fOut);
	
			fOut.flush();
			fOut.close();		
	
			// The file is announced through Utils.notifyFileSaved and the bitmap is then freed,
			// since only the file path leaves the method.
			Utils.notifyFileSaved(context, file.toString());
			if(!bm.isRecycled()) {
				bm.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return file.toString();
	}
	
	 
	/**
	 * Same decode, mirroring, rotation, caching and notification as cacheJpeg, plus a crop taken
	 * after rotation, so x and y refer to the rotated image. width and height set only the crop's
	 * aspect ratio, not its size.
	 */
	public static String cacheCroppedJpeg(byte[] src, int rotation, String name, Context context, boolean isFrontCam, 
			int x, int y, int width, int height) {
		
		final File mediaStorageDir = new File(ImageFetcher.getImageCacheDir(), "photocache");
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		}
		final File file = new File(mediaStorageDir, name + ".jpg");
		try {
			Bitmap bm = BitmapUtil.decodeBitmapFromByte(context, src);
			if (bm != null) {
				if(rotation!=0) {
					Matrix matrix = new Matrix();
					if(isFrontCam) {
						matrix.preScale(-1, 1);
					}
					matrix.postRotate(rotation);
					final Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false); 
					if(!bm.isRecycled()) {
						bm.recycle();
					}
					bm = rotatedBitmap;
				}
			} else {
				return "";
			}
			if (bm == null) {
				return "";
			}
			
			// The crop runs from x to the right edge and takes its height from the requested aspect
			// ratio, limited to the rows below y. For example, 1080 wide with x 0 and a 300x400
			// request gives 1080*400/300 = 1440 rows.
			// Multiplying before dividing keeps the integer result exact.
			final int cropWidth = bm.getWidth() - x;
			final Bitmap croppedBitmap = Bitmap.createBitmap(bm,  x, y, cropWidth, Math.min(cropWidth * height / width, bm.getHeight() - y));
			// The crop can return the same object when it covers the whole bitmap, so the source
			// is recycled only when a distinct cropped copy was made.
			if(!bm.isRecycled() && croppedBitmap != bm) {
				bm.recycle();
			}
			bm = croppedBitmap;
			
			if (bm == null) {
				return "";
			}
			
	       	final FileOutputStream fOut = new FileOutputStream(file);
	       	bm.compress(CompressFormat.JPEG, 100, fOut);
	
			fOut.flush();
			fOut.close();		
	
			Utils.notifyFileSaved(context, file.toString());
			if(!bm.isRecycled()) {
				bm.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return file.toString();
	}
	
	/**
	 * Loads the file at full size, reads its EXIF orientation and lets transformBitmap apply that
	 * rotation followed by a scale to reqWidth by reqHeight, with the scale factors taken from the
	 * unrotated size. An unreadable EXIF block prints the exception and leaves the identity
	 * matrix.
	 */
	public Bitmap loadRotatedFile(final String path, final int reqHeight, final int reqWidth, final Activity rotationTimer) {
		Bitmap bitmap = BitmapHelper.getInstance().loadFile(path);
		Bitmap bitmapScaled = null;
		Matrix matrix = new Matrix();
		try {
			final ExifInterface exif = new ExifInterface(path);
			final int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int degrees = exifOrientationToDegrees(exifOrientation);
			matrix = new Matrix();
			// The test compares against 0, the undefined orientation. A normal photo (1) still
			// reaches preRotate, with 0 degrees, which leaves the matrix unchanged.
			if (exifOrientation != 0) {
				matrix.preRotate(degrees);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} 
		bitmapScaled = getInstance().transformBitmap(bitmap, reqHeight, reqWidth, matrix);

		return bitmapScaled;
	}
	
	/**
	 * Draws a filled rounded rectangle of the bitmap's size with the given corner radius, then
	 * draws the bitmap with SRC_IN so pixels survive only where the rectangle was painted and the
	 * corners turn transparent. The paint color only marks the shape and does not appear in the
	 * output.
	 */
	public Bitmap roundCorners(final Bitmap bitmap, final int radius) {
    		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
    		Canvas canvas = new Canvas(output);
    		
    	    final int color = 0xff424242;
    		final Paint paint = new Paint();
    		
    		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    		
    		final RectF rectF = new RectF(rect);
    		final float roundPx = radius;

    		paint.setAntiAlias(true);
    		canvas.drawARGB(0, 0, 0, 0);
    		paint.setColor(color);
    		
    		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
    		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

    		canvas.drawBitmap(bitmap, rect, rect, paint);

    		return output;
    	}
  
  /**
   * Output is bw pixels larger than the bitmap on each axis, and the bitmap sits bw / 2 from the
   * top-left. For a 100x80 bitmap and bw 10 the output is 110x90, the circle is centered at (55,
   * 45) with radius 40, and the white ring of width bw runs along its edge. image is then drawn on
   * top at the same offset using the stroke paint.
   */
  public Bitmap circleWithBorder(Bitmap bitmap, Bitmap image, int bw) {
      if(bitmap==null || bitmap.isRecycled()) {
          return null;
      }
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      int radius = Math.min(height / 2, width / 2);
      Bitmap output = Bitmap.createBitmap(width + bw, height + bw, Config.ARGB_8888);
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      Canvas c = new Canvas(output);
      c.drawARGB(0, 0, 0, 0);
      paint.setStyle(Style.FILL);
      c.drawCircle((width / 2) + bw / 2, (height / 2) + bw / 2, radius, paint);
      paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
      c.drawBitmap(bitmap, bw / 2, bw / 2, paint);
      paint.setXfermode(null);
      paint.setStyle(Style.STROKE);
      paint.setColor(Color.WHITE);
      paint.setStrokeWidth(bw);
      c.drawCircle((width / 2) + bw / 2, (height / 2) + bw / 2, radius, paint);
      c.drawBitmap(image, bw / 2, bw / 2, paint);
      return output;
  }
  
	
	/**
	 * Masks the bitmap to a circle and draws a ring around it on a canvas bw larger on every side.
	 * For a 100x80 bitmap and bw 4 the output is 108x88, the circle is centered at (54, 44) with
	 * radius 40, and the width-4 stroke spans radius 38 to 42, inside the canvas. A bw of 0 is
	 * raised to 1, so a ring is always drawn.
	 */
	public Bitmap circleCrop(Bitmap bitmap, int bw, boolean ...colors) {
		if(bitmap==null || bitmap.isRecycled()) {
			return null;
		}
		if(bw==0) {
			bw=1;
		}
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final int radius = Math.min(height/2, width/2); 
		Bitmap bitmapOuter = Bitmap.createBitmap(width + bw + bw, height + bw + bw, Config.ARGB_8888);
		Paint paint = new Paint();
        paint.setAntiAlias(true);
		Canvas c = new Canvas(bitmapOuter);
		
		c.drawARGB(0, 0, 0, 0);
		paint.setStyle(Style.FILL);		
		c.drawCircle(width / 2 + bw, height / 2 + bw, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));		
		c.drawBitmap(bitmap, bw, bw, paint);		

		paint.setXfermode(null);
		paint.setStyle(Style.STROKE);

		// The optional first flag picks the ring color: true gives signup_default_none_col, while
		// false or no flag gives common_text_white_col. Later flags are ignored.
		if(colors!=null && colors.length>0) {
			if(colors[0]) {
				paint.setColor(ContextCompat.getColor(ZippieApplication.instance, R.color.signup_default_none_col));
			} else {
				paint.setColor(ContextCompat.getColor(ZippieApplication.instance, R.color.common_text_white_col));
			}			
		} else {
			paint.setColor(ContextCompat.getColor(ZippieApplication.instance, R.color.common_text_white_col));
		}
		paint.setStrokeWidth(bw);	
		c.drawCircle(width / 2 + bw, height / 2 + bw, radius, paint);
		return bitmapOuter;
	}
	
	/**
	 * Composes bitmaps into one fixedSize square group avatar, replacing each null entry in the
	 * list with a default resource image for its slot. One entry fills the square, two split it
	 * into left and right halves, three use a left half plus two right quarters, and four or more
	 * are placed by index on a 2x2 grid. White dividing lines are drawn afterwards, and every
	 * bitmap left in the list, including the caller's, is recycled before returning.
	 */
	public Bitmap composeGroupAvatar(final ArrayList<Bitmap> bitmapsList, int fixedSize, boolean avatarMode, int bitmapTotal) {

		int s = bitmapsList.size();
		
		final Bitmap result = Bitmap.createBitmap(fixedSize, fixedSize, Config.ARGB_8888);
		final Canvas canvas = new Canvas(result);
		
		Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(1);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Style.FILL_AND_STROKE);
        borderPaint.setAntiAlias(true);
		
		// with more than four members the fourth tile shows the count of the members not drawn
		boolean isOverflow = (bitmapTotal > 4);
		// bitmapTotal is separate from the list size, so the list can hold fewer bitmaps than
		// there are members. For example, bitmapTotal 7 gives a count of 4, shown as "+4".
		int ovrflowCount = 0;
		if (isOverflow) {
			ovrflowCount = bitmapTotal - 3;
		}
		
		for (int i = 0; i < s; i++) { 
			// The list is changed in place: a null entry is swapped for the default image, so the
			// scaling below and the final recycle loop see a real bitmap.
			if (s == 1) {
				if(bitmapsList.get(i)==null) {
					bitmapsList.set(i, getInstance().decodeResourceSampled(ZippieApplication.instance, R.drawable.contact_avatar_icon_group_dra, fixedSize, fixedSize));
				}
				drawAt(canvas, Bitmap.createScaledBitmap(bitmapsList.get(i), fixedSize, fixedSize, false), 0, 0);
			} else if (s == 2) {
				if(bitmapsList.get(i)==null) {
					if(i==0) {
						bitmapsList.set(i, getInstance().decodeResourceSampled(ZippieApplication.instance, R.drawable.default_half_left, fixedSize, fixedSize));
					} else {
						bitmapsList.set(i, getInstance().decodeResourceSampled(ZippieApplication.instance, R.drawable.default_half_right, fixedSize, fixedSize));
					}
				}
				// With two entries each bitmap is scaled to the full square and passed to
				// BitmapUtil.getRectBitmapAtCenter. The result is drawn at x 0 for the first entry
				// and at x fixedSize / 2 for the second.
				Bitmap roundBitmap = BitmapUtil.getRectBitmapAtCenter(Bitmap.createScaledBitmap(bitmapsList.get(i), 
						fixedSize, fixedSize, false), true);
				if (i == 0) {
					drawAt(canvas, roundBitmap, 0, 0);
				} else if (i == 1) {
					drawAt(canvas, roundBitmap, fixedSize / 2, 0);
				}
			} else if (s == 3) {
				if(i==0) {
					if(bitmapsList.get(i)==null) {
						bitmapsList.set(i, getInstance().decodeResourceSampled(ZippieApplication.instance, R.drawable.default_half_left, fixedSize, fixedSize));
					}
					Bitmap roundBitmap = BitmapUtil.getRectBitmapAtCenter(Bitmap.createScaledBitmap(bitmapsList.get(i), 
							fixedSize, fixedSize, false), true);
					drawAt(canvas, roundBitmap, 0, 0);
				} else if (i == 1) {
					if(bitmapsList.get(i)==null) {
						bitmapsList.set(i, getInstance().decodeResourceSampled(ZippieApplication.instance, R.drawable.default_quarter_top_right, fixedSize, fixedSize));
					}
					drawAt(canvas, Bitmap.createScaledBitmap(bitmapsList.get(i), 
							fixedSize / 2, fixedSize / 2, false), fixedSize / 2, 0);
				} else if (i == 2) {
					if(bitmapsList.get(i)==null) {
						bitmapsList.set(i, getInstance().decodeResourceSampled(ZippieApplication.instance, R.drawable.default_quarter_bottom_right, fixedSize, fixedSize));
					}
					drawAt(canvas, Bitmap.createScaledBitmap(bitmapsList.get(i), 
							fixedSize / 2, fixedSize / 2, false), fixedSize / 2, fixedSize / 2);
				}
			} else {

				if (isOverflow && i==3) {

					// In overflow mode, the tile at index 3 is replaced by a "+count" text tile
					// built with TextDrawable at half the square's size with an 8 dp font,
					// whatever the caller put there.
					ShapeDrawable drawable = TextDrawable.builder().beginConfig().useFont(MetricUtils.getTypeface("fonts/Roboto-Regular.ttf")).fontSize(MetricUtils.dpToPx(8))
							.width(fixedSize / 2).height(fixedSize / 2).endConfig()
							.buildRect("+" + ovrflowCount, ContextCompat.getColor(ZippieApplication.instance, R.color.contact_background_letter_avatar_col));
					drawable.setPadding(new Rect());
					
					bitmapsList.set(i,
							drawableToBitmap(drawable, ZippieApplication.instance, fixedSize / 2));
				} else if(bitmapsList.get(i) == null) {
					switch(i) {
					case 0:
						bitmapsList.set(i, getInstance()
								.decodeResourceSampled(ZippieApplication.instance, R.drawable.default_quarter_top_left, fixedSize, fixedSize));
						break;
					case 1:
						bitmapsList.set(i, getInstance()
								.decodeResourceSampled(ZippieApplication.instance, R.drawable.default_quarter_top_right, fixedSize, fixedSize));
						break;
					case 2:
						bitmapsList.set(i, getInstance()
								.decodeResourceSampled(ZippieApplication.instance, R.drawable.default_quarter_bottom_left, fixedSize, fixedSize));
						break;
					case 3:
						bitmapsList.set(i, getInstance()
								.decodeResourceSampled(ZippieApplication.instance, R.drawable.default_quarter_bottom_right, fixedSize, fixedSize));
						break;
					default:
						bitmapsList.set(i, getInstance()
								.decodeResourceSampled(ZippieApplication.instance, R.drawable.contact_avatar_icon_group_dra, fixedSize, fixedSize));
						break;							
					}
				}
				// Each tile is scaled to a quarter of the square. i % 2 picks the column and i >=
				// 2 the row: index 0 goes top-left, 1 top-right, 2 bottom-left and 3 bottom-right.
				Bitmap bitmap = Bitmap.createScaledBitmap(bitmapsList.get(i), fixedSize / 2, fixedSize / 2, false);
				// rest for 4 or more
				drawAt(canvas, bitmap, i % 2 == 0 ? 0 : (fixedSize / 2), i >= 2 ? (fixedSize / 2) : 0);
			}
		}//end of for
		// Divider lines are drawn only for two, three or four entries; with one entry or more than
		// four, nothing is drawn over the tiles.
		switch (s) {
		case 2:
			canvas.drawLine(fixedSize / 2, 0, fixedSize / 2, fixedSize, borderPaint);
			break;
		case 3:
			canvas.drawLine(fixedSize / 2, 0, fixedSize / 2, fixedSize, borderPaint);
			canvas.drawLine(fixedSize / 2, fixedSize / 2, fixedSize, fixedSize / 2, borderPaint);
			break;
		case 4:
			canvas.drawLine(fixedSize / 2, 0, fixedSize / 2, fixedSize, borderPaint);
			canvas.drawLine(0, fixedSize / 2, fixedSize, fixedSize / 2, borderPaint);

		}
		// The canvas already holds the drawn pixels, so recycling the list entries here does not
		// affect the result. Callers must not use those bitmaps afterwards.
		for(Bitmap b : bitmapsList) {
			if(b!=null && !b.isRecycled()) {
				b.recycle();
			}
		}
		return result;
	}
	
	/**
	 * Scales the bitmap to a size by size square and masks it with circleCrop, using a border
	 * width from a dimension resource when border is true. circleNone is passed as circleCrop's
	 * color flag. The scaled copy is recycled when it differs from the result. With border false,
	 * circleCrop raises the width of 0 to 1.
	 */
	private Bitmap makeCircleAvatar(final Bitmap bitmap, int size, boolean border, boolean circleNone) {
		int borderWidth = 0;
		if(border) {
			borderWidth = ZippieApplication.instance.getResources().getDimensionPixelSize(R.dimen.egift_margin_3_dim);
		}
		Bitmap output = Bitmap.createScaledBitmap(bitmap, size, size, false);
		final Bitmap circleBitmap = circleCrop(output, borderWidth, circleNone);
		if(output!=null && !output.isRecycled()) {
			if(output!=circleBitmap && output.getGenerationId()!=circleBitmap.getGenerationId()) {
				output.recycle();
			}
		}
		return circleBitmap;
	}
	
	/**
	 * Draws the bitmap unscaled with its top-left corner at the given point and no paint.
	 */
	private void drawAt(Canvas canvas, final Bitmap bitmap, int drawAtX, int drawAtY) {
		canvas.drawBitmap(bitmap, drawAtX, drawAtY, null);
	}

	/**
	 * Same as decodeBase64, except that the text is first turned into bytes with the platform
	 * charset.
	 */
	public Bitmap decodeBase64Text(final String strBase64) {

        byte[] imageAsBytes = Base64.decode(strBase64.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);

    }
	
	/**
	 * Reads only the image header through inJustDecodeBounds, so no pixel memory is allocated.
	 */
	public static int readImageHeight(final String path) {
		// Get the dimensions of the bitmap
		final BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path, bmOptions);
		int photoH = bmOptions.outHeight;
		return photoH;
	}
	
	/**
	 * Width counterpart of readImageHeight, using the same header-only decode.
	 */
	public static int readImageWidth(final String path) {
		// Get the dimensions of the bitmap
		final BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path, bmOptions);
		int photoW = bmOptions.outWidth;
		return photoW;
	}

}
