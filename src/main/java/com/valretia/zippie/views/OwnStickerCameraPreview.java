package com.valretia.zippie.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The own-sticker camera's preview: the same tap-to-focus and pinch-to-zoom preview as the card
 * camera's.
 */
public class OwnStickerCameraPreview extends UploadCardCameraPreview {

    public OwnStickerCameraPreview(Context context) {
        super(context);
    }

    public OwnStickerCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
