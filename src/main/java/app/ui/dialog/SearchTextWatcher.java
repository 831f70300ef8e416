/*
 * Keeps the search field's delete icon in step with its text and filters the country list on each
 * change.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class SearchTextWatcher implements TextWatcher {
  public final StateDialog fragment;

  public SearchTextWatcher(StateDialog fragment) {
    this.fragment = fragment;
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Empty text hides the delete icon, and any character shows it.
    if (s.length() == 0) {
      StateDialog.getDeleteIcon(fragment).setVisibility(View.GONE);
    } else {
      StateDialog.getDeleteIcon(fragment).setVisibility(View.VISIBLE);
    }
    // Filter.filter runs asynchronously, so the filtered results arrive after this method returns.
    StateDialog.getCountryAdapter(fragment).getFilter().filter(s);
  }
}
