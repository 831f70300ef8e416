/*
 * Applies a language picked in the search dialog as the received translation language and tells
 * any status listener about it.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.entities.AvailableTranslateCountryObject;
import com.valretia.zippie.fragments.MessageDetailTranslateFragment;

import app.ui.dialog.LanguageSearchDialog;

public class TranslateItemClickListener implements LanguageSearchDialog.ItemClickListener {
  public final MessageDetailTranslateFragment fragment;
  /**
   * This holds the dialog itself, which resolves a clicked position to a country.
   */
  public final LanguageSearchDialog adapter;

  public TranslateItemClickListener(MessageDetailTranslateFragment fragment,
      LanguageSearchDialog languageSearchDialog) {
    this.fragment = fragment;
    this.adapter = languageSearchDialog;
  }

  @Override public void onItemClick(View view, int position) {
    // Positions that resolve to no country are ignored, and nothing changes.
    final AvailableTranslateCountryObject country = adapter.getCountryAt(position);

    if (country != null) {
      // Changes the received-language object held by the fragment in place, updating both its code
      // and its display name.
      MessageDetailTranslateFragment.getReceivedLanguage(fragment).setLanguage(country.getLanguage());
      MessageDetailTranslateFragment.getReceivedLanguage(fragment).setName(country.getName());

      MessageDetailTranslateFragment.getReceivedLanguageText(fragment).setText(country.getName());
      // The listener is optional, and it receives the current sent language, the updated received
      // language and whether translation is enabled.
      if (MessageDetailTranslateFragment.getStatusListener(fragment) != null) {
        MessageDetailTranslateFragment.getStatusListener(fragment).onTranslateStatusChange(
            MessageDetailTranslateFragment.getSentLanguage(fragment),
            MessageDetailTranslateFragment.getReceivedLanguage(fragment),
            MessageDetailTranslateFragment.isTranslateEnabled(fragment)
        );
      }
    }
  }
}
