/*
 * Once the owner's stored animator set finishes, clears the message entry view's animation, drops
 * the stored set and hides the view.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.views.animationcompat.AnimatorListenerAdapterProxy;

public class MessageEnterHideEndListener extends AnimatorListenerAdapterProxy {
    public final SelectContactFragment owner;

    public MessageEnterHideEndListener(SelectContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Object animation) {
        // An end from any other or already replaced animation is ignored, so a newer stored set is
        // left in place.
        if (SelectContactFragment.getAnimatorSet(owner) != null && SelectContactFragment.getAnimatorSet(owner).equals(animation)) {
            SelectContactFragment.getMessageEnterView(owner).clearAnimation();
            SelectContactFragment.setAnimatorSet(owner, null);
            SelectContactFragment.getMessageEnterView(owner).setVisibility(View.GONE);
        }
    }
}
