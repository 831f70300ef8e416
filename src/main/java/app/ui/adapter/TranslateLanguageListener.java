/*
 * Handles a choice in the auto-translate bottom sheet. Item 0 writes the chosen send and receive
 * language names and codes into the current conversation's translation settings, turns
 * auto-translation on and saves them through the UI runner. After any item, it shows the translate
 * tooltip and sets the first-time flag, so TranslateButtonListener stops offering the sheet.
 */
package app.ui.adapter;

import app.chat.main.adapter.AudioPlayer;
import com.valretia.zippie.entities.AvailableTranslateCountryObject;
import com.valretia.zippie.entities.TranslateConversation;
import com.valretia.zippie.utils.SaveData;

import app.ui.dialog.BottomSheetMenuDialog;

public class TranslateLanguageListener implements BottomSheetMenuDialog.BottomSheetItemListener {

    public final TranslateButtonListener owner;
    public final AvailableTranslateCountryObject sendLanguage;
    public final AvailableTranslateCountryObject receiveLanguage;

    public TranslateLanguageListener(TranslateButtonListener owner, AvailableTranslateCountryObject sendLanguage, AvailableTranslateCountryObject receiveLanguage) {
        this.owner = owner;
        this.sendLanguage = sendLanguage;
        this.receiveLanguage = receiveLanguage;
    }

    @Override
    public void onClickItemListView(Object object, int position) {
        if (position == 0) {
            TranslateConversation conversation = AudioPlayer.getUiRunner(owner.parent.owner).getConversationTranslate();
            // With no current conversation nothing is saved, but the tooltip and flag below are
            // still handled.
            if (conversation != null) {
                conversation.setLanguageNameSend(sendLanguage.getName());
                conversation.setLanguageCodeSend(sendLanguage.getLanguage());

                conversation.setLanguageNameReceive(receiveLanguage.getName());
                conversation.setLanguageCodeReceive(receiveLanguage.getLanguage());

                conversation.setAutoTranslation(true);
                AudioPlayer.getUiRunner(owner.parent.owner).updateConversationTranslate();
            }
        }
        if (AudioPlayer.getUiRunner(owner.parent.owner) != null) {
            AudioPlayer.getUiRunner(owner.parent.owner).onShowTooltipTranslate();
        }
        // The flag is set even when the runner is null, so the sheet is not offered again.
        SaveData.getInstance().setShowTooltipFirstTime(true);
    }
}
