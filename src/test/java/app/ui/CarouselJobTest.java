/*
 * Checks that the home tab's carousel lists the services the server offers the account, in the
 * order the table below gives. The stored menu is cleared first so the carousel has to ask the
 * server again. For each position the test checks the mode, clicks the item through the carousel's
 * listener, then builds the started activity and checks the fragment in its layout container.
 * Finally a carousel picture must be stored on external storage.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.GetMoreActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.MissUniverseFanpageActivity;
import com.valretia.zippie.activities.MissUniverseVotingActivity;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.activities.ProductActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.activities.WishListActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.carousel.CarouselView;

import app.util.StorageUtils;
import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's carousel holds the services that the server offers the account, once its answer comes, and each item opens its service. */
@RunWith(RobolectricTestRunner.class)
public class CarouselJobTest {

    @Test
    @SuppressWarnings("unchecked")
    public void eachItemOpensItsService() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550313", "Jo Moss");
        // Lets sign-up's work finish before the stored menu is cleared.
        App.idle(1000);
        // as an upgrade of the app leaves it: the stored menu is dropped, and the carousel asks anew
        SaveData.getInstance().setCircleMenuData(null);
        // Going through the tab helper makes the fragment load its services after the stored menu
        // was cleared.
        HomeFragment fragment = (HomeFragment) HomeTabsJobTest.tab(home, R.id.home_tab_more_id);
        App.idle(500);
        // Each row holds a mode, the activity its item must start, and the fragment that activity
        // must show; row order must match the order of fragment.getModes().
        Object[][] services = {
                {TopMenuSelectedMode.TOPUP_PREPAID, TopUpActivity.class, TopUpMainFragment.class},
                {TopMenuSelectedMode.ZIPPI_OUT, VodiOutProductActivity.class, VodiOutMainFragment.class},
                {TopMenuSelectedMode.EGIFT, EGiftActivity.class, EgiftMainFragment.class},
                {TopMenuSelectedMode.STICKER, ProductActivity.class, StickerFragment.class},
                {TopMenuSelectedMode.MISS_UNIVERSE_VOTE, MissUniverseVotingActivity.class, VotingDashboardFragment.class},
                {TopMenuSelectedMode.MISS_UNIVERSE_FANPAGE, MissUniverseFanpageActivity.class, CharityDashboardFragment.class},
                {TopMenuSelectedMode.EARN_POINT, GetMoreActivity.class, GetMoreFragment.class},
                {TopMenuSelectedMode.WISHLIST, WishListActivity.class, WishlistFragment.class},
                {TopMenuSelectedMode.MONEY_TRANSFER, MoneyTransferActivity.class, MoneyTransferDashboardFragment.class},
                {TopMenuSelectedMode.VODI_X, VodiXActivity.class, VodixIntroFragment.class},
                {TopMenuSelectedMode.VODI_INTERACTIVE, com.valretia.zippie.activities.CommonWebViewActivity.class, WebPageFragment.class}};
        // Eleven rows, so the server must offer exactly eleven services.
        assertEquals(services.length, fragment.getModes().size());
        CarouselView carousel = (CarouselView) fragment.getView().findViewById(R.id.main_circle_layout);
        for (int position = 0; position < services.length; position++) {
            assertEquals(services[position][0], fragment.getModes().get(position));
            // The listener is called directly with the position given as both position and id.
            carousel.onItemClickListener.onItemClick(carousel.getAdapter(), null, position, position);
            // Taking the next started intent consumes it, so each round reads only the intent its
            // own click started.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) services[position][1]).getName(), next.getComponent().getClassName());
            // Building the activity from that intent with setup() runs it as a real launch would.
            Activity service = Robolectric.buildActivity((Class<? extends Activity>) services[position][1], next).setup().get();
            App.idle(300);
            // The fragment is looked up in the activity's own layout container and only its class
            // is checked.
            assertTrue(((Class<?>) services[position][2]).isInstance(
                    service.getFragmentManager().findFragmentById(((BaseActivityWithApplication) service).getFragmentLayoutId())));
        }
        // the carousel's pictures, as the server has them
        assertTrue(new File(StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/home/vodix.jpg").exists());
    }
}
