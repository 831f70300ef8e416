/*
 * Click listener that closes the translate result dialog passed to its constructor, casting that
 * dialog's current activity for hideFromActivity.
 */
package app.ui.dialog;

import android.view.View;

import com.valretia.zippie.activities.BaseActivityWithApplication;

public class SendClickListener implements View.OnClickListener
{
    public final TranslateResultDialog owner;

    public SendClickListener(TranslateResultDialog o)
    {
        this.owner = o;
    }

    @Override
    public void onClick(View v)
    {
        this.owner.hideFromActivity((BaseActivityWithApplication) this.owner.getActivity());
    }
}
