/*
 * Pushes the fragment's current background list into its adapter, then reapplies the fragment's
 * selected position, so the highlight is set after the adapter's items are replaced.
 */
package app.ui;

public class ContactListRefreshRunnable implements Runnable
{
    private final ChatGroupBackgroundFragment fragment;

    public ContactListRefreshRunnable(ChatGroupBackgroundFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        ChatGroupBackgroundFragment.getAdapter(fragment).updateBackgrounds(ChatGroupBackgroundFragment.getBackgrounds(fragment));
        ChatGroupBackgroundFragment.getAdapter(fragment).setSelectedPosition(ChatGroupBackgroundFragment.getSelectedPosition(fragment));
    }
}
