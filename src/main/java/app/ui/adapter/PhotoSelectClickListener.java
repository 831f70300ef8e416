/*
 * Makes the tapped photo the only selected one: each photo in the owner's list is flagged by
 * whether its index equals the holder's current position, then the whole list is redrawn.
 * ThreadUtil.throwIfNotCalledOnMainThread is called before that refresh, which must run on the
 * main thread.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ThreadUtil;

public class PhotoSelectClickListener implements View.OnClickListener {
    public final PhotoAdapter owner;
    public final PhotoAdapter.PhotoViewHolder holder;

    public PhotoSelectClickListener(PhotoAdapter owner, PhotoAdapter.PhotoViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        for (int i = 0; i < PhotoAdapter.photosOf(owner).size(); i++) {
            PhotoAdapter.photosOf(owner).get(i).setSelect(i == holder.getAdapterPosition());
        }
        holder.photoView.setSelected(true);
        ThreadUtil.throwIfNotCalledOnMainThread(PhotoSelectClickListener.class.getName());
        ZippiLog.i("======> notifyDataSetChanged -"+ MemoryUtil.getCallerLocation());
        owner.notifyDataSetChanged();
    }
}
