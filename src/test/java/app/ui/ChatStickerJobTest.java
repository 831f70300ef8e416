/*
 * Checks the path from the chat's emoji button to the sticker store and back: a package named
 * "smiles" is downloaded there, the panel is switched to that package's tab, and the first sticker
 * shown is tapped. The partner must then receive a message whose content is itself JSON with an
 * "f" field naming a sticker of that package. The stickers helper walks the pager's view tree to
 * find the grid to tap.
 */
package app.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.ui.adapter.EmojiconPagerAdapter;

import com.valretia.zippie.activities.ProductActivity;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.fragments.MessageDetailEmojiconsFragment;

import app.contacts.PhoneBook;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** A sticker of a package downloaded from the store is sent from the chat's sticker panel and reaches the other side. */
@RunWith(RobolectricTestRunner.class)
public class ChatStickerJobTest {

    @Test
    public void stickerFromThePanelReachesTheOtherSide() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550261", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0261");
        App.signUp("US", "2025550262", "Ann Lee");
        MessageActivity chat = bob.openChat("Send me a sticker");

        // Tapping the emoji control builds the panel that the fragment holds next.
        App.tap(chat, R.id.message_control_bar_emoji_id);
        MessageDetailEmojiconsFragment panel = ((MessageDetailFragment) chat.getFragmentManager().findFragmentById(R.id.base_fragment_container))
                .messageEnterView.mMessageDetailEmojiconsFragment;
        panel.findViewById(R.id.emojis_add_id).performClick();
        StickerFragment store = GiftSteps.screen(App.started(chat, ProductActivity.class), StickerFragment.class);
        App.idle(1000);
        // The download goes through the store test's helper; the idle after it lets the panel take
        // in the new package.
        StickerStoreJobTest.get(store, "smiles");
        App.idle(500);
        ViewPager pages = MessageDetailEmojiconsFragment.getEmojiPager(panel);
        EmojiconPagerAdapter tabs = MessageDetailEmojiconsFragment.getPagerAdapter(panel);
        // Selects the tab whose name is "smiles"; with several such tabs the last wins, and with
        // none the pager keeps its current page.
        for (int i = 0; i < tabs.getCount(); i++) {
            if ("smiles".equals(tabs.options.get(i).getName())) {
                pages.setCurrentItem(i);
            }
        }
        // Giving the panel and then the grid a size makes the grid bind rows, which the
        // getChildAt(0) tap below needs.
        ChatParty.layOut(panel, 480, 800);
        RecyclerView stickers = stickers(pages);
        ChatParty.layOut(stickers, 480, 600);
        ((ViewGroup) stickers.getChildAt(0)).getChildAt(0).performClick();

        // The "m" field holds a JSON string, parsed again to read the sticker in "f".
        String sticker = new JSONObject(bob.awaitContent().getString("m")).getString("f");
        // The Java literal is the regex smiles\\[123], which matches a backslash after the name
        // and then 1, 2 or 3, so "smiles\2" passes.
        assertTrue(sticker, sticker.matches("smiles\\\\[123]"));
    }

    /** The sticker grid of the page shown. */
    private static RecyclerView stickers(View view) {
        // Depth-first search: the view itself when its id matches, else the first match in child
        // order, else null.
        if (view.getId() == R.id.recycleview_sticker_list_id) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = stickers(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
