package app.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretia.zippie.activities.HomeActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The contact jobs from a signed-up account, whose phone book holds people with and without accounts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ContactJobsTest {

    @Test
    public void syncFindsWhoHasAnAccountAndBothTabsShowThem() throws Exception {
        Backend backend = App.servers();
        Party bob = Party.signUp("1", "2025550161", "Bob Ray");
        PhoneBook book = PhoneBook.install();
        book.add("Bob Ray", "+1 202-555-0161");
        book.add("Cat Poe", "+1 202-555-0162");
        HomeActivity home = App.signUp("US", "2025550160", "Ann Lee");
        Console.await("account \\d+ synced 2 contacts");

        App.tap(home, R.id.home_tab_contacts_id);
        App.tap(home, R.id.common_right_tab_id);
        assertTrue(await(home, "Bob Ray"));
        assertFalse(shows(home.getWindow().getDecorView(), "Cat Poe"));
        App.tap(home, R.id.common_left_tab_id);
        assertTrue(await(home, "Cat Poe"));
    }

    /** Waits for the text to show, scrolling the shown lists through their rows as a person does. */
    static boolean await(HomeActivity home, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (shows(home.getWindow().getDecorView(), text) || scrollTo(home.getWindow().getDecorView(), text)) {
                return true;
            }
            App.idle(50);
        }
        return false;
    }

    private static boolean scrollTo(View view, String text) throws InterruptedException {
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null) {
            for (int row = 0; row < ((RecyclerView) view).getAdapter().getItemCount(); row++) {
                ((RecyclerView) view).scrollToPosition(row);
                App.idle(20);
                if (shows(view, text)) {
                    return true;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (scrollTo(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
