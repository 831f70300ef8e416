/*
 * Drives the shared NotificationCenter3 with recording Screen observers whose handler is bound to
 * the main looper. Posted notices and API results from dispatch land in the same list, so each
 * test checks the list's length and order. Removal by one id and removal for all ids are checked
 * the same way, and every test removes its observers before it ends.
 */
package app.notify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifications between the message layer and the screens: an observer hears only its ids, with
 * their arguments, on its own handler's thread, and a screen may leave while a notice goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenter3Test {
    private final NotificationCenter3 center = NotificationCenter3.getInstance();

    /**
     * One posted notice adds two entries, the id and then the whole args array. One API dispatch
     * adds a single "result:requestId" string.
     */
    static class Screen implements NotificationCenter3.NotificationObserver {
        final List<Object> received = new ArrayList<>();
        Looper looper;

        @Override
        public void didReceivedNotification(int id, Object... args) {
            received.add(id);
            received.add(args);
            looper = Looper.myLooper();
        }

        @Override
        public void didReceivedNotificationAPI(int id, Bundle bundle, int requestId) {
            received.add(bundle.getString("result") + ":" + requestId);
        }

        @Override
        public Handler getUIHandlerNotificationCenter() {
            // A new handler on each call, always on the main looper, which is the thread the
            // cross-thread test expects the callback to run on.
            return new Handler(Looper.getMainLooper());
        }
    }

    @Test
    public void anObserverHearsOnlyItsIdsWithTheirArguments() {
        Screen chat = new Screen();
        center.addObserver(chat, NotificationCenter3.MESSAGE_SENT);
        // MESSAGE_CHANGED has no observer here, so this notice records nothing.
        center.postNotification(NotificationCenter3.MESSAGE_CHANGED, "other");
        center.postNotification(NotificationCenter3.MESSAGE_SENT, "seq-1", 2);
        Bundle bundle = new Bundle();
        bundle.putString("result", "ok");
        center.dispatch(NotificationCenter3.MESSAGE_SENT, bundle, 5);
        center.removeObserver(chat, NotificationCenter3.MESSAGE_SENT);
        center.postNotification(NotificationCenter3.MESSAGE_SENT, "seq-2");
        // Three entries: the id and args of seq-1, then "ok:5". The MESSAGE_CHANGED notice and the
        // seq-2 notice after removal add nothing.
        assertEquals(3, chat.received.size());
        assertEquals(NotificationCenter3.MESSAGE_SENT, chat.received.get(0));
        // The varargs arrive as one Object array holding the string and the boxed int, in posting
        // order.
        assertArrayEquals(new Object[]{"seq-1", 2}, (Object[]) chat.received.get(1));
        assertEquals("ok:5", chat.received.get(2));
    }

    @Test
    public void aNoticeFromAnotherThreadRunsOnTheObserversHandler() throws Exception {
        Screen chat = new Screen();
        center.addObserver(chat, NotificationCenter3.FILE_LOADED);
        Thread loader = new Thread(() -> center.postNotification(NotificationCenter3.FILE_LOADED, "a.jpg"));
        loader.start();
        loader.join();
        // The notice posted from the loader thread runs only once the main looper is drained here.
        ShadowLooper.idleMainLooper();
        assertEquals(NotificationCenter3.FILE_LOADED, chat.received.get(0));
        assertSame(Looper.getMainLooper(), chat.looper);
        center.removeObserverForAll(chat);
    }

    @Test
    public void anObserverThatLeavesDuringANoticeLetsTheOthersHearIt() {
        // Removes itself for all ids after its first notice. With two notices it records 2 entries
        // (id and empty args) while staying records 4, so the removal spares the others in the
        // same notice and stops this observer hearing the second one.
        Screen leaving = new Screen() {
            @Override
            public void didReceivedNotification(int id, Object... args) {
                super.didReceivedNotification(id, args);
                center.removeObserverForAll(this);
            }
        };
        Screen staying = new Screen();
        center.addObserver(leaving, NotificationCenter3.GROUP_UPDATED);
        center.addObserver(staying, NotificationCenter3.GROUP_UPDATED);
        center.postNotification(NotificationCenter3.GROUP_UPDATED);
        center.postNotification(NotificationCenter3.GROUP_UPDATED);
        assertEquals(2, leaving.received.size());
        assertEquals(4, staying.received.size());
        center.removeObserverForAll(staying);
    }
}
