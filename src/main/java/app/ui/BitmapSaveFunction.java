/*
 * Rx mapping function that writes the incoming Bitmap to the path given at construction, then
 * emits that same path downstream.
 */
package app.ui;

import android.graphics.Bitmap;

import rx.functions.Func1;

public final class BitmapSaveFunction implements Func1 {
    private final String path;

    public BitmapSaveFunction(String path) {
        this.path = path;
    }

    @Override
    public final Object call(Object o) {
        String path = this.path;
        OwnStickerTemplateReviewFragment.saveBitmapToFile(path, (Bitmap) o);
        return path;
    }
}
