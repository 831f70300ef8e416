/*
 * Shows a bottom-anchored, full-width list of wish lists with a create action. newInstance stores
 * the list in the arguments, onCreateView prepares the window and reads the list back, and
 * bindViews fills the title and the RecyclerView. Row picks go through WishListSelectListener and
 * the create tap through onClick, both reaching the WishListDialogListener from setListener.
 * WishListLayoutListener caps the window height once, after layout.
 */
package app.ui.dialog;

import app.ui.adapter.WishListSelectAdapter;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class WishListDialog extends BaseDialogFragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    public VodiTextView titleView;
    /**
     * Read from the arguments in onCreateView; it stays null when no arguments were set, and the
     * adapter then receives null too.
     */
    public List<WishListBean> wishLists;
    public WishListDialog.WishListDialogListener listener;
    /**
     * Set by WishListLayoutListener after its first sizing, so later layout passes do not resize
     * the window again.
     */
    public boolean layoutApplied = false;

    public WishListDialog()
    {
        this.tag = WishListDialog.class.getName();
    }

    /**
     * Static accessors that WishListSelectListener uses to reach the listener and the list.
     */
    public static WishListDialog.WishListDialogListener listenerOf(WishListDialog dialog) {
        return dialog.listener;
    }

    public static List<WishListBean> wishListsOf(WishListDialog dialog) {
        return dialog.wishLists;
    }

    public WishListDialog.WishListDialogListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View v) {
        // Only the create button is routed here; row picks go through the adapter's listener.
        if (v.getId() == R.id.select_wishlist_create_id) {
            if (listener != null) {
                listener.onCreateClicked();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.egift_select_wish_list_bottom_sheet_lay, container, false);
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null)
        {
            // No title: requested before content is added.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Window window = getDialog().getWindow();
            // Bottom gravity with full width and wrapped height anchors the dialog to the screen's
            // lower edge; WishListLayoutListener may later cap the height.
            window.setGravity(Gravity.BOTTOM);
            Rect decorViewRect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(decorViewRect);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Bundle b = getArguments();
        if (b != null)
        {
            wishLists = b.getParcelableArrayList("mListWishList");
        }

        bindViews(rootView);
        return rootView;
    }

    public void setListener(WishListDialog.WishListDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The list must be an ArrayList because it is cast to one for the Bundle; any other List type
     * throws ClassCastException.
     */
    public static WishListDialog newInstance(List<WishListBean> wishListBeans)
    {
        WishListDialog frag = new WishListDialog();
        Bundle b = new Bundle();
        b.putParcelableArrayList("mListWishList", (ArrayList) wishListBeans);
        frag.setArguments(b);
        return frag;
    }

    private void bindViews(View rootView) {
        final LinearLayout bottomContainer = (LinearLayout) rootView.findViewById(R.id.select_wishlist_dialog_lay);

        titleView = (VodiTextView) rootView.findViewById(R.id.select_wishlist_title_id);
        // The title text differs for a missing or empty list and for a list with items.
        if (wishLists != null && wishLists.size()>0){
            titleView.setText(getActivity().getString(R.string.title_wishlist_dialog_have_content_str));
        }else {
            titleView.setText(getActivity().getString(R.string.title_wishlist_dialog_no_content_str));
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.select_wishlist_recycler_id);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager vilm = new VodiLinearLayoutManager(getActivity());
        vilm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(vilm);
        WishListSelectAdapter ssAdapter = new WishListSelectAdapter(wishLists);
        recyclerView.setAdapter(ssAdapter);

        // The list view is hidden when the adapter reports no rows.
        if(ssAdapter.getItemCount() > 0){
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.GONE);
        }

        ssAdapter.setListener(new WishListSelectListener(this));
        rootView.findViewById(R.id.select_wishlist_create_id).setOnClickListener(this);

        // The height is checked only after the container is laid out, because its measured height
        // is not known before then.
        bottomContainer.getViewTreeObserver().addOnGlobalLayoutListener(new WishListLayoutListener(this, bottomContainer));
    }

    public interface WishListDialogListener {
        void onCreateClicked();
        void onWishListSelected(WishListBean wishList);
    }

    @Override
    public int getAnimationStyle() {
        return R.style.PauseDialogAnimation;
    }
}
