/*
 * Turns a Fresco drawee view into a tappable gallery button. Clicks go to an optional listener,
 * and updateThumbnail loads the newest device image by date taken into the view. The padding is
 * converted from dp to pixels once, during construction.
 */
package com.valretia.zippie.views.camera;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sandrios.sandriosCamera.internal.utils.Utils;

public class OpenGalleryView  extends SimpleDraweeView {

    public Context context;
    /**
     * Holds 5 in dp until initializeView overwrites it with the converted pixel value, so after
     * construction it is in pixels.
     */
    public int padding = 5;
    public OpenGalleryListener openGalleryListener;

    public interface OpenGalleryListener {
        void onOpenGallery();
    }
    public OpenGalleryView(Context context) {
        this(context, (AttributeSet)null);
    }

    public OpenGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initializeView();
    }

    /**
     * The defStyleAttr argument is not passed on; this delegates to the two-argument constructor.
     */
    public OpenGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void initializeView() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing.
                if (openGalleryListener != null){
                    openGalleryListener.onOpenGallery();
                }
            }
        });
        this.padding = Utils.convertDipToPixels(context, this.padding);
        this.setPadding(this.padding, this.padding, this.padding, this.padding);
    }

    public void setOpenGalleryListener(OpenGalleryListener openGalleryListener) {
        this.openGalleryListener = openGalleryListener;
    }

    // Shows the most recently taken gallery image as this view's thumbnail.
    public void updateThumbnail() {
        Cursor cursor = null;
        try {
            // Column index 1 of this projection is DATA, the file path read below.
            String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.MIME_TYPE};
            // Descending order puts the latest image first, so moveToFirst lands on it.
            final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";

            cursor = this.getContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy);

            // A null cursor or an empty media store leaves the current thumbnail unchanged.
            if (cursor != null && cursor.moveToFirst()) {
                String imageLocation = cursor.getString(1);
                com.valretia.zippie.utils.Utils.loadRemoteImage(this.getContext(), false, true,false,0.0F,0,imageLocation,
                        com.valretia.zippie.utils.Utils.getImageWidth(), com.valretia.zippie.utils.Utils.getImageHeight(), this, null, ScalingUtils.ScaleType.CENTER_INSIDE);
            }
        } catch (Exception e) {
            // Any exception is only printed, and the thumbnail stays as it was.
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, so the cursor is released either way.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


}
