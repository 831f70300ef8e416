/*
 * Frame callback for GIF decoding that puts each decoded frame into a ChatMediaItemView. Frames
 * whose size differs from the width and height given at construction are scaled first. The view
 * must be a ChatMediaItemView, or the cast fails.
 */
package app.ui.adapter;

import app.chat.main.adapter.AudioPlayer;
import android.graphics.Bitmap;
import android.view.View;

import com.valretia.zippie.views.BitmapUtil;
import com.valretia.zippie.views.ChatMediaItemView;
import com.hzy.libnsgif.OnFrameAvailable;

public class GifFrameListener implements OnFrameAvailable {

    public final AudioPlayer owner;
    public final int width;
    public final int height;
    public final View view;

    public GifFrameListener(AudioPlayer owner, int width, int height, View view) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.view = view;
    }

    @Override
    public void OnFrameAvailable(Bitmap bitmap) {
        Bitmap resized = null;
        // A null frame skips resizing and reaches the view as null; a frame already at the target
        // size is passed as is.
        if (bitmap != null && (bitmap.getWidth() != width
                || bitmap.getHeight() != height)) {
            resized = BitmapUtil.resize(bitmap, width, height);
        } else {
            resized = bitmap;
        }

        ((ChatMediaItemView) view).setBitmap(resized);
    }

    @Override
    public void onRender() {
    }

}
