/*
 * Binds a list of WishListBean items to rows that show each title, and attaches a
 * WishListSelectClickListener to each row when it is bound. A null list gives zero rows. The
 * selection callback is kept in a public field with a getter and setter.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

/**
 * Lists wish lists by title. Row clicks go through WishListSelectClickListener, which holds this
 * adapter and the row index.
 */
public class WishListSelectAdapter extends RecyclerView.Adapter<WishListSelectAdapter.WishListViewHolder> {

    /**
     * Held by reference; this adapter never copies or changes it.
     */
    public java.util.List<WishListBean> wishLists;
    public OnWishListSelectListener listener;

    public WishListSelectAdapter(java.util.List<WishListBean> wishLists) {
        this.wishLists = wishLists;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return wishLists != null ? wishLists.size() : 0;
    }

    public OnWishListSelectListener getListener() {
        return listener;
    }

    public void setListener(OnWishListSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public WishListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_wishlist_lay, parent, false);
        return new WishListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final WishListViewHolder viewHolder, int position) {
        // The index comes from the holder rather than the position parameter.
        final int positionS = viewHolder.getAdapterPosition();
        // A null or empty list returns before any view is touched.
        if (wishLists == null || wishLists.isEmpty()) {
            return;
        }
        // A non-empty title is written to the view; otherwise the view is cleared.
        if (!TextUtils.isEmpty(wishLists.get(positionS).getTitle())) {
            viewHolder.titleView.setText(wishLists.get(positionS).getTitle());
        } else {
            viewHolder.titleView.setText("");
        }
        // Each bind replaces the row's click listener with one holding the index just bound.
        viewHolder.itemView.setOnClickListener(new WishListSelectClickListener(this,positionS));
    }

    public interface OnWishListSelectListener {
        void onItemSelected(int position);
    }

    /**
     * Looks up the title view once, when the holder is created, so binds only set its text.
     */
    public class WishListViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView titleView;

        public WishListViewHolder(View itemView) {
            super(itemView);
            titleView = (VodiTextView) itemView.findViewById(R.id.select_wishlist_create_id);
        }
    }
}
