/*
 * Click listener that, when the owning BrandProductAdapter has a listener set, forwards each click
 * to it as onItemClick with position -1, and otherwise ignores the click.
 */
package app.ui.adapter;

import android.view.View;

public class ClickForwarder implements View.OnClickListener {
    private final BrandProductAdapter.CountryViewHolder callback;

    private final BrandProductAdapter owner;

    public ClickForwarder(BrandProductAdapter.CountryViewHolder callback,
    BrandProductAdapter owner) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.getListener() != null) {
            owner.getListener().onItemClick(-1);
        }
    }
}
