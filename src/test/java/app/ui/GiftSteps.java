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
     * Gives the signed-up number points that the back end holds (the test's own call), and opens
     * the points screen, which reads them; then opens the e-gift screen from the home carousel.
     */
    static com.valretia.zippie.activities.EGiftActivity withPoints(backend.Backend backend, HomeActivity home, String number, long points)
            throws Exception {
        pointsScreen(backend, home, number, points);
        carousel(home, TopMenuSelectedMode.EGIFT);
        com.valretia.zippie.activities.EGiftActivity egift = App.started(home, com.valretia.zippie.activities.EGiftActivity.class);
        screen(egift, EgiftMainFragment.class);
        return egift;
    }

    /** Gives the signed-up account points (the back end's, by the test's own call) and opens the points screen, which reads them. */
    static com.valretia.zippie.activities.UserPointActivity pointsScreen(backend.Backend backend, HomeActivity home, String number, long points)
            throws InterruptedException {
        backend.accounts.byPhone("1" + number).points = points;
        App.tap(home, R.id.home_tab_more_id);
        App.tap(home, R.id.topmenu_header_my_point_id);
        com.valretia.zippie.activities.UserPointActivity screen = App.started(home, com.valretia.zippie.activities.UserPointActivity.class);
        App.idle(1000);
        return screen;
    }

    /** Picks a brand in the brand list and one of its amounts, and confirms it. */
    static void pickBrandAndAmount(Activity egift, int row, int amount) throws InterruptedException {
        screen(egift, EGiftBrandFragment.class);
        App.idle(1000);
        tapRow((RecyclerView) egift.findViewById(R.id.egift_brand_list_product_id), row);
        app.ui.dialog.EGiftSelectAmountDialog amounts = screen(egift, app.ui.dialog.EGiftSelectAmountDialog.class);
        App.idle(500);
        org.robolectric.Shadows.shadowOf((android.widget.GridView) view(amounts, R.id.select_amount_grid_id)).performItemClick(amount);
        App.idle(1000);
        view(amounts, R.id.select_dialog_confirm_button_yes_id).performClick();
    }

    /**
     * Sends the first brand's first amount to a new recipient's number (the country's calling code
     * before it), with a message, delivered now or at a time of the sender's choosing.
     */
    static void sendGift(Activity egift, String number, String message, java.util.Calendar at) throws InterruptedException {
        App.tap(egift, R.id.egift_main_panel_lay_1_id);
        screen(egift, EGiftCountryFragment.class);
        App.idle(1000);
        org.robolectric.Shadows.shadowOf((android.widget.GridView) egift.findViewById(R.id.egift_select_country_code_list_id)).performItemClick(0);
        pickBrandAndAmount(egift, 2, 0);
        screen(egift, EGiftContactListFragment.class);
        App.tap(egift, R.id.new_recipient_btn);
        app.ui.dialog.NewRecipientDialog recipient = screen(egift, app.ui.dialog.NewRecipientDialog.class);
        ((com.valretia.zippie.views.PhoneNumberEditText) view(recipient, R.id.egift_new_recipient_phone_number_lay_id)).getPhoneEditText().setText(number);
        App.idle(300);
        view(recipient, R.id.egift_btn_continue_id).performClick();
        EgiftMessageFragment step = screen(egift, EgiftMessageFragment.class);
        if (at != null) {
            view(step, R.id.egift_message_delivery_date_step_schedule_send_id).performClick();
            // as the date and time pickers set it
            find(step.getView(), com.valretia.zippie.views.EgiftDeliveryDateView.class).setScheduleDate(at);
        }
        view(step, R.id.egift_select_card_button_next_id).performClick();
        ((com.valretia.zippie.views.CustomEditTextV2) view(step, R.id.egift_message_card_lay_id)).getEditText().setText(message);
        view(step, R.id.egift_select_card_button_next_id).performClick();
        payWithPoints(egift);
    }

    /** The first view of that class inside the view. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks the account's points among the ways of paying the order shown, up to their page. */
    static void pointsPage(Activity egift) throws InterruptedException {
        screen(egift, PaymentMethodFragment.class);
        App.idle(1000);
        org.robolectric.Shadows.shadowOf((android.widget.ListView) egift.findViewById(R.id.topup_payment_listview_payment_method_id)).performItemClick(2);
        screen(egift, PaymentRedeemFragment.class);
        App.idle(500);
    }

    /** Pays the order shown with the account's points, as the payment screens offer them. */
    static void payWithPoints(Activity egift) throws InterruptedException {
        pointsPage(egift);
        App.tap(egift, R.id.payment_full_point_submit_button_id);
        screen(egift, OrderPaymentSuccessFragment.class);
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
        screen(egift, MyEgiftCardMainFragment.class);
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

    /** Touches the row of a list at that adapter position, as a finger's tap does (for lists that watch touches). */
    static void touchRow(RecyclerView list, int position) throws InterruptedException {
        View row = row(list, position);
        float x = (row.getLeft() + row.getRight()) / 2f;
        float y = (row.getTop() + row.getBottom()) / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        App.idle(300);
    }

    /** Taps the row of a list at that adapter position. */
    static void tapRow(RecyclerView list, int position) throws InterruptedException {
        assertTrue(row(list, position).performClick());
        App.idle(200);
    }

    /** The message of the alert shown, which is then closed as its OK button closes it. */
    static String alert(Activity activity) throws InterruptedException {
        app.ui.dialog.CustomAlertDialog alert = screen(activity, app.ui.dialog.CustomAlertDialog.class);
        String message = ((android.widget.TextView) view(alert, R.id.custom_dialog_alert_content_id)).getText().toString();
        view(alert, R.id.custom_dialog_alert_button_yes_id).performClick();
        App.idle(200);
        return message;
    }

    static View view(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        assertNotNull(view);
        return view;
    }
}
