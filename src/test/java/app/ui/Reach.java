package app.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.views.carousel.CarouselView;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the points, voting and wishlist tests: the home carousel, and the screens that taps start. */
final class Reach {

    private Reach() {
    }

    /** Starts the activity that the last tap started, as Android would, and lets it load. */
    static Activity next(Activity from) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity next = Robolectric.buildActivity(type, intent).setup().get();
        App.idle(1500);
        return next;
    }

    /** Taps the home carousel's item of that mode (the More tab's home screen), and starts what it opens. */
    static Activity carousel(HomeActivity home, TopMenuSelectedMode mode) throws InterruptedException {
        App.tap(home, R.id.home_tab_more_id);
        App.idle(500);
        HomeFragment screen = (HomeFragment) home.getFragmentManager().findFragmentById(R.id.base_fragment_container);
        int position = HomeFragment.getModes(screen).indexOf(mode);
        assertTrue(mode + " is not on the carousel", position >= 0);
        CarouselView carousel = HomeFragment.getCarousel(screen);
        carousel.onItemClickListener.onItemClick(carousel.getAdapter(), null, position, position);
        App.idle(300);
        return next(home);
    }

    /** The fragment shown in the activity's container of that id, waiting up to ten seconds for one of that class. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T await(Activity activity, int container, Class<T> screen) throws InterruptedException {
        for (int i = 0; i < 200 && !screen.isInstance(activity.getFragmentManager().findFragmentById(container)); i++) {
            App.idle(50);
        }
        Fragment shown = activity.getFragmentManager().findFragmentById(container);
        assertTrue("shown: " + shown, screen.isInstance(shown));
        return (T) shown;
    }

    /** Taps the item at that position of the first list of that id, in the activity, that has items. */
    static void tapItem(Activity activity, int list, int position) throws InterruptedException {
        tapItem(activity, list, position, View.NO_ID);
    }

    /** Taps the view of that id (or the whole item) in the item at that position of the first list of that id that has items. */
    static void tapItem(Activity activity, int list, int position, int view) throws InterruptedException {
        tapItem(activity.getWindow().getDecorView(), list, position, view);
    }

    /** Taps the view of that id (or the whole item) in the item at that position of the first list of that id, inside root, that has items. */
    static void tapItem(View root, int list, int position, int view) throws InterruptedException {
        View item = item(root, list, position);
        assertTrue(view == View.NO_ID ? item.performClick() : item.findViewById(view).performClick());
        App.idle(500);
    }

    /** The item view at that position of the first list of that id, inside root, that has items (laid out if it isn't yet). */
    static View item(View root, int list, int position) throws InterruptedException {
        RecyclerView found = list(root, list);
        for (int i = 0; i < 100 && found == null; i++) {
            App.idle(50);
            found = list(root, list);
        }
        assertNotNull("no list with items", found);
        RecyclerView.ViewHolder holder = found.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            found.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            found.layout(0, 0, 1080, found.getMeasuredHeight());
            holder = found.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("no item " + position, holder);
        return holder.itemView;
    }

    private static RecyclerView list(View view, int id) {
        if (view.getId() == id && view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view of that id in the dialog that the activity shows. */
    static void tapInDialog(Activity activity, int id) throws InterruptedException {
        App.idle(300);
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            View view = fragment.getView() == null ? null : fragment.getView().findViewById(id);
            if (fragment instanceof android.app.DialogFragment && view != null) {
                assertTrue(view.performClick());
                App.idle(500);
                return;
            }
        }
        throw new AssertionError("no dialog shows that view");
    }

    /** The first text field in the view, or the view itself. */
    static android.widget.EditText field(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.widget.EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The dialog of that class that the activity shows, waiting up to five seconds for it. */
    static <T extends android.app.DialogFragment> T dialog(Activity activity, Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Fragment fragment : activity.getFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    return type.cast(fragment);
                }
            }
            App.idle(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shows");
    }

    /** Orders a top-up of a Philippine number with the account's points, as the top-up screens order it, and gives the order's id. */
    static String topUpWithPoints(backend.Backend backend, backend.Account account, String product, long points) throws java.io.IOException {
        return io.miltec.vodi.Party.post(backend, "/order/" + account.id, "{\"ProductCode\":\"" + product + "\",\"DestPhone\":\"639171234567\","
                + "\"Payments\":[{\"Type\":1,\"PaymentInfo\":{\"Point\":" + points + "}}]}").getAsJsonObject("Order").get("OrderId").getAsString();
    }
}
