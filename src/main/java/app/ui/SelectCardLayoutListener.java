/*
 * Waits for a global layout pass of the e-gift message screen and then sizes the media items. It
 * detaches itself from the content view's tree observer and shows the next-button row. If the
 * message adapter exists, it gives it one third of the recycler view's width after 16dp is taken
 * off.
 */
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
    public final EgiftMessageFragment owner;
    public final View rootView;

    public SelectCardLayoutListener(EgiftMessageFragment this$0, View view) {
        this.owner = this$0;
        this.rootView = view;
    }

    @Override
    public void onGlobalLayout() {
        // Skips the pass while the fragment has no activity or content view, leaving the listener
        // attached for a later pass.
        if (this.owner.getActivity() != null && EgiftMessageFragment.getContentView(this.owner) != null) {
            // Detaching comes first, so later layout passes on this observer do not repeat the
            // work.
            EgiftMessageFragment.getContentView(this.owner).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            Rect r = new Rect();
            EgiftMessageFragment.getContentView(this.owner).getWindowVisibleDisplayFrame(r);
            this.rootView.findViewById(R.id.egift_select_card_button_next_lay_id).setVisibility(View.VISIBLE);
            // The next button is shown even when there is no adapter to size.
            if (EgiftMessageFragment.getMessageAdapter(this.owner) == null) {
                return;
            }
            // For example, if the width is 1080 px and dpToPx(16) gives 48, each item gets (1080 -
            // 48) / 3 = 344 px.
            EgiftMessageFragment.setMediaLimit(this.owner, (EgiftMessageFragment.getRecyclerView(this.owner).getMeasuredWidth() - MetricUtils.dpToPx(16)) / 3);
            EgiftMessageFragment.getMessageAdapter(this.owner).setWidth(EgiftMessageFragment.getMediaLimit(this.owner));
            EgiftMessageFragment.getMessageAdapter(this.owner).notifyDataSetChanged();
        }
    }
}
