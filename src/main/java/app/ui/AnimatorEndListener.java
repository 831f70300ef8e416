/*
 * Finishes the message-entry animation of a SelectContactFragment: when the fragment's stored
 * animator set ends, it clears the entry view's animation, drops the stored set and shows the
 * divider view.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.views.animationcompat.AnimatorListenerAdapterProxy;
import com.valretia.zippie.views.animationcompat.AnimatorSetProxy;

/**
 * Animator end callback for {@link SelectContactFragment}
 */
public class AnimatorEndListener extends AnimatorListenerAdapterProxy {
	public final SelectContactFragment owner;

	public AnimatorEndListener(final SelectContactFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onAnimationEnd(Object animation) {
		// Ends from any other animation, or after the stored set was cleared, are ignored.
		if (SelectContactFragment.getAnimatorSet(owner) != null && SelectContactFragment.getAnimatorSet(owner).equals(animation)) {
			SelectContactFragment.getMessageEnterView(owner).clearAnimation();
			SelectContactFragment.setAnimatorSet(owner, (AnimatorSetProxy)null);
			SelectContactFragment.getDividerView(owner).setVisibility(View.VISIBLE);
		}
	}
}
