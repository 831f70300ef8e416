package com.valretia.zippie.views.carousel.transformer;

import android.view.View;

import com.valretia.zippie.views.carousel.CarouselView;

/**
 * Items on a turning round seen from the front: the centre item is the largest, the others
 * shrink, turn away and rise along an arc as they go to the sides. Neighbours stand
 * itemSelectedWidth apart.
 */
public class FlatMerryGoRoundTransformer implements CarouselView.ViewTransformer {

    public static final float SIDE_SCALE = 0.7f;
    public static final float TURN_DEGREES = 25f;

    public int topMargin;
    public int itemSelectedWidth;
    public float deviceDensity = 1f;

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setItemSelectedWidth(int width) {
        itemSelectedWidth = width;
    }

    public void setDeviceDensity(float density) {
        deviceDensity = density;
    }

    @Override
    public void transform(View view, float position) {
        float distance = Math.min(Math.abs(position), 2f);
        float scale = 1f - (1f - SIDE_SCALE) * Math.min(distance, 1f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotY(view.getHeight());
        if (itemSelectedWidth > 0) {
            view.setTranslationX(position * (itemSelectedWidth - view.getWidth()));
        }
        view.setTranslationY(topMargin * (1f - (float) Math.cos(distance * Math.PI / 4)));
        view.setCameraDistance(8000 * deviceDensity);
        view.setRotationY(-Math.signum(position) * TURN_DEGREES * Math.min(distance, 1f));
    }
}
