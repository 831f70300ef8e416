/*
 * Click handler that starts contact selection on the fragment's host activity, and does nothing
 * when the fragment has no activity or the activity is not an EGiftActivity.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.activities.EGiftActivity;

public class EGiftSelectContactClickListener implements View.OnClickListener {
    public final EgiftMessageFragment fragment;

    @Override
    public void onClick(View v) {
        if (fragment.mBaseActivity != null && fragment.mBaseActivity instanceof EGiftActivity)
            ((EGiftActivity) fragment.mBaseActivity).startSelectContactFragment();
    }

    public EGiftSelectContactClickListener(EgiftMessageFragment messagefragment) {
        fragment = messagefragment;
    }
}
