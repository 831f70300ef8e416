package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the wishlist title's counter ("12/50") and the next button in step with the title.
 */
public class TitleTextWatcher implements TextWatcher {
    public final RefreshFragment fragment;

    public TitleTextWatcher(RefreshFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        RefreshFragment.getTitleLengthText(fragment).setText(s.length() + "/50");
        fragment.onTitleChanged(s);
    }
}
