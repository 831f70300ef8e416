/*
 * Handles a tap on a chat member row. If the adapter has a contact listener and a member is set,
 * the user's own entry opens the settings activity in account-profile mode. Any other member is
 * passed to the listener.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valretia.zippie.activities.TopMenuSlidingSettingsActivity;
import com.valretia.zippie.entities.MessageMemberObject;

public class MemberClickListener implements View.OnClickListener {
    public final ChatSettingContactAdapter presenter;
    public final MessageMemberObject member;

    public MemberClickListener(ChatSettingContactAdapter presenter, MessageMemberObject member) {
        this.presenter = presenter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // The contact listener must be non-null even for the user's own entry, although that path
        // never calls it.
        if (presenter.contactClickListener != null && member != null) {
            //check for member is myself
            if (member.isMyself()) {
                // The adapter's context must be an Activity; otherwise this cast throws
                // ClassCastException.
                Activity activity = (Activity) presenter.context;
                Intent intent = new Intent(presenter.context, TopMenuSlidingSettingsActivity.class);

                Bundle extras = new Bundle();
                // A boolean extra set to true under this key, passed to the settings activity.
                extras.putBoolean("IsStartAccountProfile", true);
                intent.putExtras(extras);

                activity.startActivity(intent);
            } else {
                presenter.contactClickListener.onContactClick(member);
            }
        }
    }
}
