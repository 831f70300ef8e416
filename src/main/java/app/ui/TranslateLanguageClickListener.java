/*
 * Item click handler for the language search dialog that makes the chosen language the translate
 * screen's sent language. It copies the item's language and name into the fragment's sent-language
 * object and shows the name in its label. It then passes the sent language, the received language
 * and the enabled flag to the status listener, if one is set.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.entities.AvailableTranslateCountryObject;
import com.valretia.zippie.fragments.MessageDetailTranslateFragment;

import app.ui.dialog.LanguageSearchDialog;

public class TranslateLanguageClickListener implements LanguageSearchDialog.ItemClickListener {
    public final MessageDetailTranslateFragment fragment;

    public final LanguageSearchDialog adapter;

    public TranslateLanguageClickListener(MessageDetailTranslateFragment fragment, LanguageSearchDialog languageSearchDialog) {
        this.fragment = fragment;
        adapter = languageSearchDialog;
    }

    @Override
    public void onItemClick(View v, int position) {
        AvailableTranslateCountryObject item = adapter.getCountryAt(position);
        // A position with no country changes nothing, and the listener is not called.
        if (item != null) {
            MessageDetailTranslateFragment.getSentLanguage(fragment).setLanguage(item.getLanguage());
            MessageDetailTranslateFragment.getSentLanguage(fragment).setName(item.getName());
            MessageDetailTranslateFragment.getSentLanguageText(fragment).setText(item.getName());
            if (MessageDetailTranslateFragment.getStatusListener(fragment) != null) {
                MessageDetailTranslateFragment.getStatusListener(fragment).onTranslateStatusChange(MessageDetailTranslateFragment.getSentLanguage(fragment),
                        MessageDetailTranslateFragment.getReceivedLanguage(fragment), MessageDetailTranslateFragment.isTranslateEnabled(fragment));
            }
        }
    }
}
