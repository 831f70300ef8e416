package com.valretia.zippie.activities;

import android.support.v7.widget.RecyclerView;

import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.views.carousel.CarouselView;

import app.ui.CountryRatesFragment;
import app.ui.HomeFragment;
import app.ui.PremiumCallFragment;
import app.ui.VodiOutMainFragment;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;
import io.miltec.vodi.ShadowNativeMemoryChunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** VodiOut, from the home carousel: credit, rates and unlimited plans against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class VodiOutJobsTest {

    /** Signs a number up, taps the home carousel's VodiOut item and opens the group of that name. */
    public static VodiOutProductActivity openGroup(String number, String group) throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", number, "Out Caller");
        App.tap(home, R.id.home_tab_more_id);
        App.idle(500);
        HomeFragment screen = (HomeFragment) home.getFragmentManager().findFragmentById(R.id.base_fragment_container);
        int position = HomeFragment.getModes(screen).indexOf(TopMenuSelectedMode.ZIPPI_OUT);
        CarouselView carousel = HomeFragment.getCarousel(screen);
        carousel.onItemClickListener.onItemClick(carousel.getAdapter(), null, position, position);
        App.idle(300);
        VodiOutProductActivity out = Robolectric.buildActivity(VodiOutProductActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        VodiOutMainFragment main = Rows.screen(out, VodiOutMainFragment.class);
        RecyclerView grid = (RecyclerView) out.findViewById(R.id.vodi_out_main_grid_id);
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() == 0; i++) {
            App.idle(50);
        }
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (main.productAdapter.getProduct(i).getName().equals(group)) {
                Rows.row(grid, i).performClick();
                App.idle(500);
                return out;
            }
        }
        throw new AssertionError("no group " + group);
    }

    @Test
    public void creditScreenShowsTheBalanceAndRatesByCountry() throws Exception {
        VodiOutProductActivity out = openGroup("2025550191", "VodiOut credit");
        Rows.screen(out, PremiumCallFragment.class);
        assertEquals("0 USD", ((android.widget.TextView) out.findViewById(R.id.zippi_out_money_id)).getText().toString());

        App.tap(out, R.id.vodiout_rates_id);
        Rows.screen(out, CountryRatesFragment.class);
        Rows.row((RecyclerView) out.findViewById(R.id.zippi_out_country_rv_id), "Philippines").performClick();
        App.idle(1500);
        RecyclerView rates = (RecyclerView) out.findViewById(R.id.vodiout_result_country_recyclerview_id);
        assertEquals("Philippines 0.09 ", Rows.text(Rows.row(rates, 1)));
    }
}
