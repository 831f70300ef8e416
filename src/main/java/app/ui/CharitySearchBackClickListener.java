/*
 * Handles the back control of the charity search. It tells CharityDashboardFragment that its
 * search view is no longer visible, restores the main header, empties the search field, then hides
 * the soft keyboard tied to that field.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

import com.valretia.zippie.utils.Utils;

public class CharitySearchBackClickListener implements View.OnClickListener{
	public final EditText textField;
	public final CharityDashboardFragment fragment;
	public CharitySearchBackClickListener(CharityDashboardFragment fragment, EditText searchCharityField){
		this.fragment = fragment;
		this.textField = searchCharityField;
	}
	@Override
	public void onClick(View view) {
		CharityDashboardFragment.notifyFragmentVisibility(fragment, false);
		CharityDashboardFragment.showMainHeader(fragment);
		textField.setText("");
		Utils.hideKeyboard(
				fragment.getActivity(),textField
		);
	}
}
