package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.BaseItemView;
import com.valretia.zippie.views.ChatTextItemView;

import app.contacts.PhoneBook;
import app.ui.dialog.BottomSheetMenuDialog;
import app.ui.dialog.LanguageSearchDialog;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Translation in a chat, through the translator stand-in (apertium): a received message is
 * translated into the language picked for it and the conversation is then translated
 * automatically, both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTranslateJobTest {

    @Test
    public void receivedMessageTranslatedThenAutomatically() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550185", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0185");
        App.signUp("US", "2025550186", "Ann Lee");
        MessageActivity chat = bob.openChat("buenos días mi amigo");

        translate(chat, "buenos días mi amigo", "English");
        ChatParty.until("the message shown in English", () -> "good morning My fellow".equals(translation(chat, "buenos días mi amigo")));

        choose(Rows.dialog(chat, BottomSheetMenuDialog.class), chat.getString(R.string.message_auto_translate_to));
        bob.say(SaveData.getInstance().getRCSUserId(), "muchas gracias", "seq-bob-2");
        ChatParty.until("the next message shown in English", () -> "thank you very much".equals(translation(chat, "muchas gracias")));
        App.type(chat, R.id.message_input_text_send_id, "thank you");
        App.tap(chat, R.id.message_send_button_id);
        // and what Ann writes goes to Bob in his language
        assertEquals("gracias", bob.awaitContent().getString("m"));
    }

    /** Picks the message's translate action and, in the language list, the language to translate it into. */
    static void translate(MessageActivity chat, String text, String language) throws InterruptedException {
        BaseItemView bubble = bubble(chat, text);
        bubble.draw(new Canvas(Bitmap.createBitmap(bubble.getWidth(), bubble.getHeight(), Bitmap.Config.ARGB_8888)));
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bubble.getWidth() / 2, bubble.getHeight() / 2, 0));
        App.idle(1000);
        choose(Rows.dialog(chat, BottomSheetMenuDialog.class), chat.getString(R.string.message_menu_translate));
        LanguageSearchDialog languages = Rows.dialog(chat, LanguageSearchDialog.class);
        RecyclerView list = (RecyclerView) Rows.view(languages).findViewById(R.id.language_recycle_view_country_id);
        ChatParty.until("the languages listed and the message's detected", () -> list.getAdapter().getItemCount() == 2 && languages.requests.size() == 0);
        Rows.row(list, language).performClick();
        Rows.in(languages, R.id.language_translate_button_lay_id, null);
    }

    /** Taps the row of a bottom sheet that shows the words. */
    static void choose(BottomSheetMenuDialog sheet, String words) {
        Rows.row(sheet.recyclerView, words).findViewById(R.id.custom_dialog_bottom_sheet_item_ll_id).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** What the bubble of the message with that text shows as its translation ("null" for none), or null while there is no such bubble. */
    static String translation(MessageActivity chat, String text) {
        try {
            return String.valueOf(((ChatTextItemView) bubble(chat, text)).mMessageTranslatedText);
        } catch (AssertionError notYet) {
            return null;
        }
    }

    /** The chat's bubble of the message with that text, laid out as the screen shows it. */
    static BaseItemView bubble(MessageActivity chat, String text) {
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.message_detail_recycler_id);
        ChatParty.layOut(list, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof BaseItemView && text.equals(((BaseItemView) child).getMessageObject().getMessageContentBodyObject().getMessageContent())) {
                return (BaseItemView) child;
            }
        }
        throw new AssertionError("no bubble with " + text);
    }
}
