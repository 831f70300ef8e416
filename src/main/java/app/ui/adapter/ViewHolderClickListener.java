/*
 * Forwards a click on a SelectableTextAdapter row to the owner's listener, passing the holder and
 * its adapter position read at click time; it does nothing while no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class ViewHolderClickListener implements View.OnClickListener {
	final SelectableTextAdapter owner;
	final SelectableTextAdapter.TextViewHolder holder;
	
	public ViewHolderClickListener(SelectableTextAdapter owner, 
			SelectableTextAdapter.TextViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view) { 
		if (owner.listener != null) {
			owner.listener.onItemClick(holder, holder.getAdapterPosition());
		}
	}
}
