/*
 * Supplies the Vodi X drawables to the base step row: the start drawable for the first step and
 * the end drawable for each highlighted step, while layout, numbering and click handling come from
 * the base class.
 */
package com.valretia.zippie.views.horizontalproductstepview;

import android.content.Context;
import android.util.AttributeSet;

import io.miltec.vodi.R;

/**
 * Vodi X product step
 */
public class ProductStepVodiXView extends BaseProductStepHorizontalView {
    public ProductStepVodiXView(Context context) {
        super(context);
    }

    public ProductStepVodiXView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductStepVodiXView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getResourceIdStepSelected() {
        return R.drawable.product_step_vdx_end_dra;
    }

    @Override
    public int getResourceIdStepStart() {
        return R.drawable.product_step_vdx_start_dra;
    }
}
