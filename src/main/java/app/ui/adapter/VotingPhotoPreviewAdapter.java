/*
 * Shows up to four square image previews from a list of VotingImageObject. setImages stores the
 * list and refreshes the whole adapter from the main thread; getItemCount and onBindViewHolder
 * then read that same list through getImages, indexing it by the holder's adapter position. Each
 * bind resets the overlay, loads the image's full URL into a square photo view, and attaches an
 * AdapterClickListener built from this adapter and the holder. Callers register a
 * PreviewClickListener through setListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.entities.VotingImageObject;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ThreadUtil;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.List;

/**
 * Shows at most four image previews. The fourth cell carries a "+more" overlay.
 */
public class VotingPhotoPreviewAdapter extends RecyclerView.Adapter<VotingPhotoPreviewAdapter.VotingPreviewViewHolder>
{
    /**
     * Used for resources and image loading on every bind, so it must be non-null before the first
     * bind.
     */
    public Context context;
    /**
     * Null until setImages is called; getItemCount treats null as zero items.
     */
    public List<VotingImageObject> images;
    /**
     * May be null; it is only stored here and returned by getListener.
     */
    public PreviewClickListener listener;
    
    public VotingPhotoPreviewAdapter(Context context)
    {
        this.context = context;
    }

    
    public interface PreviewClickListener
    {
        public void onPreviewClick(int position);
    }
    

    @Override
    public int getItemCount()
    {
        // A null or empty list gives zero items, so onBindViewHolder never runs without a list to
        // index.
        if(getImages() == null || getImages().size() <= 0)
        {
            return 0;
        }
        else
        {
            // For example, ten images give 4 items and two images give 2.
            return (getImages().size() >= 4) ? 4 : getImages().size();
        }
    }
    
    
    public List<VotingImageObject> getImages()
    {
        return images;
    }
    
    
    public PreviewClickListener getListener()
    {
        return listener;
    }

    
    @Override
    public VotingPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.voting_preview_media_lay, parent, false);
        return new VotingPreviewViewHolder(itemView);
    }

    
    /**
     * Keeps the caller's list itself. Later changes made directly to that list are not shown until
     * another notify.
     */
    public void setImages(List<VotingImageObject> images)
    {
        this.images = images;
        
        // The main-thread check runs before notifyDataSetChanged.
        ThreadUtil.throwIfNotCalledOnMainThread(VotingPhotoPreviewAdapter.class.getName());
        // Logs memory information on every refresh.
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getMemoryInfo());
        notifyDataSetChanged();
    }
    

    public void setListener(PreviewClickListener listener)
    {
        this.listener = listener;
    }
    

    @Override
    public void onBindViewHolder(final VotingPreviewViewHolder holder, int position)
    {
        // A null element at this position skips image loading entirely, so a recycled photo view
        // keeps whatever an earlier bind drew into it.
        VotingImageObject model = getImages().get(holder.getAdapterPosition());
        
        // Visibility and overlay text are reset on every bind because holders are reused.
        holder.cardView.setVisibility(View.VISIBLE);
        holder.moreLayout.setVisibility(View.GONE);
        // The overlay text is rewritten on each bind, even though only index 3 makes it visible.
        holder.moreText.setText("+" + context.getResources().getString(R.string.common_quick_bar_more_str));
        
        if(model != null)
        {
            // A missing URL clears the photo view instead of requesting a new image.
            if(!TextUtils.isEmpty(model.getFullUrl()))
            {
                // A square of 240/1080 of the device width, so 1080 gives 240 and 720 gives 160.
                Utils.loadImage(context, true, false, false, 0.0f, 0, model.getFullUrl(),
                    SaveData.getInstance().getDeviceWidth()*240/1080, 
                    SaveData.getInstance().getDeviceWidth()*240/1080, 
                    holder.photoView, null, ScalingUtils.ScaleType.CENTER_CROP);
            }
            else
            {
                // Clearing the drawable stops a recycled holder from showing the previous row's
                // image.
                holder.photoView.setImageDrawable(null);
            }
        }
        
        // Index 3 always gets the overlay at 0.8 alpha, even when there are exactly four images.
        if(holder.getAdapterPosition() == 3)
        {
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder. moreLayout.setAlpha(0.8f);
        }
        
        // A new listener is created on each bind, tied to this holder instead of a fixed position.
        holder.cardView.setOnClickListener(new AdapterClickListener(this, holder));
    }

    
    public class VotingPreviewViewHolder extends RecyclerView.ViewHolder
    {
        public CardView cardView;
        public LinearLayout moreLayout;
        public PixelatedSimpleDraweeView photoView;
        public ImageViewRecyclable playIcon;
        public TextView moreText;
        
        public VotingPreviewViewHolder(View itemView)
        {
            super(itemView);
            // Each id must exist in the inflated layout. A missing view leaves its field null, and
            // the sizing calls below would then throw.
            cardView = itemView.findViewById(R.id.voting_list_media_main_lay_id);
            moreLayout = itemView.findViewById(R.id.voting_list_photo_more_lay_id);
            photoView = itemView.findViewById(R.id.voting_list_photo_iv_id);
            playIcon = itemView.findViewById(R.id.voting_list_video_play_icon_id);
            moreText = itemView.findViewById(R.id.voting_list_photo_more_tv_id);
            
            // Fixed sizes in 1080-based reference pixels, applied once per holder.
            Utils.setViewSizeScaled(moreLayout, 240, 240);
            Utils.setViewSizeScaled(photoView, 240, 240);
            Utils.setViewSizeScaled(playIcon, 84, 84);
        }
    }
}
