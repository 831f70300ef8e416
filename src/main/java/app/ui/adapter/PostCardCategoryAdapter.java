/*
 * List adapter that shows postcard categories as a name over a rounded image loaded through
 * Fresco. Decode size is scaled from the device width, while each row's frame height comes from
 * the width passed to the constructor. Views are reused through a CategoryViewHolder kept as the
 * view tag, so findViewById and sizing run only when a view is first inflated.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretia.zippie.entities.PostCardObject;
import com.valretia.zippie.utils.SaveData;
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

public class PostCardCategoryAdapter extends SearchableBaseAdapter {

    public List<PostCardObject> postCards;
    public Context context;
    public int width;
    public int imageWidth;
    public int imageHeight;

    public PostCardCategoryAdapter(Context context, List<PostCardObject> postCards, int width) {
        this.context = context;
        this.postCards = postCards;
        this.width = width;
        // Multiplying before dividing avoids truncation to zero; a 1080 px device gives 400 x 250,
        // a 720 px one gives 266 x 166.
        imageWidth = SaveData.getInstance().getDeviceWidth() * 400 / 1080;
        imageHeight = SaveData.getInstance().getDeviceWidth() * 250 / 1080;
    }

    public List<PostCardObject> getPostCards() {
        return postCards;
    }

    public void setPostCards(List<PostCardObject> postCards) {
        this.postCards = postCards;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return postCards != null ? postCards.size() : 0;
    }

    /**
     * Always null, and getItemId always 0; row data is read from the list through getPostCards.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            holder = new CategoryViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.egift_postcard_category_item_lay, parent, false);

            holder.name = convertView.findViewById(R.id.egift_postcard_category_item_tv_id);
            holder.image = convertView.findViewById(R.id.egift_postcard_category_item_iv_id);
            holder.frame = convertView.findViewById(R.id.egift_category_item_fl);
            // Set only when the view is inflated; with width 1080 the frame is 1080 * 430 / 1080 =
            // 430 px, and recycled views keep that height.
            holder.frame.getLayoutParams().height = width * 430 / 1080;
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        PostCardObject card = postCards.get(position);
        holder.name.setText(card.getName());
        int color = ContextCompat.getColor(context, R.color.blue);
        // Rounding is rebuilt on every bind: 7 dp corners, a zero-width border and no circle crop.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(MetricUtils.dpToPx(7));
        roundingParams.setBorder(color, 0f);
        roundingParams.setRoundAsCircle(false);
        holder.image.getHierarchy().setRoundingParams(roundingParams);
        // Fresco decodes at about imageWidth by imageHeight instead of full size, and autoRotate
        // applies the image's own orientation data.
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(card.getUrl()))
                .setResizeOptions(new ResizeOptions(imageWidth, imageHeight))
                .setRotationOptions(RotationOptions.autoRotate());
        PipelineDraweeControllerBuilder builderRect = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequestBuilder.build());
        // Handing over the previous controller lets Fresco reuse it for the recycled view instead
        // of building a fresh one.
        builderRect.setOldController(holder.image.getController());
        holder.image.setController(builderRect.build());
        return convertView;
    }

    public class CategoryViewHolder {
        public VodiTextView name;
        public PixelatedSimpleDraweeView image;
        public FrameLayout frame;

    }
}
