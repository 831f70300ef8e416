/*
 * Shows a horizontal row of chosen contacts, each with a name, an avatar and a remove icon, and
 * reports taps through ContactRemoveListener. The list is held by reference: setContacts stores
 * the caller's list. The static accessors let ContactItemClickListener read that same list and
 * listener when a tap arrives. refreshContacts both swaps the list and redraws, while setContacts
 * alone does not notify the RecyclerView. Item sizes are computed from device and screen width
 * each time a holder is created.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.ConstantsContactType;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ThreadUtil;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.util.ContactHelper;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {

    /**
     * Starts as an empty list, but the constructor replaces it with the argument, which may be
     * null; getItemCount treats null as zero items.
     */
    public List<ContactObject> contacts = new ArrayList<>();
    public Context context;
    public ContactRemoveListener listener;

    public ContactsAdapter(Context context, List<ContactObject> contacts) {
        this.context = context;
        setContacts(contacts);
    }

    public static ContactRemoveListener getListener(ContactsAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Returns the raw List type, so callers cast each element, as ContactItemClickListener does.
     */
    public static List contactsOf(ContactsAdapter adapter) {
        return adapter.contacts;
    }

    public static Context contextOf(ContactsAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        return getContacts() == null ? 0 : getContacts().size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder viewHolder, int position) {
        final ContactObject contactObject = getContacts().get(position);

        viewHolder.nameText.setText(ContactHelper.getDisplayName(contactObject));
        // Clearing the image first keeps a recycled holder from showing the previous contact's
        // avatar while the new one loads.
        viewHolder.avatar.setImageResource(0);
        // Contacts with a positive id load their own avatar. A null contact, or an id of zero or
        // below, falls back to the default avatar drawable sized to the holder's avatar layout
        // params.
        if (contactObject != null && contactObject.getId() > 0) {
            ContactHelper.loadAvatar(context, viewHolder.avatar,contactObject);
        } else {
            Utils.loadImage(ZippieApplication.instance, true, false, false, 0, 0, "", viewHolder.avatar.getLayoutParams().width, viewHolder.avatar.getLayoutParams().height, viewHolder.avatar, R.drawable.contact_avatar_icon_dra, ScalingUtils.ScaleType.CENTER_CROP);
        }

        // A null entry stops after the avatar, so its remove icon visibility and click listener
        // keep whatever a previous bind set.
        if (contactObject == null) {
            return;
        }
        // The invite-more entry is not removable, so its remove icon is hidden.
        if (contactObject.getContactType() == ConstantsContactType.INVITE_MORE_SINGLE) {
            viewHolder.removeIcon.setVisibility(View.GONE);
        } else {
            viewHolder.removeIcon.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on each bind. It reads the position at tap time, so the
        // holder reference is all it needs.
        viewHolder.contentLayout.setOnClickListener(new ContactItemClickListener(this, viewHolder));
    }

    /**
     * A null list is ignored and the current contents stay. Otherwise the list is replaced and the
     * whole set is redrawn, and the ThreadUtil check requires this to run on the main thread.
     */
    public void refreshContacts(List<ContactObject> contacts) {
        if (contacts != null) {
            setContacts(contacts);
            ThreadUtil.throwIfNotCalledOnMainThread(ContactsAdapter.class.getName());
            ZippiLog.i("======> notifyDataSetChanged -" + MemoryUtil.getCallerLocation());
            notifyDataSetChanged();
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        View view = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.message_select_contact_top_horizontal_item, viewGroup, false);
        return new ContactViewHolder(view);
    }

    public void setListener(ContactRemoveListener listener) {
        this.listener = listener;
    }

    public List<ContactObject> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactObject> contacts) {
        this.contacts = contacts;
    }

    /**
     * Non-static so the constructor can read the adapter's context for dimension and color
     * lookups.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public VodiTextView nameText;
        public PixelatedSimpleDraweeView avatar;
        public ImageViewRecyclable removeIcon;
        public LinearLayout contentLayout;

        public ContactViewHolder(View itemView) {
            super(itemView);
            this.avatar = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.message_selected_contact_top__item_avatar);
            this.removeIcon = (ImageViewRecyclable) itemView.findViewById(R.id.remove_icon_id);
            // Sizes scale from a 1080-pixel-wide layout with integer division. On a 720-pixel-wide
            // device the avatar gets 720 * 150 / 1080 = 100 px and the remove icon 720 * 70 / 1080
            // = 46 px.
            avatar.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 150 / 1080;
            avatar.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 150 / 1080;
            removeIcon.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 70 / 1080;
            removeIcon.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 70 / 1080;
            itemView.findViewById(R.id.message_content_bound_id).getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 175 / 1080;
            itemView.findViewById(R.id.message_content_bound_id).getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 150 / 1080;
            this.nameText = (VodiTextView) itemView.findViewById(R.id.egift_birthday_name);

            int padding = context.getResources().getDimensionPixelOffset(R.dimen.topup_select_express_margin_20_dim);
            int margin = context.getResources().getDimensionPixelOffset(R.dimen.topup_recent_margin);

            // Four items per row across the screen width
            int width = (Utils.getScreenWidth() - padding - margin * 3) / 4;

            // The item width is fixed and the height wraps its content; these params replace
            // whatever the inflated layout had.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);

            itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            itemView.setLayoutParams(layoutParams);

            contentLayout = (LinearLayout) itemView.findViewById(R.id.message_select_contact_top_layout);
        }
    }

    /**
     * Receives the holder and the contact at the holder's current position when the item's content
     * layout is tapped.
     */
    public interface ContactRemoveListener {
        void onRemove(ContactViewHolder holder, ContactObject contactObject);
    }
}
