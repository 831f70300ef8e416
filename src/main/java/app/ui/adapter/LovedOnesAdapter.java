/*
 * Shows loved-one entries, each with avatar, name, phone number and a request button, followed by
 * one blank spacer row at the end. getItemViewType marks the last position as the spacer (type 3)
 * and the others as data rows (type 1); onCreateViewHolder builds the matching view, and
 * LovedOnesViewHolder sizes data-row views from the device width. Clicks on the row and on the
 * request button go to separate listener objects built around this adapter. setItems swaps the
 * list without refreshing the view.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.LovedOnesObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import app.util.ContactHelper;

import io.miltec.vodi.R;

import java.util.List;

public class LovedOnesAdapter extends RecyclerView.Adapter<LovedOnesAdapter.LovedOnesViewHolder> {
    public List<LovedOnesObject> items;
    public LovedOnesAdapter.OnItemClickListener listener;
    public Context context;

    /**
     * The list is not copied; the adapter reads the caller's list directly.
     */
    public LovedOnesAdapter(Context context, List<LovedOnesObject> data) {
        this.items = data;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public LovedOnesAdapter.OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(LovedOnesAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public LovedOnesObject getItem(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public LovedOnesAdapter.LovedOnesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LovedOnesAdapter.LovedOnesViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                // Inflated with a null parent, so the layout parameters on the row layout's root
                // are not resolved against a parent.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_mobile_recharge_notification_adapter_lay, null);
                viewHolder = new LovedOnesAdapter.LovedOnesViewHolder(view, viewType);
                break;
            case 3:
                // Footer/Spacing view (spacing can be at bottom only)
                view = new View(context);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        MetricUtils.dpToPx(95)));
                viewHolder = new LovedOnesAdapter.LovedOnesViewHolder(view, viewType);
                break;
        }
        // Only types 1 and 3 are built; any other type yields null, and getItemViewType produces
        // no other.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LovedOnesAdapter.LovedOnesViewHolder holder, int position) {
        // getItem returns null for the spacer position, which equals the list size, so the spacer
        // is left unbound.
        LovedOnesObject item = getItem(holder.getAdapterPosition());
        if (item != null) {
            holder.requestView.setOnClickListener(new LovedOneRequestClickListener(this, item));
            holder.nameView.setText(item.getDestName());
            holder.phoneView.setText("+" + item.getDestPhone());
            // A temporary ContactObject carrying only the name and thumbnail URL lets
            // ContactHelper.loadAvatar draw the avatar the way it does for contacts.
            ContactObject contact = new ContactObject();
            contact.setFirstName(item.getDestName());
            contact.setURLAvatar(item.getAvatarThumbnail());
            ContactHelper.loadAvatar(context, holder.avatarView, contact);
            holder.itemView.setOnClickListener(new ChoiceClickListener(this, holder));
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the spacer; with a null list the count is 1.
        return items != null ? 1 + items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null) {
            // Footer: Spacing row
            if (position == getItemCount() - 1) {
                return 3;
            }
            if (position >= 0 && position <= items.size()) {
                return 1;
            }
        }
        return 1;
    }

    public List<LovedOnesObject> getItems() {
        return items;
    }

    public void setItems(List<LovedOnesObject> items) {
        this.items = items;
    }

    public class LovedOnesViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public PixelatedSimpleDraweeView avatarView;
        public VodiTextView nameView;
        public VodiTextView phoneView;
        public VodiTextView requestView;

        public LovedOnesViewHolder(final View itemView, int type) {
            super(itemView);
            // A spacer holder leaves every view field null.
            switch (type) {
                case 1:
                    avatarView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.my_mobile_recharge_notification_avatar_iv_id);
                    nameView = (VodiTextView) itemView.findViewById(R.id.my_mobile_recharge_notification_phone_name_tv_id);
                    phoneView = (VodiTextView) itemView.findViewById(R.id.my_mobile_recharge_notification_phone_number_tv_id);
                    requestView = (VodiTextView) itemView.findViewById(R.id.my_mobile_recharge_notification_request_tv_id);
                    container = (RelativeLayout) itemView.findViewById(R.id.my_mobile_recharge_notification_main_adapter_lay_id);
                    // Sizes scale with device width from a 1080-wide design: at 720 the row is 133
                    // pixels high, the avatar 80 square, and the request button 56 high and 173 to
                    // 266 wide.
                    container.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 200 / 1080;
                    avatarView.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 120 / 1080;
                    avatarView.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 120 / 1080;
                    requestView.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 85 / 1080;
                    requestView.setMinWidth(SaveData.getInstance().getDeviceWidth() * 260 / 1080);
                    requestView.setMaxWidth(SaveData.getInstance().getDeviceWidth() * 400 / 1080);
                    break;
            }
        }
    }

}
