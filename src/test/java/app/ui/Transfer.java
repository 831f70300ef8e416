package app.ui;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.carousel.CarouselView;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the money transfer screens as a person does, from the home screen's carousel. */
final class Transfer {

    private Transfer() {
    }

    /** Taps the carousel's money transfer item on the home screen and starts the screen it opens. */
    static MoneyTransferActivity open(HomeActivity home) throws InterruptedException {
        App.tap(home, R.id.home_tab_more_id);
        App.idle(300);
        HomeFragment fragment = (HomeFragment) home.getFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        int position = fragment.getModes().indexOf(TopMenuSelectedMode.MONEY_TRANSFER);
        CarouselView carousel = (CarouselView) fragment.getView().findViewById(R.id.main_circle_layout);
        carousel.onItemClickListener.onItemClick(carousel.getAdapter(), null, position, position);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MoneyTransferActivity.class.getName(), next.getComponent().getClassName());
        MoneyTransferActivity activity = Robolectric.buildActivity(MoneyTransferActivity.class, next).setup().get();
        await(activity, MoneyTransferDashboardFragment.class);
        return activity;
    }

    /** The screen on top of the money transfer activity. */
    static Fragment shown(MoneyTransferActivity activity) {
        return activity.getFragmentManager().findFragmentById(activity.getFragmentLayoutId());
    }

    /** Waits up to ten seconds until the activity shows a screen of that class. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T await(MoneyTransferActivity activity, Class<T> screen) throws InterruptedException {
        for (int i = 0; i < 200 && !screen.isInstance(shown(activity)); i++) {
            App.idle(50);
        }
        assertTrue("shown: " + shown(activity), screen.isInstance(shown(activity)));
        return (T) shown(activity);
    }

    /** Waits until a dialog of that class is shown, and gives its view. */
    static View dialog(MoneyTransferActivity activity, Class<? extends DialogFragment> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Fragment fragment : activity.getFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                    App.idle(50);
                    return fragment.getView();
                }
            }
            App.idle(50);
        }
        StringBuilder shown = new StringBuilder();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getView() != null) {
                shown.append(fragment.getClass().getSimpleName()).append(": ").append(texts(fragment.getView()));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown; shown: " + shown);
    }

    /** The text of a dialog of that class, once one is shown. */
    static String dialogText(MoneyTransferActivity activity, Class<? extends DialogFragment> type) throws InterruptedException {
        return texts(dialog(activity, type));
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Types into a labelled field of the screen. */
    static void type(View root, int id, String text) {
        View view = root.findViewById(id);
        assertNotNull("no field " + root.getResources().getResourceEntryName(id), view);
        EditText field = view instanceof CustomEditTextV2 ? ((CustomEditTextV2) view).getEditText() : (EditText) view;
        field.setText(text);
    }

    /** Taps the view with that id inside the given view. */
    static void tap(View root, int id) throws InterruptedException {
        View view = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), view);
        if (view instanceof CustomEditTextV2) {
            view = ((CustomEditTextV2) view).getEditText();
        }
        assertTrue(view.performClick());
        App.idle(100);
    }

    /** Taps the item that shows this text in a list (a list view, recycler view or plain layout). */
    static void tapText(View root, String text) throws InterruptedException {
        layout(root);
        View found = find(root, text);
        assertNotNull("nothing shows " + text + " in\n" + texts(root), found);
        for (View view = found; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                App.idle(100);
                return;
            }
            if (view.hasOnClickListeners()) {
                view.performClick();
                App.idle(100);
                return;
            }
        }
        throw new AssertionError("nothing to tap at " + text);
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last one-time code that the server printed for this phone. */
    static String code(String phone) throws InterruptedException {
        return Console.await("money transfer code for \\+" + phone + ": (\\d+)");
    }
}
