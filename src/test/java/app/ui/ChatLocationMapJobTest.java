/*
 * Sends the chat a location message built by hand and polls the laid-out list until a location
 * bubble has its map bitmap. It checks the map's centre pixel and the shown place name, then
 * touches the centre of the map area and checks the map screen that opens. Native graphics mode
 * gives real pixels for getPixel. The memory-chunk shadow and the instrumented image-pipeline
 * package let the image library run under Robolectric.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.valretia.zippie.activities.LocationActivity;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageLocationContent;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.LocationItemView;

import app.contacts.PhoneBook;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;
import io.miltec.vodi.ShadowNativeMemoryChunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A place received in a chat: its bubble shows the place's name and the static map drawn around its
 * position; a tap opens its map screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatLocationMapJobTest {

    @Test
    public void receivedPlaceShowsItsMap() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550185", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0185");
        App.signUp("US", "2025550186", "Ann Lee");
        MessageActivity chat = bob.openChat("Meet me here");
        // The media type marks the message as a location, and the sequence id is used later to
        // find its bubble.
        MessageContentBodyObject place = new MessageContentBodyObject();
        place.setMediaType(MessageMediaType.MESSAGE_ATTACHMENT_LOCATION.getTypeCode());
        place.setSeqSend("seq-place");
        MessageLocationContent location = new MessageLocationContent();
        location.setAddress("Lincoln Memorial,2 Lincoln Memorial Cir NW, Washington");
        location.setPosition(new LatLng(38.8893, -77.0502));
        place.setMessageLocationContent(location);
        // Addressed to the app's own RCS user id, as an incoming message.
        bob.send(SaveData.getInstance().getRCSUserId(), place);

        LocationItemView[] bubble = new LocationItemView[1];
        // Each try lays the list out again and keeps the last LocationItemView among the children.
        // It ends once that view has a map bitmap.
        ChatParty.until("the place's map shown", () -> {
            RecyclerView list = (RecyclerView) chat.findViewById(R.id.message_detail_recycler_id);
            ChatParty.layOut(list, 480, 1600);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i) instanceof LocationItemView) {
                    bubble[0] = (LocationItemView) list.getChildAt(i);
                }
            }
            return bubble[0] != null && bubble[0].mLocationBitmap != null;
        });
        // the map service's marker at the centre of the map
        Bitmap map = bubble[0].mLocationBitmap;
        // Integer division picks the centre pixel; for a 300 by 150 bitmap that is (150, 75).
        assertEquals(Color.RED, map.getPixel(map.getWidth() / 2, map.getHeight() / 2));
        // The shown name is the part of the address set above that comes before its comma.
        assertEquals("Lincoln Memorial", bubble[0].nameLocation.getText().toString());

        // a tap on the map opens the place's map screen
        LocationItemView drawn = (LocationItemView) ChatParty.bubble(chat, "seq-place");
        ChatParty.touch(drawn, drawn.mLocationBoundRect.centerX(), drawn.mLocationBoundRect.centerY());
        // A LocationActivity built from the started intent must show MessageLocationFragment.
        Rows.screen(Robolectric.buildActivity(LocationActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get(), MessageLocationFragment.class);
    }
}
