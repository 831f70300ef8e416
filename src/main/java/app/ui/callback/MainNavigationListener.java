/*
 * Callback a screen uses to ask its host to navigate: start a given Intent or specific screens,
 * clear a contest notice, or toggle the quick bar.
 */
package app.ui.callback;

import android.content.Intent;

public interface MainNavigationListener {

	public void startNewActivity(Intent in);

    public void startZippiOutMainFragmentListener(int id);

	public void startPaymentActivity();

	public void startStickerStoreFragmentListener();

	public void startAboutActivity();

    public void startSettingActivity(boolean chooseImage);

    public void hideContestNotifyListener();

    public void onShowOrHideQuickBarFragment(boolean isPin, String name);
}
