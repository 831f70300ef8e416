/*
 * Keeps the language search dialog in step with its query box: on each text change it shows the
 * delete icon only while text is present and feeds the text to the adapter's country filter.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class LanguageSearchTextWatcher implements TextWatcher {
	public final LanguageSearchDialog owner;

	public LanguageSearchTextWatcher(LanguageSearchDialog languageSearchDialog) {
		owner = languageSearchDialog;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int deleteIconVisibility;

		if (s.length() == 0) {
			deleteIconVisibility = View.GONE;
		} else {
			deleteIconVisibility = View.VISIBLE;
		}

		LanguageSearchDialog.getDeleteIcon(owner).setVisibility(deleteIconVisibility);

		// Filtering runs on every keystroke, including an empty string once the field is cleared.
		LanguageSearchDialog.getAdapter(owner).getCountryFilter().filter(s);
	}
}
