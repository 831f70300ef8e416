/*
 * Exercises the shared EventBus through small listener objects that record each delivery as
 * "eventId:requestId", along with the looper it ran on. Each test registers listeners, dispatches,
 * and compares the recorded lists. The bus instance is process-wide, so each test unregisters
 * whatever it left registered and the next test starts without stray listeners.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * How API results reach the screens that wait for them: by event id, on the main thread, and
 * never after a screen has let go.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    /**
     * All three tests share this bus, and a listener stays on it until it is unregistered, which
     * is why each test ends with unregister calls.
     */
    private final EventBus bus = EventBus.getInstance();

    /**
     * Adds one entry per delivery, so the lists below also count deliveries. looper holds only the
     * thread of the most recent call.
     */
    static class Screen implements EventBus.EventListener {
        final List<String> received = new ArrayList<>();
        Looper looper;

        @Override
        public void onReceivedDataFromApi(int eventId, Bundle bundle, int requestId) {
            received.add(eventId + ":" + requestId);
            looper = Looper.myLooper();
        }
    }

    @Test
    public void aListenerGetsOnlyItsIdsUntilItUnregisters() {
        Screen topUp = new Screen();
        Screen wallet = new Screen();
        bus.register(topUp, EventBus.MAKE_ORDER);
        // Registered twice on purpose. topUp must still end with a single entry for request 7, so
        // a duplicate registration must not produce a double delivery.
        bus.register(topUp, EventBus.MAKE_ORDER);
        bus.register(wallet, EventBus.GET_PREMIUM_BALANCE);
        bus.dispatch(EventBus.MAKE_ORDER, new Bundle(), 7);
        // After this, request 8 reaches nobody, because topUp was the only MAKE_ORDER listener.
        bus.unregister(topUp, EventBus.MAKE_ORDER);
        bus.dispatch(EventBus.MAKE_ORDER, new Bundle(), 8);
        // The one-argument form drops wallet from every id, so request 9 is never recorded.
        bus.unregister(wallet);
        bus.dispatch(EventBus.GET_PREMIUM_BALANCE, new Bundle(), 9);
        assertEquals(Arrays.asList(EventBus.MAKE_ORDER + ":7"), topUp.received);
        assertEquals(Collections.emptyList(), wallet.received);
    }

    @Test
    public void aResultFromABackgroundThreadIsDeliveredOnTheMainThread() throws Exception {
        Screen screen = new Screen();
        bus.register(screen, EventBus.GET_LIST_COUNTRY);
        Thread request = new Thread(() -> bus.dispatch(EventBus.GET_LIST_COUNTRY, new Bundle(), 3));
        request.start();
        request.join();
        // The list is still empty here. A dispatch from the worker thread only posts to the main
        // looper, and that work runs when the looper is idled on the next line.
        assertEquals(Collections.emptyList(), screen.received);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(EventBus.GET_LIST_COUNTRY + ":3"), screen.received);
        // Shows the callback ran on the main thread, not on the request thread that dispatched it.
        assertSame(Looper.getMainLooper(), screen.looper);
        bus.unregister(screen);
    }

    @Test
    public void aListenerThatLeavesDuringADispatchLetsTheOthersFinish() {
        final Screen after = new Screen();
        // During request 1 this listener removes itself and adds after. The expected lists show
        // that staying still hears request 1 and after hears only request 2, so changes made
        // inside a dispatch take effect from the next dispatch.
        Screen leaving = new Screen() {
            @Override
            public void onReceivedDataFromApi(int eventId, Bundle bundle, int requestId) {
                super.onReceivedDataFromApi(eventId, bundle, requestId);
                bus.unregister(this, eventId);
                bus.register(after, eventId);
            }
        };
        Screen staying = new Screen();
        bus.register(leaving, EventBus.MAKE_REDEEM);
        bus.register(staying, EventBus.MAKE_REDEEM);
        // A null bundle is dispatched here; Screen only records the ids and never reads the
        // bundle.
        bus.dispatch(EventBus.MAKE_REDEEM, null, 1);
        bus.dispatch(EventBus.MAKE_REDEEM, null, 2);
        assertEquals(Arrays.asList(EventBus.MAKE_REDEEM + ":1"), leaving.received);
        assertEquals(Arrays.asList(EventBus.MAKE_REDEEM + ":1", EventBus.MAKE_REDEEM + ":2"), staying.received);
        assertEquals(Arrays.asList(EventBus.MAKE_REDEEM + ":2"), after.received);
        bus.unregister(staying);
        bus.unregister(after);
    }
}
