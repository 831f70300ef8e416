/*
 * Opens support through the left menu by hand and shows the prepaid operators for the signed-up
 * country. It then picks Philippines in the country picker and expects the two operators listed
 * for it. names reads each row's trimmed text into a list, and the list's toString gives the
 * bracketed, comma-separated form that is compared.
 */
package app.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.TopMenuSlidingSupportActivity;
import com.valretia.zippie.enums.TopMenuMainMode;

import app.ui.dialog.CountryNamePickerDialog;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Prepaid operators by country: the drawer's support page lists the operators that top up numbers of a country. */
@RunWith(RobolectricTestRunner.class)
public class PrepaidOperatorsJobTest {

    @Test
    public void supportShowsTheOperatorsOfMyCountryThenOfAChosenOne() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550181", "Op Seeker");
        App.tap(home, R.id.topmenu_layout_icon_id);
        // The menu row is taken at SUPPORT_SERVICE's ordinal, so this depends on the menu listing
        // its rows in the enum's declaration order.
        Rows.row((RecyclerView) home.findViewById(R.id.home_left_menu_rv_id), TopMenuMainMode.SUPPORT_SERVICE.ordinal()).performClick();
        // Robolectric only records the started intent, so the support activity is built from it
        // here.
        Activity support = Robolectric.buildActivity(TopMenuSlidingSupportActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        App.idle(300);
        App.tap(support, R.id.support_prepaid_content_id);
        App.idle(1500);
        assertEquals("[US Prepaid]", names(support).toString());

        App.tap(support, R.id.operator_country_id);
        RecyclerView countries = (RecyclerView) Rows.view(Rows.dialog(support, CountryNamePickerDialog.class)).findViewById(R.id.signup_recycleview_country_id);
        Rows.row(countries, "Philippines").performClick();
        App.idle(1500);
        assertEquals("[Globe, Smart]", names(support).toString());
    }

    /** The operator names that the list shows. */
    private static List<String> names(Activity activity) {
        // names walks the adapter's item count rather than the visible children, so Rows.row must
        // give a row for every position. An empty list yields "[]".
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview_operator_list_id);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(Rows.text(Rows.row(list, i)).trim());
        }
        return names;
    }
}
