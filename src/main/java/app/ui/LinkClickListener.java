/*
 * On any click, passes the owner's activity and title edit text to Utils.setSelectableBackground;
 * the clicked view itself is not used.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.utils.Utils;

public class LinkClickListener implements View.OnClickListener {

    public final RefreshFragment owner;

    public LinkClickListener(RefreshFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Utils.setSelectableBackground(owner.mBaseActivity, RefreshFragment.getTitleEditText(owner));
    }
}
