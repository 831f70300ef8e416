package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.activities.EGiftActivity;

/**
 * Footer click in the contact search list. It only acts when the adapter's activity is an
 * EGiftActivity.
 */
public class EGiftFooterClickListener implements View.OnClickListener {
    public final ContactSearchAdapter host;

    public EGiftFooterClickListener(ContactSearchAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Any other host, or a null activity, makes the click a no-op.
        if (ContactSearchAdapter.getActivity(host) != null && ContactSearchAdapter.getActivity(host) instanceof EGiftActivity) {
            ((EGiftActivity) ContactSearchAdapter.getActivity(host)).onActionFooterRight();
        }
    }
}
