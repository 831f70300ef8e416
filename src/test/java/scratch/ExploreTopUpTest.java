package scratch;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.TopUpActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExploreTopUpTest {

    public static void dump(View v, String indent) {
        String id = "";
        try { if (v.getId() > 0) id = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        if (v.getVisibility() == View.VISIBLE) System.out.println(indent + v.getClass().getSimpleName() + " " + id + text);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    public static void fragments(Activity a) {
        for (Fragment f : a.getFragmentManager().getFragments()) System.out.println("FRAGMENT " + f.getClass().getName() + " visible=" + f.isVisible() + " tag=" + f.getTag());
    }

    @Test
    public void explore() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550171", "Top Upper");
        App.tap(home, R.id.home_tab_more_id);
        App.idle(500);
        App.tap(home, R.id.top_menu_select_tv);
        Intent next = shadowOf(home).getNextStartedActivity();
        System.out.println("NEXT " + next);
        TopUpActivity topUp = Robolectric.buildActivity(TopUpActivity.class, next).setup().get();
        App.idle(2000);
        step(topUp, R.id.top_up_main_panel_lay_2_id);
        step(topUp, R.id.topup_my_mobile_dashboard_recharge_lay_id);
        android.widget.GridView grid = (android.widget.GridView) topUp.findViewById(R.id.topup_amount_grid_id);
        System.out.println("GRID " + grid.getAdapter().getCount() + " " + grid.getAdapter().getClass());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        App.idle(2000);
        requests();
        System.setProperty("dump", "1");
        step(topUp, R.id.topup_amount_next_id);
    }

    public static void requests() throws Exception {
        okhttp3.mockwebserver.RecordedRequest r;
        while ((r = backend.Backend.get().server.takeRequest(1, java.util.concurrent.TimeUnit.MILLISECONDS)) != null) System.out.println("REQ " + r.getMethod() + " " + r.getPath().replaceAll("[?&](public_key|check_sum|tk|ts)=[^&]*", ""));
    }

    static void step(Activity a, int id) throws Exception {
        System.out.println("=== TAP " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        App.tap(a, id);
        App.idle(2000);
        requests();
        fragments(a);
        if (System.getProperty("dump") != null) dump(a.getWindow().getDecorView(), "");
    }
}
