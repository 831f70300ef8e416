/*
 * Lays out post cards in a RecyclerView between a header row at position 0 and a blank
 * fixed-height footer row at the end. Each card's image loads through Fresco with rounded corners
 * and a request resized to the screen width. getItemViewType picks the row kind,
 * onCreateViewHolder builds a matching holder, and onBindViewHolder fills only card rows, mapping
 * adapter position p to card p - 1. Zoom, the header layout and the contact listener are only
 * stored and returned here.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.PostCardObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.miltec.vodi.R;

import java.util.List;

public class PostCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PostCardObject> postCards;

    /**
     * Starts at 1 in the constructor.
     */
    private double zoom;

    private LinearLayout headerLayout;

    private PostCardAdapter.ContactSelectListener listener;

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public double getZoom() {
        return zoom;
    }

    public interface ContactSelectListener {
        void onContactSelected(ContactObject contact);
    }

    public PostCardAdapter(Context context, List<PostCardObject> postCards) {
        this.context = context;
        this.postCards = postCards;
        zoom = 1;
    }

    /**
     * Bounds-checked: returns null for a null list or any index outside it.
     */
    public Object getItem(int position) {
        if(postCards != null && position >= 0 && position < postCards.size()) {
            return postCards.get(position);
        }
        return null;
    }

    // One header row and one footer row surround the post cards
    @Override
    public int getItemCount() {
        // Three cards give five rows: header 0, cards 1 to 3, footer 4; postCards must be non-null
        // here.
        return postCards.size()+2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list makes every row the generic type.
        if(postCards == null) {
            return VIEW_TYPE_OTHERS;
        } else if(position == 0) {
            return VIEW_TYPE_HEADER;
        } else if(position == getItemCount()-1) {
            return VIEW_TYPE_FOOTER;
        } else if(position > 0 && position <= postCards.size()) {
            return VIEW_TYPE_CONTACT;
        }

        return VIEW_TYPE_OTHERS;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is a PostCardViewHolder, so the view type check below is what limits
        // binding to card rows.
        if(holder instanceof PostCardAdapter.PostCardViewHolder) {
            PostCardViewHolder contactViewHolder = (PostCardViewHolder) holder;

            if(getItemViewType(position) == VIEW_TYPE_CONTACT) {
                // Adapter position p maps to card p - 1 because of the header row.
                PostCardObject postCard = (PostCardObject) getItem(position - 1);
                contactViewHolder.nameView.setText(postCard.getName());

                RoundingParams roundingParams = null;

                int colorDraw = ContextCompat.getColor(context, R.color.blue);

                // Corners are rounded by 7dp with a zero-width border, not as a circle.
                roundingParams = RoundingParams.fromCornersRadius(MetricUtils.dpToPx(7.0F));
                roundingParams.setBorder(colorDraw, 0f);
                roundingParams.setRoundAsCircle(false);
                contactViewHolder.imageView.getHierarchy().setRoundingParams(roundingParams);
                // Decode size scales 400 by 250 from a 1080-wide reference: a 720-wide screen asks
                // for 266 by 166.
                ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(postCard.getUrl()))
                        .setResizeOptions(new ResizeOptions(400 * SaveData.getInstance().getDeviceWidth() / 1080, 250 * SaveData.getInstance().getDeviceWidth() / 1080))
                        .setRotationOptions(RotationOptions.autoRotate());

                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequestBuilder.build());

                // Handing over the old controller lets Fresco reuse it when a recycled holder is
                // rebound.
                builder.setOldController(contactViewHolder.imageView.getController());
                contactViewHolder.imageView.setController(builder.build());
            }
        }
    }

    /**
     * Row kinds returned by getItemViewType and matched in onCreateViewHolder and
     * PostCardViewHolder.
     */
    private static final int VIEW_TYPE_CONTACT = 1;
    private static final int VIEW_TYPE_HEADER = 4;
    private static final int VIEW_TYPE_FOOTER = 3;
    private static final int VIEW_TYPE_OTHERS = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == VIEW_TYPE_CONTACT) {
            View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wishlist_item_background_cata_item_lay, parent, false);
            RecyclerView.ViewHolder viewHolder = new PostCardViewHolder(contactView, viewType);
            return viewHolder;
        } else if(viewType == VIEW_TYPE_FOOTER) {
            // The footer is an empty view 95dp tall, leaving space after the last card.
            View view = new View(context);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MetricUtils.dpToPx(95));
            view.setLayoutParams(params);
            RecyclerView.ViewHolder viewHolder = new PostCardViewHolder(view, viewType);
            return viewHolder;
        } else {
            // Header and generic rows both inflate the section row layout; headerLayout is not
            // used here.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_rowsection_contactlist_lay, parent, false);
            RecyclerView.ViewHolder viewHolder = new PostCardViewHolder(view, viewType);
            return viewHolder;
        }
    }

    public class PostCardViewHolder extends RecyclerView.ViewHolder {
        private PixelatedSimpleDraweeView imageView;
        private VodiTextView nameView;


        public PostCardViewHolder(View itemView, int viewType) {
            super(itemView);

            // Only card holders look up their views; header and footer holders leave both fields
            // null.
            if(viewType == VIEW_TYPE_CONTACT) {
                nameView = (VodiTextView) itemView.findViewById(R.id.egift_postcard_category_item_tv_id);
                imageView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.egift_postcard_category_item_iv_id);
                // The image view is sized from 303 by 303 through the shared scaling helper.
                Utils.setViewSizeScaled(imageView, 303, 303);
            }
        }
    }

    public PostCardAdapter.ContactSelectListener getListener() {
        return listener;
    }


    public void setListener(PostCardAdapter.ContactSelectListener listener) {
        this.listener = listener;
    }

    public void setHeaderLayout(LinearLayout headerLayout) {
        this.headerLayout = headerLayout;
    }
}
