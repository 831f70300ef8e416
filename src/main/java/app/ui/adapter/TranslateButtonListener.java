/*
 * Reacts to the translate button of the language picker for the message behind parent's item view.
 * When isReceiver is 0, it opens a result dialog with the message content, with newlines converted
 * to HTML. When isReceiver is 1, it has the message translated and, until the first-time flag is
 * set, offers an auto-translate sheet whose choice TranslateLanguageListener handles. Other values
 * do nothing, and the translate argument is not read.
 */
package app.ui.adapter;

import app.chat.main.adapter.AudioPlayer;
import com.valretia.zippie.entities.AvailableTranslateCountryObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import app.ui.dialog.LanguageSearchDialog;
import app.ui.dialog.TranslateResultDialog;

public class TranslateButtonListener implements LanguageSearchDialog.TranslateListener {
    public final MessageMenuClickListener parent;

    public TranslateButtonListener(MessageMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTranslateButtonClick(AvailableTranslateCountryObject sendLanguage, AvailableTranslateCountryObject receiveLanguage, boolean translate) {
        MessageObject messageObject = parent.itemView.getMessageObject();
        if (messageObject != null) {
            String content = parent.itemView.getMessageObject().getMessageContentBodyObject().getMessageContent();
            if (messageObject.getIsReceiver() == 0) { // translate message in sender side
                TranslateResultDialog.newInstance(sendLanguage, receiveLanguage, Utils.convertNewlinesToHtml(content)).showFromActivity(AudioPlayer.getActivity(parent.owner));
            } else if (messageObject.getIsReceiver() == 1) { // sending translation message in receiver side
                AudioPlayer.translateMessageOf(parent.owner, parent.itemView.getMessageObject(), sendLanguage, receiveLanguage);
                // TranslateLanguageListener sets this flag after any click in the sheet, so the
                // sheet keeps being offered until the user picks an item once.
                if (!SaveData.getInstance().isShowTooltipFirstTime()) {
                    AudioPlayer.getUiRunner(parent.owner).showAutoTranslateSheet(new TranslateLanguageListener(this, sendLanguage, receiveLanguage));
                }
            }
        }
    }
}
