package app.ui;

import android.text.TextUtils;

import com.valretia.zippie.views.DelaySearchEditText;

public class SearchListener implements DelaySearchEditText.SearchPerformListener {
    public final ShareLocationFragment owner;

    public SearchListener(final ShareLocationFragment owner) {
        this.owner = owner;
    }
    @Override
    public void performSearch(String text) {
        // Null or empty text is passed as an empty string with false; otherwise the text is passed
        // with true.
        if (!TextUtils.isEmpty(text)) {
            ShareLocationFragment.showSearchText(owner, text, true);
        } else {
            ShareLocationFragment.showSearchText(owner, "", false);
        }
    }
}
