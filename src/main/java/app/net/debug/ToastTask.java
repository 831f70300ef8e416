package app.net.debug;

import android.widget.Toast;

import com.valretia.zippie.ZippieApplication;

/**
 * Shows the given message as a long {@link Toast} using the
 * {@link ZippieApplication} instance as context.
 */
public final class ToastTask implements Runnable {
    public final String message;

    public ToastTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        // Toast.makeText needs a thread with a Looper, such as the main thread.
        Toast.makeText(ZippieApplication.instance, message, Toast.LENGTH_LONG).show();
    }
}
