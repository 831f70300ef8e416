/*
 * Applies a country-list reply to the language search dialog, then asks for the language of the
 * current input to be detected. A copy of the list replaces the dialog's country list and
 * refreshes the adapter, spinner and search icon; the emoticon-free input is saved as pending
 * search text and sent to requestDetectLanguage, whose request is stored in the dialog's requests
 * so its reply is accepted.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.entities.AvailableTranslateCountryObject;
import com.valretia.zippie.sdk.AppRequest;

import app.api.SdkRegistry;
import app.util.TextFormatter;

import java.util.ArrayList;

public class TranslateCountryResultTask implements Runnable {
	public final NotificationForwarder loader;
	public final Bundle bundle;

	public TranslateCountryResultTask(NotificationForwarder notificationForwarder, Bundle bundle) {
		loader = notificationForwarder;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		// Without the key the list stays empty, so the dialog is given an empty list; a null list
		// from the bundle skips the update.
		ArrayList<AvailableTranslateCountryObject> results = new ArrayList<AvailableTranslateCountryObject>();
		if (bundle.containsKey("TRANSLATE_MESSAGE_COUNTRY_RESULTS")) {
			results = bundle.getParcelableArrayList("TRANSLATE_MESSAGE_COUNTRY_RESULTS");
		}
		if (results != null) {
			LanguageSearchDialog.setCountryList(loader.host, new ArrayList<AvailableTranslateCountryObject>(results));
			// With no adapter yet, the spinner and search icon are left unchanged.
			if (LanguageSearchDialog.getAdapter(loader.host) != null) {
				LanguageSearchDialog.getAdapter(loader.host).setCountries(LanguageSearchDialog.getCountryList(loader.host));
				LanguageSearchDialog.getAdapter(loader.host).notifyDataSetChanged();

				LanguageSearchDialog.getLoadingSpinner(loader.host).setVisibility(View.GONE);
				LanguageSearchDialog.getSearchIcon(loader.host).setEnabled(true);
			}

		}
		LanguageSearchDialog.setPendingSearchText(loader.host, TextFormatter.removeEmoticons(LanguageSearchDialog.getInputText(loader.host)));
		if (!TextUtils.isEmpty(LanguageSearchDialog.getPendingSearchText(loader.host))) {
			AppRequest request = SdkRegistry.getInstance().getMedia().requestDetectLanguage(
					LanguageSearchDialog.getPendingSearchText(loader.host));
			if (request != null) {
				loader.host.requests.put(request.id, request);
			}
		}
	}
}
