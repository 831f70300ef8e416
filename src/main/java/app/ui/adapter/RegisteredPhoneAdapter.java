/*
 * Shows registered phone numbers in a RecyclerView, one row per BPhoneObject. For each row,
 * onBindViewHolder shows the number with a leading "+" and looks that number up in the SDK
 * settings' contacts to choose the name and avatar. It shows the remove button only for removable
 * phones, and attaches new call and remove click listeners that receive this adapter and the
 * holder. The static getters give other code the context, phone list and presenter. The setters
 * ignore null or empty input, so a field keeps its old value rather than being cleared.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.entities.BPhoneObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;

import app.api.SdkRegistry;
import app.ui.callback.TextSubmitListener;
import app.util.ContactHelper;

import io.miltec.vodi.R;

import java.util.List;

public class RegisteredPhoneAdapter extends RecyclerView.Adapter<RegisteredPhoneAdapter.PhoneViewHolder> {
    public Context context;
    public String searchText = "";
    public List<BPhoneObject> phones;//registered phone list
    public String filterText;
    public final TextSubmitListener presenter;
    public PhoneSelectListener phoneSelectListener;

    public RegisteredPhoneAdapter(Context context, TextSubmitListener presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public static Context getContext(RegisteredPhoneAdapter adapter) {
        return adapter.context;
    }

    public static List<BPhoneObject> getPhones(RegisteredPhoneAdapter adapter) {
        return adapter.phones;
    }

    public static TextSubmitListener getPresenter(RegisteredPhoneAdapter adapter) {
        return adapter.presenter;
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so no row is bound.
        if (null != phones && phones.size() > 0) {
            return phones.size();
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        if (phones != null && position >= 0 && position < phones.size()) {
            return phones.get(position);
        }
        return null;
    }

    /**
     * A null argument is ignored. The method does not notify the RecyclerView, so the caller must
     * trigger a refresh to show the new list.
     */
    public void setPhones(List<BPhoneObject> phones) {
        if (phones != null) {
            this.phones = phones;
        }
    }

    public void setFilterText(String searchTerm) {
        // An empty or null term leaves the old value, so this cannot clear the filter text.
        if (!TextUtils.isEmpty(searchTerm)) {
            this.filterText = searchTerm;
        }
    }

    public void setSearchText(String searchText) {
        // As with the filter text, an empty value cannot reset searchText back to "".
        if (!TextUtils.isEmpty(searchText)) {
            this.searchText = searchText;
        }
    }

    @Override
    public RegisteredPhoneAdapter.PhoneViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated without attaching to the parent, because the RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pinoy_registered_phone_numbers_adapter_lay, parent, false);
        PhoneViewHolder phoneViewHolder = new PhoneViewHolder(view);
        return phoneViewHolder;
    }

    @Override
    public void onBindViewHolder(RegisteredPhoneAdapter.PhoneViewHolder holder, final int position) {
        // Holders are recycled, so the remove button and divider are reset before this row's state
        // is applied. The divider is then hidden on the last row.
        PhoneViewHolder.getRemoveView(holder).setVisibility(View.GONE);
        PhoneViewHolder.getLineView(holder).setVisibility(View.VISIBLE);
        if (holder.getAdapterPosition() == this.getItemCount() - 1) {
            PhoneViewHolder.getLineView(holder).setVisibility(View.GONE);
        }
        // A phone with no number gets blank texts and no click listeners, so a recycled holder
        // does not keep the previous row's handlers.
        if (!TextUtils.isEmpty(phones.get(holder.getAdapterPosition()).getPhone())) {
            PhoneViewHolder.getPhoneView(holder).setText("+" + phones.get(holder.getAdapterPosition()).getPhone());

            // The stored number has no "+", so one is added for the lookup. A stored "123" is
            // shown and looked up as "+123".
            ContactObject contact = SdkRegistry.getInstance().getSettings()
                    .findContactByPhone("+" + phones.get(holder.getAdapterPosition()).getPhone());//always get from db to query and display on adapter
            // A contact with an id above 0 counts as an existing contact. Its display name is
            // shown, or the bare number without "+" when that name is empty.
            if (contact != null && contact.getId() > 0) {
                //there is a contact
                if (!TextUtils.isEmpty(contact.getDisplayName())) {
                    PhoneViewHolder.getNameView(holder).setText(contact.getDisplayName());
                } else {
                    PhoneViewHolder.getNameView(holder).setText(phones.get(holder.getAdapterPosition()).getPhone());
                }
            } else {
                // Otherwise the phone's own name is shown. When a contact object came back, the
                // name is also set as its first name, but only on that object; nothing here writes
                // it back.
                if (!TextUtils.isEmpty(phones.get(holder.getAdapterPosition()).getName())) {
                    PhoneViewHolder.getNameView(holder).setText(phones.get(holder.getAdapterPosition()).getName());
                    if (contact != null) {
                        contact.setFirstName(phones.get(holder.getAdapterPosition()).getName());
                    }
                } else {
                    PhoneViewHolder.getNameView(holder).setText(phones.get(holder.getAdapterPosition()).getPhone());
                }
            }
            // The avatar is loaded for any non-null contact, including one whose id is 0 or less.
            if (contact != null) {
                ContactHelper.loadAvatar(context, PhoneViewHolder.getAvatarView(holder), contact);
            }

            if (phones.get(holder.getAdapterPosition()).isCanRemove()) {
                PhoneViewHolder.getRemoveView(holder).setVisibility(View.VISIBLE);
            } else {
                PhoneViewHolder.getRemoveView(holder).setVisibility(View.GONE);
            }

            // Fresh listeners are attached on each bind, so they always carry the holder just
            // bound.
            PhoneViewHolder.getCallView(holder).setOnClickListener(new PhoneClickListener(this,holder));

            PhoneViewHolder.getRemoveView(holder).setOnClickListener(new RemovePhoneClickListener(this,holder));
        } else {
            PhoneViewHolder.getNameView(holder).setText("");
            PhoneViewHolder.getPhoneView(holder).setText("");
            PhoneViewHolder.getCallView(holder).setOnClickListener(null);
            PhoneViewHolder.getRemoveView(holder).setOnClickListener(null);
        }
    }

    /**
     * Finds the row's child views once and sizes them from the device width in SaveData. Avatar
     * sides are width × 120 / 1080 and call-icon sides are width × 105 / 1080, using integer
     * division. On a device 720 px wide that gives 80 and 70 px.
     */
    public static class PhoneViewHolder extends RecyclerView.ViewHolder {
        public PixelatedSimpleDraweeView avatarView;
        public TextView nameView, phoneView, removeView;
        public ImageViewRecyclable callView;
        public View lineView;

        public PhoneViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.pinoy_register_phone_name_tv_id);
            phoneView = (TextView) itemView.findViewById(R.id.pinoy_register_phone_number_tv_id);
            avatarView = (PixelatedSimpleDraweeView) itemView.findViewById(R.id.pinoy_register_phone_avatar_iv_id);
            callView = (ImageViewRecyclable) itemView.findViewById(R.id.pinoy_register_phone_call_iv_id);
            lineView = itemView.findViewById(R.id.item_line_id);
            removeView = (TextView) itemView.findViewById(R.id.pinoy_register_remove_phone_number_tv_id);

            avatarView.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 120 / 1080;
            avatarView.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 120 / 1080;

            callView.getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 105 / 1080;
            callView.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 105 / 1080;

            // The cast requires the divider's parent to be a LinearLayout. The divider is indented
            // by the avatar width plus 25 dp, which is 80 px plus 25 dp on a 720 px device.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
            layoutParams.leftMargin = SaveData.getInstance().getDeviceWidth() * 120 / 1080 + MetricUtils.dpToPx(25);
        }

        public static TextView getNameView(PhoneViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getPhoneView(PhoneViewHolder holder) {
            return holder.phoneView;
        }

        public static ImageViewRecyclable getCallView(PhoneViewHolder holder) {
            return holder.callView;
        }

        public static View getLineView(PhoneViewHolder holder) {
            return holder.lineView;
        }

        public static TextView getRemoveView(PhoneViewHolder holder) {
            return holder.removeView;
        }

        public static PixelatedSimpleDraweeView getAvatarView(PhoneViewHolder holder) {
            return holder.avatarView;
        }

    }

    /**
     * Callbacks carrying the phone string when a number is chosen or its removal is confirmed.
     */
    public interface PhoneSelectListener {
        void onPhoneSelected(String phone);

        void onPhoneRemoveConfirmed(String phone);
    }

}
