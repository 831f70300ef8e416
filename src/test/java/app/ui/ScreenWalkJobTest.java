/*
 * Walks the app by touch as a user would. It signs up through the country picker, the verification
 * code, the referral step and the profile name. It then visits each home tab and its first
 * control, opens a chat row made by an incoming message and sends a reply, and opens and closes
 * the side menu's about screen. Before pressing at a view's centre, touch checks that the view is
 * shown, has a size, lies on the screen and is topmost there, which topmost finds. frames draws
 * the window several times so that drawn and animated screens settle.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.client.base.ui.CallLogFragment;
import app.contacts.PhoneBook;
import app.ui.dialog.CountryNamePickerDialog;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.activities.SignUpActivity;
import com.valretia.zippie.activities.TopMenuSlidingAboutActivity;
import com.valretia.zippie.enums.TopMenuMainMode;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way in from the start on a phone of 360 by 740 dp, by touch: sign-up with its country picker, then the home
 * screen's tabs, a chat opened from its row and answered, and the side menu. Each control is touched where a finger would be, at its centre, after it is checked to
 * show, to have a size, to lie wholly on the screen and to be the topmost view there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkJobTest {

    /** Checks that the view can be touched, then presses and releases a finger at its centre. */
    static void touch(View view) {
        // Runs pending main-looper work first, so that layout from earlier steps has set the sizes
        // and positions checked below.
        ShadowLooper.idleMainLooper();
        View window = view.getRootView();
        // Failure messages use the id's resource name when the view has one, since a view without
        // an id has View.NO_ID, which is negative.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        assertTrue(name + " isn't shown", view.isShown());
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view must lie wholly inside the root view. On this 360 by 740 dp xhdpi screen the
        // root is 720 by 1480 px, so a view 100 px wide at x 650 ends at 750 and fails.
        assertTrue(name + " is off the screen at " + at[0] + "," + at[1], at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        // The centre, where a finger would press: a view at 100,200 that is 80 by 40 px is touched
        // at 140,220.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View top = topmost(window, x, y);
        View inside = top;
        // Climbs from the topmost view through its parents. The check passes when the touched view
        // is itself topmost or is an ancestor of the topmost view, as when a label inside a button
        // is topmost.
        while (inside != null && inside != view) {
            inside = inside.getParent() instanceof View ? (View) inside.getParent() : null;
        }
        assertTrue(name + " is covered by " + top, inside == view);
        long now = SystemClock.uptimeMillis();
        // The press and release go to the root view at the same point, 60 ms apart, so the app's
        // own dispatch decides which view handles them.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    static void touch(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + activity.getResources().getResourceEntryName(id), view != null);
        touch(view);
    }

    /** Draws the screen's frames for a while, as the display does, so that it shows and its animations move. */
    static void frames(Activity activity) throws InterruptedException {
        // 720 by 1480 px is the whole screen of this configuration at xhdpi.
        Bitmap frame = Bitmap.createBitmap(720, 1480, Bitmap.Config.ARGB_8888);
        // Five frames, each drawn after 16 ms of idle time, which is about one display frame.
        for (int i = 0; i < 5; i++) {
            App.idle(16);
            activity.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    /** The view drawn last at that point of the window, as a finger's touch meets it. */
    private static View topmost(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view that isn't VISIBLE, or whose bounds in the window miss the point, holds no touch
        // target; the right and bottom edges are exclusive.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        // Children are checked from last to first because later children draw over earlier ones,
        // and the first that holds the point wins. A view that isn't a group starts at -1 and
        // skips the loop.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View top = topmost(((ViewGroup) view).getChildAt(i), x, y);
            if (top != null) {
                return top;
            }
        }
        return view;
    }

    @Test
    public void signUpThenTheHomeScreensTabsAndMenu() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550391", "Bob Ray");
        PhoneBook.install().add("Bob Ray", "+1 202-555-0391");
        SaveData.getInstance().setCurrentCountryCodeName("US");
        SignUpActivity activity = App.launch();
        App.await(activity, SignUpWelcomeFragment.class);
        touch(activity, R.id.signup_welcome_start_id);
        SignUpPhoneFragment phone = App.await(activity, SignUpPhoneFragment.class);
        // the country picker: search for the country, then pick its row
        touch(activity, R.id.signup_country_name_textview_id);
        CountryNamePickerDialog countries = Rows.dialog(activity, CountryNamePickerDialog.class);
        touch(Rows.view(countries).findViewById(R.id.signup_icon_search_id));
        touch(CountryNamePickerDialog.getSearchEdit(countries));
        CountryNamePickerDialog.getSearchEdit(countries).setText("United States");
        RecyclerView list = (RecyclerView) Rows.view(countries).findViewById(R.id.signup_recycleview_country_id);
        // Polls up to 200 times, 50 ms apart, until the filtered list's first row shows the
        // searched country.
        for (int i = 0; i < 200 && (list.getChildCount() == 0 || !Rows.text(list.getChildAt(0)).contains("United States")); i++) {
            App.idle(50);
        }
        touch(list.getChildAt(0));
        App.idle(300);
        assertTrue(App.texts(activity.findViewById(R.id.signup_country_name_textview_id)).contains("United States"));
        // the number, its code, no referral code, the name
        String number = "2025550390";
        touch(SignUpPhoneFragment.getPhoneNumberEdit(phone).getPhoneEditText());
        SignUpPhoneFragment.getPhoneNumberEdit(phone).getPhoneEditText().setText(number);
        touch(activity, R.id.signup_button_continue_id);
        App.await(activity, SignUpVerifyCodeFragment.class);
        touch(activity, R.id.edt_signup_verify_code_id);
        // The verification code is read from console output by a pattern whose group captures its
        // digits; the plus sign is escaped so that it matches literally.
        App.type(activity, R.id.edt_signup_verify_code_id, Console.await("verification code for \\+1" + number + ": (\\d+)"));
        touch(activity, R.id.signup_button_continue_id);
        App.await(activity, ReferralCodeFragment.class);
        touch(activity, R.id.signup_referral_skip_id);
        App.await(activity, KeyboardAwareFragment2.class);
        touch(activity, R.id.createprofile_name_id);
        App.type(activity, R.id.createprofile_name_id, "Wes Park");
        touch(activity, R.id.createprofile_finish_id);
        HomeActivity home = App.home(activity);
        // the tabs, and on each its first control (a new account's call log has none)
        Object[][] tabs = {{R.id.home_tab_contacts_id, ContactTabsFragment.class, R.id.common_left_tab_id},
                {R.id.home_tab_call_id, CallLogFragment.class, 0},
                {R.id.home_tab_invite_id, InviteByFriendsFragment.class, R.id.invite_friends_app_button_id, "a share"},
                {R.id.home_tab_more_id, HomeFragment.class, R.id.top_menu_select_tv, "the product's screen"},
                {R.id.home_tab_chat_id, MessageListFragment.class, 0}};
        // Each entry holds the tab's id, the fragment class expected in the container, and its
        // first control's id (or 0 for none). Where the control starts an activity, it also holds
        // a label for what is started.
        for (Object[] tab : tabs) {
            touch(home, (Integer) tab[0]);
            App.idle(200);
            assertTrue(tab[1] + " shown", ((Class<?>) tab[1]).isInstance(home.getFragmentManager().findFragmentById(R.id.base_fragment_container)));
            if ((Integer) tab[2] != 0) {
                touch(home, (Integer) tab[2]);
                // Three-element entries expect no activity, so started begins true and the polling
                // loop is skipped. Four-element entries poll up to 200 times, 50 ms apart, for a
                // started activity.
                boolean started = tab.length < 4;
                for (int i = 0; i < 200 && !started; i++) {
                    App.idle(50);
                    started = shadowOf(home).getNextStartedActivity() != null;
                }
                assertTrue(tab[tab.length - 1] + " not started", started);
            }
        }
        // a message makes a chat row, which opens the chat, where a reply is typed and sent
        ChatParty.until("chat login", () -> app.request.handler.ChatService.instance.isConnected());
        bob.say(SaveData.getInstance().getRCSUserId(), "Walk with me?", "seq-bob-walk");
        RecyclerView chats = (RecyclerView) home.findViewById(R.id.message_list_recylerview_id);
        // The lambda can capture only effectively final locals, so the row it finds is passed out
        // through a one-element array.
        View[] row = new View[1];
        ChatParty.until("Bob's row", () -> (row[0] = ChatParty.row(chats, "Walk with me?")) != null);
        touch(row[0].findViewById(R.id.message_list_item_id));
        MessageActivity chat = App.started(home, MessageActivity.class);
        frames(chat);
        touch(chat, R.id.message_input_text_send_id);
        App.type(chat, R.id.message_input_text_send_id, "On my way");
        touch(chat, R.id.message_send_button_id);
        assertEquals("On my way", bob.awaitContent().getString("m"));
        // the side menu
        touch(home, R.id.topmenu_layout_icon_id);
        // The drawer opens by animation, so frames are drawn until it reports open, for at most
        // 100 rounds of five frames.
        for (int i = 0; i < 100 && !home.mDrawerLayout.isDrawerOpen(GravityCompat.START); i++) {
            frames(home);
        }
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.home_left_menu_rv_id);
        // The menu's rows follow TopMenuMainMode's order, so the about item's ordinal is its
        // adapter position.
        touch(menu.findViewHolderForAdapterPosition(TopMenuMainMode.ABOUT.ordinal()).itemView);
        TopMenuSlidingAboutActivity about = App.started(home, TopMenuSlidingAboutActivity.class);
        touch(about, R.id.common_header_profile_back_iv_lay_id);
        // The about screen's back control finishes the activity.
        assertTrue("the about screen is closed", about.isFinishing());
    }
}
