/*
 * Supplies a RecyclerView with one image tile per mode in the list given to setModes, each tile
 * sized from the dp width and height passed to the constructor. For most modes the drawable
 * depends on a tracking map read from SaveData on every bind. When that map holds the mode's page
 * code mapped to false, a variant drawable is picked; otherwise the plain one is used. The view
 * holder fixes the image's layout size once, when it is created, so later binds only swap the
 * drawable.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;

import io.miltec.vodi.R;

import java.util.List;
import java.util.Map;

public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder> {
    /**
     * Package-visible and may be null; a null list gives a count of zero.
     */
    List<TopMenuSelectedMode> modes;
    /**
     * Sizes in dp, converted to pixels once per holder. Values of zero or below make the image
     * fill its parent.
     */
    private int itemWidth, itemHeight;

    public CarouselAdapter(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    public List<TopMenuSelectedMode> getModes() {
        return modes;
    }

    @Override
    public int getItemCount() {
        // The null check lets the RecyclerView be attached before any modes are set.
        return modes == null ? 0 : modes.size();
    }

    /**
     * Only stores the caller's list by reference and does not notify observers, so callers must
     * call notifyDataSetChanged after replacing it.
     */
    public void setModes(List<TopMenuSelectedMode> list) {
        modes = list;
    }

    @Override
    public CarouselViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout params declared on the item layout's root are not applied,
        // which is why the holder sets the image size explicitly.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.carousel_item_lay,
                null, false);
        // The pixel values reach the holder through MetricUtils.dpToPx; the holder turns a result
        // of zero or below into MATCH_PARENT.
        CarouselViewHolder vh = new CarouselViewHolder(v, MetricUtils.dpToPx(itemWidth),
                MetricUtils.dpToPx(itemHeight));
        return vh;
    }

    @Override
    public void onBindViewHolder(CarouselViewHolder holder, int position) {
        SaveData.getInstance().getCarouselTrackedListMap();
        // Read on every bind, so a change to the stored map shows the next time a tile is rebound.
        // Keys are page type codes.
        Map<String, Boolean> trackingPageListMap = SaveData.getInstance()
                .getTrackingPageListMap();
        // The position stays within modes, because getItemCount reports that list's size.
        TopMenuSelectedMode mode = modes.get(position);
        // Stays 0 for any mode not covered by a case below.
        int image = 0;
        switch (mode) {
            case WISHLIST:
                // The variant drawable is chosen only when the page code is present and mapped to
                // false. A missing key or a true value takes the else branch.
                if (trackingPageListMap.containsKey(PageType.WISHLIST.getTypeCode())
                        && !trackingPageListMap.get(PageType.WISHLIST.getTypeCode())) {
                    image = R.drawable.carousel_wishlist_draw;
                } else {
                    image = R.drawable.carousel_wishlist_draw;
                }

                break;
            case STICKER:
                if (trackingPageListMap.containsKey(PageType.STICKER.getTypeCode())
                        && !trackingPageListMap.get(PageType.STICKER.getTypeCode())) {
                    image = R.drawable.carousel_sticker_vcoins_draw;
                } else {
                    image = R.drawable.carousel_sticker_draw;
                }
                break;
            case EARN_POINT:
                if (trackingPageListMap.containsKey(PageType.EARN_POINT.getTypeCode())
                        && !trackingPageListMap.get(PageType.EARN_POINT.getTypeCode())) {
                    image = R.drawable.carousel_get_more_vcoin_vcoins_draw;
                } else {
                    image = R.drawable.carousel_get_more_vcoin_draw;
                }

                break;
            case EGIFT:
                if (trackingPageListMap.containsKey(PageType.EGIFT.getTypeCode())
                        && !trackingPageListMap.get(PageType.EGIFT.getTypeCode())) {
                    image = R.drawable.carousel_egift_vcoins_draw;
                } else {
                    image = R.drawable.carousel_egift_draw;
                }
                break;
            case MONEY_TRANSFER:
                if (trackingPageListMap.containsKey(PageType.MONEY_TRANSFER.getTypeCode())
                        && !trackingPageListMap.get(PageType.MONEY_TRANSFER.getTypeCode())) {
                    image = R.drawable.carousel_money_transfer_draw;
                } else {
                    image = R.drawable.carousel_money_transfer_draw;
                }

                break;
            case MISS_UNIVERSE_VOTE:
                if (trackingPageListMap.containsKey(PageType.MISS_UNIVERSE_VOTE.getTypeCode())
                        && !trackingPageListMap.get(PageType.MISS_UNIVERSE_VOTE.getTypeCode())) {
                    image = R.drawable.carousel_miss_universe_vote_vcoins_draw;
                } else {
                    image = R.drawable.carousel_miss_universe_vote_draw;
                }
                break;
            case MISS_UNIVERSE_FANPAGE:
                if (trackingPageListMap.containsKey(PageType.MISS_UNIVERSE_FANPAGE.getTypeCode())
                        && !trackingPageListMap.get(PageType.MISS_UNIVERSE_FANPAGE.getTypeCode())) {
                    image = R.drawable.carousel_miss_universe_fanpage_vcoins_draw;
                } else {
                    image = R.drawable.carousel_miss_universe_fanpage_draw;
                }
                break;
            case TOPUP_PREPAID:
                // This mode is looked up under the RECHARGE_F_MOBILE page code, not under a code
                // of its own name.
                if (trackingPageListMap.containsKey(PageType.RECHARGE_F_MOBILE.getTypeCode())
                        && !trackingPageListMap.get(PageType.RECHARGE_F_MOBILE.getTypeCode())) {
                    image = R.drawable.recharge_prepaid_mobile_vcoins_dra;
                } else {
                    image = R.drawable.recharge_prepaid_mobile_dra;
                }
                break;
            case ZIPPI_OUT:
                if (trackingPageListMap.containsKey(PageType.ZIPPI_OUT.getTypeCode())
                        && !trackingPageListMap.get(PageType.ZIPPI_OUT.getTypeCode())) {
                    image = R.drawable.carousel_zippiout_vcoins_draw;
                } else {
                    image = R.drawable.carousel_zippiout_draw;
                }
                break;
            case VODI_INTERACTIVE:
                if (trackingPageListMap.containsKey(PageType.VODI_INTERACTIVE.getTypeCode())
                        && !trackingPageListMap.get(PageType.VODI_INTERACTIVE.getTypeCode())) {
                } else {
                }
                // For this mode the drawable does not depend on the tracking map.
                image = R.drawable.carousel_interactive_draw;
                break;
            case VODI_X:
                image = R.drawable.carousel_vodix_draw;

                if (trackingPageListMap.containsKey(PageType.VODI_X.getTypeCode())
                        && !trackingPageListMap.get(PageType.VODI_X.getTypeCode())) {
                } else {
                }
                break;
        }
        // Set on every bind, replacing whatever drawable a recycled holder was showing.
        holder.image.setImageResource(image);
    }

    /**
     * Keeps the item root and its image; the image size is fixed here once per holder and is never
     * changed by binding.
     */
    class CarouselViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageViewRecyclable image;

        public CarouselViewHolder(View itemView, int width, int height) {
            super(itemView);
            rootView = itemView;
            image = (ImageViewRecyclable) itemView.findViewById(R.id.carousel_item);
            // For example, a configured width of 0 dp converts to 0 px and falls back to
            // MATCH_PARENT, so the image spans its parent's width.
            width = width <= 0 ? FrameLayout.LayoutParams.MATCH_PARENT : width;
            height = height <= 0 ? FrameLayout.LayoutParams.MATCH_PARENT : height;
            // FrameLayout.LayoutParams are used, so the image's parent in carousel_item_lay has to
            // be a FrameLayout for these sizes to apply.
            image.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }

    }

}
