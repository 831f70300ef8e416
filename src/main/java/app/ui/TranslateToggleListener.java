/*
 * Handles the translate switch on a MessageDetailTranslateFragment. It stores the new state,
 * reports both languages and the state to the fragment's status listener, and refreshes the status
 * view. When no status listener is set, toggling changes nothing in the fragment.
 */
package app.ui;

import android.widget.CompoundButton;

import com.valretia.zippie.fragments.MessageDetailTranslateFragment;
import com.valretia.zippie.utils.SaveData;

public class TranslateToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final MessageDetailTranslateFragment fragment;

    public TranslateToggleListener(MessageDetailTranslateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton button, boolean isChecked) {
        if (MessageDetailTranslateFragment.getStatusListener(fragment) != null) {
            MessageDetailTranslateFragment.setTranslateEnabled(fragment, isChecked);
            MessageDetailTranslateFragment.getStatusListener(fragment).onTranslateStatusChange(
                    MessageDetailTranslateFragment.getSentLanguage(fragment),
                    MessageDetailTranslateFragment.getReceivedLanguage(fragment),
                    MessageDetailTranslateFragment.isTranslateEnabled(fragment));
            // The first-time tooltip flag is set only when translation is switched on while the
            // translate panel is showing and the flag is still unset; later toggles leave it as it
            // is.
            if (isChecked && !SaveData.getInstance().isShowTooltipFirstTime()
                    && MessageDetailTranslateFragment.getStatusListener(fragment).isShowTranslatePanel()) {
                SaveData.getInstance().setShowTooltipFirstTime(true);
            }

            MessageDetailTranslateFragment.updateStatusView(fragment, isChecked);
        }
    }

}
