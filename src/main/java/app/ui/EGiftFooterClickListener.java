/*
 * Forwards a footer click from an EgiftMessageFragment to its host activity's onActionFooterRight,
 * but only when that host is an EGiftActivity; otherwise the click does nothing.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.activities.EGiftActivity;

public class EGiftFooterClickListener implements View.OnClickListener {

    public final EgiftMessageFragment owner;

    public EGiftFooterClickListener(EgiftMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.mBaseActivity && owner.mBaseActivity instanceof EGiftActivity) {
            ((EGiftActivity) owner.mBaseActivity).onActionFooterRight();
        }
    }
}
