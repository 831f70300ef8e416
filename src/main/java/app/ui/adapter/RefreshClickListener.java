package app.ui.adapter;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {

    public final PaymentMethodAdapter2 owner;

    public RefreshClickListener(PaymentMethodAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PaymentMethodAdapter2.setCollapsed(owner, false);
        owner.rows = owner.buildRows(owner.getBeans());
        owner.notifyDataSetChanged();
    }
}
