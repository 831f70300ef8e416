/*
 * Base activity that sends activity results back to per-request listeners and applies matching
 * slide animations for entering and leaving screens. A caller registers a listener through the
 * three-argument startActivityForResult. When onActivityResult later arrives with the same request
 * code, the listener is looked up, removed, then invoked once. It also remembers the last attached
 * fragment.
 */
package com.raltaria.helper;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import io.miltec.vodi.R;

public class BaseActivityWithTransition extends AppCompatActivity {
    public interface onFragmentResultListener {
        void onFragmentResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Created lazily by getCallbackList, so read it through that method; it stays null until first
     * use.
     */
    public SparseArray<onFragmentResultListener> mCallbackList = null;
    public Fragment fragment;

    public SparseArray<onFragmentResultListener> getCallbackList() {
        if (mCallbackList == null)
            mCallbackList = new SparseArray<>();

        return mCallbackList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        onFragmentResultListener fragmentResultListener = getCallbackList().get(requestCode);
        if (fragmentResultListener != null) {
            // Removed before the call, so each registration fires at most once and the listener
            // may register the same code again from inside its callback.
            getCallbackList().remove(requestCode);

            fragmentResultListener.onFragmentResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Overwritten on each attach, so this holds only the latest fragment.
        this.fragment = fragment;
    }

    public void setEnableSwipeBack(boolean isEnabled) {
        // Implement on child class
    }

    public void overridePendingTransitionEnter() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out_slide_out_left);
    }

    public void overridePendingTransitionExit() {
        overridePendingTransition(R.anim.fade_in_slide_in_left, R.anim.slide_out_right);
    }

    /**
     * A later registration under the same request code replaces the earlier one, since
     * SparseArray.put overwrites.
     */
    public void startActivityForResult(Intent intent, int requestCode, onFragmentResultListener fragmentResultListener) {
        getCallbackList().put(requestCode, fragmentResultListener);

        super.startActivityForResult(intent, requestCode);
    }

}
