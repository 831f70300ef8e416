package app.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.parcel.ContactItem2;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.enums.TopMenuMainMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the payment screens: the side menu, the activities it starts, the screen on top and the texts shown. */
final class Shop {

    private Shop() {
    }

    /** Opens the side menu of the home screen, taps its item and gives the activity that it starts. */
    static Activity menu(HomeActivity home, TopMenuMainMode item) throws InterruptedException {
        App.tap(home, R.id.topmenu_layout_icon_id);
        row(home.getWindow().getDecorView(), R.id.home_left_menu_rv_id, item.ordinal());
        return next(home);
    }

    /**
     * Tops up the account's own number from the home screen's services, with its first amount, up
     * to the ways of paying; gives the top-up activity.
     */
    static Activity topUp(HomeActivity home) throws InterruptedException {
        App.tap(home, R.id.home_tab_more_id);
        App.idle(500);
        App.tap(home, R.id.top_menu_select_tv);
        Activity topUp = next(home);
        App.tap(topUp, R.id.top_up_main_panel_lay_2_id);
        App.idle(1000);
        App.tap(topUp, R.id.topup_my_mobile_dashboard_recharge_lay_id);
        App.idle(1000);
        GridView amounts = (GridView) topUp.findViewById(R.id.topup_amount_grid_id);
        amounts.performItemClick(amounts.getChildAt(0), 0, 0);
        App.idle(500);
        App.tap(topUp, R.id.topup_amount_next_id);
        await(topUp, PaymentMethodFragment.class);
        App.idle(1000);
        return topUp;
    }

    /** Taps the way of paying of this group (and type, when given) on the payment screen. */
    static void pay(Activity activity, String group, String type) {
        ListView rows = (ListView) top(activity).getView().findViewById(R.id.topup_payment_listview_payment_method_id);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            ProductDetailPaymentAmountBean way = row instanceof ContactItem2 ? (ProductDetailPaymentAmountBean) ((ContactItem2) row).getData() : null;
            if (way != null && !way.isGroup() && way.getPaymentGroupType().equals(group) && (type == null || type.equals(way.getPaymentTypeName()))) {
                rows.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no way of paying " + group);
    }

    /** Waits until the activity starts another, and starts it. */
    static Activity next(Activity from) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            App.idle(50);
            next = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("no activity was started", next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) classOf(next);
        Activity started = Robolectric.buildActivity(type, next).setup().get();
        App.idle(200);
        return started;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen on top of the activity's fragment container. */
    static Fragment top(Activity activity) {
        return activity.getFragmentManager().findFragmentById(((BaseActivityWithApplication) activity).getFragmentLayoutId());
    }

    /** Waits up to ten seconds until the screen on top is of that class. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T await(Activity activity, Class<T> screen) throws InterruptedException {
        for (int i = 0; i < 200 && !screen.isInstance(top(activity)); i++) {
            App.idle(50);
        }
        assertTrue("shown: " + top(activity), screen.isInstance(top(activity)));
        return (T) top(activity);
    }

    /** Waits until a dialog of that class shows on the activity. */
    @SuppressWarnings("unchecked")
    static <T extends android.app.DialogFragment> T dialog(Activity activity, Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Fragment fragment : activity.getFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    App.idle(100);
                    return (T) fragment;
                }
            }
            App.idle(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shows");
    }

    /** Taps the row at that position of a list, laying it out first. */
    static void row(View root, int listId, int position) throws InterruptedException {
        list(root, listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        App.idle(100);
    }

    /** A list laid out on a tall screen, so that its rows are made. */
    static RecyclerView list(View root, int listId) throws InterruptedException {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        App.idle(100);
        return list;
    }

    /** Types into the field of a payment form that its field name tags. */
    static void fill(View form, String field, String text) {
        ((com.valretia.zippie.views.CustomEditTextV2) form.findViewWithTag(field)).getEditText().setText(text);
    }

    /** Picks the value at that position of a list field of a payment form. */
    static void pick(Activity activity, View form, String field, int position) throws InterruptedException {
        ((com.valretia.zippie.views.CustomEditTextV2) form.findViewWithTag(field)).getEditText().performClick();
        Shop.row(dialog(activity, app.ui.dialog.CreditCardListDialog.class).getView(), R.id.common_available_payment_setting_lv_id, position);
    }

    /** Every text that the view and its children show, one a line. */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
