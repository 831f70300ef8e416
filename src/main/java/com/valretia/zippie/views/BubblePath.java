/*
 * Builds rounded speech-bubble outlines as Android Path geometry and draws them with a stepped
 * drop shadow. The marker bit flags choose which top corner gets a tail and which edges stay
 * square. build and buildv2 write the outline into this Path itself, while the draw methods reuse
 * the shared path, oval and rect fields as scratch space, so one instance must not be drawn from
 * two threads at once. Every method first derives the same box: the edges l, r, t and b sit
 * marginSize inside the w by h area, and cl, cr, ct and cb sit a further radius inside them as
 * corner-arc centres. Shadows come from repainting the outline in each colors entry at one-unit
 * offsets before the fill.
 */
package com.valretia.zippie.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.valretia.zippie.enums.DirectionPath;

public class BubblePath extends Path {

    /**
     * Scratch bounds, set again before every arcTo or drawArc call, so they hold nothing between
     * calls.
     */
    public final RectF oval = new RectF();
    /**
     * Scratch outline rebuilt by the draw methods; build and buildv2 write to this Path object
     * instead.
     */
    public final Path path = new Path();
    /**
     * Shadow colours, with the first entry used for the copy farthest from the shape. drawShadow
     * indexes this array by step, so it needs at least as many entries as getShadowMetric returns.
     */
    public int[] colors = new int[] { 0xffe0e0e0, 0xffc2c2c2, 0xffb3b3b3 };
    public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    /**
     * Passed as ratio, a value of 1 makes rltx equal radius and rlt zero, so tails get no extra
     * length.
     */
    public static final float ROUND_RATIO = 1;

    /**
     * Bit flags combined with | into the marker argument. BOTTOM_CORNER squares off the top edge
     * and drops any tail, and TOP_CORNER squares off the bottom corners. Setting any of the three
     * corner flags removes the inset that otherwise leaves room for tails.
     */
    public static final int MARKER_NONE = 0;
    public static final int MARKER_LEFT = 1;
    public static final int MARKER_RIGHT = 1 << 2;
    public static final int ALL_CORNER = 1 << 3;
    public static final int TOP_CORNER = 1 << 4;
    public static final int BOTTOM_CORNER = 1 << 5;

    /**
     * Returns 1 when id shares any bit with mask, else 0; for example factor(MARKER_LEFT |
     * TOP_CORNER, TOP_CORNER) is factor(17, 16), which is 1.
     */
    public static int factor(int id, int mask) {
        return (id & mask) != 0 ? 1 : 0;
    }

    /**
     * Rebuilds this Path as a bubble whose tails are arcs. A left tail curves from (cl, ct) up to
     * the top-left point (l, t), and a right tail runs along the top past r before curving back
     * down to (cr, ct). With w 100, h 60, marginSize 5 and radius 10, the box runs from x 5 to 95
     * and y 5 to 55, with corner centres at x 15 and 85 and y 15 and 45.
     */
    public void build(int marker, float w, float h, float marginSize, float radius) {
        int leftMarker = factor(marker, MARKER_LEFT);
        int rightMarker = factor(marker, MARKER_RIGHT);
        int allCornerMarker = factor(marker, ALL_CORNER);
        int topCornerMarker = factor(marker, TOP_CORNER);
        int bottomCornerMarker = factor(marker, BOTTOM_CORNER);

        float l = marginSize;
        float cl = l + radius;
        float r = w - marginSize;
        float cr = r - radius;
        float t = marginSize;
        float ct = t + radius;
        float b = h - marginSize;
        float cb = b - radius;

        float startX;
        float leftX;
        float rightX;
        float rightCenterX;

        if (allCornerMarker == 0 && topCornerMarker == 0 && bottomCornerMarker == 0) {
            // no corner flags: pull the body in by one radius on each side
            rightX = cr;
            // With the example values the straight left edge moves to 15 and the right edge to 85,
            // and the corner arcs centre on 25 and 75, leaving one radius on each side for a tail.
            rightCenterX = cr - radius;
            leftX = cl + radius;
            startX = cl;
        } else {
            startX = l;
            leftX = cl;
            rightX = r;
            rightCenterX = cr;
        }

        // Clears the previous outline, because build appends to a reused Path.
        this.reset();

        // Without BOTTOM_CORNER the start point sits at corner-centre height so the top-left arc
        // or the left tail can begin there; with it the outline starts on the square top edge.
        if (bottomCornerMarker != 1) {
            moveTo(startX, ct);
        } else {
            moveTo(startX, t);
        }

        if (bottomCornerMarker != 1) {
            if (leftMarker != 0) {
                this.oval.set(l - radius, ct - radius, l + radius, ct + radius);
                // Sweeping -90 degrees from angle 0 runs anticlockwise from (l + radius, ct) to
                // (l, t). This meets the start point exactly only when startX is cl, which holds
                // when no corner flag is set.
                this.arcTo(this.oval, 0, -90);
            } else {
                this.oval.set(leftX - radius, ct - radius, leftX + radius, ct + radius);
                this.arcTo(this.oval, 180, 90);
            }
        }

        if (bottomCornerMarker != 1) {
            if (rightMarker != 0) {
                float r_sr = r + radius;
                // The tail overshoots the box by one radius along the top. arcTo then adds a line
                // back to (r, t), and the circle centred on (r, ct) sweeps from there down to (cr,
                // ct).
                this.lineTo(r_sr, t);

                this.oval.set(cr, ct - radius, r_sr, ct + radius);
                this.arcTo(this.oval, 270, -90);
            } else {
                // Rounded top-right corner centred on (rightCenterX, ct); with the example values
                // the arc ends at x 85, where the right edge continues down.
                this.lineTo(rightCenterX, t);

                this.oval.set(rightCenterX - radius, ct - radius, rightCenterX + radius, ct + radius);
                this.arcTo(this.oval, 270, 90);
            }
        } else {
            this.lineTo(rightX, t);
        }

        // Without TOP_CORNER the right edge stops one radius short of the bottom, and the arc from
        // 0 to 90 degrees rounds the corner; with it the corner stays square at (rightX, b).
        if (topCornerMarker != 1) {
            this.lineTo(rightX, cb);

            this.oval.set(rightCenterX - radius, cb - radius, rightCenterX + radius, cb + radius);
            this.arcTo(this.oval, 0, 90);
        } else {
            this.lineTo(rightX, b);
        }

        if (topCornerMarker != 1) {
            this.lineTo(leftX, b);

            this.oval.set(leftX - radius, cb - radius, leftX + radius, cb + radius);
            this.arcTo(this.oval, 90, 90);
        } else {
            // TOP_CORNER forces the flagged branch, which sets leftX to cl, so leftX - radius
            // lands on the left edge l.
            this.lineTo(leftX - radius, b);
        }

        this.close();
    }

    /**
     * Builds the same outline as build, but the tails and the untailed top-right corner are
     * straight segments. Tail size scales with ratio: rltx = radius * ratio, and rlt = rltx -
     * radius is the length beyond one radius. With radius 10 and ratio 1.5, rltx is 15 and rlt is
     * 5.
     */
    public void buildv2(int marker, float w, float h, float marginSize, float ratio, float radius) {
        int leftMarker = factor(marker, MARKER_LEFT);
        int rightMarker = factor(marker, MARKER_RIGHT);
        int allCornerMarker = factor(marker, ALL_CORNER);
        int topCornerMarker = factor(marker, TOP_CORNER);
        int bottomCornerMarker = factor(marker, BOTTOM_CORNER);

        float rltx = radius * ratio;
        float rlt = rltx - radius;

        float l = marginSize;
        float cl = l + radius;
        float r = w - marginSize;
        float cr = r - radius;
        float t = marginSize;
        float ct = t + radius;
        float b = h - marginSize;
        float cb = b - radius;

        float startX;
        float leftX;
        float rightX;

        if (allCornerMarker == 0 && topCornerMarker == 0 && bottomCornerMarker == 0) {
            // no corner flags: inset the body by the marker size
            cr -= rltx;
            // With w 100, marginSize 5, radius 10 and ratio 1.5, the body spans from startX 20 to
            // rightX 80. cr drops from 85 to 70, so the bottom-right arc centred on it reaches x
            // 80.
            leftX = cl + rltx;
            startX = l + rltx;
            rightX = r - rltx;
        } else {
            leftX = cl;
            rightX = r;
            startX = l;
        }

        this.reset();

        if (bottomCornerMarker != 1) {
            // The start sits rltx below the top, so when startX is l + rltx the left tail to (l,
            // t) is a 45-degree diagonal.
            moveTo(startX, t + rltx);

            if (leftMarker != 0) {
                this.lineTo(l, ct - radius);
            } else {
                this.oval.set(leftX - radius, ct - radius, leftX + radius, ct + radius);
                this.arcTo(this.oval, 180, 90);
            }

            if (rightMarker != 0) {
                this.lineTo(r, t);
                // The tail returns from (r, t) along a 45-degree diagonal of length tip, which
                // equals rltx; with the example values it ends at (80, 20).
                float tip = radius + rlt;
                this.lineTo(r - tip, t + tip);
            } else {
                // Without a right tail the corner is a straight chamfer. With no corner flag, cr +
                // radius equals rightX and ct + rlt equals t + rltx, so the example chamfer runs
                // from (70, 5) to (80, 20).
                this.lineTo(cr, t);
                this.lineTo(cr + radius, ct + rlt);
            }
        } else {
            moveTo(startX, t);
            this.lineTo(rightX, t);
        }

        if (topCornerMarker != 1) {
            this.lineTo(rightX, cb);

            this.oval.set(cr - radius, cb - radius, cr + radius, cb + radius);
            this.arcTo(this.oval, 0, 90);
        } else {
            this.lineTo(rightX, b);
        }

        if (topCornerMarker != 1) {
            this.lineTo(leftX, b);

            this.oval.set(leftX - radius, cb - radius, leftX + radius, cb + radius);
            this.arcTo(this.oval, 90, 90);
        } else {
            this.lineTo(leftX - radius, b);
        }

        this.close();
    }

    /**
     * Builds the outline into the path field and leaves this Path untouched. The top section
     * matches buildv2, except that without a right tail the top-right corner is an arc centred on
     * cr. Canvas order is edge strokes, then shadow copies, then the path fill, each painting over
     * the earlier ones.
     */
    public void drawBubblePath(Canvas c, int marker, float w, float h, float marginSize, float ratio, float radius, Paint paint, DirectionPath dtype) {
        int leftMarker = factor(marker, MARKER_LEFT);
        int rightMarker = factor(marker, MARKER_RIGHT);
        int allCornerMarker = factor(marker, ALL_CORNER);
        int topCornerMarker = factor(marker, TOP_CORNER);
        int bottomCornerMarker = factor(marker, BOTTOM_CORNER);

        float rltx = radius * ratio;
        float rlt = rltx - radius;

        float l = marginSize;
        float cl = l + radius;
        float r = w - marginSize;
        float cr = r - radius;
        float t = marginSize;
        float ct = t + radius;
        float b = h - marginSize;
        float cb = b - radius;

        float startX;
        float leftX;
        float rightX;

        if (allCornerMarker == 0 && topCornerMarker == 0 && bottomCornerMarker == 0) {
            // no corner flags: inset the body by the marker size
            startX = l + rltx;
            cr -= rltx;
            leftX = cl + rltx;
            rightX = r - rltx;
        } else {
            startX = l;
            rightX = r;
            leftX = cl;
        }

        this.path.reset();

        if (bottomCornerMarker != 1) {
            this.path.moveTo(startX, rltx + t);

            if (leftMarker != 0) {
                this.path.lineTo(l, ct - radius);
            } else {
                this.oval.set(leftX - radius, ct - radius, 1 * radius + leftX, ct + radius);
                this.path.arcTo(this.oval, 180, 90);
            }

            if (rightMarker != 0) {
                this.path.lineTo(r, t);
                float tip = radius + rlt;
                this.path.lineTo(r - tip, tip + t);
            } else {
                this.path.lineTo(cr, t);

                this.oval.set(cr - radius, ct - radius, cr + radius, ct + radius);
                this.path.arcTo(this.oval, 270, 90);
            }
        } else {
            this.path.moveTo(startX, t);
            this.path.lineTo(rightX, t);
        }

        // right edge and bottom-right corner are stroked directly on the canvas
        if (topCornerMarker != 1) {
            // With BOTTOM_CORNER the top edge is square, so the stroke starts at t rather than at
            // ct.
            if (bottomCornerMarker == 1) {
                c.drawLine(rightX, t, rightX, cb, paint);
            } else {
                c.drawLine(rightX, ct, rightX, cb, paint);
            }

            this.oval.set(cr - radius, cb - radius, cr + radius, cb + radius);
            c.drawArc(this.oval, 0, 90, false, paint);
        } else {
            c.drawLine(rightX, ct, rightX, b, paint);
        }

        if (topCornerMarker != 1) {
            // With TOP_CORNER set this block is skipped, and close() joins the top section
            // straight back to the start point.
            this.path.lineTo(rightX, cb - rlt);

            float arcTop = cb - radius;
            float arcBottom = cb + radius;
            this.oval.set(cr - radius, arcTop, cr + radius, arcBottom);
            this.path.arcTo(this.oval, 0, 90);

            this.path.lineTo(leftX, arcBottom);

            this.oval.set(leftX - radius, arcTop, leftX + radius, arcBottom);
            this.path.arcTo(this.oval, 90, 90);
        }

        this.path.close();

        // The shadow is drawn first so the fill covers the shadow copy drawn at zero offset.
        drawShadow(c, this.path, dtype);
        c.drawPath(this.path, paint);
    }

    /**
     * Produces the same kind of bubble as drawBubblePath; for tall bubbles it draws three pieces
     * whose coordinates must line up. The top cap ends at y = ct + rlt, the bottom cap starts at
     * endBeginY = cb - rlt, and the middle rect spans the gap between them.
     */
    public void drawBubblePathv2(Canvas c, int marker, float w, float h, float marginSize, float ratio, float radius, Paint paint, DirectionPath dtype) {
        int leftMarker = factor(marker, MARKER_LEFT);
        int rightMarker = factor(marker, MARKER_RIGHT);
        int allCornerMarker = factor(marker, ALL_CORNER);
        int topCornerMarker = factor(marker, TOP_CORNER);
        int bottomCornerMarker = factor(marker, BOTTOM_CORNER);

        float rltx = radius * ratio;
        float rlt = rltx - radius;

        float l = marginSize;
        float cl = l + radius;
        float r = w - marginSize;
        float cr = r - radius;
        float t = marginSize;
        float ct = t + radius;
        float b = h - marginSize;
        float cb = b - radius;

        // A height exactly equal to getScreenHeight() also takes the split drawing below.
        if(h < MetricUtils.getScreenHeight()) {
            drawBubblePath(c, marker, w, h, marginSize, ratio, radius, paint, dtype);
            return;
        }

        // taller than the screen: draw top cap, bottom cap and middle rect separately
        float startX;
        float leftX;
        float tipRt;
        float roundTopRt;

        if (allCornerMarker == 0 && topCornerMarker == 0 && bottomCornerMarker == 0) {
            // tipRt is the body's right edge and roundTopRt the centre of its right-hand arcs; as
            // in buildv2, both move in by rltx when no corner flag is set.
            roundTopRt = cr - rltx;
            tipRt = r - rltx;
            startX = l + rltx;
            leftX = cl + rltx;
        } else {
            startX = l;
            tipRt = r;
            leftX = cl;
            roundTopRt = cr;
        }

        this.path.reset();

        if (bottomCornerMarker != 1) {
            this.path.moveTo(startX, rltx + t);

            if (leftMarker != 0) {
                this.path.lineTo(l, ct - radius);
            } else {
                this.oval.set(leftX - radius, ct - radius, leftX + radius * 1, ct + radius);
                this.path.arcTo(this.oval, 180, 90);
            }

            if(rightMarker != 0) {
                this.path.lineTo(r, t);
                float tip = radius + rlt;
                this.path.lineTo(r - tip, tip + t);
            } else {
                this.path.lineTo(roundTopRt, t);

                float arcRight = roundTopRt + radius;
                this.oval.set(roundTopRt - radius, ct - radius, arcRight, ct + radius);
                this.path.arcTo(this.oval, 270, 90);

                // The cap continues down to ct + rlt, which equals t + rltx, so its bottom matches
                // the start height on the left.
                this.path.lineTo(arcRight, ct + rlt);
            }
        } else {
            // The rectangle runs from t to ct, and its right side extends one radius past r.
            this.path.addRect(startX, t, r + radius, ct, Path.Direction.CW);
        }

        this.path.close();

        drawShadow(c, this.path, dtype);
        c.drawPath(this.path, paint);

        // The same path object is reused for the bottom cap once the top cap has been drawn.
        this.path.reset();

        // With radius 10, ratio 1.5, h 200 and marginSize 5, b is 195, cb is 185 and endBeginY is
        // 180.
        float endBeginY = (cb - rlt);
        this.path.moveTo(tipRt, endBeginY);

        if (topCornerMarker != 1) {
            this.path.lineTo(tipRt, endBeginY);

            float arcTop = cb - radius;
            float arcBottom = cb + radius;
            this.oval.set(roundTopRt - radius, arcTop, roundTopRt + radius, arcBottom);
            this.path.arcTo(this.oval, 0, 90);

            this.path.lineTo(leftX, arcBottom);

            this.oval.set(leftX - radius, arcTop, leftX + radius, arcBottom);
            this.path.arcTo(this.oval, 90, 90);

            // The bottom-left arc ends at leftX - radius, which is startX when no corner flag is
            // set, so this line runs straight up the left edge.
            this.path.lineTo(startX, endBeginY);
        } else {
            // The rectangle runs from cb to b.
            this.path.addRect(startX, cb, tipRt + radius, b, Path.Direction.CW);
        }

        this.path.close();

        drawShadow(c, this.path, dtype);
        c.drawPath(this.path, paint);

        boolean hasCorner = allCornerMarker == 1 || topCornerMarker == 1 || bottomCornerMarker == 1;

        // Without corner flags the x range works out to startX through tipRt: l + radius + rlt
        // equals l + rltx, and cr - rlt equals r - rltx.
        float rectStartX = hasCorner ? l : l + radius;
        float rectEndX = !hasCorner ? cr : r;
        // The rect reaches one unit into each cap so the three separately filled shapes leave no
        // gap where they meet.
        rect.set(rectStartX + rlt, ct + rlt - 1, rectEndX - rlt, endBeginY + 1);
        // drawShadowR offsets only sideways, so the rect's shadow keeps the rect's vertical
        // extent.
        drawShadowR(c, rect, dtype);
        c.drawRect(rect, paint);
    }

    /**
     * Scratch bounds for the middle rectangle in drawBubblePathv2.
     */
    public final RectF rect = new RectF();

    private void drawCircle(Canvas canvas, int marker, int w, int h) {

    }

    /**
     * Paints bounds once per colors entry, moving one unit each time so the last copy lands on the
     * bounds. With three colours, RIGHT draws at x offsets -2, -1 and 0, and LEFT at 2, 1 and 0;
     * other directions draw nothing. restoreToCount undoes the translations.
     */
    private void drawShadowR(Canvas canvas, RectF bounds, DirectionPath dtype) {
        int length = colors.length;

        int d = canvas.save();

        if(dtype == DirectionPath.RIGHT) {
            canvas.translate(-length, 0);

            for(int i = 0; i < length; ++i) {
                canvas.translate(1, 0);

                shadowPaint.setColor(colors[i]);
                canvas.drawRect(bounds, shadowPaint);
            }
        } else if(dtype == DirectionPath.LEFT) {
            canvas.translate(length, 0);

            for(int i = 0; i < length; ++i) {
                canvas.translate(-1, 0);

                shadowPaint.setColor(colors[i]);
                canvas.drawRect(bounds, shadowPaint);
            }
        }

        canvas.restoreToCount(d);
    }

    /**
     * Uses the same stepping as drawShadowR, but diagonally and with getShadowMetric() steps. With
     * count 3, RIGHT draws at (-2, 2), (-1, 1) and (0, 0), and LEFT at (2, 2), (1, 1) and (0, 0).
     * The shared paint is forced to FILL so the copies are solid.
     */
    private void drawShadow(Canvas canvas, Path path, DirectionPath dtype) {
        int count = MetricUtils.getShadowMetric();

        int d = canvas.save();
        shadowPaint.setStyle(Paint.Style.FILL);

        if(dtype == DirectionPath.RIGHT) {
            canvas.translate(-count, count);

            for(int i = 0; i < count; ++i) {
                canvas.translate(1, -1);

                shadowPaint.setColor(colors[i]);
                canvas.drawPath(path, shadowPaint);
            }
        } else if(dtype == DirectionPath.LEFT) {
            canvas.translate(count, count);

            for(int i = 0; i < count; ++i) {
                canvas.translate(-1, -1);

                shadowPaint.setColor(colors[i]);
                canvas.drawPath(path, shadowPaint);
            }
        }

        canvas.restoreToCount(d);
    }
}
