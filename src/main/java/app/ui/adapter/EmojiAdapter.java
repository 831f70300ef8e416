/*
 * RecyclerView adapter that shows one tappable emoji image for each long id in its array. Each
 * cell is a gray-backed image view created in code rather than inflated. Binding sets the big
 * emoji drawable and tags the view with its id. Each holder attaches an EmojiClickListener built
 * from itself and the adapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui.callback.EmojiconSelectListener;

import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.emoji.Emoji;

import io.miltec.vodi.R;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {

    /**
     * May be null, in which case getItemCount is 0; the ids also serve as the item ids returned by
     * getItemId.
     */
    public long[] emojiIds;

    public EmojiconSelectListener callback;

    public int spanCount;

    public Context context;

    public EmojiAdapter(long[] emojiIds, EmojiconSelectListener callback, int spanCount, Context context) {
        this.emojiIds = emojiIds;
        this.callback = callback;
        this.spanCount = spanCount;
        this.context = context;

    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppCompatImageView emojiView = new RecyclableImageView(this, context);
        emojiView.setBackgroundResource(R.drawable.common_button_color_gray_dra);
        return new EmojiViewHolder(emojiView);
    }

    @Override
    public void onBindViewHolder(EmojiViewHolder holder, int position) {
        holder.imageView.setImageDrawable(Emoji.getEmojiBigDrawable(emojiIds[position]));
        // The tag holds the boxed id of the emoji now bound, replacing the previous one when the
        // view is recycled.
        holder.imageView.setTag(emojiIds[position]);
    }

    @Override
    public long getItemId(int position) {
        return emojiIds[position];
    }

    @Override
    public int getItemCount() {
        return emojiIds == null ? 0 : emojiIds.length;
    }

    public class EmojiViewHolder extends RecyclerView.ViewHolder {

        public ImageViewRecyclable imageView;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            // The cast needs the view from onCreateViewHolder to be an ImageViewRecyclable, or
            // construction throws ClassCastException.
            imageView = ((ImageViewRecyclable) itemView);
            // Attached once when the holder is created, not on each bind, so the same listener
            // serves every emoji this holder later shows.
            imageView.setOnClickListener(new EmojiClickListener(this, EmojiAdapter.this));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
        }
    }
}
