/*
 * Archives one received card, brings it back, and archives it again, checking after each step. The
 * checks use the detail's card bean or the number of rows in the archived list. The archived
 * helper opens the side-menu entry each time, so every count comes from a freshly shown list.
 * onBackPressed calls move back between screens, and the cards list found at the start is reused
 * at the end once MyEgiftCardMainFragment is showing again.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;

import app.ui.dialog.CardActionsDialog;
import app.ui.dialog.EGiftCardDialog;

import com.valretia.zippie.activities.EGiftActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A card is archived from its detail, brought back from the archived cards, and archived again
 * from the list of cards; the archived cards that the server keeps show each step.
 */
@RunWith(RobolectricTestRunner.class)
public class EgiftArchiveJobTest {

    @Test
    public void cardIsArchivedAndBroughtBack() throws Exception {
        EGiftActivity egift = GiftSteps.receiveAndOpenMyCards(App.servers(), "2025550177", "Ari Kive");
        RecyclerView cards = (RecyclerView) egift.findViewById(R.id.egift_sent_card_listview_id);
        GiftSteps.tapRow(cards, 0);
        EgiftCardDetailFragment detail = GiftSteps.screen(egift, EgiftCardDetailFragment.class);
        App.idle(1000);
        App.tap(egift, R.id.common_header_information_iv_lay_id);
        // The actions dialog opens from the header's information icon, and its archive row
        // archives the card being shown.
        GiftSteps.view(GiftSteps.screen(egift, CardActionsDialog.class), R.id.custom_select_action_archive_lay_id).performClick();
        App.idle(1500);
        // After the idle wait, the fragment's bean already reflects the archive.
        assertTrue(detail.getCardBean().isArchived());

        RecyclerView archived = archived(egift);
        assertEquals(1, archived.getAdapter().getItemCount());
        // A long press on the archived row opens the card dialog; here its archive button brings
        // the card back, as the count of 0 below confirms.
        GiftSteps.row(archived, 0).performLongClick();
        GiftSteps.view(GiftSteps.screen(egift, EGiftCardDialog.class), R.id.egift_card_archive_button_id).performClick();
        App.idle(1500);
        // Leaves the archived list so that archived() opens it anew and shows the current set.
        egift.onBackPressed();
        assertEquals(0, archived(egift).getAdapter().getItemCount());

        // Two back presses with a pause between them lead to the main card list, and the screen
        // check confirms it before the old cards view is used again.
        egift.onBackPressed();
        App.idle(300);
        egift.onBackPressed();
        GiftSteps.screen(egift, MyEgiftCardMainFragment.class);
        GiftSteps.row(cards, 0).performLongClick();
        GiftSteps.view(GiftSteps.screen(egift, EGiftCardDialog.class), R.id.egift_card_archive_button_id).performClick();
        App.idle(1500);
        // Archiving from the main list puts exactly one card back in the archived list.
        assertEquals(1, archived(egift).getAdapter().getItemCount());
    }

    /** The archived cards, from the side menu. */
    private static RecyclerView archived(EGiftActivity egift) throws InterruptedException {
        // Waits before the tap so the previous screen change has settled, then waits again for the
        // list to fill.
        App.idle(300);
        App.tap(egift, R.id.view_archived_list_lay_id);
        App.idle(1500);
        // The list is found through the fragment that is shown now, because it is a different
        // screen from the one holding the main cards list.
        return (RecyclerView) App.shown(egift).getView().findViewById(R.id.egift_sent_card_listview_id);
    }
}
