/*
 * Base dialog fragment that defers dismisses the fragment manager rejects and detaches the
 * subclass from the app's notification hubs when destroyed. show adds the fragment through a
 * transaction that tolerates state loss, then notifies the DialogListener. A failed dismiss sets
 * dismissPending, and onStart replays it the next time the dialog starts. onCreate applies the
 * cancelable flag and creates the requests map, which subclasses fill with outstanding AppRequest
 * objects keyed by request id. onDestroy checks each observer interface the subclass implements
 * and unregisters it from the matching singleton hub.
 */
package app.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;

import com.valretia.zippie.activities.BaseZippieStatusActivity;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.Configs;

import app.notify.EventBus;
import app.notify.MessageCenter;
import app.notify.NetworkStateCenter;
import app.notify.NotificationCenter;
import app.notify.NotificationCenter2;
import app.notify.NotificationCenter3;
import app.notify.UiNotificationCenter;
import app.ui.callback.ContactChangeNotifier;

public abstract class BaseStatusDialogFragment extends DialogFragment {
    /**
     * Tag passed to the activity by showOn and hideFrom and looked up by dismissByTag; it stays
     * null unless a subclass assigns it.
     */
    public String tag;
    public boolean shown;
    /**
     * Set when a dismiss could not run, because the manager rejected it or no visible instance was
     * found; onStart performs the dismiss and clears it, and show resets it.
     */
    public boolean dismissPending = false;
    /**
     * Applied to setCancelable in onCreate and to touch-outside cancelling in onStart, so a change
     * made after onCreate only reaches the touch-outside setting, on the next start.
     */
    public boolean cancelable = true;
    /**
     * Outstanding requests keyed by request id; recreated in onCreate, so it is null before then.
     */
    public SparseArray<AppRequest> requests;
    
    public DialogListener listener;

    public void setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Notified when the dialog is shown and when it is closed.
     */
    public interface DialogListener {
        void onShowDialog();

        void onCloseDialog();
    }

    /**
     * Delegates to the activity's own dialog-showing method with tag; a null activity does
     * nothing.
     */
    public void showOn(BaseZippieStatusActivity activity) {
        if (activity != null) {
            activity.showDialogFragment(this, tag);
        }
    }

    @Override
    public void dismiss() {
        // shown is cleared before super.dismiss so it is false even when the call throws; an
        // IllegalStateException, such as one thrown after the host saved its state, or a
        // NullPointerException is turned into a pending dismiss instead of a crash.
        try {
            shown = false;
            super.dismiss();
        } catch (IllegalStateException | NullPointerException e) {
            this.dismissPending = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(cancelable);
        requests = new SparseArray<>();
        shown = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each check is independent, so a subclass implementing several observer interfaces is
        // removed from every matching hub.
        if (this instanceof NotificationCenter3.NotificationObserver) {
            NotificationCenter3.getInstance().removeObserverForAll((NotificationCenter3.NotificationObserver) this);
        }
        if (this instanceof EventBus.EventListener) {
            EventBus.getInstance().unregister((EventBus.EventListener) this);
        }
        if (this instanceof NotificationCenter.Observer) {
            NotificationCenter.getInstance().removeObserverForAll((NotificationCenter.Observer) this);
        }
        if (this instanceof UiNotificationCenter.UiObserver) {
            UiNotificationCenter.getInstance().removeObserverForAll((UiNotificationCenter.UiObserver) this);
        }
        if (this instanceof NotificationCenter2.Observer) {
            NotificationCenter2.getInstance().removeObserverFromAll((NotificationCenter2.Observer) this);
        }
        if (this instanceof MessageCenter.MessageObserver) {
            MessageCenter.getInstance().removeObserverFromAll((MessageCenter.MessageObserver) this);
        }
        if (this instanceof NetworkStateCenter.NetworkObserver) {
            NetworkStateCenter.getInstance().removeObserverFromAll((NetworkStateCenter.NetworkObserver) this);
        }
        if (this instanceof ContactChangeNotifier.ContactChangeObserver) {
            ContactChangeNotifier.getInstance().removeObserver((ContactChangeNotifier.ContactChangeObserver) this);
        }
    }

    @Override
    public void onDestroyView() {
        shown = false;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // When the host is gone or finishing, both super.onDismiss and the close listener are
        // skipped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onCloseDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelable);
        }
        // Replays a dismiss that failed or found nothing to dismiss earlier.
        if (this.dismissPending) {
            this.dismiss();
            this.dismissPending = false;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        //have to reset the pending dismiss
        this.dismissPending = false;

        // Returns without adding while shown is true; because the pending flag was already cleared
        // above, a deferred dismiss is dropped in that case too.
        if (this.shown) {
            return;
        }
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // commitAllowingStateLoss lets the dialog be added after the activity saved its state,
            // where commit would throw.
            ft.commitAllowingStateLoss();

            // The listener hears onShowDialog once the commit is scheduled, before the dialog is
            // actually on screen.
            if (listener != null) {
                listener.onShowDialog();
            }
            if(Configs.DEBUG_MODE){
                ZippiLog.i("======> BaseDialogFragment - show: "+this.tag);
            }
        } catch (Exception e) {
            // Any failure while adding is only logged, and it skips the show notification.
            ZippiLog.i("======> BaseDialogFragment - Exception: "+e.toString());
        }
    }

    public void setListener(final DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Both loading helpers cast the host to BaseZippieStatusActivity, so they need a host of that
     * type; a detached fragment does nothing.
     */
    public void showLoading(){
        if (getActivity() == null) {
            return;
        }
        ((BaseZippieStatusActivity)getActivity()).showLoadingDialog();
    }

    public void hideLoading(){
        if (getActivity() == null) {
            return;
        }
        ((BaseZippieStatusActivity)getActivity()).dismissLoadingDialog();
    }

    public void hideFrom(BaseZippieStatusActivity activity) {
        if (activity != null) {
            activity.hideDialogFragment(this, tag);
        }
    }

    public void dismissByTag(FragmentManager fm) {
        if (fm != null) {
            // Finds whichever dialog is registered under tag, which may be a different instance
            // from this one; if it is absent or not visible, the dismiss is recorded as pending on
            // this instance instead.
            DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
            if (dialog != null && dialog.isVisible()) {
                dialog.dismiss();
                if(Configs.DEBUG_MODE){
                    ZippiLog.i("======> BaseDialogFragment - dismiss: "+tag);
                }
            } else {
                dismissPending = true;
            }
        }
    }
}
