package com.valretia.zippie.views.multitouch;

/**
 * The multi-touch parts that the photo sort view shares with its screens.
 */
public class MultiTouchController {

    /**
     * Where a photo stands: its centre, its scale (one or per axis) and its angle in degrees.
     * The update flags tell which of scale, per-axis scale and angle are to be applied.
     */
    public static class PositionAndScale {
        public float xOff, yOff, scale = 1f, scaleX = 1f, scaleY = 1f, angle;
        public boolean updateScale, updateScaleXY, updateAngle;

        public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY, float scaleX,
                        float scaleY, boolean updateAngle, float angle) {
            this.xOff = xOff;
            this.yOff = yOff;
            this.updateScale = updateScale;
            this.scale = scale == 0f ? 1f : scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX == 0f ? 1f : scaleX;
            this.scaleY = scaleY == 0f ? 1f : scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }
    }
}
