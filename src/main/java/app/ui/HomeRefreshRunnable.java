/*
 * Runnable that, when run, resets the typing state of the given message detail fragment.
 */
package app.ui;

public class HomeRefreshRunnable implements Runnable
{
    private final MessageDetailFragment fragment;

    public HomeRefreshRunnable(MessageDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        MessageDetailFragment.resetTyping(fragment);
    }
}
