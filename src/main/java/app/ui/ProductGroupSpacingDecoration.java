/*
 * Adds a top gap above every list item except the first. The gap is 15 dp when the owner's current
 * product group has a sub-product type code mapping to PREMIUMCALL_STANDARD, and 10 dp otherwise.
 */
package app.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.views.MetricUtils;

public class ProductGroupSpacingDecoration extends RecyclerView.ItemDecoration {
        public final UnlimitedSelectedPlanFragment owner;

        public ProductGroupSpacingDecoration(UnlimitedSelectedPlanFragment owner) {
            this.owner = owner;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int adapterPosition = parent.getChildAdapterPosition(view);
            // Position 0 gets no offset, and neither does a view with no adapter position (-1). A
            // missing group or type code falls through to the 10 dp case.
            if (adapterPosition > 0) {
                if (this.owner.productActivity.getProductGroupObject() != null
                        && this.owner.productActivity.getProductGroupObject()
                        .getSubProductTypeCode() != null
                        && SubProductType.fromTypeCode(this.owner.productActivity
                        .getProductGroupObject().getSubProductTypeCode()) == SubProductType.PREMIUMCALL_STANDARD) {
                    outRect.top = MetricUtils.dpToPx(15);
                } else {
                    outRect.top = MetricUtils.dpToPx(10);
                }
            }
        }
    }
