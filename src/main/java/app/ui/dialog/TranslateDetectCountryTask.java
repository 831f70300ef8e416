/*
 * Handles a language-detection reply for the language search dialog by picking the matching entry
 * of its country list as the locale language. The reply only counts when it has at least one
 * result and its text equals the dialog's pending search text, so replies for older input are
 * ignored.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.entities.AvailableTranslateCountryObject;
import com.valretia.zippie.entities.DetectedLanguageObject;

import java.util.ArrayList;

public class TranslateDetectCountryTask implements Runnable {
	public final NotificationForwarder loader;
	public final Bundle bundle;

	public TranslateDetectCountryTask(NotificationForwarder notificationForwarder, Bundle bundle) {
		loader = notificationForwarder;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		ArrayList<DetectedLanguageObject> results = new ArrayList<DetectedLanguageObject>();
		if (bundle.containsKey("TRANSLATE_MESSAGE_DETECT_COUNTRY_RESULTS")) {
			results = bundle.getParcelableArrayList("TRANSLATE_MESSAGE_DETECT_COUNTRY_RESULTS");
		}
		String inputKey = "";
		if (bundle.containsKey("KEY_TRANSLATE_TEXT")) {
			inputKey = bundle.getString("KEY_TRANSLATE_TEXT");
		}
		if (results != null
				&& !results.isEmpty()
				&& !TextUtils.isEmpty(inputKey)
				&& inputKey.equals(LanguageSearchDialog.getPendingSearchText(loader.host))) {
			if (LanguageSearchDialog.getCountryList(loader.host) != null
					&& !LanguageSearchDialog.getCountryList(loader.host).isEmpty()) {
				AvailableTranslateCountryObject countryItem;
				// The list is scanned in order and the first match wins; only the first detected
				// language is compared, and with no match the locale language stays unchanged.
				for (int i = 0; i < LanguageSearchDialog.getCountryList(loader.host).size(); i++) {
					countryItem = LanguageSearchDialog.getCountryList(loader.host).get(i);
					if (countryItem != null && countryItem.getLanguage().equals(results.get(0).getLanguage())) {
						LanguageSearchDialog.setLocaleLanguage(loader.host, countryItem);
						return;

					} else if (countryItem != null && ((countryItem.getLanguage()).equalsIgnoreCase("zh") ||
							(countryItem.getLanguage()).equalsIgnoreCase("zh-CN")) && ("zh".equals(results.get(0).getLanguage()) || "zh-CN".equals(results.get(0).getLanguage()))) {
						LanguageSearchDialog.setLocaleLanguage(loader.host, countryItem);
						return;
					}
				}
			}
		}
	}
}
