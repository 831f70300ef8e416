/*
 * Follows wallet creation in VodiX from sign-up through the country choice, the second step and
 * the document photos, and stops once the video step's fragment fills the container. Each step is
 * checked only by the fragment that the tap before it leads to.
 */
package app.ui;

import android.app.Activity;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** VodiX: the wallet's screens, from creating a wallet as far as their code goes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class VodiXWalletJobTest {

    @Test
    public void walletIsCreatedAsFarAsTheSelfieStep() throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", "2025550406", "Wes Wallet");
        Activity vodix = Reach.carousel(home, TopMenuSelectedMode.VODI_X);
        Reach.await(vodix, R.id.fragment_vdx_container_id, VodixIntroFragment.class);
        App.tap(vodix, R.id.vdx_create_wallet_btn_id);
        Reach.await(vodix, R.id.fragment_vdx_container_id, SelectCountryFragment.class);
        // Picks the first country in the list; that choice alone moves the flow on to the second
        // step.
        Reach.tapItem(vodix, R.id.vdx_list_country_id, 0);
        Reach.await(vodix, R.id.fragment_vdx_container_id, CreateWalletStep2Fragment.class);
        App.tap(vodix, R.id.social_card_lay_id);
        Reach.await(vodix, R.id.fragment_vdx_container_id, DocumentPhotosFragment.class);
        App.tap(vodix, R.id.btn_next);
        // The test ends on this await, so reaching the video step is the whole assertion.
        Reach.await(vodix, R.id.fragment_vdx_container_id, VideoStepFragment.class);
    }
}
