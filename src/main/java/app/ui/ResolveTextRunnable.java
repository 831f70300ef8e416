/*
 * Sets the MessageDetailFragment toolbar title to the display name resolved for key,
 * HTML-unescaped, but only while the fragment still has its base activity.
 */
package app.ui;

import app.api.SdkRegistry;

import com.valretia.zippie.utils.Utils;

public class ResolveTextRunnable implements Runnable {
    public final MessageDetailFragment owner;
    public final String key;

    public ResolveTextRunnable(MessageDetailFragment owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
        if (owner.mBaseActivity != null) {
            String title = SdkRegistry.getInstance().getSettings().getDisplayName(key, true);
            MessageDetailFragment.animateToolbarTitle(owner, Utils.unescapeHtml(title), 0.0F);
        }
    }
}
