/*
 * Sends a click on the e-gift contact list footer's right action to the hosting EGiftActivity.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.EGiftActivity;

public class FooterRightClickListener implements View.OnClickListener {
  public final EGiftContactListFragment eGiftContactListFragment;

  public FooterRightClickListener(EGiftContactListFragment eGiftContactListFragment) {
    this.eGiftContactListFragment = eGiftContactListFragment;
  }

  @Override public void onClick(View v) {
    BaseActivityWithApplication baseActivity =
        eGiftContactListFragment.mBaseActivity;
    // Clicks are ignored when the fragment is detached or hosted by any other activity type.
    if (baseActivity != null && baseActivity instanceof EGiftActivity) {
      ((EGiftActivity) baseActivity).onActionFooterRight();
    }
  }
}
