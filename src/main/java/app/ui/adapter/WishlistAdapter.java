/*
 * Drives the wishlist background picker. Adapter position 0 is a header offering a default
 * background or a user photo; each later position is a row holding a named group of postcards,
 * shown in a nested three-column WishlistBackgroundGridAdapter. Selection state sits in two
 * fields: selectedPosition names the group row whose inner grid is highlighted, or -1 for the
 * header, and selectedChoice is then either the highlighted inner cell or the header choice.
 * Setters only store state, and views change on the next bind, which reads that state and rebuilds
 * the click listeners for the header tiles and inner grids.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.PostCardBean;
import com.valretia.zippie.entities.PostCardObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class WishlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<PostCardObject> cards;
    public int spacing = 0;
    public WishlistListener listener;
    public boolean usePhoto;
    public String photoUrl;
    public Bitmap backgroundBitmap;
    /**
     * -1 means no group row is selected, and the header shows selectedChoice instead.
     */
    public int selectedPosition = -1;
    /**
     * Header choice when selectedPosition is -1 (0 default background, 1 photo); otherwise the
     * cell index in the selected row's inner grid.
     */
    public int selectedChoice = 0;
    public int margin;
    public int itemWidth;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public WishlistAdapter(Context context, List<PostCardObject> cards, int spacing) {
        this.cards = cards;
        this.context = context;
        this.spacing = spacing;
        margin = (int) context.getResources().getDimension(R.dimen.egift_margin_7_dim);
        // Example: a 1080-pixel screen, a 20-pixel margin and spacing 10 give (1080 - 40 - 80) / 3
        // = 320 pixels per square tile.
        itemWidth = (SaveData.getInstance().getDeviceWidth() - margin*2 - this.spacing * 8)/3;
    }

    /**
     * Static accessor so that classes holding only the adapter can reach its listener.
     */
    public static WishlistListener getListener(WishlistAdapter adapter) {
        return adapter.listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getSelectedChoice() {
        return selectedChoice;
    }

    @Override
    public int getItemCount() {
        // one extra row for the header
        if (cards != null && cards.size() >= 0) {
            return cards.size() + 1;
        } else {
            // A null list yields no rows at all, not even the header; an empty list still yields
            // the header.
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's current adapter position is used, not the position argument;
        // getItemViewType puts the header at 0.
        int pos = holder.getAdapterPosition();
        if (holder instanceof WishlistHeaderViewHolder) {
            WishlistHeaderViewHolder header = (WishlistHeaderViewHolder) holder;
            // The header's click listeners are created anew on every bind, each holding this
            // adapter.
            header.defaultFrame.setOnClickListener(new ResetClickListener(this));
            header.usePhotoFrame.setOnClickListener(new WishlistPhotoTileClickListener(this));
            header.titleText.setOnClickListener(new DisableClickListener(this));
            header.editIcon.setOnClickListener(new EnableClickListener(this));
            // A chosen bitmap replaces the use-photo caption with the image, shadow and edit
            // button.
            if (backgroundBitmap != null) {
                header.photoView.setVisibility(View.VISIBLE);
                header.titleText.setVisibility(View.GONE);
                header.photoView.setImageBitmap(backgroundBitmap);
                header.shadowIcon.setVisibility(View.VISIBLE);
                header.editIcon.setVisibility(View.VISIBLE);
            } else {
                header.photoView.setVisibility(View.GONE);
                header.titleText.setVisibility(View.VISIBLE);
                header.shadowIcon.setVisibility(View.GONE);
                header.editIcon.setVisibility(View.GONE);
                // Without a bitmap, the photo choice is marked selected and its second check mark
                // is hidden.
                header.photoChoiceView.setSelected(true);
                header.bgCheck2Icon.setVisibility(View.GONE);
            }
            // An enabled photo URL is applied after the bitmap branch, so it overrides those
            // visibility choices; it loads a square of itemWidth pixels with center crop.
            if (usePhoto && !TextUtils.isEmpty(photoUrl)) {
                header.photoView.setVisibility(View.VISIBLE);
                header.titleText.setVisibility(View.GONE);
                header.shadowIcon.setVisibility(View.VISIBLE);
                header.editIcon.setVisibility(View.VISIBLE);
                Utils.loadRemoteImageWithListener(context, true, false, false, 0, 0, photoUrl, itemWidth, itemWidth, header.photoView, "", ScalingUtils.ScaleType.CENTER_CROP,true, MetricUtils.dpToPx(7), 0, null);
            }
            // With no group row selected, the header shows the choice: 0 checks the default tile
            // and 1 checks the photo tile; any other value leaves the views as last set.
            if (selectedPosition < 0) {
                if (selectedChoice == 0) {
                    header.bgChoiceView.setSelected(true);
                    header.bgCheckIcon.setVisibility(View.VISIBLE);
                    header.bgCheck2Icon.setVisibility(View.GONE);
                    // The photo tile stays selected while its caption is visible, that is, while
                    // no photo is shown.
                    if (header.titleText.getVisibility() == View.VISIBLE) {
                        header.photoChoiceView.setSelected(true);
                    } else {
                        header.photoChoiceView.setSelected(false);
                    }
                } else if (selectedChoice == 1) {
                    header.photoChoiceView.setSelected(true);
                    header.bgCheck2Icon.setVisibility(View.VISIBLE);
                    header.bgChoiceView.setSelected(false);
                    header.bgCheckIcon.setVisibility(View.GONE);
                }
            } else {
                // A group row holds the selection here, so both header check marks are cleared and
                // only the caption rule applies to the photo tile.
                if (header.titleText.getVisibility() == View.VISIBLE) {
                    header.photoChoiceView.setSelected(true);
                } else {
                    header.photoChoiceView.setSelected(false);
                }
                header.bgChoiceView.setSelected(false);
                header.bgCheckIcon.setVisibility(View.GONE);
                header.bgCheck2Icon.setVisibility(View.GONE);
            }
        } else if (holder instanceof WishlistItemViewHolder) {
            WishlistItemViewHolder item = (WishlistItemViewHolder) holder;
            // position 0 is the header
            PostCardObject card = cards.get(pos - 1);
            // An empty name clears whatever title the view already shows.
            if (card != null && card.getPostCards().size() >= 0) {
                if (!TextUtils.isEmpty(card.getName())) {
                    item.titleText.setText(card.getName());
                } else {
                    item.titleText.setText("");
                }
                // The inner grid receives the card's postcard list and is redrawn.
                item.innerAdapter.setItems(card.getPostCards());
                item.innerAdapter.notifyDataSetChanged();
            }

            // The inner grid reports picks with this row's adapter position through a
            // GroupNameListener.
            item.innerAdapter.setSelectionListener(new GroupNameListener(this, pos));
            // Example: after setSelection(2, 3), the row at position 3 (card index 2) highlights
            // inner cell 2; every other row clears its highlight with -1.
            if (selectedPosition == pos) {
                item.innerAdapter.setSelectedPosition(selectedChoice);
                item.innerAdapter.notifyDataSetChanged();
            } else {
                item.innerAdapter.setSelectedPosition(-1);
                item.innerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types come from getItemViewType: TYPE_HEADER for position 0 and TYPE_ITEM for the rest.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.wishlist_create_header_lay, parent, false);
            return new WishlistHeaderViewHolder(context, view, margin, spacing, itemWidth);
        } else { // TYPE_ITEM
            View view = LayoutInflater.from(context).inflate(R.layout.wishlist_item_background_rv_lay, parent, false);
            return new WishlistItemViewHolder(view, spacing, itemWidth);
        }
    }

    public void setUsePhoto(boolean usePhoto) {
        this.usePhoto = usePhoto;
    }

    public void setPhotoUrl(String url) {
        this.photoUrl = url;
    }

    public void setListener(WishlistListener listener) {
        this.listener = listener;
    }

    public void setCards(List<PostCardObject> cards) {
        this.cards = cards;
    }

    /**
     * Only stores the state; rows change on their next bind.
     */
    public void setSelection(int choice, int position) {
        this.selectedChoice = choice;
        this.selectedPosition = position;
    }

    /**
     * Turning usePhoto off lets the bitmap branch of the header bind show, since the photo URL
     * branch would otherwise override it.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        this.backgroundBitmap = bitmap;
        setUsePhoto(false);
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    /**
     * Callbacks for a chosen photo URL and for turning photo use on or off; no method in this
     * class calls them directly.
     */
    public interface WishlistListener {
        void onPhotoUrlSelected(String url);

        void onUsePhotoChanged(boolean usePhoto);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Looks up the header views, hides the shadow and edit icons until a photo is shown, and sizes
     * both tiles as squares of itemWidth.
     */
    public static class WishlistHeaderViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView titleText;
        public ImageView editIcon;
        public ImageView shadowIcon;
        public PixelatedSimpleDraweeView photoView;
        public ImageViewRecyclable bgCheckIcon;
        public ImageViewRecyclable bgCheck2Icon;
        public View bgChoiceView;
        public View photoChoiceView;
        public FrameLayout defaultFrame;
        public FrameLayout usePhotoFrame;

        public WishlistHeaderViewHolder(Context context, View itemView, int margin, int spacing, int itemWidth) {
            super(itemView);
            titleText = (VodiTextView) itemView.findViewById(R.id.wishlist_text_use_photo_id);
            editIcon = (ImageView) itemView.findViewById(R.id.wishlist_edit_button_icon_id);
            shadowIcon = (ImageView) itemView.findViewById(R.id.wishlist_bg_use_photo_shadow_dra);
            shadowIcon.setVisibility(View.GONE);
            editIcon.setVisibility(View.GONE);
            photoView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.wishlist_background_use_photo_id);
            bgCheckIcon = (ImageViewRecyclable) itemView.findViewById(R.id.wishlist_chooosed_bg_check_id);
            bgCheck2Icon = (ImageViewRecyclable) itemView.findViewById(R.id.wishlist_chooosed_bg2_check_id);
            bgChoiceView = itemView.findViewById(R.id.wishlist_chooosed_bg_id);
            photoChoiceView = itemView.findViewById(R.id.wishlist_chooosed_photo_id);
            defaultFrame = (FrameLayout) itemView.findViewById(R.id.wishlist_default_fl_id);
            usePhotoFrame = (FrameLayout) itemView.findViewById(R.id.wishlist_use_photo_fl_id);

            // The default tile is a square of itemWidth with a left margin of twice the egift
            // margin dimension.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (itemWidth, itemWidth);
            params.setMargins((int) context.getResources().getDimension(R.dimen.egift_margin_7_dim) * 2, 0, 0, 0);
            defaultFrame.setLayoutParams(params);

            // params1 and params2 are the params just set on defaultFrame, so the writes below
            // apply itemWidth to it again.
            ViewGroup.LayoutParams params1 = defaultFrame.getLayoutParams();
            ViewGroup.LayoutParams params2 = defaultFrame.getLayoutParams();

            ViewGroup.LayoutParams params3 = usePhotoFrame.getLayoutParams();

            // The photo tile is resized in place to the same square.
            usePhotoFrame.getLayoutParams().height = itemWidth;
            params3.width = itemWidth;
            params2.height = itemWidth;
            params1.width = itemWidth;
            // The spacer view's width is set to twice the spacing.
            itemView.findViewById(R.id.wishlist_space).getLayoutParams().width = spacing * 2;
        }
    }

    public static class WishlistItemViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView titleText;
        public RecyclerView recyclerView;
        public WishlistBackgroundGridAdapter innerAdapter;
        public List<PostCardBean> items;

        public WishlistItemViewHolder(View itemView, int spacing, int itemWidth) {
            super(itemView);
            titleText = (VodiTextView) itemView.findViewById(R.id.wishlist_bg_item_title_id);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.wishlist_bg_item_rv_id);

            // This empty list only seeds the inner adapter; later binds hand it each card's
            // postcards.
            items = new ArrayList<>();
            innerAdapter = new WishlistBackgroundGridAdapter(itemView.getContext(), items, spacing, itemWidth);
            // Three columns, matching the division by three in the itemWidth calculation.
            VodiGridLayoutManager gridLayoutManager = new VodiGridLayoutManager(itemView.getContext(), 3);
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(innerAdapter);
        }
    }
}
