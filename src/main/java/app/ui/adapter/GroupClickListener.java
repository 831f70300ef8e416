/*
 * Handles a click on one message group by passing the clicked view and that group to the host
 * adapter's selector, and does nothing when no selector is set.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.MessageGroupObject;

public class GroupClickListener implements View.OnClickListener {

    private final MessageGroupObject group;

    private final MessageGroupAdapter host;

    public GroupClickListener(MessageGroupAdapter host, MessageGroupObject item) {
        super();
        this.host = host;
        this.group = item;
    }

    @Override
    public void onClick(View v) {
        if (host.selector != null) {
            host.selector.onItemClick(v, group);
        }
    }
}
