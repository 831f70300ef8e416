/*
 * Shows sponsor avatars as square images in a RecyclerView, one cell per entry in the sponsors
 * list. The side length defaults to the device width scaled against a 1080-pixel reference and can
 * be overridden with setImageSize. Holders fix their image view size when created, while binding
 * loads each avatar at the current size.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.VotingContestantBeanObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class SponsorsAdapter extends RecyclerView.Adapter<SponsorsAdapter.SponsorViewHolder>
{
    public List<VotingContestantBeanObject> sponsors;
    public Context context;
    /**
     * Example: a 720-pixel-wide device gives 720*130/1080 = 86 pixels.
     */
    public int imageSize = (SaveData.getInstance().getDeviceWidth() * 130 /1080);

    public SponsorsAdapter(Context context){
        this.sponsors = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getItemCount(){
        return sponsors != null ? sponsors.size() : 0;
    }

    public void setSponsors(List<VotingContestantBeanObject> sponsors){
        // A null list is ignored and the previous list kept; this method does not notify the
        // adapter, so callers have to refresh the view themselves.
        if(sponsors != null){
            this.sponsors = sponsors;
        }
    }

    @Override
    public SponsorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.voting_sponsors_item_view_lay, viewGroup, false);
        return new SponsorViewHolder(view);
    }

    public void setImageSize(int imageSize){
        // Affects image requests in later binds, but holders already created keep the view size
        // set in their constructor.
        this.imageSize = imageSize;
    }

    @Override
    public void onBindViewHolder(SponsorViewHolder holder, final int position){
        // Skips binding for a missing list or a null entry, leaving the holder showing whatever it
        // held before.
        if(sponsors != null && sponsors.size() > 0 && position <= getItemCount() && sponsors.get(position) != null){
            VotingContestantBeanObject sponsor = sponsors.get(position);
            try{
                // The avatar is center-cropped into an imageSize square with a default
                // placeholder; any exception from loading is caught and printed so one bad entry
                // does not stop binding.
                Utils.loadImageWithBorder(context, true, false, 0.0f, 0.0f, 0, sponsor.getAvatarUrl(),
                        imageSize, imageSize, holder.sponsorImage, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_CROP);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public class SponsorViewHolder extends RecyclerView.ViewHolder
    {
        public PixelatedSimpleDraweeView sponsorImage;

        public SponsorViewHolder(View itemView){
            super(itemView);
            sponsorImage = itemView.findViewById(R.id.voting_sponsors_img_id);

            // Sized from the adapter's imageSize at creation time, which is why later changes to
            // it do not resize existing cells.
            sponsorImage.getLayoutParams().height = imageSize;
            sponsorImage.getLayoutParams().width = imageSize;
        }
    }
}
