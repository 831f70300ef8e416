/*
 * RecyclerView adapter for the side menu that binds each TopMenuMainMode in the list to one row. A
 * switch on the mode picks the row's icon and title. Taps go through a TopMenuItemClickListener
 * built from this adapter and the row's holder. That listener can reach the list and the callback
 * stored by setMenuListener through the static getters.
 */
package app.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.enums.TopMenuMainMode;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;

import app.util.LocalizedResources;

import io.miltec.vodi.R;

import java.util.List;
import java.util.Locale;

public class LeftMenuAdapter extends RecyclerView.Adapter<LeftMenuAdapter.MenuViewHolder> {

    /**
     * Modes shown, one per row in list order.
     */
    public List<TopMenuMainMode> menuItems;
    public OnMenuItemClickListener menuListener;
    /**
     * Activity whose resources supply the row titles.
     */
    public Activity activity;

    public LeftMenuAdapter(Activity activity, List<TopMenuMainMode> menuItems) {
        this.menuItems = menuItems;
        this.activity = activity;
    }

    public static OnMenuItemClickListener getMenuListener(LeftMenuAdapter adapter) {
        return adapter.menuListener;
    }

    /**
     * Returns the raw List type, so callers must cast its elements to TopMenuMainMode.
     */
    public static List getMenuItems(LeftMenuAdapter adapter) {
        return adapter.menuItems;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown and nothing fails.
        return (menuItems != null) ? menuItems.size() : 0;
    }

    public void setMenuListener(OnMenuItemClickListener menuListener) {
        this.menuListener = menuListener;
    }

    public interface OnMenuItemClickListener {
        void onItemMenuClick(TopMenuMainMode menuItem);
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.left_menu_item_lay, viewGroup, false);
        return new MenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder menuViewHolder, int i) {
        // Modes without a case keep these values: an empty title and icon id 0.
        String title = "";
        int iconId = 0;

        // The mode is read at getAdapterPosition rather than the bound index i; during a normal
        // bind the two are equal.
        switch (menuItems.get(menuViewHolder.getAdapterPosition())) {

            case QR_CODE_SCANER:
                iconId = R.drawable.sliding_qr_icon_dra;
                title = activity.getResources().getString(R.string.vodi_qrcode_scanner_title_str);
                break;

            case MY_PAYMENT:
                iconId = R.drawable.topmenu_slidingmenu_menu_payment_dra;
                title = activity.getResources().getString(R.string.sliding_menu_payment_name_str);
                break;

            case VODI_ON_WEB:
                iconId = R.drawable.topmenu_slidingmenu_menu_vodi_web_dra;
                title = activity.getResources().getString(R.string.vodi_web_title_str);
                break;

            case PROMOTION:
                iconId = R.drawable.icon_promotion_slide_dra;
                // Unlike the other entries, the promotion title is read through
                // LocalizedResources, built with the device locale and English, instead of
                // directly from the activity's resources.
                LocalizedResources englishLocalize = new LocalizedResources(activity,
                        Locale.getDefault(), Locale.ENGLISH);
                title = englishLocalize.getLocalizedString(R.string.zpoint_promotion_str);
                break;

            case SUPPORT_SERVICE:
                iconId = R.drawable.topmenu_slidingmenu_menu_support_dra;
                title = activity.getResources().getString(R.string.sliding_menu_support_name_str);
                break;

            case GIVE_AWAYS:
                iconId = R.drawable.ic_giveaways_black_dra;
                title = activity.getResources().getString(R.string.raffle_give_aways_str);
                break;

            case ADD_A_FRIEND:
                iconId = R.drawable.topmenu_slidingmenu_menu_add_contact_dra;
                title = activity.getResources().getString(R.string.sliding_menu_add_contact_name_str);
                break;

            case SETTINGS:
                iconId = R.drawable.topmenu_slidingmenu_menu_setting_dra;
                title = activity.getResources().getString(R.string.action_settings);
                break;

            case ABOUT:
                iconId = R.drawable.topmenu_slidingmenu_menu_about_dra;
                title = activity.getResources().getString(R.string.sliding_menu_about_name_str);
                break;

            case TUTORIALS:
                iconId = R.drawable.sliding_tutorial_icon_dra;
                title = activity.getResources().getString(R.string.sliding_menu_tutorial_str);
                break;

            default:
                break;
        }

        menuViewHolder.icon.setImageResource(iconId);
        menuViewHolder.title.setText(title);
        // A new click listener is set on every bind, replacing the one left over from the row's
        // earlier use.
        menuViewHolder.itemView.setOnClickListener(new TopMenuItemClickListener(this, menuViewHolder));

    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public ImageViewRecyclable icon;
        public VodiTextView title;

        /**
         * Finds the icon and title views, then makes the icon width 100/1080 of the screen width.
         * For example, a 1080 px screen gives 100 px, and a 1440 px screen gives 133 because
         * integer division drops the fraction.
         */
        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageViewRecyclable) itemView.findViewById(R.id.topmenu_sliding_icon_id);
            title = (VodiTextView) itemView.findViewById(R.id.topmenu_sliding_text_id);

            //set size of icons
            icon.getLayoutParams().width = (Utils.getScreenWidth() * 100) / 1080;
        }
    }

}
