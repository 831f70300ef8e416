package app.client.base.ui;

/**
 * Handles a result that came back to CallLogFragment from a screen it started: the rows are
 * redrawn on the UI thread, so names or numbers changed there show at once.
 */
public class FragmentResultRunnable implements Runnable {
    public final CallLogFragment fragment;
    public final int requestCode;

    public FragmentResultRunnable(CallLogFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // This runs on a background thread; the redraw is posted to the UI thread.
        fragment.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() != null && fragment.getView() != null) {
                    fragment.refreshAdapter();
                }
            }
        });
    }
}
