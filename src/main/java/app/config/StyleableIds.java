/*
 * Republishes the generated R.styleable arrays and four StrokedTextView index constants as fields
 * of a nested Styleable class. Each field is copied straight from R, so its value follows whatever
 * the resource build generates.
 */
package app.config;

import io.miltec.vodi.R;

/**
 * The attribute arrays that the custom views pass to obtainStyledAttributes. The views read most
 * entries by position; res/values/attrs.xml declares each styleable's attributes in that order and
 * public.xml pins their ids so the order holds.
 */
public final class StyleableIds {
    public static final class Styleable {
        /**
         * Each array is the attrs argument of obtainStyledAttributes, and the TypedArray it
         * returns is indexed by position within that same array.
         */
        public static final int[] AutoScaleTextView = R.styleable.AutoScaleTextView;
        public static final int[] CustomEditText = R.styleable.CustomEditText;
        public static final int[] HeaderView = R.styleable.HeaderView;
        public static final int[] MaxHeightLinearLayout = R.styleable.MaxHeightLinearLayout;
        public static final int[] PinEntryEditText = R.styleable.PinEntryEditText;
        public static final int[] ProductStepView = R.styleable.ProductStepView;
        public static final int[] ProductStepViewV2 = R.styleable.ProductStepViewV2;
        public static final int[] RecordView = R.styleable.RecordView;
        public static final int[] ShaderImageView = R.styleable.ShaderImageView;
        public static final int[] StrokedTextView = R.styleable.StrokedTextView;
        public static final int[] VodiButton = R.styleable.VodiButton;
        public static final int[] VodiEditText = R.styleable.VodiEditText;
        public static final int[] VodiTextView = R.styleable.VodiTextView;
        public static final int[] WheelView = R.styleable.WheelView;
        /**
         * These are positions inside the StrokedTextView array, not attribute ids, so they mean
         * something only for a TypedArray obtained with that array.
         */
        public static final int StrokedTextView_textOutlineColor = R.styleable.StrokedTextView_textOutlineColor;
        public static final int StrokedTextView_textOutlineJoin = R.styleable.StrokedTextView_textOutlineJoin;
        public static final int StrokedTextView_textOutlineMiter = R.styleable.StrokedTextView_textOutlineMiter;
        public static final int StrokedTextView_textOutlineWidth = R.styleable.StrokedTextView_textOutlineWidth;
    }
}
