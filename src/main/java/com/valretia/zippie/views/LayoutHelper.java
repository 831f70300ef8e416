/*
 * Static factories for FrameLayout, LinearLayout and RelativeLayout params given in dp. Sizes pass
 * through getSize, which converts non-negative dp values to pixels but keeps negative values, so
 * MATCH_PARENT (-1) and WRAP_CONTENT (-2) reach the layout unchanged. Margins go through
 * MetricUtils.dpToPx, except in the all-float createLinear overload, which uses getSize. The
 * shorter createRelative overloads fill unused rule slots with -1 and delegate to the full one.
 */
package com.valretia.zippie.views;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutHelper {

    /**
     * Same values as the platform's MATCH_PARENT and WRAP_CONTENT, so they can be passed as sizes.
     */
    public final static int MATCH_PARENT = -1;
    public final static int WRAP_CONTENT = -2;


    /**
     * Negative values are returned as they are, so -2 stays WRAP_CONTENT; non-negative values are
     * converted from dp to pixels, then cast to int.
     */
    public static int getSize(float value) {
        return  (int) (value < 0 ? value : MetricUtils.dpToPx(value));
    }

 
    /**
     * Width and height are in dp or are a negative size constant; no gravity is set.
     */
    public static FrameLayout.LayoutParams createFrame(int width, float height) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height));
    }

    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
    }
 
    /**
     * Margins are converted with dpToPx directly, so unlike the sizes they are not checked for the
     * negative constants.
     */
    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getSize(width), getSize(height),
                gravity);
        params.setMargins(MetricUtils.dpToPx(leftMargin),
                MetricUtils.dpToPx(topMargin),
                        MetricUtils.dpToPx(rightMargin),
                MetricUtils.dpToPx(bottomMargin));

        return params;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height) {
        return new LinearLayout.LayoutParams(getSize(width), getSize(height));
    }

    /**
     * Weight is passed through as is; it is not a dp value.
     */
    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight) {
        return new LinearLayout.LayoutParams(getSize(width), getSize(height), weight);
    }

    /**
     * Float sizes allow fractional dp values such as 0.5f.
     */
    public static LinearLayout.LayoutParams createLinear(float width, float height) {
        return new LinearLayout.LayoutParams(getSize(width), getSize(height));
    }

    /**
     * Gravity goes into params.gravity, which sets this child's own alignment inside the
     * LinearLayout.
     */
    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight, int gravity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getSize(width), getSize(height), weight);
        params.gravity = gravity;
        return params;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getSize(width), getSize(height));
        params.gravity = gravity;
        return params;
    }

    /**
     * All four margins are converted from dp; no gravity is set.
     */
    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getSize(width), getSize(height), weight);
        params.setMargins(MetricUtils.dpToPx(leftMargin), MetricUtils.dpToPx(topMargin), MetricUtils.dpToPx(rightMargin), MetricUtils.dpToPx(bottomMargin));
        return params;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getSize(width), getSize(height), weight);
        params.setMargins(MetricUtils.dpToPx(leftMargin), MetricUtils.dpToPx(topMargin), MetricUtils.dpToPx(rightMargin), MetricUtils.dpToPx(bottomMargin));
        params.gravity = gravity;
        return params;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height,  int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getSize(width), getSize(height));
        params.setMargins(MetricUtils.dpToPx(leftMargin), MetricUtils.dpToPx(topMargin), MetricUtils.dpToPx(rightMargin), MetricUtils.dpToPx(bottomMargin));
        return params;
    }

    /**
     * The only linear factory whose margins go through getSize, so a negative margin is kept as
     * raw pixels instead of being converted.
     */
    public static LinearLayout.LayoutParams createLinear(float widthPortrait, float heightPortrait, float weightPortrait, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getSize(widthPortrait), getSize(heightPortrait), weightPortrait);
        params.setMargins(getSize(leftMargin), getSize(topMargin), getSize(rightMargin), getSize(bottomMargin));

        return params;
    }

    /**
     * Gravity plus dp margins, with no weight.
     */
    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getSize(width), getSize(height));
        params.setMargins(MetricUtils.dpToPx(leftMargin), MetricUtils.dpToPx(topMargin), MetricUtils.dpToPx(rightMargin), MetricUtils.dpToPx(bottomMargin));
        params.gravity = gravity;
        return params;
    }

    /**
     * -1 in the rule, anchorRule and anchor slots means none; the full overload skips negative
     * values.
     */
    public static RelativeLayout.LayoutParams createRelative(int width, int height) {
        return createRelative(width, height, 0, 0, 0, 0, -1, -1, -1);
    }

    /**
     * Adds a rule without an anchor, such as RelativeLayout.CENTER_IN_PARENT.
     */
    public static RelativeLayout.LayoutParams createRelative(int width, int height, int rule) {
        return createRelative(width, height, 0, 0, 0, 0, rule, -1, -1);
    }

    /**
     * Adds a rule relative to a sibling, such as BELOW with that view's id as the anchor.
     */
    public static RelativeLayout.LayoutParams createRelative(int width, int height, int anchorRule, int anchor) {
        return createRelative(width, height, 0, 0, 0, 0, -1, anchorRule, anchor);
    }

    public static RelativeLayout.LayoutParams createRelative(int width, int height, int rule, int anchorRule, int anchor) {
        return createRelative(width, height, 0, 0, 0, 0, rule, anchorRule, anchor);
    }

    public static RelativeLayout.LayoutParams createRelative(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        return createRelative(width, height, leftMargin, topMargin, rightMargin, bottomMargin, -1, -1, -1);
    }

    public static RelativeLayout.LayoutParams createRelative(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int rule) {
        return createRelative(width, height, leftMargin, topMargin, rightMargin, bottomMargin, rule, -1, -1);
    }

    /**
     * Float sizes with margins and an anchored rule, but no rule without an anchor.
     */
    public static RelativeLayout.LayoutParams createRelative(float width, float height, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int anchorRule, int anchor) {
        return createRelative(width, height, leftMargin, topMargin, rightMargin, bottomMargin, -1, anchorRule, anchor);
    }

    /**
     * Every other createRelative overload delegates here. Width and height go through getSize, and
     * the four margins are converted with dpToPx.
     */
    public static RelativeLayout.LayoutParams createRelative(final float width, final float height, final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin, final int rule, final int anchorRule, final int anchor) {
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getSize(width), getSize(height));

        // RelativeLayout rule constants are zero or positive, so -1 marks an unused slot.
        if(rule  >= 0) {
            params.addRule(rule);
        }

        // Both values must be non-negative; an anchor of -1 skips the anchored rule even when
        // anchorRule is set.
        if(anchorRule >= 0 && anchor >= 0) {
            params.addRule(anchorRule, anchor);
        }

        // Margins are set as fields rather than through setMargins, each converted from dp to
        // pixels.
        params.leftMargin = MetricUtils.dpToPx(leftMargin);
        params.topMargin = MetricUtils.dpToPx(topMargin);
        params.rightMargin = MetricUtils.dpToPx(rightMargin);
        params.bottomMargin = MetricUtils.dpToPx(bottomMargin);

        return params;
    }
}
