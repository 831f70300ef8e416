/*
 * Forwards clicks on a view to the host adapter's listener as a see-all click.
 */
package app.ui.adapter;

import android.view.View;

public class ClickDelegate implements View.OnClickListener {
    public final TopUpContactListAdapter host;

    public ClickDelegate(TopUpContactListAdapter host) {

        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is silently dropped.
        if(host.getListener() != null) {
            host.getListener().onSeeAllClick();
        }
    }
}
