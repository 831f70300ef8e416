package app.calling.ui.did;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows the presenter's message as a short toast, while the fragment still has its activity.
 */
public class ShowMessageTask implements Runnable {
    public final DidCallFragment fragment;
    public final String message;

    public ShowMessageTask(DidCallFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
