/*
 * Back handler for the contact search toolbar. It empties the search field, hides the keyboard for
 * that field, and then calls setMainOrSearchMode on SelectContactFragment with true.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.utils.Utils;

public class SelectContactSearchBackClickListener implements View.OnClickListener {
    
    public final SelectContactFragment owner;
    
    public SelectContactSearchBackClickListener(SelectContactFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        SelectContactFragment.getSearchEditText(owner).setText("");
        Utils.hideKeyboard(owner.getActivity(), SelectContactFragment.getSearchEditText(owner));
        SelectContactFragment.setMainOrSearchMode(owner, true);
    }
}
