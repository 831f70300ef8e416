/*
 * Passes a grid cell tap to ProductGridAdapter's listener with the position given at construction;
 * a null listener means nothing happens.
 */
package app.ui.adapter;

import android.view.View;

public class ProductGridClickListener implements View.OnClickListener {
	public final ProductGridAdapter owner;

	public final int position;

	public ProductGridClickListener(ProductGridAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onItemClick(position);
		}
	}
}
