package app.ui.adapter;

import android.view.View;

/**
 * Reports the position captured at bind time. The tap is ignored when no click listener is set.
 */
public class ItemClickListener7 implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final int position;

    public ItemClickListener7(ProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.getClickListener() != null) {
            adapter.getClickListener().onItemClick(position);
        }
    }
}
