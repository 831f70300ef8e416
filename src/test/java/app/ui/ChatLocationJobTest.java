/*
 * Starts the place picker from the chat's input bar. It gives the picker a map built on proxy
 * engine parts and pushes a fixed position to the location observers. It waits for the one nearby
 * place, then searches by name and saves the first result. The picker's result goes back to the
 * chat, and the test checks the address and coordinates the other party receives.
 */
package app.ui;

import android.content.Intent;
import android.location.Location;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.valretia.zippie.activities.LocationActivity;
import com.valretia.zippie.activities.MessageActivity;

import app.contacts.PhoneBook;
import app.core.main.ui.LocationPickerFragment;
import app.util.LocationTracker;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A place from the chat's input bar: the picker lists the places near the phone's position and
 * finds one by name; the chat sends the one picked as a location.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLocationJobTest {

    @Test
    public void placeNearbyAndByNameIsSent() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550183", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0183");
        App.signUp("US", "2025550184", "Ann Lee");
        MessageActivity chat = bob.openChat("Where are you?");

        ChatParty.action(chat, R.id.message_control_bar_location_id);
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        LocationPickerFragment places = Rows.screen(picker, LocationPickerFragment.class);
        // the device's Play services: its maps engine draws the map, its fused location gives the phone's position
        CameraUpdateFactory.zza(engine(ICameraUpdateFactoryDelegate.class));
        // The fragment gets its map directly through onMapReady, with a delegate whose every call
        // answers with a plain value.
        places.onMapReady(new GoogleMap(engine(IGoogleMapDelegate.class)));
        Location fix = new Location("fused");
        fix.setLatitude(38.88952);
        fix.setLongitude(-77.03531);
        // Each observer registered with the tracker receives the fix as the phone's position.
        for (LocationTracker.LocationObserver observer : LocationTracker.getInstance().observers) {
            observer.onLocationAcquired(fix);
        }
        // The fix is expected to yield exactly one nearby place, which is then looked up by its
        // address text.
        ChatParty.until("the place near the phone listed", () -> places.places.size() == 1);
        Rows.row(places.recyclerView, "2 15th St NW, Washington");

        // Reuses the GIF test's label-based finder for the toolbar's search icon.
        ChatGifJobTest.searchIcon(picker.getWindow().getDecorView(), picker.getString(R.string.layout_button_common_search_icon_lay)).performClick();
        // Setting the text is enough to search by name; no IME action is sent here.
        places.getSearchTextToolbar().setText("lincoln memorial");
        ChatParty.until("the place found by name", () -> Rows.text(Rows.row(places.recyclerView, 0)).contains("Lincoln Memorial"));
        Rows.row(places.recyclerView, 0).performClick();
        App.idle(300);
        App.tap(picker, R.id.common_button_save_lay_id);
        // The picker's result intent goes back to the chat with request code 1017.
        ChatParty.result(chat, 1017, shadowOf(picker).getResultIntent());

        JSONObject sent = new JSONObject(bob.awaitContent().getString("m"));
        // "ad" holds the name and the address joined by a comma, and "lt" and "lg" hold the
        // coordinates. These are compared within 1e-6, so the sent position is the picked place's
        // (38.8893), not the fix's (38.88952).
        assertEquals("Lincoln Memorial,2 Lincoln Memorial Cir NW, Washington", sent.getString("ad"));
        assertEquals(38.8893, sent.getDouble("lt"), 1e-6);
        assertEquals(-77.0502, sent.getDouble("lg"), 1e-6);
    }

    /** A part of the maps engine: answers each call with a plain value of the type asked for. */
    @SuppressWarnings("unchecked")
    static <T> T engine(Class<T> type) {
        // Each call on the proxy returns one of four things. It returns an ObjectWrapper around a
        // new Object when an IObjectWrapper is expected. It returns a new proxy of this kind for
        // any interface return type, made again on each call. For non-void primitives it returns
        // the default read from a one-element array: 0 for int, 0.0f for float, false for boolean.
        // For void and other classes it returns null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
                method.getReturnType() == IObjectWrapper.class ? ObjectWrapper.wrap(new Object())
                        : method.getReturnType().isInterface() ? engine(method.getReturnType())
                        : method.getReturnType().isPrimitive() && method.getReturnType() != void.class ? Array.get(Array.newInstance(method.getReturnType(), 1), 0)
                        : null);
    }
}
