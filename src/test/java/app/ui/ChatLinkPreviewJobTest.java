/*
 * Opens a chat whose message text is a back end URL and lays out the message list so the chat
 * shows it. It then polls the message store until link previews for that URL are saved, and checks
 * the first preview's title and thumbnail.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;

import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.entities.ParseLinkObject;

import app.calllog.db.MessageDao;
import app.contacts.PhoneBook;
import backend.Backend;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** A link in a chat gets its preview from the back end when the chat shows it, kept with the message. */
@RunWith(RobolectricTestRunner.class)
public class ChatLinkPreviewJobTest {

    @Test
    public void linkInAMessageGetsItsPreview() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550211", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0211");
        App.signUp("US", "2025550212", "Ann Lee");
        String link = Backend.get().url("/data/chat-bg-sky.png");
        MessageActivity chat = bob.openChat(link);
        ChatParty.layOut((RecyclerView) chat.findViewById(R.id.message_detail_recycler_id), 480, 800);

        // A one-element array lets the lambda store the list it read, because a lambda can only
        // capture effectively final locals.
        List<ParseLinkObject>[] previews = new List[1];
        ChatParty.until("the preview", () -> !(previews[0] = MessageDao.getInstance().getYoutubeLinks(link)).isEmpty());
        // The expected title is the last segment of the link's path, and the expected thumbnail
        // URL is the link itself.
        assertEquals("chat-bg-sky.png", previews[0].get(0).getTitle());
        assertEquals(link, previews[0].get(0).getThumbnailUrl());
    }
}
