/*
 * Builds a RecyclerView list from five row kinds: a header with reward-video info and a banner,
 * promotion rows, offer-wall rows, an optional offer-wall button and a final earn-now row.
 * getItemCount and the isPromotionItem, isOfferWallItem and isEarnNowItem helpers derive each
 * position's kind from the sizes of promotions and offerWalls and from offerWallButtonVisible.
 * onBindViewHolder repeats the same index arithmetic to pick the list element. Row clicks go to
 * listener objects built from this adapter or its holders. The setters only assign fields and
 * never notify RecyclerView themselves.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretia.zippie.entities.OfferWallBean;
import com.valretia.zippie.entities.PromoProductAdvertisingObject;
import com.valretia.zippie.entities.PromotionViewBean;
import com.valretia.zippie.entities.RewardVideoResponse;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.util.ErrorMessageUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows in order: header at 0, then promotions, then offer walls, then the offer-wall button when it
 * is visible and offer walls exist, then the earn-now row last. Without the button, with
 * 2 promotions and 3 offer walls the count is 7: 0 header, 1–2 promotions, 3–5 offer walls, 6 earn
 * now.
 */
public class GetMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setListener; read through getListener or the static getListener(adapter).
     */
    public GetMoreActionListener listener;

    public interface GetMoreActionListener {
        void onDashboardClick();
        void onPromotionClick(PromotionViewBean item);
        void onOfferWallClick(OfferWallBean item);
        void onOfferWallButtonClick();
        void onEarnNowClick();
    }

    public Context context;
    public List<PromotionViewBean> promotions;
    public List<OfferWallBean> offerWalls;
    public RewardVideoResponse rewardVideo;
    /**
     * Starts false; when true and offer walls exist, getItemCount adds one button row just before
     * the earn-now row.
     */
    public boolean offerWallButtonVisible;
    public PromoProductAdvertisingObject promoBanner;

    /**
     * Square size in px passed to image loading for promotion, offer-wall and reward-video icons.
     */
    public int itemWidth;

    public GetMoreAdapter(Context context, List<OfferWallBean> offerWalls, RewardVideoResponse rewardVideo, PromoProductAdvertisingObject promoBanner, ArrayList<PromotionViewBean> promotions) {
        this.context = context;
        this.offerWalls = offerWalls;
        this.rewardVideo = rewardVideo;
        this.promotions = promotions;
        this.promoBanner = promoBanner;

        // Scales 152 px of a 1080 px design width to the device with integer division: 1080 gives
        // 152, 720 gives 720*152/1080 = 101.
        itemWidth = SaveData.getInstance().getDeviceWidth() * 152 / 1080;
    }

    /**
     * Static reads of the listener and context fields of the given adapter.
     */
    public static GetMoreActionListener getListener(GetMoreAdapter adapter) {
        return adapter.listener;
    }

    public static Context getContext(GetMoreAdapter adapter) {
        return adapter.context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (viewType == ViewType.TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.get_more_header_dashboard_lay, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == ViewType.TYPE_PROMOTION) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.get_more_item_adapter_lay, parent, false);
            holder = new PromotionViewHolder(view);
        } else if (viewType == ViewType.TYPE_OFFER_WALL) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.get_more_item_adapter_lay, parent, false);
            holder = new OfferWallViewHolder(view);
        } else if (viewType == ViewType.TYPE_BUTTON) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.get_more_offer_wall_button_lay, parent, false);
            holder = new OfferWallButtonViewHolder(view);
        } else if (viewType == ViewType.TYPE_EARN_NOW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.get_more_earn_now_adapter_lay, parent, false);
            holder = new EarnNowViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The header and the earn-now row are always counted, so an adapter with null or empty
        // lists still has 2 rows.
        int itemCount = 2; // header & last item

        if (offerWalls != null && offerWalls.size() > 0) {
            itemCount += offerWalls.size();
        }
        if (promotions != null && promotions.size() > 0) {
            itemCount += promotions.size();
        }
        // Example: button visible, no promotions and 2 offer walls give 5 rows, with 0 header, 1–2
        // offer walls, 3 button and 4 earn now. With no offer walls the flag adds nothing.
        if (offerWallButtonVisible && offerWalls != null && offerWalls.size() > 0) {
            itemCount++; // offer wall button, just before the last item
        }
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Each branch relies on getItemViewType for the row kind and only re-checks list bounds
        // before indexing.
        if (holder.getItemViewType() == ViewType.TYPE_PROMOTION) {
            //promotions
            if (getPromotions() != null && position < getPromotions().size() + 1) {
                // Promotions occupy positions 1 to size, so position 1 maps to index 0; a null
                // item leaves the row unbound.
                PromotionViewBean item = getPromotions().get(position - 1);
                if (item != null) {
                    PromotionViewHolder itemHolder = (PromotionViewHolder) holder;
                    itemHolder.divider.setVisibility(View.VISIBLE);
                    itemHolder.name.setText(item.getTitle());
                    // A new PromotionClickListener carrying this row's item replaces whatever
                    // listener a recycled holder had.
                    itemHolder.itemContainer.setOnClickListener(new PromotionClickListener(this, item));

                    // multiple coins
                    List<Integer> specialStringIndex = new ArrayList<>();
                    // Indexes of both '<V>' and '(V)' markers go into one list, and both markers
                    // are 3 characters, the length passed to applyVCoinSpans. With an empty
                    // description or no marker the text is set plainly.
                    if (!TextUtils.isEmpty(item.getDescription())) {
                        specialStringIndex = ErrorMessageUtils.findAllIndexes(item.getDescription(), "<V>");
                        specialStringIndex.addAll(ErrorMessageUtils.findAllIndexes(item.getDescription(), "(V)"));
                    }
                    if (specialStringIndex.size() > 0) {
                        applyVCoinSpans(itemHolder.description, item.getDescription(), R.drawable.notification_v_coins_dra, specialStringIndex, 3);
                    } else {
                        itemHolder.description.setText(item.getDescription());
                    }

                    Utils.loadImage(context, true, false, false, 0f, 0, item.getIcon(), itemWidth, itemWidth, itemHolder.photo, null, ScalingUtils.ScaleType.CENTER_CROP);
                    // An empty bonus clears the text so a recycled row does not show an old value.
                    if (!TextUtils.isEmpty(item.getBonus())) {
                        itemHolder.points.setText(item.getBonus());
                    } else {
                        itemHolder.points.setText("");
                    }

                    // Rows whose link equals Constants.IRON_OFFER_WALL_NAME show the earn-now
                    // string at 15dp with vCoinsText hidden, and all others show vCoinsText at
                    // 20dp. The link must be non-null here, and visibility is only changed when it
                    // differs.
                    if (item.getLink().equals(Constants.IRON_OFFER_WALL_NAME)) {
                        if (itemHolder.vCoinsText.getVisibility() != View.GONE) {
                            itemHolder.vCoinsText.setVisibility(View.GONE);
                        }
                        itemHolder.points.setText(context.getResources().getString(R.string.vodi_point_earn_now_str));
                        // dpToPx has already converted to pixels, so the unit is PX and the size
                        // is not scaled a second time.
                        itemHolder.points.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(15));
                    } else {
                        if (itemHolder.vCoinsText.getVisibility() != View.VISIBLE) {
                            itemHolder.vCoinsText.setVisibility(View.VISIBLE);
                        }
                        itemHolder.points.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(20));
                    }
                }
            }

        } else if (holder.getItemViewType() == ViewType.TYPE_OFFER_WALL) {
            //offer walls
            int promotionSize = 0;
            // Offer walls follow the promotions, so their index is shifted by the promotion count
            // plus the header row.
            if (getPromotions() != null && getPromotions().size() > 0) { //promotions come first
                promotionSize = getPromotions().size();
            }

            if (getOfferWalls() != null && position < getOfferWalls().size() + promotionSize + 1) {
                OfferWallBean item = null;
                // Example: with 2 promotions, position 3 gives 3 - 2 - 1 = 0, the first offer
                // wall; an index out of range leaves item null and the row unbound.
                int index = position - promotionSize - 1;
                if (index >= 0 && index < getOfferWalls().size()) {
                    item = getOfferWalls().get(index);
                }
                if (item != null) {
                    OfferWallViewHolder itemHolder = (OfferWallViewHolder) holder;
                    itemHolder.divider.setVisibility(View.VISIBLE);
                    itemHolder.itemContainer.setOnClickListener(new OfferWallClickListener(this, item));
                    itemHolder.name.setText(item.getTitle());
                    itemHolder.description.setText(item.getTeaser());
                    Utils.loadImage(context, true, false, false, 0f, 0, item.getLowresUrl(), itemWidth, itemWidth, itemHolder.photo, null, ScalingUtils.ScaleType.CENTER_CROP);
                    // An empty payout clears the text so a recycled row does not show an old
                    // value.
                    if (!TextUtils.isEmpty(item.getPayout())) {
                        itemHolder.points.setText(item.getPayout());
                    } else {
                        itemHolder.points.setText("");
                    }
                }
            }
        } else if (holder.getItemViewType() == ViewType.TYPE_BUTTON) {
            // The button is bound only at the second-to-last position, where getItemCount places
            // it, and is shown only under the same condition that adds it to the count.
            if (position == getItemCount() - 2) {
                if (offerWallButtonVisible && getOfferWalls() != null && getOfferWalls().size() > 0) {
                    ((OfferWallButtonViewHolder) holder).container.setVisibility(View.VISIBLE);
                } else {
                    ((OfferWallButtonViewHolder) holder).container.setVisibility(View.GONE);
                }
            }
        } else if (holder.getItemViewType() == ViewType.TYPE_HEADER) {
            //reward video, hidden unless it is enabled
            if (rewardVideo != null && rewardVideo.getReward() > 0 && rewardVideo.isEnabled()) {
                ((HeaderViewHolder) holder).itemContainer.setVisibility(View.VISIBLE);
                Utils.loadImage(context, true, false, false, 0f, 0, "", itemWidth, itemWidth, ((HeaderViewHolder) holder).photo, R.drawable.get_more_watch_video_icon_dra, ScalingUtils.ScaleType.CENTER_CROP);
                ((HeaderViewHolder) holder).name.setText(context.getResources().getString(R.string.get_more_watch_title_str));
                // The description gets the daily total and total times reward, e.g. total 5 and
                // reward 10 give '5' and '50'; a total of 0 or less hides it.
                if (rewardVideo.getTotal() > 0) {
                    String description = String.format(context.getResources().getString(R.string.number_watch_video_per_day_str), "" + rewardVideo.getTotal(), "" + (rewardVideo.getTotal() * rewardVideo.getReward()));
                    ((HeaderViewHolder) holder).description.setText(description);
                    // Spans the first '(V)' in the formatted text; if none is found indexOf gives
                    // -1, and any exception from the span helper falls back to plain text.
                    applyVCoinSpans(((HeaderViewHolder) holder).description, description, R.drawable.notification_v_coins_dra, description.indexOf("(V)"));
                    ((HeaderViewHolder) holder).description.setVisibility(View.VISIBLE);
                } else {
                    ((HeaderViewHolder) holder).description.setVisibility(View.GONE);
                }
                ((HeaderViewHolder) holder).points.setText(rewardVideo.getReward() + "");
            } else {
                ((HeaderViewHolder)holder).itemContainer.setVisibility(View.GONE);
            }
            ((HeaderViewHolder) holder).itemContainer.setOnClickListener(new GetMoreEarnNowClickListener(this));

            //banner advertisement
            if (promoBanner == null) {
                // Without a banner object the banner view keeps what HeaderViewHolder's
                // constructor loaded into it.
                return;
            }
            // Width is the full device width (×1080/1080) and height 783/1080 of it, e.g. 783 px
            // on a 1080 px device; the dashboard background drawable is passed along with the
            // banner URL.
            int promotionBannerWidth = SaveData.getInstance().getDeviceWidth() * 1080 / 1080;
            int promotionBannerHeight = SaveData.getInstance().getDeviceWidth() * 783 / 1080;

            Utils.loadImageWithCornerRadiusAndCallback(context, true, 0f, false, 0f, 0,
                    promoBanner.getImageUrl(), promotionBannerWidth, promotionBannerHeight,
                    ((HeaderViewHolder) holder).getBanner(), R.drawable.get_more_dashboard_bg_dra, ScalingUtils.ScaleType.CENTER_CROP, 0);
        } else if (holder.getItemViewType() == ViewType.TYPE_EARN_NOW) {
            // Bound only at the last position; shown only when SaveData holds a non-empty
            // promotion URL.
            if (position == getItemCount() - 1) {
                if (!TextUtils.isEmpty(SaveData.getInstance().getPromotionUrl())) {
                    ((EarnNowViewHolder) holder).container.setVisibility(View.VISIBLE);
                } else {
                    ((EarnNowViewHolder) holder).container.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Codes returned by getItemViewType and matched in onCreateViewHolder and onBindViewHolder;
     * they start at 1.
     */
    private static class ViewType {
        private static final int TYPE_HEADER = 1;
        private static final int TYPE_PROMOTION = 2;
        private static final int TYPE_OFFER_WALL = 3; //offerwalls
        private static final int TYPE_BUTTON = 4;
        private static final int TYPE_EARN_NOW = 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in the order header, promotion, offer wall, earn now; any position matching
        // none of them is given the button type.
        if (position == 0) { //header, first element
            return ViewType.TYPE_HEADER;
        } else if (isPromotionItem(position)) { //promotions
            return ViewType.TYPE_PROMOTION;
        } else if (isOfferWallItem(position)) { //offer wall
            return ViewType.TYPE_OFFER_WALL;
        } else if (isEarnNowItem(position)) { //earn now
            return ViewType.TYPE_EARN_NOW;
        } else {
            return ViewType.TYPE_BUTTON; // offer wall button
        }
    }

    /**
     * True only for the last position, and never for position 0, even when the header is the only
     * row.
     */
    private boolean isEarnNowItem(int position) {
        if (position <= 0) { //header, first element
            return false;
        } else if (position == getItemCount() - 1) { //earn now
            return true;
        }
        return false;

    }

    /**
     * Promotions are positions 1 through promotions.size(); the header and the last row are ruled
     * out first.
     */
    private boolean isPromotionItem(int position) {
        if (position <= 0) { //header, first element
            return false;
        } else if (position >= getItemCount() - 1) { //last element
            return false;
        }
        if (getPromotions() == null || getPromotions().size() <= 0) { //no promotions
            return false;
        }

        if (position < getPromotions().size() + 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Offer walls are positions promotions.size()+1 through promotions.size()+offerWalls.size(),
     * or 1 through offerWalls.size() with no promotions. Example: 2 promotions and 3 offer walls
     * make positions 3 to 5.
     */
    private boolean isOfferWallItem(int position) {
        if (position <= 0) { //header, first element
            return false;
        } else if (position >= getItemCount() - 1) { //last element
            return false;
        }

        if ((getOfferWalls() == null || getOfferWalls().size() <= 0)) { //no offer walls
            return false;
        }
        if (getPromotions() != null && getPromotions().size() > 0) {
            if (position > getPromotions().size() && position < getPromotions().size() + getOfferWalls().size() + 1) {
                return true;
            }
        } else {
            if (position < getOfferWalls().size() + 1) {
                return true;
            }
        }
        return false;
    }

    public List<OfferWallBean> getOfferWalls() {
        return offerWalls;
    }

    /**
     * Like the other setters here, this only assigns, so a notify call on the adapter is needed
     * before the rows change.
     */
    public void setOfferWalls(List<OfferWallBean> offerWalls) {
        this.offerWalls = offerWalls;
    }

    public List<PromotionViewBean> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<PromotionViewBean> promotions) {
        this.promotions = promotions;
    }

    public RewardVideoResponse getRewardVideo() {
        return rewardVideo;
    }

    public void setRewardVideo(RewardVideoResponse rewardVideo) {
        this.rewardVideo = rewardVideo;
    }

    public PromoProductAdvertisingObject getPromoBanner() {
        return promoBanner;
    }

    public void setPromoBanner(PromoProductAdvertisingObject promoBanner) {
        this.promoBanner = promoBanner;
    }

    public GetMoreActionListener getListener() {
        return listener;
    }

    /**
     * Changes the row count from the next getItemCount call on; pair it with a notify call.
     */
    public void setOfferWallButtonVisible(boolean visible) {
        this.offerWallButtonVisible = visible;
    }

    public boolean isOfferWallButtonVisible() {
        return offerWallButtonVisible;
    }

    public void setListener(GetMoreActionListener listener) {
        this.listener = listener;
    }

    /**
     * Inner class so its constructor can use the adapter's context. It passes 140×140 to
     * Utils.setViewSizeScaled for the photo and 250×130 for the points container. It then loads
     * the banner with an empty URL and the dashboard background drawable at device width by
     * 980/1080 of it.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View itemContainer;
        public View pointsContainer;
        public PixelatedSimpleDraweeView photo;
        public TextView name;
        public TextView description;
        public TextView points;
        public View divider;
        public PixelatedSimpleDraweeView banner;

        public HeaderViewHolder(View view) {
            super(view);
            itemContainer = view.findViewById(R.id.get_more_item_lay_id);
            pointsContainer = view.findViewById(R.id.get_more_point_lay_id);
            photo = (PixelatedSimpleDraweeView) view.findViewById(R.id.get_more_photo_iv_id);
            name = (TextView) view.findViewById(R.id.get_more_name_tv_id);
            description = (TextView) view.findViewById(R.id.get_more_description_tv_id);
            points = (TextView) view.findViewById(R.id.get_more_point_tv_id);
            divider = view.findViewById(R.id.get_more_line_v_id);

            Utils.setViewSizeScaled(photo, 140, 140);
            Utils.setViewSizeScaled(pointsContainer, 250, 130);

            // banner advertisement
            banner = (PixelatedSimpleDraweeView) view.findViewById(R.id.get_more_banner_id);
            Utils.setViewSizeScaled(banner, 1080, 980);
            int promotionBannerWidth = SaveData.getInstance().getDeviceWidth() * 1080 / 1080;
            int promotionBannerHeight = SaveData.getInstance().getDeviceWidth() * 980 / 1080;
            Utils.loadImageWithCornerRadiusAndCallback(context, true, 0f, false, 0f, 0,
                    "", promotionBannerWidth, promotionBannerHeight,
                    banner, R.drawable.get_more_dashboard_bg_dra, ScalingUtils.ScaleType.CENTER_CROP, 0);
        }

        public PixelatedSimpleDraweeView getBanner() {
            return banner;
        }
    }

    public class PromotionViewHolder extends RecyclerView.ViewHolder {
        public View itemContainer;
        public View pointsContainer;
        public PixelatedSimpleDraweeView photo;
        public TextView name;
        public TextView description;
        public TextView points;
        public View divider;
        public VodiTextView vCoinsText;

        /**
         * Same lookups as the offer-wall holder plus vCoinsText, which the promotion binding shows
         * or hides per item.
         */
        public PromotionViewHolder(View view) {
            super(view);
            itemContainer = view.findViewById(R.id.get_more_item_lay_id);
            pointsContainer = view.findViewById(R.id.get_more_point_lay_id);
            photo = (PixelatedSimpleDraweeView) view.findViewById(R.id.get_more_photo_iv_id);
            name = (TextView) view.findViewById(R.id.get_more_name_tv_id);
            description = (TextView) view.findViewById(R.id.get_more_description_tv_id);
            points = (TextView) view.findViewById(R.id.get_more_point_tv_id);
            divider = view.findViewById(R.id.get_more_line_v_id);

            vCoinsText = (VodiTextView) view.findViewById(R.id.get_more_point_v_coins_tv_id);

            Utils.setViewSizeScaled(photo, 140, 140);
            Utils.setViewSizeScaled(pointsContainer, 250, 130);
        }
    }

    public class OfferWallViewHolder extends RecyclerView.ViewHolder {
        public View itemContainer;
        public View pointsContainer;
        public PixelatedSimpleDraweeView photo;
        public TextView name;
        public TextView description;
        public TextView points;
        public View divider;

        public OfferWallViewHolder(View view) {
            super(view);
            itemContainer = view.findViewById(R.id.get_more_item_lay_id);
            pointsContainer = view.findViewById(R.id.get_more_point_lay_id);
            photo = (PixelatedSimpleDraweeView) view.findViewById(R.id.get_more_photo_iv_id);
            name = (TextView) view.findViewById(R.id.get_more_name_tv_id);
            description = (TextView) view.findViewById(R.id.get_more_description_tv_id);
            points = (TextView) view.findViewById(R.id.get_more_point_tv_id);
            divider = view.findViewById(R.id.get_more_line_v_id);

            Utils.setViewSizeScaled(photo, 140, 140);
            Utils.setViewSizeScaled(pointsContainer, 250, 130);
        }
    }

    /**
     * The click listener is attached once at creation, not per bind, built from this holder and
     * the outer adapter through GetMoreAdapter.this.
     */
    public class OfferWallButtonViewHolder extends RecyclerView.ViewHolder {
        public TextView buttonText;
        public View container;

        public OfferWallButtonViewHolder(View view) {
            super(view);
            buttonText = (TextView) view.findViewById(R.id.get_more_offer_wall_text_id);
            container = view.findViewById(R.id.more_offer_wall_main_lay_id);
            Utils.setViewHeightScaled(buttonText, 145);
            buttonText.setOnClickListener(new ActionClickListener(this, GetMoreAdapter.this));
        }
    }

    /**
     * The earn-now label gets a GetMoreDashboardClickListener once at creation, built from this
     * holder and the outer adapter.
     */
    public class EarnNowViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageViewRecyclable icon;
        public View container;

        public EarnNowViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.get_more_earn_now_lay_id);
            icon = (ImageViewRecyclable) view.findViewById(R.id.earn_more_vodi_point_icon_id);
            label = (TextView) view.findViewById(R.id.earn_now_tv_id);
            label.setOnClickListener(new GetMoreDashboardClickListener(this, GetMoreAdapter.this));
        }
    }

    /**
     * Single-marker variant that spans the 3 characters from foundPos. The text is trimmed before
     * the span call, and any exception falls back to setting the trimmed text unstyled.
     */
    private void applyVCoinSpans(TextView txtView, String description, int drawable, int foundPos) {
        try {
            description = description.trim();
            Utils.setTextWithDrawableSpan(context, txtView, description, drawable, 47, 68, foundPos, foundPos + 3);
        } catch (Exception e) {
            txtView.setText(description);
        }
    }

    /**
     * Multi-marker variant that passes all marker positions and their shared length to
     * Utils.setTextWithDrawableSpans, with the same trim and plain-text fallback.
     */
    private void applyVCoinSpans(TextView txtView, String description, int drawable, List<Integer> foundPos, int length) {
        try {
            description = description.trim();
            Utils.setTextWithDrawableSpans(context, txtView, description, drawable, 47, 68, foundPos, length);
        } catch (Exception e) {
            txtView.setText(description);
        }
    }
}
