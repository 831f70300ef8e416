/*
 * Reports a banner tap to UnlimitedPlanBannerAdapter's listener as onItemSelected with the
 * position given at construction; the listener field is read at click time and may be null.
 */
package app.ui.adapter;

import android.view.View;

public class ProductBannerClickListener implements View.OnClickListener {
    private final UnlimitedPlanBannerAdapter adapter;
    private final int position;

    public ProductBannerClickListener(UnlimitedPlanBannerAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null)
            this.adapter.listener.onItemSelected(this.position);
    }
}
