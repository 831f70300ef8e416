package app.ui.adapter;

import android.view.View;

public class AdapterClickListener2 implements View.OnClickListener {
    private final ProductAdapter2 adapter;
    private final int position;

    public AdapterClickListener2(ProductAdapter2 adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Reports the position fixed at construction. The tap is ignored when no listener is set.
        if (this.adapter.listener != null)
            this.adapter.listener.onItemSelected(this.position);
    }
}
