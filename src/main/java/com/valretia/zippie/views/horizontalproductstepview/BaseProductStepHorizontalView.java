/*
 * Draws a horizontal row of numbered step labels and reports taps on them by step number, counting
 * from 1. Callers set the step count, selected step, title, color limit, weights and paddings
 * through the setters, then call applyUI, which clears the row and rebuilds each label from that
 * state. Subclasses supply the backgrounds for the first step and for highlighted steps. The
 * background for all other steps is fixed here.
 */
package com.valretia.zippie.views.horizontalproductstepview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

/**
 * Horizontal product step
 */
public abstract class BaseProductStepHorizontalView extends LinearLayout {

    /**
     * These initializers run inside the base constructor, before any subclass field or constructor
     * body is set, so subclass implementations of these methods must not depend on subclass
     * instance state.
     */
    public int mResourceIdStepStart = getResourceIdStepStart();
    public int mResourceIdStepSelected = getResourceIdStepSelected();
    public int mResourceIdStepUnSelected = R.drawable.product_step_common_dra;
    public int mTotalStepNumber = 0;
    /**
     * One-based number of the current step; with the default 0 no label matches, so none shows the
     * title.
     */
    public int mStepSelectedIndex = 0;
    /**
     * Highest one-based step drawn with the highlighted background; any negative value makes
     * applyUI use mStepSelectedIndex instead, so a larger value also highlights steps after the
     * selected one.
     */
    public int mStepColorIndex = -1;
    public String mStepSelectedTitle = "";
    public float mStepWeights[] = new float[]{};
    /**
     * Per-step paddings in pixels, applied only when the array has an entry for every step.
     */
    public int mStepPaddingLefts[] = new int[]{};
    public int mStepPaddingRights[] = new int[]{};

    public ProductStepItemListener mProductStepItemListener;

    public BaseProductStepHorizontalView(Context context) {
        super(context);
        init(context, null);
    }

    public BaseProductStepHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseProductStepHorizontalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        // A weight sum of 1 lets the default per-step weight of 1/n fill the full width exactly.
        setWeightSum(1);
    }

    public void applyUI() {
        try {
            // Rebuilding from scratch drops the previous labels, so calling applyUI again after
            // changing state does not add duplicate steps.
            removeAllViews();
            removeAllViewsInLayout();
            for (int i = 0; i < mTotalStepNumber; i++) {
                VodiTextView ThreadsafeStepTextView = new VodiTextView(getContext());
                int j = i + 1;
                if (j == mStepSelectedIndex) {
                    ThreadsafeStepTextView.setText(j + "   " + mStepSelectedTitle);
                    ThreadsafeStepTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                } else {
                    if (i == 0) {
                        ThreadsafeStepTextView.setText(j + "  ");
                    } else {
                        ThreadsafeStepTextView.setText(j + "");
                    }
                    ThreadsafeStepTextView.setGravity(Gravity.CENTER);
                }

                // Traced for 4 steps with step 2 selected and no color index: step 1 always takes
                // the start background and white text, step 2 passes 2 <= 2 and gets the
                // highlighted background, and steps 3 and 4 get the unselected drawable and
                // unselected text color; with mStepColorIndex set to 3, step 3 is highlighted as
                // well.
                if (i == 0) {
                    ThreadsafeStepTextView.setBackgroundResource(mResourceIdStepStart);
                    ThreadsafeStepTextView.setTextColor(ContextCompat.getColor(getContext(),
                            R.color.common_text_white_col));
                } else if (j <= (mStepColorIndex >= 0 ? mStepColorIndex : mStepSelectedIndex)) {
                    ThreadsafeStepTextView.setBackgroundResource(mResourceIdStepSelected);
                    ThreadsafeStepTextView.setTextColor(ContextCompat.getColor(getContext(),
                            R.color.common_text_white_col));
                } else {
                    ThreadsafeStepTextView.setBackgroundResource(mResourceIdStepUnSelected);
                    ThreadsafeStepTextView.setTextColor(ContextCompat.getColor(getContext(),
                            R.color.product_step_title_unselected_col));
                }

                ThreadsafeStepTextView.setSingleLine(true);
                ThreadsafeStepTextView.setEllipsize(TextUtils.TruncateAt.END);
                Utils.applyMediumFont(getContext(), new View[]{ThreadsafeStepTextView});
                ThreadsafeStepTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(14));

                // The one-based step number is stored as the tag so the click handler can report
                // it without capturing the loop variable.
                ThreadsafeStepTextView.setTag(j);
                LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                // If the weights array is shorter than the step count, every step gets the first
                // weight. With no weights at all, the steps share the width evenly.
                if (mStepWeights == null || mStepWeights.length == 0) {
                    layoutParams.weight = 1f / mTotalStepNumber;
                } else if (mStepWeights.length < mTotalStepNumber) {
                    layoutParams.weight = mStepWeights[0];
                } else {
                    layoutParams.weight = mStepWeights[i];
                }
                // Each step after the first is pulled 4dp to the left so neighbouring backgrounds
                // overlap.
                if (i > 0) {
                    layoutParams.leftMargin = MetricUtils.dpToPx(-4);
                }
                addView(ThreadsafeStepTextView, layoutParams);
                int paddingLeft = 0;
                // Unlike weights, paddings have no fallback: an array shorter than the step count
                // leaves every step with zero padding.
                if (mStepPaddingLefts != null && mStepPaddingLefts.length >= mTotalStepNumber) {
                    paddingLeft = mStepPaddingLefts[i];
                }
                int paddingRight = 0;
                if (mStepPaddingRights != null && mStepPaddingRights.length >= mTotalStepNumber) {
                    paddingRight = mStepPaddingRights[i];
                }
                ThreadsafeStepTextView.setPadding(paddingLeft, 0, paddingRight, 0);

                ThreadsafeStepTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are dropped while no listener is set; the field is read at tap
                        // time, so a listener set after applyUI still receives them.
                        if (mProductStepItemListener != null) {
                            mProductStepItemListener.onProductStepItemClick((Integer) v.getTag());
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get resource id of view, which uses for view selected
     *
     * @return resource id
     */
    public abstract int getResourceIdStepSelected();

    /**
     * Get resource id of view, which uses for first step
     *
     * @return resource id
     */
    public abstract int getResourceIdStepStart();

    public int getTotalStepNumber() {
        return mTotalStepNumber;
    }

    /**
     * Setters only store values; call applyUI afterwards for the row to show them.
     */
    public void setTotalStepNumber(int totalStepNumber) {
        this.mTotalStepNumber = totalStepNumber;
    }

    public int getStepSelectedIndex() {
        return mStepSelectedIndex;
    }

    public void setStepSelectedIndex(int stepSelectedIndex) {
        this.mStepSelectedIndex = stepSelectedIndex;
    }

    public String getStepSelectedTitle() {
        return mStepSelectedTitle;
    }

    public void setStepSelectedTitle(String stepSelectedTitle) {
        this.mStepSelectedTitle = stepSelectedTitle;
    }

    public float[] getStepWeights() {
        return mStepWeights;
    }

    public void setStepWeights(float[] stepWeights) {
        this.mStepWeights = stepWeights;
    }

    public ProductStepItemListener getProductStepItemListener() {
        return mProductStepItemListener;
    }

    public void setProductStepItemListener(ProductStepItemListener productStepItemListener) {
        this.mProductStepItemListener = productStepItemListener;
    }

    public int getStepColorIndex() {
        return mStepColorIndex;
    }

    public void setStepColorIndex(int stepColorIndex) {
        this.mStepColorIndex = stepColorIndex;
    }

    public int[] getStepPaddingLefts() {
        return mStepPaddingLefts;
    }

    public void setStepPaddingLefts(int[] stepPaddingLefts) {
        this.mStepPaddingLefts = stepPaddingLefts;
    }

    public int[] getStepPaddingRights() {
        return mStepPaddingRights;
    }

    public void setStepPaddingRights(int[] stepPaddingRights) {
        this.mStepPaddingRights = stepPaddingRights;
    }

    /**
     * Receives the one-based number of the tapped step, as stored in that label's tag.
     */
    public interface ProductStepItemListener {
        void onProductStepItemClick(int stepIndex);
    }
}
