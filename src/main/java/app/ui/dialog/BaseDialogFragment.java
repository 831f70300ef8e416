/*
 * Shared base for dialog fragments that adds deferred dismissal, tag-based show and hide through
 * host activities, a main-thread handler and automatic observer cleanup. When dismiss fails
 * because the fragment state can't change, pendingDismiss is set and onStart replays the dismissal
 * the next time the dialog starts; show clears that flag first. Subclasses set tag in their
 * constructors, and show, dismissByTag and the host-activity helpers all pass it along. On
 * destroy, the fragment unregisters itself from each notifier whose observer interface it
 * implements and drops every callback still queued on handler.
 */
package app.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import app.notify.EventBus;
import app.notify.MessageCenter;
import app.notify.NetworkStateCenter;
import app.notify.NotificationCenter;
import app.notify.NotificationCenter2;
import app.notify.NotificationCenter3;
import app.notify.UiNotificationCenter;
import app.ui.callback.ContactChangeNotifier;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.BaseZippieStatusActivity;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.Configs;

import io.miltec.vodi.R;

public abstract class BaseDialogFragment extends DialogFragment {
	public interface DialogListener {
		void onCloseDialog();

		void onShowDialog();
	}

	/**
	 * Bound to the main looper so runOnUiThread and runDelayed always run their work on the UI
	 * thread, and onDestroy can clear everything queued here in one call.
	 */
	public final Handler					handler				= new Handler(Looper.getMainLooper());
	public boolean							pendingDismiss		= false;

	/**
	 * Read in onCreate for back-press cancelling and in each onStart for outside touches, so a
	 * change made after onCreate only reaches the outside-touch setting.
	 */
	public boolean							cancelable			= true;
	public boolean							fadeAnimation		= false;

	public SparseArray<AppRequest>			requests;
	public String							tag;
	public DialogListener					listener;
	public boolean							shown;

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}

	public void setDialogCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/**
	 * Subclasses may override this; onViewCreated applies the result to the dialog window, so
	 * fadeAnimation only matters while this version is used.
	 */
	public int getAnimationStyle() {
		return fadeAnimation ? R.style.DialogFadeAnimation : R.style.DialogAnimation;
	}

	public void showLoading() {
		if (getActivity() == null) return;

		((BaseActivityWithApplication) getActivity()).showLoadingDialog();
	}

	@Override
	public void dismiss() {
		try {
			shown = false;
			super.dismiss();

		} catch (IllegalStateException | NullPointerException ex) {
			// Dismissing after the host saved its state throws IllegalStateException; remembering
			// the request lets onStart dismiss once the fragment is started again.
			pendingDismiss = true;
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

		// Each check unregisters this fragment only from the notifier whose observer type a
		// subclass implements, so observers don't outlive the dialog.
		if (this instanceof NotificationCenter3.NotificationObserver) {		// NotificationCenter3
			NotificationCenter3.getInstance().removeObserverForAll((NotificationCenter3.NotificationObserver) this);
		}
		if (this instanceof EventBus.EventListener) {		// EventBus
			app.notify.EventBus.getInstance().unregister((EventBus.EventListener) this);
		}
		if (this instanceof NotificationCenter.Observer) {							// NotificationCenter
			NotificationCenter.getInstance().removeObserverForAll((NotificationCenter.Observer) this);
		}
		if (this instanceof UiNotificationCenter.UiObserver) {							// UiNotificationCenter
			UiNotificationCenter.getInstance().removeObserverForAll((UiNotificationCenter.UiObserver) this);
		}
		if (this instanceof app.notify.NotificationCenter2.Observer) {		// NotificationCenter2
			app.notify.NotificationCenter2.getInstance().removeObserverFromAll((app.notify.NotificationCenter2.Observer) this);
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

		// remove all callback
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroyView() {
		shown = false;
		super.onDestroyView();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Skipping the call while the activity is finishing also skips onCloseDialog, so the
		// listener hears nothing when the dialog closes together with its activity.
		if (getActivity() != null && !getActivity().isFinishing()) {
			super.onDismiss(dialog);
			if (listener != null) {
				listener.onCloseDialog();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (getDialog() != null) {
			getDialog().setCanceledOnTouchOutside(cancelable);
		}

		// Replays a dismiss requested through dismiss() or dismissByTag while the dialog could not
		// be removed.
		if (pendingDismiss) {
			dismiss();
			pendingDismiss = false;
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
			getDialog().getWindow().getAttributes().windowAnimations = getAnimationStyle();
		}
	}

	@Override
	public void show(FragmentManager fm, String backStackTag) {
		// Clearing the flag first keeps an older deferred dismiss from closing the dialog as soon
		// as it starts.
		pendingDismiss = false;

		if (shown) return;

		try {
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(this, backStackTag);
			// Allowing state loss means adding after the host saved its state does not throw;
			// onShowDialog fires once the transaction is queued, before the dialog has actually
			// appeared.
			ft.commitAllowingStateLoss();
			if (listener != null) {
				listener.onShowDialog();
			}

			if (Configs.DEBUG_MODE) ZippiLog.i("======> BaseDialogFragment - show: " + tag);
		} catch (Exception e) {
			ZippiLog.i("======> BaseDialogFragment - Exception: " + e.toString());
		}
	}

	public void hideFromActivity(BaseActivityWithApplication activity) {
		if (activity == null || activity.isFinishing()) return;

		activity.hideDialogFragment(this, tag);
	}

	public void showFromActivity(BaseActivityWithApplication activity) {
		if (activity == null) return;

		activity.showDialogFragment(this, tag);
	}

	public void showFromStatusActivity(BaseZippieStatusActivity activity) {
		if (activity == null) return;

		activity.showDialogFragment(this, tag);
	}

	public void hideFromStatusActivity(BaseZippieStatusActivity activity) {
		if (activity == null || activity.isFinishing()) return;

		activity.hideDialogFragment(this, tag);
	}

	/**
	 * Looks up the fragment registered under this instance's tag; if it is missing or not visible,
	 * the dismiss is deferred on this instance instead. onCloseDialog fires in every case, even
	 * with a null manager.
	 */
	public void dismissByTag(FragmentManager fm) {
		if (fm != null) {
			DialogFragment fragment = (DialogFragment) fm.findFragmentByTag(tag);
			if (fragment != null && fragment.isVisible()) {
				fragment.dismiss();
				if (Configs.DEBUG_MODE) ZippiLog.i("======> BaseDialogFragment - dismiss: " + tag);
			} else {
				pendingDismiss = true;
			}
		}
		if (listener != null) {
			listener.onCloseDialog();
		}
	}

	public void dismissLoading() {
		if (getActivity() == null) return;

		((BaseActivityWithApplication) getActivity()).dismissLoadingDialog();
	}

	/**
	 * Runs inline when already on the main thread, so the runnable finishes before this method
	 * returns; otherwise it is queued behind pending messages.
	 */
	public void runOnUiThread(Runnable runnable) {
		if (Utils.isMainThread()) {
			ZippiLog.i(":: runOnUIThread already");
			runnable.run();
		}
		else {
			handler.post(runnable);
		}
	}

	/**
	 * Delay is in milliseconds; the post is dropped by onDestroy if the fragment is destroyed
	 * first.
	 */
	public void runDelayed(Runnable runnable, int delay) {
		handler.postDelayed(runnable, delay);
	}

}
