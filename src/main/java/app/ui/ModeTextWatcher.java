/*
 * Sends each change of the search text on a CharityDashboardFragment to the child list that
 * matches the dashboard's current mode. It then shows the clear-search button while text is
 * present and hides it when the field is empty.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public class ModeTextWatcher implements TextWatcher {
    
    public final CharityDashboardFragment owner;
    
    public ModeTextWatcher(CharityDashboardFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the charity-channel and stars modes react. A child fragment that does not exist yet
        // is skipped, so the text is not applied to it.
        switch (owner.getMode()) {
            case MODE_CHARITY_CHANNEL:
                if (CharityDashboardFragment.getCharityFragment(owner) != null) {
                    CharityDashboardFragment.getCharityFragment(owner).applySearchFilter(s.toString());
                }
                break;
            case MODE_STARS:
                if (CharityDashboardFragment.getStarsFragment(owner) != null) {
                    CharityDashboardFragment.getStarsFragment(owner).setSearchQuery(s.toString());
                }
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(s)) {

            CharityDashboardFragment.getRemoveSearchButton(owner).setVisibility(View.VISIBLE);
        } else {

            CharityDashboardFragment.findRemoveSearchButton(owner).setVisibility(View.GONE);
        }
    }

}
