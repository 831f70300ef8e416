/*
 * Empties the charity search field when its clear control is tapped; the owning fragment is held,
 * but onClick only touches the field.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

public class CharitySearchClearClickListener implements View.OnClickListener {
    public final CharityDashboardFragment owner;
    public final EditText editText;

    public CharitySearchClearClickListener(final CharityDashboardFragment owner, final EditText editText) {

        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        editText.setText("");
    }
}
