/*
 * Loads images through the shared Fresco pipeline into this drawee view, with optional resize,
 * low-res preview, placeholder, circle rounding and animation autoplay. The convenience overloads
 * funnel into the eight-argument setImageURI, which stores its arguments in public fields and then
 * calls the overridden setImageURI(Uri, Object); that method builds the displayed controller from
 * those fields. When a BitmapControllerListener is stored, it also runs a separate decode fetch to
 * hand the listener a Bitmap. The shared listener field forwards controller events to whichever
 * BitmapControllerListener is stored when each event fires. loadLowResImage instead builds its own
 * hierarchy and controller without touching the fields.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;

import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImageFrame;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Locale;

/**
 * A SimpleDraweeView whose overloads first store the target size, url, low-res uri, listener and
 * autoplay flag in fields. The overridden setImageURI(Uri, Object) then builds its requests from
 * those fields rather than from parameters.
 */
public class PixelatedSimpleDraweeView extends SimpleDraweeView{

    public PixelatedSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public PixelatedSimpleDraweeView(Context context) {
        super(context);
    }

    public PixelatedSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PixelatedSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PixelatedSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Target resize in pixels, applied only when both width and height are positive; the default 0
     * means no resize. The values persist between calls, so a direct call to setImageURI(Uri,
     * Object) reuses the last size.
     */
    public int width = 0;
    public int height = 0;
    /**
     * String form of the last uri passed to the eight-argument setImageURI; only the debug logging
     * in listener reads it.
     */
    public String url;
    /**
     * When null, no low-res request is added to the controller.
     */
    public Uri lowResUri;

    /**
     * Read at event time by listener, and compared with the snapshot taken in setImageURI(Uri,
     * Object).
     */
    public BitmapControllerListener mControllerListener = null;

    /**
     * Passed to setAutoPlayAnimations on each controller built by setImageURI(Uri, Object).
     */
    public boolean isAutoPlay = true;

    /**
     * Clears the main disk cache of the global Fresco pipeline, so it affects every image in the
     * app, not just this view.
     */
    public void clearDiskCache(){
        FileCache mFileCache = Fresco.getImagePipelineFactory().getMainFileCache();
        mFileCache.clearAll();
    }

    public long getDiskCacheSize(){
        FileCache mFileCache = Fresco.getImagePipelineFactory().getMainFileCache();
        long cacheSize = mFileCache.getSize();
        // Negative sizes are clamped, so callers always receive a byte count of zero or more.
        if(cacheSize < 0){
            cacheSize = 0;
        }
        return cacheSize;
    }

    /**
     * These overloads pass no low-res uri, placeholder 0 (skipped by the > 0 test), no rounding
     * and autoplay true unless given. Because a null listener is stored as well, calling one of
     * them detaches any listener set earlier.
     */
    public void setImageURI(Uri uri, int width, int height) {
        setImageURI(uri, null, 0, false, width, height, null, true);
    }
    public void setImageURI(Uri uri, int width, int height, boolean isAutoPlay) {
        setImageURI(uri, null, 0, false, width, height, null, isAutoPlay);
    }

    public void setImageURI(Uri uri, int width, int height, BitmapControllerListener listener) {
        setImageURI(uri, null, 0, false, width, height, listener, true);
    }

    /**
     * The low-res uri comes first here, unlike in the eight-argument overload.
     */
    public void setLowImageURI(Uri lowResUri, Uri uri, int defaultDrawable, int width, int height, BitmapControllerListener listener) {
        setImageURI(uri, lowResUri, defaultDrawable, false, width, height, listener, true);
    }

    public void setRoundAsCircle() {
    }

    public void setDrawBorderEnabled(boolean isDrawBorderEnabled) {
    }

    public void setImageURI(Uri uri, int defaultDrawable, boolean isRoundAsCircle, int width, int height) {
        setImageURI(uri, null, defaultDrawable, isRoundAsCircle, width, height, null, true);
    }

    /**
     * The fields must be assigned before delegating, because setImageURI(uri, null) reads width,
     * height, mControllerListener and isAutoPlay from them. uri must be non-null, since toString()
     * is called on it. The listener field is replaced on every call, and null is stored too, so a
     * later call without a listener stops callbacks to the earlier one. A positive defaultDrawable
     * becomes the placeholder, and isRoundAsCircle rounds the image.
     */
    public void setImageURI(Uri uri, Uri lowResUri, int defaultDrawable, boolean isRoundAsCircle, int width, int height, BitmapControllerListener mControllerListener, boolean isAutoPlay) {
        this.width = width;
        this.height = height;
        this.url = uri.toString();
        this.lowResUri = lowResUri;
        this.mControllerListener = mControllerListener;
        if (defaultDrawable > 0) {
            getHierarchy().setPlaceholderImage(defaultDrawable);
        }
        if (isRoundAsCircle) {
            RoundingParams rounding = getHierarchy().getRoundingParams();
            getHierarchy().setRoundingParams((rounding == null ? new RoundingParams() : rounding).setRoundAsCircle(true));
        }

        this.isAutoPlay = isAutoPlay;
        setImageURI(uri, null);
    }

    /**
     * An empty uri returns early and leaves the current controller in place; a null uri throws on
     * equals. callerContext reaches only the controller builder, not the separate fetch below.
     */
    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        if(uri.equals(Uri.EMPTY)){
            return;
        }
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        // For example, width 200 and height 0 skips the resize, so the image decodes at its own
        // size.
        if (width > 0 && height > 0) {
            requestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }

        // This request is built from uri alone, without the resize options above, and is used only
        // for the listener fetch.
        ImageRequest request = ImageRequest.fromUri(uri);
        if (mControllerListener != null) {
            // Snapshot of the listener; at result time it is compared with the current field, so a
            // listener replaced by a later call gets no bitmap from this fetch.
            final BitmapControllerListener bitmapListener = mControllerListener;
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
            dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    CloseableReference<CloseableImage> imageReference;
                    // Intermediate results are ignored; only the finished result is turned into a
                    // bitmap.
                    if (!dataSource.isFinished()) {
                        return;
                    }
                    imageReference = dataSource.getResult();
                    Bitmap bitmapSource = null;
                    if (imageReference != null) {
                        if (imageReference.get() instanceof  CloseableBitmap) {
                            bitmapSource = ((CloseableBitmap) imageReference.get()).getUnderlyingBitmap();
                        } else if (imageReference.get() instanceof CloseableAnimatedImage) {
                            AnimatedImage animatedImage = ((CloseableAnimatedImage)imageReference.get()).getImage();
                            final AnimatedImageFrame frame = animatedImage.getFrame(0);
                            bitmapSource = Bitmap.createBitmap(animatedImage.getWidth(), animatedImage.getHeight(), Bitmap.Config.ARGB_8888);
                            bitmapSource.eraseColor(Color.TRANSPARENT);
                            frame.renderFrame(animatedImage.getWidth(), animatedImage.getHeight(), bitmapSource);
                            frame.dispose();
                        }

                        if (dataSource.isFinished() && bitmapSource != null) {
                            Log.d("Bitmap", "has come");
                            if (bitmapListener == mControllerListener) {
                                bitmapListener.onBitmapLoaded(bitmapSource);
                                // Both Bitmap overloads receive the same bitmap. In the
                                // CloseableBitmap case it belongs to the reference closed below,
                                // so a listener that keeps it past the callback should copy it.
                                bitmapListener.onBitmapLoaded(bitmapSource, uri);
                            }
                            // The data source is closed only when a bitmap was produced; the image
                            // reference is closed whenever it is non-null.
                            dataSource.close();
                        }
                        CloseableReference.closeSafely(imageReference);
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    if(dataSource != null) {
                        dataSource.close();
                    }
                }
            }, CallerThreadExecutor.getInstance());
        }

        // setOldController lets Fresco reuse the current controller. Attaching listener routes
        // display events to mControllerListener.
        PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = ((PipelineDraweeControllerBuilder) getControllerBuilder())
                .setImageRequest(requestBuilder.build())
                .setLowResImageRequest(lowResUri == null ? null : ImageRequest.fromUri(lowResUri))
                .setControllerListener(listener)
                .setCallerContext(callerContext)
                .setOldController(getController())
                .setAutoPlayAnimations(isAutoPlay);

        setController(pipelineDraweeControllerBuilder.build());
    }

    /**
     * Uses only its parameters, not the fields, and replaces the whole hierarchy, so any
     * placeholder or rounding set earlier is dropped. Progressive rendering and local thumbnail
     * previews let partial images appear while loading, and each new image fades in over 300 ms.
     */
    public void loadLowResImage(Uri uri, Uri lowResUri, int defaultResId, int width, int height, final BitmapControllerListener controllerListener) {
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        requestBuilder.setProgressiveRenderingEnabled(true);
        requestBuilder.setLocalThumbnailPreviewsEnabled(true);

        if (width > 0 && height > 0) {
            requestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }

        ImageRequestBuilder lowRequestBuilder = ImageRequestBuilder.newBuilderWithSource(lowResUri);
        // The low-res request gets the same resize as the main one.
        if (width > 0 && height > 0) {
            lowRequestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }


        GenericDraweeHierarchyBuilder draweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());
        draweeHierarchyBuilder.setFadeDuration(300);
        if (defaultResId > 0) {
            draweeHierarchyBuilder.setPlaceholderImage(defaultResId);
        }
        setHierarchy(draweeHierarchyBuilder.build());


        PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = ((PipelineDraweeControllerBuilder) getControllerBuilder())
                .setLowResImageRequest(lowRequestBuilder == null ? null : lowRequestBuilder.build())
                .setImageRequest(requestBuilder.build())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    // controllerListener is captured from the parameter, so later changes to
                    // mControllerListener do not redirect these callbacks.
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                        if (imageInfo == null) {
                            return;
                        }
                        if (controllerListener != null) {
                            controllerListener.onBitmapLoaded(imageInfo, anim);
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo){
                        // Intermediate images pass a null Animatable, and imageInfo is not
                        // null-checked here.
                        if (controllerListener != null) {
                            controllerListener.onBitmapLoaded(imageInfo, null);
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (controllerListener != null) {
                            controllerListener.onBitmapFailed();
                        }
                    }
                })
                .setOldController(getController());

        setController(pipelineDraweeControllerBuilder.build());

    }

    /**
     * Any controller listener already on the given builder is overwritten with listener.
     */
    public void setPipelineDraweeController(PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder) {
        if(Configs.DEBUG_MODE) {
            ZippiLog.i("======> WrapContentDraweeView - setPipelineDraweeController");
        }
        setController(pipelineDraweeControllerBuilder.setControllerListener(listener).build());
    }

    /**
     * There is one instance per view, and it reads mControllerListener when each event fires
     * rather than when the controller was built. The Bitmap callbacks are not called from here.
     */
    public final ControllerListener listener = new BaseControllerListener<ImageInfo>(){
        @Override
        public void onFailure(String id, Throwable throwable) {
            if(Configs.DEBUG_MODE) {
                ZippiLog.i(String.format("======> getClass(), throwable, Error loading %s", id));
            }
            if(mControllerListener != null) {
                mControllerListener.onBitmapFailed();
            }
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            if (imageInfo == null) {
                return;
            }
            if(Configs.DEBUG_MODE) {
                QualityInfo info = imageInfo.getQualityInfo();
                // Memory cache statistics are gathered only for the debug log. The byte size is
                // divided by MemoryUtil's megabyte unit with integer division, so fractions are
                // dropped.
                long count = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().getCount();
                long size = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().getSizeInBytes()
                        / MemoryUtil.getUnitBytes(MemoryUtil.MemoryUnit.Megabytes);

                boolean isInBitmapMemoryCache = false;
                // Any exception is printed and leaves the flag false, so logging never breaks the
                // callback.
                try {
                    isInBitmapMemoryCache = Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ZippiLog.i(String.format(Locale.getDefault(), "======> Final image received %s, size: %dx%d, quality level: %d, good enough: %s, full quality: %s, count: %d, size: %s MB, memory cache: %b", url, imageInfo.getWidth(), imageInfo.getHeight(), info.getQuality(), info.isOfGoodEnoughQuality(), info.isOfFullQuality(), count, size, isInBitmapMemoryCache));
            }
            if(mControllerListener != null) {
                mControllerListener.onBitmapLoaded(imageInfo, anim);
            }
        }

        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo){
            if(mControllerListener != null) {
                mControllerListener.onBitmapLoaded(imageInfo, null);
            }
        }
    };

    /**
     * The two Bitmap callbacks come only from the decode fetch in setImageURI(Uri, Object). The
     * ImageInfo callback and onBitmapFailed come from controller events.
     */
    public interface BitmapControllerListener{
        public void onBitmapLoaded(Bitmap bitmapLoaded);

        public void onBitmapLoaded(Bitmap bitmapLoaded, Uri uri);

        public void onBitmapLoaded(ImageInfo imageInfo, Animatable anim);

        public void onBitmapFailed();
    }

}
