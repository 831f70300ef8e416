/*
 * Click handler that empties the contact search field and then removes focus from it, returning
 * the search input to its idle state.
 */
package app.ui;

import android.view.View;

public class ClearTextClickHandler implements View.OnClickListener {

	public final SelectContactFragment owner;
	
	public ClearTextClickHandler(SelectContactFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		SelectContactFragment.getSearchEditText(owner).setText("");
		SelectContactFragment.getSearchEditText(owner).clearFocus();
	}

}
