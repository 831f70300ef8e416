/*
 * Opens the contact detail screen for a MessageDetailFragment, or refreshes the contact when no
 * contact with a positive id is known.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import com.valretia.zippie.utils.Utils;

public class ItemClickListener implements View.OnClickListener {
	public final MessageDetailFragment fragment;

	public ItemClickListener(final MessageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Clicks do nothing when the fragment came from a deep link or already has a chat target.
		if (!MessageDetailFragment.isFromDeepLink(fragment) && !fragment.hasChatTarget()) {
			if (MessageDetailFragment.getContactObject(fragment) != null && MessageDetailFragment.getContactObject(fragment).getId() > 0) {
				Utils.openContactDetail((Context) fragment.mBaseActivity, MessageDetailFragment.getContactObject(fragment));
			} else {
				MessageDetailFragment.refreshContact(fragment);
			}
		}
	}
}
