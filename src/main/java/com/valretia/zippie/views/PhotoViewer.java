/*
 * Shows one photo at a time from either a list of picked files or a list of messages, drawing it
 * through a single image receiver into a full-size view that is added to the caller's container.
 * openPhoto must come first: it releases any earlier view, builds the page view and its receiver,
 * and shows the start index. setImages and switchToIndex then change the photo, and release undoes
 * openPhoto. Touches on the page view drive a pinch scale, a pan offset and a fling to the
 * neighbouring photo; these are kept as fields of the view and read back in onDraw. The delegate
 * hears of index changes, taps and finished loads, and the richer PhotoViewerProvider calls go out
 * only when the delegate implements that interface.
 */
package com.valretia.zippie.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.PhotoEntry;

import app.image.cache.ImageFetcher;

import java.util.ArrayList;

/**
 * Shows a list of photos (picked files or photo, doodle and video messages) one at a time inside
 * the frame that the screen gives: a swipe turns to the next or previous one, a pinch or a double
 * tap zooms, a tap is handed to the screen. The screen hears of it through its delegate.
 */
public class PhotoViewer {

    /**
     * Tells the screen what the user does in the viewer.
     */
    public interface PhotoViewerDelegate {
        void onPhotoIndexChange(int index);

        void onPhotoTap(int index);

        /**
         * The key is the message's seqSend when messages are open, else the picked file's path.
         */
        void onPhotoLoadSuccess(String key);
    }

    /**
     * A delegate that hears the viewer's page and control events in the form that its screen
     * wants; each has nothing to do unless the screen says so.
     */
    public interface PhotoViewerProvider extends PhotoViewerDelegate {
        default void onPhotoIndexChange(int index) {}

        default void onPhotoTap(int index) {}

        default void onPhotoLoadSuccess(String key) {}

        /**
         * Returns null by default; PlaceProviderObject carries no fields here.
         */
        default PlaceProviderObject getPlaceForPhoto(MessageObject messageObject) {return null;}

        default void willSwitchFromPhoto(MessageObject messageObject, int index) {}

        default void pageSelected(int index) {}

        default void willHidePhotoViewer() {}

        default void didShowPhotoViewer() {}

        default void toggleActionBar(boolean show, boolean animated) {}

        /**
         * Receives the state the controllers had before the tap, not the new one.
         */
        default void onControllerTap(boolean enabledControllers) {}

        default void onHeaderTap() {}

        default void updatePhotoAtIndex(int index) {}

        default boolean isPhotoChecked(int index) {return false;}

        default void setPhotoChecked(int index) {}

        default boolean cancelButtonPressed() {return false;}

        default void sendButtonPressed(int index) {}

        default int getSelectedCount() {return 0;}

        default void deleteImageAtIndex(int index) {}

        default void onShareButtonPressed(int index) {}

        default void onSaveButtonPressed(int currentSelectedIndex, boolean isSaveOnly, boolean showSnack) {}

        default void onCheckButtonPressed(int index, boolean showSnack) {}
    }

    /**
     * Where a photo sits on the screen that opened the viewer.
     */
    public static class PlaceProviderObject {
    }

    /**
     * The single shared viewer, created lazily by getInstance; volatile so that the double-checked
     * creation publishes a fully built object.
     */
    public static volatile PhotoViewer instance;

    public Activity parentActivity;
    /**
     * May be a plain PhotoViewerDelegate; each extra call is guarded by an instanceof check for
     * PhotoViewerProvider.
     */
    public PhotoViewerDelegate delegate;
    public PhotoPageView pageView;
    public ImageReceiverV2 centerImage;
    /**
     * When both lists are set, photos win in getCount and setImages; release nulls both.
     */
    public ArrayList<PhotoEntry> photos;
    public ArrayList<MessageObject> messages;
    /**
     * Set only by setImages after its range check; release does not reset it.
     */
    public int currentIndex;
    /**
     * Starts true and is flipped by each confirmed single tap.
     */
    public boolean controllersEnabled = true;

    public static PhotoViewer getInstance() {
        // The outer check skips the lock once the viewer exists; the inner check stops two threads
        // that both saw null from creating two viewers.
        if (instance == null) {
            synchronized (PhotoViewer.class) {
                if (instance == null) {
                    instance = new PhotoViewer();
                }
            }
        }
        return instance;
    }

    public void setParentActivity(Activity activity) {
        parentActivity = activity;
    }

    public void setDelegate(PhotoViewerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Opens the picked photos, or else the messages, at the index, filling the container.
     */
    public void openPhoto(ArrayList<PhotoEntry> photos, ArrayList<MessageObject> messages, int index, FrameLayout container) {
        // Clears any earlier opening first, so its view leaves its old container and its image
        // receiver is detached before the fields are overwritten.
        release();
        this.photos = photos;
        this.messages = messages;
        // The parent activity is preferred as the context; without one the container's context is
        // used.
        Context context = parentActivity != null ? parentActivity : container.getContext();
        pageView = new PhotoPageView(context);
        // Only a full image, not a thumbnail, triggers onPhotoLoaded, so a thumbnail shown first
        // does not count as loaded.
        centerImage = new ImageReceiverV2(pageView) {
            @Override
            public boolean setImageBitmapByKey(Drawable drawable, String key, boolean thumb, boolean memCache) {
                boolean set = super.setImageBitmapByKey(drawable, key, thumb, memCache);
                if (set && !thumb) onPhotoLoaded();
                return set;
            }
        };
        centerImage.setAspectFit(true);
        // The receiver exists before the view is added, so if the container is already attached,
        // onAttachedToWindow finds centerImage and attaches it.
        container.addView(pageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setImages(index);
        if (delegate instanceof PhotoViewerProvider) {
            ((PhotoViewerProvider) delegate).didShowPhotoViewer();
        }
    }

    public int getCount() {
        // Example: with photos null and 3 messages this gives 3; with neither it gives 0, so
        // setImages and switchToIndex reject every index.
        return photos != null ? photos.size() : messages != null ? messages.size() : 0;
    }

    /**
     * Shows the photo at the position, unzoomed.
     */
    public void setImages(int position) {
        // Does nothing before openPhoto or after release (centerImage is null) and for
        // out-of-range positions, leaving currentIndex unchanged.
        if (centerImage == null || position < 0 || position >= getCount()) return;
        currentIndex = position;
        // Zoom and pan are reset before the new image is set, so each photo starts unzoomed and
        // centred.
        resetPhotoZoomState();
        if (photos != null) {
            String path = photos.get(position).path;
            // Local files are requested square at the screen width, at least 1 so a zero width
            // cannot build a 0-sized key; a 1080-pixel-wide screen asks for 1080 by 1080.
            int size = Math.max(pageView.getResources().getDisplayMetrics().widthPixels, 1);
            centerImage.setImage(null, ImageFetcher.buildLocalUrlKey(path, size, size, false), null, size, null, null);
        } else {
            // For a message, two keys are built from its seqSend, one with false and one with
            // true; the latter is passed alongside a size of 0.
            String seqSend = messages.get(position).getMessageContentBodyObject().getSeqSend();
            centerImage.setImage(null, ImageFetcher.buildMessageSeqKey(seqSend, false), null, 0,
                    ImageFetcher.buildMessageSeqKey(seqSend, true), null);
        }
    }

    public void onPhotoLoaded() {
        if (delegate == null) return;
        // Checks messages before photos, so the seqSend is reported whenever messages are set; the
        // index is bounds-checked against the list it reads.
        if (messages != null && currentIndex < messages.size()) {
            delegate.onPhotoLoadSuccess(messages.get(currentIndex).getMessageContentBodyObject().getSeqSend());
        } else if (photos != null && currentIndex < photos.size()) {
            delegate.onPhotoLoadSuccess(photos.get(currentIndex).path);
        }
    }

    /**
     * Turns to the photo at the index and tells the screen.
     */
    public void switchToIndex(int index) {
        // Example: with 5 photos at index 4, a left fling asks for 5 and is dropped here; asking
        // for the current index also gives no callbacks.
        if (index < 0 || index >= getCount() || index == currentIndex) return;
        // Runs before setImages, so currentIndex still names the photo being left.
        if (delegate instanceof PhotoViewerProvider && messages != null) {
            ((PhotoViewerProvider) delegate).willSwitchFromPhoto(messages.get(currentIndex), index);
        }
        setImages(index);
        if (delegate instanceof PhotoViewerProvider) {
            ((PhotoViewerProvider) delegate).pageSelected(index);
        }
        // Runs after the new image is set; a plain delegate and a provider both receive the new
        // index here.
        if (delegate != null) delegate.onPhotoIndexChange(index);
    }

    public void onTap() {
        // Example: the first tap with controllers shown sets false, then onControllerTap(true)
        // gets the old state and toggleActionBar(false, true) hides the bar with animation.
        controllersEnabled = !controllersEnabled;
        if (delegate instanceof PhotoViewerProvider) {
            PhotoViewerProvider provider = (PhotoViewerProvider) delegate;
            provider.onControllerTap(!controllersEnabled);
            provider.toggleActionBar(controllersEnabled, true);
        }
        // Plain delegates get the tap too, with the current index.
        if (delegate != null) delegate.onPhotoTap(currentIndex);
    }

    public void resetPhotoZoomState() {
        // Nothing to reset before openPhoto or after release.
        if (pageView == null) return;
        pageView.scale = 1f;
        pageView.translationX = pageView.translationY = 0f;
        pageView.invalidate();
    }

    /**
     * Takes the viewer out of its container and lets go of the photos.
     */
    public void release() {
        // Skipped if the view was never added or was already removed.
        if (pageView != null && pageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) pageView.getParent()).removeView(pageView);
        }
        // PhotoPageView forwards attach but not detach to the receiver, so it is detached
        // explicitly here.
        if (centerImage != null) centerImage.onDetachedFromWindow();
        // After this, setImages and onDraw return early; delegate and parentActivity are kept for
        // the next openPhoto.
        pageView = null;
        centerImage = null;
        photos = null;
        messages = null;
    }

    /**
     * The view that draws the current photo with its zoom and takes the gestures.
     */
    public class PhotoPageView extends View {
        /**
         * Scale stays between 1 and 4; translation is in screen pixels, bounded by
         * clampTranslation.
         */
        public float scale = 1f;
        public float translationX, translationY;
        public final GestureDetector gestureDetector;
        public final ScaleGestureDetector scaleDetector;

        public PhotoPageView(Context context) {
            super(context);
            // Black shows around the aspect-fit photo wherever it does not fill the view.
            setBackgroundColor(Color.BLACK);
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true on down claims the gesture, so the later tap, scroll and
                    // fling callbacks arrive.
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // A single tap is confirmed only after the double-tap timeout, so a double tap
                    // does not also toggle the controllers.
                    onTap();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Double tap toggles: any zoom above 1 is reset, otherwise the photo zooms to
                    // 2.
                    if (scale > 1f) {
                        resetPhotoZoomState();
                    } else {
                        scale = 2f;
                        // Moves the tapped point to the centre: width 1000, tap at x 800, scale 2
                        // gives (500 - 800) * 2 = -600, which clampTranslation cuts to -500.
                        translationX = (getWidth() / 2f - e.getX()) * scale;
                        translationY = (getHeight() / 2f - e.getY()) * scale;
                        clampTranslation();
                        invalidate();
                    }
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // Returning false at scale 1 means a drag does not pan an unzoomed photo.
                    if (scale <= 1f) return false;
                    translationX -= distanceX;
                    translationY -= distanceY;
                    clampTranslation();
                    invalidate();
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // Turns pages only when unzoomed and the fling is mostly horizontal; a flick
                    // to the left (negative velocityX) goes to the next photo, a flick to the
                    // right to the previous one.
                    if (scale > 1f || Math.abs(velocityX) < Math.abs(velocityY)) return false;
                    switchToIndex(currentIndex + (velocityX < 0 ? 1 : -1));
                    return true;
                }
            });
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Example: at 3 with factor 1.5 the product 4.5 is cut to 4; pinching in stops
                    // at 1.
                    scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                    // A smaller scale allows less pan, so the offset is clamped again; at 1 the
                    // range is 0 and the photo recentres.
                    clampTranslation();
                    invalidate();
                    return true;
                }
            });
        }

        public void clampTranslation() {
            // The bound is half the extra size gained by zoom: width 1000 at scale 2 allows plus
            // or minus 500.
            float maxX = getWidth() * (scale - 1f) / 2f, maxY = getHeight() * (scale - 1f) / 2f;
            translationX = Math.max(-maxX, Math.min(maxX, translationX));
            translationY = Math.max(-maxY, Math.min(maxY, translationY));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Both detectors see every event; returning true keeps the rest of the gesture coming
            // to this view.
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            return true;
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Reattaches the receiver whenever the view is attached again.
            if (centerImage != null) centerImage.onAttachedToWindow();
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Draws only the background after release.
            if (centerImage == null) return;
            canvas.save();
            // Translating before scaling about the centre keeps the pan offset in screen pixels
            // rather than scaled ones.
            canvas.translate(translationX, translationY);
            canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
            // Coordinates are set on every frame so the receiver follows the view's current size.
            centerImage.setImageCoords(0, 0, getWidth(), getHeight());
            centerImage.draw(canvas);
            canvas.restore();
        }
    }
}
