/*
 * Drives the VodiOut screens through their views. openGroup starts from the home screen and clicks
 * the carousel item whose position matches the ZIPPI_OUT mode. It then waits for
 * VodiOutProductActivity, clicks the grid row whose product name equals the given group, and
 * returns that activity. purchaseFor works on such an activity once its contact-picking fragment
 * is up: it chooses a recipient and taps the purchase button. Both methods rely on fixed idle
 * waits from App rather than on callbacks.
 */
package com.valretia.zippie.activities;

import android.support.v7.widget.RecyclerView;

import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.views.carousel.CarouselView;

import app.ui.HomeFragment;
import app.ui.VodiOutMainFragment;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

/** Steps of the VodiOut jobs' tests: the home carousel's VodiOut item and its groups. */
public final class VodiOutSteps {

    private VodiOutSteps() {
    }

    /** Taps the home carousel's VodiOut item and opens the group of that name. */
    public static VodiOutProductActivity openGroup(HomeActivity home, String group) throws Exception {
        HomeFragment screen = (HomeFragment) home.getFragmentManager().findFragmentById(R.id.base_fragment_container);
        int position = HomeFragment.getModes(screen).indexOf(TopMenuSelectedMode.ZIPPI_OUT);
        CarouselView carousel = HomeFragment.getCarousel(screen);
        // The listener is called directly with no view, and the mode's index serves as both
        // position and id, so the order of getModes must match the carousel adapter's order.
        carousel.onItemClickListener.onItemClick(carousel.getAdapter(), null, position, position);
        VodiOutProductActivity out = App.started(home, VodiOutProductActivity.class);
        VodiOutMainFragment main = Rows.screen(out, VodiOutMainFragment.class);
        RecyclerView grid = (RecyclerView) out.findViewById(R.id.vodi_out_main_grid_id);
        // Waits at most 100 × 50 ms, about five seconds, for the grid to load. If the grid stays
        // empty, the search below finds nothing and the method ends in the AssertionError.
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() == 0; i++) {
            App.idle(50);
        }
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Names are compared exactly and case-sensitively. Each product is read from the
            // fragment's adapter at the same index as the grid row.
            if (main.productAdapter.getProduct(i).getName().equals(group)) {
                Rows.row(grid, i).performClick();
                App.idle(500);
                return out;
            }
        }
        throw new AssertionError("no group " + group);
    }

    /** On the purchase screen, picks the buyer's own number or (with a number) a friend's, and goes on to pay. */
    public static void purchaseFor(VodiOutProductActivity out, String friend) throws Exception {
        Rows.screen(out, app.ui.PurchaseContactFragment.class);
        App.idle(500);
        // Row 0 of the contact list holds the two recipient options.
        android.view.View header = Rows.row((RecyclerView) out.findViewById(R.id.vodi_out_purchase_select_contact_list_lv_id), 0);
        // A null friend picks the left option. Any other value goes through the new-recipient
        // dialog and is typed in as the number.
        if (friend == null) {
            header.findViewById(R.id.vodiout_purchase_option_stepview_item_left_id).performClick();
        } else {
            header.findViewById(R.id.vodiout_purchase_option_stepview_item_right_id).performClick();
            App.tap(out, R.id.vodi_out_purchase_new_recipient_btn);
            app.ui.dialog.ConfirmDialogFragment number = Rows.dialog(out, app.ui.dialog.ConfirmDialogFragment.class);
            Rows.in(number, R.id.vodiout_phone_number_edittext_id, friend);
            Rows.in(number, R.id.vodiout_confirm_button_next_id, null);
            App.idle(1000);
        }
        App.idle(300);
        App.tap(out, R.id.vodi_out_purchase_btn_id);
    }
}
