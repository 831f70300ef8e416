/*
 * Click listener tied to one promotion. Each tap reads GetMoreAdapter's listener through its
 * static accessor and, if one is set, passes the promotion to onPromotionClick; otherwise the tap
 * does nothing.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.PromotionViewBean;

// Forwards the clicked promotion to the adapter's listener.
public class PromotionClickListener implements View.OnClickListener {
    public final GetMoreAdapter adapter;
    public final PromotionViewBean promotion;

    public PromotionClickListener(GetMoreAdapter adapter, PromotionViewBean promotion) {
        this.adapter = adapter;
        this.promotion = promotion;
    }

    @Override
    public void onClick(View v) {
        if (GetMoreAdapter.getListener(adapter) != null) {
            GetMoreAdapter.getListener(adapter).onPromotionClick(promotion);
        }
    }
}
