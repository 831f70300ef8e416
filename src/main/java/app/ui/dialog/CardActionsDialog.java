/*
 * Shows a bottom-anchored action sheet for one card with edit balance, refresh and archive or
 * unarchive rows, and reports the chosen row to a CardActionListener. newInstance puts the title,
 * card, order and title-line flag in the arguments. onCreateView copies them into fields before
 * bindViews fills the views, so binding depends on that order. A row click calls hideFromActivity
 * and then the matching listener method, and does nothing when no listener is set.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.OrderEgiftCardBeanObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class CardActionsDialog extends BaseDialogFragment implements View.OnClickListener {

    public String title;
    /**
     * Replaced in onCreateView by the argument value, which is null if newInstance got null;
     * bindViews then skips the archive label.
     */
    public CardBeanObject card = new CardBeanObject();
    public OrderEgiftCardBeanObject orderEgiftCard = new OrderEgiftCardBeanObject();
    /**
     * When true the divider under the title is hidden; it is not saved on instance state but
     * re-read from the arguments each time the view is created.
     */
    public boolean disableLineTitle;

    /**
     * Each callback runs after hideFromActivity. onClickArchive receives the card's current state,
     * so true means the card is archived now and the user chose unarchive.
     */
    public interface CardActionListener{
        void onClickArchive(boolean isArchive);
        void onClickEditBalance();
        void onClickRefresh();
    }

    public CardActionListener listener;

    public CardActionsDialog(){
        this.tag = CardActionsDialog.class.getName();
    }

    public static CardActionsDialog newInstance(String title, CardBeanObject card, OrderEgiftCardBeanObject orderEgiftCard) {
        return newInstance(title, card, orderEgiftCard, false);
    }

    public static CardActionsDialog newInstance(String title, CardBeanObject card, OrderEgiftCardBeanObject orderEgiftCard, boolean disableLineTitle) {
        CardActionsDialog fragment = new CardActionsDialog();
        Bundle args = new Bundle();

        args.putString("mTitleString", title);
        args.putParcelable("mCardBeanObject", card);
        args.putParcelable("mOrderEgiftCardBeanObject", orderEgiftCard);
        args.putBoolean("isDisableLineTitle", disableLineTitle);
        // Arguments survive the fragment being recreated, unlike the public fields, which is why
        // onCreateView takes its state from here.
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so these values replace the argument values
        // only after bindViews has filled the views; the labels keep their text, while later
        // clicks read the restored card.
        if (savedInstanceState != null){
            title = savedInstanceState.getString("mTitleString");
            orderEgiftCard = savedInstanceState.getParcelable("mOrderEgiftCardBeanObject");
            card = savedInstanceState.getParcelable("mCardBeanObject");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.custom_select_action_more_bottom_sheet, container, false);

        //Setting Window Attrs
        if (getDialog() != null && getDialog().getWindow() != null
                && getActivity() != null) {
            // requestFeature has to run before the dialog's content is set, so the window is
            // configured while the view is still being created.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = getDialog().getWindow();
            // Bottom gravity with full width and content height makes the dialog sit along the
            // bottom edge like a sheet.
            window.setGravity(Gravity.BOTTOM);
            Rect rect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);

            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        Bundle args = getArguments();

        if (args != null){
            // A missing title becomes an empty string, which bindViews treats as no title, leaving
            // the layout's default text.
            title = args.getString("mTitleString", "");
            card = args.getParcelable("mCardBeanObject");
            orderEgiftCard = args.getParcelable("mOrderEgiftCardBeanObject");
            disableLineTitle = args.getBoolean("isDisableLineTitle");

        }

        bindViews(view);

        return view;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.PauseDialogAnimation;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null){
            outState.putString("mTitleString", title);
            outState.putParcelable("mOrderEgiftCardBeanObject", orderEgiftCard);
            outState.putParcelable("mCardBeanObject", card);
        }
    }

    private void bindViews(View view) {

        VodiTextView titleView = (VodiTextView) view.findViewById(R.id.custom_select_action_title_id);
        View lineTitleView = view.findViewById(R.id.line_select_action_title);
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!disableLineTitle)
        {
            lineTitleView.setVisibility(View.VISIBLE);
        }
        else
        {
            lineTitleView.setVisibility(View.GONE);
        }

        VodiTextView archiveTxtView = (VodiTextView)view.findViewById(R.id.custom_select_action_archive_title_id);
        // Example: an archived card shows the un-archive label and a click then passes true to
        // onClickArchive; a null card leaves the layout's default label.
        if(card != null ) {
            if (!card.isArchived()) {
                archiveTxtView.setText(getActivity().getResources().getString(R.string.action_archive_str));
            } else {
                archiveTxtView.setText(getActivity().getResources().getString(R.string.action_un_archive_str));
            }
        }

        // Each icon gets its own width and height pair (77x77, 89x84, 93x77), while the three icon
        // containers below all get 100x100.
        Utils.setViewSizeScaled(view.findViewById(R.id.custom_select_action_edit_balance_img_id), 77,77);
        Utils.setViewSizeScaled(view.findViewById(R.id.custom_select_action_refresh_img_id), 89,84);
        Utils.setViewSizeScaled(view.findViewById(R.id.custom_select_action_archive_img_id), 93,77);

        Utils.setViewSizeScaled(view.findViewById(R.id.custom_select_action_edit_balance_img_lay_id), 100,100);
        Utils.setViewSizeScaled(view.findViewById(R.id.custom_select_action_refresh_img_lay_id), 100,100);
        Utils.setViewSizeScaled(view.findViewById(R.id.custom_select_action_archive_img_lay_id), 100,100);


        // Clicks are taken on the whole row layouts, and all three go to onClick in this class.
        view.findViewById(R.id.custom_select_action_edit_balance_lay_id).setOnClickListener(this);
        view.findViewById(R.id.custom_select_action_refresh_lay_id).setOnClickListener(this);
        view.findViewById(R.id.custom_select_action_archive_lay_id).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.custom_select_action_edit_balance_lay_id: {
                // With no listener the dialog stays open, because hideFromActivity is only called
                // inside this check.
                if (listener != null) {
                    // The cast expects the host activity to be a BaseActivityWithApplication.
                    hideFromActivity((BaseActivityWithApplication) getActivity());
                    listener.onClickEditBalance();
                }
                break;
            }
            case R.id.custom_select_action_refresh_lay_id: {
                if (listener != null) {
                    hideFromActivity((BaseActivityWithApplication) getActivity());
                    listener.onClickRefresh();
                }
                break;
            }
            case R.id.custom_select_action_archive_lay_id: {
                if (listener != null){
                    hideFromActivity((BaseActivityWithApplication) getActivity());
                    listener.onClickArchive(card.isArchived());
                }
                break;
            }

            default: break;
        }
    }

    public void setListener(CardActionListener listener){
        this.listener = listener;
    }

    public CardActionListener getListener(){
        return listener;
    }
}
