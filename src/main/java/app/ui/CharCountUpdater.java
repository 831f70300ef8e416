/*
 * Runnable that reads the title field of the watcher's fragment and, when the text holds at most
 * 50 characters, shows its length as a count such as "12/50".
 */
package app.ui;

public class CharCountUpdater implements Runnable {
    private final DelayedTextWatcher refreshFragment;

    public CharCountUpdater(DelayedTextWatcher refreshFragment) {
        this.refreshFragment = refreshFragment;
    }

    @Override
    public void run() {
        String realLength = RefreshFragment.getTitleEditText(refreshFragment.fragment).getEditTextCurrent().getText().toString();
        if (realLength.length() <= 50 && realLength.length() >= 0) {
            RefreshFragment.getTitleLengthText(refreshFragment.fragment).setText(realLength.length() + "/50");
        }
    }
}
