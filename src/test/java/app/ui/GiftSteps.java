package app.ui;

import android.app.Activity;
import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Steps that the e-gift, sticker and points jobs share: the home carousel, screens and list rows. */
final class GiftSteps {

    private GiftSteps() {
    }

    /** Picks the product on the home screen's carousel and taps it, as the More tab shows it. */
    static void carousel(HomeActivity home, TopMenuSelectedMode mode) {
        App.tap(home, R.id.home_tab_more_id);
        HomeFragment carousel = (HomeFragment) home.getFragmentManager().findFragmentById(R.id.base_fragment_container);
        carousel.setSelectedMode(mode);
        App.tap(home, R.id.top_menu_select_tv);
    }

    /**
     * Signs the number up, has a friend (a second phone) buy it an e-gift card with a message,
     * paid with the friend's points, and opens the e-gift screen's "my e-gift cards", the device's
     * lock screen set and the passcode offer put off.
     */
    static com.valretia.zippie.activities.EGiftActivity receiveAndOpenMyCards(backend.Backend backend, String number, String name)
            throws Exception {
        HomeActivity home = App.signUp("US", number, name);
        io.miltec.vodi.Party friend = io.miltec.vodi.Party.signUp("1", "20255509" + number.substring(8), "Fay Friend");
        backend.accounts.get(friend.id()).points = 5000;
        io.miltec.vodi.Party.post(backend, "/order/" + friend.id(), "{\"ProductCode\":\"EG-US-CAFE-10\",\"Cid\":\"c" + number
                + "\",\"DestPhone\":\"1" + number + "\",\"ReceiverId\":\"1" + number + "\",\"ReceiverName\":\"" + name
                + "\",\"DeliveryMessage\":{\"Message\":\"Happy birthday\",\"DeliveryMethod\":\"SMS\"},"
                + "\"Payments\":[{\"Type\":1,\"Amount\":10,\"PaymentInfo\":{\"Point\":1000}}]}");
        org.robolectric.Shadows.shadowOf((android.app.KeyguardManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        carousel(home, TopMenuSelectedMode.EGIFT);
        com.valretia.zippie.activities.EGiftActivity egift = App.started(home, com.valretia.zippie.activities.EGiftActivity.class);
        screen(egift, EgiftMainFragment.class);
        App.tap(egift, R.id.egift_main_panel_lay_4_id);
        view(screen(egift, app.ui.dialog.ConfirmDialog.class), R.id.custom_dialog_confirm_button_no_id).performClick();
        screen(egift, MyEgiftCardFragment2.class);
        App.idle(1000);
        return egift;
    }

    /** Waits up to ten seconds until the activity shows a screen or dialog of that class. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T screen(Activity activity, Class<T> screen) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Fragment found = find(activity.getFragmentManager().getFragments(), screen);
            if (found != null) {
                return (T) found;
            }
            App.idle(50);
        }
        throw new AssertionError("no " + screen.getSimpleName() + " among " + activity.getFragmentManager().getFragments());
    }

    private static Fragment find(java.util.List<Fragment> fragments, Class<?> screen) {
        for (Fragment fragment : fragments) {
            if (screen.isInstance(fragment) && fragment.isResumed()) {
                return fragment;
            }
            Fragment inside = find(fragment.getChildFragmentManager().getFragments(), screen);
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    /** The row of a list at that adapter position, laid out as a tall screen would show it. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        return row.itemView;
    }

    /** Taps the row of a list at that adapter position. */
    static void tapRow(RecyclerView list, int position) throws InterruptedException {
        assertTrue(row(list, position).performClick());
        App.idle(200);
    }

    static View view(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        assertNotNull(view);
        return view;
    }
}
