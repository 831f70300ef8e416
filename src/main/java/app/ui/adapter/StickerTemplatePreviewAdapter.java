/*
 * Shows sticker previews with the shared own-sticker view holder, one row per StickerBean.
 * setStickers swaps the list without notifying the RecyclerView. getItemCount needs a non-null
 * list.
 */
package app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.StickerBean;
import com.valretia.zippie.views.OwnStickerViewHolders;

import io.miltec.vodi.R;

import java.util.List;

public class StickerTemplatePreviewAdapter extends RecyclerView.Adapter<OwnStickerViewHolders> {
    public List<StickerBean> stickers;

    public StickerTemplatePreviewAdapter(final Context mContext, List<StickerBean> list) {
        this.stickers = list;
    }

    public void setStickers(List<StickerBean> stickers) {
        this.stickers = stickers;
    }

    @Override
    public int getItemCount() {
        return this.stickers.size();
    }

    @Override
    public void onBindViewHolder(final OwnStickerViewHolders holder, int position) {
        // A null sticker leaves the recycled view showing whatever it last held.
        final StickerBean sticker = stickers.get(position);

        if (sticker != null) {
            String url = null;
            if(sticker.getImages() != null && sticker.getImages().size() > 0){
                // With several images the second-to-last is used, so for three images index 1 is
                // chosen. A single image is used as is. With no images the url stays null and
                // Uri.EMPTY is loaded.
                if(sticker.getImages().size() > 1){
                    url = sticker.getImages().get(sticker.getImages().size() - 2);
                }else{
                    url = sticker.getImages().get(0);
                }
            }

            // The image is requested at 300 by 300 through the holder view's sizing overload.
            holder.igifIcon.setImageURI(url != null ? Uri.parse(url) : Uri.EMPTY, 300, 300);
        }
    }

    @Override
    public OwnStickerViewHolders onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_detail_own_sticker_item_lay, parent, false);
        final OwnStickerViewHolders rcv = new OwnStickerViewHolders(layoutView);
        return rcv;
    }
}
