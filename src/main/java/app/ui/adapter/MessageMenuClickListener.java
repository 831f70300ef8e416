/*
 * Handles a choice in a message's bottom-sheet menu. The chosen entry's id, a string resource id,
 * selects forward, copy, remove, translate or save-to-favourites. Context, activity and message
 * listener all come through static accessors on the AudioPlayer owner. Whatever the choice, and
 * even when the message has no content body, the menu dialog is hidden at the end.
 */
package app.ui.adapter;

import app.chat.main.adapter.AudioPlayer;
import app.api.SdkRegistry;
import app.image.ImageProcessor;
import app.download.FileLoader;
import app.ui.SelectRecipientsFragment;
import app.ui.dialog.BottomSheetMenuDialog;
import app.ui.dialog.LanguageSearchDialog;
import app.util.ContactHelper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.DialogBottomSheetObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.BaseItemView;

import io.miltec.vodi.R;

import java.util.Locale;

public class MessageMenuClickListener implements BottomSheetMenuDialog.BottomSheetItemListener {
    public final AudioPlayer owner;
    public final MessageObject message;
    public final BaseItemView itemView;
    public final String contentKey;
    public final BottomSheetMenuDialog menuDialog;

    public MessageMenuClickListener(AudioPlayer owner, MessageObject message, BaseItemView itemView, String contentKey, BottomSheetMenuDialog menuDialog) {
        this.owner = owner;
        this.message = message;
        this.itemView = itemView;
        this.contentKey = contentKey;
        this.menuDialog = menuDialog;
    }

    @Override
    public void onClickItemListView(Object o, int position) {
        if (message != null && message.getMessageContentBodyObject() != null) {
            // An item of any other type is replaced by a new DialogBottomSheetObject, so the
            // switch reads that object's id instead of failing on a cast.
            DialogBottomSheetObject sheetObject = o instanceof DialogBottomSheetObject ? ((DialogBottomSheetObject) o) : new DialogBottomSheetObject();
            switch (sheetObject.getId()) {
                case R.string.message_menu_forward:
                    // Moderator keys and amount-request messages go to onItemClick. All other
                    // messages go to onMessageEdited with the SelectRecipientsFragment class name.
                    if (ContactHelper.isModerator(contentKey) || MessageUtil.isRequestMoneyMessage(message)) {
                        // Each listener call is null-checked first; with no message listener set,
                        // the menu choice does nothing except close the dialog.
                        if (AudioPlayer.getMessageListener(owner) != null) {
                            AudioPlayer.getMessageListener(owner).onItemClick(this.itemView, this.itemView.getItemPosition());
                        }
                    } else if (AudioPlayer.getMessageListener(owner) != null) {
                        AudioPlayer.getMessageListener(owner).onMessageEdited(this.itemView.getMessageObject(), SelectRecipientsFragment.class.getName());
                    }
                    break;
                case R.string.message_menu_copy:
                    // Copy reads the text from the item view's message rather than the message
                    // field, and the clip is given an empty label.
                    ClipboardManager clipboard = (ClipboardManager) AudioPlayer.getContext(owner).getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", itemView.getMessageObject().getMessageContentBodyObject().getMessageContent());
                    clipboard.setPrimaryClip(clip);
                    break;
                case R.string.message_menu_remove:
                    // Removal is left to the message listener
                    if (AudioPlayer.getMessageListener(owner) != null) {
                        AudioPlayer.getMessageListener(owner).onItemClick(this.itemView, this.itemView.getItemPosition());
                    }
                    break;
                case R.string.message_menu_translate:
                    // The language dialog opens only when a network is available; otherwise a
                    // no-connection warning is shown on the owner's activity.
                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        final LanguageSearchDialog dialog = LanguageSearchDialog.newInstance(itemView.getMessageObject().getMessageContentBodyObject().getMessageContent(), "");
                        // The translate result is handled by a TranslateButtonListener built
                        // around this listener.
                        dialog.setListener(new TranslateButtonListener(this));
                        dialog.showFromActivity(AudioPlayer.getActivity(owner));
                    } else {
                        Utils.showNoConnectionWarning(AudioPlayer.getActivity(owner));
                    }
                    break;
                case R.string.message_menu_save_to_favorite:
                    // The file name from the message content, with "_false" appended, is looked up
                    // in FileLoader; if that file is downloaded, a cannot-save toast is shown and
                    // nothing is saved.
                    if (FileLoader.getInstance().isDownloaded(ImageProcessor.getFileName(message.getMessageContentBodyObject().getMessageContent()) + "_false")) {
                        Toast.makeText(ZippieApplication.instance, ZippieApplication.instance.getResources().getString(R.string.own_sticker_message_detail_cannot_save_str), Toast.LENGTH_LONG).show();
                    } else {
                        // The local path comes from the message's send sequence and gif flag; an
                        // empty or null path skips the save request.
                        String localpath = ImageProcessor.resolvePath(message.getMessageContentBodyObject().getSeqSend(), message.getMessageContentBodyObject().isGif());
                        if (!TextUtils.isEmpty(localpath)) {
                            // The gif flag passed on comes from the path's extension, compared in
                            // lower case, so "a.GIF" gives true.
                            SdkRegistry.getInstance().getMedia().requestSaveTemplateOwnStickers(message.getMessageContentBodyObject().getSeqSend(),
                                    localpath, localpath.toLowerCase(Locale.getDefault()).endsWith(".gif"));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs after the switch, so the dialog closes for every menu choice, including unknown
        // ids.
        menuDialog.hideFromActivity(AudioPlayer.getActivity(owner));
    }
}
