package scratch;

import android.app.Activity;

import com.valretia.zippie.activities.VodiOutProductActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = io.miltec.vodi.ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class ExploreVodiOutTest {
    static void show(Activity out) throws Exception {
        App.idle(1500);
        ExploreTopUpTest.requests();
        ExploreTopUpTest.fragments(out);
        ExploreTopUpTest.dump(out.getWindow().getDecorView(), "");
    }

    @Test
    public void explore() throws Exception {
        VodiOutProductActivity out = com.valretia.zippie.activities.VodiOutJobsTest.openGroup("2025550192", "Pinoy unlimited");
        App.idle(1000);
        android.support.v7.widget.RecyclerView plans = (android.support.v7.widget.RecyclerView) out.findViewById(R.id.unlimited_recycler_view_list_amount_id);
        System.out.println("PLANS " + plans.getAdapter().getItemCount() + " " + io.miltec.vodi.Rows.text(io.miltec.vodi.Rows.row(plans, 0)));
        io.miltec.vodi.Rows.row(plans, 0).findViewById(R.id.vodi_out_purchase_img_item_id).performClick();
        App.idle(1500);
        android.view.View header = io.miltec.vodi.Rows.row((android.support.v7.widget.RecyclerView) out.findViewById(R.id.vodi_out_purchase_select_contact_list_lv_id), 0);
        header.findViewById(R.id.vodiout_purchase_option_stepview_item_right_id).performClick();
        App.idle(300);
        App.tap(out, R.id.vodi_out_purchase_new_recipient_btn);
        app.ui.dialog.ConfirmDialogFragment number = io.miltec.vodi.Rows.dialog(out, app.ui.dialog.ConfirmDialogFragment.class);
        System.out.println("DIALOG " + io.miltec.vodi.Rows.text(io.miltec.vodi.Rows.view(number)));
        io.miltec.vodi.Rows.in(number, R.id.vodiout_phone_number_edittext_id, "2025550199");
        io.miltec.vodi.Rows.in(number, R.id.vodiout_confirm_button_next_id, null);
        show(out);
        App.tap(out, R.id.vodi_out_purchase_btn_id);
        show(out);
    }
}
