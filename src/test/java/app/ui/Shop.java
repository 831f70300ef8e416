package app.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import app.parcel.DataRowItem;
import app.ui.dialog.PaymentFieldValueDialog;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.TopUpSteps;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.enums.TopMenuMainMode;
import com.valretia.zippie.views.CustomEditTextV2;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

/** Steps of the payment jobs' tests: the side menu, a top-up up to its ways of paying, card forms and lists. */
final class Shop {

    private Shop() {
    }

    /** Opens the side menu of the home screen, taps its item and gives the activity of that class that it starts. */
    static <T extends Activity> T menu(HomeActivity home, TopMenuMainMode item, Class<T> type) throws InterruptedException {
        App.tap(home, R.id.topmenu_layout_icon_id);
        Rows.row((RecyclerView) home.findViewById(R.id.home_left_menu_rv_id), item.ordinal()).performClick();
        return App.started(home, type);
    }

    /** Tops up the account's own number from the home screen, with its first amount, up to the ways of paying. */
    static TopUpActivity topUp(HomeActivity home) throws Exception {
        App.tap(home, R.id.home_tab_more_id);
        TopUpActivity topUp = TopUpSteps.openTopUp(home);
        App.tap(topUp, R.id.top_up_main_panel_lay_2_id);
        Rows.screen(topUp, TopUpDashboardFragment.class);
        App.tap(topUp, R.id.topup_my_mobile_dashboard_recharge_lay_id);
        TopUpSteps.firstAmount(topUp);
        Rows.screen(topUp, PaymentMethodFragment.class);
        return topUp;
    }

    /** Taps the row of that card type on the payment screen, where the card group lists each type. */
    static void card(Activity activity, String type) throws InterruptedException {
        ListView rows = (ListView) Rows.screen(activity, PaymentMethodFragment.class).getView().findViewById(R.id.topup_payment_listview_payment_method_id);
        for (int i = 0; i < 100 && rows.getAdapter().getCount() < 2; i++) {
            App.idle(50);
        }
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof DataRowItem && type.equals(((ProductDetailPaymentAmountBean) ((DataRowItem) row).getData()).getPaymentTypeName())) {
                rows.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no card " + type);
    }

    /** Taps the row at that position of a list. */
    static void row(View root, int listId, int position) throws InterruptedException {
        Rows.row((RecyclerView) root.findViewById(listId), position).performClick();
        App.idle(100);
    }

    /** A list laid out on a tall screen, so that all its rows are made. */
    static RecyclerView list(View root, int listId) throws InterruptedException {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        App.idle(100);
        return list;
    }

    /** Types into the field of a payment form that its field name tags. */
    static void fill(View form, String field, String text) {
        ((CustomEditTextV2) form.findViewWithTag(field)).getEditText().setText(text);
    }

    /** Picks the value at that position of a list field of a payment form. */
    static void pick(Activity activity, View form, String field, int position) throws InterruptedException {
        ((CustomEditTextV2) form.findViewWithTag(field)).getEditText().performClick();
        Rows.row((RecyclerView) Rows.view(Rows.dialog(activity, PaymentFieldValueDialog.class)).findViewById(R.id.common_available_payment_setting_lv_id), position).performClick();
        App.idle(100);
    }

    /** Every text that the view and its children show, one a line. */
    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof android.widget.TextView && view.getVisibility() == View.VISIBLE) {
            all.append(((android.widget.TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
