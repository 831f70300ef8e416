/*
 * Reacts to an image load in a sticker cell of OwnStickerTemplateGridAdapter. Once the image is
 * loaded, its animation is started when the owner is editable or the sticker is a GIF, and the
 * result is logged with the cell size. The bitmap and failure callbacks do nothing.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class GifLoadListener implements PixelatedSimpleDraweeView.BitmapControllerListener {
	public final OwnStickerTemplateGridAdapter owner;
	public final OwnStickerObject sticker;
	/**
	 * Used only in the log line, as both width and height.
	 */
	public final int size;
	
	public GifLoadListener(OwnStickerTemplateGridAdapter owner, OwnStickerObject sticker, int size) {
		this.owner = owner;
		this.sticker = sticker;
		this.size = size;
	}
	
	@Override
    public void onBitmapLoaded(ImageInfo imageInfo, Animatable anim) {
		
        if((owner.editable || sticker.isGif()) && anim != null) {
            anim.start();
        }
        ZippiLog.i("======> anigif: "
                        + (owner.editable || sticker.isGif())
					+ " size - w: " + size + ", h: " + size);
    }

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
			
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Uri imgUri) {			
	}

	@Override
	public void onBitmapFailed() {
	}
}
