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
