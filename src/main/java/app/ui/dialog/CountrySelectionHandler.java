/*
 * Handles a tap on a country row in the language search dialog: it marks the row in the adapter,
 * stores the chosen country on the dialog and hides the keyboard. Without a button, the choice
 * goes straight to the dialog's item click listener and the dialog is hidden; with a button, only
 * the translate button is refreshed.
 */
package app.ui.dialog;

import android.view.View;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.AvailableTranslateCountryObject;
import com.valretia.zippie.utils.Utils;

import app.ui.adapter.TranslateCountryListAdapter;

public class CountrySelectionHandler implements TranslateCountryListAdapter.ItemClickListener {

    public final LanguageSearchDialog fragment;
    public final View itemView;

    public CountrySelectionHandler(LanguageSearchDialog fragment, View itemView) {
        this.fragment = fragment;
        this.itemView = itemView;
    }

    @Override
    public void onCountrySelected(AvailableTranslateCountryObject object, int itemPosition) {
        LanguageSearchDialog.getAdapter(fragment).selectCountry(itemPosition);
        // Redraws the whole list so the row selected at itemPosition shows its new state.
        LanguageSearchDialog.getAdapter(fragment).notifyDataSetChanged();
        LanguageSearchDialog.setSelectedLanguage(fragment, object);

        if (LanguageSearchDialog.getSearchEditText(fragment) != null && fragment.getActivity() != null) {
            Utils.hideKeyboard(fragment.getActivity(), LanguageSearchDialog.getSearchEditText(fragment));
        }

        if(!LanguageSearchDialog.isShowButton(fragment)) {
            if(LanguageSearchDialog.getItemClickListener(fragment) != null) {
                // Passes the view given to the constructor, not one looked up from itemPosition.
                LanguageSearchDialog.getItemClickListener(fragment).onItemClick(itemView, itemPosition);
            }
            //dismiss this dialog
            if (fragment.getActivity() != null && fragment.getActivity() instanceof BaseActivityWithApplication) {
                fragment.hideFromActivity((BaseActivityWithApplication) fragment.getActivity());
            }
        } else {
            // The dialog stays open here, so the choice takes effect only through the translate
            // button.
            LanguageSearchDialog.refreshTranslateButton(fragment);
        }
    }
}
