/*
 * Supplies a horizontal strip of filter previews: one square thumbnail per effect name from
 * ImageBlurConstant. The first position shows the source bitmap unfiltered, and the others are
 * rendered off the main thread. onBindViewHolder looks up a cached thumbnail keyed by the current
 * image tag and effect name. On a miss it posts a BlurTask to mFilterQueue, which renders through
 * the single shared ImageBlurRender, posts the bitmap back to the view and stores it in the cache.
 * selectedItem drives the highlighted border and title color, and setSelectedItem and
 * updateBitmapFilter rebind every item after changing state.
 */
package com.valretia.zippie.adapters;

import app.download.DispatchQueue;
import app.ui.adapter.FilterItemClickListener;
import app.ui.adapter.ImageBitmapSetter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valretia.zippie.sdk.media.effect.ImageBlurConstant;
import com.valretia.zippie.sdk.media.effect.ImageBlurRender;
import com.valretia.zippie.sdk.media.effect.PixelBuffer;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.ThreadUtil;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.cache.BitmapImageCache;

import io.miltec.vodi.R;

public class FilterHorizontalImageAdapter extends RecyclerView.Adapter<FilterHorizontalImageAdapter.FilterViewHolder> {
	public ImageBlurRender imageBlurRender;
	public String FILTER_SMALL_IMAGE_PREFIX = "_small";
	public Bitmap srcBitmap;
    public int selectedItem = 0;
	public Context mContext;
	public ItemClickListener mRecyclerViewItemListener;
	public int mImageSizeWidth = 0;
	public String mCurrentImageTag;
	public DispatchQueue mFilterQueue = new DispatchQueue("Message_Filter_Queue");
	public FilterHorizontalImageAdapter(Context mContext, Bitmap bitmap, String currentImageTag) {
		mCurrentImageTag = currentImageTag;
		this.mContext = mContext;
		srcBitmap = bitmap;
		imageBlurRender = new ImageBlurRender(mContext);
		// Thumbnail edge scales with device width against a 1080 px baseline; multiplying before
		// dividing keeps integer precision, so 1080 gives 200 and 720 gives 133 (144000 / 1080,
		// truncated).
		mImageSizeWidth = SaveData.getInstance().getDeviceWidth() * 200/1080;
		
	}
	
	public void cleanUpQueue(){
		if(mFilterQueue != null) {
			mFilterQueue.cleanupQueue();
		}
	}
	
	public class FilterViewHolder extends RecyclerView.ViewHolder {
		public ImageViewRecyclable previewImage;
		public VodiTextView titleText;
		public View borderView;
		public FrameLayout filterLayout;
		
		public FilterViewHolder(View itemView) {
			super(itemView);
			previewImage = (ImageViewRecyclable) itemView.findViewById(R.id.gallery_image_preview_item);
			titleText = (VodiTextView) itemView.findViewById(R.id.gallery_text);
			borderView = itemView.findViewById(R.id.border_bg_id);
			// Preview and border are forced square at mImageSizeWidth so the border outline
			// matches the thumbnail; the title is as wide and wraps its height.
			previewImage.getLayoutParams().height = mImageSizeWidth;
            previewImage.getLayoutParams().width = mImageSizeWidth;
			titleText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			titleText.getLayoutParams().width = mImageSizeWidth;
			borderView.getLayoutParams().height = mImageSizeWidth;
			borderView.getLayoutParams().width = mImageSizeWidth;
			filterLayout = (FrameLayout) itemView.findViewById(R.id.gallery_filter_item_fl);
			filterLayout.setPadding(MetricUtils.dpToPx(16),0,0,0);
		}
	}


    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.gallery_image_layout, parent, false);
        return new FilterViewHolder(itemView);
    }

	
	@Override
	public void onBindViewHolder(final FilterViewHolder holder, final int position) {
		String effectName = ImageBlurConstant.getEffectName().get(position);
		// Example: image tag img1 and effect E give key img1_E_small, so after the image tag
		// changes every earlier thumbnail misses.
		String FILTER_SMALL_IMAGE_PREFIX_KEY = mCurrentImageTag +"_" +effectName +FILTER_SMALL_IMAGE_PREFIX;
		Bitmap bitmapCache = BitmapImageCache.getInstance().getBitmapFromCache(FILTER_SMALL_IMAGE_PREFIX_KEY);
		// Records which effect this view currently shows, letting a BlurTask that finishes after
		// the view is recycled recognise its result as stale.
		holder.previewImage.setTag(effectName);
		if(bitmapCache == null) {
			// Position 0 is shown straight from the source and is never rendered or cached.
			if(position == 0) {
				holder.previewImage.setImageBitmap(srcBitmap);
			} else {
				// With no source bitmap nothing is queued, and the view keeps whatever image it
				// last had.
				if(srcBitmap !=null){
					mFilterQueue.postRunnable(new BlurTask(position,srcBitmap, effectName, holder.previewImage));
				}
			}
		} else {
			holder.previewImage.setImageBitmap(bitmapCache);
		}
		
		
		
		holder.titleText.setText(ImageBlurConstant.getEffectName().get(position));

        // Both branches set border and text color, so a recycled view never keeps a stale
        // highlight from its previous position.
        if (selectedItem == position) {
			holder.borderView.setVisibility(View.VISIBLE);
			holder.borderView.setBackgroundResource(R.drawable.message_image_filter_border_active_shape);
			holder.titleText.setTextColor(Color.parseColor("#da6a0b"));
		} else {
			holder.borderView.setVisibility(View.GONE);
			holder.titleText.setTextColor(Color.parseColor("#000000"));
		}
		holder.filterLayout.setOnClickListener(new FilterItemClickListener(this, holder));
	}
	
	
	@Override
	public int getItemCount() {
		return ImageBlurConstant.getEffectName().size();
	}

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public interface ItemClickListener {
		public void onItemClick(RecyclerView.ViewHolder viewHolder, int pos);
	}


	public ItemClickListener getRecyclerViewItemListener() {
		return mRecyclerViewItemListener;
	}

	public void setRecyclerViewItemListener(ItemClickListener clickListener) {
		mRecyclerViewItemListener = clickListener;
	}

    public void setSelectedItem(int selectItem) {
        // Rebinding every item is costly, so it happens only when the selection actually changes.
        if(this.selectedItem != selectItem){
            this.selectedItem = selectItem;
            ThreadUtil.throwIfNotCalledOnMainThread(FilterHorizontalImageAdapter.class.getName());
            ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
            this.notifyDataSetChanged();
        }
    }
    
	public void updateBitmapFilter(String imageTag, Bitmap bitmap) {
		mCurrentImageTag = imageTag;
		srcBitmap = bitmap;
		// The shared renderer gets the new source too, and the full rebind below then misses the
		// cache under the new tag and queues fresh renders.
		imageBlurRender.updateImageFilter(srcBitmap);
        ThreadUtil.throwIfNotCalledOnMainThread(FilterHorizontalImageAdapter.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
		this.notifyDataSetChanged();
	}
	
	public class BlurTask implements Runnable {
		public int effectIndex = 0;
		public Bitmap bitmap = null;
		public String effectName = null;
		public ImageViewRecyclable imageView;
		
		public BlurTask(int index, Bitmap bitmap, String effectName, ImageViewRecyclable imageView) {
			effectIndex = index;
			this.bitmap = bitmap;
			this.effectName = effectName;
			this.imageView = imageView;
		}
		
		@Override
		public void run() {
			// The buffer matches the full source size, and the shared renderer's effect index is
			// set to this task's effect before the bitmap is read.
			PixelBuffer pixelBuffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
			pixelBuffer.setRenderer(imageBlurRender);
			imageBlurRender.mCurrentEffect = effectIndex;
			// Skip the result if the view has been rebound to another effect meanwhile
			String tagName = (String) imageView.getTag();
			if(tagName.equals(effectName)){
				Bitmap image = pixelBuffer.getBitmap();
				// View.post hands the bitmap to the UI thread, because run executes on the filter
				// queue.
				imageView.post(new ImageBitmapSetter(this,image));
				String FILTER_SMALL_IMAGE_PREFIX_KEY = mCurrentImageTag +"_" +effectName +FILTER_SMALL_IMAGE_PREFIX;
				Bitmap bitmapCache = BitmapImageCache.getInstance().getBitmapFromCache(FILTER_SMALL_IMAGE_PREFIX_KEY);
				// Stored only when absent, so the first thumbnail cached for a key is kept.
				if(bitmapCache == null) {
					BitmapImageCache.getInstance().addBitmapToCache(FILTER_SMALL_IMAGE_PREFIX_KEY, image);
				}
			}
			// Released whether or not the rendered result was used.
			pixelBuffer.cleanBuffer();
		}

    }
}
