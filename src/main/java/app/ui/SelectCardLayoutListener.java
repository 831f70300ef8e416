package app.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.valretia.zippie.views.MetricUtils;

import io.miltec.vodi.R;

/**
 * Callback for waiting for layout to be laid out so that we can measure
 * it and it's child to make further measurements
 */
public class SelectCardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GalleryHelper owner;
    public final View rootView;

    public SelectCardLayoutListener(GalleryHelper this$0, View view) {
        this.owner = this$0;
        this.rootView = view;
    }

    @Override
    public void onGlobalLayout() {
        if (this.owner.getActivity() != null && GalleryHelper.getContentView(this.owner) != null) {
            // Removed first so later layout passes do not recompute the item size again.
            GalleryHelper.getContentView(this.owner).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            Rect r = new Rect();
            GalleryHelper.getContentView(this.owner).getWindowVisibleDisplayFrame(r);
            // The next button is shown even when there is no adapter yet.
            this.rootView.findViewById(R.id.egift_select_card_button_next_lay_id).setVisibility(View.VISIBLE);
            if (GalleryHelper.getAdapter(this.owner) == null) {
                return;
            }
            // Three columns with 16dp total padding, integer division: 1080px wide with 16dp =
            // 48px gives (1080 - 48) / 3 = 344px per item.
            GalleryHelper.setItemSize(this.owner, (GalleryHelper.getCardList(this.owner).getMeasuredWidth() - MetricUtils.dpToPx(16)) / 3);
            GalleryHelper.getAdapter(this.owner).setLimit(GalleryHelper.getItemSize(this.owner));
            GalleryHelper.getAdapter(this.owner).notifyDataSetChanged();
        }
    }
}
