/*
 * Runnable that fills the invite screen's avatar row and sets its "+ N" overflow label. The avatar
 * count comes from the friend list size and the holder's maxRetries, retryCount and fetchCount. It
 * draws real friend avatars first and blank placeholders after them, then marks invites as loaded
 * and hides the loading view.
 */
package app.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.entities.FriendInfoObject;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;

import app.util.ContactHelper;

import java.util.ArrayList;

public class FriendAvatarUpdater implements Runnable {

	public final InviteListNotificationListener holder;
	public final ArrayList<FriendInfoObject> friends;
	
	public FriendAvatarUpdater(InviteListNotificationListener holder, ArrayList<FriendInfoObject> friends) {
		this.holder = holder;
		this.friends = friends;
	}

	@Override
	public void run() {
		int avatarCount = 0;
		
		// Example: with maxRetries 5 and 7 friends, 5 avatars are drawn and the label reads "+
		// (fetchCount - 5)".
		if (friends.size() >= holder.maxRetries) {
			avatarCount = holder.maxRetries;
			InviteByFriendsFragment.getNetworkPeopleText(holder.fragment).setText("+ " + (String.valueOf(holder.fetchCount - holder.maxRetries)));
		} else {
			// Take maxRetries 5 and 2 friends, so avatarCount starts at 3. With retryCount 3 it
			// draws 5 and shows no label. With retryCount 4 it draws 5 and shows "+ (fetchCount -
			// 5)". With retryCount 1 it draws 3 and shows "+ (fetchCount - 3)".
			avatarCount = holder.maxRetries - friends.size();
			if (holder.retryCount > 0) {
				if (holder.retryCount - avatarCount == 0) {
					avatarCount = holder.maxRetries;
					InviteByFriendsFragment.getNetworkPeopleText(holder.fragment).setText("");
				} else {
					if (holder.retryCount - avatarCount > 0) {
						avatarCount = holder.maxRetries;
						InviteByFriendsFragment.getNetworkPeopleText(holder.fragment).setText("+ " + (String.valueOf(holder.fetchCount - holder.maxRetries)));
					} else {
						avatarCount = friends.size() + holder.retryCount;
						InviteByFriendsFragment.getNetworkPeopleText(holder.fragment).setText("+ " + (String.valueOf(holder.fetchCount - holder.retryCount - friends.size())));
					}
				}
			} else {
				avatarCount = friends.size();
				InviteByFriendsFragment.getNetworkPeopleText(holder.fragment).setText("");
			}
		}
		for (int index = 0; index < avatarCount; index++) {
			PixelatedSimpleDraweeView friendSmallAvatar = new PixelatedSimpleDraweeView(holder.fragment.mBaseActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MetricUtils.dpToPx(20), MetricUtils.dpToPx(20));
			// Every avatar after the first gets a negative left margin, so the row overlaps
			// slightly.
			if (index > 0) {
				params.setMargins(MetricUtils.dpFToPx(-3.0f), 0, 0, 0);
			}
			friendSmallAvatar.setLayoutParams(params);
			// Indices past the friend list use a contact built from a null avatar and a null name,
			// giving a placeholder.
			if (index < friends.size()) {
				ContactHelper.loadAvatar(holder.fragment.mBaseActivity, friendSmallAvatar, InviteByFriendsFragment.buildContactFor(holder.fragment, friends.get(index).getAvatar(), friends.get(index).getContactObject().getFirstName()), 2.2f);
			} else {
				ContactHelper.loadAvatar(holder.fragment.mBaseActivity, friendSmallAvatar, InviteByFriendsFragment.buildContactFor(holder.fragment, null, null), 2.2f);
			}
			InviteByFriendsFragment.getAvatarContainer(holder.fragment).addView(friendSmallAvatar);
		}
		InviteByFriendsFragment.setInvitesLoaded(holder.fragment, true);
		InviteByFriendsFragment.hideLoadingViewStatic(holder.fragment);
	}

}
